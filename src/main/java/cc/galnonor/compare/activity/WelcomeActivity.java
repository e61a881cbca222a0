/*
 * Splash page that gets the phone-state permission on Android 6 and above, stores the device ID,
 * then after a one-second countdown either logs in with saved credentials or opens LoginActivity.
 * initView starts the permission-or-save path, and saveDeviceId arms the timer only once the ID is
 * stored. initData subscribes to the "login1" event, whose handler uploads the JPush registration
 * ID and opens MainActivity. The timer is shared by saveDeviceId, the task and onDestroy.
 */
package cc.galnonor.compare.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import cc.galnonor.compare.R;
import cc.galnonor.compare.application.MyApplication;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.constant.ConstantCode;
import cc.galnonor.sharylibrary.pojo.Login;
import cc.galnonor.sharylibrary.util.UserPreference;
import cc.galnonor.sharylibrary.util.Util;

import cn.jpush.android.api.JPushInterface;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 *  欢迎页面 登录也是这里完成的  极光推送也在这里
 */
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * Scheduled only by saveDeviceId; cancelled when the countdown ends and again in onDestroy.
     */
    Timer timer = new Timer();

    /**
     * Ticks left before moving on: with 1 and a 1000 ms period, the first tick after about one
     * second takes it to 0 and jumps.
     */
    private int recLen = 1;

    @Override
    public void initView() {

        //检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            if (AndPermission.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            saveDeviceId();
            } else {
                // The request code must match the @PermissionYes and @PermissionNo handlers below.
                AndPermission.with(this)
                        .requestCode(ConstantCode.REQUEST_CODE_OF_PHONE_STATE)
                        .callback(this)
                        .permission(Manifest.permission.READ_PHONE_STATE)
                        .start();
            }
        } else {
            saveDeviceId();
        }

    }

    @Override
    protected void initData() {
        super.initData();
        //登录成功
        rxManage.on("login1", new Action1<Login>() {
            @Override
            public void call(Login data) {
                //设备注册
                if (!Util.isEmpty(JPushInterface.getRegistrationID(WelcomeActivity.this))){
                    // The registration ID is fetched again for the upload, which is skipped when
                    // it is empty.
                    CompareApi.getInstance().jPush(JPushInterface.getRegistrationID(WelcomeActivity.this));
                }
                // MainActivity opens whether or not a push ID was uploaded.
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            }
        });

        //极光推送成功
        rxManage.on("jpush", new Action1<Object>() {
            @Override
            public void call(Object data) {
                Log.d(TAG, "WelcomeActivity --- 极光推送ID上传成功");
            }
        });
    }

    /**
     * Runs on the timer thread but hands each tick to the UI thread, so recLen and the activity
     * start in jumpOtherPage are only touched on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {

                    recLen--;
                    if (recLen == 0) {
                        // Cancelling first stops later ticks, so jumpOtherPage runs once and
                        // recLen never goes below 0.
                        timer.cancel();
                        jumpOtherPage();
                    }
                }
            });

        }
    };

    /**
     * 获取到手机 ID
     */
    private void saveDeviceId() {
            // getDeviceId needs READ_PHONE_STATE, which is why each caller runs only after the
            // permission check or grant.
            final TelephonyManager tm = (TelephonyManager) MyApplication.getMyApplicationInstance().getSystemService(TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            UserPreference.putString("device_id", deviceId);
            // The countdown starts only after device_id is stored, so the page never moves on
            // without it; if the permission is refused, no timer runs and the page stays.
            timer.schedule(task, 1000, 1000);//等待时间一秒，停顿时间一秒
    }

    @PermissionYes(ConstantCode.REQUEST_CODE_OF_PHONE_STATE)
    private void getPhoneStateYes(List<String> grantedPermissions) {
        // 申请的权限全部允许会回调这个函数，grantedPermissions是已经获取的权限
        saveDeviceId();
    }

    @PermissionNo(ConstantCode.REQUEST_CODE_OF_PHONE_STATE)
    private void getPhoneStateNo(List<String> deniedPermissions) {

        // 只要有一个权限被拒绝，就会回调这个函数
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {

            // Only a permanent denial opens the settings dialog; a one-time denial leaves the page
            // waiting with no timer.
            AndPermission.defaultSettingDialog(this, ConstantCode.REQUEST_CODE_OF_PHONE_STATE).show();
        }
    }

    private void jumpOtherPage() {
        // A saved non-empty password means a login call with the stored account; its result is
        // handled by the "login1" subscription in initData.
        if (!Util.isEmpty(UserPreference.getString("password", ""))){
            CompareApi.getInstance().login(UserPreference.getString("account", ""), UserPreference.getString("password", ""),1);
        }else{
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // A tick left on a closed page would still move on from it.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the whole process, so super.onKeyDown is reached only for other keys.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
