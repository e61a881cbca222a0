/*
 * Shows a paged grid of praise entries for the user and impression ids passed in the launch
 * intent. initView wires the pull-down refresh listener and the pull-up load listener, then
 * requests page 1. Each request goes through CompareApi, and its result arrives later on the
 * "praise_list" channel registered in initData, which hands it to showPraiseList. The shared
 * fields mCurrentPage, mFlag and mDownFlag carry each request's context across that asynchronous
 * gap. From them showPraiseList decides whether to replace or append rows, end the refresh
 * animation, or show the no-data text.
 */
package cc.galnonor.compare.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.compare.adapter.PraiseAdapter;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.pojo.Praise1;
import cc.galnonor.sharylibrary.pojo.Praise2;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;

import java.util.List;

import rx.functions.Action1;

public class PraiseListActivity extends BaseActivity {
	private static final String TAG = "PraiseListActivity";
	// 记录是否加载更多数据
	private boolean mFlag = false;
	// 记录是否刷新数据
	private boolean mDownFlag = false;
	// 当前的页数
	private int mCurrentPage = 1;
	/**
	 * These are intent extra keys; a missing extra reads as 0 in getPraiseList.
	 */
	public static String UID = "uid";
	public static String IMPRESS_ID = "impress_id";

	@Bind(R.id.refresh_view)
	AutoPullToRefreshLayout mPullLayout;
	@Bind(R.id.gv_praise_list)
	AutoPullAbleGridView mListView;
	private PraiseAdapter mPraiseAdapter;
	@Bind(R.id.tv_no_data)
	TextView mTvNoData;

	// 处理下拉刷新的监听器
	private AutoPullToRefreshLayout.OnRefreshListener listener = new AutoPullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(AutoPullToRefreshLayout pullToRefreshLayout) {
			// The delayed message adds a two-second pause before page 1 is fetched again.
			// mDownFlag tells showPraiseList to end the refresh animation once the answer arrives.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					mDownFlag = true;
					mCurrentPage = 1;
					getPraiseList(mCurrentPage);
				}

			}.sendEmptyMessageDelayed(0, 2000);
		}
	};

	// 处理上拉加载的监听器
	AutoPullAbleGridView.OnLoadListener autoListener = new AutoPullAbleGridView.OnLoadListener() {
		@Override
		public void onLoad(final AutoPullAbleGridView pullAbleListView) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// mFlag marks later empty results as coming from a load-more, so
					// showPraiseList keeps the rows already shown instead of replacing them.
					mFlag = true;
					mCurrentPage++;
					getPraiseList(mCurrentPage);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_praise_list;
	}

	@Override
	public void initView() {
		mPullLayout.setOnRefreshListener(listener);
		mListView.setOnLoadListener(autoListener);
		mListView.finishLoading(AutoPullAbleGridView.INIT);
		mTvNoData.setVisibility(View.GONE);
		getPraiseList(mCurrentPage);

	}

	@Override
	protected void initData() {
		super.initData();
		rxManage.on("praise_list", new Action1<Praise1>() {
			@Override
			public void call(Praise1 data) {
				// mCurrentPage is read when the result is delivered, so it holds whichever page
				// was requested last.
				showPraiseList(data.getData(), mCurrentPage, mFlag);
			}
		});
	}

	/**
	 * 获取点赞的列表
	 * @param page
	 */
	private void getPraiseList(int page) {
		CompareApi.getInstance().praiseList(getIntent().getIntExtra(UID, 0), getIntent().getIntExtra(IMPRESS_ID, 0), page);
	}

	/**
	 * 展示点赞的列表
	 * @param list
	 * @param page
	 * @param flag
     */
	private void showPraiseList(List<Praise2> list, int page, boolean flag) {
		// Only a pull-down refresh sets mDownFlag. Clearing it here ends the refresh indicator
		// once per refresh.
		if (mDownFlag) {
			mDownFlag = false;
			mPullLayout.refreshFinish(0);
		}
		if (list != null && list.size() > 0) {
			mTvNoData.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.setLoadDataFlag(true);
			mListView.finishLoading(AutoPullAbleGridView.INIT);
			// The adapter is created from the first non-empty result. After that, page 1 replaces
			// the rows and later pages append; for example, page 3 adds its items below pages 1
			// and 2.
			if (mPraiseAdapter == null) {
				mPraiseAdapter = new PraiseAdapter(this, list);
				mListView.setAdapter(mPraiseAdapter);
			} else {
				if (page == 1) {
					mPraiseAdapter.setItems(list);
				} else {
					mPraiseAdapter.addItems(list);
				}
			}
		} else {
			// A null or empty result turns off further pull-up loading and puts the footer into
			// its finished state.
			mListView.setLoadDataFlag(false);
			mListView.finishLoading(AutoPullAbleGridView.FINISH);
			if (flag) {   // 点击加载更多列表过程中
				// On page 1 the grid is hidden behind the no-data text; on later pages the rows
				// already shown remain.
				if (page == 1) {
					mTvNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			} else {
				if (mPraiseAdapter != null) {
					mPraiseAdapter.setItems(list);
				}
				if (page == 1) {
					mTvNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

			}
		}

	}

	@OnClick({ R.id.img_back })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

}
