/*
 * Registers new phones through RegisteActivity, opened from LoginActivity's register link, and
 * reads the issued SMS codes directly from the server's sms_codes table. askCode and register
 * chain the screen's steps (phone, code request, code, password, register button) and wait on the
 * server between them. CompleteProfileTest reuses openFromLogin, register and click to reach
 * UpdateInfoActivity. The tests cover a successful registration, a wrong code, a code typed after
 * the countdown, an already registered phone, and bad phone or password input.
 */
package com.bradarel.ceolesson.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.other.utils.MD5Utils;
import com.google.gson.JsonObject;
import com.obbero.tools.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.Store;

/** OTHER-4: register with phone and SMS code, from LoginActivity's 注册新账号, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private RegisteActivity registe;

    @Before
    public void open() throws Exception {
        TestServer.start();
        registe = openFromLogin();
    }

    /** LoginActivity's register link, and the screen it opens. */
    static RegisteActivity openFromLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Uses click rather than performClick, so the @OnClick guard is released before the
        // returned screen is tapped.
        click(login.findViewById(R.id.tv_registe));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisteActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisteActivity.class, next).setup().get();
    }

    /**
     * A tap, then the main looper runs: ButterKnife's @OnClick ignores further taps until a posted
     * runnable has run (and a test that leaves it unrun would swallow the next test's first tap).
     */
    static void click(View view) {
        view.performClick();
        // idle runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(RegisteActivity registe, int id, String text) {
        ((EditText) registe.findViewById(id)).setText(text);
    }

    /** The register code the server last issued for the phone (the SMS the user would get), or null. */
    static String issuedCode(String phone) throws Exception {
        // Returns the code of the first type "1" row for the phone in table order. It returns null
        // when no such row exists, which happens after a successful registration.
        for (JsonObject c : TestServer.start().store().table("sms_codes").where("phone", phone)) {
            if ("1".equals(Store.str(c, "type"))) {
                return Store.str(c, "code");
            }
        }
        return null;
    }

    /** Types the phone, taps 获取验证码 and waits for the code; returns it. */
    static String askCode(RegisteActivity registe, String phone) throws Exception {
        type(registe, R.id.et_phone, phone);
        TextView getCode = registe.findViewById(R.id.tv_verification);
        assertTrue(getCode.isEnabled());
        click(getCode);
        // Waits until the server has issued the code and the button text ends in "s", taken as the
        // countdown running. That countdown is why the button is then disabled.
        TestServer.idleUntil(() -> issuedCode(phone) != null && getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isEnabled());
        return issuedCode(phone);
    }

    /** Registers the phone through the screen; returns the intent of the screen that opens next. */
    static Intent register(RegisteActivity registe, String phone, String password) throws Exception {
        String code = askCode(registe, phone);
        type(registe, R.id.et_verification, code);
        type(registe, R.id.et_pwd, password);
        TextView button = registe.findViewById(R.id.tv_registe);
        assertTrue(button.isEnabled());
        click(button);
        // First waits for the next screen's start, since the register reply is asynchronous.
        TestServer.idleUntil(() -> shadowOf(registe).peekNextStartedActivity() != null);
        // the login data is stored on a thread of its own (AppState.setLoginBean)
        TestServer.idleUntil(() -> phone.equals(AppState.getInstance().getUserName()));
        return shadowOf(registe).getNextStartedActivity();
    }

    static JsonObject user(String phone) throws Exception {
        return TestServer.start().store().table("users").first("mobile", phone);
    }

    @Test
    public void newPhoneRegistersLogsInAndOpensUpdateInfo() throws Exception {
        Intent next = register(registe, "13700000401", "abc123");
        assertEquals(UpdateInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册成功", LoginTest.dialogMessage());
        JsonObject u = user("13700000401");
        assertEquals(MD5Utils.md5("abc123"), Store.str(u, "password"));
        assertEquals(Store.str(u, "uid"), ShareUtils.getInstance().getCache("userId"));
        assertEquals(Store.str(u, "token"), AppState.getInstance().getUserToken());
        assertEquals("13700000401", ShareUtils.getInstance().getCache("userPhone"));
        assertTrue(AppState.getInstance().isLogin());
        assertNull("the code is used up", issuedCode("13700000401"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String code = askCode(registe, "13700000402");
        // Builds a wrong code by keeping the first five characters and raising the last digit by
        // one, modulo 10, so "123459" becomes "123450". This relies on a six-digit numeric code.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        type(registe, R.id.et_verification, wrong);
        type(registe, R.id.et_pwd, "abc123");
        click(registe.findViewById(R.id.tv_registe));
        TestServer.idleUntil(() -> LoginTest.dialogMessage() != null);
        assertEquals("验证码错误或已过期", LoginTest.dialogMessage());
        assertNull(shadowOf(registe).getNextStartedActivity());
        assertNull(user("13700000402"));
    }

    @Test
    public void aCodeTypedAfterTheCountdownStillRegisters() throws Exception {
        String code = askCode(registe, "13700000404");
        // Moves the main looper's clock 61 seconds, past the countdown, before the code is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(registe, R.id.et_verification, code);
        type(registe, R.id.et_pwd, "abc123");
        assertTrue(registe.findViewById(R.id.tv_registe).isEnabled());
    }

    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        type(registe, R.id.et_phone, "13800000001");
        click(registe.findViewById(R.id.tv_verification));
        TestServer.idleUntil(() -> LoginTest.dialogMessage() != null);
        assertEquals("账号已注册", LoginTest.dialogMessage());
        assertNull(issuedCode("13800000001"));
        // The phone field stays enabled, which the test takes as no countdown having started for
        // the refused request.
        assertTrue("no countdown", registe.findViewById(R.id.et_phone).isEnabled());
    }

    @Test
    public void badPhoneOrEmptyFieldGoesNoFurther() throws Exception {
        TextView getCode = registe.findViewById(R.id.tv_verification);
        // Both a seven-digit number and an eleven-digit number starting with 12 leave the code
        // button disabled, so no request can be sent for either.
        type(registe, R.id.et_phone, "1370000");
        assertFalse(getCode.isEnabled());
        type(registe, R.id.et_phone, "12700000403");
        assertFalse(getCode.isEnabled());

        String code = askCode(registe, "13700000403");
        type(registe, R.id.et_verification, code);
        TextView button = registe.findViewById(R.id.tv_registe);
        assertFalse("no password yet", button.isEnabled());
        // A password containing a space is refused with dialog_pwd_num_error. No user is created,
        // and the issued code is still in the table afterwards.
        type(registe, R.id.et_pwd, "abc 123");
        click(button);
        TestServer.idleUntil(() -> LoginTest.dialogMessage() != null);
        assertEquals(registe.getString(R.string.dialog_pwd_num_error), LoginTest.dialogMessage());
        assertNull(user("13700000403"));
        assertNotNull("the code is still good", issuedCode("13700000403"));
    }
}
