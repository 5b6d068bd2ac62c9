/*
 * Opens the study-tour category (grid cell 5) as a guest and waits until the first tour title has
 * loaded. It checks the second row's title and limit, then taps that whole row and expects
 * StudyTourDetailActivity2 to start with the tour's ClassListBean.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.fragment.TourFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.other.bean.ClassListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DISC-6: the study tours of the discover page; a tour opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverToursTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    @Test
    public void aTourOpensItsDetail() throws Exception {
        TourFragment tours = DiscoverPage.category(null, 5, TourFragment.class);
        RecyclerView list = DiscoverPage.list(tours, R.id.bank_content_rv, R.id.brain_title_tv, "走进科技企业");
        assertEquals("走访百年企业", DiscoverPage.text(list, 1, R.id.brain_title_tv));
        // The limit is compared as the text the row shows, so 25 is given as a string.
        assertEquals("25", DiscoverPage.text(list, 1, R.id.limit_tv));
        Intent detail = DiscoverPage.tap(list, 1, View.NO_ID);
        assertEquals(StudyTourDetailActivity2.class.getName(), DiscoverPage.screen(detail));
        // Row 1 stands for tour id 62, which the detail screen receives as the serializable "data"
        // extra.
        assertEquals(62, ((ClassListBean) detail.getSerializableExtra("data")).id);
    }
}
