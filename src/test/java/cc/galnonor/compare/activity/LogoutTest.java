package cc.galnonor.compare.activity;

import android.content.Intent;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.util.UserPreference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Logout from SettingActivity. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutDropsSessionClearsPasswordAndOpensLogin() throws Exception {
        Person jiang = register("Jiang");
        signIn(jiang);
        SettingActivity setting = open(SettingActivity.class, new Intent()
                .putExtra(SettingActivity.NAME, "Jiang").putExtra(SettingActivity.SEX, 1));
        click(setting, R.id.tv_logout);
        Intent next = waitForStarted(setting);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", UserPreference.getString("password", null));
        assertEquals(jiang.mobile, UserPreference.getString("account", ""));
        // The app's session is gone: its next call is answered "not logged in".
        CompareApi.getInstance().albumList();
        waitForToast("该账号在其他设备上登录，请重新登录！");
    }
}
