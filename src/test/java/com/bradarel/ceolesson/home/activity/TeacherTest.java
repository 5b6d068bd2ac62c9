/*
 * Tests the teacher list, a teacher's detail with courses and testimonials, the teacher course
 * list, and the lecturer page, all while logged out against the stub server. openTeacher is the
 * shared entry for the first two tests. It checks the list's fixed order of names and types, taps
 * a teacher, and opens the detail from the intent the list started. Later assertions compare row
 * texts joined with "|", so the order of the rows matters.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.TeacherListBean;
import com.obbero.v7widget.recycler.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HOME-22: browse the famous teachers and a teacher's courses (TeacherOnlineActivity2,
 * TeacherOnlineDetailActivity; TeacherOnlineActivity and TeacherDetailActivity by intent).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * Logs out, waits for the full list, and checks that the started intent carries a
     * TearcherCourseBean whose realname is the tapped name. It then opens the detail screen with
     * that very intent.
     */
    private TeacherOnlineDetailActivity openTeacher(String name) throws Exception {
        Screens.loggedOut();
        TeacherOnlineActivity2 teachers = Robolectric.setupActivity(TeacherOnlineActivity2.class);
        XRecyclerView list = teachers.findViewById(R.id.bank_content_rv);
        // Waits for the last teacher's name, so every row is bound before the rows are read.
        Screens.waitForText(list, "陈老师");
        assertEquals("王教授|刘老师|陈老师", Screens.rowTexts(list, R.id.name_tv));
        assertEquals("全能导师|电商导师|电商导师", Screens.rowTexts(list, R.id.type_tv));
        Screens.clickRow(list, name);
        Intent next = Screens.nextStarted(teachers);
        assertEquals(name, ((TearcherCourseBean) next.getSerializableExtra("data")).realname);
        return Screens.open(TeacherOnlineDetailActivity.class, next);
    }

    @Test
    public void aTeachersCoursesOpenTheirDetailOrOrder() throws Exception {
        TeacherOnlineDetailActivity teacher = openTeacher("刘老师");
        Screens.click(teacher, R.id.detail_class_tv);
        ViewGroup courses = teacher.findViewById(R.id.teacher_rv);
        Screens.waitForText(courses, "品牌打造");
        // Both answers must be applied before the row order is read; idle lets the adapter rebind
        // after the last one.
        Screens.waitForCalls(); // the series and the courses answer in either order
        HomeTesting.idle();
        // the teacher's series first, then their video courses; nobody else's
        String shown = Screens.rowTexts(courses, R.id.adapter_home_module_type_tv);
        // Example: "A|品牌打造" or "A|品牌打造|B" pass, but "品牌打造|A" fails, so the course must be a whole
        // title that is not first, after the series.
        assertTrue(shown, shown.endsWith("品牌打造") || shown.contains("|品牌打造|"));
        assertFalse(shown, shown.contains("智库准入课程"));
        // The text before the first "|" is the first row. With a single row indexOf gives -1, and
        // substring throws.
        String firstSeries = shown.substring(0, shown.indexOf('|'));

        // Tapping the course row's picture opens BrainDetailActivity with course 18.
        Screens.clickInRow(courses, "品牌打造", R.id.detail_pic_iv);
        Intent brain = Screens.nextStarted(teacher);
        assertEquals(BrainDetailActivity.class.getName(), brain.getComponent().getClassName());
        assertEquals(18, ((ClassListBean) brain.getSerializableExtra("data")).id);

        // The buy button on the series row goes to ConfirmOrderActivity titled with that series.
        Screens.clickInRow(courses, firstSeries, R.id.total_buy_tv);
        Intent order = Screens.nextStarted(teacher);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(firstSeries, order.getStringExtra("title"));
    }

    @Test
    public void aTeachersTestimonialsAreThoseOfTheirFirstCourse() throws Exception {
        TeacherOnlineDetailActivity teacher = openTeacher("陈老师");
        Screens.click(teacher, R.id.detail_learn_tv);
        Screens.waitForText((ViewGroup) teacher.findViewById(R.id.fragment_container), "陈老师的课很落地。");
    }

    @Test
    public void theTeacherCourseListOpensACourse() throws Exception {
        Screens.loggedOut();
        TeacherOnlineActivity courses = Robolectric.setupActivity(TeacherOnlineActivity.class);
        XRecyclerView list = courses.findViewById(R.id.bank_content_rv);
        Screens.waitForText(list, "刘老师领导力面授");
        Screens.clickRow(list, "刘老师领导力面授");
        Intent next = Screens.nextStarted(courses);
        assertEquals(BrainDetailActivity.class.getName(), next.getComponent().getClassName());
        // The course list passes type "1" along with the course bean.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals(12, ((ClassListBean) next.getSerializableExtra("data")).id);
    }

    @Test
    public void aLecturersPageShowsThemAndTheirCourses() throws Exception {
        Screens.loggedOut();
        // A bean as the lecturer page receives it; sex "1" must be shown as the male label.
        TeacherListBean bean = new TeacherListBean();
        bean.uid = 101;
        bean.realname = "王教授";
        bean.sex = "1";
        bean.description = "战略管理专家";
        bean.content = "<p>二十年企业战略咨询经验。</p>";
        TeacherDetailActivity teacher = Screens.open(TeacherDetailActivity.class, new Intent().putExtra("data", bean));
        assertEquals("王教授", ((TextView) teacher.findViewById(R.id.detail_name_tv)).getText().toString());
        assertEquals("男", ((TextView) teacher.findViewById(R.id.detail_sex_tv)).getText().toString());
        Screens.click(teacher, R.id.teacher_class_tv);
        ViewGroup courses = teacher.findViewById(R.id.teacher_rv);
        Screens.waitForText(courses, "战略思维训练营");
        String shown = Screens.rowTexts(courses, R.id.adapter_home_module_type_tv);
        // The lecturer's two courses close the list, and other teachers' courses stay out of it.
        assertTrue(shown, shown.endsWith("智库准入课程|战略思维训练营"));
        assertFalse(shown, shown.contains("品牌打造"));
    }
}
