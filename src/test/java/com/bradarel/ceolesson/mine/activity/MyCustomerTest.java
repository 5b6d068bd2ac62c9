/*
 * Checks my customers for a partner and for an ordinary user. It covers the totals, the two
 * customer levels, the invite code and copying it to the clipboard, the share-plan member count
 * and the first-level detail list. Expected counts come from the stub store's users table,
 * following parent_uid one level and then a second. The checks therefore track the seed data
 * rather than fixed numbers.
 */
package com.bradarel.ceolesson.mine.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.find;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.adapter.ShareVpAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** MINE-15: my customers (invited by me, and by them), my invite code and the share-plan members. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerTest {

    /**
     * Returns the root view of the pager's fragment at index i. Index 0 holds the customer levels,
     * index 1 the invite code and members.
     */
    private static View tab(MyCustomerActivity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.share_vp);
        return ((ShareVpAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * Collects the users whose parent_uid matches each given user's uid, in the order of the
     * parents. A parent listed twice adds its children twice.
     */
    private static List<JsonObject> invitedBy(Store db, List<JsonObject> parents) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : parents) {
            out.addAll(db.table("users").where("parent_uid", Store.str(p, "uid")));
        }
        return out;
    }

    /**
     * Counts users whose status is non-zero, the test's measure of share-plan membership.
     */
    private static int inSharePlan(List<JsonObject> users) {
        int n = 0;
        for (JsonObject u : users) {
            n += Store.num(u, "status") != 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void partnerSeesBothLevelsTheCodeAndTheMembers() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        // The users invited directly by user 1.
        List<JsonObject> first = db.table("users").where("parent_uid", 1);
        List<JsonObject> second = invitedBy(db, first);
        MyCustomerActivity customers = Robolectric.setupActivity(MyCustomerActivity.class);
        View brain = tab(customers, 0);
        View group = tab(customers, 1);
        // The total, the level counts and the code come from separate loads, so the test waits
        // until all three have text.
        TestServer.idleUntil(() -> text(customers, R.id.num_tv).length() > 0 && text(brain, R.id.second_num_tv).length() > 0
                && text(group, R.id.code_tv).length() > 0);
        // The total is both levels together: with 3 first-level and 2 second-level users it would
        // read "5".
        assertEquals(String.valueOf(first.size() + second.size()), text(customers, R.id.num_tv));
        assertEquals("客户数量：" + first.size(), text(brain, R.id.first_num_tv));
        assertEquals("客户数量：" + second.size(), text(brain, R.id.second_num_tv));
        assertEquals("CEO100001", text(group, R.id.code_tv));
        assertEquals(String.valueOf(inSharePlan(first) + inSharePlan(second)), text(group, R.id.num_tv));

        // Copying shows a toast and puts the code in the clipboard as its first item.
        click(group.findViewById(R.id.copy_tv));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) customers.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CEO100001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(brain.findViewById(R.id.rl_kehu));
        // Clicking the first-level row starts the detail screen, which is built here from that
        // intent.
        MyCustomerDetailActivity detail = next(customers, MyCustomerDetailActivity.class);
        assertEquals("一级客户", text(detail, R.id.info_tv));
        assertEquals(String.valueOf(first.size()), text(detail, R.id.num_tv));
        // Rows arrive with the detail list's own load. Once any child is laid out, the test looks
        // for a seeded first-level user's name and phone.
        TestServer.idleUntil(() -> ((RecyclerView) detail.findViewById(R.id.customer_rv)).getChildCount() > 0);
        assertNotNull(find(detail, "赵磊"));
        assertNotNull(find(detail, "13800000041"));
    }

    @Test
    public void ordinaryUserHasNoMembersButCanGetTheCode() throws Exception {
        LogIn.as("13800000043", "123456");
        MyCustomerActivity customers = Robolectric.setupActivity(MyCustomerActivity.class);
        View group = tab(customers, 1);
        // The empty view showing means the user has no share-plan members.
        TestServer.idleUntil(() -> group.findViewById(R.id.no_result_rl).getVisibility() == View.VISIBLE);
        // An ordinary user's code stays empty until it is asked for with the invite button.
        assertEquals("", text(group, R.id.code_tv));
        click(group.findViewById(R.id.invite_tv));
        TestServer.idleUntil(() -> "CEO100043".equals(text(group, R.id.code_tv)));
        // The first tab's level count loads on its own, so the test waits for it before checking
        // that it is zero.
        TestServer.idleUntil(() -> text(tab(customers, 0), R.id.first_num_tv).length() > 0);
        assertEquals("客户数量：0", text(tab(customers, 0), R.id.first_num_tv));
    }
}
