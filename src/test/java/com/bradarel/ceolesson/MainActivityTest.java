package com.bradarel.ceolesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.bradarel.ceolesson.circle.CircleFragment;
import com.bradarel.ceolesson.home.HomeFragment;
import com.bradarel.ceolesson.message.MsgFragment;
import com.bradarel.ceolesson.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shell: MainActivity's four tabs each show their fragment, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        TestServer.start();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertShown(main, HomeFragment.class);
        int[] tabs = {R.id.main_rb_circle, R.id.main_rb_msg, R.id.main_rb_mine, R.id.main_rb_home};
        Class<?>[] shown = {CircleFragment.class, MsgFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main, shown[i]);
        }
        // closed, so later tests (LoginActivity looks for an open MainActivity) don't find it
        controller.pause().stop().destroy();
    }

    private static void assertShown(MainActivity main, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        int visible = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            boolean tab = f instanceof HomeFragment || f instanceof CircleFragment || f instanceof MsgFragment || f instanceof MineFragment;
            if (tab && f.isVisible()) {
                visible++;
                assertTrue(f.getClass().getSimpleName() + " shown instead of " + type.getSimpleName(), type.isInstance(f));
            }
        }
        assertEquals(1, visible);
    }
}
