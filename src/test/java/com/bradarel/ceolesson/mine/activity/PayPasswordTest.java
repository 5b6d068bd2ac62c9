/*
 * Drives the pay-password screens under Robolectric against the test server, logged in as user 42
 * with the stored pay password blanked before each test. The full path starts at PaySetActivity's
 * forgot row and goes to ResetPwdActivity, which asks the server for an SMS code. The test reads
 * that code from the activity's private "code" field and types it in. It then enters the same
 * password on SetPaynumActivity and on ConfirmPaynumActivity, and checks pay_number on the
 * server's user row. Other tests build ConfirmPaynumActivity directly from "password" and "type"
 * extras to reach the mismatch and set-only-once rules.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.dialogMessage;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** MINE-11: set or reset the pay password after an SMS code (user 42 has none at first). */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * Store from the log-in helper; the tests look up user rows in it and read stored values from
     * them after the screens act.
     */
    private Store db;
    /**
     * User 42's row, which the assertions read after each save.
     */
    private JsonObject user;

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each test starts logged in from a fresh log-in call.
        db = LogIn.as("13800000042", "123456");
        user = db.table("users").get(42);
        // An empty pay_number gives every test the no-password-yet state, including the tests that
        // then set one.
        user.addProperty("pay_number", "");
    }

    /**
     * setText still fires any TextWatcher on the field, so the screen reacts as it would to
     * typing.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** PaySet → ResetPwd with the code sent to the phone; returns the code the server sent. */
    private ResetPwdActivity codeSent() throws Exception {
        // setupActivity runs create, start and resume, so the views can take clicks.
        PaySetActivity paySet = Robolectric.setupActivity(PaySetActivity.class);
        click(paySet, R.id.set_pay_forgetpwd_rl);
        ResetPwdActivity reset = next(paySet, ResetPwdActivity.class);
        // ResetPwdActivity must arrive with the logged-in phone already filled in.
        assertEquals("13800000042", text(reset, R.id.et_phone));
        click(reset, R.id.tv_verification);
        // The SMS request is asynchronous. The private code field turns non-null only once the
        // server has answered, so waiting on it is the readiness signal.
        TestServer.idleUntil(() -> ReflectionHelpers.getField(reset, "code") != null);
        return reset;
    }

    @Test
    public void smsCodeThenTwiceTheSamePasswordSetsIt() throws Exception {
        ResetPwdActivity reset = codeSent();
        // Types back exactly the code the server sent, so the test need not know how the server
        // makes codes.
        type(reset, R.id.et_verification, ReflectionHelpers.getField(reset, "code"));
        click(reset, R.id.tv_done);
        SetPaynumActivity set = next(reset, SetPaynumActivity.class);
        type(set, R.id.paynum_set_pwd_et, "135790");
        click(set, R.id.paynum_set_sure_tv);
        ConfirmPaynumActivity confirm = next(set, ConfirmPaynumActivity.class);
        type(confirm, R.id.paynum_set_pwd_et, "135790");
        click(confirm, R.id.paynum_set_sure_tv);
        // The save is asynchronous, so the test waits for the reset-success toast before checking
        // that the server row holds the new password.
        TestServer.idleUntil(() -> "支付密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("135790", Store.str(user, "pay_number"));
    }

    @Test
    public void wrongSmsCodeGoesNoFurther() throws Exception {
        ResetPwdActivity reset = codeSent();
        String code = ReflectionHelpers.getField(reset, "code");
        // Chooses a code that is sure to be wrong: "000000", unless the server happened to send
        // "000000", in which case "111111".
        type(reset, R.id.et_verification, "000000".equals(code) ? "111111" : "000000");
        click(reset, R.id.tv_done);
        assertEquals("验证码错误", dialogMessage());
        // No started activity means the wrong code kept the flow on ResetPwdActivity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(reset).getNextStartedActivity());
    }

    /**
     * Builds ConfirmPaynumActivity the way the earlier screen would, with the first entry under
     * "password" and the mode under "type"; this test passes 1 or 0 (0 is the first-time form).
     */
    private ConfirmPaynumActivity confirm(String password, int type) {
        Intent intent = new Intent().putExtra("password", password).putExtra("type", type);
        return Robolectric.buildActivity(ConfirmPaynumActivity.class, intent).setup().get();
    }

    @Test
    public void secondEntryMustMatch() throws Exception {
        // The second entry differs only in its last digit. The error dialog appears and pay_number
        // stays empty, so nothing was stored.
        ConfirmPaynumActivity confirm = confirm("135790", 1);
        type(confirm, R.id.paynum_set_pwd_et, "135791");
        click(confirm, R.id.paynum_set_sure_tv);
        assertEquals("两次输入密码不一致", dialogMessage());
        assertEquals("", Store.str(user, "pay_number"));
    }

    /** The first-time form (type 0, opened from ConfirmPay's "not set") sets once; later ones must reset. */
    @Test
    public void firstTimeSetOnlyOnce() throws Exception {
        // First type-0 set with matching entries; the test waits for the set-success toast.
        ConfirmPaynumActivity first = confirm("246800", 0);
        type(first, R.id.paynum_set_pwd_et, "246800");
        click(first, R.id.paynum_set_sure_tv);
        TestServer.idleUntil(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second type-0 form with another password must be refused: the toast starts with the
        // already-set text, and the first password, 246800, stays stored.
        ConfirmPaynumActivity again = confirm("999999", 0);
        type(again, R.id.paynum_set_pwd_et, "999999");
        click(again, R.id.paynum_set_sure_tv);
        // startsWith lets the toast carry more text after its fixed opening.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("已设置支付密码"));
        assertEquals("246800", Store.str(user, "pay_number"));
    }
}
