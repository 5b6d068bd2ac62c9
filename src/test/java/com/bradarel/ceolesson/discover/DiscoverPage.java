package com.bradarel.ceolesson.discover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.home.HomeTesting;

/**
 * The discover page as its tests show it: nothing in the app places DiscoverFragment, so the test
 * puts DiscoverFragment.newInstance() (or TotalFragment) into MainActivity's fragment container.
 */
final class DiscoverPage {

    static MainActivity main;

    private DiscoverPage() {
    }

    /** Logs in as uid (null: a guest), opens MainActivity and places the fragment in its container. */
    static <T extends Fragment> T place(String uid, T fragment) throws Exception {
        HomeTesting.as(uid);
        main = HomeTesting.open(MainActivity.class, null);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        HomeTesting.idle();
        return fragment;
    }

    /** Opens the discover page and taps category pos of its grid; returns the category's fragment. */
    static <T extends Fragment> T category(String uid, int pos, Class<T> type) throws Exception {
        DiscoverFragment discover = place(uid, DiscoverFragment.newInstance());
        HomeTesting.tapRow((RecyclerView) discover.getView().findViewById(R.id.discover_rv), pos);
        HomeTesting.idle();
        for (Fragment f : discover.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The fragment's list, once it shows more than one row and row 0 shows firstText under id. */
    static RecyclerView list(Fragment f, int listId, int id, String firstText) throws Exception {
        RecyclerView list = f.getView().findViewById(listId);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1 && firstText.equals(text(list, 0, id)));
        return list;
    }

    /** The text of view id in row pos. */
    static String text(RecyclerView list, int pos, int id) {
        return ((TextView) HomeTesting.viewOfRow(list, pos).findViewById(id)).getText().toString();
    }

    /** Taps view id of row pos (View.NO_ID: the row itself) and returns the screen it opened, or null. */
    static Intent tap(RecyclerView list, int pos, int id) {
        View row = HomeTesting.viewOfRow(list, pos);
        (id == View.NO_ID ? row : row.findViewById(id)).performClick();
        HomeTesting.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    static String screen(Intent next) {
        return next == null ? null : next.getComponent().getClassName();
    }
}
