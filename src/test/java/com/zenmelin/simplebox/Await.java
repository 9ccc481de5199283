/*
 * Test helpers for two jobs: stepping the Robolectric main looper until a condition holds, and
 * running code while System.exit is turned into a catchable exception. The previous security
 * manager is put back afterwards.
 */
package com.zenmelin.simplebox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work from the app's worker threads has arrived. */
public final class Await {
    private Await() {
    }

    /**
     * Before each check the main looper is idled so that posted callbacks run. With 1000 tries 10
     * ms apart, this allows about ten seconds of sleeping before it fails.
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs body with System.exit turned into a SecurityException carrying the status. */
    public static void expectExit(Runnable body) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so the body runs as usual under this
            // manager.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            body.run();
            // This is reached only when the body returns normally, so a body that never exits
            // fails here.
            throw new AssertionError("System.exit was not called");
        } catch (SecurityException e) {
            // Only the exception raised by checkExit is swallowed, and any other SecurityException
            // from the body is rethrown. String.valueOf covers a null message.
            if (!String.valueOf(e.getMessage()).startsWith("exit ")) {
                throw e;
            }
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
