package cc.galnonor.compare.activity;

import android.content.Intent;
import android.os.Looper;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.exception.ExceptionHandler;
import cc.galnonor.sharylibrary.util.UserPreference;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A session the stand-in dropped: the calls MainActivity makes are answered 50003 请先登陆！. */
public class ExpiredSessionTest extends AppTest {

    @Test
    public void mainActivityOpensLoginOnceAndSavedPasswordIsCleared() throws Exception {
        Person he = register("He");
        signIn(he);
        // A password reset drops every session of the user, the app's too.
        String sent = he.call("Login/get_back_password_send_code", "mobile", he.mobile).getAsString();
        he.call("Login/get_back_password_update", "mobile", he.mobile, "code", codeIn(sent), "pass", "other77", "confirmPass", "other77");
        ExceptionHandler.TRIGER_INTERVAL = 5000;
        Thread.sleep(Math.max(0, ExceptionHandler.getmLastHandlerStartTime() + 5000 - System.currentTimeMillis()));
        AtomicInteger robbed = new AtomicInteger();
        new RxManage().on("rob_login", o -> robbed.incrementAndGet());

        MainActivity main = open(MainActivity.class);   // the feed tab loads
        for (int tab : new int[]{R.id.rb_follow, R.id.rb_notification, R.id.rb_my}) {
            main.findViewById(tab).performClick();        // each other tab loads on its first showing
        }
        Intent next = waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("该账号在其他设备上登录，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserPreference.getString("password", null));
        for (int i = 0; i < 25; i++) {   // let the other failing calls of the tabs come back
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, robbed.get());
    }
}
