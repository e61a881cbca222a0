/*
 * Callback receiving the layout, clicked view and its position.
 */
package cc.galnonor.sharylibrary.tagflowlayout;

import android.view.View;

public interface OnTagClickListener {

    void onItemClick(FlowTagLayout flowTagLayout, View view, int position);
}
