/*
 * Collects a mobile number, a verification code, a password and a nickname for a new account, then
 * logs in with them. Requests go through CompareApi, and answers come back on named rxManage
 * channels registered in initData. "send_code" starts a 60-second countdown on the get-code text,
 * "check_data1" triggers the login, and "login2" stores the credentials and opens MainActivity.
 * mobile1 and password keep the values read when confirm was tapped, so the later callbacks use
 * those same credentials.
 */
package cc.galnonor.compare.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.pojo.Login;
import cc.galnonor.sharylibrary.util.ActivityUtil;
import cc.galnonor.sharylibrary.util.CheckUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.UserPreference;
import cc.galnonor.sharylibrary.util.Util;

import rx.functions.Action1;

public class Register1Activity extends BaseActivity {
	private static final String TAG = "Register1Activity";
	@Bind(R.id.et_mobile)
	EditText mEtMobile;
	@Bind(R.id.et_code)
	EditText mEtCode;
	@Bind(R.id.et_password)
	EditText mEtPassword;
	@Bind(R.id.et_nickname)
	EditText mEtNickname;
	@Bind(R.id.tv_get_code)
	TextView mTvGetCode;
	/**
	 * The timer is cancelled in onDestroy, so no further ticks reach the get-code text after the
	 * screen is gone.
	 */
	private TimeCount time;

	private String mobile1;
	private String password;

	@Override
	public int getLayoutId() {
		return R.layout.activity_register1;
	}


	@Override
	public void initView() {
		// Registering here lets finishAll close this screen together with the others in
		// ActivityUtil.
		ActivityUtil.add(this);
		// 60000 ms in total with 1000 ms steps gives about one label update per second for a
		// minute.
		time = new TimeCount(60000, 1000);
		CheckUtil.setNickname(mEtNickname);
	}

	@Override
	protected void initData() {
		super.initData();
		rxManage.on("send_code", new Action1() {
			@Override
			public void call(Object data) {
				ToastUtil.toast(Register1Activity.this, data.toString());
				time.start();
			}
		});

		rxManage.on("check_data1", new Action1() {
			@Override
			public void call(Object data) {
				// The login uses the mobile1 and password captured at confirm time, not the
				// fields' current text.
				CompareApi.getInstance().login(mobile1, password, 2);
			}
		});

		rxManage.on("login2", new Action1<Login>() {
			@Override
			public void call(Login data) {
				UserPreference.putString("account", mobile1);
				UserPreference.putString("password", password);
				startActivity(new Intent(Register1Activity.this, MainActivity.class));
				ToastUtil.toast(Register1Activity.this, "注册并登录成功！");
			}
		});
	}

	@OnClick({ R.id.img_back, R.id.tv_sure, R.id.tv_get_code })
	public void click(View view) {
		String mobile;
		switch (view.getId()) {
		case R.id.img_back:
			ActivityUtil.finishAll();
			break;
		case R.id.tv_get_code:
			mobile = mEtMobile.getText().toString();
			if (!CheckUtil.isMobile(mobile)) {
				ToastUtil.toast(this, "请输入正确的手机号码！");
				return;
			}
			CompareApi.getInstance().sendCode(mobile);
			break;
		case R.id.tv_sure:
			mobile1 = mEtMobile.getText().toString();
			String code = mEtCode.getText().toString();
			password = mEtPassword.getText().toString();
			String nickname = mEtNickname.getText().toString();
			if (!CheckUtil.isMobile(mobile1)) {
				ToastUtil.toast(this, "请输入正确的手机号码！");
				return;
			}
			// The checks run in order and stop at the first failure. For example, a three-digit
			// code shows the code toast even if the password is also too short.
			if (code.length() != 4) {
				ToastUtil.toast(this, "请输入4位数验证码！");
				return;
			}
			if (password.length() < 6) {
				ToastUtil.toast(this, "请设置6-12位密码！");
				return;
			}
			if (Util.isEmpty(nickname)) {
				ToastUtil.toast(this, "请设置昵称！");
				return;
			}
			CompareApi.getInstance().checkDataV2(mobile1, code, password, nickname);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityUtil.finishAll();
		}
		return super.onKeyDown(keyCode, event);
	}


	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mTvGetCode.setText("获取");
			mTvGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The label stays unclickable for the whole countdown and becomes clickable again only
			// in onFinish.
			mTvGetCode.setClickable(false);
			// Integer division drops the fraction, so 59500 ms shows as 59 seconds.
			mTvGetCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
