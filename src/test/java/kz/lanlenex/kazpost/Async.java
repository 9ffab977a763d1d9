package kz.lanlenex.kazpost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** Whether a view in the activity's window (a Crouton among them) shows this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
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
