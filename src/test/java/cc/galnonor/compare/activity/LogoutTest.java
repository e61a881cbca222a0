/*
 * Checks logout from SettingActivity: the session ends, the saved password is cleared while the
 * account is kept, and LoginActivity opens. The second test opens several screens while signed in,
 * logs out from the last one, and expects every earlier screen to be finishing. A different
 * account then signs in on the new login page and replaces the stored account and password.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.util.UserPreference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logout from SettingActivity. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutDropsSessionClearsPasswordAndOpensLogin() throws Exception {
        Person jiang = register("Jiang");
        signIn(jiang);
        // The extras give the name and sex that the settings screen shows.
        SettingActivity setting = open(SettingActivity.class, new Intent()
                .putExtra(SettingActivity.NAME, "Jiang").putExtra(SettingActivity.SEX, 1));
        click(setting, R.id.tv_logout);
        Intent next = waitForStarted(setting);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Read with a null default, so the check proves an empty string was stored rather than the
        // key being absent.
        assertEquals("", UserPreference.getString("password", null));
        assertEquals(jiang.mobile, UserPreference.getString("account", ""));
        // The app's session is gone: its next call is answered "not logged in".
        CompareApi.getInstance().albumList();
        waitForToast("该账号在其他设备上登录，请重新登录！");
    }

    @Test
    public void newLoginPageFinishesTheEarlierSignInsScreens() throws Exception {
        Person wei = register("Wei"), xu = register("Xu");
        signIn(wei);
        Activity[] earlier = {open(LoginActivity.class), open(Register1Activity.class), open(MainActivity.class),
                open(SettingActivity.class, new Intent().putExtra(SettingActivity.NAME, "Wei").putExtra(SettingActivity.SEX, 1))};
        click(earlier[3], R.id.tv_logout);
        // The intent the logout started is turned into a live LoginActivity before the earlier
        // screens are checked.
        LoginActivity login = open(LoginActivity.class, waitForStarted(earlier[3]));
        for (Activity screen : earlier) {
            assertTrue(screen.isFinishing());
        }
        // Finished screens are destroyed first, so the second login runs with only the new page
        // alive.
        destroyFinished();
        type(login, R.id.et_mobile, xu.mobile);
        type(login, R.id.et_password, xu.pass);
        click(login, R.id.tv_login);
        waitForStarted(login);
        assertEquals(xu.mobile, UserPreference.getString("account", ""));
        assertEquals(xu.pass, UserPreference.getString("password", ""));
    }
}
