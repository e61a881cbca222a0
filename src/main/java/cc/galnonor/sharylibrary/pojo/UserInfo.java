/*
 * Holds another user's profile as shown to a viewer: name and avatar, like and follow flags, album
 * list, follow group, and contact details.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * isLike and isFollow are ints rather than booleans, so Lombok names their getters getIsLike and
 * getIsFollow.
 */
@Data
public class UserInfo implements Serializable {

    /**
     * uid
     */
    private int uid;

    /**
     * 头像
     */
    private String avatar;

    /**
     * This field carries no description, so read it only as the int it is declared to be.
     */
    private int contrast;

    /**
     * 点赞
     */
    private int isLike;

    /**
     * 赞过的用户数量
     */
    private int like;

    /**
     * 是否关注
     */
    private int isFollow;

    /**
     * 用户相册
     */
    private List<Album2> albumList;

    /**
     * 用户名
     */
    private String nickname;

    private String mobileName;

    private String remarks;

    /**
     * 关注id
     */
    private int followId;

    /**
     * 分组id
     */
    private int groupId;

    /**
     * 分组名
     */
    private String groupName;

    /**
     *邮箱
     */
    private String email;

    /**
     * 职位
     */
    private String position;

    /**
     * 公司
     */
    private String company;



}
