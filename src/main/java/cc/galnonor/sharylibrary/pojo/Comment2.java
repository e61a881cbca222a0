/*
 * Carries one comment with a commenter and a reply target, each by uid, nickname, mobile and
 * avatar, with Lombok generating the accessors.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class Comment2 implements Serializable {
    private int commentUid;
    private String commentNickName;
    private String commentAvatar;
    private String commentMobile;
    private int replyUid;
    private String replyNickName;
    private String replyMobile;
    private String replyAvatar;
    private String content;
    private String createTime;
    private int isFollow;
}
