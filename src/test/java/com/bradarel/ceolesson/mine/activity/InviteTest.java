/*
 * Checks the invite screen against the stub server's store. A buyer's first share of the day adds
 * one score record and points, and a second share adds nothing. A user without the entry course is
 * sent to buy it instead. Both tests count share records straight from the store with sharesToday,
 * so the checks hold whatever the seed data already held for today.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.tapPopup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** MINE-17: invite friends by sharing, only once the entry course is bought; a share earns points once a day. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Eight hours in milliseconds. Adding it before dividing by DAY puts day boundaries at
     * midnight UTC+8, so a record made at 17:00 UTC counts as the next day.
     */
    private static final long CHINA = 8 * 60 * 60 * 1000L;

    /**
     * Counts the user's score records of stype "3" whose createAt falls on the same shifted day as
     * now. Any other record adds 0.
     */
    private static int sharesToday(Store db, int uid) {
        int n = 0;
        long today = (System.currentTimeMillis() + CHINA) / DAY;
        for (JsonObject r : db.table("score_records").where("uid", uid)) {
            n += "3".equals(Store.str(r, "stype")) && ((long) Store.num(r, "createAt") + CHINA) / DAY == today ? 1 : 0;
        }
        return n;
    }

    @Test
    public void buyerSharesAndEarnsPointsOnceADay() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        JsonObject user = db.table("users").get(1);
        // Read before any click, so the final assertion compares against the score before sharing.
        double score = Store.num(user, "score");
        int before = sharesToday(db, 1);
        InviteActivity invite = Robolectric.setupActivity(InviteActivity.class);
        click(invite, R.id.share_weixin_iv);
        // Waits until the first share's record lands before the second tap, so the second share
        // meets an already-used day.
        TestServer.idleUntil(() -> sharesToday(db, 1) == 1);
        click(invite, R.id.share_qq_iv);
        // The second share should change nothing, so there is no condition to poll for. The pause
        // gives a wrongly awarded record time to appear.
        Thread.sleep(300);
        assertEquals(1, sharesToday(db, 1));
        // Points rise by 10 only when no share had been counted today before the test; otherwise
        // the score must be unchanged.
        assertEquals(score + (before == 0 ? 10 : 0), Store.num(user, "score"), 0);
    }

    @Test
    public void withoutTheEntryCourseSharingLeadsToBuyingIt() throws Exception {
        Store db = LogIn.as("13800000041", "123456");
        double score = Store.num(db.table("users").get(41), "score");
        InviteActivity invite = Robolectric.setupActivity(InviteActivity.class);
        click(invite, R.id.share_weixin_iv);
        // The question shows in a popup window, read here as the application's latest one.
        TextView question = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content);
        assertEquals("请先购买准入课程?", question.getText().toString());
        tapPopup(R.id.sure);
        TestServer.idleUntil(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent course = shadowOf(invite).getNextStartedActivity();
        assertEquals(BrainDetailActivity.class.getName(), course.getComponent().getClassName());
        // The started course detail carries course 10 as its data.
        assertEquals(10, ((ClassListBean) course.getSerializableExtra("data")).id);
        // Nothing was recorded or awarded along the way.
        assertEquals(0, sharesToday(db, 41));
        assertEquals(score, Store.num(db.table("users").get(41), "score"), 0);
    }
}
