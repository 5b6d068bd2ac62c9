/*
 * Checks that the discover page's grid switches between its six category fragments and that its
 * title image opens the search. The helper shown concatenates the class names of the child
 * fragments that are not hidden. An empty result means none is visible, and one name means that
 * fragment alone shows. All six fragments are added at once and start hidden. Each grid tap shows
 * one, marks its label selected and clears the previous one.
 */
package com.bradarel.ceolesson.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.fragment.BrainFragment;
import com.bradarel.ceolesson.discover.fragment.TourFragment;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.home.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DISC-1: the discover page switches between its six categories, and its title opens the search. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverCategoriesTest {

    @After
    public void closeScreens() {
        HomeTesting.closeAll();
    }

    /** The names of the categories whose fragment shows. */
    private static String shown(DiscoverFragment discover) {
        // Hidden fragments add nothing, so two visible ones would yield two joined names and fail
        // the equality checks.
        StringBuilder out = new StringBuilder();
        for (Fragment f : discover.getChildFragmentManager().getFragments()) {
            out.append(f.isHidden() ? "" : f.getClass().getSimpleName());
        }
        return out.toString();
    }

    @Test
    public void aTappedCategoryShowsAloneAndTheTitleSearches() throws Exception {
        DiscoverFragment discover = DiscoverPage.place(null, DiscoverFragment.newInstance());
        assertEquals("发现", ((TextView) discover.getView().findViewById(R.id.title_text)).getText().toString());
        RecyclerView grid = discover.getView().findViewById(R.id.discover_rv);
        // The grid has six cells, and all six child fragments exist before any tap.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("大脑银行", DiscoverPage.text(grid, 2, R.id.discover_name_tv));
        assertEquals(6, discover.getChildFragmentManager().getFragments().size());
        // Nothing shows until a category is tapped.
        assertEquals("", shown(discover));

        HomeTesting.tapRow(grid, 2);
        // The fragment transaction from the tap runs only once the looper is idled.
        HomeTesting.idle();
        assertEquals(BrainFragment.class.getSimpleName(), shown(discover));
        assertTrue(HomeTesting.viewOfRow(grid, 2).findViewById(R.id.discover_name_tv).isSelected());
        HomeTesting.tapRow(grid, 5);
        HomeTesting.idle();
        assertEquals(TourFragment.class.getSimpleName(), shown(discover));
        // Selecting row 5 must clear the selected state of row 2.
        assertFalse(HomeTesting.viewOfRow(grid, 2).findViewById(R.id.discover_name_tv).isSelected());

        discover.getView().findViewById(R.id.title_right_image).performClick();
        // The search is started from the activity that hosts the page, so its shadow records the
        // intent.
        assertEquals(SearchActivity.class.getName(), shadowOf(DiscoverPage.main).getNextStartedActivity().getComponent().getClassName());
    }
}
