package cc.galnonor.compare.activity;

import android.Manifest;
import android.content.Intent;

import cc.galnonor.compare.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void startWithoutSavedPasswordOpensLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        Intent next = waitForStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
