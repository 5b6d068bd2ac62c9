package com.bradarel.ceolesson.mine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestLogin;

import org.robolectric.Robolectric;

/** The mine tab of a logged-in seed user (password 123456), where the account screens start. */
final class MineTab {

    private MineTab() {
    }

    /** Logs in, opens the mine tab and taps one of its rows; returns the screen that row starts. */
    static Intent tap(String phone, int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestLogin.logIn(phone, "123456")).setup().get();
        main.findViewById(R.id.main_rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }
}
