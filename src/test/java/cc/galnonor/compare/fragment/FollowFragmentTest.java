/*
 * Tests the Follow tab of MainActivity. Follows, votes and group membership are set up through
 * Person calls. The tab is opened under the `server` lock, and each list's "follow_rankN" reply is
 * awaited. Lists for All and the six groups are read by reflection from FollowFragment's view1 to
 * view7 fields, through the adapter wrapped by HeaderViewListAdapter. Tests check ranking by win
 * rate with remarks shown for names, a group tab's filter, opening a profile from a row, a
 * fifteen-row first page with load-more, and reloads when a tab is shown again or retapped.
 */
package cc.galnonor.compare.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.MainActivity;
import cc.galnonor.compare.activity.YourInfoActivity;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowFragmentTest extends AppTest {

    /** Opens the Follow tab; the stand-in holds its replies until the tab listens for them. */
    private static MainActivity followTab() throws Exception {
        MainActivity main = open(MainActivity.class);
        AtomicBoolean shown;
        // The click and the tag registration happen under the same lock, so the tag exists before
        // the All tab's reply can be handled.
        synchronized (server) {
            click(main, R.id.rb_follow);
            shown = tag("follow_rank1");
        }
        waitFor(shown);
        return main;
    }

    /** The list of tab n (1 All, 2-7 the six groups). */
    private static ListView list(MainActivity main, int n) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FollowFragment) {
                // The field name is built from n. A value with no matching field throws
                // NoSuchFieldException.
                java.lang.reflect.Field page = FollowFragment.class.getDeclaredField("view" + n);
                page.setAccessible(true);
                return (ListView) ((View) page.get(fragment)).findViewById(R.id.gv_follow_list);
            }
        }
        throw new AssertionError("no follow tab");
    }

    private static ListAdapter rows(ListView list) {
        // The wrapped adapter is read because the outer adapter's count and positions include
        // header and footer views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Each row as "name rate". */
    private static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            // Each row view is built anew from the adapter, so it shows the adapter's current
            // data.
            View row = rows(list).getView(i, null, list);
            shown.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_soccer)).getText());
        }
        return shown;
    }

    private static void vote(Person target, int... types) throws Exception {
        for (int type : types) {
            // Each vote comes from a newly registered user, so repeated votes count as separate
            // voters.
            register("投票").call("Mirror/score", "mobile", target.mobile, "type", type);
        }
    }

    @Test
    public void tabsRankFollowsByWinRateAndOpenProfile() throws Exception {
        Person me = register("我"), jia = register("甲"), yi = register("乙"), bing = register("丙");
        // Rates come from likes over votes: 甲 with 2 of 2 shows 100%, 乙 with 1 of 2 shows 50%, and
        // 丙 with none shows 0%. The list is ordered by that rate, and 甲 appears under the remark
        // 阿甲.
        vote(jia, 1, 1);
        vote(yi, 1, 2);
        me.call("Index/follow", "userId", bing.uid, "remarks", "");
        me.call("Index/follow", "userId", yi.uid, "remarks", "");
        me.call("Index/follow", "userId", jia.uid, "remarks", "阿甲");
        // Group index 2 is asserted to be 同事. Tab 4 shows that group, so only 乙 is expected there.
        JsonElement colleague = me.call("Index/group_list").getAsJsonArray().get(2);
        assertEquals("同事", colleague.getAsJsonObject().get("groupName").getAsString());
        me.call("Mirror/add_group_member", "groupId", colleague.getAsJsonObject().get("groupId").getAsInt(), "uid", yi.uid);
        signIn(me);
        MainActivity main = followTab();
        assertEquals(Arrays.asList("阿甲 100%", "乙 50%", "丙 0%"), shown(list(main, 1)));

        AtomicBoolean shownColleagues = tag("follow_rank4");
        click(main, R.id.tv_colleague);
        waitFor(shownColleagues);
        assertEquals(Arrays.asList("乙 50%"), shown(list(main, 4)));

        // A click on a row's layout starts the profile, carrying the person's mobile and the
        // list-origin flag.
        assertTrue(rows(list(main, 4)).getView(0, null, list(main, 4)).findViewById(R.id.layout).performClick());
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(YourInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(yi.mobile, profile.getStringExtra(YourInfoActivity.MOBILE));
        assertTrue(profile.getBooleanExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, false));
    }

    @Test
    public void loadMoreAppendsNextPageAndATabShowsPageOneWhenShownAgain() throws Exception {
        Person me = register("我");
        // Sixteen follows are one more than the first page of fifteen, so exactly one row comes by
        // load-more.
        for (int i = 0; i < 16; i++) {
            me.call("Index/follow", "userId", register("友" + i).uid, "remarks", "");
        }
        signIn(me);
        MainActivity main = followTab();
        ListView list = list(main, 1);
        assertEquals(15, rows(list).getCount());

        // The last row is selected and the list is measured and laid out at 800 by 800, so its
        // visible range reaches the bottom.
        list.setSelection(14);
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 800, 800);
        AtomicBoolean more = tag("follow_rank1");
        // Lifting the finger at the bottom asks for the next page two seconds later.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The main looper is advanced so the delayed request runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(more);
        assertEquals(16, rows(list).getCount());

        // Leaving for another group and coming back to All reloads page one, which drops the
        // appended row and returns to 15.
        click(main, R.id.tv_relative);
        AtomicBoolean back = tag("follow_rank1");
        click(main, R.id.tv_all);
        waitFor(back);
        assertEquals(15, rows(list).getCount());
    }

    @Test
    public void retapOfFollowTabReloadsAllTab() throws Exception {
        Person me = register("我"), jia = register("甲"), yi = register("乙");
        me.call("Index/follow", "userId", jia.uid, "remarks", "");
        signIn(me);
        MainActivity main = followTab();
        assertEquals(Arrays.asList("甲 0%"), shown(list(main, 1)));

        // This follow is added after the tab has loaded, so it can only appear through the reload
        // that the retap starts.
        me.call("Index/follow", "userId", yi.uid, "remarks", "");
        AtomicBoolean reloaded = tag("follow_rank1");
        click(main, R.id.rb_follow);
        waitFor(reloaded);
        assertEquals(Arrays.asList("甲 0%", "乙 0%"), shown(list(main, 1)));
    }
}
