/*
 * Extends ListView with a footer holding an animated loading icon and asks an OnLoadListener for
 * more data once the list is at its bottom. A finger release and a scroll-stop callback both run
 * checkLoad, which needs the bottom reached, a listener set, no load running, no finger down and
 * loading enabled. It then switches to LOADING and calls onLoad. The caller ends the load through
 * finishLoading. canPullDown reports whether a downward pull may begin, and scroll events are
 * passed on to an optional AutoPullScrollListener.
 */
package cc.galnonor.sharylibrary.pull;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cc.galnonor.sharylibrary.R;

public class AutoPullAbleGridView extends ListView implements AutoPullAble {

	private ImageView mLoadingView;
	private AnimationDrawable mLoadAnim;
	private OnLoadListener mOnLoadListener;
	private AutoPullScrollListener mAutoPullScrollListener;

	public static final int INIT = 0;
	public static final int LOADING = 1;
	public static final int FINISH = 2;
	/**
	 * Holds INIT, LOADING or FINISH; checkLoad is blocked only by LOADING, so after FINISH the
	 * bottom can start another load.
	 */
	private int state = INIT;
	private String mFinishText;
	/**
	 * False while a finger is down, so loads wait until release.
	 */
	private boolean mCanLoad = true;
	private boolean mPullDownFlag = true;
	private boolean mIsLoadFlag = true;//是否加载更多数据

	public AutoPullAbleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AutoPullAbleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoPullAbleGridView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 设置加载完成时的提示文字
	 * 
	 * @param finishText
	 */
	public void setFinishText(String finishText) {
		this.mFinishText = finishText;
	}

	/**
	 * 是否可以滑动下拉
	 * 
	 * @param flag
	 */
	public void setPullDownFlag(boolean flag) {
		mPullDownFlag = flag;
	}

	public void setLoadDataFlag(boolean isLoadFlag) {
		mIsLoadFlag = isLoadFlag;
	}

	private void init(Context context) {
		// 自动加载view
		View loadView = LayoutInflater.from(context).inflate(R.layout.view_auto_load_more, null);
		mLoadingView = (ImageView) loadView.findViewById(R.id.loading_icon);
		// 加载动画
		mLoadingView.setBackgroundResource(R.drawable.loading_anim);
		// The cast requires loading_anim to inflate as an AnimationDrawable.
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
		// 添加文提示view
		addFooterView(loadView, null, false);
		// Calling setOnScrollListener again elsewhere would replace this listener and stop loads
		// on scroll stop.
		this.setOnScrollListener(onListViewScrollListener);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mCanLoad = false;
			break;
		// Checking on release lets a load start at the bottom even when no scroll-stop callback
		// follows.
		case MotionEvent.ACTION_UP:
			mCanLoad = true;
			checkLoad();
			break;
		}
		// The event still reaches ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	};

	private ListViewScrollListener onListViewScrollListener = new ListViewScrollListener() {

		@Override
		public void onStopScroll(boolean isScroll, int scrollNum, int totalScrollNum) {
			super.onStopScroll(isScroll, scrollNum, totalScrollNum);
			// A load is checked only when scrollNum equals totalScrollNum; the outside listener is
			// called either way.
			if (scrollNum == totalScrollNum) {
				checkLoad();
			}
			if (mAutoPullScrollListener != null) {
				mAutoPullScrollListener.onStopScroll(isScroll, scrollNum, totalScrollNum);
			}
		}

		@Override
		public void onScrollList(AbsListView listView, int scrollNum, int totalScrollNum,
				boolean isScrollStatus) {
			super.onScrollList(listView, scrollNum, totalScrollNum, isScrollStatus);
			if (mAutoPullScrollListener != null) {
				mAutoPullScrollListener.onScrollList(listView, scrollNum, totalScrollNum, isScrollStatus);
			}
		}
	};

	private void checkLoad() {
		if (reachBottom() && mOnLoadListener != null && state != LOADING && mCanLoad && mIsLoadFlag) {
			// 通知加载并将状态改为加载中
			// State is set before onLoad, so a listener may finish loading from inside onLoad.
			changeState(LOADING);
			mOnLoadListener.onLoad(this);
		}
	}

	public void changeState(int state) {
		this.state = state;
		switch (state) {
		case INIT:
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			break;
		case LOADING:
			mLoadAnim.start();
			mLoadingView.setVisibility(View.VISIBLE);
			break;
		case FINISH:
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			if (mFinishText == null) {
				mFinishText = "";
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Passing INIT or FINISH stops the animation and hides the icon; values other than 0, 1 or 2
	 * are stored but change no view.
	 */
	public void finishLoading(int state) {
		changeState(state);
	}

	/**
	 * 列表为空或已滑到顶部时，按下拉标志决定是否允许下拉
	 */
	@Override
	public boolean canPullDown() {
		// If the first child's top is -5 it is partly scrolled out, so the method returns false
		// even at position 0.
		if (getCount() == 0) {
			return mPullDownFlag;
			// 没有item的时候也可以下拉刷新
		} else if (mPullDownFlag && getFirstVisiblePosition() == 0
				&& getChildAt(0) != null && getChildAt(0).getTop() >= 0) {
			// 滑到ListView的顶部了
			return mPullDownFlag;
		} else
			return false;
	}

	// 加载更多数据的回调接口
	public static interface OnLoadListener {
		public void onLoad(AutoPullAbleGridView autoPullAbleListView);
	}

	/**
	 * 监听加载更多数据
	 * 
	 * @param listener
	 */
	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/**
	 * 设置滚动事件监听
	 * 
	 * @param autoPullScrollListener
	 */
	public void setOnLoadScrollListener(AutoPullScrollListener autoPullScrollListener) {
		mAutoPullScrollListener = autoPullScrollListener;
	}

	/**
	 * 判断是否滚动到底部
	 */
	public boolean reachBottom() {
		boolean result = false;
		// A count of zero counts as reaching the bottom, so a load can start on an empty list.
		if (getCount() == 0) {
			result = true;
		} else if (getLastVisiblePosition() == (getCount() - 1)) {
			// 最后一个child
			final View lastChild = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			// The bottom counts as reached once the last child begins inside the view's measured
			// height.
			if (lastChild != null && lastChild.getTop() < getMeasuredHeight()) {
				result = true;
			}
		}
		return result;
	}
}
