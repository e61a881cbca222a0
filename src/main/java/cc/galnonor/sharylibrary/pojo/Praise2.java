/*
 * Holds one praise entry: a user's uid, nickname and avatar, two ids, and a creation time.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class Praise2 implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private int praiseId;
    private int impressId;
    private String createTime;
}
