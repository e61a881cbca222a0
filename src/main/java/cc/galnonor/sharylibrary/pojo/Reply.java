/*
 * Pairs a replyUid with its replyName; Lombok's @Data generates the accessors.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class Reply implements Serializable {
    private int replyUid;
    private String replyName;
}
