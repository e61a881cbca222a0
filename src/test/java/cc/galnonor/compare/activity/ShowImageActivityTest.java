/*
 * Exercises the full-screen photo viewer reached by tapping a photo in a feed row. Each test
 * registers and signs in a new user, posts an impression with that many photos through CompareApi,
 * waits for its "impress_index" reply, taps one photo slot and builds ShowImageActivity from the
 * started intent. The tests check the pager's first page, the dot indicator following page
 * changes, and closing by the back key or a long downward swipe, on both the pager and the
 * single-photo layout. The last test swipes across four photos.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static cc.galnonor.compare.fragment.MirrorFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShowImageActivityTest extends AppTest {


    /** Signs in, writes an impression with this many photos and taps photo `tapped` (0-based) of its feed row. */
    private static ShowImageActivity tapPhoto(int photos, int tapped) throws Exception {
        Person jon = register("Jon");
        signIn(jon);
        // The tag is registered before the upload, so a fast reply still sets the flag that
        // waitFor checks.
        AtomicBoolean sent = tag("impress_index");
        CompareApi.getInstance().impressIndex(jon.uid, "photos", Collections.nCopies(photos, png()));
        waitFor(sent);
        ListView feed = feed(jon);
        // `tapped` indexes this array, so it must be 0 to 2. A feed row has three photo slots, so
        // with four photos only the first three can be tapped.
        int[] slots = {R.id.img_impress1, R.id.img_impress2, R.id.img_impress3};
        assertTrue(row(feed, 0).findViewById(slots[tapped]).performClick());
        // The feed's context is the activity that started the viewer, so the intent waited for
        // there is the one the viewer is built from.
        return open(ShowImageActivity.class, waitForStarted((Activity) feed.getContext()));
    }

    /** Only the dot of this page is disabled. */
    private static void dotOn(RadioGroup dots, int page) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot is expected enabled except the one for `page`. For page 1 of three dots,
            // the expected states are true, false, true.
            assertEquals(i != page, dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void opensAtTheTappedPhotoDotFollowsBackCloses() throws Exception {
        ShowImageActivity screen = tapPhoto(3, 1);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        RadioGroup dots = screen.findViewById(R.id.group);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        dotOn(dots, 1);
        pager.setCurrentItem(2);
        dotOn(dots, 2);
        pager.setCurrentItem(0);
        dotOn(dots, 0);
        // A back key press on its own finishes the screen. No ACTION_UP is needed for this check.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyALongDownwardSwipeCloses() throws Exception {
        ShowImageActivity screen = tapPhoto(2, 0);
        View photo = ((ViewPager) screen.findViewById(R.id.viewpager)).getChildAt(0);
        // The two touch values differ by 100 here, which must not close the screen. The next pair
        // differs by 300, which must close it.
        touch(photo, MotionEvent.ACTION_DOWN, 100);
        touch(photo, MotionEvent.ACTION_UP, 200);
        assertFalse(screen.isFinishing());
        touch(photo, MotionEvent.ACTION_DOWN, 100);
        touch(photo, MotionEvent.ACTION_UP, 400);
        assertTrue(screen.isFinishing());

        // With one photo the avatar is shown and the swipe is sent to relative_layout, not to a
        // pager child.
        ShowImageActivity single = tapPhoto(1, 0);
        assertEquals(View.VISIBLE, single.findViewById(R.id.img_avatar).getVisibility());
        View layout = single.findViewById(R.id.relative_layout);
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_UP, 400);
        assertTrue(single.isFinishing());
    }

    @Test
    public void swipingFourPhotosKeepsOnlyTheLivePages() throws Exception {
        swipeBackAndForth(tapPhoto(4, 0).findViewById(R.id.viewpager));
    }
}
