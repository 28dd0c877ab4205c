package ir.renritor.typegp;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Indexed by the partial-grant test: 0 and 2 are the storage permissions, 1 is GET_ACCOUNTS.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    // JOBS 1: counts to 100 %, shows the version, Back does nothing; without the permissions its dialog's
    // "Yes" asks through Dexter and opens the editor.
    @Test
    public void job1_splashCountsShowsVersionAndOpensEditorThroughDexter() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The counter must read 100% after 100 ms of looper time.
        TestSupport.idleFor(100);
        assertEquals("100%", ((TextView) splash.findViewById(R.id.tv_loadperc)).getText().toString());
        assertEquals("نسخه: 1.0", ((TextView) splash.findViewById(R.id.splash_title)).getText().toString());
        // Back on the splash must be ignored, so the activity is not finishing afterwards.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // No permission is granted in this test, so after the count the splash shows its dialog
        // instead of opening the editor.
        TestSupport.idleFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing may start before the user answers the dialog.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        dialog.findViewById(R.id.Yes).performClick();

        // Dexter asks from its own screen; the user allows all three.
        Intent asked = shadowOf(app).getNextStartedActivity();
        // The intent the app started is replayed into a real DexterActivity so its permission
        // request can be answered here.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, asked).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // Granting on the application makes later permission checks agree with the results handed
        // to Dexter.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Dexter's callback reaches the splash through the main looper, so it has to run before
        // the check.
        TestSupport.idleFor(100);

        // Once the permissions are granted, the splash opens the editor and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // JOBS 1 rule: the editor opens straight away only when all three permissions are granted; one
    // missing gives the dialog.
    @Test
    public void job1_onePermissionMissingGivesDialogNotEditor() {
        // Only GET_ACCOUNTS is left ungranted.
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[2]);
        SplashActivity partial = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 700 ms covers the counter and the wait before the dialog.
        TestSupport.idleFor(700);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(partial).getNextStartedActivity());
        assertFalse(partial.isFinishing());

        // Grants on the application last for the whole test, so the second splash sees all three.
        shadowOf(app).grantPermissions(PERMISSIONS[1]);
        SplashActivity granted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleFor(700);
        assertEquals(MainActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(granted.isFinishing());
        // Only the first splash showed a dialog; the fully granted one went straight to the
        // editor.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
