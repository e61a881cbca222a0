/*
 * Holds one page of All2 items with total, per_page, current_page and last_page; Lombok adds
 * accessors.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class All1  implements Serializable {
    private int total;
    private int per_page;
    private int current_page;
    private int last_page;
    private List<All2> data;

}
