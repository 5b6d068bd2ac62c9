/*
 * Checks the promotion QR row on the mine tab. Logged in as user 1, the row is visible and opens
 * TwoCodeActivity showing the user's name and a QR bitmap. Logged in as user 41, the row is GONE.
 * mineTab builds MainActivity and taps the mine tab, keeping the controller so the @After method
 * can destroy the activity.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MINE-18: the promotion QR row of the mine tab shows only once the entry course is bought. */
@RunWith(RobolectricTestRunner.class)
public class TwoCodeTest {

    /**
     * Set by mineTab. Each test must call mineTab before it ends, or close() would fail on null.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity mineTab() {
        // LogIn.as must run first, because the row's visibility depends on who is logged in.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.main_rb_mine);
        return controller.get();
    }

    /** A MainActivity left alive stays listed in AppManager and changes how later log-ins go on. */
    @After
    public void close() {
        // Destroys the MainActivity through its full lifecycle.
        controller.pause().stop().destroy();
    }

    @Test
    public void buyerOpensTheQrCode() throws Exception {
        LogIn.as("13800000001", "123456");
        MainActivity main = mineTab();
        // The buyer sees the row before tapping it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_invite_two).getVisibility());
        click(main, R.id.rl_invite_two);
        TwoCodeActivity code = next(main, TwoCodeActivity.class);
        assertEquals("张明", text(code, R.id.two_code_name_tv));
        ImageView qr = code.findViewById(R.id.two_code_iv);
        // The QR image must be a BitmapDrawable holding a bitmap; any other drawable type fails
        // the cast.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    @Test
    public void rowIsHiddenWithoutTheEntryCourse() throws Exception {
        LogIn.as("13800000041", "123456");
        // GONE, not just INVISIBLE: the row takes no space for this user.
        assertEquals(View.GONE, mineTab().findViewById(R.id.rl_invite_two).getVisibility());
    }
}
