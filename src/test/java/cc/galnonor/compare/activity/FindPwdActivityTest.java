/*
 * Tests the password-reset screen. getCode asks for a code for a registered mobile and pulls the
 * code out of the toast that reports it. fill types the code and both password fields and taps
 * finish. The first test checks that a matching pair resets the password, clears the saved one and
 * lets login succeed with the new one. The second checks that a mismatched pair is refused before
 * any request.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.util.UserPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class FindPwdActivityTest extends AppTest {

    /** Opens the screen, asks for a code for the person's mobile and answers the code the toast carries. */
    private static String getCode(FindPwdActivity find, Person person) throws Exception {
        type(find, R.id.et_mobile, person.mobile);
        click(find, R.id.tv_get_code);
        // The code arrives asynchronously, so the wait is for the first toast to appear.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return codeIn(ShadowToast.getTextOfLatestToast());
    }

    private static void fill(FindPwdActivity find, String code, String pass, String pass2) {
        type(find, R.id.et_code, code);
        type(find, R.id.et_password, pass);
        type(find, R.id.et_password2, pass2);
        click(find, R.id.tv_finish);
    }

    @Test
    public void newPasswordIsSetSavedPasswordClearedAndLoginWorksWithIt() throws Exception {
        Person chen = register("Chen");
        // Saved credentials are put first so the test can show the reset clearing the saved
        // password.
        UserPreference.putString("account", chen.mobile);
        UserPreference.putString("password", chen.pass);
        FindPwdActivity find = open(FindPwdActivity.class);
        fill(find, getCode(find, chen), "newpass7", "newpass7");
        waitUntil(find::isFinishing);
        // On success the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        // The saved password is set to an empty string, not removed: the default of null would
        // show a removal.
        assertEquals("", UserPreference.getString("password", null));

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, chen.mobile);
        type(login, R.id.et_password, "newpass7");
        click(login, R.id.tv_login);
        Intent next = waitForStarted(login);
        assertNotNull(next.getComponent());
        // A successful login saves the new password back into preferences.
        assertEquals("newpass7", UserPreference.getString("password", ""));
    }

    @Test
    public void differentPasswordsAreRefusedBeforeSending() throws Exception {
        Person chu = register("Chu");
        FindPwdActivity find = open(FindPwdActivity.class);
        fill(find, getCode(find, chu), "newpass7", "newpass8");
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        // Waiting and idling gives any request that might have been sent time to answer and show a
        // toast of its own.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());   // the code's message and this one: nothing was sent
        assertFalse(find.isFinishing());
    }
}
