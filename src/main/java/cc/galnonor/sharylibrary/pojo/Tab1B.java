/*
 * Holds one impression post: its author, the commenting user, attached images, praise state and
 * count, and the comments under it.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * isPraise is an int rather than a boolean, so Lombok names its accessors getIsPraise and
 * setIsPraise.
 */
@Data
public class Tab1B implements Serializable {

    /**
     * 头像
     */
    private String avatar;

    /**
     * 评论人头像
     */
    private String commentAvatar;

    /**
     * 评论人用户名
     */
    private String commentNickname;

    /**
     * 评论用户uid
     */
    private int commentUid;

    /**
     * 内容
     */
    private String content;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 图片
     */
    private List<Album2> image;

    /**
     * id
     */
    private int impressId;

    /**
     * 用户名
     */
    private String nickname;

    /**
     * 用户id
     */
    private int uid;

    /**
     * 是否赞过
     */
    private int isPraise;

    /**
     * 赞过的用户数量
     */
    private int praiseCount;

    /**
     * Nothing here ties this count to the size of commentList.
     */
    private int commentCount;

    private List<Comment> commentList;
}
