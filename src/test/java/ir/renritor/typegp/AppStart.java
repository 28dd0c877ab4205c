package ir.renritor.typegp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric as its launcher starts it, with the stub server
 * as its server, lets the splash hand over to the editor and writes a screenshot of each screen it reached
 * to target/screens/. Not part of the test run: `mvn clean test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Started first so the app's first requests reach it.
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so permission checks pass without a dialog that no one could answer
        // here.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is read from the manifest, so the run follows whatever the
        // launcher starts.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets the splash draw before its screenshot.
        TestSupport.idleFor(100);
        TestSupport.screenshot(splash, "1-splash");
        // Robolectric records a started activity instead of launching it, so the test waits for
        // the record and builds that activity itself.
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> editorClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(editorClass, next).setup().get();
        // Gives the editor's startup work time to finish before the screenshot.
        TestSupport.idleFor(3000);
        TestSupport.screenshot(editor, "2-editor");
        System.out.println("Screens written to target/screens/");
    }
}
