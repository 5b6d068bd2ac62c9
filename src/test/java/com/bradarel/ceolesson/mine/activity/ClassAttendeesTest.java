/*
 * Covers MyClassPersonActivity and AddPersonActivity for user 13800000011, whose list starts with
 * 王芳 and 陈东. The list field is shared by names(), which reads the adapter's items, and row(),
 * which searches the drawn children by their tv_name text. The first test adds an attendee through
 * the add screen, returns to the list and deletes that attendee. The second checks the add form's
 * rules. The third opens the list with type "1", checks one row, deletes another, and expects the
 * checked row back as the activity result.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestLogin;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MINE-5: list, add and delete class attendees (上课人), from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ClassAttendeesTest {

    /**
     * Set by each test that opens the list screen before names() or row() is called.
     */
    private ListView list;

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((MyClassPersonBean.DataBean.RowsBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The attendee row (as drawn) with that name. */
    private View row(String name) {
        // Idling first lets pending adapter changes be drawn, because only laid-out children are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing row ends the test here instead of surfacing later as a null pointer.
        throw new AssertionError(name + " not shown");
    }

    private static void fill(AddPersonActivity add, String name, String phone, String id) {
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_id)).setText(id);
        add.findViewById(R.id.title_right_text).performClick();
    }

    @Test
    public void addAnAttendeeThenDeleteIt() throws Exception {
        // The intent comes from MineTab.tap for this phone and the attendees row; the controller
        // is kept so the list screen can be paused and resumed around the add screen.
        ActivityController<MyClassPersonActivity> people =
                Robolectric.buildActivity(MyClassPersonActivity.class, MineTab.tap("13800000011", R.id.rl_shangkeren)).setup();
        list = people.get().findViewById(R.id.lv_class_person);
        TestServer.idleUntil(() -> names().size() == 2);
        assertEquals("[王芳, 陈东]", names().toString());
        assertEquals("女", ((TextView) row("王芳").findViewById(R.id.tv_sex)).getText().toString());
        // Outside chooser mode, each row hides its choose control.
        assertEquals(View.GONE, row("王芳").findViewById(R.id.ll_choose_person).getVisibility());

        people.get().findViewById(R.id.tv_add_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(people.get()).getNextStartedActivity();
        assertEquals(AddPersonActivity.class.getName(), next.getComponent().getClassName());
        // Pausing the list while the add screen runs, then resuming it below, matches leaving and
        // returning; after the resume the test expects three names.
        people.pause();
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class, next).setup().get();
        // The woman button is tapped before the form is sent, so the new row later shows 女 in
        // tv_sex.
        add.findViewById(R.id.woman_rb).performClick();
        fill(add, "刘洋", "13700000113", "310101199001011111");
        // The add screen finishes only after the add succeeds, so the test waits on isFinishing
        // and then reads the dialog.
        TestServer.idleUntil(add::isFinishing);
        assertEquals("添加成功", Shown.dialog());

        people.resume();
        TestServer.idleUntil(() -> names().size() == 3);
        assertEquals("女", ((TextView) row("刘洋").findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("13700000113", ((TextView) row("刘洋").findViewById(R.id.tv_phone)).getText().toString());

        // Deleting through the row's ll_delete brings the list back to the two starting names, the
        // same state the other tests expect.
        row("刘洋").findViewById(R.id.ll_delete).performClick();
        TestServer.idleUntil(() -> names().size() == 2);
        assertEquals("[王芳, 陈东]", names().toString());
    }

    @Test
    public void addFormRules() throws Exception {
        TestLogin.logIn("13800000011", "123456");
        AddPersonActivity add = Robolectric.setupActivity(AddPersonActivity.class);
        // An empty phone, a seven-digit phone and an eight-character id each give their own dialog
        // after one idle.
        fill(add, "刘洋", "", "310101199001011111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写完整信息", Shown.dialog());
        fill(add, "刘洋", "1370000", "310101199001011111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", Shown.dialog());
        fill(add, "刘洋", "13700000113", "31010119");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份证必须是15位或18位", Shown.dialog());
        fill(add, "刘洋", "13700000113", "3101011990010111");
        // A 16-digit id is neither 15 nor 18 long; the server is allowed to settle before the
        // check, so any reply has arrived, and the same message must be shown with the screen
        // still open.
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份证必须是15位或18位", Shown.dialog());
        assertEquals(false, add.isFinishing());
    }

    @Test
    public void chooserModeReturnsTheCheckedAttendees() throws Exception {
        TestLogin.logIn("13800000011", "123456");
        // Extra type "1" opens the list in chooser mode, where each row shows ll_choose_person.
        MyClassPersonActivity chooser = Robolectric.buildActivity(MyClassPersonActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        list = chooser.findViewById(R.id.lv_class_person);
        TestServer.idleUntil(() -> names().size() == 2);
        assertEquals(View.VISIBLE, row("陈东").findViewById(R.id.ll_choose_person).getVisibility());
        row("陈东").findViewById(R.id.iv_choose).performClick();
        // Deleting another attendee keeps the check on 陈东.
        row("王芳").findViewById(R.id.ll_delete).performClick();
        TestServer.idleUntil(() -> names().size() == 1);
        chooser.findViewById(R.id.title_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The result holds the checked beans under "listName"; 陈东's id number identifies the one
        // row left checked.
        ArrayList<MyClassPersonBean.DataBean.RowsBean> chosen = shadowOf(chooser).getResultIntent().getParcelableArrayListExtra("listName");
        assertEquals(1, chosen.size());
        assertEquals("310101198512121234", chosen.get(0).getPerson_no());
        assertTrue(chooser.isFinishing());
    }
}
