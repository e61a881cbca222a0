package cc.galnonor.compare.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.MainActivity;
import cc.galnonor.compare.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static cc.galnonor.compare.fragment.MirrorFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Praise, comment and delete from the impression rows of a profile and of the My tab (ImpressAdapter). */
public class ImpressAdapterTest extends AppTest {


    /** The impression list of a screen, once its newest row has this content. */
    private static ListView shown(View screen, String newest) throws Exception {
        ListView list = screen.findViewById(R.id.lv_list);
        // count and first come from MirrorFragmentTest. Waiting on the newest content means the
        // list holds the expected reply and not an earlier empty one.
        waitUntil(() -> count(list) > 0 && first(list).getContent().equals(newest));
        return list;
    }

    private static View myTab(Person me) throws Exception {
        signIn(me);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.rb_my);
        // The My tab's page view comes from MyFragment after the rb_my click, so the helper signs
        // in and opens MainActivity first.
        return page(main, MyFragment.class);
    }

    /** Sends a comment from the bar of row 0 and waits for the reload. */
    private static void comment(View screen, String newest, String content) throws Exception {
        ListView list = shown(screen, newest);
        // The content is entered into the bar that openBar opens for row 0.
        enter(openBar(screen, list), content);
        waitForToast("回复成功！");
        // The bar is hidden (height 0) and row 0 reloads with one comment before the helper
        // returns.
        waitUntil(() -> barHeight(screen) == 0 && first(list).getCommentCount() == 1);
    }

    private static void longPressAndConfirm(View view) {
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(view.performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileThumbPraisesAndTakesBack() throws Exception {
        Person hal = register("Hal"), ivy = register("Ivy");
        register("Jay").call("Impress/index", "userId", ivy.uid, "content", "ivy sings");
        signIn(hal);
        ListView list = shown(profile(ivy).getWindow().getDecorView(), "ivy sings");
        row(list, 0).findViewById(R.id.img_praise).performClick();
        waitForToast("点赞成功！");
        // Waiting for a single row with praise count 1 means the reload after the praise has
        // arrived.
        waitUntil(() -> count(list) == 1 && first(list).getPraiseCount() == 1);
        assertEquals("1点赞", text(row(list, 0), R.id.tv_praise_num));
        row(list, 0).findViewById(R.id.img_praise).performClick();
        waitForToast("取消点赞成功！");
        waitUntil(() -> count(list) == 1 && first(list).getPraiseCount() == 0);
        // With praise count 0 the label is hidden instead of showing a zero count.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_praise_num).getVisibility());
    }

    @Test
    public void profileCommentBarSendsWithEnter() throws Exception {
        Person kim = register("Kim"), lea = register("Lea");
        lea.call("Impress/index", "userId", lea.uid, "content", "lea on lea");
        signIn(kim);
        View screen = profile(lea).getWindow().getDecorView();
        comment(screen, "lea on lea", "agreed");
        View row = row(shown(screen, "lea on lea"), 0);
        // Inline comments read as the commenter's name, a full-width colon, then the text.
        assertEquals("Kim：agreed", inline(row, 0));
        assertEquals("1回复", text(row, R.id.tv_all));
    }

    @Test
    public void myTabCommentBarSendsWithEnter() throws Exception {
        Person max = register("Max");
        register("Ned").call("Impress/index", "userId", max.uid, "content", "max runs");
        View screen = myTab(max);
        comment(screen, "max runs", "true");
        assertEquals("Max：true", inline(row(shown(screen, "max runs"), 0), 0));
    }

    @Test
    public void longPressDeletesOnlyYourOwnOnProfile() throws Exception {
        Person oli = register("Oli"), pam = register("Pam");
        register("Quin").call("Impress/index", "userId", pam.uid, "content", "by quin");
        oli.call("Impress/index", "userId", pam.uid, "content", "by oli");
        signIn(oli);
        ListView list = shown(profile(pam).getWindow().getDecorView(), "by oli");
        // Row 1 holds Quin's older impression. The long press is handled but must open no dialog,
        // because Oli did not write it.
        assertTrue(row(list, 1).findViewById(R.id.layout).performLongClick());
        // No dialog has been shown in this test yet, so the null also confirms the press on row 0
        // is the first to open one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        longPressAndConfirm(row(list, 0).findViewById(R.id.layout));
        waitForToast("印象删除成功！");
        waitUntil(() -> count(list) == 1 && first(list).getContent().equals("by quin"));
    }

    @Test
    public void longPressDeletesYourOwnOnMyTab() throws Exception {
        Person rex = register("Rex");
        rex.call("Impress/index", "userId", rex.uid, "content", "old");
        rex.call("Impress/index", "userId", rex.uid, "content", "to delete");
        ListView list = shown(myTab(rex), "to delete");
        // On the My tab the long press goes to the first photo slot, not to the row's layout.
        longPressAndConfirm(row(list, 0).findViewById(R.id.img_impress1));
        waitForToast("印象删除成功！");
        // After the delete, only the older impression "old" is left.
        waitUntil(() -> count(list) == 1 && first(list).getContent().equals("old"));
    }
}
