/*
 * Tests the notifications tab, which is page 2 of MainActivity. fourPushes makes four
 * notifications of different kinds for a user through backend calls. Each test opens the tab and
 * waits for a row count that leaves out the loading footer. The tests then check order, content,
 * paging, long-press delete and reload on re-tap.
 */
package cc.galnonor.compare.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.MainActivity;
import cc.galnonor.compare.activity.ShowAvatarActivityTest;
import cc.galnonor.sharylibrary.pojo.Notification2;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static cc.galnonor.compare.fragment.MyFragmentTest.page;
import static cc.galnonor.compare.fragment.MyFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationFragmentTest extends AppTest {

    /** The notification list of a host whose notifications page is page 2. */
    public static ListView list(Activity main) {
        return (ListView) page(main, 2).findViewById(R.id.gv_notification_list);
    }

    /** Waits until the list shows count notifications (the loading footer aside). */
    public static void waitForRows(final ListView list, final int count) throws Exception {
        // The adapter is null until the first load, and its count includes footer views, so those
        // are subtracted.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count);
    }

    static Notification2 item(ListView list, int position) {
        // Positions index the adapter directly, which lines up with notifications only while the
        // list has no header views.
        return (Notification2) list.getAdapter().getItem(position);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void comment(Person by, Person me, int to, String content) throws Exception {
        // The target is the first entry of the user's impressList. A to of 0 makes a plain
        // comment, while a user id makes a reply to that user, shown with an @name.
        int impress = me.call("Mirror/index", "mobile", me.mobile).getAsJsonObject().getAsJsonArray("impressList")
                .get(0).getAsJsonObject().get("impressId").getAsInt();
        by.call("impress/comment", "impressUid", me.uid, "impressId", impress, "uid", to, "content", content);
    }

    /** Someone writes an impression with a photo about me, comments on it, replies to me and follows me. */
    public static Person fourPushes(Person me) throws Exception {
        Person other = register("路人");
        other.upload("Impress/index", "impress0", ShowAvatarActivityTest.png(), "userId", me.uid, "content", "印象文字");
        comment(other, me, 0, "评论内容");
        // The user's own comment on their own impression adds no notification, which is why four
        // rows are expected, not five.
        comment(me, me, 0, "我的评论");
        comment(other, me, me.uid, "回复内容");
        other.call("Index/follow", "userId", me.uid, "remarks", "");
        return other;
    }

    private static MainActivity openNotifications(Person me) throws Exception {
        signIn(me);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.rb_notification);
        return main;
    }

    private static void deleteRow(ListView list, int position) {
        assertTrue(row(list, position).performLongClick());
        // The long press opens a confirm dialog, whose positive button performs the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void notificationsShowEachTypeNewestFirst() throws Exception {
        Person me = register("镜中人");
        fourPushes(me);
        ListView list = list(openNotifications(me));
        waitForRows(list, 4);
        // Rows are newest first: the follow came last, so it is row 0, and the impression came
        // first, so it is row 3.
        View follow = row(list, 0), reply = row(list, 1), comment = row(list, 2), impress = row(list, 3);
        assertEquals("路人关注了你", text(follow, R.id.tv_content));
        // The follow row's avatar is the app's logo_circle resource, checked through the
        // drawable's shadow.
        assertEquals(R.mipmap.logo_circle, shadowOf(((ImageView) follow.findViewById(R.id.img_avatar)).getDrawable()).getCreatedFromResId());
        assertEquals("路人 @镜中人：回复内容", text(reply, R.id.tv_content));
        assertEquals("路人 评论：评论内容", text(comment, R.id.tv_content));
        assertEquals(View.GONE, comment.findViewById(R.id.ll_impress1).getVisibility());
        assertEquals("路人 给你写了印象：印象文字", text(impress, R.id.tv_content));
        assertEquals(View.VISIBLE, impress.findViewById(R.id.ll_impress1).getVisibility());
        assertEquals(View.GONE, impress.findViewById(R.id.ll_impress2).getVisibility());
        assertTrue(text(impress, R.id.tv_time).endsWith("分钟以前"));
    }

    @Test
    public void notificationsLoadPageByPageDeleteAndReloadOnRetap() throws Exception {
        Person me = register("翻页");
        Person other = fourPushes(me);
        // 4 pushes plus 12 comments make 16. Page 1 holds 15, so the newest comment (i = 11) is
        // item 0, and the oldest, the impression, waits for page 2.
        for (int i = 0; i < 12; i++) {
            comment(other, me, 0, "第" + i + "条");
        }
        MainActivity main = openNotifications(me);
        ListView list = list(main);
        waitForRows(list, 15);
        assertEquals("第11条", item(list, 0).getContent());

        // Scrolled to the end and released, the list asks for page 2 two seconds later.
        list.setSelection(14);
        // setSelection(14) shows the last loaded row, and idle() lets the layout run. The events
        // then drag up 200 px, from y 300 to 100, and release there.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForRows(list, 16);
        assertEquals("给你写了印象：印象文字", item(list, 15).getContent());

        // Long-press and confirm deletes one; page 1 comes back without it.
        int deleted = item(list, 1).getPushId();
        deleteRow(list, 1);
        waitForToast("通知删除成功！");
        // Deleting one of 16 leaves 15, which page 1 holds entirely, so every row can be checked
        // for the deleted push id.
        waitForRows(list, 15);
        for (int i = 0; i < 15; i++) {
            assertTrue(item(list, i).getPushId() != deleted);
        }

        // Re-tapping the checked tab reloads page 1.
        comment(other, me, 0, "最新");
        // The tab is already checked, so this click is a re-tap.
        click(main, R.id.rb_notification);
        waitUntil(() -> "最新".equals(item(list(main), 0).getContent()));
    }

    @Test
    public void deletingTheLastNotificationShowsNoData() throws Exception {
        Person me = register("清空");
        register("关注者").call("Index/follow", "userId", me.uid, "remarks", "");
        MainActivity main = openNotifications(me);
        ListView list = list(main);
        waitForRows(list, 1);
        deleteRow(list, 0);
        waitForToast("通知删除成功！");
        waitForRows(list, 0);
        // Once the last notification goes, the no-data text takes the list's place.
        assertEquals(View.VISIBLE, page(main, 2).findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
