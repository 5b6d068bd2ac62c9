/*
 * Opens favourites from the mine tab for seed user 11. It checks that collected courses come
 * before collected series. It checks the course row's play mark, buyer count and price. It checks
 * that a course row opens course detail and a series row opens series detail. The list field is
 * set by the test and read by row and shown.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MINE-7: my favourites - the collected courses, then the collected series; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesTest {

    private ListView list;

    /**
     * Draws row i through the adapter with no recycled view, so it does not depend on what is on
     * screen.
     */
    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the name from the tv_series view, which course rows and series rows both use.
            names.add(((TextView) row(i).findViewById(R.id.tv_series)).getText().toString());
        }
        return names;
    }

    @Test
    public void favouritesListCoursesThenSeriesAndOpenTheirDetails() throws Exception {
        MyFavoriteActivity favourites = Robolectric.buildActivity(MyFavoriteActivity.class, MineTab.tap("13800000011", R.id.rl_shoucang)).setup().get();
        list = favourites.findViewById(R.id.lv);
        // Three rows: two courses and one series.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
        // Courses by how often they are collected (the tour 8, the teacher course 4), then the series.
        assertEquals("[走进科技企业, 刘老师领导力面授, 英才成长计划]", shown().toString());
        // Row 1 is the teacher course. It shows the play mark, 10 buyers and its price as a
        // one-decimal double.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.favorite_play_tv).getVisibility());
        assertEquals("10人已购买", ((TextView) row(1).findViewById(R.id.tv_buy_count)).getText().toString());
        assertEquals("¥299.0", ((TextView) row(1).findViewById(R.id.tv_price)).getText().toString());

        list.performItemClick(row(1), 1, 1);
        Intent course = shadowOf(favourites).getNextStartedActivity();
        assertEquals(BrainDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("type"));
        // Course rows open detail as type "1" with their ClassListBean, here course 12.
        assertEquals(12, ((ClassListBean) course.getSerializableExtra("data")).id);

        list.performItemClick(row(2), 2, 2);
        Intent series = shadowOf(favourites).getNextStartedActivity();
        assertEquals(SerialDetailActivity.class.getName(), series.getComponent().getClassName());
        // Series rows pass a SerialListBean instead, checked by name.
        assertEquals("英才成长计划", ((SerialListBean) series.getSerializableExtra("data")).name);
    }
}
