/*
 * Carries a user's profile and counters as plain fields; Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MyInfo implements Serializable {
    private String mobile;
    private int sex;
    private String nickname;
    private String avatar;
    /**
     * Dates are kept as strings, so no format is checked here.
     */
    private String birthday;
    private String createTime;
    private int praise;
    private int like;
    private int album;
    private int follow;
    private int contrast;
    private String winRate;
    private List<Album2> albumlist;
    private String email;
    private String position;
    private String company;
}
