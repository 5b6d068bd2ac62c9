package com.bradarel.ceolesson;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.obbero.tools.ShareUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import stubserver.StubServer;
import stubserver.Store;

/** Logs a seed user in through LoginActivity, as the user does, against the server replacement. */
public final class LogIn {

    private LogIn() {
    }

    /**
     * Types phone and password, taps log in and waits for the log-in to finish and for the
     * entry-course check that follows (the cached "ispay"). Returns the server's tables.
     */
    public static Store as(String phone, String password) throws Exception {
        StubServer server = TestServer.start();
        if (server == null) {
            throw new IllegalStateException("the server's port is taken (another test run?): " + System.getProperty("ceo.server"));
        }
        Store store = server.store();
        clicksEnabled();
        // The app's own start-up check (no user yet, sent before the first test's server was up)
        // has answered or failed by now; only the one after logging in counts.
        long until = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShareUtils.getInstance().setCache("ispay", "");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // LoginActivity finishes once logged in (it opens MainActivity, or only tells it when an
        // earlier one is still listed in AppManager).
        TestServer.idleUntil(() -> login.isFinishing() && !TextUtils.isEmpty(ShareUtils.getInstance().getCache("ispay")));
        shadowOf(login).clearNextStartedActivities();
        return store;
    }

    /**
     * ButterKnife's @OnClick ignores clicks until a runnable that it posts after each click has run;
     * a test that ended before the main looper ran it leaves every later click ignored.
     */
    public static void clicksEnabled() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
