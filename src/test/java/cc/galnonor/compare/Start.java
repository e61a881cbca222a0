/*
 * Boots the app from its launcher screen and reports where the welcome page leads. launch starts
 * the server, builds WelcomeActivity, then polls the main looper until the welcome activity starts
 * another screen or about ten seconds pass. It then builds that next screen from the very intent
 * it received and walks its view tree with print. The server is stopped in a finally block
 * whatever happens.
 */
package cc.galnonor.compare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.galnonor.compare.activity.WelcomeActivity;
import cc.galnonor.sharylibrary.constant.Constants;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CompareServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the backend stand-in in-process, then WelcomeActivity with
 * READ_PHONE_STATE granted, the main looper run until the welcome page moves on. Prints the screen
 * it reached and what that screen shows. Run by `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Runs the test class through JUnitCore so it can be started from a plain main method, for
     * example by exec:java. The process exits with 0 on success and 1 on any failure.
     */
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The port comes from Constants.BASE_URL, so the app's own requests reach this in-process
        // server.
        CompareServer server = CompareServer.start(URI.create(Constants.BASE_URL).getPort());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Intent next = null;
            // At most 100 rounds of 100 ms each, about 10 seconds. The sleep gives background
            // request threads time to answer, and idle runs whatever they posted to the main
            // thread. The loop stops at the first started intent.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(welcome).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("The welcome page did not move on.");
                return;
            }
            // Resolves the started screen from the intent's component name. asSubclass throws
            // ClassCastException if the class is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built from next, so the screen sees exactly the extras the welcome page put.
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // One more idle lets work posted during setup draw its text before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("The app reached " + screen.getSimpleName() + ". It shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk of the view tree. A view that is not VISIBLE (INVISIBLE or GONE) is skipped
     * together with its whole subtree, so only text that could be on screen is printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getText can be a span, so toString is taken only when it has content.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            // An empty field prints its hint in brackets so input fields still show what they ask
            // for. A view with neither text nor hint prints nothing.
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        // Checked separately from the TextView case, so the walk reaches children of any
        // container.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
