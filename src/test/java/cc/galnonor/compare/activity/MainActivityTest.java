/*
 * Exercises the bottom tabs of MainActivity and Main1Activity. Each radio button selects its
 * ViewPager page, and a tap on the tab already checked is expected to set that tab's update tag.
 * The tests also check three more things. Swiping the pager leaves the page unchanged. The bottom
 * bar hides when the decor view grows past the visible frame and comes back when it shrinks.
 * Main1Activity starts on notifications and fills each tab's list from data that two accounts set
 * up on the server.
 */
package cc.galnonor.compare.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import static cc.galnonor.compare.fragment.MyFragmentTest.page;
import static cc.galnonor.compare.fragment.NotificationFragmentTest.list;
import static cc.galnonor.compare.fragment.NotificationFragmentTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Tab buttons in page order, so TABS[i] selects pager item i and goes with the tag
     * tab(i+1)_update.
     */
    private static final int[] TABS = {R.id.rb_mirror, R.id.rb_follow, R.id.rb_notification, R.id.rb_my};

    @Test
    public void tabsSwitchPagesAndRetapPostsTheirUpdate() throws Exception {
        signIn(register("标签"));
        MainActivity main = open(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mirror)).isChecked());
        assertEquals(0, pager.getCurrentItem());
        // Walks from the last tab down, so each first click changes the page and the second is a
        // retap. For i = 3 the tag is tab4_update and the expected page is 3. Mirror is reached
        // last, from my, so even its first click is a switch.
        for (int i = 3; i >= 0; i--) {
            AtomicBoolean update = tag("tab" + (i + 1) + "_update");
            click(main, TABS[i]);
            assertEquals(i, pager.getCurrentItem());
            // The first click only switches the page and must not post an update.
            assertFalse(update.get());
            click(main, TABS[i]);
            assertTrue(update.get());
        }

        // A finger swipe across the pager does not change the page.
        long now = SystemClock.uptimeMillis();
        // Down at x=300, move to 150 and up at 20 make a leftward swipe, which on an ordinary
        // pager would go to the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, 100, 0));
        // Idle runs any scroll or page change that the touch events posted before the page is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void firstTapOnTheTabCheckedAtStartReloadsIt() throws Exception {
        signIn(register("重选"));
        AtomicBoolean mirror = tag("tab1_update");
        // rb_mirror is already checked when MainActivity opens, yet the very first tap on it is
        // expected to reload.
        click(open(MainActivity.class), R.id.rb_mirror);
        assertTrue(mirror.get());
        AtomicBoolean notification = tag("tab3_update");
        // Main1Activity starts on notifications, so that is the tab checked at first.
        click(open(Main1Activity.class), R.id.rb_notification);
        assertTrue(notification.get());
    }

    @Test
    public void keyboardHidesTheBottomBarUntilItCloses() throws Exception {
        signIn(register("键盘"));
        MainActivity main = open(MainActivity.class);
        View bottom = main.findViewById(R.id.ll_bottom);
        View decor = main.getWindow().getDecorView();
        // Height of the laid-out decor view, taken before it is stretched.
        int height = decor.getHeight();

        // The keyboard takes half the window: the window is twice the visible frame.
        decor.layout(0, 0, decor.getWidth(), height * 2);
        // The listener sits on ll_layout's tree observer, so the global layout event is fired
        // there by hand.
        main.findViewById(R.id.ll_layout).getViewTreeObserver().dispatchOnGlobalLayout();
        // Hiding is posted rather than done at once, so tasks run one at a time, at most 20,
        // stopping as soon as the bar is gone.
        for (int i = 0; i < 20 && bottom.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.GONE, bottom.getVisibility());

        decor.layout(0, 0, decor.getWidth(), height);
        main.findViewById(R.id.ll_layout).getViewTreeObserver().dispatchOnGlobalLayout();
        // Showing the bar again is also posted, and idle runs everything queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void main1OpensOnNotificationsAndLoadsEachTab() throws Exception {
        Person me = register("变体"), other = register("朋友");
        // other follows me and writes one impression, and me follows other back with a remark.
        // Together these fill the notification, mirror, follow and my tabs.
        other.call("Index/follow", "userId", me.uid, "remarks", "");
        other.call("Impress/index", "userId", me.uid, "content", "第一印象");
        me.call("Index/follow", "userId", other.uid, "remarks", "老朋友");
        signIn(me);
        Main1Activity main1 = open(Main1Activity.class);
        ViewPager pager = (ViewPager) main1.findViewById(R.id.view_pager);
        assertTrue(((RadioButton) main1.findViewById(R.id.rb_notification)).isChecked());
        assertEquals(2, pager.getCurrentItem());
        // Two notification rows are expected, one from the follow and one from the impression.
        waitForRows(list(main1), 2);

        click(main1, R.id.rb_mirror);
        assertEquals(0, pager.getCurrentItem());
        waitForRows((ListView) page(main1, 0).findViewById(R.id.gv_impress_list), 1);
        click(main1, R.id.rb_follow);
        assertEquals(1, pager.getCurrentItem());
        // The follow page's list view appears later than the page, so the test first waits for it
        // to exist.
        waitUntil(() -> page(main1, 1).findViewById(R.id.gv_follow_list) != null);   // built on "group_list1"
        waitForRows((ListView) page(main1, 1).findViewById(R.id.gv_follow_list), 1);
        click(main1, R.id.rb_my);
        assertEquals(3, pager.getCurrentItem());
        // The my page is expected to list two rows.
        waitForRows((ListView) page(main1, 3).findViewById(R.id.lv_list), 2);
    }
}
