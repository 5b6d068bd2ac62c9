/*
 * Tests WeChat and QQ login on the login screen, with the test server started before each test.
 * Each test sets JVM system properties that choose the platform user and the sign-in outcome, then
 * taps a platform button. It checks which screen opens, the cached account fields, the tip dialog
 * or toast, and the login state. The properties are cleared after each test.
 */
package com.bradarel.ceolesson.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.obbero.tools.ShareUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** OTHER-3: log in with WeChat or QQ through the ShareSDK stand-in, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    /**
     * The system properties these tests set before a tap: the sign-in outcome ("cancel", "error"),
     * whether the platform app counts as installed ("false"), and the platform user's id, name and
     * gender.
     */
    private static final String[] SETTINGS = {"ceo.stub.sharesdk.result", "ceo.stub.sharesdk.client",
            "ceo.stub.sharesdk.userId", "ceo.stub.sharesdk.userName", "ceo.stub.sharesdk.userGender"};

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void clearSettings() {
        // System properties are JVM-wide and outlive a test, so without clearing them a "false"
        // client or a "cancel" result from one test would change the next one's sign-in.
        for (String s : SETTINGS) {
            System.clearProperty(s);
        }
    }

    /** Signs in as openId on the platform behind the button; the intent of the screen that opened, or null. */
    private Intent signIn(int button, String openId) throws Exception {
        System.setProperty("ceo.stub.sharesdk.userId", openId);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(button).performClick();
        // Login ends in one of three ways: another screen starts, a tip dialog appears, or the
        // login screen finishes. peek leaves the started intent queued, so the get below still
        // returns it, and returns null when only a dialog came.
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                || LoginTest.dialogMessage() != null || login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void firstWeChatLoginMakesTheAccountAndOpensMain() throws Exception {
        System.setProperty("ceo.stub.sharesdk.userName", "王芳");
        System.setProperty("ceo.stub.sharesdk.userGender", "女");
        // A nanoTime suffix gives an openId no earlier sign-in used, so the server has to create
        // the account rather than find one.
        Intent next = signIn(R.id.wx_iv, "wx" + System.nanoTime());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShareUtils.getInstance().getCache("userId").isEmpty());
        assertEquals("王芳", ShareUtils.getInstance().getCache("nickname"));
        assertTrue(ShareUtils.getInstance().getCache("userHead").startsWith("file:"));
        // An account made by platform login has no phone, so the cached phone is the empty string
        // and not null.
        assertEquals("", ShareUtils.getInstance().getCache("userPhone"));
        assertEquals("普通会员", ShareUtils.getInstance().getCache("identity"));
        // The login state is waited for rather than asserted at once, because it may only be set
        // once later work on the looper has run.
        TestServer.idleUntil(() -> AppState.getInstance().isLogin());
    }

    @Test
    public void theOpenIdKeepsItsAccountOnEachPlatform() throws Exception {
        String openId = "id" + System.nanoTime();
        // Two QQ sign-ins with the same openId give the same userId, while WeChat with that openId
        // gives another, so one openId maps to a separate account on each platform.
        signIn(R.id.qq_iv, openId);
        String qqUser = ShareUtils.getInstance().getCache("userId");
        signIn(R.id.qq_iv, openId);
        assertEquals(qqUser, ShareUtils.getInstance().getCache("userId"));
        signIn(R.id.wx_iv, openId);
        assertNotEquals(qqUser, ShareUtils.getInstance().getCache("userId"));
    }

    @Test
    public void withoutTheWeChatAppNothingIsAsked() throws Exception {
        System.setProperty("ceo.stub.sharesdk.client", "false");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.wx_iv).performClick();
        // No server call is awaited here: the missing-app case is expected to show its toast as
        // soon as the tap has run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCancelledOrFailedSignInStaysOnLogin() throws Exception {
        // Each outcome gets a fresh LoginActivity, and the final check covers both runs: neither
        // cancel nor error logged the user in.
        for (String outcome : new String[]{"cancel", "error"}) {
            System.setProperty("ceo.stub.sharesdk.result", outcome);
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            login.findViewById(R.id.qq_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
        }
        assertFalse(AppState.getInstance().isLogin());
    }

    @Test
    public void aPlatformUserWithoutIdIsRefused() throws Exception {
        // With an empty openId the wait in signIn ends on the tip dialog, so no screen starts and
        // signIn returns null.
        assertNull(signIn(R.id.wx_iv, ""));
        assertEquals("登录失败", LoginTest.dialogMessage());
        assertEquals("", ShareUtils.getInstance().getCache("userId"));
    }
}
