/*
 * Tests the comment list of one impression, reached by tapping the reply count of the newest
 * impression on the signed-in user's profile. The first test seeds 16 comments through direct
 * calls. It checks the impression shown in the header, the first page of 15 newest-first, the 16th
 * arriving after a scroll, and a posted comment reloading the list from page 1. The second test
 * checks that tapping a comment makes the next post a reply to its writer, and that the reply
 * target is dropped after one send.
 */
package cc.galnonor.compare.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;
import cc.galnonor.compare.fragment.MirrorFragmentTest;
import cc.galnonor.sharylibrary.pojo.Comment2;

import org.junit.Test;

import static cc.galnonor.compare.fragment.MirrorFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentListActivityTest extends AppTest {


    /** Signs in as me and taps the reply count of the newest impression on my profile. */
    private static CommentListActivity fromReplyCount(Person me) throws Exception {
        // Requires that the user already has at least one impression, since row 0 of their profile
        // list is tapped.
        signIn(me);
        YourInfoActivity info = profile(me);
        ListView impressions = info.findViewById(R.id.lv_list);
        waitUntil(() -> count(impressions) > 0);
        assertTrue(row(impressions, 0).findViewById(R.id.tv_all).performClick());
        return open(CommentListActivity.class, waitForStarted(info));
    }

    /**
     * Reads the adapter's data item rather than the row view, so fields not drawn on screen, such
     * as the reply uid, can be checked.
     */
    private static Comment2 comment(ListView list, int position) {
        return MirrorFragmentTest.<Comment2>rows(list).getItem(position);
    }

    @Test
    public void showsImpressionAndCommentsPageByPageAndEnterPosts() throws Exception {
        Person cal = register("Cal"), dee = register("Dee"), eli = register("Eli");
        dee.call("Impress/index", "userId", cal.uid, "content", "cal cooks");
        // Sixteen comments are one more than the first page holds. The uid of 0 marks a plain
        // comment, not a reply.
        for (int i = 1; i <= 16; i++) {
            eli.call("impress/comment", "impressUid", cal.uid, "impressId", newestId(dee), "uid", 0, "content", "c" + i);
        }
        CommentListActivity screen = fromReplyCount(cal);
        ListView list = screen.findViewById(R.id.gv_comment_list);
        // Newest first: c16 is at row 0 of the first page of 15.
        waitUntil(() -> count(list) == 15);
        View head = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        assertEquals("Dee", text(head, R.id.tv_name));
        assertEquals("cal cooks", text(head, R.id.tv_impress));
        assertEquals("Eli", text(row(list, 0), R.id.tv_name));
        assertEquals("c16", text(row(list, 0), R.id.tv_content));
        // Scrolling to the end loads the second page, which holds only c1 at position 15.
        toBottom(list);
        waitUntil(() -> count(list) == 16);
        assertEquals("c1", comment(list, 15).getContent());

        EditText field = screen.findViewById(R.id.edit_comment);
        enter(field, "mine");
        // Posting reloads from page 1, so the count drops back to 15 with the new comment at the
        // top, written under the signer's name.
        waitUntil(() -> count(list) == 15 && comment(list, 0).getContent().equals("mine"));
        assertEquals("Cal", comment(list, 0).getCommentNickName());
        // The input is cleared after a successful post.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void tappingACommentRepliesToItsWriterOnce() throws Exception {
        Person fox = register("Fox"), gil = register("Gil");
        gil.call("Impress/index", "userId", fox.uid, "content", "fox reads");
        gil.call("impress/comment", "impressUid", fox.uid, "impressId", newestId(gil), "uid", 0, "content", "right?");
        CommentListActivity screen = fromReplyCount(fox);
        ListView list = screen.findViewById(R.id.gv_comment_list);
        waitUntil(() -> count(list) == 1);
        // Tapping a comment's row sets the field's hint to "@" plus that comment's writer's name,
        // making the next post a reply.
        assertTrue(row(list, 0).findViewById(R.id.layout).performClick());
        EditText field = screen.findViewById(R.id.edit_comment);
        waitUntil(() -> "@Gil：".equals(String.valueOf(field.getHint())));
        enter(field, "yes");
        waitUntil(() -> count(list) == 2);
        // The reply stores the writer's uid as replyUid and is shown with the "@name：" prefix. The
        // hint then goes back to its default.
        assertEquals(gil.uid, comment(list, 0).getReplyUid());
        assertEquals("@Gil：yes", text(row(list, 0), R.id.tv_content));
        assertEquals("想说什么？", String.valueOf(field.getHint()));
        enter(field, "plain");
        waitUntil(() -> count(list) == 3);
        // The post after a reply carries replyUid 0, so the reply target lasts for one send only.
        assertEquals(0, comment(list, 0).getReplyUid());
    }
}
