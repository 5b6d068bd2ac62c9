/*
 * Drives the circle tab of MainActivity and the standalone CircleActivity under Robolectric. A
 * logged-in user reaching the friend circle is checked against a guest, who is sent to login. The
 * scanner flow opens CaptureActivity from the intent MainActivity started for a result, then hands
 * its result back. The "ceo.stub.qr.result" system property stands in for what the camera reads.
 * Each test starts the test server, directly or through logIn, before any screen opens, and the
 * @After step undoes the property and lets CircleSteps wait out requests and close the screens.
 */
package com.bradarel.ceolesson.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.CircleActivity;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
import com.bradarel.ceolesson.message.activity.PersonalHomeActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** CIRCLE-1: the circle tab's header opens the friend circle (logged in) and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {

    @After
    public void settle() throws Exception {
        // Only scannedCodeOpensThatUsersProfile sets the property, so clearing it keeps a scan
        // result from reaching whichever test runs next, such as leavingTheScannerOpensNothing.
        System.clearProperty("ceo.stub.qr.result");
        // Waits until the app's HTTP dispatcher has no running or queued calls, then destroys
        // every screen opened through CircleSteps.open.
        CircleSteps.settle();
    }

    /** MainActivity with the circle tab shown. */
    private static MainActivity circleTab(Intent intent) {
        // Going through CircleSteps.open rather than Robolectric directly registers the
        // controller, so settle closes MainActivity after the test.
        MainActivity main = CircleSteps.open(MainActivity.class, intent).get();
        main.findViewById(R.id.main_rb_circle).performClick();
        // The tab click's work is posted to the main looper; without idling it, the tab's views
        // such as tv_start_circle may not be in place yet.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void loggedInUserOpensTheFriendCircleFromTheTab() throws Exception {
        // logIn also drains the activities the login screen started, so the next started activity
        // read below is the one the tab's click opens.
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        MainActivity main = circleTab(null);
        assertEquals("学友圈", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        main.findViewById(R.id.tv_start_circle).performClick();
        assertEquals(FriendCircleActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        // Started explicitly because a guest test never calls logIn, which would otherwise start
        // the server.
        TestServer.start();
        MainActivity main = circleTab(null);
        main.findViewById(R.id.tv_start_circle).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps 扫一扫 and lets the scanner run with the setting as what its camera sees. */
    private static ShadowActivity scan(MainActivity main) {
        main.findViewById(R.id.tv_saoyisao).performClick();
        ShadowActivity shadow = shadowOf(main);
        // startActivityForResult is recorded in both of the shadow's lists. This takes the intent
        // from the for-result list.
        Intent scanner = shadow.getNextStartedActivityForResult().intent;
        // This drops the same intent from the plain list, so that a later getNextStartedActivity
        // sees only what the scan result opened.
        shadow.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Setup runs CaptureActivity's creation, during which it sets its result code and intent,
        // read right after.
        Activity capture = CircleSteps.open(CaptureActivity.class, scanner).get();
        // Delivers the scanner's result to MainActivity's onActivityResult, as the system would
        // when CaptureActivity finishes.
        shadow.receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return shadow;
    }

    @Test
    public void scannedCodeOpensThatUsersProfile() throws Exception {
        TestServer.start();
        // "2" is 李华's uid, so the profile opened must carry userId "2".
        System.setProperty("ceo.stub.qr.result", "2");
        ShadowActivity shadow = scan(circleTab(null));
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userId"));
    }

    @Test
    public void leavingTheScannerOpensNothing() throws Exception {
        TestServer.start();
        ShadowActivity shadow = scan(circleTab(null));
        // With no scan result set, the result handed back must lead MainActivity to start no
        // screen.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void circleActivityHoldsTheTab() throws Exception {
        TestServer.start();
        // CircleActivity is opened with no login, so the same header behaves as for a guest.
        CircleActivity circle = CircleSteps.open(CircleActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Here tv_start_circle itself carries the 学友圈 label, whereas on MainActivity the
        // title_text view holds it.
        assertEquals("学友圈", ((TextView) circle.findViewById(R.id.tv_start_circle)).getText().toString());
        circle.findViewById(R.id.tv_start_circle).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
    }
}
