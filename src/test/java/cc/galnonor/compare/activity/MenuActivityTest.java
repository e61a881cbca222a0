/*
 * Tests MenuActivity, reached from the menu icon on another user's profile. Helpers from
 * YourInfoActivityTest open the profile, read text and answer the edit dialog. The tests check
 * three things. Editing the remark updates the menu and the server. Cancelling the follow closes
 * the menu, and after a restart the profile offers follow again. The group shown is the follow's
 * own group, not a value left in UserPreference.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.util.UserPreference;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static cc.galnonor.compare.activity.YourInfoActivityTest.answer;
import static cc.galnonor.compare.activity.YourInfoActivityTest.profile;
import static cc.galnonor.compare.activity.YourInfoActivityTest.profileOf;
import static cc.galnonor.compare.activity.YourInfoActivityTest.text;
import static cc.galnonor.compare.activity.YourInfoActivityTest.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuActivityTest extends AppTest {

    /** The menu as the profile's menu icon opens it. */
    static ActivityController<MenuActivity> menu(YourInfoActivity info) throws Exception {
        click(info, R.id.img_menu);
        // Builds the intent that the icon tap started into a MenuActivity, then creates, starts
        // and resumes it. The controller is returned so tests can drive later lifecycle steps.
        return Robolectric.buildActivity(MenuActivity.class, waitForStarted(info)).setup();
    }

    @Test
    public void remarkChangeIsShownAndKept() throws Exception {
        Person me = register("我"), ming = register("小明");
        me.call("Index/follow", "userId", ming.uid, "remarks", "明哥");
        signIn(me);
        MenuActivity menu = menu(profileOf(ming.mobile).get()).get();
        assertEquals("明哥", text(menu, R.id.tv_name));
        click(menu, R.id.ll_name);
        answer("明哥", "大明");
        waitForToast("备注修改成功！");
        assertEquals("大明", text(menu, R.id.tv_name));
        // The server's record of the follow is read back, to prove the remark was saved and not
        // only displayed.
        assertEquals("大明", userInfo(me, ming).get("remarks").getAsString());
    }

    @Test
    public void cancelFollowClosesMenuAndProfileOffersFollow() throws Exception {
        Person me = register("我"), ming = register("小明");
        me.call("Index/follow", "userId", ming.uid, "remarks", "明哥");
        signIn(me);
        ActivityController<YourInfoActivity> info = profileOf(ming.mobile);
        MenuActivity menu = menu(info.get()).get();
        click(menu, R.id.tv_cancel);
        waitForToast("已取消关注");
        assertTrue(menu.isFinishing());

        // The tag is taken before the restart so it catches the reload that the restart triggers.
        AtomicBoolean reloaded = tag("mirror_index");
        // Taking the profile from pause through resume makes it fetch again. The follow button
        // should then be back and the menu icon hidden.
        info.pause().stop().restart().resume();
        waitFor(reloaded);
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.tv_follow).getVisibility());
        assertEquals(View.GONE, info.get().findViewById(R.id.img_menu).getVisibility());
    }

    @Test
    public void returnWithoutChoosingKeepsThisFollowsGroup() throws Exception {
        Person me = register("我"), ming = register("小明");
        me.call("Index/follow", "userId", ming.uid, "remarks", "明哥");
        // Index 1 of the group list is the group that the next call puts ming into; its name is
        // expected to show as 朋友.
        int friends = me.call("Index/group_list").getAsJsonArray().get(1).getAsJsonObject().get("groupId").getAsInt();
        me.call("Mirror/add_group_member", "groupId", friends, "uid", ming.uid);
        // A stale group value is stored before sign-in, to show that the menu does not use it.
        UserPreference.putString("group", "同学");   // chosen for someone else before
        signIn(me);
        ActivityController<MenuActivity> menu = menu(profile(ming.mobile));
        assertEquals("朋友", text(menu.get(), R.id.tv_group));
        // After a full restart the menu must still show the follow's group, not the stored
        // preference.
        menu.pause().stop().restart().resume();
        assertEquals("朋友", text(menu.get(), R.id.tv_group));
    }
}
