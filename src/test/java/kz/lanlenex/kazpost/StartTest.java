/*
 * Checks that the app starts in its host. The test asks the package manager for the launch intent
 * and loads the activity class that intent names. It then runs that activity through Robolectric's
 * setup, which covers create, start and resume. It passes only if the activity is not finishing
 * afterwards, so a launcher that closes itself at once fails.
 */
package kz.lanlenex.kazpost;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start in its host: the launcher activity that the manifest names (README: mvn -B test -Dtest=StartTest). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherActivityStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Looking the class up from the manifest's launch intent means the test follows whichever
        // activity is the launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ": " + activity.getTitle());
        assertFalse(activity.isFinishing());
    }
}
