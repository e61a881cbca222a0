/*
 * Lets a user reset a password by phone. Tapping the code label sends the mobile number to
 * CompareApi.backPwdCode, and the back_pwd_code event then shows its message and starts a
 * 60-second countdown that keeps the label unclickable. Tapping finish checks the mobile number,
 * code and both passwords locally before calling backPwdUpdate. The back_pwd_update event then
 * overwrites the stored password, returns RESULT_OK and closes the screen. The TimeCount field is
 * shared by initView, the event handler and onDestroy.
 */
package cc.galnonor.compare.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.util.CheckUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.UserPreference;

import rx.functions.Action1;

/**
 *找回密码activity
 *
 * Screen for resetting a forgotten password with a mobile number, an SMS code and a new
 * password entered twice.
 */
public class FindPwdActivity extends BaseActivity {

    private static final String TAG = "FindPwdActivity";

    @Bind(R.id.et_mobile)
    EditText mEtMobile;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.et_password2)
    EditText mEtPassword2;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;

    private TimeCount time;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void initView() {

        // 60000 ms in total with 1000 ms ticks; the timer starts only when the server answers with
        // back_pwd_code, not on the tap itself.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("back_pwd_code", new Action1() {
            @Override
            public void call(Object data) {
                ToastUtil.toast(FindPwdActivity.this, data.toString());
                time.start();
            }
        });
        rxManage.on("back_pwd_update", new Action1() {
            @Override
            public void call(Object data) {
                // The saved password entry is overwritten, so the old password is no longer kept
                // after the change.
                UserPreference.putString("password", "");
                ToastUtil.toast(FindPwdActivity.this, "密码修改成功，请使用新密码重新登录！");
                // RESULT_OK tells the calling screen that the reset succeeded.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_get_code, R.id.tv_finish})
    public void click(View view) {
        String mobile;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_get_code:
                mobile = mEtMobile.getText().toString();
                if (!CheckUtil.isMobile(mobile)) {
                    ToastUtil.toast(this, "请输入正确的手机号码！");
                    return;
                }
                CompareApi.getInstance().backPwdCode(mobile);
                break;
            case R.id.tv_finish:
                String password, password2, code;
                mobile = mEtMobile.getText().toString();
                code = mEtCode.getText().toString();
                password = mEtPassword.getText().toString();
                password2 = mEtPassword2.getText().toString();
                if (!CheckUtil.isMobile(mobile)) {
                    ToastUtil.toast(this, "请输入正确的手机号码！");
                    return;
                }
                // Checks run in order and stop at the first failure, so only one toast shows; for
                // example, a 4-digit code with a 5-character password stops at the password check.
                if (code.length() != 4) {
                    ToastUtil.toast(this, "请输入4位数验证码！");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtil.toast(this, "请设置6-12位密码！");
                    return;
                }
                if (password2.length() < 6) {
                    ToastUtil.toast(this, "请重复6-12位密码！");
                    return;
                }
                if (!password.equals(password2)) {
                    ToastUtil.toast(this, "两次输入的密码不一致！");
                    return;
                }
                CompareApi.getInstance().backPwdUpdate(mobile, code, password, password2);
                break;
        }
    }

    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setClickable(false);
            // Integer division turns the remaining time into whole seconds, e.g. 59400 ms shows as
            // 59; setClickable(false) is repeated on each tick so the label stays disabled
            // throughout.
            mTvGetCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label and makes it tappable again so another code can be requested.
            mTvGetCode.setText("获取");
            mTvGetCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, which would otherwise keep writing to mTvGetCode after
        // the activity is destroyed.
        time.cancel();
    }
}
