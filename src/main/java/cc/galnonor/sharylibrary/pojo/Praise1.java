/*
 * Wraps one page of Praise2 entries; unlike Notification1, it has no last_page field.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Praise1 implements Serializable {
    private int total;
    private int per_page;
    private int current_page;
    private List<Praise2> data;
}
