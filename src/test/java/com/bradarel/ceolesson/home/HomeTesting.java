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
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the home-tab tests: who is logged in, tapping list rows, what the user is told. */
public final class HomeTesting {

    private HomeTesting() {
    }

    /**
     * The state a login leaves (userId, isLogin) for a seeded user, or a guest for null, and the
     * entry-course flag "ispay" that CEOApplication.getFirstClass then caches ("0" = not bought);
     * the app's own start-up call has answered first, so it can't overwrite the flag later.
     */
    public static void as(String uid) throws Exception {
        TestServer.start();
        settle();
        ShareUtils.getInstance().setCache("userId", uid == null ? "" : uid);
        AppState.getInstance().setLogin(uid != null);
        CEOApplication.getInstance().getFirstClass();
        settle();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen as the app does (created, started, resumed, visible); closeAll ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Ends the screens a test opened, so none stays registered (AppManager's open screens,
     * EventBus) when the next test runs.
     */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** Waits until the app's HTTP client has no call in flight and the replies have been handled. */
    private static void settle() throws Exception {
        java.lang.reflect.Field field = OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        final OkHttpClient client = (OkHttpClient) field.get(null);
        TestServer.idleUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        idle();
    }

    /** The series as the carousel hands it on (HomeFragment.getSerialDetail: get_course_cate_info.do's data). */
    public static SerialListBean serial(int id, String uid) throws Exception {
        return SerialListBean.objectFromData(data(Http.serialDetail(uid, "" + id)));
    }

    /** The course as the carousel hands it on (HomeFragment.getClassDetail: get_course_info.do's data). */
    public static ClassListBean course(int id, String uid) throws Exception {
        return ClassListBean.objectFromData(data(Http.courseDetail(uid, "" + id)));
    }

    private static String data(String url) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        return new JSONObject(body).getJSONObject("data").toString();
    }

    /**
     * A tap on a view whose click ButterKnife binds: its DebouncingOnClickListener takes one click
     * until the main looper runs again (a test that ended early may have left it taking none).
     */
    public static void click(View view) throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        idle();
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
