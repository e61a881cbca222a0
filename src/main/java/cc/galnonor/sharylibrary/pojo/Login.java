/*
 * Carries a result code and a message, with Lombok supplying getters and setters.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class Login implements Serializable {
    private int res;
    private String message;
}
