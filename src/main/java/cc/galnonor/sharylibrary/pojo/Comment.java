/*
 * Holds a comment's text plus uid, nickname, avatar and mobile for both the commenter and the
 * reply target; Lombok @Data adds accessors.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class Comment  implements Serializable {
    private int commentUid;
    private String commentNickName;
    private String commentAvatar;
    private String commentMobile;
    private int  replyUid;
    private String replyNickName;
    private String replyAvatar;
    private String replyMobile;
    private String content;
}
