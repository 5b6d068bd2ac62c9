/*
 * Opens FeedBackActivity from the settings screen as the seed user and sends by tapping the
 * title's right text. With text entered, the test waits for the thank-you dialog, then advances
 * the main looper one second and expects the screen to be finishing. With nothing entered, a
 * prompt appears and the screen stays open.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestLogin;
import com.bradarel.ceolesson.TestServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MINE-22: send feedback from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void feedbackIsThankedAndTheScreenCloses() throws Exception {
        TestLogin.logIn("13800000011", "123456");
        FeedBackActivity screen = Settings.open(R.id.rl_fankui, FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加更多财务课程");
        screen.findViewById(R.id.title_right_text).performClick();
        TestServer.idleUntil(() -> "感谢您的宝贵意见".equals(Shown.dialog()));
        // The finish comes later than the dialog, so a plain idle() would not reach it; idleFor
        // runs the tasks due within the next 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        TestLogin.logIn("13800000011", "123456");
        FeedBackActivity screen = Settings.open(R.id.rl_fankui, FeedBackActivity.class);
        screen.findViewById(R.id.title_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入您的宝贵意见", Shown.dialog());
        assertFalse(screen.isFinishing());
    }
}
