/*
 * Drives the version row of SettingActivity against the test server and checks both outcomes. With
 * the package at version 1.0, a popup offers 1.0.0, and confirming it queues one DownloadManager
 * request for the APK and finishes the screen. With the version name raised to 1.0.0, the check
 * reports that the app is current. open() starts the server, sets up the screen and taps the row.
 * popup() re-reads Robolectric's latest popup window on each call, so the tests can poll it until
 * the server's reply shows one.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** MINE-24: the settings screen's version row checks the server for a newer app. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private SettingActivity open() throws Exception {
        TestServer.start();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.rl_version).performClick();
        return setting;
    }

    private static PopupWindow popup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        SettingActivity setting = open();
        // The popup appears only after the server answers, so the test polls rather than idling
        // once; popup() is null until then, which the first clause guards.
        TestServer.idleUntil(() -> popup() != null && popup().isShowing());
        TextView content = popup().getContentView().findViewById(R.id.content);
        assertEquals("当前版本为1.0, 最新版本为1.0.0是否升级?", content.getText().toString());
        popup().getContentView().findViewById(R.id.sure).performClick();
        // Runs the tasks the sure button posted, so the download is queued and the screen is
        // finishing before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(1, shadow.getRequestCount());
        DownloadManager.Request request = null;
        // The id the shadow gave the request is not known here, so ids 0 to 9 are probed in turn;
        // getRequestCount above already showed that exactly one request exists.
        for (long id = 0; request == null && id < 10; id++) {
            request = shadow.getRequest(id);
        }
        assertEquals(Http.ROOT + "/file/show/ceolesson-1.0.0.apk", shadowOf(request).getUri().toString());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void sameVersionSaysItIsCurrent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed version name to the server's latest before the screen opens sends
        // the check down the up-to-date branch instead of the popup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        open();
        TestServer.idleUntil(() -> "已经是最新的版本。".equals(Shown.dialog()));
    }
}
