/*
 * Shows a paged grid of impressions with pull-to-refresh, pull-up loading and an inline reply bar.
 * Setup waits for the first onChangeFragment call, which wires the listeners, requests page one
 * through CompareApi and subscribes to RxManage events on the host activity. Results arrive
 * asynchronously on "all_impress_list" and are rendered by showImpressList. mCurrentPage, mFlag
 * and mDownFlag are shared between the request paths and the renderer, and every path except
 * pull-up loading resets mCurrentPage to 1 before requesting. A reply typed into the bar is sent
 * on Enter, using the ids captured from the last "to_comment1" event.
 */
package cc.galnonor.compare.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.YourInfoActivity;
import cc.galnonor.compare.adapter.Tab1ImpressAdapter;
import cc.galnonor.compare.application.MyApplication;
import cc.galnonor.compare.manager.SoftKeyboardStateHelper;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseFragment;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.pojo.MyComment;
import cc.galnonor.sharylibrary.pojo.Tab1A;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class Mirror1Fragment extends BaseFragment {
    private static final String TAG = Mirror1Fragment.class.getSimpleName();
    @Bind(R.id.gv_impress_list)
    AutoPullAbleGridView mListView;
    @Bind(R.id.refresh_view)
    AutoPullToRefreshLayout mPullLayout;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.edit_comment)
    EditText mEtComment;

    /**
     * -1 means setup has not run yet. onChangeFragment stores the first position it receives, and
     * later calls skip setup.
     */
    private int mPosition = -1;// 页卡标识
    private Tab1ImpressAdapter mImpressAdapter;
    /**
     * Passed to showImpressList as loadMoreFlag, and set true once a pull-up load has run.
     */
    private boolean mFlag = false;
    private BaseActivity mBaseActivity;

    /**
     * Identify the impression being replied to; they are filled by the "to_comment1" event and
     * read by the Enter key handler.
     */
    private int mImpressId;
    private int mImpressUid;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mirror;
    }

    /**
     * Views are wired lazily in initViewDelayedLoading rather than here.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onChangeFragment(int position) {
        super.onChangeFragment(position);
        // Setup, the first request and the event subscriptions run only on the first call.
        if (mPosition == -1) {
            mPosition = position;
            initViewDelayedLoading();
        }
    }

    private void initViewDelayedLoading() {
        // Requires the host activity to be a BaseActivity, because its rxManage carries every
        // result event subscribed below.
        mBaseActivity = (BaseActivity) getActivity();
        mPullLayout.setOnRefreshListener(listener);
        mListView.setOnLoadListener(autoListener);
        mListView.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData.setVisibility(View.GONE);

        // Only sends the request. The data comes back through the "all_impress_list" event, which
        // is subscribed at the end of this method.
        getImpressList(mCurrentPage);

        mEtComment.setOnKeyListener(onKeyListener);

        bottomShow(false);
        // Needs a view with id ll_layout in the activity layout. On keyboard open it posts 1 to
        // "tab_host"; on close it collapses the bar, clears the text and posts 2.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(getActivity().findViewById(R.id.ll_layout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                new RxManage().post("tab_host", 1);
            }

            @Override
            public void onSoftKeyboardClosed() {
                bottomShow(false);
                mEtComment.setText("");
                new RxManage().post("tab_host", 2);
            }
        });

        initDataDelayedLoading();
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only ENTER key-down sends a reply, and returning true consumes it. Key-up and all
            // other keys fall through with false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // Uses the id and uid from the last "to_comment1" event. The result arrives as the
                // "impress_comment3" event.
                CompareApi.getInstance().impressComment(3, mImpressUid, mImpressId, 0, mEtComment.getText().toString());

                return true;
            }
            return false;
        }
    };

    private void initDataDelayedLoading() {
        // Renders with the fragment's current mCurrentPage and mFlag rather than values carried by
        // the event, so these fields must still match the request that produced this data.
        mBaseActivity.rxManage.on("all_impress_list", new Action1<Tab1A>() {
            @Override
            public void call(Tab1A data) {
                showImpressList(data.getData(), mCurrentPage, mFlag);
            }
        });

        mBaseActivity.rxManage.on("all_impress_praise", new Action1<Integer>() {
            @Override
            public void call(Integer data) {
                // 1 and 2 select different toasts, and any other value shows none. Every value
                // reloads page one.
                if (data == 1) {
                    ToastUtil.toast(getActivity(), "点赞成功！");
                } else if (data == 2) {
                    ToastUtil.toast(getActivity(), "取消点赞成功！");
                }
                mCurrentPage = 1;
                getImpressList(mCurrentPage);
            }
        });

        mBaseActivity.rxManage.on("to_comment1", new Action1<MyComment>() {
            @Override
            public void call(MyComment data) {
                mImpressId = data.getImpressId();
                mImpressUid = data.getImpressUid();
                bottomShow(true);
                mEtComment.requestFocus();
                // Places the cursor at the trimmed text length. For example, for "ab " the cursor
                // goes to index 2, before the trailing space.
                mEtComment.setSelection(mEtComment.getText().toString().trim().length());
                mEtComment.setCursorVisible(true);

                // Shows the keyboard 200 ms after the bar is expanded and focus requested. The
                // timer cancels itself after its single run.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) MyApplication.getMyApplicationInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.showSoftInput(mEtComment, 0);
                        }
                        timer.cancel();
                    }
                }, 200);
            }
        });

        // After a successful reply, collapses the bar, clears the field and reloads page one so
        // the new reply is listed.
        mBaseActivity.rxManage.on("impress_comment3", new Action1() {
            @Override
            public void call(Object data) {
                ToastUtil.toast(getActivity(), "回复成功！");
                bottomShow(false);
                mEtComment.setText("");
                mCurrentPage = 1;
                getImpressList(mCurrentPage);
            }
        });

        mBaseActivity.rxManage.on("tab1_update", new Action1() {
            @Override
            public void call(Object data) {
                // Scrolls back to the top before reloading page one.
                mListView.setSelectionAfterHeaderView();
                mCurrentPage = 1;
                getImpressList(mCurrentPage);
            }
        });
    }

    /**
     * Shows or hides the reply bar only by height: 45 dp when shown, 0 when hidden, always at full
     * screen width.
     */
    private void bottomShow(boolean flag) {
        int width = Util.getScreenWidth(getActivity());
        ViewGroup.LayoutParams params = mRlBottom.getLayoutParams();
        params.width = width;
        params.height = flag ? Util.dp2Px(getActivity(), 45) : Util.dp2Px(getActivity(), 0);
        mRlBottom.setLayoutParams(params);
    }

    /**
     * 下拉刷新
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener = new AutoPullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(AutoPullToRefreshLayout view) {
            // The request is delayed 2000 ms by a Handler on the calling thread's looper.
            // mDownFlag tells showImpressList to end the refresh animation when the data arrives.
            new Handler() {
                public void handleMessage(Message msg) {
                    mDownFlag = true;
                    mCurrentPage = 1;
                    getImpressList(mCurrentPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    /**
     * Set by pull-down refresh and cleared in showImpressList right before refreshFinish(0).
     */
    boolean mDownFlag = false;
    /**
     * 1-based index of the most recently requested page, shared by all request paths.
     */
    int mCurrentPage = 1;

    /**
     * 上拉加载
     */
    AutoPullAbleGridView.OnLoadListener autoListener = new AutoPullAbleGridView.OnLoadListener() {

        @Override
        public void onLoad(AutoPullAbleGridView view) {
            new Handler() {
                public void handleMessage(Message msg) {
                    mFlag = true;
                    // Advances the page before requesting, e.g. from 1 to 2. Refresh and the event
                    // handlers set it back to 1.
                    mCurrentPage++;
                    getImpressList(mCurrentPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    /**
     * Only issues the request; the page's data returns through the "all_impress_list" event.
     */
    final void getImpressList(int page) {
        CompareApi.getInstance().allImpressList(page);
    }

    private void showImpressList(List<Impress> impressList, int currentPage, boolean loadMoreFlag) {
        // Ends a pending pull-down refresh whether or not the page had data.
        if (mDownFlag) {
            mDownFlag = false;
            mPullLayout.refreshFinish(0);
        }
        // For a non-empty page, the adapter is created on the first data whatever the page number.
        // After that, page 1 replaces its items and later pages append, and loading stays enabled.
        if (impressList != null && impressList.size() > 0) {
            mTvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setLoadDataFlag(true);
            mListView.finishLoading(AutoPullAbleGridView.INIT);
            if (mImpressAdapter == null) {
                mImpressAdapter = new Tab1ImpressAdapter(getActivity(), impressList);
                mListView.setAdapter(mImpressAdapter);
            } else {
                if (currentPage == 1) {
                    mImpressAdapter.setItems(impressList);
                } else {
                    mImpressAdapter.addItems(impressList);
                }
            }
        } else {
            // A null or empty page disables further pull-up loading and marks loading finished.
            mListView.setLoadDataFlag(false);
            mListView.finishLoading(AutoPullAbleGridView.FINISH);
            // After a pull-up load, an empty later page keeps the current items; for example, an
            // empty page 3 leaves pages 1 and 2 shown. Otherwise the adapter's items are first
            // replaced with the empty or null list. In both branches an empty page one shows the
            // no-data text instead of the grid.
            if (loadMoreFlag) {
                if (currentPage == 1) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                if (mImpressAdapter != null) {
                    mImpressAdapter.setItems(impressList);
                }
                if (currentPage == 1) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Opens YourInfoActivity with both the FROM_SEARCH and FROM_TAB1_OR_TAB2 extras set to true.
     */
    @OnClick({R.id.img_plus})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_plus:
                Intent intent = new Intent(getActivity(), YourInfoActivity.class);
                intent.putExtra(YourInfoActivity.FROM_SEARCH, true);
                intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                getActivity().startActivity(intent);
                break;
        }
    }
}
