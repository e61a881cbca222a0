/*
 * Pairs a paged Album1 result with isFollow and isPraise ints.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class Album0  implements Serializable {
    private Album1 data;
    private int isFollow;
    private int isPraise;
}
