/*
 * Tests the share plan reached from the mine tab. The helper opens MainActivity, switches to the
 * mine tab, taps the share-plan icon and returns the intent the app starts once the server
 * answers. User 42 joins by invite code on FreeShareNorActivity, which sets parent_uid and status
 * on the server row; after that the same icon opens FreeShareActivity instead. Every MainActivity
 * built is kept in mains so the @After method can destroy it. User 42's plan fields are restored
 * there too, because the tests change that shared row. Partner 41 sees the plan pages and the call
 * button's permission flow.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.AdvisorActivity2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** MINE-16: join the share plan with an invite code (ordinary user 42), or view it (partner 41). */
@RunWith(RobolectricTestRunner.class)
public class SharePlanTest {

    /**
     * Set only by asUser42; it stays null in tests that log in as 41, and then cleanup leaves the
     * row alone.
     */
    private JsonObject user42;
    /**
     * Every controller made by sharePlanFromMineTab, which one test calls twice.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @After
    public void leavePlan() {
        // A MainActivity left alive stays listed in AppManager and changes how later log-ins go on.
        for (ActivityController<MainActivity> main : mains) {
            // Takes each activity through the full pause, stop and destroy sequence, so none is
            // left running.
            main.pause().stop().destroy();
        }
        // Puts back the not-joined values that emptyUnknownOrOwnCodeIsRefused expects, status "0"
        // among them.
        if (user42 != null) {
            user42.addProperty("parent_uid", "");
            user42.addProperty("status", 0);
        }
    }

    /** The mine tab's share-plan icon: what it opens, once the server has answered. */
    private Intent sharePlanFromMineTab() throws Exception {
        // setup runs create through resume, so the tabs can take clicks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        MainActivity main = controller.get();
        click(main, R.id.main_rb_mine);
        click(main, R.id.share_plan_iv);
        // peek waits without consuming the intent; the get below then consumes it, so the second
        // call in a test sees the next start.
        TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Logs in and keeps user 42's row, so leavePlan can reset it.
     */
    private Store asUser42() throws Exception {
        Store db = LogIn.as("13800000042", "123456");
        user42 = db.table("users").get(42);
        return db;
    }

    @Test
    public void ordinaryUserJoinsWithAnInviteCode() throws Exception {
        asUser42();
        Intent opened = sharePlanFromMineTab();
        // Before joining, the icon leads to the join form.
        assertEquals(FreeShareNorActivity.class.getName(), opened.getComponent().getClassName());
        // Building from the opened intent hands the form whatever extras the tab supplied.
        FreeShareNorActivity join = Robolectric.buildActivity(FreeShareNorActivity.class, opened).setup().get();
        ((EditText) join.findViewById(R.id.invite_et)).setText("CEO100041");
        click(join, R.id.submit_tv);
        // The form finishing is the sign the server accepted the code.
        TestServer.idleUntil(join::isFinishing);
        // The server links the user to partner 41 and sets status to 1.
        assertEquals("41", Store.str(user42, "parent_uid"));
        assertEquals("1", Store.str(user42, "status"));

        // After joining, the same icon now leads to the plan screen.
        assertEquals(FreeShareActivity.class.getName(), sharePlanFromMineTab().getComponent().getClassName());
        FreeShareNorActivity again = Robolectric.setupActivity(FreeShareNorActivity.class);
        // A fresh join form shows the inviter's name once it has loaded.
        TestServer.idleUntil(() -> "赵磊".equals(text(again, R.id.invite_tv)));
    }

    @Test
    public void emptyUnknownOrOwnCodeIsRefused() throws Exception {
        asUser42();
        FreeShareNorActivity join = Robolectric.setupActivity(FreeShareNorActivity.class);
        // An empty code is refused with a toast that is asserted without waiting on the server.
        click(join, R.id.submit_tv);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // An unknown code and the user's own code both get the does-not-exist answer.
        for (String code : new String[]{"CEO999999", "CEO100042"}) {
            // Clearing toasts lets each wait see its own toast rather than the identical one from
            // the previous code.
            ShadowToast.reset();
            ((EditText) join.findViewById(R.id.invite_et)).setText(code);
            click(join, R.id.submit_tv);
            TestServer.idleUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the refusals the form is still open and status is still "0".
        assertFalse(join.isFinishing());
        assertEquals("0", Store.str(user42, "status"));
        // The contact link must open AdvisorActivity2.
        click(join, R.id.contact_tv);
        next(join, AdvisorActivity2.class);
    }

    @Test
    public void partnerViewsThePlanAndCanCall() throws Exception {
        LogIn.as("13800000041", "123456");
        Intent opened = sharePlanFromMineTab();
        assertEquals(FreeShareActivity.class.getName(), opened.getComponent().getClassName());
        FreeShareActivity plan = Robolectric.buildActivity(FreeShareActivity.class, opened).setup().get();
        // The partner's plan has a single page.
        assertEquals(1, ((ViewPager) plan.findViewById(R.id.share_vp)).getAdapter().getCount());
        click(plan, R.id.call_tv);
        // Without the call permission the tap asks for it and calls nobody; once granted, it calls.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(plan).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(plan).getNextStartedActivity().getAction());
        // After the grant, the second tap starts an ACTION_CALL intent with a tel URI.
        shadowOf(plan.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(plan, R.id.call_tv);
        Intent call = shadowOf(plan).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10000000000", call.getDataString());
    }

    /** FreeShareActivity2 and FreeShareInfoActivity: nothing opens them; by intent they show. */
    @Test
    public void screensStartedByIntent() throws Exception {
        LogIn.as("13800000041", "123456");
        // FreeShareActivity2 given 2 in "data" shows three pages, and the second one carries the
        // member-info title.
        Intent level = new Intent().putExtra("data", 2);
        FreeShareActivity2 plan2 = Robolectric.buildActivity(FreeShareActivity2.class, level).setup().get();
        ViewPager pages = plan2.findViewById(R.id.share_vp);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("成员信息", pages.getAdapter().getPageTitle(1).toString());
        // Started with no extras, the info screen still sets its title and shows the left title
        // image.
        FreeShareInfoActivity info = Robolectric.setupActivity(FreeShareInfoActivity.class);
        assertEquals("分享计划", text(info, R.id.title_text));
        assertTrue(info.findViewById(R.id.title_left_image).isShown());
    }
}
