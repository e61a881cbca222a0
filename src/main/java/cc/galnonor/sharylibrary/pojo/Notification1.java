/*
 * Wraps one page of Notification2 entries with paging counters; Lombok's @Data generates the
 * accessors.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Notification1 implements Serializable {
    private int total;
    private int per_page;
    private int current_page;
    private int last_page;
    private List<Notification2> data;
}
