/*
 * Shows a paged, pull-to-refresh list of notifications. Each load only sends CompareApi.pushList
 * for a page. The result comes back as a push_list event on the host's rxManage bus, where
 * showNotificationList replaces the items, appends them, or shows the no-data label. A delete
 * confirmation and a tab3_update event both reset to page 1 and reload, and tab3_update also
 * scrolls to the top first.
 */
package cc.galnonor.compare.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cc.galnonor.compare.R;
import cc.galnonor.compare.adapter.NotificationAdapter;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseFragment;
import cc.galnonor.sharylibrary.pojo.Notification1;
import cc.galnonor.sharylibrary.pojo.Notification2;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;
import cc.galnonor.sharylibrary.util.ToastUtil;

import java.util.List;

import rx.functions.Action1;

public class Notification1Fragment extends BaseFragment {
    private static final String TAG = "Notification1Fragment";
    /**
     * Host activity. It is set in initView and used by initData to register the event handlers.
     */
    private BaseActivity mBaseActivity;

    @Bind(R.id.gv_notification_list)
    AutoPullAbleGridView mListView;
    @Bind(R.id.refresh_view)
    AutoPullToRefreshLayout mPullLayout;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;

    private NotificationAdapter mNotificationAdapter;
    /**
     * Becomes true at the first load-more and stays true, which keeps empty results from being
     * handed to the adapter.
     */
    private boolean mFlag = false;//true代表上滑加载更多，false代表第一次进入进行加载数据刷新
    boolean mDownFlag = false;//true代表下拉刷新
    /**
     * Read by the push_list handler when the result arrives, so it must still hold the requested
     * page then.
     */
    int mCurrentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void initView() {
        mBaseActivity = (BaseActivity) getActivity();
        mPullLayout.setOnRefreshListener(listener);
        mListView.setOnLoadListener(autoListener);
        mListView.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData.setVisibility(View.GONE);
        // Requests page 1; nothing is shown until push_list delivers it.
        getNotificationList(mCurrentPage);

    }

    @Override
    protected void initData() {
        super.initData();
        mBaseActivity.rxManage.on("push_list", new Action1<Notification1>() {
            @Override
            public void call(Notification1 data) {
                showNotificationList(data.getData(), mCurrentPage, mFlag);
            }
        });

        mBaseActivity.rxManage.on("delete_push", new Action1() {
            @Override
            public void call(Object data) {
                // Confirms the deletion and reloads from page 1.
                ToastUtil.toast(getActivity(), "通知删除成功！");

                mCurrentPage = 1;
                getNotificationList(mCurrentPage);
            }
        });

        //监听到tab3更新标示，列表置顶并刷新列表
        mBaseActivity.rxManage.on("tab3_update", new Action1() {
            @Override
            public void call(Object data) {
                mListView.setSelectionAfterHeaderView();
                mCurrentPage = 1;
                getNotificationList(mCurrentPage);
            }
        });
    }

    final void getNotificationList(int nowPage) {
        CompareApi.getInstance().pushList(nowPage);
    }

    private void showNotificationList(List<Notification2> notificationList, int currentPage, boolean loadMoreFlag) {
        // Only a result that answers a pull-down refresh closes the spinner.
        if (mDownFlag) {
            mDownFlag = false;
            mPullLayout.refreshFinish(0);
        }

        // For a non-empty page, the first one creates the adapter, a later page 1 replaces its
        // items, and higher pages append.
        if (notificationList != null && notificationList.size() > 0) {
            mTvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setLoadDataFlag(true);
            mListView.finishLoading(AutoPullAbleGridView.INIT);
            if (mNotificationAdapter == null) {
                mNotificationAdapter = new NotificationAdapter(getActivity(), notificationList);
                mListView.setAdapter(mNotificationAdapter);
            } else {
                if (currentPage == 1) {
                    mNotificationAdapter.setItems(notificationList);
                } else {
                    mNotificationAdapter.addItems(notificationList);
                }
            }
        } else {
            // For an empty or null page, load-more is switched off and loading ends in FINISH;
            // only page 1 switches to the no-data label.
            mListView.setLoadDataFlag(false);
            mListView.finishLoading(AutoPullAbleGridView.FINISH);
            if (loadMoreFlag) {
                if (currentPage == 1) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                // Before any load-more, an existing adapter is given the empty result as well.
                if (mNotificationAdapter != null) {
                    mNotificationAdapter.setItems(notificationList);
                }
                if (currentPage == 1) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        }
    }

    // 加载最新数据,下拉加载
    private AutoPullToRefreshLayout.OnRefreshListener listener = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // The reload runs 2 seconds later on the calling thread's looper, with mDownFlag set
            // so that the result closes the spinner.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag = true;
                    mCurrentPage = 1;
                    getNotificationList(mCurrentPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    // 加载更多数据,上拉加载
    AutoPullAbleGridView.OnLoadListener autoListener = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView ptrlv) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Sets load-more mode and moves one page forward before requesting, for
                    // example from 2 to 3.
                    mFlag = true;
                    mCurrentPage++;
                    getNotificationList(mCurrentPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
}
