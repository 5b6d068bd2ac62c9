/*
 * Opens the register screen and taps its agreement link, then checks that the started intent
 * targets HtmlWebActivity with 10001 as its intent_data. It builds that activity from the intent
 * and checks the title. It then waits until the web view has been given HTML from the test server.
 */
package com.bradarel.ceolesson.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** OTHER-7: the agreement link of the register screen shows the server's agreement page. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

    @Test
    public void agreementLinkShowsTheServersAgreementPage() throws Exception {
        TestServer.start();
        RegisteActivity registe = Robolectric.setupActivity(RegisteActivity.class);
        registe.findViewById(R.id.tv_agreement).performClick();
        Intent next = shadowOf(registe).getNextStartedActivity();
        assertEquals(HtmlWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10001, next.getIntExtra("intent_data", 0));

        HtmlWebActivity page = Robolectric.buildActivity(HtmlWebActivity.class, next).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.html_wv));
        // The page body reaches the web view only after the server answers, so the test idles
        // until loadDataWithBaseURL has been called rather than reading it at once.
        TestServer.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
        // Only the start of the HTML is compared, so the test does not break when the rest of the
        // agreement text changes.
        assertTrue(web.getLastLoadDataWithBaseURL().data.startsWith("<h3>CEO课堂用户协议</h3>"));
    }
}
