/*
 * Opens MainActivity on its mine tab, either logged in through TestLogin or with no login, and
 * reads the account texts: name, identity, tier, balance, profit and reward. Server values are
 * waited for through TestServer before the rest are asserted. The tier is also driven directly by
 * writing the cached total and posting a FirstEvent.
 */
package com.bradarel.ceolesson.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestLogin;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.bean.FirstEvent;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.obbero.tools.ShareUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MINE-1: the mine tab's account summary, logged in and logged out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSummaryTest {

    private MainActivity main;

    /** MainActivity (from the log-in's intent, or as it starts when logged out) on its mine tab. */
    private void openMineTab(Intent intent) {
        // setup() brings the activity to resumed. The radio button switches tabs, and idling the
        // main looper runs that switch.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.main_rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInUserSeesNameIdentityTierAndMoney() throws Exception {
        openMineTab(TestLogin.logIn("13800000011", "123456"));
        // Waiting on the balance gives the server's answer time to arrive; the other texts are
        // asserted right after.
        TestServer.idleUntil(() -> "¥888.80".equals(text(R.id.yue_tv)));
        assertEquals("王芳", text(R.id.tv_name));
        assertEquals("(合伙人)", text(R.id.tv_shengfeng));
        assertEquals("金卡会员", text(R.id.tv_vip));
        assertEquals("¥66.60", text(R.id.fenrun_tv));
        assertEquals("¥12.50", text(R.id.shangjin_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_shang_jin).getVisibility());
    }

    @Test
    public void loggedOutShowsLogInAndTheNameOpensLogin() throws Exception {
        // Started here because this test makes no log-in call before opening the screen.
        TestServer.start();
        openMineTab(null);
        assertEquals("点击登录", text(R.id.tv_name));
        main.findViewById(R.id.tv_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With no money loaded, the reward and profit rows open nothing.
        main.findViewById(R.id.rl_shang_jin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fenrun_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither money row started a screen once the log-in screen had been taken off the record.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noRewardHidesTheRewardRow() throws Exception {
        openMineTab(TestLogin.logIn("13800000002", "654321"));
        // For this account the reward row and its divider view are both gone, and the balance
        // reads zero.
        TestServer.idleUntil(() -> main.findViewById(R.id.rl_shang_jin).getVisibility() == View.GONE);
        assertEquals("¥0.00", text(R.id.yue_tv));
        assertEquals(View.GONE, main.findViewById(R.id.view_shangjin).getVisibility());
    }

    @Test
    public void tierFollowsTheCachedTotal() throws Exception {
        openMineTab(TestLogin.logIn("13800000011", "123456"));
        // Each pair is a cached total and the tier it should show, checked on both sides of 200
        // and of 1000.
        String[][] cases = {{"199.99", "VIP会员"}, {"200", "银卡会员"}, {"999.99", "金卡会员"}, {"1000", "钻石卡会员"}};
        for (String[] c : cases) {
            ShareUtils.getInstance().setCache("total", c[0]);
            // The "total" event makes the tab reread the cache; the assert's message names the
            // total that failed.
            EventBus.getDefault().post(new FirstEvent("total"));
            assertEquals(c[0], c[1], text(R.id.tv_vip));
        }
    }
}
