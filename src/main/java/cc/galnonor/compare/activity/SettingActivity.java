/*
 * Shows the user's profile and lets each field be changed through a dialog plus a server request,
 * committing the change only when a matching event arrives. `initView` fills the labels from
 * intent extras (name, birthday, sex) and from `UserPreference` (account, email, job, company),
 * and keeps the editable values in the `mOrigin*` fields. `click` opens a dialog, puts the typed
 * value in a `mNew*` field and calls `CompareApi`, but changes nothing on screen yet. The handlers
 * that `initData` registers on `rxManage` then copy `mNew*` into `mOrigin*`, save it to
 * `UserPreference` and refresh the label, so each request must set its `mNew*` value before its
 * event handler runs.
 */
package cc.galnonor.compare.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.util.DialogUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.UserPreference;

import rx.functions.Action1;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    private final static String TAG = "SettingActivity";
    /**
     * These are the intent extra keys read in `initView`, and the caller must supply them because
     * name and birthday are not read from preferences.
     */
    public static String SEX = "sex";
    public static String NAME= "name";
    public static String BIRTHDAY = "birthday";

    @Bind(R.id.tv_name) TextView mTvName;
    @Bind(R.id.tv_sex) TextView mTvSex;
    @Bind(R.id.tv_birthday) TextView mTvBirthday;
    @Bind(R.id.tv_mobile) TextView mTvMobile;
    @Bind(R.id.tv_email) TextView mTvEmail;
    @Bind(R.id.tv_job) TextView mTvJob;
    @Bind(R.id.tv_company) TextView mTvCompany;

    /**
     * These hold the last committed values, which prefill the dialogs and fill in the unchanged
     * fields of each `setting` request.
     */
    private String mOriginName;
    private String mOriginBirthday;
    private String mOriginEmail;
    private String mOriginJob;
    private String mOriginCompany;

    /**
     * These hold values typed but not yet confirmed, and they are only copied into `mOrigin*` by
     * the matching event handler.
     */
    private String mNewName;
    private String mNewBirthday;
    private String mNewEmail;
    private String mNewJob;
    private String mNewCompany;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        mOriginName = getIntent().getStringExtra(NAME);
        mTvName.setText(mOriginName);
        mOriginBirthday = getIntent().getStringExtra(BIRTHDAY);
        mTvBirthday.setText(mOriginBirthday);
        // The sex extra is an int, so 1 shows 男, while any other value, including the default 0
        // when the extra is absent, shows 女.
        mTvSex.setText(getIntent().getIntExtra(SEX, 0) == 1 ? "男" : "女");
        // The mobile label comes from the stored "account" value and has no edit row.
        mTvMobile.setText(UserPreference.getString("account", ""));
        mOriginEmail = UserPreference.getString("email", "");
        mTvEmail.setText(mOriginEmail);
        mOriginJob = UserPreference.getString("job", "");
        mTvJob.setText(mOriginJob);
        mOriginCompany = UserPreference.getString("company", "");
        mTvCompany.setText(mOriginCompany);
    }

    @Override
    protected void initData() {
        super.initData();
        // On the "logout" event, this shows the event payload as text, clears the stored password,
        // nickname, birthday and sex, and opens `LoginActivity`, while the email, job, company and
        // account values stay stored.
        rxManage.on("logout", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(SettingActivity.this, o.toString());
                UserPreference.putString("password", "");
                UserPreference.putString("nickname", "");
                UserPreference.putString("birthday", "");
                UserPreference.putInt("sex", 0);
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            }
        });
        // This commits `mNewName` and saves it under "nickname", even though `initView` takes the
        // shown name from the intent extra and not from that key.
        rxManage.on("update_nickname", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(SettingActivity.this, "昵称修改成功！");
                mOriginName = mNewName;
                mTvName.setText(mOriginName);
                UserPreference.putString("nickname", mOriginName);
            }
        });
        // This commits the birthday chosen in the date dialog and saves it under "birthday".
        rxManage.on("complete_info", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(SettingActivity.this, "生日修改成功！");
                mOriginBirthday = mNewBirthday;
                UserPreference.putString("birthday", mOriginBirthday);
                mTvBirthday.setText(mOriginBirthday);
            }
        });
        // The handlers for "setting", "setting1" and "setting2" commit email, job and company,
        // which are the fields whose dialogs send `setting` with a last argument of 0, 1 and 2.
        rxManage.on("setting", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(SettingActivity.this, "邮箱设置成功！");
                mOriginEmail = mNewEmail;
                UserPreference.putString("email", mOriginEmail);
                mTvEmail.setText(mOriginEmail);
            }
        });
        rxManage.on("setting1", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(SettingActivity.this, "职位设置成功！");
                mOriginJob = mNewJob;
                UserPreference.putString("job", mOriginJob);
                mTvJob.setText(mOriginJob);
            }
        });
        rxManage.on("setting2", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(SettingActivity.this, "公司设置成功！");
                mOriginCompany = mNewCompany;
                UserPreference.putString("company", mOriginCompany);
                mTvCompany.setText(mOriginCompany);
            }
        });
    }

    /**
     * The id list must match the click views the binder wires, since an id left out here would
     * fall through the switch and do nothing.
     */
    @OnClick({R.id.img_back, R.id.ll_nickname, R.id.ll_birthday, R.id.ll_email, R.id.ll_job,
                                    R.id.ll_company, R.id.tv_logout})
    public void click(View v) {
        switch (v.getId()) {
        case R.id.img_back:
            finish();
            break;
        case R.id.ll_nickname:
            // The same text dialog serves nickname, email, job and company, prefilled with the
            // current value, and only `strings[0]` is used.
            DialogUtil.nicknameDialog(this, "请输入昵称", mOriginName, new DialogUtil.OnResultListener() {
                @Override
                public void onOk(String... strings) {
                    mNewName = strings[0];
                    CompareApi.getInstance().updateNickname(strings[0]);
                }
            });
            break;
        case R.id.ll_birthday:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择日期").setIcon(R.mipmap.logo1);
            final LinearLayout layoutAlert = (LinearLayout) getLayoutInflater().inflate(R.layout.view_date_select, null);
            builder.setView(layoutAlert);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = (DatePicker) layoutAlert.findViewById(R.id.date_picker);
                    int y = datePicker.getYear();
                    // `DatePicker` months start at zero, so 1 is added. Month and day are padded
                    // to two digits, so month index 2 becomes "03", day 5 becomes "05" and day 12
                    // stays "12".
                    int m = datePicker.getMonth() + 1;
                    int d = datePicker.getDayOfMonth();
                    mNewBirthday = y + "-" + (m < 10 ? "0" + m : m) + "-" + (d < 10 ? "0" + d : d);
                    // The request resends the current name and the sex extra as a string ("0" or
                    // "1") together with the new birthday.
                    CompareApi.getInstance().completeInfo(mOriginName, getIntent().getIntExtra(SEX, 0)+"", mNewBirthday);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                // Cancel does nothing, so `mNewBirthday` and the label keep their previous values.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
            break;
        case R.id.ll_email:
            DialogUtil.nicknameDialog(this, "请输入邮箱", mOriginEmail, new DialogUtil.OnResultListener() {
                @Override
                public void onOk(String... strings) {
                    mNewEmail = strings[0];
                    // Each `setting` call sends all three fields: the edited one comes from the
                    // dialog and the other two from their `mOrigin*` values.
                    CompareApi.getInstance().setting(strings[0], mOriginJob, mOriginCompany, 0);
                }
            });
            break;
        case R.id.ll_job:
            DialogUtil.nicknameDialog(this, "请输入职位", mOriginJob, new DialogUtil.OnResultListener() {
                @Override
                public void onOk(String... strings) {
                    mNewJob = strings[0];
                    CompareApi.getInstance().setting(mOriginEmail, strings[0], mOriginCompany, 1);
                }
            });
            break;
        case R.id.ll_company:
            DialogUtil.nicknameDialog(this, "请输入公司", mOriginCompany, new DialogUtil.OnResultListener() {
                @Override
                public void onOk(String... strings) {
                    mNewCompany = strings[0];
                    CompareApi.getInstance().setting(mOriginEmail, mOriginJob, strings[0], 2);
                }
            });
            break;
        case R.id.tv_logout:
            // This only sends the request, and the local clearing and move to login happen in the
            // "logout" handler.
            CompareApi.getInstance().logout();
            break;
        }
    }
}
