/*
 * Registers a user, gives them an avatar and one impression through direct backend calls, then
 * opens each listed activity in turn with the extras its callers put and asserts that none has
 * started finishing. The uploaded picture, the user's uid and mobile, and the first impression
 * read back from the impression list supply the extras that the profile, avatar, image, comment
 * and praise screens need. Screens are kept in a LinkedHashMap, so they open in the order written,
 * and a failed assertion is labelled with the activity's simple name.
 */
package cc.galnonor.compare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import cc.galnonor.compare.activity.AddImpressActivity;
import cc.galnonor.compare.activity.CommentListActivity;
import cc.galnonor.compare.activity.FindPwdActivity;
import cc.galnonor.compare.activity.GroupActivity;
import cc.galnonor.compare.activity.LocalActivity;
import cc.galnonor.compare.activity.LoginActivity;
import cc.galnonor.compare.activity.Main1Activity;
import cc.galnonor.compare.activity.MainActivity;
import cc.galnonor.compare.activity.MenuActivity;
import cc.galnonor.compare.activity.PraiseListActivity;
import cc.galnonor.compare.activity.Register1Activity;
import cc.galnonor.compare.activity.Register2Activity;
import cc.galnonor.compare.activity.Register3Activity;
import cc.galnonor.compare.activity.SettingActivity;
import cc.galnonor.compare.activity.ShowAvatarActivity;
import cc.galnonor.compare.activity.ShowImageActivity;
import cc.galnonor.compare.activity.WelcomeActivity;
import cc.galnonor.compare.activity.YourInfoActivity;
import cc.galnonor.sharylibrary.pojo.Impress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * Every activity of the manifest opens with the extras its callers pass.
 */
public class ScreensTest extends AppTest {

    @Test
    public void everyScreenOpensWithItsCallersExtras() throws Exception {
        Person me = register("我");
        // A real 4x4 ARGB PNG in the app's cache directory gives both uploads an actual image
        // file. The try-with-resources closes the stream before the upload reads the file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The avatar is uploaded before the app signs in, so the profile and avatar screens have a
        // picture to load.
        me.upload("User/add_user_album", "avatar", picture);
        signIn(me);
        // Posts an impression on the user's own profile with the picture attached as impress0. The
        // list read next then has at least one entry with an image.
        me.upload("Impress/index", "impress0", picture, "userId", me.uid, "content", "印象");
        // Reads page 1 with a page size of 15 and parses data[0] into an Impress. If the array
        // were empty, get(0) would throw and the test would fail before any screen opens.
        Impress impress = new Gson().fromJson(me.call("Mirror/all_impress_list", "page", 1, "pageSize", 15)
                .getAsJsonObject().getAsJsonArray("data").get(0), Impress.class);
        // Insertion order matters here because screens open in the listed order. A HashMap would
        // open them in hash order.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(WelcomeActivity.class, new Intent());
        screens.put(LoginActivity.class, new Intent());
        screens.put(Register1Activity.class, new Intent());
        screens.put(Register2Activity.class, new Intent().putExtra(Register2Activity.FROM_LOGIN, true));
        screens.put(Register3Activity.class, new Intent().putExtra(Register3Activity.FROM_LOGIN, true));
        screens.put(FindPwdActivity.class, new Intent());
        screens.put(MainActivity.class, new Intent());
        screens.put(Main1Activity.class, new Intent());
        screens.put(YourInfoActivity.class, new Intent().putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true)
                .putExtra(YourInfoActivity.MOBILE, me.mobile));
        screens.put(AddImpressActivity.class, new Intent().putExtra(AddImpressActivity.UID, me.uid));
        screens.put(MenuActivity.class, new Intent().putExtra(MenuActivity.FOLLOW_ID, 1).putExtra(MenuActivity.GROUP_NAME, "")
                .putExtra(MenuActivity.NAME, "名字").putExtra(MenuActivity.UID, me.uid));
        screens.put(GroupActivity.class, new Intent().putExtra(GroupActivity.GROUP_NAME, "").putExtra(GroupActivity.UID, me.uid));
        screens.put(SettingActivity.class, new Intent().putExtra(SettingActivity.NAME, "我").putExtra(SettingActivity.SEX, 1)
                .putExtra(SettingActivity.BIRTHDAY, "2000-01-01"));
        screens.put(ShowAvatarActivity.class, new Intent().putExtra(ShowAvatarActivity.IS_MY, true)
                .putExtra(ShowAvatarActivity.MOBILE, me.mobile));
        // The cast picks the putExtra(String, Serializable) overload for the image collection.
        screens.put(ShowImageActivity.class, new Intent().putExtra(ShowImageActivity.IMAGES, (Serializable) impress.getImage())
                .putExtra(ShowImageActivity.INDEX, 1));
        // Passes the impression object along with its id and owner uid, the same three extras the
        // comment list reads.
        screens.put(CommentListActivity.class, new Intent().putExtra(CommentListActivity.IMPRESS, impress)
                .putExtra(CommentListActivity.IMPRESS_ID, impress.getImpressId()).putExtra(CommentListActivity.IMPRESS_UID, me.uid));
        screens.put(PraiseListActivity.class, new Intent().putExtra(PraiseListActivity.IMPRESS_ID, impress.getImpressId())
                .putExtra(PraiseListActivity.UID, me.uid));
        screens.put(LocalActivity.class, new Intent());
        // Each screen is opened on its own from a fresh intent. A screen that finishes itself in
        // onCreate, for example on a missing or bad extra, fails the assertion below.
        for (Map.Entry<Class<? extends Activity>, Intent> screen : screens.entrySet()) {
            Activity activity = open(screen.getKey(), screen.getValue());
            // The condition is true from the start, so this wait returns at its first check before
            // the finishing state is read.
            waitUntil(() -> true);
            // The message is the activity's simple name, so a failure names the screen that
            // closed.
            assertFalse(screen.getKey().getSimpleName(), activity.isFinishing());
        }
    }
}
