/*
 * Drives the message tab's 扫一扫 flow end to end under Robolectric and checks which profile, if any,
 * opens afterwards. The scan helper sets the stubbed scan result through a system property, taps
 * through the menu, runs the capture screen and feeds its result back to the tab. Each test logs
 * in as Zhang first, and the after-hook clears the property and closes every screen so no state
 * carries into the next test.
 */
package com.bradarel.ceolesson.message;

import static com.bradarel.ceolesson.message.ChatSteps.ZHANG;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG_PWD;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.message.activity.PersonalHomeActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** MSG-8: 扫一扫 in the message tab's menu scans a user's QR code (their user id) and opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void close() {
        // The property is process-wide, so leaving it set would make the next scan in any test see
        // the same code.
        System.clearProperty("ceo.stub.qr.result");
        HomeTesting.closeAll();
    }

    /** Opens the menu, taps 扫一扫 and lets the scanner run; returns what the tab opens next, or null. */
    private static Intent scan(String seen) throws Exception {
        if (seen != null) {
            // With null the property stays unset; leavingTheScannerOpensNothing relies on the
            // scanner then giving the tab nothing to open.
            System.setProperty("ceo.stub.qr.result", seen);
        }
        MainActivity main = ChatSteps.messageTab();
        HomeTesting.click(main.findViewById(R.id.title_right_image));
        HomeTesting.click(HomeTesting.popup().getContentView().findViewById(R.id.saoyisao));
        ShadowActivity shadow = shadowOf(main);
        // The tab starts the scanner for a result, so it is taken from the for-result queue and
        // checked to be the capture screen.
        Intent scanner = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Robolectric also records the scanner in the plain started queue; draining it here makes
        // the final getNextStartedActivity return only what opens after the scan.
        shadow.getNextStartedActivity();
        Activity capture = HomeTesting.open(CaptureActivity.class, scanner);
        // Hands the capture screen's result code and data back to the tab, as onActivityResult
        // would receive them.
        shadow.receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Lets the tab's result handling run before the started queue is read.
        HomeTesting.idle();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void scanningAFriendsCodeOpensTheirProfile() throws Exception {
        LogIn.as(ZHANG, ZHANG_PWD);
        // The scanned text "2" is taken as a user id and must reach the profile unchanged as the
        // userId extra.
        Intent profile = scan("2");
        assertEquals(PersonalHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userId"));
        PersonalHomeActivity home = HomeTesting.open(PersonalHomeActivity.class, profile);
        ChatSteps.waitForText(home, R.id.un_person_tv_rellay_name, "李华");
        assertEquals("13800000002", text(home, R.id.un_person_tv_username_1));
        assertEquals("发消息", text(home, R.id.person_btn_send_message));
    }

    @Test
    public void leavingTheScannerOpensNothing() throws Exception {
        LogIn.as(ZHANG, ZHANG_PWD);
        assertNull(scan(null));
    }

    @Test
    public void scanningOnesOwnCodeShowsOnesProfileWithoutActions() throws Exception {
        LogIn.as(ZHANG, ZHANG_PWD);
        // Scanning "1", the logged-in user's own id, opens the same profile screen.
        PersonalHomeActivity home = HomeTesting.open(PersonalHomeActivity.class, scan("1"));
        ChatSteps.waitForText(home, R.id.un_person_tv_rellay_name, "张明");
        // On one's own profile the send-message button is hidden and the remark row cannot be
        // tapped.
        assertFalse(home.findViewById(R.id.person_btn_send_message).isShown());
        assertFalse(home.findViewById(R.id.person_ll_remark).isEnabled());
    }
}
