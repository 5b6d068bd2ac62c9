/*
 * Exercises ChangePassWordActivity as a logged-in seed user. open() logs in, taps the
 * change-password row on SettingActivity and builds the activity from the intent that tap started.
 * submit() fills the old, new and repeat fields and taps the title's right text. The success case
 * expects a dialog, a start of LoginActivity and a logged-out AppState, then proves the new
 * password works and restores the old one through the same server endpoint. The rules case walks
 * three form messages and then the server's refusal of a wrong old password.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestLogin;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.utils.MD5Utils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MINE-21: change the login password from the settings screen, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private ChangePassWordActivity open() throws Exception {
        TestLogin.logIn("13800000011", "123456");
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.rl_change_pwd).performClick();
        // Idling runs the posted click, so the started intent is recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(setting).getNextStartedActivity();
        return Robolectric.buildActivity(ChangePassWordActivity.class, next).setup().get();
    }

    private static void submit(ChangePassWordActivity screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(again);
        screen.findViewById(R.id.title_right_text).performClick();
    }

    @Test
    public void newPasswordLogsOutAndThenLogsIn() throws Exception {
        ChangePassWordActivity screen = open();
        submit(screen, "123456", "abc12345", "abc12345");
        // The change goes through the server, so the test polls with peek, which leaves the intent
        // in place for the assert below to consume.
        TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("修改密码成功", Shown.dialog());
        assertFalse(AppState.getInstance().isLogin());
        try {
            // Logging in with the new password is the real proof of the change; the finally block
            // restores the seed password even if this login fails.
            TestLogin.logIn("13800000011", "abc12345");
        } finally {
            // The seed user is shared with the other mine tests: put the old password back.
            restore("abc12345", "123456");
        }
    }

    @Test
    public void formRulesAndAWrongOldPassword() throws Exception {
        ChangePassWordActivity screen = open();
        // Each row holds old, new and repeat values and the expected dialog; each case is checked
        // after a single looper idle rather than a server wait.
        String[][] cases = {
                {"123456", "", "abc12345", "请填写完整信息"},
                {"123456", "123456", "123456", "新密码不能与旧密码相同"},
                {"123456", "abc12345", "abc123456", "两次输入的新密码不相同"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[3], Shown.dialog());
        }
        // An old password other than the seed's passes the form rules; the refusal comes back as a
        // toast, and no screen is started.
        submit(screen, "1234567", "abc12345", "abc12345");
        TestServer.idleUntil(() -> "原密码错误".equals(Shown.toast()));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** Changes the password back through the same server call, with the current session's token. */
    private static void restore(String from, String to) throws Exception {
        // Both passwords go as MD5Utils hashes, with the token of the session that just logged in
        // with the new password, which is why restore runs after that login.
        FormBody body = new FormBody.Builder().add("token", AppState.getInstance().getUserToken())
                .add("newPassword", MD5Utils.md5(to)).add("oldPassword", MD5Utils.md5(from)).build();
        Request request = new Request.Builder().url(Http.ROOT + "/user/update_user_password.do").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply must carry code "200"; try-with-resources closes the response once its
            // body has been read.
            assertEquals("200", new org.json.JSONObject(response.body().string()).getString("code"));
        }
    }
}
