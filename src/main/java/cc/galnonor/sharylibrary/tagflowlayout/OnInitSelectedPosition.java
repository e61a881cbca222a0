/*
 * Callback answering whether a given position is initially selected.
 */
package cc.galnonor.sharylibrary.tagflowlayout;

public interface OnInitSelectedPosition {

    boolean isSelectedPosition(int position);

}
