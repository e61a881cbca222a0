/*
 * Holds one page of impression results together with its paging counters; current_page is kept as
 * text while the other counters are ints.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Tab1A implements Serializable {

    /**
     * 当前页数
     */
    private String current_page;

    /**
     * 数据
     */
    private List<Impress> data;

    /**
     * 最后一页
     */
    private int last_page;

    /**
     * 每页显示条数
     */
    private int per_page;

    /**
     * 总条数
     */
    private int total;
}
