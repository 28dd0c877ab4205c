package ir.renritor.typegp;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorStartTest {

    /**
     * The same application serves every editor in a test, so its preferences carry from one launch
     * to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // JOBS 2: a server version above the app's gives the forced update dialog; Yes opens the link and
    // closes, No closes.
    @Test
    public void job2_newerVersionGivesUpdateDialog() throws Exception {
        // 50 is above the app's version, 49.
        StubServer newer = updateServer("50");
        try {
            MainActivity yesEditor = openEditor();
            Dialog dialog = updateDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.Yes).performClick();
            Intent view = shadowOf(yesEditor).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The link comes from the update record.
            assertEquals("http://127.0.0.1/newversion/", view.getDataString());
            assertTrue(yesEditor.isFinishing());

            // A second editor asks the same server again and gets its own dialog.
            MainActivity noEditor = openEditor();
            updateDialog().findViewById(R.id.No).performClick();
            assertTrue(noEditor.isFinishing());
            assertNull(shadowOf(noEditor).getNextStartedActivity());
        } finally {
            newer.stop();
            // APIFactory.BASE_URL is static and still names the stopped server, so the shared
            // server is brought back for the tests that follow.
            TestSupport.server();
        }
    }

    // JOBS 2 rule: a version equal to the app's (49) shows no dialog.
    @Test
    public void job2_sameVersionGivesNoDialog() throws Exception {
        StubServer same = updateServer("49");
        try {
            MainActivity editor = openEditor();
            // With no dialog to wait for, the "version" log marks that the answer has arrived.
            TestSupport.waitUntil(() -> !ShadowLog.getLogsForTag("version").isEmpty());
            // Gives a dialog the time to appear, had the answer made one.
            TestSupport.idleFor(100);
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(editor.isFinishing());
        } finally {
            same.stop();
            TestSupport.server();
        }
    }

    // JOBS 3: the rate prompt comes on the third launch; Yes opens the store page and records the rating.
    @Test
    public void job3_ratePromptOnThirdLaunch() throws Exception {
        // Each TestSupport.editor() call is one launch; the first two show no prompt.
        assertNull(TestSupport.editor().findViewById(R.id.Yes));
        assertNull(TestSupport.editor().findViewById(R.id.Yes));
        MainActivity editor = TestSupport.editor();
        editor.findViewById(R.id.Yes).performClick();
        TestSupport.idleFor(1000);
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=ir.renritor.typegp"), store.getData());
        assertNull(editor.findViewById(R.id.Yes));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Rate", false));
    }

    // JOBS 3 rule: No only dismisses the prompt; once rated, the third launch asks no more.
    @Test
    public void job3_noDismissesAndRatedStopsPrompt() throws Exception {
        // Counter 2 makes the next launch the third.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("LoginCounter", 2).commit();
        MainActivity asked = TestSupport.editor();
        asked.findViewById(R.id.No).performClick();
        TestSupport.idleFor(1000);
        assertNull(asked.findViewById(R.id.Yes));
        assertNull(shadowOf(asked).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Rate", false));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("LoginCounter", 2).putBoolean("Rate", true).commit();
        assertNull(TestSupport.editor().findViewById(R.id.Yes));
    }

    // JOBS 4: the interstitial is asked for on the second launch only; the ads stand-in reports no fill and
    // the editor stays open with nothing shown.
    @Test
    public void job4_interstitialOnSecondLaunch() throws Exception {
        TestSupport.editor();
        assertTrue(ShadowLog.getLogsForTag("rrr").isEmpty());
        MainActivity editor = TestSupport.editor();
        // The second launch logs twice under "rrr", and the second entry is "error3".
        assertEquals(2, ShadowLog.getLogsForTag("rrr").size());
        assertEquals("error3", ShadowLog.getLogsForTag("rrr").get(1).msg);
        assertFalse(editor.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // JOBS 5: the tip bubble under the VIP icon shows on the first run only.
    @Test
    public void job5_firstRunTipShownOnce() throws Exception {
        MainActivity first = TestSupport.editor();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertNotNull(tip.getContentView().findViewById(R.id.txtOnline));
        // The first show clears "firstrun", so later runs skip the tip.
        assertFalse(app.getSharedPreferences("com.mycompany.myAppName", Context.MODE_PRIVATE).getBoolean("firstrun", true));
        // The tip hides by itself within 4 seconds.
        TestSupport.idleFor(4000);
        assertFalse(tip.isShowing());

        first.finish();
        TestSupport.editor();
        // The second run made no new popup.
        assertSame(tip, shadowOf(app).getLatestPopupWindow());
    }

    // JOBS 6: Back gives the exit dialog; No stays, Exit closes the editor.
    @Test
    public void job6_backGivesExitDialog() throws Exception {
        MainActivity editor = TestSupport.editor();
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.No).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.Exit).performClick();
        assertTrue(editor.isFinishing());
    }

    /** Starts a second stub server whose update record has the given version, and points the app at it. */
    private static StubServer updateServer(String version) throws Exception {
        File data = Files.createTempDirectory("update").toFile();
        // The record holds version, link and share as strings.
        String record = "{\"version\": \"" + version + "\", \"link\": \"http://127.0.0.1/newversion/\", \"share\": \"0\"}";
        Files.write(new File(data, "update.json").toPath(), record.getBytes(StandardCharsets.UTF_8));
        StubServer server = StubServer.start(data);
        APIFactory.BASE_URL = server.url();
        return server;
    }

    /** Opens the editor as the splash does, against whatever server APIFactory.BASE_URL names. */
    private MainActivity openEditor() {
        // Grants the permissions up front, so setup runs without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the update answer and returns the dialog it opened. */
    private static Dialog updateDialog() throws Exception {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
