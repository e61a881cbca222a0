/*
 * Drives a pull-down header over one content view. The header TextView is child 0 and stays hidden
 * until a drag starts, and the content must be child 1. onInterceptTouchEvent takes over a gesture
 * only when a downward move passes the touch slop and the content can pull. From then on,
 * onTouchEvent compares half the finger distance against a 60dp threshold. mState gates both
 * methods: while it is REFRESHING no new pull starts, and touches are ignored until refreshFinish
 * resets it.
 */
package cc.galnonor.sharylibrary.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh wrapper of one content view. A downward drag that starts while the
 * content answers AutoPullAble.canPullDown() opens a header; released far enough, it shows the
 * refreshing state and calls OnRefreshListener until refreshFinish is called.
 */
public class AutoPullToRefreshLayout extends LinearLayout {

	private static final int INIT = 0;
	private static final int REFRESHING = 1;

	private TextView mHeader;
	private OnRefreshListener mOnRefreshListener;
	private int mState = INIT;
	private float mDownY;
	private final int mTouchSlop;
	private final int mRefreshDistance;

	public interface OnRefreshListener {
		void onRefresh(AutoPullToRefreshLayout pullToRefreshLayout);
	}

	public AutoPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 60dp in pixels, used both as the header height and as the release threshold. For
		// example, at density 2 it is 120px, and because the pull distance is halved the finger
		// must travel 240px.
		mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshDistance));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	private boolean canPull() {
		// Child 0 is always the header added in the constructor, so the content is child 1. With
		// no content, or content that is not AutoPullAble, no pull starts.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return mState == INIT && content instanceof AutoPullAble && ((AutoPullAble) content).canPullDown();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true hands the rest of the gesture to onTouchEvent and cancels the child's
			// touch. mDownY, recorded on ACTION_DOWN above, is the shared start point for both
			// methods.
			return ev.getY() - mDownY > mTouchSlop && canPull();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		// The distance is halved to give the pull some resistance, so a 300px drag counts as
		// 150px.
		float distance = (ev.getY() - mDownY) / 2;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			mHeader.setVisibility(distance > 0 ? VISIBLE : GONE);
			mHeader.setText(distance >= mRefreshDistance ? "释放立即刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
			if (distance >= mRefreshDistance) {
				mState = REFRESHING;
				mHeader.setText("正在刷新...");
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else {
				mHeader.setVisibility(GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mHeader.setVisibility(GONE);
			return true;
		}
		return false;
	}

	/**
	 * Ends the refreshing state; 0 is a successful refresh.
	 */
	public void refreshFinish(int refreshResult) {
		// Returning to INIT lets canPull and onTouchEvent accept a new pull.
		mState = INIT;
		mHeader.setVisibility(GONE);
	}
}
