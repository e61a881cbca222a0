/*
 * Shows one person's profile as a header, with name, job, company, avatar, like and dislike counts
 * and contact actions, above a pull-able grid of impressions. Intent extras choose the mode:
 * FROM_SEARCH shows a search box whose text is the number looked up on each edit, and otherwise
 * the MOBILE extra is looked up at once. Lookups go out through CompareApi.mirrorIndex, and
 * handlers registered on rxManage by event name refill the header and list, adjust vote counts,
 * switch the follow controls and reload after impression changes. The header view is removed and
 * added back around each refresh. The phone and SMS actions check runtime permission before
 * starting their intents.
 */
package cc.galnonor.compare.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.compare.adapter.ImpressAdapter;
import cc.galnonor.compare.application.MyApplication;
import cc.galnonor.compare.manager.SoftKeyboardStateHelper;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.constant.ConstantCode;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.pojo.MirrorIndex;
import cc.galnonor.sharylibrary.pojo.MyComment;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.util.DialogUtil;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.Util;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * 他的信息
 */
public class YourInfoActivity extends BaseActivity {

    private static final String TAG = YourInfoActivity.class.getSimpleName();

    /**
     * Intent extra keys. FROM_TAB1_OR_TAB2 enables voting, adding impressions and the first follow
     * row. FROM_SEARCH selects search mode. MOBILE is the number to look up, and NAME is the title
     * shown before a profile loads.
     */
    public static String FROM_TAB1_OR_TAB2 = "from_tab1";
    public static String FROM_SEARCH = "from_search";
    public static String MOBILE = "mobile";
    public static String NAME = "name";
    /**
     * Set by the view binder. The plain fields and their counterparts with the 1 suffix are
     * switched together by every handler that changes the follow controls.
     */
    @Bind(R.id.lv_list)
    AutoPullAbleGridView mListView;
    @Bind(R.id.img_menu)
    ImageView mImgMenu;
    @Bind(R.id.tv_follow)
    TextView mTvFollow;
    @Bind(R.id.edit_search)
    EditText mEtSearch;
    @Bind(R.id.img_menu1)
    ImageView mImgMenu1;
    @Bind(R.id.tv_follow1)
    TextView mTvFollow1;
    @Bind(R.id.rl_follow)
    RelativeLayout mRlFollow;
    @Bind(R.id.rl_follow1)
    RelativeLayout mRlFollow1;
    @Bind(R.id.rl_title)
    RelativeLayout mRlTitle;
    @Bind(R.id.ll_title)
    LinearLayout mLlTitle;
    @Bind(R.id.tv_local_name)
    TextView mTvLocalName;
    @Bind(R.id.ll_tip)
    LinearLayout mLlTip;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.edit_comment)
    EditText mEtComment;
    /**
     * Views found inside mHeadView. They exist whether or not the header is currently attached to
     * mListView.
     */
    private TextView mTvNickname;
    private TextView mTvJob;
    private TextView mTvCompany;
    private LinearLayout mLlCallAndSend;
    private LinearLayout mLlCallPhone;
    private LinearLayout mLlSendMessage;
    private LinearLayout mLlHate;
    private LinearLayout mLlLike;
    private TextView mTvHateNum;
    private TextView mTvLikeNum;
    private LinearLayout mLlImpress;
    private TextView mTvImpressNum;
    private TextView mTvImpress;
    private LinearLayout mLlSendEmail;
    /**
     * Created on the first showImpressList call and reused afterwards through setItems.
     */
    private ImpressAdapter mImpressAdapter;
    private List<Impress> mImpressList;
    /**
     * Header of the list. It is removed before each reload and added back only when the list has
     * no header, so at most one copy is attached.
     */
    private View mHeadView;
    /**
     * True once a profile reports a follow or the follow event arrives. click opens the name
     * dialog only while it is false.
     */
    private boolean isFollow = false;

    /**
     * mUserId and mFollowId come from the last loaded profile and go to AddImpressActivity, follow
     * and MenuActivity. mImpressId and mImpressUid are set by to_comment and sent with a reply.
     * mTotal is the album size, and it decides whether the avatar can be opened.
     */
    private int mUserId, mImpressUid, mImpressId, mTotal, mFollowId;
    /**
     * mOriginName is the title currently shown. mAfterName holds the name typed in the follow
     * dialog until the follow event copies it into mOriginName. mGroupName is empty rather than
     * null once a profile has loaded.
     */
    private String mGroupName, mOriginName, mAfterName;
    /**
     * Last search text, set on each edit. The avatar viewer uses it when the MOBILE extra is
     * empty.
     */
    String mSearchMobile;
    /**
     * Set from each loaded profile, false when it has isLike 0. The vote handlers use it to
     * decide whether a vote must also be taken off the opposite count.
     */
    private boolean hasSelect = true;
    /**
     * Current vote as loaded from the profile, then 1 after a like event and 2 after a hate event.
     * Each vote button sends nothing while it already holds that button's value.
     */
    int isLike;
    private ImageView mImgAvatar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_your_info;
    }

    @Override
    public void initView() {
        // Inflated without a parent, so the same view can be added to and removed from mListView
        // as a header again and again.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.view_your_info_head, null);
        mImgAvatar = (ImageView) mHeadView.findViewById(R.id.img_avatar);
        mLlHate = (LinearLayout) mHeadView.findViewById(R.id.ll_hate);
        mLlLike = (LinearLayout) mHeadView.findViewById(R.id.ll_like);
        mLlImpress = (LinearLayout) mHeadView.findViewById(R.id.ll_impress);
        mTvHateNum = (TextView) mHeadView.findViewById(R.id.tv_hate_num);
        mTvLikeNum = (TextView) mHeadView.findViewById(R.id.tv_like_num);
        mTvImpressNum = (TextView) mHeadView.findViewById(R.id.tv_impress_num);
        mTvNickname = (TextView) mHeadView.findViewById(R.id.tv_nickname);
        mTvJob = (TextView) mHeadView.findViewById(R.id.tv_job);
        mTvCompany = (TextView) mHeadView.findViewById(R.id.tv_company);
        mLlCallAndSend = (LinearLayout) mHeadView.findViewById(R.id.ll_call_and_send);
        mLlCallPhone = (LinearLayout) mHeadView.findViewById(R.id.ll_call);
        mLlSendMessage = (LinearLayout) mHeadView.findViewById(R.id.ll_message);
        mLlSendEmail = (LinearLayout) mHeadView.findViewById(R.id.ll_email);
        mTvImpress = (TextView) mHeadView.findViewById(R.id.tv_impress);

        if (getIntent().getBooleanExtra(FROM_SEARCH, false)) {
            mRlTitle.setVisibility(View.GONE);
            mLlTitle.setVisibility(View.VISIBLE);
            // Waits 200 ms before asking for the keyboard on the search box. The task runs on the
            // timer's own thread and cancels the timer after its single run, so the thread ends.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) mEtSearch.getContext().getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEtSearch, 0);
                    timer.cancel();
                }
            }, 200);
            // From here on, every edit of the search text starts a new lookup through
            // EditChangedListener.
            mEtSearch.addTextChangedListener(new EditChangedListener());
        } else {
            mRlTitle.setVisibility(View.VISIBLE);
            mLlTitle.setVisibility(View.GONE);

            // Removing the header first and adding it back later under the zero-count check keeps
            // exactly one header attached.
            mListView.removeHeaderView(mHeadView);
            // The NAME extra stays as the title until a profile replaces it with its remarks,
            // mobile name or nickname.
            mTvLocalName.setText(getIntent().getStringExtra(NAME));
            // The number is read at click time: the MOBILE extra, or the search text when that
            // extra is empty.
            mLlCallPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                }
            });
            mLlSendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSMS(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                }
            });
            // The counts start as "0" so the header shows numbers before a profile arrives. The
            // vote handlers later parse these texts back into integers.
            mTvHateNum.setText("0");
            mTvLikeNum.setText("0");
            mTvImpressNum.setText("0");
            mTvImpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding an impression is offered only when the screen was opened from a tab.
                    if (getIntent().getBooleanExtra(FROM_TAB1_OR_TAB2, false)) {
                        Intent intent = new Intent(YourInfoActivity.this, AddImpressActivity.class);
                        intent.putExtra(AddImpressActivity.UID, mUserId);
                        startActivity(intent);
                    }
                }
            });
            if (mListView.getHeaderViewsCount() == 0) {
                mListView.addHeaderView(mHeadView);
            }
            // An empty list gives the adapter its first data and, in tab mode, shows the empty tip
            // until real impressions arrive.
            mImpressList = new ArrayList<>();
            showImpressList(mImpressList);

            // Requests the profile for the MOBILE extra.
            CompareApi.getInstance().mirrorIndex(1, getIntent().getStringExtra(MOBILE));

        }
        // Enter in the comment box sends the reply (see onKeyListener).
        mEtComment.setOnKeyListener(onKeyListener);
        // The reply bar starts at zero height. to_comment opens it.
        bottomShow(false);
        // Watches the ll_layout view so that closing the keyboard collapses the reply bar and
        // discards any unsent text.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.ll_layout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                bottomShow(false);
                mEtComment.setText("");
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        // Rebuilds the header from a loaded profile. The title prefers remarks, then mobile name,
        // then nickname: with empty remarks and mobile name "Ann", it shows "Ann". That text
        // becomes mOriginName, which prefills the follow dialog and is passed to MenuActivity.
        rxManage.on("mirror_index", new Action1<MirrorIndex>() {
            @Override
            public void call(final MirrorIndex data) {
                if (!Util.isEmpty(data.getUserInfo().getRemarks())) {
                    mTvLocalName.setText(data.getUserInfo().getRemarks());
                } else if (!Util.isEmpty(data.getUserInfo().getMobileName())) {
                    mTvLocalName.setText(data.getUserInfo().getMobileName());
                } else {
                    mTvLocalName.setText(data.getUserInfo().getNickname());
                }
                mOriginName = mTvLocalName.getText().toString();
                mFollowId = data.getUserInfo().getFollowId();
                mGroupName = Util.isEmpty(data.getUserInfo().getGroupName()) ? "" : data.getUserInfo().getGroupName();

                // Each text row is as wide as the screen minus 24 dp and collapses to height 0
                // when its value is empty, so a missing nickname, job or company leaves no gap.
                // For example, a 1080 px screen at 3x density gives rows 1080 − 72 = 1008 px wide.
                int width = Util.getScreenWidth(YourInfoActivity.this) - Util.dp2Px(YourInfoActivity.this, 24);
                ViewGroup.LayoutParams params = mTvNickname.getLayoutParams();
                params.width = width;
                params.height = Util.isEmpty(data.getUserInfo().getNickname()) ? Util.dp2Px(YourInfoActivity.this, 0) : Util.dp2Px(YourInfoActivity.this, 36);
                mTvNickname.setLayoutParams(params);
                mTvNickname.setText(data.getUserInfo().getNickname());
                ViewGroup.LayoutParams params1 = mTvJob.getLayoutParams();
                params1.width = width;
                params1.height = Util.isEmpty(data.getUserInfo().getPosition()) ? Util.dp2Px(YourInfoActivity.this, 0) : Util.dp2Px(YourInfoActivity.this, 26);
                mTvJob.setLayoutParams(params1);
                mTvJob.setText(Util.isEmpty(data.getUserInfo().getPosition()) ? "" : data.getUserInfo().getPosition());
                ViewGroup.LayoutParams params2 = mTvCompany.getLayoutParams();
                params2.width = width;
                params2.height = Util.isEmpty(data.getUserInfo().getCompany()) ? Util.dp2Px(YourInfoActivity.this, 0) : Util.dp2Px(YourInfoActivity.this, 26);
                mTvCompany.setLayoutParams(params2);
                mTvCompany.setText(Util.isEmpty(data.getUserInfo().getCompany()) ? "" : data.getUserInfo().getCompany());

                mUserId = data.getUserInfo().getUid();
                // The avatar is loaded and made tappable only when the album list is non-empty.
                // Otherwise a placeholder is shown and no listener is set here.
                mTotal = data.getUserInfo().getAlbumList().size();
                if (mTotal == 0) {
                    mImgAvatar.setImageResource(R.mipmap.nopic);
                } else {
                    ImageLoadUtil.loadServiceRoundImg(mImgAvatar, data.getUserInfo().getAvatar(), 0);
                    mImgAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer gets the MOBILE extra, or the last search text in search
                            // mode.
                            Intent intent = new Intent(YourInfoActivity.this, ShowAvatarActivity.class);
                            if (!Util.isEmpty(getIntent().getStringExtra(MOBILE))) {
                                intent.putExtra(ShowAvatarActivity.MOBILE, getIntent().getStringExtra(MOBILE));
                            } else {
                                intent.putExtra(ShowAvatarActivity.MOBILE, mSearchMobile);
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        }
                    });
                }

                // Colours follow isLike: like count red for 1, hate count red for 2. Both counts
                // stay black for 0, the one value that leaves hasSelect false.
                isLike = data.getUserInfo().getIsLike();
                hasSelect = isLike != 0;
                switch (isLike) {
                    case 0:
                        mTvHateNum.setTextColor(getResources().getColor(R.color.black));
                        mTvLikeNum.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        mTvHateNum.setTextColor(getResources().getColor(R.color.black));
                        mTvLikeNum.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        mTvHateNum.setTextColor(getResources().getColor(R.color.red));
                        mTvLikeNum.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                // The dislike count is contrast minus like: contrast 10 and like 7 show 3 dislikes
                // and 7 likes.
                mTvHateNum.setText("" + (data.getUserInfo().getContrast() - data.getUserInfo().getLike()));
                mTvLikeNum.setText("" + data.getUserInfo().getLike());
                mTvImpressNum.setText("" + data.getImpressList().size());

                // Votes are sent only in tab mode and only when they change the current vote.
                // mirrorScore gets 2 as its second argument for dislike and 1 for like.
                mLlHate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getIntent().getBooleanExtra(FROM_TAB1_OR_TAB2, false)) {
                            if (isLike != 2) {
                                CompareApi.getInstance().mirrorScore(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE), 2, 1);
                            }
                        }
                    }
                });
                mLlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getIntent().getBooleanExtra(FROM_TAB1_OR_TAB2, false)) {
                            if (isLike != 1) {
                                CompareApi.getInstance().mirrorScore(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE), 1, 1);
                            }
                        }
                    }
                });
                mLlImpress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getIntent().getBooleanExtra(FROM_TAB1_OR_TAB2, false)) {
                            Intent intent = new Intent(YourInfoActivity.this, AddImpressActivity.class);
                            intent.putExtra(AddImpressActivity.UID, mUserId);
                            startActivity(intent);
                        }
                    }
                });
                // These listeners replace the ones set in initView and still read the number
                // afresh on each click.
                mLlCallPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                    }
                });
                mLlSendMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSMS(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                    }
                });
                // The email action is shown only when the profile has an address, and it is hidden
                // again when a later profile has none.
                if (!Util.isEmpty(data.getUserInfo().getEmail())) {
                    mLlSendEmail.setVisibility(View.VISIBLE);
                    mLlSendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendEmail(data.getUserInfo().getEmail());
                        }
                    });
                }else{
                    mLlSendEmail.setVisibility(View.GONE);
                }

                // The second follow row shows whenever a profile loads. Outside tab mode, the
                // first follow row and the call-and-message block are hidden.
                mRlFollow1.setVisibility(View.VISIBLE);
                if (!getIntent().getBooleanExtra(FROM_TAB1_OR_TAB2, false)) {
                    mRlFollow.setVisibility(View.GONE);
                    mLlCallAndSend.setVisibility(View.GONE);
                }
                // isFollow 0 shows the follow texts. Any other value shows the menu icons and
                // marks the person as followed.
                if (data.getUserInfo().getIsFollow() == 0) {
                    mTvFollow.setVisibility(View.VISIBLE);
                    mImgMenu.setVisibility(View.GONE);
                    mTvFollow1.setVisibility(View.VISIBLE);
                    mImgMenu1.setVisibility(View.GONE);
                    isFollow = false;
                } else {
                    mTvFollow.setVisibility(View.GONE);
                    mImgMenu.setVisibility(View.VISIBLE);
                    mTvFollow1.setVisibility(View.GONE);
                    mImgMenu1.setVisibility(View.VISIBLE);
                    isFollow = true;
                }
                // The header may have been removed before this reload, so it is added back once
                // before the list refresh.
                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.addHeaderView(mHeadView);
                }
                mImpressList = data.getImpressList();
                showImpressList(mImpressList);
            }
        });
        // Updates the shown counts without a reload. With an earlier vote (hasSelect), one vote
        // moves from dislike to like: 3 and 7 become 2 and 8. With no earlier vote, only the like
        // count rises. hasSelect then stays true, so a later switch moves a vote back.
        rxManage.on("mirror_score_like", new Action1() {
            @Override
            public void call(Object data) {
                isLike = 1;
                mTvHateNum.setTextColor(getResources().getColor(R.color.black));
                mTvLikeNum.setTextColor(getResources().getColor(R.color.red));
                if (hasSelect) {
                    mTvHateNum.setText("" + (Integer.parseInt(mTvHateNum.getText().toString()) - 1));
                    mTvLikeNum.setText("" + (Integer.parseInt(mTvLikeNum.getText().toString()) + 1));
                } else {
                    mTvLikeNum.setText("" + (Integer.parseInt(mTvLikeNum.getText().toString()) + 1));
                }
                hasSelect = true;

                ToastUtil.toast(YourInfoActivity.this, "喜欢成功！");
            }
        });
        // Mirror of the like handler. With an earlier vote, dislikes rise and likes fall by one,
        // for example 2 and 8 become 3 and 7. With none, only dislikes rise.
        rxManage.on("mirror_score_hate", new Action1() {
            @Override
            public void call(Object data) {
                isLike = 2;
                mTvHateNum.setTextColor(getResources().getColor(R.color.red));
                mTvLikeNum.setTextColor(getResources().getColor(R.color.black));
                if (hasSelect) {
                    mTvHateNum.setText("" + (Integer.parseInt(mTvHateNum.getText().toString()) + 1));
                    mTvLikeNum.setText("" + (Integer.parseInt(mTvLikeNum.getText().toString()) - 1));
                } else {
                    mTvHateNum.setText("" + (Integer.parseInt(mTvHateNum.getText().toString()) + 1));
                }
                hasSelect = true;

                ToastUtil.toast(YourInfoActivity.this, "不喜欢成功！");
            }
        });

        // The name typed in the follow dialog becomes the title and the new mOriginName. The reply
        // text is shown as the toast, and the follow texts give way to the menu icons.
        rxManage.on("follow", new Action1() {
            @Override
            public void call(Object data) {
                mOriginName = mAfterName;
                mTvLocalName.setText(mOriginName);
                ToastUtil.toast(YourInfoActivity.this, data.toString());
                //刷新
                mTvFollow.setVisibility(View.GONE);
                mImgMenu.setVisibility(View.VISIBLE);
                mTvFollow1.setVisibility(View.GONE);
                mImgMenu1.setVisibility(View.VISIBLE);
                isFollow = true;
            }
        });
        // After a deletion, the header is dropped and the profile is requested again, using MOBILE
        // or else the search text.
        rxManage.on("delete_impress", new Action1() {
            @Override
            public void call(Object data) {
                ToastUtil.toast(YourInfoActivity.this, "印象删除成功！");
                mListView.removeHeaderView(mHeadView);
                CompareApi.getInstance().mirrorIndex(1, Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
            }
        });
        // data 1 means a praise was added and 2 means one was withdrawn. Any other value skips the
        // toast but still reloads the profile.
        rxManage.on("all_impress_praise1", new Action1<Integer>() {
            @Override
            public void call(Integer data) {
                if (data == 1) {
                    ToastUtil.toast(YourInfoActivity.this, "点赞成功！");
                } else if (data == 2) {
                    ToastUtil.toast(YourInfoActivity.this, "取消点赞成功！");
                }
                mListView.removeHeaderView(mHeadView);
                CompareApi.getInstance().mirrorIndex(1, Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
            }
        });
        // Remembers which impression and author the reply is for and opens the reply bar. It then
        // focuses the box with the cursor at the trimmed text length and raises the keyboard after
        // 200 ms through a one-shot timer.
        rxManage.on("to_comment", new Action1<MyComment>() {
            @Override
            public void call(MyComment data) {
                mImpressId = data.getImpressId();
                mImpressUid = data.getImpressUid();
                bottomShow(true);
                mEtComment.requestFocus();//获取焦点
                mEtComment.setSelection(mEtComment.getText().toString().trim().length());
                mEtComment.setCursorVisible(true);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) MyApplication.getMyApplicationInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(mEtComment, 0);
                        }
                        timer.cancel();
                    }
                }, 200);
            }
        });
        // The bar is collapsed and the text cleared before the reload, so the next reply starts
        // empty.
        rxManage.on("impress_comment1", new Action1() {
            @Override
            public void call(Object data) {
                ToastUtil.toast(YourInfoActivity.this, "回复成功！");
                bottomShow(false);
                mEtComment.setText("");
                mListView.removeHeaderView(mHeadView);
                CompareApi.getInstance().mirrorIndex(1, Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.img_back, R.id.tv_follow, R.id.img_menu, R.id.img_back1, R.id.tv_follow1, R.id.img_menu1})
    public void click(View view) {
        // One handler serves both title rows, because the view binder routes all six ids here.
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.img_back1:
                finish();
                break;
            case R.id.tv_follow:
            case R.id.tv_follow1:
                // Follow opens the name dialog, prefilled with the current title, only while not
                // following. The typed name waits in mAfterName until the follow event arrives.
                if (!isFollow) {
                    DialogUtil.nicknameDialog(YourInfoActivity.this, "请输入备注姓名", mOriginName, new DialogUtil.OnResultListener() {
                        @Override
                        public void onOk(String... params) {
                            mAfterName = params[0];
                            CompareApi.getInstance().follow(mUserId, params[0]);
                        }
                    });
                }
                break;
            case R.id.img_menu:
            case R.id.img_menu1:
                // The menu gets the ids, group and name from the last loaded profile. Before any
                // profile loads, these are 0, 0, null and null.
                Intent intent = new Intent(YourInfoActivity.this, MenuActivity.class);
                intent.putExtra(MenuActivity.UID, mUserId);
                intent.putExtra(MenuActivity.FOLLOW_ID, mFollowId);
                intent.putExtra(MenuActivity.GROUP_NAME, mGroupName);
                intent.putExtra(MenuActivity.NAME, mOriginName);
                startActivity(intent);
                break;
        }
    }

    private void showImpressList(List<Impress> list) {
        // The empty tip is shown or hidden only in tab mode outside search. In any other mode its
        // visibility is left as it was.
        if (getIntent().getBooleanExtra(FROM_TAB1_OR_TAB2, false) && !getIntent().getBooleanExtra(FROM_SEARCH, false)) {
            if (list.size() == 0) {
                mLlTip.setVisibility(View.VISIBLE);
            } else {
                mLlTip.setVisibility(View.GONE);
            }
        }
        // The adapter is built once, with the MOBILE extra. Later calls only replace its items
        // through setItems.
        if (mImpressAdapter == null) {
            mImpressAdapter = new ImpressAdapter(YourInfoActivity.this, list, getIntent().getStringExtra(MOBILE));
            mListView.setAdapter(mImpressAdapter);
        } else {
            mImpressAdapter.setItems(list);
        }
    }

    /**
     * Starts a fresh lookup on every change of the search text.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged reads the number from temp, saved in beforeTextChanged, and not
            // from its own argument.
            mSearchMobile = temp.toString();
            mListView.removeHeaderView(mHeadView);
            mLlCallPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                }
            });
            mLlSendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSMS(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                }
            });
            // Each keystroke resets the header to zeros and an empty list before the lookup, so
            // the previous person's data does not stay on screen while the new lookup runs.
            mTvHateNum.setText("0");
            mTvLikeNum.setText("0");
            mTvImpressNum.setText("0");

            if (mListView.getHeaderViewsCount() == 0) {
                mListView.addHeaderView(mHeadView);
            }

            mImpressList = new ArrayList<>();
            showImpressList(mImpressList);
            // One profile request is sent per edit, with the current search text.
            CompareApi.getInstance().mirrorIndex(1, temp.toString());

        }
    }

    /**
     * From Marshmallow on, CALL_PHONE is checked at run time. Without it the request goes out
     * under REQUEST_CODE_OF_CALL and the call is placed from getCallYes. Older versions grant it
     * at install, so the call starts directly.
     */
    final void callPhone(final String mobile) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AndPermission.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                // ACTION_CALL with a tel: URI dials at once instead of opening the dialler.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                startActivity(intent);
            } else {
                AndPermission.with(this)
                        .requestCode(ConstantCode.REQUEST_CODE_OF_CALL)
                        .callback(this)
                        .permission(Manifest.permission.CALL_PHONE)
                        .start();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            startActivity(intent);
        }
    }

    /**
     * Shows or hides the reply bar only through its height: 45 dp when shown, 0 when hidden, and
     * always the full screen width. Its visibility is never changed.
     */
    private void bottomShow(boolean show) {
        int width = Util.getScreenWidth(this);
        ViewGroup.LayoutParams params = mRlBottom.getLayoutParams();
        params.width = width;
        params.height = show ? Util.dp2Px(this, 45) : Util.dp2Px(this, 0);
        mRlBottom.setLayoutParams(params);

    }

    /**
     * Same flow as callPhone, using SEND_SMS and REQUEST_CODE_OF_SMS, answered by getSMSYes and
     * getSMSNo.
     */
    final void sendSMS(final String mobile) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AndPermission.hasPermission(this, Manifest.permission.SEND_SMS)) {
                // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number.
                // Nothing is sent from here.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:" + mobile));
                startActivity(intent);
            } else {
                AndPermission.with(this)
                        .requestCode(ConstantCode.REQUEST_CODE_OF_SMS)
                        .callback(this)
                        .permission(Manifest.permission.SEND_SMS)
                        .start();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + mobile));
            startActivity(intent);
        }
    }

    /**
     * Opens a chooser of apps that handle mailto: for the address, with empty subject and body.
     * Unlike calls and messages, no runtime permission is checked.
     */
    final void sendEmail(String email){
        Uri uri = Uri.parse("mailto:"+email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, ""); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, ""); // 正文
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * Only the key-down of Enter is consumed. It hides the keyboard when the input method is
     * active and sends mEtComment's text as a reply to the impression set by to_comment. Any other
     * key returns false, so the field handles it normally.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                //发起请求
                CompareApi.getInstance().impressComment(1, mImpressUid, mImpressId, 0, mEtComment.getText().toString());
                flag = true;
            }
            return flag;
        }
    };

    /**
     * Runs when REQUEST_CODE_OF_CALL is granted and places the call to the number callPhone was
     * given: the MOBILE extra, or the search text in search mode.
     */
    @PermissionYes(ConstantCode.REQUEST_CODE_OF_CALL)
    private void getCallYes(List<String> grantedPermissions) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE))));
        startActivity(intent);
    }

    /**
     * Only when the user has chosen never to be asked again, this opens the library's settings
     * dialog under the same request code. A plain denial does nothing.
     */
    @PermissionNo(ConstantCode.REQUEST_CODE_OF_CALL)
    private void getCallNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, ConstantCode.REQUEST_CODE_OF_CALL)
                    .show();
        }
    }

    /**
     * Builds the smsto: address the same way sendSMS's callers do: the MOBILE extra, or the search
     * text when that extra is empty.
     */
    @PermissionYes(ConstantCode.REQUEST_CODE_OF_SMS)
    private void getSMSYes(List<String> grantedPermissions) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + (Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE))));
        startActivity(intent);
    }

    @PermissionNo(ConstantCode.REQUEST_CODE_OF_SMS)
    private void getSMSNo(List<String> deniedPermissions) {
        // Only a permanent denial of SEND_SMS opens the settings dialog. A plain denial does
        // nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, ConstantCode.REQUEST_CODE_OF_SMS)
                    .show();
        }
    }

    /**
     * On return to this screen outside search mode, resets the title, counts, header and list,
     * then requests the MOBILE profile again, so the data is current after any screen opened from
     * here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!getIntent().getBooleanExtra(FROM_SEARCH, false)) {
            mListView.removeHeaderView(mHeadView);
            mTvLocalName.setText(getIntent().getStringExtra(NAME));
            mLlCallPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                }
            });
            mLlSendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSMS(Util.isEmpty(getIntent().getStringExtra(MOBILE)) ? mEtSearch.getText().toString() : getIntent().getStringExtra(MOBILE));
                }
            });
            mTvHateNum.setText("0");
            mTvLikeNum.setText("0");
            mTvImpressNum.setText("0");

            if (mListView.getHeaderViewsCount() == 0) {
                mListView.addHeaderView(mHeadView);
            }

            mImpressList = new ArrayList<>();
            showImpressList(mImpressList);

            CompareApi.getInstance().mirrorIndex(1, getIntent().getStringExtra(MOBILE));

        }
    }
}
