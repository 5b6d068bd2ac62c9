package com.bradarel.ceolesson.circle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
import com.bradarel.ceolesson.circle.adapter.FriendCircleAdapter;
import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbero.tools.ShareUtils;

import java.time.Duration;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the friend-circle tests (CIRCLE-1 to CIRCLE-8). */
final class CircleSteps {

    /** 张明 (uid 1) and his friend 李华 (uid 2); 课程顾问小王 (uid 3) is a friend of neither. */
    static final String ZHANG = "13800000001";
    static final String ZHANG_PWD = "123456";
    static final String LI = "13800000002";
    static final String LI_PWD = "654321";

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** The screens a test opened, closed again by {@link #settle}. */
    private static final List<ActivityController<?>> OPENED = new java.util.ArrayList<>();

    private CircleSteps() {
    }

    /** Logs in through LoginActivity, as LoginTest does (it then opens MainActivity or tells the open one). */
    static void logIn(String phone, String password) throws Exception {
        TestServer.start();
        LoginActivity login = CircleSteps.open(LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        TestServer.idleUntil(() -> login.isFinishing() && AppState.getInstance().isLogin()
                && phone.equals(ShareUtils.getInstance().getCache("userPhone")));
        // What the login screen opened is not asked about here.
        while (shadowOf(login).getNextStartedActivity() != null) {
            shadowOf(login).getNextStartedActivityForResult();
        }
    }

    /** Opens the friend circle (the entry CircleFragment and MsgFragment use) and waits for the first page. */
    static ActivityController<FriendCircleActivity> openFeed() throws Exception {
        ActivityController<FriendCircleActivity> c = CircleSteps.open(FriendCircleActivity.class);
        FriendCircleActivity a = c.get();
        TestServer.idleUntil(() -> !((android.support.v4.widget.SwipeRefreshLayout) a.findViewById(R.id.swipeLayout)).isRefreshing()
                && feed(a).getCount() > 0);
        return c;
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lv_friend_circle);
    }

    static FriendCircleAdapter feed(FriendCircleActivity a) {
        return (FriendCircleAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    /** The feed position of the post with this text, or -1. */
    static int indexOf(FriendCircleActivity a, String content) {
        List<FriendCircleListBean.DataBean> posts = feed(a).list;
        for (int i = 0; i < posts.size(); i++) {
            if (content.equals(posts.get(i).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** The on-screen row of the post with this text: the list is scrolled to it and laid out. */
    static View row(FriendCircleActivity a, String content) {
        int index = indexOf(a, content);
        if (index < 0) {
            throw new AssertionError("not in the feed: " + content);
        }
        ListView lv = list(a);
        int position = index + lv.getHeaderViewsCount();
        lv.setSelectionFromTop(position, 0);
        layout(lv);
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The address of the picture Glide has put into the view (null while it shows none it loaded). */
    static String shownUrl(View view) throws Exception {
        ImageView image = (ImageView) view;
        if (!(image.getDrawable() instanceof GlideBitmapDrawable) || image.getTag() == null) {
            return null;
        }
        java.lang.reflect.Field model = image.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(image.getTag()));
    }

    /** Creates, starts and resumes the screen (as the system does when it is opened). */
    static <T extends Activity> ActivityController<T> open(Class<T> type, android.content.Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        OPENED.add(c);
        return c.setup();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return open(type, null);
    }

    /**
     * Lets the app's requests still under way answer within the test that made them (an answer that
     * arrives in the next test would reach screens of this one there). OkHttpUtil's client is private.
     */
    static void settle() throws Exception {
        java.lang.reflect.Field field = com.bradarel.ceolesson.other.utils.OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        okhttp3.Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
        TestServer.idleUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // Then the screens close, so that none stays listening (EventBus, AppManager) in later tests.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).close();
            }
        }
        OPENED.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock on (the app's postDelayed steps). */
    static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The message of the latest StagDialog that this screen showed, or null. */
    static String dialogMessage(Activity screen) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            while (owner != screen && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            TextView message = shown.get(i).findViewById(R.id.stag_message);
            if (owner == screen && message != null && message.getVisibility() == View.VISIBLE) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /** A text no run has used before. */
    static String unique(String text) {
        return text + " " + Long.toString(System.nanoTime(), 36);
    }

    // What other phones do meanwhile: straight calls to the server replacement.

    static JsonObject server(String path, String... form) throws Exception {
        TestServer.start();
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("ceo.server") + "/ceoAPP/api/" + path)
                .post(body.build()).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The user's whole feed as the server has it. */
    static JsonArray serverFeed(String uid) throws Exception {
        return server("friend_circ/query_friend_circle_blog.do", "uid", uid, "page", "1", "page_size", "1000")
                .getAsJsonArray("data");
    }

    /** A picture the server draws itself (seed_*.png). */
    static String picture(String name) {
        return System.getProperty("ceo.server") + "/ceoAPP/api/file/show/seed_" + name + ".png";
    }

    /** Posts the text (with a place and pictures) as that user; returns the new post's id. */
    static int post(String uid, String content, String addr, String... pictures) throws Exception {
        List<String> form = new java.util.ArrayList<>(java.util.Arrays.asList("uid", uid, "content", content, "addr", addr));
        for (int i = 0; i < pictures.length; i++) {
            form.add("str" + (i + 1));
            form.add(pictures[i]);
        }
        server("friend_circ/add_friend_circ.do", form.toArray(new String[0]));
        for (JsonElement p : serverFeed(uid)) {
            if (content.equals(p.getAsJsonObject().get("content").getAsString())) {
                return p.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError("post not stored: " + content);
    }

    static int post(String uid, String content) throws Exception {
        return post(uid, content, "");
    }

    /** The id of the post that {@link #zhangsFeedAfterPost} made. */
    private static int lastPost;

    /** The user (uid) posts the text from their phone; then 张明 logs in and opens his friend circle. */
    static FriendCircleActivity zhangsFeedAfterPost(String uid, String post) throws Exception {
        lastPost = post(uid, post);
        logIn(ZHANG, ZHANG_PWD);
        return openFeed().get();
    }

    /**
     * 张明's friend circle showing a post that its author (uid) then deletes from another phone;
     * the post's text is given.
     */
    static FriendCircleActivity feedWithAPostDeletedMeanwhile(String uid, String post) throws Exception {
        FriendCircleActivity circle = zhangsFeedAfterPost(uid, post);
        server("friend_circ/del_friend_circle_blog.do", "uid", uid, "blog_id", "" + lastPost);
        return circle;
    }

    /** Waits for the screen's StagDialog and returns its message. */
    static String awaitDialog(Activity screen) throws Exception {
        TestServer.idleUntil(() -> dialogMessage(screen) != null);
        return dialogMessage(screen);
    }

    static void comment(String uid, int blogId, String content) throws Exception {
        server("friend_circ/add_friend_circle_blogcomment.do?uid=" + uid + "&blog_id=" + blogId
                + "&content=" + java.net.URLEncoder.encode(content, "UTF-8").replace("+", "%20") + "&str1=kecheng");
    }
}
