/*
 * Exercises the advisor screens after logging in through Screens with a phone number and password.
 * Tests open AdvisorActivity2 or AdvisorDetailActivity and follow the screens they start: the
 * advisor list, a chat, and phone calls. Page content is read from the shadow WebView's last
 * loadDataWithBaseURL. A sent chat message is checked both in the chat's list and in the EMClient
 * conversation. Calls are checked by the tel: data of the started intent.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** HOME-21: consult an advisor: the advisor page, the advisor list and a chat with one; AdvisorDetailActivity by intent. */
@RunWith(RobolectricTestRunner.class)
public class AdvisorTest {

    /**
     * Waits until the WebView has been given HTML through loadDataWithBaseURL, then returns that
     * HTML, so the content check doesn't run before the page arrives.
     */
    private static String page(WebView view) throws Exception {
        TestServer.idleUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void chatWithAnAdvisorFromTheAdvisorPage() throws Exception {
        Screens.logIn("13800000001", "123456");
        AdvisorActivity2 advice = Robolectric.setupActivity(AdvisorActivity2.class);
        assertTrue(page(advice.findViewById(R.id.advice_wv)).contains("课程顾问一对一为您解答选课问题"));

        // chat_ll starts the advisor list; the started intent is passed to Screens.open to create
        // AdvisorActivity with it.
        Screens.click(advice, R.id.chat_ll);
        AdvisorActivity advisors = Screens.open(AdvisorActivity.class, Screens.nextStarted(advice));
        ListView list = advisors.findViewById(R.id.advisor_lv);
        Screens.waitForText(list, "课程顾问小王");
        // Both advisors' names are expected in row order, joined by "|".
        assertEquals("课程顾问小李|课程顾问小王", Screens.rowTexts(list, R.id.advisor_name_tv));
        Screens.clickItemOf(Screens.findText(list, "课程顾问小王"));
        Intent chatIntent = Screens.nextStarted(advisors);
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The chat targets advisor userId "3" and carries the "kefu" extra.
        assertEquals("3", chatIntent.getStringExtra("userId"));
        assertEquals("kefu", chatIntent.getStringExtra("kefu"));

        ChatActivity chat = Screens.open(ChatActivity.class, chatIntent);
        assertEquals("课程顾问小王", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_et_input)).setText("你好，想了解MBA课程");
        // After sending, the text must show in the chat list and be the last message of the
        // conversation with "3" in EMClient.
        Screens.click(chat, R.id.chat_btn_send);
        ListView messages = chat.findViewById(R.id.chat_list);
        Screens.waitForText(messages, "你好，想了解MBA课程");
        List<EMMessage> sent = EMClient.getInstance().chatManager()
                .getConversation("3", EMConversation.EMConversationType.Chat, true).getAllMessages();
        assertEquals("你好，想了解MBA课程", sent.get(sent.size() - 1).getBody().getMessage());
    }

    @Test
    public void callDialsTheServiceLine() throws Exception {
        Screens.logIn("13800000001", "123456");
        AdvisorActivity2 advice = Robolectric.setupActivity(AdvisorActivity2.class);
        Screens.click(advice, R.id.call_ll);
        Intent call = Screens.nextStarted(advice);
        // The service line is dialled with ACTION_CALL, not a dial screen, and the number is given
        // as tel: data.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void oneAdvisorsPageOffersCallOrChat() throws Exception {
        Screens.logIn("13800000001", "123456");
        // AdvisorDetailActivity is opened straight from an intent with the userId and nickname
        // extras an advisor row would pass.
        Intent intent = new Intent().putExtra("userId", "61").putExtra("nickname", "课程顾问小李");
        AdvisorDetailActivity detail = Screens.open(AdvisorDetailActivity.class, intent);
        assertTrue(page(detail.findViewById(R.id.advice_wv)).contains("MBA与游学项目顾问"));

        Screens.click(detail, R.id.advice_tv);
        // In this popup, cancel leads to a chat with advisor "61" and sure to a call to that
        // advisor's number.
        Screens.click(Screens.popup().getContentView().findViewById(R.id.cancel));
        Intent chat = Screens.nextStarted(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("61", chat.getStringExtra("userId"));

        Screens.click(detail, R.id.advice_tv);
        Screens.click(Screens.popup().getContentView().findViewById(R.id.sure));
        assertEquals("tel:13800000061", Screens.nextStarted(detail).getDataString());
    }

    @Test
    public void anUnknownAdvisorShowsTheLoadError() throws Exception {
        Screens.logIn("13800000001", "123456");
        Intent intent = new Intent().putExtra("userId", "99").putExtra("nickname", "无此顾问");
        AdvisorDetailActivity detail = Screens.open(AdvisorDetailActivity.class, intent);
        // userId 99 makes the advisor load fail, which shows the fail_getdata dialog.
        Screens.waitForDialog(detail.getString(R.string.fail_getdata));
        // With no advisor loaded, the call option dials nothing.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // what opened before
        }
        // The loop above uses up any intent already queued, so the final null check reflects only
        // what this sure click starts.
        Screens.click(detail, R.id.advice_tv);
        Screens.click(Screens.popup().getContentView().findViewById(R.id.sure));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
