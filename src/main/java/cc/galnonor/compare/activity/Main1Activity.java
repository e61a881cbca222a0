/*
 * Runs a main screen: a pager of four fragments driven by a bottom radio group, opened on the
 * notification tab. initView builds the pager and wires both the group's check listener and each
 * button's click listener; together they post a tabN_update event when the user taps the tab that
 * is already shown. initData subscribes to bus events that open the login screen and hide or show
 * the bottom bar. The back key finishes the activities the application lists before the default
 * handling runs.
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
import cc.galnonor.compare.fragment.Mirror1Fragment;
import cc.galnonor.compare.fragment.MyFragment;
import cc.galnonor.compare.fragment.Notification1Fragment;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseApp;
import cc.galnonor.sharylibrary.base.BaseFragment;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.view.SwipeViewPager;

import rx.functions.Action1;

public class Main1Activity extends BaseActivity {
    private static final String TAG = "Main1Activity";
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
     * Kept so the check listener can hand the chosen one to onChangeFragment; the notification
     * fragment stays local to initView.
     */
    private FollowFragment mFollowFragment;
    private Mirror1Fragment mMirrorFragment;
    private MyFragment mMyFragment;
    /**
     * Fragment last stored by the check listener, which passes it the checked button's id through
     * onChangeFragment.
     */
    private BaseFragment mBaseFragment;
    /**
     * Set true by the check listener when tab 1 becomes checked, and cleared by the next click on
     * it; the other three flags do the same for tabs 2 to 4.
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
        Notification1Fragment mNotificationFragment = new Notification1Fragment();
        mFollowFragment = new FollowFragment();
        mMirrorFragment = new Mirror1Fragment();
        mMyFragment = new MyFragment();
        mSwipeViewPager.setSwipeEnable(false);
        // The adding order fixes the page indices (mirror 0, follow 1, notification 2, my 3), and
        // these are the numbers the check listener passes to setCurrentItem.
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mAdapter.addFragment(mMirrorFragment);
        mAdapter.addFragment(mFollowFragment);
        mAdapter.addFragment(mNotificationFragment);
        mAdapter.addFragment(mMyFragment);
        mSwipeViewPager.setAdapter(mAdapter);
        // The listener must be attached before the initial check, or the pager would not follow
        // it. Checking the group's third child sets that button's tab flag, which is cleared so
        // the first click on it posts an update.
        mRadioGroup.setOnCheckedChangeListener(radioGroupListener);
        ((RadioButton) mRadioGroup.getChildAt(2)).setChecked(true);
        tab3Change = false;

        // Tapping an unchecked radio button first checks it, which runs the check listener and
        // sets tab1Change; then this listener sees true and only resets the flag. Tapping the
        // mirror tab again while it is shown changes nothing in the group, so the flag is false
        // and tab1_update is posted.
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
        // Any "rob_login" event opens the login screen, which finishes this activity.
        rxManage.on("rob_login", new Action1() {
            @Override
            public void call(Object o) {
                startActivity(new Intent(Main1Activity.this, LoginActivity.class));
            }
        });
        // Payload 1 removes the bottom bar from the layout with GONE and 2 shows it again; any
        // other value leaves it as it is.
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
     * A field so that initView can attach it before the first setChecked; i is the id of the newly
     * checked button. The pager is null-checked because unbind clears that field.
     */
    RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.rb_mirror:
                    tab1Change = true;
                    if (mSwipeViewPager != null) {
                        mSwipeViewPager.setCurrentItem(0, false);
                    }
                    mBaseFragment = mMirrorFragment;
                    break;
                case R.id.rb_follow:
                    tab2Change = true;
                    if (mSwipeViewPager != null) {
                        mSwipeViewPager.setCurrentItem(1, false);
                    }
                    mBaseFragment = mFollowFragment;
                    break;
                // This case moves the pager but leaves mBaseFragment as it was. At startup nothing
                // is stored yet, so the onChangeFragment call below is skipped; later it goes to
                // the fragment stored before.
                case R.id.rb_notification:
                    tab3Change = true;
                    if (mSwipeViewPager != null) {
                        mSwipeViewPager.setCurrentItem(2, false);
                    }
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
            // The list comes from the application object, so the other activities it returns are
            // finished too, not only this one; the final super call then keeps the default back
            // handling.
            for (Activity activity : ((BaseApp) getApplication()).getActivities()) {
                activity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
