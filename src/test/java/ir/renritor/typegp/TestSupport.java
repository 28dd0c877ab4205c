package ir.renritor.typegp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests and the start run: the stub server, waiting for the app's threads, screenshots. */
final class TestSupport {

    /**
     * One server for the whole test JVM, started on first use and kept between tests.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stub server on its data folder once and points the app's server setting at it. */
    static StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(new File("stubs/server/data"));
        }
        // Set on every call, not just the first, so each test points the app at the server even if
        // the static was changed in between.
        APIFactory.BASE_URL = server.url();
        return server;
    }

    /** Opens the editor as the splash does once the storage permissions are granted, against the stub server. */
    static MainActivity editor() throws Exception {
        server();
        // Granted before the editor is built, matching the splash, which only opens the editor
        // once all three are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the editor's start-up work posted to the main looper run.
        idleFor(1000);
        return editor;
    }

    /** Writes a solid-colour PNG picture for a test to pick. */
    static File photo(String name, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the editor's pending gallery request with the picture, as the system picker would. */
    static void answerPicker(Activity activity, File picture) {
        // This answers whatever started-for-result intent is next, so the gallery request must be
        // the pending one.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idleFor(100);
    }

    /** Runs the crop screen the editor started and presses its OK, handing its result back. */
    static void answerCrop(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // The OK button is found by position: the second child of the crop screen's root layout.
        ViewGroup content = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        // The crop screen's result code and intent are handed back to the editor as the system
        // would deliver them.
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idleFor(100);
    }

    /** Sets a photo background through the background sheet, the gallery picker and the crop screen. */
    static void pickPhoto(MainActivity editor, File picture) throws Exception {
        editor.findViewById(R.id.choose_photo).performClick();
        idleFor(500);
        editor.findViewById(R.id.selectGalleryButton).performClick();
        idleFor(500);
        answerPicker(editor, picture);
        answerCrop(editor);
        // The background bitmap is set asynchronously, so the test polls for it.
        waitUntil(() -> editor.bitmapImageFinal != null);
    }

    /** Adds a text sticker through the "new text" tool and its sheet; returns the sticker. */
    static StickerTextView addText(MainActivity editor, String text) {
        editor.findViewById(R.id.editButton).performClick();
        idleFor(500);
        ((EditText) editor.findViewById(R.id.inputText)).setText(text);
        editor.findViewById(R.id.saveEditText).performClick();
        idleFor(500);
        return (StickerTextView) MainActivity.canvas.findViewById(MainActivity.tv_sticker_id);
    }

    /** Adds an image sticker through the logo sheet's Instagram or Telegram button; returns it. */
    static StickerImageView addLogo(MainActivity editor, int button) {
        editor.findViewById(R.id.logoButton).performClick();
        idleFor(500);
        editor.findViewById(button).performClick();
        idleFor(500);
        return (StickerImageView) MainActivity.canvas.findViewById(MainActivity.iv_sticker_id);
    }

    /** Hands the view one touch event at (x, y) in its own coordinates. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time; metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool, so a view must not keep it after dispatch.
        event.recycle();
    }

    /** The colour at the middle of the bitmap. */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Runs the main looper's clock forward by the given time. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, letting the app's worker threads and the network go on, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 20 s wall-clock limit, so a condition that never holds fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advancing looper time and sleeping in real time lets worker threads and the network
            // post their results back.
            idleFor(10);
            Thread.sleep(10);
        }
    }

    /** Writes what the activity's window shows to target/screens/<name>.png. */
    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the test's working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
