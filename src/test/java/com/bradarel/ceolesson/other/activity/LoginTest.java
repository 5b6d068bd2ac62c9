/*
 * Logs in through LoginActivity's fields and button against the test server, which is started
 * before each test. It checks each outcome: MainActivity starting with the profile cached, or a
 * StagDialog message for a wrong password, an unregistered phone or a malformed number.
 * dialogMessage is package-visible, and the other tests in this package read their error dialogs
 * through it.
 */
package com.bradarel.ceolesson.other.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.obbero.tools.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** OTHER-2: log in with phone and password, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void open() throws Exception {
        TestServer.start();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    /** The message of the latest StagDialog shown (BaseActivity.showDialogs). */
    static String dialogMessage() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(R.id.stag_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void rightPasswordOpensMainWithTheProfileCached() throws Exception {
        logIn("13800000001", "123456");
        // The request runs off the main thread, so the test idles until an activity start is
        // pending. peek leaves that start for getNextStartedActivity to take.
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ShareUtils.getInstance().getCache("userId"));
        assertEquals("张明", ShareUtils.getInstance().getCache("nickname"));
        // isLogin is awaited rather than asserted, because the login data is stored on a thread of
        // its own and may land after MainActivity starts.
        TestServer.idleUntil(() -> AppState.getInstance().isLogin());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("13800000001", "1234567");
        TestServer.idleUntil(() -> dialogMessage() != null);
        assertEquals("账号或密码错误", dialogMessage());
    }

    @Test
    public void unknownPhoneIsNotRegistered() throws Exception {
        logIn("13900000009", "123456");
        TestServer.idleUntil(() -> dialogMessage() != null);
        assertEquals("账号未注册", dialogMessage());
    }

    @Test
    public void badPhoneNumberAsksNothingOfTheServer() throws Exception {
        // A seven-digit number is refused by the screen itself, so the dialog shows the app's
        // dialog_login_error string rather than a server message.
        logIn("1380000", "123456");
        TestServer.idleUntil(() -> dialogMessage() != null);
        assertEquals(login.getString(R.string.dialog_login_error), dialogMessage());
    }
}
