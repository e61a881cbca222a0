/*
 * Pairs impressId with impressUid in a serializable Lombok bean.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class MyComment implements Serializable {
    private int impressId;
    private int impressUid;
}
