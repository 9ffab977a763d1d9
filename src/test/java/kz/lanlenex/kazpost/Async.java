package kz.lanlenex.kazpost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test glue: the server stand-in and the main looper, which android-async-http posts its callbacks to. */
public final class Async {
    private Async() {
    }

    /** Starts the server stand-in once; also drops the Croutons an earlier test queued, whose looper messages are gone. */
    public static void startServer() throws Exception {
        StubServer.start();
        Crouton.cancelAllCroutons();
    }

    /** Idles the main looper until done is true, for 10 s at most. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("not done within 10 s");
    }
}
