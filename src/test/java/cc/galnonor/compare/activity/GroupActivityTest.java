/*
 * Tests choosing a follow group from the group list opened via the menu of a followed user's
 * profile. ROWS and CHECKS are parallel arrays: row n's check mark is CHECKS[n-1]. choose taps a
 * row, waits for the add_group_member request, and then asserts that exactly one mark is visible.
 * The test then confirms the choice on the server and, after a lifecycle round trip, on the menu.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static cc.galnonor.compare.activity.YourInfoActivityTest.load;
import static cc.galnonor.compare.activity.YourInfoActivityTest.profile;
import static cc.galnonor.compare.activity.YourInfoActivityTest.text;
import static cc.galnonor.compare.activity.YourInfoActivityTest.userInfo;
import static org.junit.Assert.assertEquals;

public class GroupActivityTest extends AppTest {

    /**
     * Both arrays have six entries, so choose only accepts n from 1 to 6. Anything else indexes
     * out of range.
     */
    private static final int[] ROWS = {R.id.rl_group1, R.id.rl_group2, R.id.rl_group3, R.id.rl_group4, R.id.rl_group5, R.id.rl_group6};
    private static final int[] CHECKS = {R.id.img_check1, R.id.img_check2, R.id.img_check3, R.id.img_check4, R.id.img_check5, R.id.img_check6};

    /** Taps row n (1-6) and checks that only its mark shows. */
    private static void choose(GroupActivity groups, int n) throws Exception {
        // The request is tagged before the tap so its completion cannot be missed.
        AtomicBoolean added = tag("add_group_member");
        click(groups, ROWS[n - 1]);
        waitFor(added);
        for (int i = 0; i < 6; i++) {
            assertEquals(i == n - 1 ? View.VISIBLE : View.GONE, groups.findViewById(CHECKS[i]).getVisibility());
        }
    }

    @Test
    public void chosenGroupIsCheckedAndShownOnReturn() throws Exception {
        Person me = register("我"), ming = register("小明");
        // The signer follows the other user with a remark, so a menu with a group entry exists for
        // them.
        me.call("Index/follow", "userId", ming.uid, "remarks", "明哥");
        signIn(me);
        ActivityController<MenuActivity> menu = MenuActivityTest.menu(profile(ming.mobile));
        click(menu.get(), R.id.ll_group);
        GroupActivity groups = load("group_list", GroupActivity.class, waitForStarted(menu.get())).get();
        // Choosing row 3 and then row 5 checks that a later choice moves the single mark rather
        // than adding a second one.
        choose(groups, 3);
        choose(groups, 5);
        assertEquals("同学", userInfo(me, ming).get("groupName").getAsString());

        // Pausing, stopping, restarting and resuming the menu imitates coming back from the group
        // list, which makes it show the stored group name.
        menu.pause().stop().restart().resume();
        assertEquals("同学", text(menu.get(), R.id.tv_group));
    }
}
