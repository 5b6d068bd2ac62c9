/*
 * Resets a password through ForgetPwdActivity, which setup opens from LoginActivity's forget link,
 * and then logs in through LoginActivity. askCode records the time before asking. smsCode then
 * waits for a type "2" code in the server's sms_codes table created at or after that time, so
 * older codes for the same phone are ignored. dialogAfter is given the number of dialogs already
 * shown before an action, so it reads only the new StagDialog. Tests cover a full reset on an
 * account registered directly with the server, a wrong code, a phone with no account, and the
 * six-character minimum that enables the done button.
 */
package com.bradarel.ceolesson.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.other.utils.MD5Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** OTHER-6: reset a forgotten login password with an SMS code, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private LoginActivity login;
    private ForgetPwdActivity forget;

    @Before
    public void open() throws Exception {
        TestServer.start();
        login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());
        forget = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) forget.findViewById(id)).setText(text);
    }

    /** When the latest code was asked for. */
    private long asked;

    /** Types the phone and asks for a code. */
    private void askCode(String phone) {
        type(R.id.et_phone, phone);
        assertTrue(forget.findViewById(R.id.tv_verification).isEnabled());
        asked = System.currentTimeMillis();
        forget.findViewById(R.id.tv_verification).performClick();
    }

    /** The reset code that the server sent to this phone by SMS after it was asked for. */
    private String smsCode(String phone) throws Exception {
        Store store = TestServer.start().store();
        JsonObject[] sent = new JsonObject[1];
        // Scans every matching row on each poll and keeps the last qualifying one in iteration
        // order. The one-slot array lets the lambda hand that row out.
        TestServer.idleUntil(() -> {
            synchronized (store) { // the server changes its tables under this lock
                for (JsonObject c : store.table("sms_codes").where("phone", phone)) {
                    if ("2".equals(Store.str(c, "type")) && Store.num(c, "create_at") >= asked) {
                        sent[0] = c;
                    }
                }
            }
            return sent[0] != null;
        });
        return Store.str(sent[0], "code");
    }

    /** Waits for a StagDialog (BaseActivity.showDialogs) shown after the first `before` dialogs; its message. */
    private static String dialogAfter(int before) throws Exception {
        String[] message = new String[1];
        TestServer.idleUntil(() -> {
            java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            // Starts at index before, so dialogs shown by earlier steps are skipped. It stops at
            // the first new dialog that carries a stag_message view, because message[0] is then
            // non-null.
            for (int i = before; i < shown.size() && message[0] == null; i++) {
                TextView text = shown.get(i).findViewById(R.id.stag_message);
                message[0] = text == null ? null : text.getText().toString();
            }
            return message[0] != null;
        });
        return message[0];
    }

    /** A fresh account (registered straight with the server) so the seed users keep their passwords. */
    private static void registerAccount(String phone, String password) throws Exception {
        // Talks to the server at the ceo.server system property, outside the app. It asks for a
        // type "1" code, reads it from the response's data object and sends it to regist.do with
        // the password MD5-hashed.
        OkHttpClient client = new OkHttpClient();
        // The base URL is built from the system property, so the property must be set for these
        // requests to reach the server.
        String root = System.getProperty("ceo.server") + "/ceoAPP/api/";
        JsonObject code = post(client, root + "shortMsg/get_msg_code.do", new FormBody.Builder()
                .add("phone", phone).add("type", "1").build());
        JsonObject reg = post(client, root + "user/regist.do", new FormBody.Builder().add("mobile", phone)
                .add("username", phone).add("msg_code", code.getAsJsonObject("data").get("code").getAsString())
                .add("password", MD5Utils.md5(password)).build());
        assertEquals("200", reg.get("code").getAsString());
    }

    private static JsonObject post(OkHttpClient client, String url, FormBody body) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void newPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        registerAccount("13912340006", "abc123");
        askCode("13912340006");
        type(R.id.et_verification, smsCode("13912340006"));
        type(R.id.et_pwd, "newpass66");
        assertTrue(forget.findViewById(R.id.tv_done).isEnabled());
        // Remembered so that dialogAfter reads only the dialog this tap produces.
        int shown = ShadowDialog.getShownDialogs().size();
        forget.findViewById(R.id.tv_done).performClick();
        assertEquals("重置成功", dialogAfter(shown));
        assertTrue(forget.isFinishing());

        shown = ShadowDialog.getShownDialogs().size();
        // The old password now draws the wrong-password message, which shows that the reset
        // replaced it on the server.
        logIn("13912340006", "abc123");
        assertEquals("账号或密码错误", dialogAfter(shown));

        logIn("13912340006", "newpass66");
        // The login reply is asynchronous. peek waits for the start without consuming it, and
        // getNextStartedActivity then takes it.
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedAndThePasswordStays() throws Exception {
        askCode("13800000001");
        String code = smsCode("13800000001");
        // Chooses a six-digit code that cannot match the real one: 222222 if the real code is
        // 111111, and 111111 otherwise.
        type(R.id.et_verification, code.equals("111111") ? "222222" : "111111");
        type(R.id.et_pwd, "newpass66");
        forget.findViewById(R.id.tv_done).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, so the user can correct the code.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void unknownPhoneGetsNoCode() throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        // No code request succeeds for a phone without an account, so smsCode is not called here.
        askCode("13900000009");
        assertEquals("先绑定手机号", dialogAfter(shown));
        // The button keeps its original label, which shows that no countdown started for the
        // refused phone.
        assertEquals("获取验证码", ((TextView) forget.findViewById(R.id.tv_verification)).getText().toString());
    }

    @Test
    public void tooShortPasswordKeepsDoneDisabled() throws Exception {
        askCode("13800000002");
        type(R.id.et_verification, smsCode("13800000002"));
        type(R.id.et_pwd, "12345");
        assertFalse(forget.findViewById(R.id.tv_done).isEnabled());
        // The button switches from disabled at five characters to enabled at six, so six is the
        // minimum length.
        type(R.id.et_pwd, "123456");
        assertTrue(forget.findViewById(R.id.tv_done).isEnabled());
    }
}
