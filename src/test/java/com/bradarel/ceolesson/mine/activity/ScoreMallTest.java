/*
 * Exercises the points mall as user 41, whose score is set to 800 before each test.
 * ScoreCenterActivity loads the balance, profile fields and two goods lists from the server.
 * Tapping a goods row opens GoodsDetailActivity, whose pay row brings up a confirmation popup, and
 * the sure button asks the server to redeem. Results are checked on the server's rows: the score
 * debited and a coupon row added, or nothing changed when points are short or the price the screen
 * sends differs from the server's. The detail helper builds GoodsDetailActivity directly with a
 * chosen price and goods id to reach the refusal cases.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.find;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.rowOf;
import static com.bradarel.ceolesson.mine.Screens.tapPopup;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** MINE-20: the points mall; the server charges its own price and only points the user has. */
@RunWith(RobolectricTestRunner.class)
public class ScoreMallTest {

    /**
     * Store from the log-in helper; its tables give the expected counts and the balances after
     * redemption.
     */
    private Store db;
    /**
     * User 41's row; score reads here show what the server charged.
     */
    private JsonObject user;

    @Before
    public void logIn() throws Exception {
        db = LogIn.as("13800000041", "123456");
        user = db.table("users").get(41);
        // A fixed 800 makes the debits exact: redeeming the 200-point coupon must leave 600.
        user.addProperty("score", 800);
    }

    /**
     * Item count of one of the center's RecyclerViews, used as a loaded-yet condition.
     */
    private static int count(ScoreCenterActivity center, int list) {
        return ((RecyclerView) center.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Extras as the detail screen reads them: "code" carries the points price it shows and
     * submits, "id" the goods id and "data" the body HTML.
     */
    private GoodsDetailActivity detail(String score, String id) {
        Intent intent = new Intent().putExtra("code", score).putExtra("id", id).putExtra("data", "<p>x</p>");
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    /**
     * Two taps are needed: the pay row only opens the confirmation popup, and its sure button
     * sends the redemption.
     */
    private static void exchange(GoodsDetailActivity detail) {
        click(detail, R.id.detail_pay_ll);
        tapPopup(R.id.sure);
    }

    @Test
    public void redeemARecommendedCoupon() throws Exception {
        ScoreCenterActivity center = Robolectric.buildActivity(ScoreCenterActivity.class,
                new Intent().putExtra("data", "银卡会员")).setup().get();
        // Balance and both lists arrive separately, so all three conditions must hold before
        // anything on the screen is asserted.
        TestServer.idleUntil(() -> text(center, R.id.score_tv).length() > 0
                && count(center, R.id.goods_recommend_rv) == 2 && count(center, R.id.code_good_rv) == 3);
        assertEquals("800", text(center, R.id.score_tv));
        assertEquals("赵磊", text(center, R.id.tv_name));
        assertEquals("银卡会员", text(center, R.id.tv_vip));
        // The coupon row can bind after the counts are reached, so the test waits for it by its
        // text.
        TestServer.idleUntil(() -> find(center, "50元课程优惠券") != null);

        click(rowOf(find(center, "50元课程优惠券")));
        GoodsDetailActivity detail = next(center, GoodsDetailActivity.class);
        assertEquals("200积分", text(detail, R.id.code_tv));
        // Counting before redeeming makes the +1 check independent of how many coupons the seed
        // data gives user 41.
        int coupons = db.table("coupons").where("uid", 41).size();
        exchange(detail);
        // The success popup (no buttons) replaces the confirmation.
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.sure) == null);
        // 800 - 200 = 600 shows the server charged the listed price once.
        assertEquals(600, Store.num(user, "score"), 0);
        assertEquals(coupons + 1, db.table("coupons").where("uid", 41).size());
    }

    @Test
    public void historyShowsEarnedAndSpentPoints() throws Exception {
        ScoreCenterActivity center = Robolectric.buildActivity(ScoreCenterActivity.class,
                new Intent().putExtra("data", "银卡会员")).setup().get();
        TestServer.idleUntil(() -> text(center, R.id.score_tv).length() > 0);
        click(center, R.id.score_ll);
        MyScoreActivity history = next(center, MyScoreActivity.class);
        assertEquals("800", text(history, R.id.score_tv));
        ListView records = history.findViewById(R.id.lv_score);
        // The expected record count comes from the server's own table, so the test follows
        // whatever the seed data holds.
        int expected = db.table("score_records").where("uid", 41).size();
        TestServer.idleUntil(() -> records.getAdapter().getCount() == expected);
        TestServer.idleUntil(() -> find(history, "注册奖励") != null);
        // A +500 record must be listed among the earned entries.
        assertNotNull(find(history, "+500"));
    }

    @Test
    public void tooFewPointsOrAnotherPriceIsRefused() throws Exception {
        // Goods 41 priced at 1000 against a balance of 800 must be refused with the too-few-points
        // toast.
        GoodsDetailActivity cup = detail("1000", "41");
        exchange(cup);
        TestServer.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // A price of 1 that differs from the server's price for goods 2 must be refused with the
        // price-changed toast.
        GoodsDetailActivity notebook = detail("1", "2");
        exchange(notebook);
        TestServer.idleUntil(() -> "商品积分已变动，请重新进入".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal touched the balance: it is still 800.
        assertEquals(800, Store.num(user, "score"), 0);
    }
}
