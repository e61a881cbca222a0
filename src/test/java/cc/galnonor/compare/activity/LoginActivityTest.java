/*
 * Drives LoginActivity in Robolectric against accounts made by the AppTest helpers and checks
 * where each login result leads. The login helper fills the mobile and password fields of a newly
 * opened screen and taps login. Tests then wait for the started intent or a toast, and read the
 * saved account and password from UserPreference. A full profile leads to MainActivity. A profile
 * never completed leads to Register2Activity, and one with sex but no photo leads to
 * Register3Activity, both with FROM_LOGIN set. png writes an image file that upload calls send as
 * an album photo.
 */
package cc.galnonor.compare.activity;

import android.content.Intent;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.util.UserPreference;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /** A 1x1 PNG in the app's cache dir. */
    static File png(String name) throws Exception {
        // The file name comes from the given name, so calling twice with the same name overwrites
        // the same cache file instead of making a new one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // Files.write replaces any earlier contents, so the file holds only the decoded image
        // bytes.
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return file;
    }

    /** Types the person's mobile and the password into a fresh LoginActivity and clicks login. */
    private static LoginActivity login(Person person, String pass) {
        // Each call opens a new activity, so repeated logins in one test never share typed text.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, person.mobile);
        type(login, R.id.et_password, pass);
        click(login, R.id.tv_login);
        return login;
    }

    @Test
    public void loginWithCompleteProfileSavesAccountAndOpensMain() throws Exception {
        Person li = register("Li");
        // Nickname, sex and birthday here, plus the album photo uploaded next, make a complete
        // profile, so the test expects MainActivity rather than a Register screen.
        li.call("User/complete_info", "nickname", "Li", "sex", 1, "birthday", "1990-01-02");
        li.upload("User/add_user_album", "avatar", png("li"));
        LoginActivity login = login(li, li.pass);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(li.mobile, UserPreference.getString("account", ""));
        assertEquals(li.pass, UserPreference.getString("password", ""));
        // The login screen finishes itself after handing over to MainActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithIncompleteProfileOpensRegister2OrRegister3FromLogin() throws Exception {
        Person noSex = register("Zhao");
        // Registered without any complete_info call, so login is expected to continue at
        // Register2Activity.
        Intent next = waitForStarted(login(noSex, noSex.pass));
        assertEquals(Register2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Register2Activity.FROM_LOGIN, false));

        Person noPhoto = register("Qian");
        // Sex 2 and an empty birthday are sent but no photo is uploaded, so this account stops one
        // step later, at Register3Activity.
        noPhoto.call("User/complete_info", "nickname", "Qian", "sex", 2, "birthday", "");
        next = waitForStarted(login(noPhoto, noPhoto.pass));
        assertEquals(Register3Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Register3Activity.FROM_LOGIN, false));
        // The account is saved even though the profile is incomplete.
        assertEquals(noPhoto.mobile, UserPreference.getString("account", ""));
    }

    @Test
    public void wrongPasswordOrMobileShowsMessageAndStays() throws Exception {
        Person sun = register("Sun");
        // A wrong password for a mobile that does exist.
        LoginActivity login = login(sun, "wrong12");
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login leaves the saved password empty.
        assertEquals("", UserPreference.getString("password", ""));

        // Only seven digits: the screen rejects the number itself, so the toast can be read at
        // once without waiting.
        type(login, R.id.et_mobile, "1390000");
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenRegisterAndFindPasswordForResult() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_register);
        assertEquals(Register1Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.tv_find_pwd);
        // Find password is started for a result, unlike register, so it is read from the
        // for-result queue.
        Intent find = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FindPwdActivity.class.getName(), find.getComponent().getClassName());
    }
}
