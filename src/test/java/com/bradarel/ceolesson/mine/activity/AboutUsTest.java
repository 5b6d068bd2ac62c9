/*
 * Opens AboutUsActivity through the settings row rl_about_us with the test server running, then
 * reads two text views. It checks the title and that about_version_tv shows "版本 1.0", the same
 * version AppUpdateTest's popup reports as current before it raises the name in its own case.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MINE-25: "about us" from the settings screen shows the app and its installed version. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutUsShowsTheInstalledVersion() throws Exception {
        TestServer.start();
        AboutUsActivity about = Settings.open(R.id.rl_about_us, AboutUsActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_text)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
    }
}
