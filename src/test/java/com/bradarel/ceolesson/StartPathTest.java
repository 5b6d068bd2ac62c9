/*
 * Tests the launcher's guide. Setup moves the carousel to item 2, which reveals the start button,
 * then clicks it and checks that a permission request was made. Each test then feeds
 * onRequestPermissionsResult all-granted or all-denied results, and checks whether LoginActivity
 * starts and that the guide finishes.
 */
package com.bradarel.ceolesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bradarel.ceolesson.other.activity.LoadingActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** OTHER-1: the launcher's guide, then the permissions, then LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private LoadingActivity guide;
    private ShadowActivity shadow;

    @Before
    public void openGuide() throws Exception {
        TestServer.start();
        guide = Robolectric.setupActivity(LoadingActivity.class);
        shadow = shadowOf(guide);
        View start = guide.findViewById(R.id.btnStart);
        // The button is hidden at first and becomes visible only after the page change and an idle
        // run of the main looper.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.carousel)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertNotNull(shadow.getLastRequestedPermission());
        // This intent is consumed here, so each test's getNextStartedActivity sees only what the
        // permission result starts.
        shadow.getNextStartedActivity(); // the system's permission screen
    }

    @Test
    public void grantingThePermissionsOpensLogin() {
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
        // permission counts as granted.
        int[] granted = new int[asked.length];
        guide.onRequestPermissionsResult(1, asked, granted);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void refusingThePermissionsEndsTheApp() {
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        guide.onRequestPermissionsResult(1, asked, refused);
        // null means nothing was started after the permission screen, so refusing opens no other
        // screen.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
