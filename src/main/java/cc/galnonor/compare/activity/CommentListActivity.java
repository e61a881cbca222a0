/*
 * Shows one impression (avatar, name, text, age and up to nine images) as a header above a paged
 * grid of its comments, and lets the user post a comment or a reply. Requests go out through
 * CompareApi, and results come back as events on the rxManage channels registered in initData:
 * 'comment_list' feeds showCommentList, 'impress_comment' resets the input and reloads page one,
 * and 'to_reply' switches the input to reply mode. Pull-down refresh and bottom load-more both
 * wait two seconds, then set mCurrentPage and a flag. showCommentList reads these to decide
 * whether to replace or append items and whether to end the refresh animation.
 */
package cc.galnonor.compare.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.compare.adapter.CommentAdapter;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.pojo.Comment1;
import cc.galnonor.sharylibrary.pojo.Comment2;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.pojo.Reply;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.Util;

import java.io.Serializable;
import java.util.List;

import rx.functions.Action1;

public class CommentListActivity extends BaseActivity {
    private static final String TAG = "CommentListActivity";
    /**
     * Set to true once a load-more request has been issued, and handed to showCommentList as
     * pullUp.
     */
    private boolean mFlag = false;
    /**
     * True while a pull-down refresh waits for its response. showCommentList clears it and ends
     * the refresh animation, so it must be set before the request goes out.
     */
    private boolean mDownFlag = false;
    private CommentAdapter mCommentAdapter;
    /**
     * Page most recently requested, starting at 1. Refresh and a posted comment reset it to 1,
     * load-more increments it, and showCommentList uses it to choose between replacing and
     * appending items.
     */
    private int mCurrentPage = 1;

    @Bind(R.id.refresh_view)
    AutoPullToRefreshLayout mPullLayout;
    @Bind(R.id.gv_comment_list)
    AutoPullAbleGridView mListView;
    @Bind(R.id.edit_comment)
    EditText mEtComment;

    /**
     * When true, a posted comment carries mReplyUid as its reply target; otherwise the target is
     * 0. Only the 'to_reply' event turns it on and only 'impress_comment' turns it off.
     */
    private boolean isReply = false;
    private int mReplyUid = 0;
    /**
     * Chooses which Impress fields fill the header and the profile link: the comment* getters when
     * true, the plain getters otherwise.
     */
    private boolean fromTab1 = false;
    private Impress mImpress;
    /**
     * Intent extra keys read by this screen. IMPRESS_UID and IMPRESS_ID fall back to 0 when
     * absent.
     */
    public static String IMPRESS_UID = "impress_uid";
    public static String IMPRESS_ID = "impress_id";
    public static String IMPRESS = "impress";
    public static String FROM_TAB1 = "from_tab1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        fromTab1 = getIntent().getBooleanExtra(FROM_TAB1, false);
        // initView reads mImpress straight away, so the IMPRESS extra has to be present and hold
        // an Impress.
        mImpress = (Impress) getIntent().getSerializableExtra(IMPRESS);

        // The header is inflated without a parent and attached later with addHeaderView, so it
        // scrolls together with the comment grid.
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.view_reply_head, null);
        ImageView avatar = (ImageView) mHeadView.findViewById(R.id.img_avatar);
        TextView name = (TextView) mHeadView.findViewById(R.id.tv_name);
        TextView impress = (TextView) mHeadView.findViewById(R.id.tv_impress);
        TextView time = (TextView) mHeadView.findViewById(R.id.tv_time);
        LinearLayout impressLayout = (LinearLayout) mHeadView.findViewById(R.id.ll_impress);
        LinearLayout layout1 = (LinearLayout) mHeadView.findViewById(R.id.ll_impress1);
        LinearLayout layout2 = (LinearLayout) mHeadView.findViewById(R.id.ll_impress2);
        LinearLayout layout3 = (LinearLayout) mHeadView.findViewById(R.id.ll_impress3);
        ImageView i1 = (ImageView) mHeadView.findViewById(R.id.img_impress1);
        ImageView i2 = (ImageView) mHeadView.findViewById(R.id.img_impress2);
        ImageView i3 = (ImageView) mHeadView.findViewById(R.id.img_impress3);
        ImageView i4 = (ImageView) mHeadView.findViewById(R.id.img_impress4);
        ImageView i5 = (ImageView) mHeadView.findViewById(R.id.img_impress5);
        ImageView i6 = (ImageView) mHeadView.findViewById(R.id.img_impress6);
        ImageView i7 = (ImageView) mHeadView.findViewById(R.id.img_impress7);
        ImageView i8 = (ImageView) mHeadView.findViewById(R.id.img_impress8);
        ImageView i9 = (ImageView) mHeadView.findViewById(R.id.img_impress9);

        ImageLoadUtil.loadServiceRoundImg(avatar, fromTab1 ? mImpress.getCommentAvatar() : mImpress.getAvatar(), R.mipmap.nopic);
        name.setText(fromTab1 ? mImpress.getCommentNickname() : mImpress.getNickname());
        impress.setText(mImpress.getContent());
        time.setText(Util.timeDifference(mImpress.getCreateTime()));

        // All three image rows get the same size: the width is the screen width less 72 dp, and
        // the height is the screen width less 74 dp, split in three. For example, on a 1080 px
        // screen where dp2Px gives 216 and 222, each row is 864 by 286 px.
        int l_w = Util.getScreenWidth(this) - Util.dp2Px(this, 72);
        int l_h = (Util.getScreenWidth(this) - Util.dp2Px(this, 74)) / 3;
        ViewGroup.LayoutParams params1 = layout1.getLayoutParams();
        params1.width = l_w;
        params1.height = l_h;
        layout1.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
        params2.width = l_w;
        params2.height = l_h;
        layout2.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = layout3.getLayoutParams();
        params3.width = l_w;
        params3.height = l_h;
        layout3.setLayoutParams(params3);
        // Decides which rows stay visible from the image count, three slots per row: 0 hides the
        // whole block, 1 to 3 keep row one, 4 to 6 keep rows one and two, and 7 to 9 show all
        // three. Only the first count slots get a URL, so the later slots of a visible row get no
        // image; for example, 5 images fill i1 to i5 and leave i6 without one.
        switch (mImpress.getImage().size()) {
            case 0:
                impressLayout.setVisibility(View.GONE);
                break;
            case 1:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                break;
            case 2:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                break;
            case 3:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i3, mImpress.getImage().get(2).getUrl(), 0);
                break;
            case 4:
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i3, mImpress.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i4, mImpress.getImage().get(3).getUrl(), 0);
                break;
            case 5:
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i3, mImpress.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i4, mImpress.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i5, mImpress.getImage().get(4).getUrl(), 0);
                break;
            case 6:
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i3, mImpress.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i4, mImpress.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i5, mImpress.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i6, mImpress.getImage().get(5).getUrl(), 0);
                break;
            case 7:
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i3, mImpress.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i4, mImpress.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i5, mImpress.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i6, mImpress.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i7, mImpress.getImage().get(6).getUrl(), 0);
                break;
            case 8:
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i3, mImpress.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i4, mImpress.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i5, mImpress.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i6, mImpress.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i7, mImpress.getImage().get(6).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i8, mImpress.getImage().get(7).getUrl(), 0);
                break;
            case 9:
                ImageLoadUtil.loadServiceImg(i1, mImpress.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i2, mImpress.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i3, mImpress.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i4, mImpress.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i5, mImpress.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i6, mImpress.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i7, mImpress.getImage().get(6).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i8, mImpress.getImage().get(7).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(i9, mImpress.getImage().get(8).getUrl(), 0);
                break;
        }
        // Avatar and name open the same profile screen, keyed by the mobile number of whichever
        // person the header shows. FROM_TAB1_OR_TAB2 is added only when getIsFollow() is 1.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentListActivity.this, YourInfoActivity.class);
                intent.putExtra(YourInfoActivity.MOBILE, fromTab1 ? mImpress.getCommentMobile() : mImpress.getMobile());
                if (mImpress.getIsFollow() == 1) {
                    intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                }
                startActivity(intent);
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentListActivity.this, YourInfoActivity.class);
                intent.putExtra(YourInfoActivity.MOBILE, fromTab1 ? mImpress.getCommentMobile() : mImpress.getMobile());
                if (mImpress.getIsFollow() == 1) {
                    intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                }
                startActivity(intent);
            }
        });
        // Each slot checks its index against the image count before opening the viewer, so tapping
        // an empty slot in a visible row does nothing. With 2 images, i3 is visible but its size()
        // > 2 test fails.
        i1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 0) {
                    imgClick(0);
                }
            }
        });
        i2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 1) {
                    imgClick(1);
                }
            }
        });
        i3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 2) {
                    imgClick(2);
                }
            }
        });
        i4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 3) {
                    imgClick(3);
                }
            }
        });
        i5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 4) {
                    imgClick(4);
                }
            }
        });
        i6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 5) {
                    imgClick(5);
                }
            }
        });
        i7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 6) {
                    imgClick(6);
                }
            }
        });
        i8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 7) {
                    imgClick(7);
                }
            }
        });
        i9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpress.getImage().size() > 8) {
                    imgClick(8);
                }
            }
        });
        // The header goes in before any adapter exists; the adapter is created only when the first
        // 'comment_list' event arrives.
        mListView.addHeaderView(mHeadView);
        // Both pull-down and load-more defer their request through a Handler; see listener and
        // autoListener.
        mPullLayout.setOnRefreshListener(listener);
        mListView.setOnLoadListener(autoListener);
        // Puts the grid's load state at INIT before the first page is requested. showCommentList
        // restores the same state after every response.
        mListView.finishLoading(AutoPullAbleGridView.INIT);
        // This only sends the request; the rows are drawn when the result comes back on the
        // 'comment_list' channel.
        getCommentList(mCurrentPage);
        mEtComment.setOnKeyListener(onKeyListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Renders each received page using the current mCurrentPage. The page number is therefore
        // the one last requested, not one carried in the event.
        rxManage.on("comment_list", new Action1<Comment1>() {
            @Override
            public void call(Comment1 comment1) {
                showCommentList(comment1.getData(), mCurrentPage, mFlag);
            }
        });
        // Runs after a comment is posted. It empties the input, restores the default hint and
        // leaves reply mode, then reloads from page 1 so the list is replaced. mReplyUid keeps its
        // old value but is ignored while isReply is false.
        rxManage.on("impress_comment", new Action1() {
            @Override
            public void call(Object o) {
                mEtComment.setText("");
                mEtComment.setHint("想说什么？");
                isReply = false;
                mCurrentPage = 1;
                getCommentList(mCurrentPage);
            }
        });
        rxManage.on("to_reply", new Action1<Reply>() {
            @Override
            public void call(Reply reply) {
                // Enters reply mode for the chosen comment. It stores the target uid, shows
                // '@name：' as the hint and raises the soft keyboard on the input, so the next
                // Enter posts a reply.
                isReply = true;
                mReplyUid = reply.getReplyUid();
                mEtComment.setCursorVisible(true);
                mEtComment.setHint("@" + reply.getReplyName() + "：");
                // 获取InputMethodManager,并显示软件盘
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtComment, 0);
            }
        });
    }

    /**
     * On pull-down, waits 2000 ms on a Handler tied to the current thread's looper. It then sets
     * mDownFlag, so the response ends the refresh animation, and fetches page 1 again.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag = true;
                    mCurrentPage = 1;
                    getCommentList(mCurrentPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    /**
     * On load-more at the bottom of the grid, waits 2000 ms, then advances mCurrentPage and
     * requests that page. showCommentList appends the result because the page is above 1; with
     * page 1 shown, the first load asks for page 2.
     */
    AutoPullAbleGridView.OnLoadListener autoListener = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(final AutoPullAbleGridView pullAbleListView) {
            new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    mFlag = true;
                    mCurrentPage++;
                    getCommentList(mCurrentPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    /**
     * Opens the full-screen viewer at the tapped position with the whole image list and plays the
     * from-bottom transition. The cast only succeeds when the list's runtime class is
     * Serializable.
     */
    private void imgClick(int position) {
        Intent intent = new Intent(CommentListActivity.this, ShowImageActivity.class);
        intent.putExtra(ShowImageActivity.INDEX, position);
        intent.putExtra(ShowImageActivity.IMAGES, (Serializable) mImpress.getImage());
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * Acts only on the key-down of Enter; the key-up and all other keys return false and pass
     * through. It hides the keyboard first, then posts the impression uid and id from the intent,
     * the reply uid or 0, and the typed text. Returning true consumes the Enter so the EditText
     * does not handle it too.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                CompareApi.getInstance().impressComment(0, getIntent().getIntExtra(IMPRESS_UID, 0), getIntent().getIntExtra(IMPRESS_ID, 0), isReply ? mReplyUid : 0, mEtComment.getText().toString());
                return true;
            }
            return false;
        }
    };

    /**
     * Sends the page request with the impression id and uid from the intent, each 0 if missing.
     * Nothing is returned here; the result arrives as a 'comment_list' event.
     */
    private void getCommentList(int page) {
        CompareApi.getInstance().commentList(page, getIntent().getIntExtra(IMPRESS_ID, 0), getIntent().getIntExtra(IMPRESS_UID, 0));
    }

    /**
     * Handles every page response. The first response creates the adapter whatever its page. After
     * that, page 1 replaces the items (after a refresh or a new comment) and higher pages append
     * to them.
     */
    private void showCommentList(List<Comment2> list, int page, boolean pullUp) {
        // Ends the pull-down animation only when this response answers a refresh. The flag is
        // cleared so a later load-more response does not call refreshFinish again.
        if (mDownFlag) {
            mDownFlag = false;
            mPullLayout.refreshFinish(0);
        }
        // Both calls run on every response, restoring the grid's load flag and the INIT state
        // first set in initView.
        mListView.setLoadDataFlag(true);
        mListView.finishLoading(AutoPullAbleGridView.INIT);
        if (null == mCommentAdapter) {
            mCommentAdapter = new CommentAdapter(CommentListActivity.this, list);
            mListView.setAdapter(mCommentAdapter);
        } else {
            if (page == 1) {
                mCommentAdapter.setItems(list);
            } else {
                mCommentAdapter.addItems(list);
            }
        }
    }

    /**
     * Bound to the back image by the view binder; it closes this screen.
     */
    @OnClick({R.id.img_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
