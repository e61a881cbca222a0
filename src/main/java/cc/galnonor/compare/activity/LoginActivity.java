package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseApp;
import cc.galnonor.sharylibrary.pojo.Login;
import cc.galnonor.sharylibrary.util.CheckUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.UserPreference;
import cc.galnonor.sharylibrary.util.Util;

import rx.functions.Action1;

/**
 * 登录页面
 * Logs in with mobile and password. Login.res picks the next screen: 0 MainActivity, 1
 * Register2Activity (nickname or sex missing), 2 Register3Activity (no photo), both with
 * FROM_LOGIN.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Request code for FindPwdActivity, which answers RESULT_OK after a password reset.
     */
    private static final int REQUEST_FIND_PWD = 1;

    @Bind(R.id.et_mobile)
    EditText mEtMobile;
    @Bind(R.id.et_password)
    EditText mEtPassword;

    /**
     * Kept from the last submit so the "login" reply stores the credentials that were sent.
     */
    private String mobile;
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // A new sign-in begins here: the screens of an earlier one are finished, and their
        // handlers go with them.
        for (Activity activity : ((BaseApp) getApplication()).getActivities()) {
            if (activity != this) {
                activity.finish();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("login", new Action1<Login>() {
            @Override
            public void call(Login data) {
                UserPreference.putString("account", mobile);
                UserPreference.putString("password", password);
                Intent intent;
                switch (data.getRes()) {
                    case 1:
                        //资料不完整
                        intent = new Intent(LoginActivity.this, Register2Activity.class);
                        intent.putExtra(Register2Activity.FROM_LOGIN, true);
                        break;
                    case 2:
                        //没有头像照
                        intent = new Intent(LoginActivity.this, Register3Activity.class);
                        intent.putExtra(Register3Activity.FROM_LOGIN, true);
                        break;
                    default:
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                        break;
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_find_pwd})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                mobile = mEtMobile.getText().toString();
                password = mEtPassword.getText().toString();
                if (!CheckUtil.isMobile(mobile)) {
                    ToastUtil.toast(this, "请输入正确的手机号码！");
                    return;
                }
                if (Util.isEmpty(password)) {
                    ToastUtil.toast(this, "请输入密码！");
                    return;
                }
                // A wrong password comes back as a server error, which the error path toasts.
                CompareApi.getInstance().login(mobile, password, 0);
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, Register1Activity.class));
                break;
            case R.id.tv_find_pwd:
                startActivityForResult(new Intent(this, FindPwdActivity.class), REQUEST_FIND_PWD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The old password no longer works after a reset.
        if (requestCode == REQUEST_FIND_PWD && resultCode == RESULT_OK) {
            mEtPassword.setText("");
        }
    }
}
