/*
 * Holds one notification linking a commenting user and a replying user, with an image list, text
 * content and a creation time; Lombok's @Data generates the accessors.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Notification2 implements Serializable {
    private int commentUid;
    private String commentNickname;
    private String commentAvatar;
    private int replyUid;
    private String replyNickname;
    private String replyAvatar;
    private int type;
    private List<Album2> image;
    private String content;
    private String createTime;
    private int pushId;
}
