package cc.galnonor.sharylibrary.pull;

import android.widget.AbsListView;

/**
 * Turns the list's scroll callbacks into onScrollList while it moves and onStopScroll when it
 * stops. scrollNum is the count of rows up to the last visible one, so scrollNum ==
 * totalScrollNum means the end is in view.
 */
class ListViewScrollListener implements AbsListView.OnScrollListener {

	private boolean mIsScroll;
	private int mScrollNum;
	private int mTotalScrollNum;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			onStopScroll(mIsScroll, mScrollNum, mTotalScrollNum);
		}
		mIsScroll = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mScrollNum = firstVisibleItem + visibleItemCount;
		mTotalScrollNum = totalItemCount;
		onScrollList(view, mScrollNum, mTotalScrollNum, mIsScroll);
	}

	public void onStopScroll(boolean isScroll, int scrollNum, int totalScrollNum) {
	}

	public void onScrollList(AbsListView view, int scrollNum, int totalScrollNum, boolean isScrollStatus) {
	}
}
