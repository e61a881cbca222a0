/*
 * Gathers a post with its author, images, nested comments and counts into one serializable bean,
 * with Lombok generating accessors, equals, hashCode and toString.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Impress implements Serializable {
    private int uid;
    private String commentAvatar;
    private String commentNickname;
    private String commentMobile;
    private int impressId;
    private int commentUid;
    private String content;
    private List<Album2> image;
    private String createTime;
    private String nickname;
    private String mobile;
    private String avatar;
    private int isFollow;
    private List<Comment> commentList;
    /**
     * This count is stored on its own and is not computed from commentList here.
     */
    private int commentCount;
    private int isPraise;
    private int praiseCount;
    private String remarks;
}
