package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * One photo: an album photo or an impression image.
 */
@Data
public class Album2 implements Serializable {
    private int albumId;
    private String url;
}
