/*
 * Runs background tasks on one shared cached thread pool that is created on first use.
 */
package com.bradarel.ceolesson.message.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OiThreadTools {

    /**
     * The JVM initializes this holder only on first access and only once, so concurrent first
     * calls still share a single pool.
     */
    private static class CachedThreadPoolHolder {

        private static final ExecutorService cachePool;

        static {
            cachePool = Executors.newCachedThreadPool();
        }
    }

    private static ExecutorService getCachedThreadPool() {
        return CachedThreadPoolHolder.cachePool;
    }

    public static void submit(Runnable r) {
        // The returned Future is discarded, so an exception thrown by r stays inside it and is
        // never reported.
        getCachedThreadPool().submit(r);
    }
}
