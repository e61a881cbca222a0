/*
 * Callback receiving the layout and its list of selected positions.
 */
package cc.galnonor.sharylibrary.tagflowlayout;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout flowTagLayout, List<Integer> selectPosList);

}
