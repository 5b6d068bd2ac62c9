/*
 * Opens HelpActivity from the settings screen and checks its question list and keyword search.
 * Position 0 of the list adapter is a header, so rows() subtracts one and row(i) reads item i + 1
 * as a HelpBean row. search() taps the title icon to show the search field, types the keyword and
 * fires IME_ACTION_SEND. The tests then poll until the list reflects the reply.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.bean.HelpBean;
import com.bradarel.ceolesson.other.activity.HtmlWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MINE-23: read and search the help centre. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

    private HelpActivity help;

    /** Question rows (the list's first child is its header). */
    private int rows() {
        return ((ListView) help.findViewById(R.id.lv_help)).getAdapter().getCount() - 1;
    }

    private HelpBean.DataBean.RowsBean row(int i) {
        return (HelpBean.DataBean.RowsBean) ((ListView) help.findViewById(R.id.lv_help)).getAdapter().getItem(i + 1);
    }

    private void search(String keyword) {
        help.findViewById(R.id.home_title_iv).performClick();
        EditText field = help.findViewById(R.id.et_home_title);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void searchNarrowsTheQuestionsAndOneOpens() throws Exception {
        TestServer.start();
        help = Settings.open(R.id.rl_help, HelpActivity.class);
        // At least two questions must load before the first title is compared.
        TestServer.idleUntil(() -> rows() >= 2);
        assertEquals("如何购买课程？", row(0).getTitle());

        search("退款");
        assertEquals(View.VISIBLE, help.findViewById(R.id.et_home_title).getVisibility());
        // The search reply is recognised by the first title changing from the unfiltered first
        // question, since a count of one or more is already met before the reply.
        TestServer.idleUntil(() -> rows() >= 1 && !row(0).getTitle().equals("如何购买课程？"));
        for (int i = 0; i < rows(); i++) {
            // Each row must contain the keyword in its title or content; the joined text is also
            // passed as the failure message.
            assertTrue(row(i).getTitle() + row(i).getContent(), (row(i).getTitle() + row(i).getContent()).contains("退款"));
        }

        ListView list = help.findViewById(R.id.lv_help);
        // Child 1 and position 1 are the first question after the header; the started
        // HtmlWebActivity must get intent_data 10002 plus that row's title and content.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(HtmlWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(10002, page.getIntExtra("intent_data", 0));
        assertEquals(row(0).getTitle(), page.getStringExtra("title"));
        assertEquals(row(0).getContent(), page.getStringExtra("data"));
    }

    @Test
    public void emptySearchIsRefusedAndNoMatchEmptiesTheList() throws Exception {
        TestServer.start();
        help = Settings.open(R.id.rl_help, HelpActivity.class);
        TestServer.idleUntil(() -> rows() >= 2);
        search("");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty keyword is refused with a dialog after one idle.
        assertEquals("输入不能为空", Shown.dialog());
        search("没有这样的问题");
        // A keyword with no match leaves only the header, so rows() reaches zero.
        TestServer.idleUntil(() -> rows() == 0);
    }
}
