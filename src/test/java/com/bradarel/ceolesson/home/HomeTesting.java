package com.bradarel.ceolesson.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.obbero.tools.ShareUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Shared steps of the home-tab tests: who is logged in, tapping list rows, what the user is told. */
public final class HomeTesting {

    private HomeTesting() {
    }

    /**
     * The state a login leaves (userId, isLogin) for a seeded user, or a guest for null, and the
     * entry-course flag "ispay" as CEOApplication.getFirstClass caches it ("0" = not bought).
     */
    public static void as(String uid, String ispay) throws Exception {
        TestServer.start();
        ShareUtils.getInstance().setCache("userId", uid == null ? "" : uid);
        AppState.getInstance().setLogin(uid != null);
        ShareUtils.getInstance().setCache("ispay", ispay);
    }

    /** Taps row pos of a list as the user would: binds it through the list's own adapter and clicks it. */
    public static void tapRow(RecyclerView list, int pos) {
        viewOfRow(list, pos).performClick();
    }

    /** The bound view of row pos (a header of an XRecyclerView counts as a row). */
    public static View viewOfRow(RecyclerView list, int pos) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(final Activity from) throws Exception {
        TestServer.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The message of the latest dialog of BaseActivity.showDialogs, or null. */
    public static String dialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(R.id.stag_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /** The latest popup window shown, if it is still showing. */
    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The question of the latest CommonPopup still showing, or null. */
    public static String popupQuestion() {
        PopupWindow p = popup();
        TextView content = p == null ? null : (TextView) p.getContentView().findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }
}
