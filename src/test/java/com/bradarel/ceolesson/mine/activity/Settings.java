package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/** The settings screen, where MINE-21 to 26 start. */
final class Settings {

    private Settings() {
    }

    /** Opens the settings screen, taps one of its rows and returns the screen that row opens. */
    static <T extends Activity> T open(int row, Class<T> screen) {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
