/*
 * Robolectric tests of what log-in and network changes set off. Log-in stores contacts in the
 * local database and resumes push, log-out stops push, and the logged-in user id survives a reset
 * of AppState's singleton. Losing the network shows a toast. Each test begins with
 * TestServer.start, which resets app statics and the seeded server. logIn drives LoginActivity
 * until it asks for MainActivity. Network changes are simulated by setting the shadow
 * ConnectivityManager's active network and broadcasting CONNECTIVITY_ACTION, then idling the main
 * looper so the receivers run.
 */
package com.bradarel.ceolesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.ease.db.UserDao;
import com.bradarel.ceolesson.mine.activity.SettingActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** OTHER-8: friends and groups synced at log-in, push on with log-in and off with log-out, the offline notice. */
@RunWith(RobolectricTestRunner.class)
public class StayConnectedTest {

    private Application app;

    @Before
    public void start() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs in as user 1 (张明) through LoginActivity, until MainActivity is asked for. */
    private void logIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // peek leaves the intent queued so the assertion below can take it; each round of
        // idleUntil runs the main looper, where OkHttp replies are delivered.
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInSyncsTheContactsAndResumesPush() throws Exception {
        // Push is stopped first so the final assertion shows that log-in turned it back on, not
        // that it was already on.
        JPushInterface.stopPush(app);
        DemoHelper.getInstance().getContactList().clear(); // the helper lives as long as the test JVM
        logIn();
        // Contact "2" appearing in the helper's map marks the sync as done, and only then is the
        // database read.
        TestServer.idleUntil(() -> DemoHelper.getInstance().getContactList().containsKey("2"));
        // A new UserDao reads the stored rows, which checks that contacts were saved and not only
        // held in memory.
        EaseUser friend = new UserDao(app).getContactList().get("2");
        assertEquals("李华", friend.getNick());
        assertTrue(friend.getAvatar().endsWith("/file/show/seed_user_2.png"));
        // group 1001's members are stored too: user 1 (me) is no friend of mine
        assertTrue(DemoHelper.getInstance().getContactList().containsKey("1"));
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void logOutStopsPushAndReturnsToLogin() throws Exception {
        logIn();
        // logIn returns once MainActivity is asked for, which does not wait for AppState's flag;
        // log-out is tested only after the flag is set.
        TestServer.idleUntil(() -> AppState.getInstance().isLogin());
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.tv_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again after this
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(AppState.getInstance().isLogin());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void aRestartWhileLoggedInKeepsTheUserId() throws Exception {
        logIn();
        TestServer.idleUntil(() -> AppState.getInstance().isLogin());
        // Clearing the static singleton by reflection makes the next getInstance build a new
        // AppState.
        java.lang.reflect.Field appState = AppState.class.getDeclaredField("appState");
        appState.setAccessible(true);
        appState.set(null, null); // a new process: only what was saved is left
        // "1" is the id of the account that logIn uses, so a new instance returning it shows the
        // id was restored from storage.
        assertEquals("1", AppState.getInstance().getIsLoginUserId());
    }

    private void connectivityBecomes(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The two network infos differ only in their connected or disconnected state; both are
        // Wi-Fi, subtype 0 and available.
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.DISCONNECTED));
        // Setting the network alone notifies no one, so the broadcast is sent, and the idle lets
        // the receivers run on the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void losingTheNetworkShowsTheNoticeOnce() {
        connectivityBecomes(true); // the broadcast a receiver gets on registering: the state, no notice
        // null shows the first connected broadcast raised no toast.
        assertNull(ShadowToast.getLatestToast());
        connectivityBecomes(false);
        assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
        // This count is the baseline: a second disconnect and then a reconnect must add no toast,
        // so the notice appears once per loss and never on reconnect.
        int shown = ShadowToast.shownToastCount();
        connectivityBecomes(false);
        connectivityBecomes(true);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
