package cc.galnonor.sharylibrary.pull;

import android.widget.AbsListView;

/**
 * Every callback is empty, so subclasses override only the ones they need.
 */
public class AutoPullScrollListener {

	/**
	 * 滑动停止时进行的操作
	 * 
	 * @param isScroll
	 * @param scrollNum
	 * @param totalScrollNum
	 */
	public void onStopScroll(boolean isScroll, int scrollNum, int totalScrollNum) {

	}

	/**
	 * 滑动过程中实时进行的操作
	 * 
	 * @param view
	 * @param scrollNum
	 * @param totalScrollNum
	 * @param isScrollStatus
	 */
	public void onScrollList(AbsListView view, int scrollNum, int totalScrollNum, boolean isScrollStatus) {

	}
}
