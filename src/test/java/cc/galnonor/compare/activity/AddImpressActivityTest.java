/*
 * Drives the impression composer through its UI and checks the result on the server and on the
 * profile list. pick taps the add button, captures the ACTION_GET_CONTENT intent it starts, and
 * answers it with a ClipData of freshly made PNG files through receiveResult. thumbs counts the
 * strip of picked images, so successive picks can be checked to add up. The tests cover reaching
 * the composer from a profile header and sending text with photos, sending with no text, and the
 * nine-photo cap.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.pojo.Impress;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import static cc.galnonor.compare.fragment.MirrorFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddImpressActivityTest extends AppTest {


    /** Taps the add button and answers the picker with this many files. */
    private static void pick(AddImpressActivity add, int files) throws Exception {
        // The tap must start the picker. Otherwise getNextStartedActivity returns null and
        // getAction throws.
        click(add, R.id.img_add);
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first file makes the clip and each further one is added as an item, so files=1 gives
        // one item and files=3 gives three. A count below 1 still yields one item.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(png()));
        for (int i = 1; i < files; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(png())));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // receiveResult delivers the clip to the activity as the result of the picker intent it
        // started, as a real picker would.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private static int thumbs(AddImpressActivity add) {
        return ((LinearLayout) add.findViewById(R.id.ll_images)).getChildCount();
    }

    @Test
    public void sendsTextAndPhotosAndTheProfileShowsThem() throws Exception {
        Person yan = register("Yan"), zed = register("Zed");
        signIn(yan);
        YourInfoActivity info = profile(zed);
        ListView list = info.findViewById(R.id.lv_list);
        waitUntil(() -> text(info.getWindow().getDecorView(), R.id.tv_local_name).equals("Zed"));
        // The tv_impress button sits in the list header, so the header view is built from the
        // HeaderViewListAdapter at position 0 instead of being found in the window.
        View head = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        assertTrue(head.findViewById(R.id.tv_impress).performClick());
        AddImpressActivity add = open(AddImpressActivity.class, waitForStarted(info));
        // The composer receives the uid of the profile's owner, so the impression is written about
        // that user and not about the signer.
        assertEquals(zed.uid, add.getIntent().getIntExtra(AddImpressActivity.UID, 0));
        type(add, R.id.et_content, "zed is tall");
        pick(add, 1);
        // Picks of 1 and then 3 files must add up to 4 thumbnails, so a second pick appends rather
        // than replaces.
        pick(add, 3);
        assertEquals(4, thumbs(add));
        click(add, R.id.tv_send);
        waitForToast("印象发布成功！");
        assertTrue(add.isFinishing());

        // Running onRestart on the profile imitates returning to it after the composer closes,
        // which makes the list load again.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(info);
        waitUntil(() -> count(list) == 1);
        Impress shown = first(list);
        assertEquals("zed is tall", shown.getContent());
        assertEquals(4, shown.getImage().size());
        assertEquals("Yan", text(row(list, 0), R.id.tv_name));
        // With four photos the second image row of the entry is shown and the third stays hidden.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_impress2).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_impress3).getVisibility());
    }

    @Test
    public void emptyImpressionShowsTheServersAnswer() throws Exception {
        Person ada = register("Ada");
        signIn(ada);
        // Opened directly with the signer's own uid and no text typed, so the server refuses the
        // send.
        AddImpressActivity add = open(AddImpressActivity.class, new Intent().putExtra(AddImpressActivity.UID, ada.uid));
        click(add, R.id.tv_send);
        waitForToast("请填写印象内容");
        // On a refused send the composer stays open so the user can fix the input.
        assertFalse(add.isFinishing());
    }

    @Test
    public void tenPickedPhotosKeepNine() throws Exception {
        Person bea = register("Bea");
        signIn(bea);
        AddImpressActivity add = open(AddImpressActivity.class, new Intent().putExtra(AddImpressActivity.UID, bea.uid));
        // Ten files are picked in one answer and the strip keeps nine. The add button is hidden
        // once the cap is reached, so no further pick can start.
        pick(add, 10);
        assertEquals(9, thumbs(add));
        assertEquals(View.GONE, add.findViewById(R.id.img_add).getVisibility());
        click(add, R.id.tv_send);
        waitForToast("印象发布成功！");
        // Reads the signer's own Mirror/index directly to confirm the server stored exactly nine
        // images, not the ten picked.
        assertEquals(9, bea.call("Mirror/index", "mobile", bea.mobile).getAsJsonObject().getAsJsonArray("impressList")
                .get(0).getAsJsonObject().getAsJsonArray("image").size());
    }
}
