/*
 * Tests the My tab, which is page 3 of MainActivity's ViewPager. Data is set up through Person
 * calls, and openMy waits until the profile header and the score card are both present. The header
 * is read as the list's live header view, so later waits see in-place updates after a reload. The
 * page and text helpers are shared with NotificationFragmentTest.
 */
package cc.galnonor.compare.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.MainActivity;
import cc.galnonor.compare.adapter.FragmentAdapter;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends AppTest {

    /** The view of the host's page 0..3 (MainActivity, Main1Activity). */
    public static View page(Activity host, int index) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.view_pager);
        // Reads the view of the fragment the adapter gives for that index; Fragment.getView is
        // null until that view exists, which openMy's wait allows for.
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Signs in as me, opens MainActivity and its My tab, and waits for my profile and score card. */
    public static MainActivity openMy(Person me) throws Exception {
        signIn(me);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.rb_my);
        // Waits for three things: the page view exists, the list has exactly one header (the
        // profile), and some AlertDialog has been shown (the score card).
        waitUntil(() -> page(main, 3) != null && ((ListView) page(main, 3).findViewById(R.id.lv_list)).getHeaderViewsCount() == 1
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return main;
    }

    /** The profile header of the My tab. */
    public static View head(MainActivity main) {
        ListView list = (ListView) page(main, 3).findViewById(R.id.lv_list);
        // For a header position, HeaderViewListAdapter returns the header view itself rather than
        // a new one. So the result is the live header, and its text changes when the tab reloads.
        return list.getAdapter().getView(0, null, list);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void waitForText(View root, int id, String text) throws Exception {
        waitUntil(() -> text.equals(text(root, id)));
    }

    static String cardText(AlertDialog card) {
        ViewGroup layout = (ViewGroup) shadowOf(card).getView();
        // Relies on layout order: child 1 of the dialog's content view is the TextView holding the
        // whole card text.
        return ((TextView) layout.getChildAt(1)).getText().toString();
    }

    @Test
    public void myTabShowsProfileAndScoreCardAndReloadsOnRetap() throws Exception {
        Person me = register("镜中人");
        me.call("User/complete_info", "nickname", "镜中人", "sex", 1, "birthday", "1990-01-02");
        me.call("Mirror/setting", "email", "a@b.cn", "position", "工程师", "company", "某公司");
        Person a = register("甲"), b = register("乙"), c = register("丙");
        a.call("Mirror/score", "mobile", me.mobile, "type", 1);
        b.call("Mirror/score", "mobile", me.mobile, "type", 1);
        c.call("Mirror/score", "mobile", me.mobile, "type", 2);
        a.call("Impress/index", "userId", me.uid, "content", "很好的人");
        MainActivity main = openMy(me);
        View head = head(main);
        assertEquals("镜中人", text(head, R.id.tv_nickname));
        assertEquals("工程师", text(head, R.id.tv_job));
        assertEquals("某公司", text(head, R.id.tv_company));
        assertEquals("2", text(head, R.id.tv_like_num));
        assertEquals("1", text(head, R.id.tv_hate_num));
        assertEquals("1", text(head, R.id.tv_impress_num));
        ListView list = (ListView) page(main, 3).findViewById(R.id.lv_list);
        // The adapter's count includes the single header, so 2 is the header plus one row once
        // footers are subtracted.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        // The score card opens by itself once: 2 of 3 votes are 67%, a man's label for 67.
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("镜中人\n67%\n么么哒\n喜欢 2  不喜欢 1", cardText(card));
        card.dismiss();
        // img_star opens a new dialog instance with the same text as the first card.
        click(main, R.id.img_star);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(card, again);
        assertTrue(again.isShowing());
        assertEquals(cardText(card), cardText(again));

        // Re-tapping the checked My tab reloads it.
        b.call("Mirror/score", "mobile", me.mobile, "type", 2);
        click(main, R.id.rb_my);
        // The second voter switched to dislike, so after the reload likes go from 2 to 1 and
        // dislikes from 1 to 2.
        waitForText(head, R.id.tv_hate_num, "2");
        assertEquals("1", text(head, R.id.tv_like_num));
    }

    @Test
    public void votingOnMyselfUpdatesTheCounts() throws Exception {
        Person me = register("自评");
        register("他人").call("Mirror/score", "mobile", me.mobile, "type", 1);
        MainActivity main = openMy(me);
        View head = head(main);
        int red = main.getResources().getColor(R.color.red);
        int black = main.getResources().getColor(R.color.black);

        // No vote of mine yet: a like only raises the like count.
        assertTrue(head.findViewById(R.id.ll_like).performClick());
        waitForToast("喜欢成功！");
        assertEquals("2", text(head, R.id.tv_like_num));
        assertEquals("0", text(head, R.id.tv_hate_num));
        assertEquals(red, ((TextView) head.findViewById(R.id.tv_like_num)).getCurrentTextColor());

        // Switching to dislike moves my vote across.
        assertTrue(head.findViewById(R.id.ll_hate).performClick());
        waitForToast("不喜欢成功！");
        assertEquals("1", text(head, R.id.tv_like_num));
        assertEquals("1", text(head, R.id.tv_hate_num));
        // The side holding my vote is drawn red, and the other side goes back to black.
        assertEquals(red, ((TextView) head.findViewById(R.id.tv_hate_num)).getCurrentTextColor());
        assertEquals(black, ((TextView) head.findViewById(R.id.tv_like_num)).getCurrentTextColor());
        // The backend agrees with the screen: isLike 2 matches the type sent for a dislike, and
        // the like count is back to 1.
        JsonObject info = me.call("Mirror/index", "mobile", me.mobile).getAsJsonObject().getAsJsonObject("userInfo");
        assertEquals(2, info.get("isLike").getAsInt());
        assertEquals(1, info.get("like").getAsInt());
        assertEquals(2, info.get("contrast").getAsInt());
    }
}
