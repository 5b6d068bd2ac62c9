/*
 * Logs a seed user out from the settings screen and checks that the app state, the chat client and
 * push are all dropped. It also checks that settings opened without a login hide log out and send
 * the password and feedback rows to the login screen.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.hyphenate.chat.EMClient;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MINE-26: log out from the settings screen, back to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutFromSettingsClearsTheLoginAndOpensLogin() throws Exception {
        Intent next = MineTab.tap("13800000011", R.id.rl_set);
        // The chat login runs in the background after logging in. Waiting for it means the later
        // false from isLoggedInBefore comes from logging out.
        TestServer.idleUntil(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the mine tab row started, so settings gets whatever extras that
        // row put in.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_logout).getVisibility());
        setting.findViewById(R.id.tv_logout).performClick();
        // Runs the main looper so the logout work and the start of the login screen are done
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppState.getInstance().isLogin());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        // Logging out also closes the settings screen itself.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void loggedOutSettingsHideLogOutAndSendPasswordAndFeedbackToLogin() throws Exception {
        // Only the stub server runs; no one is logged in.
        TestServer.start();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
        for (int row : new int[]{R.id.rl_change_pwd, R.id.rl_fankui}) {
            setting.findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so each pass checks the
            // intent from its own click.
            assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
