/*
 * Holds a user's profile fields and tallies, with Lombok generating accessors, equals, hashCode
 * and toString.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class User implements Serializable {
    private int uid;
    private String mobile;
    private int sex;
    private String nickname;
    private String mobileName;
    private String avatar;
    private int praise;
    private int album;
    private int follow;
    /**
     * Win rate is kept as text, not as a number.
     */
    private String winRate;
    private int rankNum;
}
