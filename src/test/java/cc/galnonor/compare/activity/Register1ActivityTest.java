/*
 * Covers the first registration screen: asking for a code, then sending mobile, code, password and
 * nickname. sendCode taps get code and reads the code out of the toast that follows. fill types
 * every field and taps sure. Each test instance uses its own mobile number, so registrations do
 * not collide.
 */
package cc.galnonor.compare.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.util.UserPreference;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Register1ActivityTest extends AppTest {

    /**
     * Static so it keeps counting across test instances, since JUnit makes a new instance for each
     * test.
     */
    private static int serial;
    /**
     * Appends the counter to a fixed prefix: the first instance gets 13712345670 and the second
     * 13712345671.
     */
    private final String mobile = "1371234567" + serial++;

    /** Clicks "get code" and answers the code the toasted message carries. */
    private String sendCode(Register1Activity register) throws Exception {
        type(register, R.id.et_mobile, mobile);
        click(register, R.id.tv_get_code);
        // The code arrives asynchronously, so the test waits for any toast before reading it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return codeIn(ShadowToast.getTextOfLatestToast());
    }

    private void fill(Register1Activity register, String code) {
        type(register, R.id.et_mobile, mobile);
        type(register, R.id.et_code, code);
        type(register, R.id.et_password, "secret9");
        type(register, R.id.et_nickname, "Zhou");
        click(register, R.id.tv_sure);
    }

    @Test
    public void getCodeThenRegisterLogsInSavesAccountAndOpensMain() throws Exception {
        Register1Activity register = open(Register1Activity.class);
        String code = sendCode(register);
        TextView getCode = register.findViewById(R.id.tv_get_code);
        // After sending, the countdown shows 60秒 or 59秒, depending on whether a tick has already
        // passed.
        assertTrue(getCode.getText().toString().matches("(60|59)秒"));
        // The button stays unclickable while it counts down.
        assertFalse(getCode.isClickable());

        // The tags for the data check and for the login after registration are taken before
        // submitting.
        AtomicBoolean checked = tag("check_data1"), loggedIn = tag("login2");
        fill(register, code);
        Intent next = waitForStarted(register);
        assertTrue(checked.get() && loggedIn.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("注册并登录成功！"));
        assertEquals(mobile, UserPreference.getString("account", ""));
        assertEquals("secret9", UserPreference.getString("password", ""));
    }

    @Test
    public void shortCodeSendsNothingAndWrongCodeShowsServerMessage() throws Exception {
        Register1Activity register = open(Register1Activity.class);
        String code = sendCode(register);
        // A three-digit code is refused on the screen with a toast before anything is sent.
        fill(register, "123");
        assertEquals("请输入4位数验证码！", ShadowToast.getTextOfLatestToast());
        // Adds one to the real code, wraps it mod 10000 and keeps four digits. So 9999 becomes
        // 0000 and 0412 becomes 0413: the right length but the wrong value.
        fill(register, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        waitForToast("验证码错误");
        // A pause and then idle let any late toast appear. The count of three is then final: the
        // code message, the length warning and the server error.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("", UserPreference.getString("account", ""));
    }
}
