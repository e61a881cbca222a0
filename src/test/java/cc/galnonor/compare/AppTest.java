package cc.galnonor.compare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseApp;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.constant.Constants;
import cc.galnonor.sharylibrary.exception.ExceptionHandler;
import cc.galnonor.sharylibrary.util.UserPreference;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.functions.Action1;
import server.CompareServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh backend stand-in per test class, people registered on it through
 * its HTTP API, and the app's own screens driven under Robolectric against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final AtomicInteger NEXT_MOBILE = new AtomicInteger(1);
    private static final Pattern CODE = Pattern.compile("\\d{4}");
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    protected static CompareServer server;

    @BeforeClass
    public static void startServer() {
        server = CompareServer.start(URI.create(Constants.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void showEveryError() {
        // Each test sees its own error toasts; the throttle itself is tested in AccountTest.
        ExceptionHandler.TRIGER_INTERVAL = 0;
    }

    /** Runs the main looper until the condition holds: replies arrive on io threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the app's bus carries the tag once (the reply of a call just made). */
    protected static AtomicBoolean tag(String tag) {
        final AtomicBoolean seen = new AtomicBoolean();
        new RxManage().on(tag, new Action1<Object>() {
            @Override
            public void call(Object o) {
                seen.set(true);
            }
        });
        return seen;
    }

    protected static void waitFor(final AtomicBoolean seen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seen.get();
            }
        });
    }

    /** Waits until a toast with this text has been shown. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClassName("cc.galnonor.compare", screen.getName())).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Destroys the screens a test opened, so their handlers on the app-wide bus stop acting in later tests. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        // Screens a test built another way are not destroyed; their handlers are dropped all the same.
        for (Activity activity : ((BaseApp) RuntimeEnvironment.getApplication()).getActivities()) {
            ((BaseActivity) activity).rxManage.clear();
        }
    }

    /** Destroys the opened screens that are finishing, as a device does. */
    protected static void destroyFinished() {
        for (Iterator<ActivityController<?>> i = OPENED.iterator(); i.hasNext(); ) {
            ActivityController<?> controller = i.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                i.remove();
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Swipes a pager of four or more photos to pages 2, 0 and 2: it then holds pages 1 to 3 only. */
    protected static void swipeBackAndForth(ViewPager pager) {
        for (int page : new int[]{2, 0, 2}) {
            pager.setCurrentItem(page, false);
        }
        assertEquals(3, pager.getChildCount());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person registered on the stand-in, calling it through their own session. */
    protected static class Person {
        public final String mobile = String.format("139%08d", NEXT_MOBILE.getAndIncrement());
        public final String pass = "secret1";
        public final String nickname;
        public int uid;
        private final List<Cookie> cookies = new ArrayList<>();
        private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                cookies.clear();
                cookies.addAll(list);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookies;
            }
        }).build();

        Person(String nickname) {
            this.nickname = nickname;
        }

        /** Calls path with name/value pairs and answers the reply's data; fails on an error reply. */
        public JsonElement call(String path, Object... params) throws Exception {
            return send(path, null, params);
        }

        public JsonElement upload(String path, String part, File file, Object... params) throws Exception {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(part, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .build();
            return send(path, body, params);
        }

        private JsonElement send(String path, RequestBody body, Object... params) throws Exception {
            HttpUrl.Builder url = HttpUrl.parse(Constants.BASE_URL + path).newBuilder();
            for (int i = 0; i < params.length; i += 2) {
                url.addQueryParameter(params[i].toString(), params[i + 1].toString());
            }
            Request.Builder request = new Request.Builder().url(url.build());
            if (body != null) {
                request.post(body);
            }
            JsonObject reply = JsonParser.parseString(client.newCall(request.build()).execute().body().string()).getAsJsonObject();
            if (reply.get("errno").getAsInt() != 0) {
                throw new AssertionError(path + ": " + reply.get("errmsg").getAsString());
            }
            return reply.get("data");
        }
    }

    /** Registers a new person with a nickname and logs them in on their own session. */
    protected static Person register(String nickname) throws Exception {
        Person person = new Person(nickname);
        String sent = person.call("Register/send_code", "mobile", person.mobile).getAsString();
        person.call("Register/check_data_v2", "mobile", person.mobile, "code", codeIn(sent),
                "pass", person.pass, "nickname", nickname);
        person.call("Login/index", "mobile", person.mobile, "pass", person.pass);
        person.uid = person.call("Mirror/index", "mobile", person.mobile).getAsJsonObject()
                .getAsJsonObject("userInfo").get("uid").getAsInt();
        return person;
    }

    /** Logs the app in as this person, as a saved account does. */
    protected static void signIn(Person person) throws Exception {
        UserPreference.putString("account", person.mobile);
        UserPreference.putString("password", person.pass);
        AtomicBoolean done = tag("login1");
        CompareApi.getInstance().login(person.mobile, person.pass, 1);
        waitFor(done);
    }

    protected static String codeIn(String message) {
        Matcher matcher = CODE.matcher(message);
        assertTrue(message, matcher.find());
        return matcher.group();
    }
}
