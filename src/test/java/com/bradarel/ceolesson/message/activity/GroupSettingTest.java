/*
 * Drives the group-settings screen against the stub server and checks two sides of each action.
 * One side is what the screen shows: the member-grid cell count, name texts, toasts and the mute
 * switch. The other is what lands in the Store that LogIn.as returns: a member row's is_exit,
 * user_nick and msg_not_disturb, and the group row's name and is_delete. settings opens the screen
 * and blocks until members and group name have loaded; tapCell and pick then walk the member
 * picker that a grid cell starts, member reads a column back, and error calls the app's controller
 * and module directly to read the server's refusal code. Each test logs in first, since the login
 * decides owner or member and with it the cell count and button labels.
 */
package com.bradarel.ceolesson.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.message.controllor.GroupChatSettingControllor;
import com.bradarel.ceolesson.message.module.moduleimpl.AddGroupMoudleImpl;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;

/**
 * MSG-12: manage a group from its chat settings (ChatActivity's "群设置"): members, names,
 * do-not-disturb, history, quitting and dismissing; then the owner rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingTest {

    /**
     * Runs after every test and hands the closing of screens opened through HomeTesting to
     * closeAll, so one test's activities are not left over for the next.
     */
    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /** The settings of the group once its members have arrived (member cells plus add, and delete for the owner). */
    private static GroupChatSettingActivity settings(String groupId, int cells) throws Exception {
        // The group is passed under the "groupid" extra, and cells is the expected grid count. For
        // example, group 1001 shows 4 cells to its owner (two members, add, delete) and 3 to a
        // member, who gets no delete cell.
        GroupChatSettingActivity s = HomeTesting.open(GroupChatSettingActivity.class, new Intent().putExtra("groupid", groupId));
        waitForCells(s, cells);
        return s;
    }

    private static void waitForCells(GroupChatSettingActivity s, int cells) throws Exception {
        GridView grid = s.findViewById(R.id.setting_gv_member);
        // Waits on both the adapter count and a non-empty group-name text, so a caller never goes
        // on with the grid filled but the name row still blank, or the reverse.
        TestServer.idleUntil(() -> grid.getAdapter().getCount() == cells && ((TextView) s.findViewById(R.id.setting_tv_group_name_1)).length() > 0);
    }

    /** Taps the picture of cell pos of the member grid. */
    private static void tapCell(GroupChatSettingActivity s, int pos) throws Exception {
        GridView grid = s.findViewById(R.id.setting_gv_member);
        // Builds the cell from the adapter with no recycled view instead of reading a laid-out
        // child, so the grid needs no layout pass. Cells run members first, then add, then delete
        // for the owner only. With 4 cells, index 3 is delete; with 3 cells after a removal, index
        // 1 is add.
        HomeTesting.click(grid.getAdapter().getView(pos, null, grid).findViewById(R.id.group_setting_iv_head));
    }

    /** Opens the screen the settings started, ticks the picker rows and taps the title's right text. */
    private static Intent pick(GroupChatSettingActivity s, String expectedFirst, int... rows) throws Exception {
        // The picker is opened with the very intent the settings started, so it receives whatever
        // extras the settings put in it.
        Intent intent = HomeTesting.nextStarted(s);
        AddGroupChatActivity pick = HomeTesting.open(AddGroupChatActivity.class, intent);
        ListView list = pick.findViewById(R.id.choose_contacts_lv_listview);
        // Rows come from the server, so the wait must end before row 0 is read. The first-row
        // check confirms the expected members are listed before any row is ticked.
        TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(expectedFirst, CreateGroupTest.name(CreateGroupTest.row(pick, 0)));
        for (int row : rows) {
            // Each index is a row position in the picker, ticked by clicking its selection layout.
            HomeTesting.click(CreateGroupTest.row(pick, row).findViewById(R.id.re_seclect_layout));
        }
        HomeTesting.click(pick.findViewById(R.id.title_right_text));
        // Waiting for the picker to finish lets callers assert the toast and Store rows straight
        // after pick returns. The started intent is returned so the caller can feed the picker's
        // result back through receiveResult.
        TestServer.idleUntil(pick::isFinishing);
        return intent;
    }

    private static String member(Store db, String groupId, int uid, String column) {
        // Scans every member row of the group and compares user_id as text, because Store.str
        // yields strings. A uid with no row in the group gives null.
        for (com.google.gson.JsonObject m : db.table("chat_group_members").where("group_id", groupId)) {
            if (Store.str(m, "user_id").equals("" + uid)) {
                return Store.str(m, column);
            }
        }
        return null;
    }

    private static String text(GroupChatSettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnerRemovesAMemberAndAddsThemAgain() throws Exception {
        // Logged in as the owner (uid 1 in member()), so the grid has its delete cell at index 3.
        Store db = LogIn.as("13800000001", "123456");
        GroupChatSettingActivity s = settings("1001", 4);
        tapCell(s, 3);
        // Ticking picker row 0 removes uid 2: its is_exit turns "1" and the toast reads "删除成功".
        Intent removing = pick(s, "李华", 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", member(db, "1001", 2, "is_exit"));
        // Result code 0 with no data is still enough for the settings to reload, dropping from 4
        // cells to 3.
        shadowOf(s).receiveResult(removing, 0, null);
        waitForCells(s, 3);

        // With 3 cells, index 1 is the add cell. Ticking the same person sets is_exit back to "0"
        // and brings the grid back to 4 cells.
        tapCell(s, 1);
        Intent adding = pick(s, "李华", 0);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", member(db, "1001", 2, "is_exit"));
        shadowOf(s).receiveResult(adding, 0, null);
        waitForCells(s, 4);
    }

    @Test
    public void removingTakesTheTickedMember() throws Exception {
        // In group 1002 this login sees 5 cells, so index 4 is delete. Picker row 0 is uid 42, and
        // the two checks show that only the ticked member left while uid 12 stayed.
        Store db = LogIn.as("13800000011", "123456");
        GroupChatSettingActivity s = settings("1002", 5);
        tapCell(s, 4);
        pick(s, "孙丽", 0);
        assertEquals("1", member(db, "1002", 42, "is_exit"));
        assertEquals("0", member(db, "1002", 12, "is_exit"));
    }

    @Test
    public void aMemberRenamesTheGroupAndTheirOwnName() throws Exception {
        // Logged in as member uid 2, who sees 3 cells.
        Store db = LogIn.as("13800000002", "654321");
        GroupChatSettingActivity s = settings("1001", 3);
        assertEquals("李华", text(s, R.id.setting_tv_name_me_1));
        HomeTesting.click(s.findViewById(R.id.setting_rl_group_name));
        Intent naming = HomeTesting.nextStarted(s);
        GroupNameActivity name = HomeTesting.open(GroupNameActivity.class, naming);
        ((EditText) name.findViewById(R.id.et_qun_name)).setText("周末读书群");
        HomeTesting.click(name.findViewById(R.id.title_right_text));
        // Waiting for the rename screen to finish lets the checks cover both the Store's
        // chat_groups row and the SDK's local group, and both must carry the new name.
        TestServer.idleUntil(name::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("周末读书群", Store.str(db.table("chat_groups").first("group_id", "1001"), "group_name"));
        assertEquals("周末读书群", EMClient.getInstance().groupManager().getGroup("1001").getGroupName());

        HomeTesting.click(s.findViewById(R.id.setting_rl_name_me));
        MyNameInGroup mine = HomeTesting.open(MyNameInGroup.class, HomeTesting.nextStarted(s));
        ((EditText) mine.findViewById(R.id.et_qun_my_name)).setText("小华");
        HomeTesting.click(mine.findViewById(R.id.title_right_text));
        // The nickname screen is not waited on; the test polls the member row's user_nick until
        // the server has stored it.
        TestServer.idleUntil(() -> "小华".equals(member(db, "1001", 2, "user_nick")));
        // Feeds the rename screen's result intent back against the intent that started it, with
        // result code 4095. After that the settings show both the new nickname and the new group
        // name.
        shadowOf(s).receiveResult(naming, 4095, shadowOf(name).getResultIntent());
        TestServer.idleUntil(() -> text(s, R.id.setting_tv_name_me_1).equals("小华"));
        assertEquals("周末读书群", text(s, R.id.setting_tv_group_name_1));
    }

    @Test
    public void aMemberMutesTheGroupAndClearsItsHistory() throws Exception {
        Store db = LogIn.as("13800000002", "654321");
        // A group message is sent first so the conversation has history, which makes the final
        // count of 0 show that the clear took effect.
        EMMessage hello = EMMessage.createTxtSendMessage("大家好", "1001");
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hello);
        GroupChatSettingActivity s = settings("1001", 3);
        EaseSwitchButton mute = s.findViewById(R.id.setting_switch_pingbi);
        // Mute starts off for this member. After the tap, the wait needs both the server's
        // msg_not_disturb "1" and the switch drawn on.
        assertTrue(!mute.isSwitchOpen());
        HomeTesting.click(mute);
        TestServer.idleUntil(() -> "1".equals(member(db, "1001", 2, "msg_not_disturb")) && mute.isSwitchOpen());

        // Clearing goes through a confirm dialog whose OK button is tapped on the latest dialog;
        // then the toast and the emptied local conversation are checked.
        HomeTesting.click(s.findViewById(R.id.setting_rl_chat_record));
        HomeTesting.click(ShadowDialog.getLatestDialog().findViewById(R.id.ease_alert_btn_ok));
        assertEquals("清除聊天记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, EMClient.getInstance().chatManager()
                .getConversation("1001", EMConversation.EMConversationType.GroupChat).getAllMessages().size());
    }

    @Test
    public void aMemberQuitsTheGroup() throws Exception {
        Store db = LogIn.as("13800000002", "654321");
        GroupChatSettingActivity s = settings("1001", 3);
        // For a member the quit button reads "删除并退出". Tapping it closes the settings and marks
        // only that member's is_exit "1".
        assertEquals("删除并退出", text(s, R.id.setting_btn_quit));
        HomeTesting.click(s.findViewById(R.id.setting_btn_quit));
        TestServer.idleUntil(s::isFinishing);
        assertEquals("退群成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", member(db, "1001", 2, "is_exit"));
    }

    @Test
    public void theOwnerDismissesTheGroup() throws Exception {
        Store db = LogIn.as("13800000001", "123456");
        GroupChatSettingActivity s = settings("1001", 4);
        // For the owner the same button reads "解散群聊". It marks the whole group's is_delete "1"
        // instead of one member row.
        assertEquals("解散群聊", text(s, R.id.setting_btn_quit));
        HomeTesting.click(s.findViewById(R.id.setting_btn_quit));
        TestServer.idleUntil(s::isFinishing);
        assertEquals("1", Store.str(db.table("chat_groups").first("group_id", "1001"), "is_delete"));
    }

    @Test
    public void theOwnerCanNotMuteTheirGroup() throws Exception {
        // The owner's tap on the mute switch only brings the refusal toast; the switch stays off
        // and uid 1's msg_not_disturb stays "0".
        Store db = LogIn.as("13800000001", "123456");
        GroupChatSettingActivity s = settings("1001", 4);
        HomeTesting.click(s.findViewById(R.id.setting_switch_pingbi));
        TestServer.idleUntil(() -> "群主无法屏蔽该群".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!((EaseSwitchButton) s.findViewById(R.id.setting_switch_pingbi)).isSwitchOpen());
        assertEquals("0", member(db, "1001", 1, "msg_not_disturb"));
    }

    /** What the server answers the app's own calls for what only the owner (or only a member) may do. */
    private static String error(java.util.function.Consumer<OnDataListener<Object>> call) throws Exception {
        // The listener writes "ok" on data or the error code on failure, and the wait ends once
        // either is set. The result is therefore "ok" or the server's code, such as "403".
        AtomicReference<String> code = new AtomicReference<>();
        call.accept(new OnDataListener<Object>() {
            @Override
            public void onNewData(Object data) {
                code.set("ok");
            }

            @Override
            public void onError(String errorCode) {
                code.set(errorCode);
            }
        });
        TestServer.idleUntil(() -> code.get() != null);
        return code.get();
    }

    @Test
    public void onlyTheOwnerDismissesAndTheOwnerStays() throws Exception {
        // Logged in as member uid 2, both the controller's dismiss and the module's removal of uid
        // 1 come back "403". The group's is_delete and the owner's is_exit both stay "0".
        Store db = LogIn.as("13800000002", "654321");
        GroupChatSettingActivity s = settings("1001", 3);
        GroupChatSettingControllor controllor = new GroupChatSettingControllor(s);
        assertEquals("403", error(l -> controllor.deleteGroup("1001", (OnDataListener) l)));
        assertEquals("403", error(l -> new AddGroupMoudleImpl(s).deleteMember("1", "1001", (OnDataListener) l)));
        assertEquals("0", Store.str(db.table("chat_groups").first("group_id", "1001"), "is_delete"));
        assertEquals("0", member(db, "1001", 1, "is_exit"));

        // Logs in again as the owner without reopening the screen. A controller built on the same
        // activity gets "403" for quitting, so the owner stays in.
        LogIn.as("13800000001", "123456");
        assertEquals("403", error(l -> new GroupChatSettingControllor(s).quitGroup("1001", (OnDataListener) l)));
        assertEquals("0", member(db, "1001", 1, "is_exit"));
    }

    @Test
    public void aGroupThatIsNotMineClosesItsSettings() throws Exception {
        LogIn.as("13800000001", "123456");
        // Built with Robolectric through create() only, so the check sees the screen already
        // finishing right after onCreate. Group 1002 is one this login does not belong to.
        GroupChatSettingActivity s = Robolectric.buildActivity(GroupChatSettingActivity.class,
                new Intent().putExtra("groupid", "1002")).create().get();
        assertTrue(s.isFinishing());
    }
}
