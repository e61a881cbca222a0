/*
 * Shows a paged, pull-to-refresh grid of impression posts, with a collapsible bottom bar for
 * replying to one post. Each load only sends a CompareApi request. The answer comes back as an
 * event on the host activity's rxManage bus, and the handler registered in initData renders it
 * using mCurrentPage and mFlag as they are at that moment. Praise, reply and tab-update events
 * each reset to page 1 and reload. The bar opens on a comment-target event, submits on Enter, and
 * collapses and clears whenever the keyboard closes, which is reported to the host as 1 or 2 on
 * tab_host.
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

public class MirrorFragment extends BaseFragment {

    private static final String TAG = "MirrorFragment";
    /**
     * Host activity whose rxManage bus carries the API results. It is set in initView, so initData
     * and the event handlers need initView to have run first.
     */
    private BaseActivity mBaseActivity;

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

    private Tab1ImpressAdapter mImpressAdapter;
    /**
     * Set true by the first load-more and not reset anywhere here. After that, every result, page
     * 1 included, takes the loadMoreFlag branch of showImpressList.
     */
    private boolean mFlag = false;//true代表上滑加载更多，false代表第一次进入进行加载数据刷新
    boolean mDownFlag = false;//true代表下拉刷新
    /**
     * One-based page of the latest request. Every refresh path resets it to 1 and only load-more
     * increments it; for example, two load-mores after start give page 3.
     */
    int mCurrentPage = 1;

    /**
     * Filled from the to_comment1 event and sent with the reply when Enter is pressed.
     */
    private int mImpressId;//印象贴ID
    private int mImpressUid;//印象贴作者ID

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mirror;
    }

    @Override
    public void initView() {
        // The host must be a BaseActivity; any other activity makes this cast throw.
        mBaseActivity = (BaseActivity) getActivity();
        mPullLayout.setOnRefreshListener(listener);
        mListView.setOnLoadListener(autoListener);
        // Puts the grid's load-more state to INIT before the first page arrives.
        mListView.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData.setVisibility(View.GONE);

        //获取全部印象贴
        getImpressList(mCurrentPage);

        //对评论键盘做KeyListener监听事件
        mEtComment.setOnKeyListener(onKeyListener);

        //默认底部评论框不显示
        bottomShow(false);

        //添加键盘监听事件，键盘高度和状态的回调
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(getActivity().findViewById(R.id.ll_layout));
        // The helper watches ll_layout, which is looked up in the activity and not in this
        // fragment's view, so that ID must exist in the host's layout.
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

                //通知宿主页面键盘已弹出
                new RxManage().post("tab_host", 1);

            }

            // Any keyboard close collapses the bar and drops the unsent text, so a draft does not
            // survive dismissing the keyboard.
            @Override
            public void onSoftKeyboardClosed() {

                //评论框收缩
                bottomShow(false);

                //清空评论框
                mEtComment.setText("");

                //通知宿主页面键盘已收起
                new RxManage().post("tab_host", 2);

            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Renders with mCurrentPage and mFlag as read when the event arrives, not as they were
        // when the request was sent.
        mBaseActivity.rxManage.on("all_impress_list", new Action1<Tab1A>() {
            @Override
            public void call(Tab1A data) {
                showImpressList(data.getData(), mCurrentPage, mFlag);
            }
        });

        // Praise result code: 1 shows a like toast, 2 shows an unlike toast, and any other value
        // shows no toast. Page 1 is reloaded in every case.
        mBaseActivity.rxManage.on("all_impress_praise", new Action1<Integer>() {
            @Override
            public void call(Integer data) {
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

                // Remembers which post and author the next Enter submission replies to.
                mImpressId = data.getImpressId();
                mImpressUid = data.getImpressUid();

                //评论框显示
                bottomShow(true);

                //让输入框获取焦点并弹出键盘
                mEtComment.requestFocus();
                // Puts the cursor at the trimmed text length. For text "ab  " that is 2, which is
                // before the trailing spaces.
                mEtComment.setSelection(mEtComment.getText().toString().trim().length());
                mEtComment.setCursorVisible(true);

                // The keyboard is requested 200 ms later on the Timer's background thread, after
                // the bar has been expanded and focus requested. Cancelling the timer inside the
                // task lets its thread end.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Reaches the input method service through the application context instead
                        // of through the fragment's activity.
                        InputMethodManager inputMethodManager = (InputMethodManager) MyApplication.getMyApplicationInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(mEtComment, 0);
                        }
                        timer.cancel();
                    }
                }, 200);
            }
        });

        mBaseActivity.rxManage.on("impress_comment3", new Action1() {
            @Override
            public void call(Object data) {
                ToastUtil.toast(getActivity(), "回复成功！");
                // After a successful reply, the bar is collapsed and cleared, and then page 1 is
                // reloaded.
                bottomShow(false);
                mEtComment.setText("");

                mCurrentPage = 1;
                getImpressList(mCurrentPage);

            }
        });

        //监听到tab1更新标示，列表置顶并刷新列表
        mBaseActivity.rxManage.on("tab1_update", new Action1() {
            @Override
            public void call(Object data) {
                // Scrolls to the top before reloading from page 1.
                mListView.setSelectionAfterHeaderView();
                mCurrentPage = 1;
                getImpressList(mCurrentPage);
            }
        });
    }

    //控制底部评论框的显示和关闭
    private void bottomShow(boolean flag) {
        // Sizes the bar to the full screen width, with a height of 45 dp when shown or 0 dp when
        // hidden, so hiding keeps it in the layout.
        int screenWidth = Util.getScreenWidth(getActivity()); // 获取屏幕宽度
        ViewGroup.LayoutParams layoutParams = mRlBottom.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = flag ? Util.dp2Px(getActivity(), 45) : Util.dp2Px(getActivity(), 0);
        mRlBottom.setLayoutParams(layoutParams);
    }

    //获取全部印象贴
    final void getImpressList(int nowPage) {
        // Sends the request without waiting; the page arrives later through the all_impress_list
        // event.
        CompareApi.getInstance().allImpressList(nowPage);
    }

    /**
     * currentPage decides whether a page replaces or appends the items. loadMoreFlag decides
     * whether an empty result is also handed to an existing adapter.
     */
    private void showImpressList(List<Impress> impressList, int currentPage, boolean loadMoreFlag) {
        // Closes the pull-down spinner only when this result answers a pull-down refresh.
        if (mDownFlag) {
            mDownFlag = false;
            mPullLayout.refreshFinish(0);
        }

        if (impressList != null && impressList.size() > 0) {
            mTvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // A non-empty page turns load-more back on and resets the loading state. For example,
            // page 1 replaces the adapter's items, while page 3 appends to them.
            mListView.setLoadDataFlag(true);
            mListView.finishLoading(AutoPullAbleGridView.INIT);
            // The first non-empty result creates the adapter whatever its page number; later
            // results reuse it.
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
            // For an empty or null page, load-more is switched off and loading finishes with state
            // FINISH. Only page 1 switches to the no-data view.
            mListView.setLoadDataFlag(false);
            mListView.finishLoading(AutoPullAbleGridView.FINISH);
            // After a load-more has happened, an empty page above 1 leaves the shown items in
            // place, and an empty page 1 still switches to the no-data view.
            if (loadMoreFlag) {
                if (currentPage == 1) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                // Before any load-more, an empty result is also handed to an existing adapter as
                // its items.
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

    //对评论键盘做KeyListener监听事件
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Handling only the down event submits once per press.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//点了回车键之后,关掉软键盘并提交
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only while an input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // The text is sent as typed, together with the stored post and author IDs; success
                // comes back as the impress_comment3 event.
                String content = mEtComment.getText().toString();
                CompareApi.getInstance().impressComment(3, mImpressUid, mImpressId, 0, content);

                // Consuming Enter keeps the EditText from handling the key itself.
                return true;
            }
            return false;
        }
    };

    @OnClick({R.id.img_plus})
    public void click(View view) {
        // Only img_plus is bound to this method, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.img_plus:
                //跳转到个人资料页面
                Intent intent = new Intent(getActivity(), YourInfoActivity.class);
                // Opens the profile screen with both entry flags set to true.
                intent.putExtra(YourInfoActivity.FROM_SEARCH, true);
                intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 加载最新数据,下拉加载
    private AutoPullToRefreshLayout.OnRefreshListener listener = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // The Handler uses the calling thread's looper and runs the reload 2 seconds later.
            // mDownFlag is set at that point, so the next list result closes the spinner.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag = true;
                    mCurrentPage = 1;
                    getImpressList(mCurrentPage);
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
                    // Marks load-more mode and moves the page one forward before the request.
                    mFlag = true;
                    mCurrentPage++;
                    getImpressList(mCurrentPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
}
