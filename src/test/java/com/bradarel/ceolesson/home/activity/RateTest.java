/*
 * Tests the rating list of a course and the RateActivity screen that sends a rating. ratings puts
 * CommentFragment into a bare FragmentActivity with the course id under "cate_id", and rate opens
 * RateActivity with the same extra and fills in stars and words without sending them. comments
 * counts a course's rows in the server's comments table, so a test can show that a refused rating
 * added none.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.fragment.CommentFragment;
import com.bradarel.ceolesson.other.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** HOME-23: a course's rating list (CommentFragment) and rating the course (RateActivity, by intent). */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /** The rating list of a course, in a plain host screen (no screen of the app holds it). */
    private static FragmentActivity ratings(String courseId) {
        // The host screen has no layout of its own, so the fragment goes into
        // android.R.id.content.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CommentFragment list = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("cate_id", courseId);
        list.setArguments(args);
        // commitNow adds the fragment at once, so the caller can find the fragment's views through
        // the host as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return host;
    }

    private static RateActivity rate(String courseId, float stars, String words) {
        RateActivity rate = Screens.open(RateActivity.class, new Intent().putExtra("cate_id", courseId));
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(stars);
        ((EditText) rate.findViewById(R.id.rate_content_et)).setText(words);
        return rate;
    }

    /**
     * The count is read again on every call, so counts taken before and after an action can be
     * compared.
     */
    private static long comments(String courseId) throws Exception {
        return TestServer.start().store().table("comments").where("course_id", courseId).size();
    }

    @Test
    public void rateACourseFromItsRatingList() throws Exception {
        Screens.logIn("13800000001", "123456");
        FragmentActivity host = ratings("13");
        ListView list = host.findViewById(R.id.comment_lv);
        Screens.waitForText(list, "行程安排很充实");
        RatingBar average = host.findViewById(R.id.rating1);
        // The header's rating bar shows the course's average, here 4.5, compared within 0.01.
        assertEquals(4.5f, average.getRating(), 0.01);

        Screens.click(host, R.id.head_rate_tv);
        Intent next = Screens.nextStarted(host);
        assertEquals(RateActivity.class.getName(), next.getComponent().getClassName());
        RateActivity rate = Screens.open(RateActivity.class, next);
        // On a fresh screen the send button is disabled; it becomes enabled once stars and words
        // are set.
        assertFalse(rate.findViewById(R.id.rate_send_btn).isEnabled());
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(3);
        ((EditText) rate.findViewById(R.id.rate_content_et)).setText("安排紧凑，很实用");
        assertTrue(rate.findViewById(R.id.rate_send_btn).isEnabled());
        Screens.click(rate, R.id.rate_send_btn);
        // Sending finishes the screen once the server answers, so the wait ends on isFinishing.
        TestServer.idleUntil(rate::isFinishing);
        assertEquals("评论成功", Screens.toast());

        // the list heard of the new rating and shows it with the new average
        Screens.waitForText(list, "安排紧凑，很实用");
        // If the average is a plain mean, going from 4.5 to 4.0 after a rating of 3 fits two
        // earlier ratings: (9 + 3) / 3 = 4.0.
        assertEquals(4.0f, average.getRating(), 0.01);
    }

    @Test
    public void wordsWithoutStarsAreRefused() throws Exception {
        Screens.logIn("13800000001", "123456");
        long before = comments("63");
        RateActivity rate = rate("63", 0, "还没想好打几分");
        // The button is enabled with words but zero stars, so the refusal must come from the click
        // handler.
        assertTrue(rate.findViewById(R.id.rate_send_btn).isEnabled());
        Screens.click(rate, R.id.rate_send_btn);
        // This waits until OkHttp has no call running or queued, so any request the click sent has
        // reached the server before rows are counted.
        Screens.waitForCalls();
        assertFalse(rate.isFinishing());
        assertEquals(before, comments("63"));
    }

    @Test
    public void theHundredthCharacterIsWarnedOfAndMoreAreCut() throws Exception {
        Screens.logIn("13800000001", "123456");
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            words.append('好');
        }
        RateActivity rate = Screens.open(RateActivity.class, new Intent().putExtra("cate_id", "63"));
        EditText box = rate.findViewById(R.id.rate_content_et);
        // Ninety-nine characters are already enough to bring up the limit dialog.
        box.setText(words.substring(0, 99));
        Screens.waitForDialog("最多输入100个字");
        box.setText(words);
        // Setting 120 characters leaves 100 in the box.
        assertEquals(100, box.getText().length());
    }

    @Test
    public void aGuestMustLogInToRate() throws Exception {
        Screens.loggedOut();
        FragmentActivity host = ratings("13");
        Screens.click(host, R.id.head_rate_tv);
        assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass(host));

        long before = comments("63");
        // A guest gives five stars but no words, and the sending screen must stay open and add no
        // row.
        RateActivity rate = rate("63", 5, "");
        Screens.click(rate, R.id.rate_send_btn);
        Screens.waitForCalls();
        assertFalse(rate.isFinishing());
        assertEquals(before, comments("63"));
    }

}
