/*
 * String keys that name subscribable events, one public static final constant per event and
 * nothing else. Each value is the constant's name in lower case, except IMPRESS_PRAISE and
 * IMPRESS_PRAISE1, whose values add an "all_" prefix. Every value differs from every other, and
 * this matters because an event is told apart by its string, not by the constant's name. Constants
 * that share a description, such as LOGIN, LOGIN1 and LOGIN2 or TO_REPLY and TO_COMMENT, still
 * have distinct values, so each is a separate event. A new key must use a value not already
 * present here.
 */
package cc.galnonor.sharylibrary.constant;

/**
 * 订阅事件
 */

public class Event {

    /**
     * Empty public constructor; because every member is static, an instance holds no state and the
     * keys are reached through the class name. These are compile-time constant strings, so classes
     * that use them get the values inlined and must be recompiled if a value changes.
     */
    public Event() {
    }

    /**
     * 封面更换
     */
    public static final String SET_COVER = "set_cover";
    /**
     * 修改用户资料  更新个人中心数据
     */
    public static final String MY_INFO = "my_info";
    /**
     * 更换或删除相册  更新相册
     */
    public static final String ALBUM_LIST = "album_list";
    /**
     * 删除分组  更新分组列表
     */
    public static final String DELETE_GROUP = "delete_group";
    /**
     * 更改分组名 或添加分组  更新分组列表
     */
    public static final String GROUP_LIST1 = "group_list1";
    /**
     * 搜索  还是全局关注列表的刷新
     */
    public static final String GROUP_LIST = "group_list";
    /**
     * 分组内部移动关注 刷新分组列表
     */
    public static final String UPDATE_GROUP = "update_group";
    /**
     * 修改备注
     */
    public static final String UPDATE_REMARKS = "update_remarks";
    /**
     * 修改昵称
     */
    public static final String UPDATE_NICKNAME = "update_nickname";
    /**
     * 添加(关注)用户至分组
     */
    public static final String ADD_GROUP_MEMBER = "add_group_member";
    /**
     * 从分组内删除用户  刷新取消关注号码列表   刷新全局关注列表
     */
    public static final String CANCEL_FOLLOW = "cancel_follow";
    /**
     * 新增分组  更新分组列表
     */
    public static final String ADD_GROUP = "add_group";
    /**
     * 取消全局关注       刷新  关注排行 一二三
     */
    public static final String FOLLOW_ALL = "follow_all";
    /**
     * 全局关注
     */
    public static final String FOLLOW = "follow";
    /**
     * 记录选中排名第一的用户ID
     */
    public static final String FOLLOW_RANK1 = "follow_rank1";
    /**
     * 记录选中排名第二的用户ID
     */
    public static final String FOLLOW_RANK2 = "follow_rank2";
    /**
     * 记录选中排名第三的用户ID
     */
    public static final String FOLLOW_RANK3 = "follow_rank3";
    /**
     * 镜像取消赞列表
     */
    public static final String MIRROR_SCORE_HATE2 = "mirror_score_hate2";
    /**
     * 镜像点赞列表
     */
    public static final String MIRROR_SCORE_LIKE2 = "mirror_score_like2";
    /**
     * 镜像好赞列表
     */
    public static final String MIRROR_INDEX = "mirror_index";
    /**
     * 记录选中排名第四的用户ID
     */
    public static final String FOLLOW_RANK4 = "follow_rank4";
    /**
     * 记录选中排名第五的用户ID
     */
    public static final String FOLLOW_RANK5 = "follow_rank5";
    /**
     * 记录选中排名第六的用户ID
     */
    public static final String FOLLOW_RANK6 = "follow_rank6";
    /**
     * 记录选中排名第七的用户ID
     */
    public static final String FOLLOW_RANK7 = "follow_rank7";
    /**
     * 模拟环境测试  更新好赞
     */
    public static final String CHECK_DATA1 = "check_data1";
    /**
     * 删除个人封面后
     * SimpleExceptionHandle
     */
    public static final String SIMPLE_EXCEPTION_HANDLE = "simple_exception_handle";
    /**
     * 更新极光id
     */
    public static final String JPUSH = "jpush";
    /**
     * 删除印象评论/回复
     */
    public static final String DELETE_IMPRESS = "delete_impress";
    /**
     * 印象列表  印象评论列表  印象回复列表
     */
    public static final String IMPRESS_INDEX = "impress_index";
    /**
     * 印象发表评论
     */
    public static final String IMPRESS_COMMENT3 = "impress_comment3";
    /**
     * 印象发表回复
     */
    public static final String IMPRESS_COMMENT2 = "impress_comment2";
    /**
     * 印象评论赞  取消赞
     */
    public static final String IMPRESS_COMMENT1 = "impress_comment1";
    /**
     * 印象评论
     */
    public static final String IMPRESS_COMMENT = "impress_comment";
    /**
     * 关注更新用户印象   全部印象列表
     */
    public static final String IMPRESS_PRAISE1 = "all_impress_praise1";
    /**
     * 关注更新用户印象   全部印象列表
     */
    public static final String IMPRESS_PRAISE = "all_impress_praise";
    /**
     * 个人首页刷新动态图标datasize
     */
    public static final String TAB4_UPDATE = "tab4_update";
    /**
     * 动态已读未读刷新数据
     */
    public static final String PUSH_LIST = "push_list";
    /**
     * 删除动态已读未读信息
     */
    public static final String DELETE_PUSH = "delete_push";
    /**
     * 镜像同好最前
     */
    public static final String MIRROR_INDEX2 = "mirror_index2";
    /**
     * 镜像同好靠前
     */
    public static final String MIRROR_INDEX1 = "mirror_index1";
    /**
     * 镜像好友列表
     */
    public static final String MIRROR_SCORE_HATE = "mirror_score_hate";
    /**
     * 镜像同好列表   对应标签id 0 或者 1 （0为取类似标签id 1为取反标签id）
     */
    public static final String MIRROR_SCORE_LIKE = "mirror_score_like";
    /**
     * 谁赞过我的  谁赞过我列表
     */
    public static final String PRAISE_LIST = "praise_list";
    /**
     * 谁评论过我的  谁评论过我列表
     */
    public static final String TO_REPLY = "to_reply";
    /**
     * 谁评论过我的  谁评论过我列表
     */
    public static final String TO_COMMENT = "to_comment";
    /**
     * 谁评论过我的  谁评论过我列表 提示数量
     */
    public static final String TO_COMMENT1 = "to_comment1";
    /**
     * 宿主app进入查探    环境刷新数据
     */
    public static final String TAB_HOST = "tab_host";
    /**
     * 心情
     * 刷新头像
     */
    public static final String TAB1_UPDATE = "tab1_update";
    /**
     * 消息
     * 刷新列表
     */
    public static final String TAB2_UPDATE = "tab2_update";
    /**
     * 查找
     * 刷新部分场景列表
     */
    public static final String TAB3_UPDATE = "tab3_update";
    /**
     * 修改绑定手机
     * 关闭活动
     */
    public static final String BACK_PWD_CODE = "back_pwd_code";
    /**
     * 修改绑定手机
     * 关闭活动
     */
    public static final String BACK_PWD_UPDATE = "back_pwd_update";
    /**
     * 修改绑定手机验证码
     */
    public static final String SEND_CODE = "send_code";
    /**
     * 完善资料
     */
    public static final String COMPLETE_INFO = "complete_info";
    /**
     * 发表评论
     */
    public static final String COMMENT_LIST = "comment_list";
    /**
     * 发表评论
     */
    public static final String ADD_MAIL = "add_mail";
    /**
     * 渠道验证
     */
    public static final String CHECK_DATA = "check_data";
    /**
     * 添加相册
     */
    public static final String ADD_USER_ALBUM = "add_user_album";
    /**
     * 删除相册
     */
    public static final String DELETE_ALBUM = "delete_album";
    /**
     * 登录
     */
    public static final String LOGIN = "login";
    /**
     * 登录
     */
    public static final String LOGIN1 = "login1";
    /**
     * 登录
     */
    public static final String LOGIN2 = "login2";
    /**
     * 更新印象列表
     */
    public static final String ALL_IMPRESS_LIST = "all_impress_list";
    /**
     * 登录权限不足
     */
    public static final String ROB_LOGIN = "rob_login";
    /**
     * 退出登录
     */
    public static final String LOGOUT = "logout";
    /**
     * 个人资料
     * 刷新个人资料信息
     */
    public static final String SETTING = "setting";
    /**
     * 系统设置消息推送开关
     */
    public static final String SETTING1 = "setting1";
    /**
     * 系统设置登出事件
     */
    public static final String SETTING2 = "setting2";
}
