/*
 * Checks the praise list that opens from the praise count of the newest impression in a user's own
 * feed, using feed and row helpers from MirrorFragmentTest. Eleven accounts praise one impression.
 * The list shows ten rows, newest first, and the eleventh after scrolling to the bottom. A praise
 * taken back before the list opens leaves it empty.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;

import org.junit.Test;

import static cc.galnonor.compare.fragment.MirrorFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PraiseListActivityTest extends AppTest {


    /** Taps the praise count of the newest impression in my feed. */
    private static Intent praiseCountTapped(Person me) throws Exception {
        ListView feed = feed(me);
        // performClick returns true only when a click listener handled the tap, so the assert
        // proves the count is clickable.
        assertTrue(row(feed, 0).findViewById(R.id.tv_praise_num).performClick());
        // The feed's context is the activity hosting it, and its next started intent is the praise
        // list.
        return waitForStarted((Activity) feed.getContext());
    }

    @Test
    public void listsWhoPraisedNewestFirstTenAPage() throws Exception {
        Person hob = register("Hob");
        hob.call("Impress/index", "userId", hob.uid, "content", "liked a lot");
        for (int i = 1; i <= 11; i++) {
            // Each new account praises hob's newest impression once, so P11 is the latest praise.
            register("P" + i).call("Impress/praise", "uid", hob.uid, "impressId", newestId(hob));
        }
        PraiseListActivity screen = open(PraiseListActivity.class, praiseCountTapped(hob));
        ListView list = screen.findViewById(R.id.gv_praise_list);
        waitUntil(() -> count(list) == 10);
        assertEquals("P11", text(row(list, 0), R.id.tv_name));
        // A praise just made shows as within one minute.
        assertEquals("1分钟以前", text(row(list, 0), R.id.tv_time));
        // Scrolling to the bottom loads the next page, which holds only P1, bringing the count to
        // 11.
        toBottom(list);
        waitUntil(() -> count(list) == 11);
        assertEquals("P1", text(row(list, 10), R.id.tv_name));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void praiseTakenBackShowsNoData() throws Exception {
        Person ivo = register("Ivo");
        ivo.call("Impress/index", "userId", ivo.uid, "content", "liked once");
        ivo.call("Impress/praise", "uid", ivo.uid, "impressId", newestId(ivo));
        Intent tapped = praiseCountTapped(ivo);
        // The same call again takes the praise back. It runs after the intent is taken but before
        // the list opens, so the list loads with no praises.
        ivo.call("Impress/praise", "uid", ivo.uid, "impressId", newestId(ivo));
        PraiseListActivity screen = open(PraiseListActivity.class, tapped);
        waitUntil(() -> screen.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.gv_praise_list).getVisibility());
    }
}
