/*
 * Holds one row of user fields: ints uid, sex, praise, album, follow and rankNum, and strings
 * mobile, nickname, avatar, winRate and remarks.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class All2  implements Serializable {
    private int uid;
    private int sex;
    private String mobile;
    private String nickname;
    private String avatar;
    private int  praise;
    private int   album;
    private int follow;
    private String winRate;
    private int rankNum;
    private String  remarks;
}
