package com.bradarel.ceolesson;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradarel.ceolesson.other.utils.AppManager;

import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/** The server replacement for the tests, on the port that the setting ceo.server (pom) names. */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /**
     * Starts the server once (a server that another Robolectric sandbox started keeps serving) and
     * clears what an earlier test leaves in the app's statics, as in a fresh process: its open
     * screens, and a ButterKnife click guard that waits for a main-looper pass that never came.
     */
    public static synchronized StubServer start() throws Exception {
        AppManager.activitys.clear();
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (server == null) {
            try {
                server = StubServer.start(URI.create(System.getProperty("ceo.server")).getPort());
            } catch (BindException alreadyRunning) {
                return null;
            }
        }
        return server;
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
