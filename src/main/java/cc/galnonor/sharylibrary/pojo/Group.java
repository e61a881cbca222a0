/*
 * Holds a group's id, name and creation time in a Lombok-generated bean.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class Group implements Serializable {
    private int groupId;
    private String groupName;
    private String createTime;
}
