/*
 * Tests the photo step of registration. The album loads at start, and finishing without a photo is
 * refused. A picked image is uploaded and shown, and finishing then opens MainActivity. A second
 * test loads four photos and swipes the album pager with the shared swipe helper.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;

import com.bumptech.glide.request.Request;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Register3ActivityTest extends AppTest {

    @Test
    public void pickedPhotoIsUploadedAndShownThenFinishOpensMain() throws Exception {
        Person feng = register("Feng");
        signIn(feng);
        // The tag is taken before opening so it catches the album request made at start.
        AtomicBoolean album = tag("album_list");
        Register3Activity register = open(Register3Activity.class, new Intent().putExtra(Register3Activity.FROM_LOGIN, true));
        waitFor(album);
        final ImageView avatar = register.findViewById(R.id.img_avatar);
        assertNull(avatar.getTag());   // no photo loaded: the empty album shows the placeholder
        click(register, R.id.tv_finish);
        assertEquals("请上传头像！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        click(register, R.id.img_add);
        // img_add starts a content picker for a result.
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker result is fed back with a file URI pointing at a newly written image.
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(LoginActivityTest.png("feng"))));
        waitForToast("头像照上传成功！");
        // The reloaded album's one photo is fetched from the stand-in into the avatar view.
        waitUntil(() -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete());
        // The server now holds exactly one album photo.
        assertEquals(1, feng.call("User/album_list").getAsJsonObject().getAsJsonObject("data").get("total").getAsInt());

        click(register, R.id.tv_finish);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingFourPhotosKeepsOnlyTheLivePages() throws Exception {
        Person feng = register("Feng");
        for (int i = 0; i < 4; i++) {
            feng.upload("User/add_user_album", "avatar", LoginActivityTest.png("feng"));
        }
        signIn(feng);
        AtomicBoolean album = tag("album_list");
        // An empty intent: opened without FROM_LOGIN.
        Register3Activity register = open(Register3Activity.class, new Intent());
        waitFor(album);
        swipeBackAndForth(register.findViewById(R.id.viewpager));
    }
}
