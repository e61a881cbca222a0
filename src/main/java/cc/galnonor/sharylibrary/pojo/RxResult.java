/*
 * Wraps a payload of type T with an errno code and errmsg text.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class RxResult<T> implements Serializable {
    private int errno;
    private T data;
    private String errmsg;
}
