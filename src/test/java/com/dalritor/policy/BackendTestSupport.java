package com.dalritor.policy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the backend stand-in in the test JVM on a free port and points the app at it through the
 * policy.api.base setting; idles the main looper until an answer has arrived.
 */
public abstract class BackendTestSupport {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("policy.api.base", "http://127.0.0.1:" + backend.port());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("policy.api.base");
        backend.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
