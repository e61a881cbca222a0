/*
 * Shows a paged grid of notifications with pull-down refresh and pull-up loading, set up lazily on
 * the first onChangeFragment call. Requests go out through CompareApi.pushList. Results come back
 * only as the host activity's rxManage "push_list" event, which feeds showNotificationList. The
 * page counter and two flags carry state between the listeners that start requests and the handler
 * that draws the reply. The "delete_push" and "tab3_update" events reset to page 1 and reload.
 */
package cc.galnonor.compare.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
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

public class NotificationFragment extends BaseFragment {

    private final static String TAG = "NotificationFragment";

    @Bind(R.id.gv_notification_list)
    AutoPullAbleGridView mListView;

    @Bind(R.id.refresh_view)
    AutoPullToRefreshLayout mPullLayout;

    @Bind(R.id.tv_no_data)
    TextView mTvNoData;

    private NotificationAdapter mNotificationAdapter;

    /**
     * -1 means not yet initialised; the first onChangeFragment replaces it, so listeners and event
     * subscriptions are registered only once.
     */
    private int mPosition = -1;

    private BaseActivity mBaseActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    /**
     * Left empty because view setup waits for initViewDelayedLoading, so nothing is requested
     * before onChangeFragment first runs.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onChangeFragment(int position) {
        super.onChangeFragment(position);
        if (mPosition == -1) {
            mPosition = position;
            initViewDelayedLoading();
        }
    }

    private void initViewDelayedLoading() {
        // The cast throws ClassCastException unless the host is a BaseActivity; the bound views
        // must already be set, or the listener calls below throw a NullPointerException.
        mBaseActivity = (BaseActivity) getActivity();
        // 设置下拉监听事件
        mPullLayout.setOnRefreshListener(listener);

        // 设置上拉监听事件
        mListView.setOnLoadListener(autoListener);

        mListView.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData.setVisibility(GridView.GONE);

        getNotificationList(mCurrentPage);
        initDataDelayedLoading();
    }

    private void initDataDelayedLoading() {

        mBaseActivity.rxManage.on("push_list", new Action1<Notification1>() {
            @Override
            public void call(Notification1 pojo) {
                showNotificationList(pojo.getData(), mCurrentPage, mFlag);
            }
        });

        mBaseActivity.rxManage.on("delete_push", new Action1() {
            @Override
            public void call(Object pojo) {
                ToastUtil.toast(getActivity(), "通知删除成功！");
                mCurrentPage = 1;
                getNotificationList(mCurrentPage);
            }
        });

        mBaseActivity.rxManage.on("tab3_update", new Action1() {
            @Override
            public void call(Object pojo) {
                mListView.setSelectionAfterHeaderView();
                mCurrentPage = 1;
                getNotificationList(mCurrentPage);
            }
        });

    }

    /**
     * 获取提醒接口
     *
     * @param page
     */
    final void getNotificationList(int page) {
        // Returns nothing. The reply reaches this fragment only as a "push_list" event, which
        // renders with mCurrentPage as it stands when the event arrives.
        CompareApi.getInstance().pushList(page);
    }

    private void showNotificationList(List<Notification2> notificationList, int page, boolean loadMoreFlag) {

        // Only the pull-down listener sets mDownFlag, so only replies to a pull-down call
        // refreshFinish; reloads started by events skip it.
        if (mDownFlag) {
            mDownFlag = false;
            mPullLayout.refreshFinish(0);
        }

        if (notificationList != null && notificationList.size() > 0) {
            mTvNoData.setVisibility(GridView.GONE);
            mListView.setVisibility(GridView.VISIBLE);
            mListView.setLoadDataFlag(true);
            mListView.finishLoading(AutoPullAbleGridView.INIT);

            // The adapter is built on the first non-empty reply. After that, page 1 replaces the
            // items and later pages append: 10 items on page 1, then 10 on page 2, gives 20.
            if (mNotificationAdapter == null) {
                mNotificationAdapter = new NotificationAdapter(getActivity(), notificationList);
                mListView.setAdapter(mNotificationAdapter);
            } else {
                if (page == 1) {
                    mNotificationAdapter.setItems(notificationList);
                } else {
                    mNotificationAdapter.addItems(notificationList);
                }
            }

        } else {
            // An empty or null page turns off further pull-up loading. mCurrentPage is not stepped
            // back, so it stays one past the last page that had data.
            mListView.setLoadDataFlag(false);
            mListView.finishLoading(AutoPullAbleGridView.FINISH);
            if (loadMoreFlag) {
                if (page == 1) {
                    mTvNoData.setVisibility(GridView.VISIBLE);
                    mListView.setVisibility(GridView.GONE);
                }
            } else {
                // Until the first pull-up load, the adapter's items are replaced with this empty
                // or null list.
                if (mNotificationAdapter != null) {
                    mNotificationAdapter.setItems(notificationList);
                }
                if (page == 1) {
                    mTvNoData.setVisibility(GridView.VISIBLE);
                    mListView.setVisibility(GridView.GONE);
                }
            }
        }
    }

    /**
     * 下拉刷新
     */
    boolean mDownFlag = false;
    /**
     * Reset to 1 by refresh, delete and tab3_update; mFlag turns true on the first pull-up load
     * and this class never clears it.
     */
    int mCurrentPage = 1;
    private boolean mFlag = false;

    private AutoPullToRefreshLayout.OnRefreshListener listener = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Runs 2000 ms after the gesture, on the Looper of the thread that created the
                    // Handler; the flag lets the reply close the refresh animation.
                    mDownFlag = true;
                    //下拉刷新回到第1页
                    mCurrentPage = 1;
                    getNotificationList(mCurrentPage);//请求数据
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    /**
     * 加载下一页的当前页
     */
    AutoPullAbleGridView.OnLoadListener autoListener = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(final AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // After the same 2000 ms delay, the next page is requested; for example, page
                    // 2 becomes page 3.
                    mFlag = true;
                    //上拉列表加1页
                    mCurrentPage++;
                    getNotificationList(mCurrentPage);//请求数据
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

    };
}
