package com.bradarel.ceolesson;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The server replacement for the tests, on the port that the setting ceo.server (pom) names. */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /** Starts the server once; a server that another Robolectric sandbox started keeps serving. */
    public static synchronized StubServer start() throws Exception {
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
