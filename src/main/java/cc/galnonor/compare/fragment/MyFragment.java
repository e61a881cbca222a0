/*
 * Shows the profile of the account stored in UserPreference under "account": a header with avatar,
 * like and dislike counts, nickname, job and company sits above a grid of impressions, and a
 * bottom comment bar is used for replying. Setup waits for the first onChangeFragment call, which
 * inflates the header and registers rxManage handlers for named events. Each handler either
 * updates views directly or detaches the header and calls CompareApi.mirrorIndex again. The
 * "mirror_index2" handler rebuilds the header and list and re-attaches the header only when none
 * is present. State such as isLike, hasSelect and the cached profile values is shared by these
 * handlers, the click handlers and onResume.
 */
package cc.galnonor.compare.fragment;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.SettingActivity;
import cc.galnonor.compare.activity.ShowAvatarActivity;
import cc.galnonor.compare.adapter.ImpressAdapter;
import cc.galnonor.compare.application.MyApplication;
import cc.galnonor.compare.manager.SoftKeyboardStateHelper;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseFragment;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.pojo.MirrorIndex;
import cc.galnonor.sharylibrary.pojo.MyComment;
import cc.galnonor.sharylibrary.pojo.MyInfo;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;
import cc.galnonor.sharylibrary.util.DialogUtil;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.UserPreference;
import cc.galnonor.sharylibrary.util.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class MyFragment extends BaseFragment {

    private static final String TAG = "MyFragment";

    @Bind(R.id.refresh_view)
    AutoPullToRefreshLayout mPullLayout;
    @Bind(R.id.lv_list)
    AutoPullAbleGridView mListView;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.edit_comment)
    EditText mEtComment;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;

    private BaseActivity mBaseActivity;

    private View mHeadView;
    private ImageView mImgAvatar;
    private TextView mTvHateNum;
    private TextView mTvLikeNum;
    private TextView mTvImpressNum;
    private TextView mTvNickname;
    private TextView mTvJob;
    private TextView mTvCompany;

    private LinearLayout mLlLike;
    private LinearLayout mLlHate;

    private ImpressAdapter mImpressAdapter;

    /**
     * -1 means the lazy setup has not run yet; after that it keeps the first position passed to
     * onChangeFragment.
     */
    private int mPosition = -1;
    /**
     * Mirrors the server's isLike: 0 means no choice yet, 1 means liked, 2 means disliked. It
     * gates the like and hate taps and is updated by the score handlers.
     */
    private int isLike;
    private int mImpressId;
    private int mImpressUid;
    /**
     * Set by pull-to-refresh so that showImpressList knows it must end the refresh animation.
     */
    boolean mDownFlag = false;
    /**
     * Becomes true once the header has been filled, which lets onResume reload the page.
     */
    private boolean hasLoadHeadView = false;
    /**
     * Tells the score handlers whether a previous choice has to be moved from the other counter or
     * only added.
     */
    private boolean hasSelect = true;         //判断是否已经选择了喜欢或者不喜欢

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView() {
    }

    /**
     * Defers all view and data setup to the first call; later calls with any position skip it
     * because mPosition is no longer -1.
     */
    @Override
    public void onChangeFragment(int position) {
        super.onChangeFragment(position);
        if (mPosition == -1) {
            mPosition = position;
            initViewDelayedLoading();
        }
    }

    private void initViewDelayedLoading() {
        mBaseActivity = (BaseActivity) getActivity();
        // 初始化列表头部
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_info_head, null);
        mImgAvatar = (ImageView) mHeadView.findViewById(R.id.img_avatar);
        mTvHateNum = (TextView) mHeadView.findViewById(R.id.tv_hate_num);
        mTvLikeNum = (TextView) mHeadView.findViewById(R.id.tv_like_num);
        mTvImpressNum = (TextView) mHeadView.findViewById(R.id.tv_impress_num);
        mTvNickname = (TextView) mHeadView.findViewById(R.id.tv_nickname);
        mTvJob = (TextView) mHeadView.findViewById(R.id.tv_job);
        mTvCompany = (TextView) mHeadView.findViewById(R.id.tv_company);
        mLlLike = (LinearLayout) mHeadView.findViewById(R.id.ll_like);
        mLlHate = (LinearLayout) mHeadView.findViewById(R.id.ll_hate);

        mPullLayout.setOnRefreshListener(listener);

        CompareApi.getInstance().mirrorIndex(3, UserPreference.getString("account", ""));
        mEtComment.setOnKeyListener(onKeyListener);
        bottomShow(false);

        // Keyboard state is tracked on the activity's ll_layout view. Opening posts 1 on
        // "tab_host" and closing posts 2, so the host can react to each state. Closing also hides
        // the comment bar and discards any unsent text.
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

    private void initDataDelayedLoading() {
        mBaseActivity.rxManage.on("mirror_index2", new Action1<MirrorIndex>() {
            @Override
            public void call(MirrorIndex mirrorIndex) {

                // Values other than 0, 1 or 2 leave both colours and hasSelect unchanged.
                isLike = mirrorIndex.getUserInfo().getIsLike();
                switch (isLike) {
                    case 0:
                        hasSelect = false;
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

                // The dislike count is derived as contrast minus likes; for example, contrast 10
                // and like 7 display 3.
                mTvHateNum.setText(mirrorIndex.getUserInfo().getContrast() - mirrorIndex.getUserInfo().getLike() + "");
                mTvLikeNum.setText(mirrorIndex.getUserInfo().getLike() + "");

                hasLoadHeadView = true;

                mAvatar = mirrorIndex.getUserInfo().getAvatar();
                mNickname = mirrorIndex.getUserInfo().getNickname();

                //设置昵称的宽高
                int width = Util.getScreenWidth(getActivity()) - Util.dp2Px(getActivity(), 24);
                ViewGroup.LayoutParams params = mTvNickname.getLayoutParams();
                params.width = width;
                // An empty value collapses its view to 0dp height instead of hiding it. The
                // nickname uses 36dp and job and company use 26dp.
                params.height = Util.isEmpty(mirrorIndex.getUserInfo().getNickname()) ? Util.dp2Px(getActivity(), 0) : Util.dp2Px(getActivity(), 36);
                mTvNickname.setLayoutParams(params);
                mTvNickname.setText(mirrorIndex.getUserInfo().getNickname());

                //设置岗位和公司的宽度
                ViewGroup.LayoutParams paramsJob = mTvJob.getLayoutParams();
                paramsJob.width = width;
                paramsJob.height = Util.isEmpty(mirrorIndex.getUserInfo().getPosition()) ? Util.dp2Px(getActivity(), 0) : Util.dp2Px(getActivity(), 26);
                mTvJob.setLayoutParams(paramsJob);
                mTvJob.setText(Util.isEmpty(mirrorIndex.getUserInfo().getPosition()) ? "" : mirrorIndex.getUserInfo().getPosition());
                ViewGroup.LayoutParams paramsCompany = mTvCompany.getLayoutParams();
                paramsCompany.width = width;
                paramsCompany.height = Util.isEmpty(mirrorIndex.getUserInfo().getCompany()) ? Util.dp2Px(getActivity(), 0) : Util.dp2Px(getActivity(), 26);
                mTvCompany.setLayoutParams(paramsCompany);
                mTvCompany.setText(Util.isEmpty(mirrorIndex.getUserInfo().getCompany()) ? "" : mirrorIndex.getUserInfo().getCompany());

                mTotal = mirrorIndex.getUserInfo().getAlbumList().size();
                // With no album images, the placeholder is shown and no click listener is set
                // here. Otherwise the round avatar loads and a tap opens ShowAvatarActivity in
                // "my" mode for this account.
                if (mTotal == 0) {
                    mImgAvatar.setImageResource(R.mipmap.nopic);
                } else {
                    ImageLoadUtil.loadServiceRoundImg(mImgAvatar, mirrorIndex.getUserInfo().getAvatar(), 0);
                    mImgAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ShowAvatarActivity.class);
                            intent.putExtra(ShowAvatarActivity.MOBILE, UserPreference.getString("account", ""));
                            intent.putExtra(ShowAvatarActivity.IS_MY, true);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        }
                    });
                }

                mTvHateNum.setText(mirrorIndex.getUserInfo().getContrast() - mirrorIndex.getUserInfo().getLike() + "");
                mTvLikeNum.setText(mirrorIndex.getUserInfo().getLike() + "");
                mTvImpressNum.setText(mirrorIndex.getImpressList().size() + "");

                // Tapping the current choice again sends nothing; only a change is sent to
                // mirrorScore, with 1 for like and 2 for dislike.
                mLlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLike != 1) {
                            CompareApi.getInstance().mirrorScore(UserPreference.getString("account", ""), 1, 2);
                        }
                    }
                });

                mLlHate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLike != 2) {
                            CompareApi.getInstance().mirrorScore(UserPreference.getString("account", ""), 2, 2);
                        }
                    }
                });

                // Refresh paths may or may not detach the header first, and this check keeps the
                // grid from ever holding it twice.
                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.addHeaderView(mHeadView);
                }

                mImpressList = mirrorIndex.getImpressList();
                showImpressList(mImpressList);

                // The profile details are requested after every page load, and the "my_info"
                // handler caches them.
                CompareApi.getInstance().userInfo();
            }
        });

        mBaseActivity.rxManage.on("mirror_score_like2", new Action1<Object>() {
            @Override
            public void call(Object o) {
                isLike = 1;
                mTvHateNum.setTextColor(getResources().getColor(R.color.black));
                mTvLikeNum.setTextColor(getResources().getColor(R.color.red));
                // The counters are updated locally by parsing the displayed text, so both
                // TextViews must hold integers. With a previous choice, one count moves from
                // dislike to like, so like 7 and dislike 3 become 8 and 2. Without one, only likes
                // go up by one.
                if (hasSelect) {
                    mTvHateNum.setText(Integer.parseInt(mTvHateNum.getText().toString()) - 1 + "");
                    mTvLikeNum.setText(Integer.parseInt(mTvLikeNum.getText().toString()) + 1 + "");
                } else {
                    mTvLikeNum.setText(Integer.parseInt(mTvLikeNum.getText().toString()) + 1 + "");
                }
                hasSelect = true;
                ToastUtil.toast(getActivity(), "喜欢成功！");
            }
        });

        mBaseActivity.rxManage.on("mirror_score_hate2", new Action1<Object>() {
            @Override
            public void call(Object o) {
                isLike = 2;
                mTvHateNum.setTextColor(getResources().getColor(R.color.red));
                mTvLikeNum.setTextColor(getResources().getColor(R.color.black));
                // This mirrors the like handler: an existing choice moves one count from like to
                // dislike, and a first choice only adds a dislike.
                if (hasSelect) {
                    mTvHateNum.setText(Integer.parseInt(mTvHateNum.getText().toString()) + 1 + "");
                    mTvLikeNum.setText(Integer.parseInt(mTvLikeNum.getText().toString()) - 1 + "");
                } else {
                    mTvHateNum.setText(Integer.parseInt(mTvHateNum.getText().toString()) + 1 + "");
                }
                hasSelect = true;
                ToastUtil.toast(getActivity(), "不喜欢成功！");
            }
        });

        mBaseActivity.rxManage.on("delete_impress", new Action1<Object>() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(getActivity(), "印象删除成功！");
                // The header is detached before reloading so that the "mirror_index2" handler
                // re-adds it with fresh data. The same pattern is used after a reply, after a
                // praise change and in onResume.
                mListView.removeHeaderView(mHeadView);
                CompareApi.getInstance().mirrorIndex(3, UserPreference.getString("account", ""));
            }
        });

        mBaseActivity.rxManage.on("my_info", new Action1<MyInfo>() {
            @Override
            public void call(MyInfo myInfo) {
                // These cached values feed the star dialog and the settings screen, because the
                // header views do not hold sex, win rate or birthday.
                mSex = myInfo.getSex();
                mWinRate = myInfo.getWinRate();
                mPraise = myInfo.getLike();
                mContrast = myInfo.getContrast();
                mBirthday = myInfo.getBirthday();

                // The dialog opens automatically only for the first profile received; later ones
                // just refresh the cache.
                if (needDialog) {
                    DialogUtil.mainDialog(getActivity(), mAvatar, mNickname, mWinRate, mPraise, mSex, mContrast);
                    needDialog = false;
                }

                // Missing email, job or company values are stored as "" rather than being left out
                // of the preferences.
                UserPreference.putString("email", Util.isEmpty(myInfo.getEmail()) ? "" : myInfo.getEmail());
                UserPreference.putString("job", Util.isEmpty(myInfo.getPosition()) ? "" : myInfo.getPosition());
                UserPreference.putString("company", Util.isEmpty(myInfo.getCompany()) ? "" : myInfo.getCompany());
            }
        });

        //显示底部评论框
        mBaseActivity.rxManage.on("to_comment", new Action1<MyComment>() {
            @Override
            public void call(final MyComment myComment) {
                // The impression id and its uid are kept until Enter is pressed, since the reply
                // is sent from onKeyListener and not from here.
                mImpressId = myComment.getImpressId();
                mImpressUid = myComment.getImpressUid();

                bottomShow(true);
                mEtComment.requestFocus();
                // The cursor is placed at the length of the trimmed text. Trailing spaces
                // therefore sit after the cursor.
                mEtComment.setSelection(mEtComment.getText().toString().trim().length());
                mEtComment.setCursorVisible(true);
                Timer timer = new Timer();
                // The keyboard is shown 200ms later on the Timer's thread, giving the bar time to
                // expand and take focus. cancel ends that thread after this single run.
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) MyApplication.getMyApplicationInstance()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.showSoftInput(mEtComment, 0);
                        }
                        timer.cancel();
                    }
                }, 200);
            }
        });

        //评论成功后刷新
        mBaseActivity.rxManage.on("impress_comment2", new Action1<Object>() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(getActivity(), "回复成功！");
                bottomShow(false);
                mEtComment.setText("");
                mListView.removeHeaderView(mHeadView);
                CompareApi.getInstance().mirrorIndex(3, UserPreference.getString("account", ""));
            }
        });

        //点赞或者取消点赞
        mBaseActivity.rxManage.on("all_impress_praise1", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                // Code 1 means praised and 2 means praise removed. Any other value shows no toast
                // but still reloads.
                if (i == 1) {
                    ToastUtil.toast(getActivity(), "点赞成功！");
                } else if (i == 2) {
                    ToastUtil.toast(getActivity(), "取消点赞成功！");
                }
                mListView.removeHeaderView(mHeadView);
                CompareApi.getInstance().mirrorIndex(3, UserPreference.getString("account", ""));
            }
        });

        mBaseActivity.rxManage.on("tab4_update", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // This scrolls to the first item below the header and reloads without detaching
                // the header; the header-count check stops a duplicate.
                mListView.setSelectionAfterHeaderView();
                CompareApi.getInstance().mirrorIndex(3, UserPreference.getString("account", ""));
            }
        });
    }

    /**
     * The bar is shown or hidden by setting its height to 45dp or 0dp, always at full screen
     * width, rather than by changing its visibility.
     */
    private void bottomShow(boolean isShow) {
        int width = Util.getScreenWidth(getActivity());
        ViewGroup.LayoutParams params = mRlBottom.getLayoutParams();
        params.width = width;
        params.height = isShow ? Util.dp2Px(getActivity(), 45) : Util.dp2Px(getActivity(), 0);
        mRlBottom.setLayoutParams(params);
    }

    private AutoPullToRefreshLayout.OnRefreshListener listener = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(AutoPullToRefreshLayout pullToRefreshLayout) {
            // The reload starts 2000ms after the pull. mDownFlag is set just before the request so
            // that the next showImpressList closes the refresh indicator.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag = true;
                    CompareApi.getInstance().mirrorIndex(3, UserPreference.getString("account", ""));
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN of Enter sends a reply, so the key-up event does not post the
            // comment a second time. Returning true keeps Enter from inserting a newline.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏软件盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                }

                // The reply targets the impression saved by the last "to_comment" event. Clearing
                // the text and hiding the bar are left to the "impress_comment2" handler.
                CompareApi.getInstance().impressComment(2, mImpressUid, mImpressId, 0, mEtComment.getText().toString());
                return true;
            }
            return false;
        }
    };

    private List<Impress> mImpressList;
    private int mTotal;

    /**
     * An empty list shows the no-data label but still goes through the adapter, so any old items
     * are replaced. The adapter is created once and later lists are handed to setItems.
     */
    private void showImpressList(List<Impress> list) {
        if (list.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mTvNoData.setVisibility(View.GONE);
        }
        if (mDownFlag) {
            mDownFlag = false;
            mPullLayout.refreshFinish(0);
        }

        if (mImpressAdapter == null) {
            mImpressAdapter = new ImpressAdapter(getActivity(), list, UserPreference.getString("account", ""));
            mListView.setAdapter(mImpressAdapter);
        } else {
            mImpressAdapter.setItems(list);
        }
    }

    @OnClick({R.id.img_setting, R.id.img_star})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra(SettingActivity.SEX, mSex);
                intent.putExtra(SettingActivity.NAME, mTvNickname.getText().toString());
                // A non-empty birthday saved in preferences takes priority. Otherwise the value
                // cached from "my_info" is used, which stays null until that event arrives.
                intent.putExtra(SettingActivity.BIRTHDAY, Util.isEmpty(UserPreference.getString("birthday", "")) ? mBirthday : UserPreference.getString("birthday", ""));
                startActivity(intent);
                break;
            case R.id.img_star:
                // The star dialog reuses the cached values, so before the first "mirror_index2"
                // and "my_info" events it shows nulls and zeros.
                DialogUtil.mainDialog(getActivity(), mAvatar, mNickname, mWinRate, mPraise, mSex, mContrast);
                break;
        }
    }

    private String mAvatar;
    private String mNickname;
    private String mWinRate;
    private int mPraise;
    private int mContrast;
    private int mSex;
    private String mBirthday;
    /**
     * Starts true so that only the first "my_info" event opens the dialog.
     */
    boolean needDialog = true;

    @Override
    public void onResume() {
        super.onResume();

        // Before the first header load there is nothing to refresh, and the lazy setup has not run
        // yet either, so nothing happens.
        if (hasLoadHeadView) {
            mListView.removeHeaderView(mHeadView);
            CompareApi.getInstance().mirrorIndex(3, UserPreference.getString("account", ""));
        }
    }
}
