/*
 * Bundles one UserInfo with a list of Impress posts in a single serializable bean.
 */
package cc.galnonor.sharylibrary.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MirrorIndex implements Serializable {

    private UserInfo userInfo;
    private List<Impress> impressList;

}
