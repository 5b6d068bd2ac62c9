/*
 * Robolectric tests for commenting on friend-circle posts. Each test seeds a post, and sometimes a
 * comment, through CircleSteps, opens the feed as one account, opens the comment bar from the
 * post's row, then types and sends. comments() reads back the lines drawn under that one post.
 * tapComment() fires a line's last link, which either sets up a reply or, on one's own comment,
 * opens a delete dialog. Asynchronous results are awaited with TestServer.idleUntil conditions
 * before the assertions, and the last checks run from the other account, after an Enter key press,
 * on blank input and on a post removed after the feed loaded.
 */
package com.bradarel.ceolesson.circle;

import static com.bradarel.ceolesson.circle.CircleSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CIRCLE-5: comment on a friend's post, reply to a comment, delete one's own comment. */
@RunWith(RobolectricTestRunner.class)
public class CircleCommentTest {

    @After
    public void settle() throws Exception {
        CircleSteps.settle();
    }

    /** The comment lines under the post, as shown. */
    private static List<String> comments(FriendCircleActivity circle, String post) {
        // The container is looked up inside the post's own row, so comments under other posts are
        // never mixed in.
        ViewGroup box = row(circle, post).findViewById(R.id.circle_pinglun);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            // Every child is cast to TextView and read in drawn order, which the assertions
            // compare exactly, e.g. seeded comment, own comment, then reply.
            out.add(((TextView) box.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** Taps the text of the comment line that reads so (its last link: the comment itself). */
    private static void tapComment(FriendCircleActivity circle, String post, String line) {
        ViewGroup box = row(circle, post).findViewById(R.id.circle_pinglun);
        for (int i = 0; i < box.getChildCount(); i++) {
            TextView tv = (TextView) box.getChildAt(i);
            if (tv.getText().toString().equals(line)) {
                // The cast assumes the matching line's text is a Spanned, which holds when its
                // links are set as spans.
                Spanned text = (Spanned) tv.getText();
                ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
                // A reply line can carry several links, such as names and the comment, so the last
                // span is taken as the comment itself; a line with no span would make the index -1
                // and throw.
                links[links.length - 1].onClick(tv);
                return;
            }
        }
        // Listing the lines actually present makes a mismatch readable in the failure.
        throw new AssertionError("no comment " + line + " in " + comments(circle, post));
    }

    /** Types into the open comment bar and sends; the bar closes at once. */
    private static void send(FriendCircleActivity circle, String words) {
        View bar = circle.findViewById(R.id.ll_bottom_bar_pinglun);
        // Asserting VISIBLE first proves the preceding tap really opened the bar, so the text is
        // not typed into a hidden field.
        assertEquals(View.VISIBLE, bar.getVisibility());
        EditText box = circle.findViewById(R.id.et_search_contacts);
        box.setText(words);
        circle.findViewById(R.id.tv_send).performClick();
        // The bar must be gone right after the click, before any server answer is awaited.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void commentReplyAndDeleteAreSeenByTheFriend() throws Exception {
        String post = CircleSteps.unique("今天开课了");
        int id = CircleSteps.post("2", post);
        CircleSteps.comment("2", id, "欢迎大家来听");
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        FriendCircleActivity circle = CircleSteps.openFeed().get();
        // The comment seeded by uid 2 shows under that user's name to this viewer.
        assertEquals(Arrays.asList("李华:欢迎大家来听"), comments(circle, post));

        row(circle, post).findViewById(R.id.pinglun).performClick();
        send(circle, "很有启发");
        // The wait ends on the line count going from 1 to 2, i.e. once the new comment is drawn.
        TestServer.idleUntil(() -> comments(circle, post).size() == 2);
        tapComment(circle, post, "李华:欢迎大家来听");
        // The hint turns into a reply prompt naming the tapped comment's author, proving the next
        // send is a reply rather than a new comment.
        assertEquals("回复:李华", ((EditText) circle.findViewById(R.id.et_search_contacts)).getHint().toString());
        send(circle, "一定到");
        TestServer.idleUntil(() -> comments(circle, post).size() == 3);
        // Three lines: the seeded comment, the viewer's own comment under the self label, then the
        // reply addressed to the seeded comment's author.
        assertEquals(Arrays.asList("李华:欢迎大家来听", "我:很有启发", "我回复李华:一定到"), comments(circle, post));

        // Tapping one's own comment offers to delete it.
        tapComment(circle, post, "我:很有启发");
        // In this dialog the negative button carries the delete action.
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.stag_negative);
        assertEquals("确认删除该评论？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.stag_title)).getText().toString());
        delete.performClick();
        // The success toast marks the deletion's end, and only after it is the own comment
        // expected to be gone from the list.
        TestServer.idleUntil(() -> ShadowToast.showedToast("删除成功"));
        assertEquals(Arrays.asList("李华:欢迎大家来听", "我回复李华:一定到"), comments(circle, post));

        // 李华 sees what is left, the reply addressed to her.
        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        FriendCircleActivity hers = CircleSteps.openFeed().get();
        // From uid 2's account the labels flip: her own comment shows under the self label, and
        // the reply shows the other account as replying to her.
        assertEquals(Arrays.asList("我:欢迎大家来听", "张明回复我:一定到"), comments(hers, post));
    }

    @Test
    public void enterSendsTheCommentOnce() throws Exception {
        String post = CircleSteps.unique("回车发送");
        FriendCircleActivity circle = CircleSteps.zhangsFeedAfterPost("2", post);
        row(circle, post).findViewById(R.id.pinglun).performClick();
        EditText box = circle.findViewById(R.id.et_search_contacts);
        box.setText("收到");
        // Down and up are both dispatched as one real key press, so a handler reacting to both
        // would send twice.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestServer.idleUntil(() -> !comments(circle, post).isEmpty());
        // After the first comment appears, settling the server and idling the main looper lets a
        // possible second send finish, so a duplicate would show before the assertion.
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("我:收到"), comments(circle, post));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        String post = CircleSteps.unique("空评论");
        FriendCircleActivity circle = CircleSteps.zhangsFeedAfterPost("2", post);
        row(circle, post).findViewById(R.id.pinglun).performClick();
        // Three spaces count as empty; send() still requires the bar to close, and then a toast is
        // expected instead of a request.
        send(circle, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(comments(circle, post).isEmpty());
    }

    @Test
    public void commentOnAPostDeletedMeanwhileFails() throws Exception {
        String post = CircleSteps.unique("稍后删除");
        FriendCircleActivity circle = CircleSteps.feedWithAPostDeletedMeanwhile("2", post);
        row(circle, post).findViewById(R.id.pinglun).performClick();
        ((EditText) circle.findViewById(R.id.et_search_contacts)).setText("还在吗");
        // Unlike send(), the bar's visibility is not checked here, only the failure dialog.
        circle.findViewById(R.id.tv_send).performClick();
        assertEquals("评论失败", CircleSteps.awaitDialog(circle));
        // The failed comment is not added locally either.
        assertTrue(comments(circle, post).isEmpty());
    }
}
