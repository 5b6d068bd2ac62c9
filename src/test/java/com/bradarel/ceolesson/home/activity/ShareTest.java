/*
 * Checks the share flow of the tour detail screen against the stub server by reading uid 2's score
 * and share-reward records after each share. Setup logs in as uid 2 and deletes that user's reward
 * rows of scoreTypeId 3, so every test starts with no reward for the day. It then opens the detail
 * for tour 13 and waits for the screen's loading calls. Each test picks a platform through
 * shareTo, which uses the detail field from setup. The stubbed share outcome comes from a system
 * property, and the teardown clears it so it cannot carry into later tests.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.PopupWindow;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** HOME-25: share a course through the share sheet; a completed share earns the day's share reward. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Stub server data, read fresh after each share to compare score and reward rows.
     */
    private Store store;
    private StudyTourDetailActivity2 detail;

    @Before
    public void openTourAsLiHua() throws Exception {
        Screens.logIn("13800000002", "654321");
        store = TestServer.start().store();
        // the reward is once a day: start from a day without one
        store.table("score_records").rows.removeIf(r -> Store.str(r, "uid").equals("2") && Store.num(r, "scoreTypeId") == 3);
        // The same bean a list hands on under "data", built by StudyTourTest.tour.
        Intent intent = new Intent().putExtra("data", StudyTourTest.tour(13, "走进科技企业", 19800));
        detail = Screens.open(StudyTourDetailActivity2.class, intent);
        // Lets the calls made on opening finish first, so they cannot mix with the share's reward
        // request.
        Screens.waitForCalls();
    }

    @After
    public void shareNormally() {
        System.clearProperty("ceo.stub.sharesdk.result");
    }

    /**
     * Reads the users row for uid 2 on each call, so a before/after pair shows what a share
     * changed.
     */
    private double score() {
        return Store.num(store.table("users").get(2), "score");
    }

    /**
     * Setup deleted older type-3 rows, so this count is exactly the number of share rewards earned
     * within the test.
     */
    private long rewards() {
        return store.table("score_records").where("uid", 2).stream().filter(r -> Store.num(r, "scoreTypeId") == 3).count();
    }

    /** Opens the share sheet from the bar's share button and picks one platform. */
    private void shareTo(int platform) throws Exception {
        // The bar's share button shows the sheet as the current popup, and tapping a platform
        // inside it starts the share.
        Screens.click(detail, R.id.detail_share_rl);
        PopupWindow sheet = Screens.popup();
        Screens.click(sheet.getContentView().findViewById(platform));
        // Picking a platform must close the sheet.
        assertFalse(sheet.isShowing());
        // Waits for the reward request to finish before the caller reads the store.
        Screens.waitForCalls();
    }

    @Test
    public void aCompletedShareEarnsTenPointsOnceADay() throws Exception {
        // Example: with a score S before, one WeChat share gives S+10 and one reward row; a QQ
        // share afterwards leaves S+10 and 1.
        double before = score();
        shareTo(R.id.share_weixin_iv);
        assertEquals(before + 10, score(), 0.001);
        assertEquals(1, rewards());
        JsonObject record = store.table("score_records").where("uid", 2).get(0);
        // The reward row carries the share reward's name.
        assertEquals("分享奖励", Store.str(record, "scoreName"));

        // the title bar's share icon opens the same sheet; a second share that day earns nothing
        Screens.click(detail, R.id.title_right_image);
        // This does not go through shareTo, so here the sheet's closing is not asserted.
        Screens.click(Screens.popup().getContentView().findViewById(R.id.share_qq_iv));
        Screens.waitForCalls();
        assertEquals(before + 10, score(), 0.001);
        assertEquals(1, rewards());
    }

    @Test
    public void aFailedShareIsToldAndEarnsNothing() throws Exception {
        // "error" makes the stubbed share report failure, so no reward request should follow.
        System.setProperty("ceo.stub.sharesdk.result", "error");
        double before = score();
        shareTo(R.id.share_friend_iv);
        // The failure toast arrives after the share's callback, so the test idles until it shows.
        TestServer.idleUntil(() -> "分享失败".equals(Screens.toast()));
        assertEquals(before, score(), 0.001);
        assertEquals(0, rewards());
    }

    @Test
    public void aCancelledShareEarnsNothing() throws Exception {
        // "cancel" makes the stubbed share report a cancel, which must earn nothing and change no
        // score.
        System.setProperty("ceo.stub.sharesdk.result", "cancel");
        double before = score();
        shareTo(R.id.share_wb_iv);
        assertEquals(before, score(), 0.001);
        assertEquals(0, rewards());
    }
}
