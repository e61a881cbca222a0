/*
 * Second registration step: collects a nickname, a gender and a birthday and sends them with
 * CompareApi.completeInfo. The birthday text starts as today's date and is replaced by any date
 * chosen in a dialog. mSex records which gender image was tapped last. When the "complete_info"
 * channel answers, a toast confirms the change and Register3Activity opens. Back, from either the
 * key or the image, closes every activity that BaseApp tracks or only those in ActivityUtil,
 * depending on the FROM_LOGIN extra.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseApp;
import cc.galnonor.sharylibrary.util.ActivityUtil;
import cc.galnonor.sharylibrary.util.CheckUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class Register2Activity extends BaseActivity {
    private static final String TAG = "Register2Activity";
    @Bind(R.id.et_nickname)
    EditText mEdtName;
    @Bind(R.id.img_male)
    ImageView mImgMale;
    @Bind(R.id.img_female)
    ImageView mImgFemale;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    /**
     * 0 means no choice has been made yet and blocks the next step. Tapping the images sets 1 or
     * 2, which is sent as text.
     */
    private int mSex = 0;
    public static String FROM_LOGIN = "from_login";

    @Override
    public int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    public void initView() {
        // Joining the ActivityUtil group lets finishAll close this screen along with the others.
        ActivityUtil.add(this);
        CheckUtil.setNickname(mEdtName);

        // The label is pre-filled with today's date in the same yyyy-MM-dd form the dialog writes,
        // so a birthday is sent even if the dialog is never opened.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date(System.currentTimeMillis());
        mTvDate.setText(format.format(now));
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("complete_info", new Action1() {
            @Override
            public void call(Object data) {
                // initView and the dialog both set this text, so the toast picks the birthday
                // wording whenever the date text holds a value.
                if (Util.isEmpty(mTvDate.getText().toString())) {
                    ToastUtil.toast(Register2Activity.this, "昵称、性别设置成功！");
                } else {
                    ToastUtil.toast(Register2Activity.this, "昵称、生日、性别设置成功！");
                }
                startActivity(new Intent(Register2Activity.this, Register3Activity.class));
            }
        });
    }

    @OnClick({R.id.img_back, R.id.img_male, R.id.img_female, R.id.rl_birthday, R.id.tv_next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // When launched from login, every activity in BaseApp's list is finished;
                // otherwise only those registered in ActivityUtil are.
                if (getIntent().getBooleanExtra(FROM_LOGIN, false)) {    // 登录过来的
                    // 关闭所有activity
                    List<Activity> activities = ((BaseApp) getApplication()).getActivities();
                    for (Activity activity : activities) {
                        activity.finish();
                    }
                } else {  // 注册过来的
                    ActivityUtil.finishAll();
                }
                break;
            case R.id.rl_birthday:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择日期").setIcon(R.mipmap.logo1);
                LinearLayout layoutAlert = (LinearLayout) getLayoutInflater().inflate(R.layout.view_date_select, null);
                builder.setView(layoutAlert);
                builder.setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The picker is read from the dialog view only when OK is pressed,
                                // so cancelling leaves the date text unchanged.
                                DatePicker datePicker = (DatePicker) layoutAlert.findViewById(R.id.date_picker);
                                int y = datePicker.getYear();
                                // DatePicker months count from 0, hence the +1; for example, index
                                // 2 becomes month 3.
                                int m = datePicker.getMonth() + 1;
                                int d = datePicker.getDayOfMonth();

                                // Month and day get a leading zero below 10, so year 2000, month
                                // 3, day 7 becomes 2000-03-07, matching the initial format.
                                mTvDate.setText(y + "-" + (m < 10 ? "0" + m : m) + "-" + (d < 10 ? "0" + d : d));
                            }
                        });
                builder.setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
                break;
            // Each tap highlights one image and resets the other to its plain picture, so only one
            // gender shows as chosen.
            case R.id.img_male:
                mImgMale.setImageResource(R.mipmap.male_red);
                mImgFemale.setImageResource(R.mipmap.female);
                mSex = 1;
                break;
            case R.id.img_female:
                mImgMale.setImageResource(R.mipmap.male);
                mImgFemale.setImageResource(R.mipmap.female_red);
                mSex = 2;
                break;
            case R.id.tv_next:
                // The checks stop at the first failure: an empty nickname first, then a missing
                // gender. The birthday is not checked.
                String nickname = mEdtName.getText().toString();
                if (Util.isEmpty(nickname)) {
                    ToastUtil.toast(this, "请输入昵称！");
                    return;
                }
                String birthday = mTvDate.getText().toString();
                if (mSex == 0) {
                    ToastUtil.toast(this, "请选择您的性别！");
                    return;
                }
                // mSex is sent as a string, for example "2" after the female image was tapped.
                CompareApi.getInstance().completeInfo(nickname, mSex + "", birthday);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same closing rule as the back image, chosen by FROM_LOGIN,
        // before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra(FROM_LOGIN, false)) {    // 登录过来的
                // 关闭所有activity
                List<Activity> activities = ((BaseApp) getApplication()).getActivities();
                for (Activity activity : activities) {
                    activity.finish();
                }
            } else {  // 注册过来的
                ActivityUtil.finishAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
