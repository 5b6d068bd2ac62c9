/*
 * Starts the test server and ProtocolActivity, then waits until the WebView has been handed HTML
 * through loadDataWithBaseURL and checks that the HTML holds a phrase of the agreement.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** OTHER-7 from the order screens: ProtocolActivity loads the same agreement page on its own. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void showsTheAgreementPage() throws Exception {
        TestServer.start();
        ProtocolActivity protocol = Robolectric.setupActivity(ProtocolActivity.class);
        ShadowWebView web = shadowOf((WebView) protocol.findViewById(R.id.protocol_wv));
        // The page arrives only after a server answer, so the last loadDataWithBaseURL call stays
        // null until then.
        TestServer.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("课程内容仅供个人学习"));
    }
}
