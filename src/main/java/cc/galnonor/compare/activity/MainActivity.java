/*
 * Runs a main screen that shows four fragments in a pager, switched by a bottom radio group and
 * opened on the mirror tab. initView builds the pager and sets a check listener plus a click
 * listener per button; between them these post a tabN_update event when an already shown tab is
 * tapped again. initData listens for bus events that open the login screen and toggle the bottom
 * bar. The back key finishes the application's listed activities and then falls through to the
 * default handling.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import cc.galnonor.compare.R;
import cc.galnonor.compare.adapter.FragmentAdapter;
import cc.galnonor.compare.fragment.FollowFragment;
import cc.galnonor.compare.fragment.MirrorFragment;
import cc.galnonor.compare.fragment.MyFragment;
import cc.galnonor.compare.fragment.NotificationFragment;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseApp;
import cc.galnonor.sharylibrary.base.BaseFragment;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.view.SwipeViewPager;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    @Bind(R.id.view_pager)
    SwipeViewPager mSwipeViewPager;
    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.rb_mirror)
    RadioButton mRbMirror;
    @Bind(R.id.rb_follow)
    RadioButton mRbFollow;
    @Bind(R.id.rb_notification)
    RadioButton mRbNotification;
    @Bind(R.id.rb_my)
    RadioButton mRbMy;
    @Bind(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Held so the check listener can pass the chosen one to onChangeFragment; the mirror fragment
     * stays local to initView because the listener never refers to it.
     */
    private FollowFragment mFollowFragment;
    private NotificationFragment mNotificationFragment;
    private MyFragment mMyFragment;
    /**
     * Fragment most recently stored by the check listener; it gets the checked button's id through
     * onChangeFragment.
     */
    private BaseFragment mBaseFragment;
    /**
     * Raised by the check listener when tab 1 becomes checked and lowered by the next click on
     * that tab; tab2Change to tab4Change work the same for the other tabs.
     */
    private boolean tab1Change = false;
    private boolean tab2Change = false;
    private boolean tab3Change = false;
    private boolean tab4Change = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        MirrorFragment mMirrorFragment = new MirrorFragment();
        mFollowFragment = new FollowFragment();
        mNotificationFragment = new NotificationFragment();
        mMyFragment = new MyFragment();
        mSwipeViewPager.setSwipeEnable(false);
        // Pages are indexed in adding order (mirror 0, follow 1, notification 2, my 3), which must
        // match the indices the check listener passes to setCurrentItem.
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mAdapter.addFragment(mMirrorFragment);
        mAdapter.addFragment(mFollowFragment);
        mAdapter.addFragment(mNotificationFragment);
        mAdapter.addFragment(mMyFragment);
        mSwipeViewPager.setAdapter(mAdapter);
        // Attach the listener before the initial check so the pager follows it. The check on the
        // first child sets that button's flag, which is cleared so its first click reloads it.
        mRadioGroup.setOnCheckedChangeListener(radioGroupListener);
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        tab1Change = false;

        // A tap on an unchecked button checks it first, so the check listener sets tab1Change and
        // this listener only clears it. A second tap on the shown mirror tab checks nothing new,
        // the flag is still false, and tab1_update is posted.
        mRbMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tab1Change) {
                    new RxManage().post("tab1_update", null);
                }
                tab1Change = false;
            }
        });
        mRbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tab2Change) {
                    new RxManage().post("tab2_update", null);
                }
                tab2Change = false;
            }
        });
        mRbNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tab3Change) {
                    new RxManage().post("tab3_update", null);
                }
                tab3Change = false;
            }
        });
        mRbMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tab4Change) {
                    new RxManage().post("tab4_update", null);
                }
                tab4Change = false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("rob_login", new Action1() {
            @Override
            public void call(Object o) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });
        // The value 1 hides the bottom bar with GONE, the value 2 shows it, and other values are
        // ignored.
        rxManage.on("tab_host", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 1) {
                    mLlBottom.setVisibility(View.GONE);
                } else if (integer == 2) {
                    mLlBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Kept in a field so initView can attach it before the initial setChecked; i is the newly
     * checked button's id. The pager is null-checked because unbind clears it.
     */
    RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                // This case stores no fragment. At startup, when mirror is the first check,
                // mBaseFragment is still null and onChangeFragment is skipped; later the fragment
                // chosen before receives the mirror id.
                case R.id.rb_mirror:
                    tab1Change = true;
                    if (mSwipeViewPager != null) {
                        mSwipeViewPager.setCurrentItem(0, false);
                    }
                    break;
                case R.id.rb_follow:
                    tab2Change = true;
                    if (mSwipeViewPager != null) {
                        mSwipeViewPager.setCurrentItem(1, false);
                    }
                    mBaseFragment = mFollowFragment;
                    break;
                case R.id.rb_notification:
                    tab3Change = true;
                    if (mSwipeViewPager != null) {
                        mSwipeViewPager.setCurrentItem(2, false);
                    }
                    mBaseFragment = mNotificationFragment;
                    break;
                case R.id.rb_my:
                    tab4Change = true;
                    if (mSwipeViewPager != null) {
                        mSwipeViewPager.setCurrentItem(3, false);
                    }
                    mBaseFragment = mMyFragment;
                    break;
            }
            if (mBaseFragment != null) {
                mBaseFragment.onChangeFragment(i);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every activity returned by the application object is finished, not only this one;
            // returning super's result keeps the default back behaviour after that.
            for (Activity activity : ((BaseApp) getApplication()).getActivities()) {
                activity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
