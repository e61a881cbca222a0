/*
 * Drives YourInfoActivity in two modes. In profile mode it is opened with a MOBILE extra, as the
 * follow and contacts lists do. In search mode it is opened with FROM_SEARCH, and typing a number
 * into edit_search sends a "mirror_index" request. Users, votes, impressions and contacts are set
 * up through direct Person calls. Screens are loaded under the `server` lock, and values are read
 * from the list header at adapter position 0. Tests cover the name card, like/hate counts and
 * which count is red, following with a remark dialog, and the call, SMS and email intents,
 * including AndPermission's grant flow.
 */
package cc.galnonor.compare.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.pojo.Impress;

import com.google.gson.JsonObject;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static cc.galnonor.compare.fragment.MirrorFragmentTest.first;
import static cc.galnonor.compare.fragment.MirrorFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YourInfoActivityTest extends AppTest {

    /** A profile as the follow and contacts lists open it. */
    static ActivityController<YourInfoActivity> profileOf(String mobile) throws Exception {
        // FROM_TAB1_OR_TAB2 marks the list origin, and MOBILE chooses whose profile loads. Once
        // load returns, the first "mirror_index" reply has been handled.
        return load("mirror_index", YourInfoActivity.class, new Intent()
                .putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true).putExtra(YourInfoActivity.MOBILE, mobile));
    }

    static YourInfoActivity profile(String mobile) throws Exception {
        return profileOf(mobile).get();
    }

    /**
     * Sets a screen up while the stand-in holds its replies, so the wait for the reply's tag is
     * registered before the reply comes, after the screen's own handler.
     */
    static <T extends Activity> ActivityController<T> load(String tag, Class<T> screen, Intent intent) throws Exception {
        AtomicBoolean seen;
        ActivityController<T> controller;
        // setup() runs the screen through onCreate to onResume, which sends the request. The tag
        // is registered before the lock is released.
        synchronized (server) {
            // The package and class name are set here, so callers can pass intents that carry only
            // extras.
            controller = Robolectric.buildActivity(screen, intent.setClassName("cc.galnonor.compare", screen.getName())).setup();
            seen = tag(tag);
        }
        // The wait runs outside the lock, so the reply can be delivered while the test waits.
        waitFor(seen);
        return controller;
    }

    /** Types in place, as the keyboard does (the search watcher reads the field's own buffer). */
    private static void key(YourInfoActivity info, String text) {
        Editable field = ((EditText) info.findViewById(R.id.edit_search)).getText();
        // The whole buffer is replaced in place. A second key() call, such as "13800000000" after
        // a found number, replaces the first number and does not append to it.
        field.replace(0, field.length(), text);
    }

    private static void search(YourInfoActivity info, String mobile) throws Exception {
        // The tag must exist before typing, because the text change itself sends the request.
        AtomicBoolean replied = tag("mirror_index");
        key(info, mobile);
        waitFor(replied);
    }

    /** The search screen as the feed's plus icon opens it. */
    private static YourInfoActivity searchScreen() {
        return open(YourInfoActivity.class, new Intent().putExtra(YourInfoActivity.FROM_SEARCH, true)
                .putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true));
    }

    /** The list's header: name card, counts, call/message/email. */
    static View head(YourInfoActivity info) {
        // Position 0 is the header. Impressions start at position 1, as the profile test reads
        // with getItemAtPosition(1).
        return info.mListView.getAdapter().getView(0, null, info.mListView);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // The decor view also covers views outside the list, such as tv_local_name and tv_follow.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The profile as the stand-in gives it to me. */
    static JsonObject userInfo(Person me, Person of) throws Exception {
        // This reads the profile as the server reports it to `me`, so checks do not depend on the
        // screen's copy.
        return me.call("Mirror/index", "mobile", of.mobile).getAsJsonObject().getAsJsonObject("userInfo");
    }

    /** Types into the latest text dialog, checking its prefill, and confirms it. */
    static void answer(String prefill, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's content view is cast straight to EditText, so this works only for dialogs
        // whose view is a bare EditText.
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals(prefill, field.getText().toString());
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void assertCounts(YourInfoActivity info, String like, String hate, int red) {
        View head = head(info);
        assertEquals(like + "/" + hate, text(head, R.id.tv_like_num) + "/" + text(head, R.id.tv_hate_num));
        // `red` is the id of the count expected in R.color.red, which in these tests is the count
        // of the vote just cast.
        assertEquals(info.getResources().getColor(R.color.red), ((TextView) head.findViewById(red)).getCurrentTextColor());
    }

    /** Answers AndPermission's request for this permission, started from the screen, with a grant. */
    static void grant(Activity screen, String permission) {
        Intent request = shadowOf(screen).getNextStartedActivity();
        // AndPermission asks by starting PermissionActivity. Only the first requested permission
        // is checked.
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(permission, request.getStringArrayExtra("KEY_INPUT_PERMISSIONS")[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The permission is granted on the application first, so later checks pass. The result
        // array holds 0, which is PackageManager.PERMISSION_GRANTED, as if the user allowed it.
        Robolectric.buildActivity(PermissionActivity.class, request).setup().get()
                .onRequestPermissionsResult(0, new String[]{permission}, new int[]{0});
    }

    @Test
    public void plusIconSearchesTypedNumber() throws Exception {
        Person me = register("我"), ming = register("小明");
        signIn(me);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.img_plus);
        Intent started = waitForStarted(main);
        assertTrue(started.getBooleanExtra(YourInfoActivity.FROM_SEARCH, false));
        YourInfoActivity info = open(YourInfoActivity.class, started);
        search(info, ming.mobile);
        assertEquals("小明", text(head(info), R.id.tv_nickname));
        assertEquals("小明", text(info, R.id.tv_local_name));
        // Typing a number that no registered user has brings up the "not registered" toast and no
        // profile.
        key(info, "13800000000");
        waitForToast("该用户未注册");
    }

    @Test
    public void searchedProfileShowsTheSearchedPersonAgainAfterPraise() throws Exception {
        Person me = register("我"), ming = register("小明");
        register("甲").call("Impress/index", "userId", ming.uid, "content", "人很好");
        signIn(me);
        YourInfoActivity info = searchScreen();
        search(info, ming.mobile);
        row(info.mListView, 0).findViewById(R.id.img_praise).performClick();
        waitForToast("点赞成功！");
        // Waiting for one header and praise count 1 means the list has reloaded. The header must
        // then still show the searched person.
        waitUntil(() -> info.mListView.getHeaderViewsCount() == 1 && first(info.mListView).getPraiseCount() == 1);
        assertEquals("小明", text(head(info), R.id.tv_nickname));
    }

    @Test
    public void voteOnASecondSearchedPersonMatchesTheServer() throws Exception {
        Person me = register("我"), yi = register("乙"), jia = register("甲");
        // Before the screen opens, `me` has one like on 甲, so 甲's counts start at 1/0 with the
        // like count in red.
        me.call("Mirror/score", "mobile", jia.mobile, "type", 1);
        signIn(me);
        YourInfoActivity info = searchScreen();
        search(info, yi.mobile);
        // A second search on the same screen replaces the first one. The vote below must go to 甲,
        // not 乙.
        search(info, jia.mobile);
        assertCounts(info, "1", "0", R.id.tv_like_num);
        head(info).findViewById(R.id.ll_hate).performClick();
        waitForToast("不喜欢成功！");
        assertCounts(info, "0", "1", R.id.tv_hate_num);
        // The hate replaced my earlier like and was not added next to it: the counts go from 1/0
        // to 0/1, and the server reports like 0.
        assertEquals(0, userInfo(me, jia).get("like").getAsInt());
    }

    @Test
    public void profileShowsPersonAndVotesMoveCounts() throws Exception {
        Person me = register("我"), ming = register("小明"), jia = register("甲");
        ming.call("Mirror/setting", "position", "工程师", "company", "大公司");
        // Type 1 is a like and type 2 a hate: one like from 甲 and hates from 乙 and 丙 give 1/2.
        jia.call("Mirror/score", "mobile", ming.mobile, "type", 1);
        jia.call("Impress/index", "userId", ming.uid, "content", "人很好");
        register("乙").call("Mirror/score", "mobile", ming.mobile, "type", 2);
        register("丙").call("Mirror/score", "mobile", ming.mobile, "type", 2);
        // Saving ming's number under the name 王明 in my contacts makes it the local name above the
        // nickname.
        me.call("User/add_mail", "mail", ming.mobile, "name", "王明");
        signIn(me);
        YourInfoActivity info = profile(ming.mobile);
        assertEquals("王明 小明", text(info, R.id.tv_local_name) + " " + text(head(info), R.id.tv_nickname));
        assertEquals("工程师 大公司 1", text(head(info), R.id.tv_job) + " " + text(head(info), R.id.tv_company)
                + " " + text(head(info), R.id.tv_impress_num));
        assertEquals("人很好", ((Impress) info.mListView.getItemAtPosition(1)).getContent());
        assertEquals("1/2", text(head(info), R.id.tv_like_num) + "/" + text(head(info), R.id.tv_hate_num));

        head(info).findViewById(R.id.ll_like).performClick();
        waitForToast("喜欢成功！");
        // My like takes the counts from 1/2 to 2/2. My hate then moves that vote, giving 1/3.
        assertCounts(info, "2", "2", R.id.tv_like_num);
        head(info).findViewById(R.id.ll_hate).performClick();
        waitForToast("不喜欢成功！");
        assertCounts(info, "1", "3", R.id.tv_hate_num);
        // A newly loaded profile shows the same 1/3, so the votes were stored on the server.
        assertCounts(profile(ming.mobile), "1", "3", R.id.tv_hate_num);
    }

    @Test
    public void followAsksRemarkAndShowsMenu() throws Exception {
        Person me = register("我"), ming = register("小明");
        signIn(me);
        YourInfoActivity info = profile(ming.mobile);
        click(info, R.id.tv_follow);
        // The remark dialog is prefilled with the nickname, and the typed remark becomes the local
        // name.
        answer("小明", "明哥");
        waitForToast("关注成功！");
        assertEquals("明哥", text(info, R.id.tv_local_name));
        assertEquals(View.GONE, info.findViewById(R.id.tv_follow).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_menu).getVisibility());
        // A newly loaded profile also shows the remark, so it was saved.
        assertEquals("明哥", text(profile(ming.mobile), R.id.tv_local_name));
    }

    @Test
    public void callMessageAndEmailGoToProfile() throws Exception {
        Person me = register("我"), ming = register("小明");
        ming.call("Mirror/setting", "email", "ming@example.com");
        signIn(me);
        // Both permissions are granted up front, so each tap starts its intent directly, without
        // PermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        YourInfoActivity info = profile(ming.mobile);
        head(info).findViewById(R.id.ll_call).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:" + ming.mobile, call.getAction() + " " + call.getDataString());
        head(info).findViewById(R.id.ll_message).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:" + ming.mobile, sms.getAction() + " " + sms.getDataString());
        head(info).findViewById(R.id.ll_email).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The email is sent through a chooser, so its mailto data is in the wrapped EXTRA_INTENT.
        assertEquals("mailto:ming@example.com", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void searchedProfileDialsSearchedNumberAfterGrant() throws Exception {
        Person me = register("我"), ming = register("小明");
        signIn(me);
        // No permissions are pre-granted here, so each tap first goes through the grant helper
        // before its intent starts.
        YourInfoActivity info = open(YourInfoActivity.class, new Intent()
                .putExtra(YourInfoActivity.FROM_SEARCH, true).putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true));
        search(info, ming.mobile);
        head(info).findViewById(R.id.ll_call).performClick();
        grant(info, Manifest.permission.CALL_PHONE);
        assertEquals("tel:" + ming.mobile, shadowOf(info).getNextStartedActivity().getDataString());
        head(info).findViewById(R.id.ll_message).performClick();
        grant(info, Manifest.permission.SEND_SMS);
        assertEquals("smsto:" + ming.mobile, shadowOf(info).getNextStartedActivity().getDataString());
    }
}
