/*
 * Tests the photo album opened by tapping the avatar on the My tab. openAlbum uploads photos
 * first, opens the album from the started intent, and waits until the pager and the dot row match
 * the count. pick taps add and feeds back a new image. Tests cover adding and deleting photos and
 * making one the cover. They also cover a single photo shown without the pager, the ten-photo
 * limit, and swiping across four pages. Server state comes from the album list of Mirror/index and
 * is compared with the screen.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static cc.galnonor.compare.fragment.MyFragmentTest.head;
import static cc.galnonor.compare.fragment.MyFragmentTest.openMy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowAvatarActivityTest extends AppTest {

    public static File png() throws Exception {
        // createTempFile gives a unique name on each call, unlike the named png in
        // LoginActivityTest, so repeated uploads use separate files.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return file;
    }

    /** Opens my album from the avatar on the My tab and waits for its photos. */
    private static ShowAvatarActivity openAlbum(Person me, int photos) throws Exception {
        for (int i = 0; i < photos; i++) {
            // Photos are uploaded straight to the server before the screen opens, so the album
            // loads them on its first fetch.
            me.upload("User/add_user_album", "avatar", png());
        }
        MainActivity main = openMy(me);
        assertTrue(head(main).findViewById(R.id.img_avatar).performClick());
        ShowAvatarActivity album = open(ShowAvatarActivity.class, waitForStarted(main));
        waitForPages(album, photos);
        return album;
    }

    private static int pages(ShowAvatarActivity album) {
        ViewPager pager = (ViewPager) album.findViewById(R.id.viewpager);
        // A hidden pager counts as one page, since a single photo shows in img_avatar instead.
        // Otherwise no adapter means zero pages, and an adapter gives its count.
        return pager.getVisibility() != View.VISIBLE ? 1 : pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static void waitForPages(final ShowAvatarActivity album, final int count) throws Exception {
        // The dot row has one dot per page but none below two pages: a count of 3 needs 3 dots, a
        // count of 1 needs 0.
        waitUntil(() -> pages(album) == count && ((ViewGroup) album.findViewById(R.id.group)).getChildCount() == (count < 2 ? 0 : count));
    }

    /** The picker the screen started, if any. */
    private static Intent picker(ShowAvatarActivity album) {
        // Drains the for-result queue, skipping intents other than the content picker, and gives
        // null once the queue is empty.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(album).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        return null;
    }

    private static void pick(ShowAvatarActivity album) throws Exception {
        click(album, R.id.img_add);
        // Each pick writes a new temp file as the chosen image.
        shadowOf(album).receiveResult(picker(album), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
    }

    private static JsonArray photos(Person me) throws Exception {
        // My own profile's album list in the server's order; the test below expects the cover at
        // index 0.
        return me.call("Mirror/index", "mobile", me.mobile).getAsJsonObject().getAsJsonObject("userInfo").getAsJsonArray("albumList");
    }

    @Test
    public void myAlbumAddsDeletesAndSetsCover() throws Exception {
        Person me = register("相册");
        ShowAvatarActivity album = openAlbum(me, 2);
        ViewGroup dots = (ViewGroup) album.findViewById(R.id.group);
        // The current page's dot is disabled and the others enabled, and page 0 shows first.
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertEquals(View.VISIBLE, album.findViewById(R.id.img_add).getVisibility());
        // Delete is hidden on the first page but shown on page 2 below.
        assertEquals(View.GONE, album.findViewById(R.id.img_delete).getVisibility());

        pick(album);
        waitForToast("头像照上传成功！");
        waitForPages(album, 3);

        // Delete the third page.
        ViewPager pager = (ViewPager) album.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.VISIBLE, album.findViewById(R.id.img_delete).getVisibility());
        // The server list expected after deletion: the current list without index 2.
        JsonArray kept = photos(me);
        kept.remove(2);
        click(album, R.id.img_delete);
        waitForToast("头像照删除成功！");
        waitForPages(album, 2);
        assertEquals(kept, photos(me));

        // The second page becomes the cover: the first page and my avatar.
        pager.setCurrentItem(1);
        JsonObject second = photos(me).get(1).getAsJsonObject();
        click(album, R.id.tv_to_avatar);
        waitForToast("将此图设为封面成功！");
        // The cover button hides once the shown page is the cover, and the pager returns to page
        // 0.
        waitUntil(() -> album.findViewById(R.id.tv_to_avatar).getVisibility() == View.GONE);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(second, photos(me).get(0));
        // My avatar becomes the cover photo's url.
        assertEquals(second.get("url"), me.call("Mirror/user_info").getAsJsonObject().get("avatar"));
    }

    @Test
    public void oneShowsWithoutPagerAndTenRefusesMore() throws Exception {
        Person me = register("满了");
        ShowAvatarActivity album = openAlbum(me, 1);
        assertEquals(View.VISIBLE, album.findViewById(R.id.img_avatar).getVisibility());
        // Eight more uploads straight to the server make nine, and the pick below adds the tenth.
        for (int i = 0; i < 8; i++) {
            me.upload("User/add_user_album", "avatar", png());
        }
        pick(album);
        waitForToast("头像照上传成功！");
        waitForPages(album, 10);
        // With more than one photo the pager takes the place of the single avatar view.
        assertEquals(View.GONE, album.findViewById(R.id.img_avatar).getVisibility());

        click(album, R.id.img_add);
        waitForToast("已有10张头像照，不能继续上传！");
        // At ten photos, add shows the toast and starts no picker.
        assertNull(picker(album));
    }

    @Test
    public void swipingFourPhotosKeepsOnlyTheLivePages() throws Exception {
        swipeBackAndForth(openAlbum(register("四张"), 4).findViewById(R.id.viewpager));
    }
}
