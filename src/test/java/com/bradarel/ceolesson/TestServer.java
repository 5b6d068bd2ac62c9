package com.bradarel.ceolesson;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.hyphenate.chat.EMClient;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** The server replacement for the tests, on the port that the setting ceo.server (pom) names. */
public final class TestServer {

    private static StubServer server;
    /** The application of the test that called last: a new one means a new test. */
    private static Object testApp;

    private TestServer() {
    }

    /**
     * Starts the server (a server that another Robolectric sandbox started keeps serving). At the
     * first call of each test it also clears what the app's statics keep from an earlier test and
     * starts the server anew, from its seed, so that no test sees another's changes.
     */
    public static synchronized StubServer start() throws Exception {
        if (RuntimeEnvironment.getApplication() != testApp) {
            testApp = RuntimeEnvironment.getApplication();
            freshApp();
            if (server != null) {
                server.stop();
                server = null;
            }
        }
        if (server == null) {
            try {
                server = StubServer.start(URI.create(System.getProperty("ceo.server")).getPort());
            } catch (BindException alreadyRunning) {
                return null;
            }
        }
        return server;
    }

    /**
     * AppManager's list of open activities outlives a test (an earlier MainActivity would make
     * LoginActivity go back to it instead of opening one), and ButterKnife's click debounce is a
     * static flag that a posted Runnable turns back on (a test that ended first leaves @OnClick off).
     */
    private static void freshApp() throws Exception {
        // Answers still on their way for an earlier test's screens arrive now, and those screens
        // (closed or not) take them before this test starts; what they throw is theirs.
        do {
            settle();
            for (int i = 0; i < 100; i++) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                } catch (RuntimeException stale) {
                    // the next queued task still runs
                }
            }
        } while (appCalls().runningCallsCount() + appCalls().queuedCallsCount() > 0);
        AppManager.activitys.clear();
        freshChat();
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /**
     * The in-process chat stand-in keeps its accounts and groups for the whole run; like the
     * server, it starts each test anew: no one logged in, no conversations, groups as the server
     * tells them.
     */
    private static void freshChat() throws Exception {
        EMClient chat = EMClient.getInstance();
        for (String name : new String[] {"accounts", "groups"}) {
            Field field = EMClient.class.getDeclaredField(name);
            field.setAccessible(true);
            ((java.util.Map<?, ?>) field.get(chat)).clear();
        }
        Field user = EMClient.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(chat, null);
    }

    /** Waits until the app has no call to its server on its way. */
    public static void settle() throws Exception {
        Dispatcher calls = appCalls();
        for (long end = System.currentTimeMillis() + 10000; calls.runningCallsCount() + calls.queuedCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
    }

    private static Dispatcher appCalls() throws Exception {
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        return ((OkHttpClient) client.get(null)).dispatcher();
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
