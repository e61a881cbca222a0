/*
 * Tests the impression feed under Robolectric. Each test first builds data through Person calls to
 * the backend: follows, impressions, praises and comments. It then signs in, opens MainActivity or
 * Main1Activity and finds the feed fragment's view. Rows are read by asking the list's wrapped
 * adapter for fresh views. The touch helpers post raw motion events and then advance the main
 * looper, so the feed's delayed refresh and load-more requests actually run.
 */
package cc.galnonor.compare.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.Main1Activity;
import cc.galnonor.compare.activity.MainActivity;
import cc.galnonor.compare.activity.YourInfoActivity;
import cc.galnonor.compare.adapter.CommonListViewAdapter;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.util.Util;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed: MainActivity's MirrorFragment, Main1Activity's Mirror1Fragment. Helpers for the impression tests. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first test needs an empty stand-in
public class MirrorFragmentTest extends AppTest {

    /**
     * Each call makes a new temp file in the application's cache directory and writes the bytes
     * decoded from the Base64 literal into it; the feed test uploads it as an impression photo.
     */
    public static File png() throws Exception {
        File file = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return file;
    }


    /**
     * Returns the view of the first fragment of the given class, which is null while that fragment
     * has no view yet. When no fragment matches, it throws AssertionError, so the test fails at
     * the lookup rather than with a later NullPointerException.
     */
    public static View page(FragmentActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    /** The feed of MainActivity signed in as me, once it shows rows. */
    public static ListView feed(Person me) throws Exception {
        signIn(me);
        ListView list = page(open(MainActivity.class), MirrorFragment.class).findViewById(R.id.gv_impress_list);
        // count is -1 while the list has no adapter and 0 for an empty page, so this wait covers
        // both the adapter not being set yet and the first page not being filled yet.
        waitUntil(() -> count(list) > 0);
        return list;
    }

    /** The profile of subject as a followed person's is opened. */
    public static YourInfoActivity profile(Person subject) {
        return open(YourInfoActivity.class, new Intent().putExtra(YourInfoActivity.MOBILE, subject.mobile)
                .putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true));
    }

    /**
     * The list's adapter must be a HeaderViewListAdapter, or the cast throws. Unwrapping it gives
     * the app's adapter, whose count and positions leave out header and footer views. Null means
     * no adapter has been set yet, and T is unchecked and chosen by the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> CommonListViewAdapter<T> rows(ListView list) {
        return list.getAdapter() == null ? null : (CommonListViewAdapter<T>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    public static int count(ListView list) {
        return rows(list) == null ? -1 : rows(list).getCount();
    }

    public static Impress first(ListView list) {
        // The <Impress> witness is needed because a chained call gives rows no target type, so T
        // would be Object and getItem(0) would not return an Impress.
        return MirrorFragmentTest.<Impress>rows(list).getItem(0);
    }

    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row from its current item, so the
        // result reflects the latest data even before the visible row is redrawn.
        return rows(list).getView(position, null, list);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String inline(View row, int i) {
        ListView comments = row.findViewById(R.id.comment_list);
        return text(comments.getAdapter().getView(i, null, comments), R.id.tv_comment);
    }

    /**
     * Page 1 with pageSize 1 holds only the newest impression in that person's feed; an empty feed
     * makes get(0) throw.
     */
    public static int newestId(Person person) throws Exception {
        return person.call("Mirror/all_impress_list", "page", 1, "pageSize", 1).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("impressId").getAsInt();
    }

    public static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /** A drag from y[0] through the rest; pull-down and load-more then wait 2 s before they ask. */
    public static void drag(View view, int... y) {
        // Sends one DOWN at the first y, a MOVE for each later y, then UP at the last. Falling
        // values such as 300, 200, 100 move the finger up, toward the end of the list. Rising ones
        // such as 5, 600, 1200 pull down from the top.
        touch(view, MotionEvent.ACTION_DOWN, y[0]);
        for (int i = 1; i < y.length; i++) {
            touch(view, MotionEvent.ACTION_MOVE, y[i]);
        }
        touch(view, MotionEvent.ACTION_UP, y[y.length - 1]);
        // 2100 ms covers the 2 s delay with a 100 ms margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** Scrolls to the end of the list and drags up there. */
    public static void toBottom(ListView list) {
        // One full-height scroll per row is enough steps for rows no taller than the list; the
        // upward drag that follows is what starts load-more.
        for (int i = 0; i < list.getCount(); i++) {
            list.scrollListBy(list.getHeight());
        }
        drag(list, 300, 200, 100);
    }

    public static void enter(EditText field, String content) {
        field.setText(content);
        // Only ACTION_DOWN is sent, and the assertion fails unless a listener on the field
        // consumed it.
        assertTrue(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }

    /** Taps the comment icon of row 0; the bottom bar opens. */
    public static EditText openBar(View screen, ListView list) throws Exception {
        row(list, 0).findViewById(R.id.img_comment).performClick();
        // The bar counts as open when rl_bottom's layout-params height equals 45 dp in pixels; a
        // closed bar has height 0, read from the params so no layout pass is needed.
        waitUntil(() -> barHeight(screen) == Util.dp2Px(screen.getContext(), 45));
        return screen.findViewById(R.id.edit_comment);
    }

    public static int barHeight(View screen) {
        return screen.findViewById(R.id.rl_bottom).getLayoutParams().height;
    }

    @Test
    public void a_emptyFeedShowsNoData() throws Exception {
        signIn(register("Eve"));
        View feed = page(open(MainActivity.class), MirrorFragment.class);
        waitUntil(() -> feed.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feed.findViewById(R.id.gv_impress_list).getVisibility());
    }

    @Test
    public void b_feedListsPagesAndReloads() throws Exception {
        Person ann = register("Ann"), bob = register("Bob"), cat = register("Cat");
        // The viewer follows the third user under the remark Kitty. One photo impression is
        // written about that user, with one praise and one comment. That user then writes 15 text
        // impressions, making 16 feed items in all.
        ann.call("Index/follow", "userId", cat.uid, "remarks", "Kitty");
        bob.upload("Impress/index", "impress0", png(), "userId", cat.uid, "content", "kind");
        ann.call("Impress/praise", "uid", cat.uid, "impressId", newestId(ann));
        // uid 0 makes this a plain comment rather than a reply to a user.
        bob.call("impress/comment", "impressUid", cat.uid, "impressId", newestId(ann), "uid", 0, "content", "thanks");
        for (int i = 1; i <= 15; i++) {
            cat.call("Impress/index", "userId", bob.uid, "content", "note " + i);
        }
        ListView list = feed(ann);
        // Page 1 holds 15 of the 16 items, newest first. tv_nickname names the subject, and the
        // text is prefixed with the writer's name.
        assertEquals(15, count(list));
        assertEquals("Bob", text(row(list, 0), R.id.tv_nickname));
        assertEquals("Cat：note 15", text(row(list, 0), R.id.tv_impress));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_impress1).getVisibility());

        // Page 2 brings only the photo impression, so the count goes from 15 to 16.
        toBottom(list);
        waitUntil(() -> count(list) == 16);
        View oldest = row(list, 15);
        // A followed subject is shown by the viewer's remark, not the nickname, and one photo
        // shows only the first image block.
        assertEquals("Kitty", text(oldest, R.id.tv_nickname));
        assertEquals("Bob：kind", text(oldest, R.id.tv_impress));
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.ll_impress1).getVisibility());
        assertEquals(View.GONE, oldest.findViewById(R.id.ll_impress2).getVisibility());
        assertEquals("1分钟以前", text(oldest, R.id.tv_time));
        assertEquals("1点赞", text(oldest, R.id.tv_praise_num));
        assertEquals("1回复", text(oldest, R.id.tv_reply_num));
        assertEquals("Bob：thanks", inline(oldest, 0));

        bob.call("Impress/index", "userId", ann.uid, "content", "newest");
        // The pull-down goes to the list's parent. The refresh reloads page 1 only, so the count
        // drops from 16 back to 15, with the new impression at the top.
        drag((View) list.getParent(), 5, 600, 1200);
        waitUntil(() -> count(list) == 15 && first(list).getContent().equals("newest"));
    }

    /** The feed of a new person, newest row about them. */
    private static ListView feedAbout(String content) throws Exception {
        Person dan = register("Dan");
        // The new person follows nobody, yet the impression written about them fills their feed.
        register("Fay").call("Impress/index", "userId", dan.uid, "content", content);
        return feed(dan);
    }

    @Test
    public void c_thumbPraisesAndTakesBack() throws Exception {
        ListView list = feedAbout("praise me");
        row(list, 0).findViewById(R.id.img_praise).performClick();
        waitForToast("点赞成功！");
        waitUntil(() -> first(list).getPraiseCount() == 1);
        assertEquals("1点赞", text(row(list, 0), R.id.tv_praise_num));
        row(list, 0).findViewById(R.id.img_praise).performClick();
        waitForToast("取消点赞成功！");
        waitUntil(() -> first(list).getPraiseCount() == 0);
        // At zero praises the count label is hidden rather than showing a number.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_praise_num).getVisibility());
    }

    @Test
    public void d_commentIconOpensBarAndEnterSends() throws Exception {
        ListView list = feedAbout("comment me");
        // Three parents up from the list is the view that holds both the list and the bottom
        // comment bar.
        View feed = (View) list.getParent().getParent().getParent();
        EditText field = openBar(feed, list);
        assertTrue(field.isFocused());
        enter(field, "well said");
        waitForToast("回复成功！");
        // A sent comment closes the bar back to height 0 and raises the item's comment count; the
        // inline comment carries the commenter's name.
        waitUntil(() -> barHeight(feed) == 0 && first(list).getCommentCount() == 1);
        assertEquals("", field.getText().toString());
        assertEquals("Dan：well said", inline(row(list, 0), 0));
    }

    @Test
    public void e_main1ShowsFeedOnceItsTabIsChosen() throws Exception {
        Person gus = register("Gus");
        gus.call("Impress/index", "userId", gus.uid, "content", "about me");
        signIn(gus);
        Main1Activity main = open(Main1Activity.class);
        // The feed is read only after choosing the rb_mirror tab; a person's impression about
        // themselves appears in their own feed.
        click(main, R.id.rb_mirror);
        ListView list = page(main, Mirror1Fragment.class).findViewById(R.id.gv_impress_list);
        waitUntil(() -> count(list) > 0 && first(list).getContent().equals("about me"));
        assertEquals("Gus：about me", text(row(list, 0), R.id.tv_impress));
    }
}
