/*
 * Tests WelcomeActivity's start-up route with READ_PHONE_STATE granted. With no saved password, it
 * starts LoginActivity. With a registered user's account and password saved in UserPreference, it
 * waits for the "login1" reply, starts MainActivity and then sends the "jpush" request.
 */
package cc.galnonor.compare.activity;

import android.Manifest;
import android.content.Intent;

import cc.galnonor.compare.AppTest;
import cc.galnonor.sharylibrary.util.UserPreference;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void startWithoutSavedPasswordOpensLogin() throws Exception {
        // The permission is granted on the application shadow before the screen opens, so no
        // permission request interrupts the start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        Intent next = waitForStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startWithSavedPasswordLogsInUploadsRegistrationIdAndOpensMain() throws Exception {
        Person wei = register("Wei");
        UserPreference.putString("account", wei.mobile);
        UserPreference.putString("password", wei.pass);
        AtomicBoolean login = tag("login1"), jpush = tag("jpush");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // Nothing has started yet at this point, so the MainActivity launch depends on the login
        // reply and not on setup alone.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        Intent next = waitForStarted(welcome);
        assertTrue(login.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The registration-id upload can come after MainActivity is started, so it is awaited
        // last.
        waitFor(jpush);
    }
}
