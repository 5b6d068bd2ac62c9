/*
 * Opens PersonalHomeActivity for a uid, taps its remark row to reach TagActivity, and types and
 * saves a remark and label. It then checks the toast, the friends rows in the Store, and what the
 * profile shows once resumed. The profile is built through an ActivityController kept in a field,
 * so a test can pause and resume it and close() can tear it down. A non-friend is refused only
 * when saving, while a customer-service profile (the "kefu" extra) is refused at the tap itself.
 */
package com.bradarel.ceolesson.message.activity;

import static com.bradarel.ceolesson.message.ChatSteps.ZHANG;
import static com.bradarel.ceolesson.message.ChatSteps.ZHANG_PWD;
import static com.bradarel.ceolesson.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.message.ChatSteps;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** MSG-9: a user's profile, and the remark and label that one gives a friend. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {

    /**
     * Held across the test so close() can pause, stop and destroy it; it stays null in any test
     * that never builds a profile.
     */
    private ActivityController<PersonalHomeActivity> profile;

    @After
    public void close() {
        if (profile != null) {
            profile.pause().stop().destroy();
        }
        HomeTesting.closeAll();
    }

    /** The profile of uid as the logged-in user sees it, once loaded (its name shows). */
    private PersonalHomeActivity profile(Intent intent, String name) throws Exception {
        // setup() takes the profile through create, start and resume. The wait on the name text
        // means the user's data has come back from the server.
        profile = Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup();
        ChatSteps.waitForText(profile.get(), R.id.un_person_tv_rellay_name, name);
        return profile.get();
    }

    /** Taps the remark row and opens the TagActivity it starts. */
    private static TagActivity openRemark(PersonalHomeActivity home) throws Exception {
        // The intent that ChatSteps.started returns for TagActivity is used to open the remark
        // screen.
        home.findViewById(R.id.person_ll_remark).performClick();
        Intent intent = ChatSteps.started(home, TagActivity.class);
        return HomeTesting.open(TagActivity.class, intent);
    }

    private static void type(TagActivity tag, String remark, String label) {
        ((EditText) tag.findViewById(R.id.remark_et_remark)).setText(remark);
        ((EditText) tag.findViewById(R.id.remark_et_tag)).setText(label);
    }

    @Test
    public void aRemarkAndALabelShowOnTheFriendsProfile() throws Exception {
        Store db = LogIn.as(ZHANG, ZHANG_PWD);
        PersonalHomeActivity home = profile(new Intent().putExtra("userId", "2"), "李华");
        assertEquals("13800000002", text(home, R.id.un_person_tv_username_1));
        assertEquals("市场总监", text(home, R.id.person_tv_jop_1));
        assertEquals("设置备注和标签", text(home, R.id.person_tv_tag));

        TagActivity tag = openRemark(home);
        // Save stays disabled while both fields are empty and is enabled once text is typed.
        assertFalse(tag.findViewById(R.id.title_right_text).isEnabled());
        type(tag, "华姐", "同事");
        assertTrue(tag.findViewById(R.id.title_right_text).isEnabled());
        tag.findViewById(R.id.title_right_text).performClick();
        // The screen is already finishing right after the tap; only then is the success toast
        // waited for.
        assertTrue(tag.isFinishing());
        TestServer.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both values land on the first friends row with user_id 1.
        JsonObject row = db.table("friends").where("user_id", 1).get(0);
        assertEquals("华姐", Store.str(row, "friend_remark"));
        assertEquals("同事", Store.str(row, "friend_label"));

        // Pausing and resuming is what makes the profile show the remark as its name. The real
        // nickname moves to its own row and the label row is retitled.
        profile.pause().resume();
        ChatSteps.waitForText(home, R.id.person_tv_rellay_name, "华姐");
        // With a remark set, the friend layout's message row shows and the non-friend one is
        // hidden.
        assertTrue(home.findViewById(R.id.person_rl_message).isShown());
        assertFalse(home.findViewById(R.id.un_person_rl_message).isShown());
        assertEquals("李华", text(home, R.id.person_tv_nickname_1));
        assertEquals("标签", text(home, R.id.person_tv_tag));
        assertEquals("同事", text(home, R.id.person_tv_tag_1));
        TagActivity again = openRemark(home);
        // Reopening the remark screen fills both fields with the saved values.
        assertEquals("华姐", text(again, R.id.remark_et_remark));
        assertEquals("同事", text(again, R.id.remark_et_tag));
    }

    @Test
    public void doneStaysOffWhileBothFieldsAreEmpty() throws Exception {
        LogIn.as(ZHANG, ZHANG_PWD);
        TagActivity tag = openRemark(profile(new Intent().putExtra("userId", "2"), "李华"));
        type(tag, "", "同学");
        // A label alone enables save; clearing both fields turns it off again.
        assertTrue(tag.findViewById(R.id.title_right_text).isEnabled());
        type(tag, "", "");
        assertFalse(tag.findViewById(R.id.title_right_text).isEnabled());
    }

    @Test
    public void whoIsNoFriendCanNotBeGivenARemark() throws Exception {
        Store db = LogIn.as(ZHANG, ZHANG_PWD);
        // 课程顾问小王 has asked 张明 to be friends
        PersonalHomeActivity home = profile(new Intent().putExtra("userId", "3"), "课程顾问小王");
        // This user has only asked to be friends, so the profile's button reads "通过验证". The remark
        // screen still opens, but saving brings "修改失败" and no friends row with friend_id 3
        // appears.
        assertEquals("通过验证", text(home, R.id.person_btn_send_message));
        TagActivity tag = openRemark(home);
        type(tag, "小王", "");
        tag.findViewById(R.id.title_right_text).performClick();
        TestServer.idleUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(db.table("friends").where("friend_id", 3).isEmpty());
    }

    @Test
    public void customerServiceTakesNoRemark() throws Exception {
        LogIn.as(ZHANG, ZHANG_PWD);
        // With the "kefu" extra, the tap is refused in the profile itself: a toast appears and no
        // screen is started at all.
        PersonalHomeActivity home = profile(new Intent().putExtra("userId", "3").putExtra("kefu", "kefu"), "课程顾问小王");
        home.findViewById(R.id.person_ll_remark).performClick();
        assertEquals("客服不可修改备注", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
