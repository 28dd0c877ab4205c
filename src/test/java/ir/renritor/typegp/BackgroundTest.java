package ir.renritor.typegp;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import ir.renritor.typegp.image.util.RoundedImageView;

import static ir.renritor.typegp.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background jobs 7-15 of JOBS.md and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundTest {

    /**
     * An opaque colour, so pixel reads of the shown photo return it exactly; job 11 tells the
     * plain effect from the others by this value.
     */
    private static final int PHOTO = 0xff3366cc;

    @Test
    public void job7_photoFromGallery() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        // The filtered copies are read below, so the test waits until filteredBitmap56 exists
        // before reading them.
        TestSupport.waitUntil(() -> editor.filteredBitmap56 != null);

        assertEquals(PHOTO, shown(editor).getPixel(10, 10));
        assertEquals(PHOTO, editor.bitmapImageFinal.getPixel(10, 10));
        assertEquals(View.GONE, editor.findViewById(R.id.choose_photo).getVisibility());
        assertEquals(220, editor.filterBit.getWidth());
        assertEquals(asset(editor, "effect_00002.png").getPixel(0, 0), editor.filteredBitmap1.getPixel(0, 0));
    }

    @Test
    public void job8_photoFromDownloadedPacks() throws Exception {
        // A pack is a thumbnail "<name>.png" beside a folder "<name>" holding its images.
        File packs = new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.background");
        new File(packs, "sea").mkdirs();
        copy(TestSupport.photo("thumb", Color.GRAY, 40, 40), new File(packs, "sea.png"));
        copy(TestSupport.photo("wave", PHOTO, 400, 300), new File(packs, "sea/wave.png"));
        MainActivity editor = TestSupport.editor();

        Dialog gallery = openPacks(editor);
        GridView categories = (GridView) gallery.findViewById(R.id.gridview);
        TestSupport.waitUntil(() -> categories.getCount() == 1);
        // The category grid's items are the thumbnails' absolute paths.
        assertEquals(new File(packs, "sea.png").getAbsolutePath(), categories.getItemAtPosition(0));
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        GridView images = (GridView) gallery.findViewById(R.id.gridviewfinal);
        TestSupport.waitUntil(() -> images.getCount() == 1);
        assertEquals(View.VISIBLE, images.getVisibility());
        // Lets the image grid lay out its children, so getChildAt(0) gives a view to click.
        TestSupport.idleFor(100);
        images.performItemClick(images.getChildAt(0), 0, 0);
        // Choosing an image goes through a crop step, which TestSupport answers.
        TestSupport.answerCrop(editor);
        TestSupport.waitUntil(() -> editor.bitmapImageFinal != null);
        assertEquals(PHOTO, shown(editor).getPixel(10, 10));
        assertFalse(gallery.isShowing());

        // With no pack installed, "enter" leads to the online background packs.
        delete(packs);
        Dialog empty = openPacks(editor);
        // "enter" shows only once the gallery has found no pack.
        TestSupport.waitUntil(() -> empty.findViewById(R.id.enter).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.enter).performClick();
        assertEquals(BackgroundOnline.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job9_colourBackground() throws Exception {
        MainActivity editor = TestSupport.editor();
        Dialog picker = openColours(editor);
        // A fresh editor's background is white.
        assertEquals(Color.WHITE, background(editor));
        // The two touch points lie well apart in the field, so they give two different colours.
        // The background follows each touch before OK is pressed.
        int green = pickColour(picker, 1 / 3f, 1 / 4f);
        assertNotEquals(Color.WHITE, green);
        assertEquals(green, background(editor));
        assertEquals(View.GONE, editor.findViewById(R.id.choose_photo).getVisibility());
        picker.findViewById(R.id.fontColorOkButton).performClick();
        // OK stores the colour under "color_12".
        assertEquals(green, PreferenceManager.getDefaultSharedPreferences(editor).getInt("color_12", 0));

        Dialog again = openColours(editor);
        assertEquals(green, background(editor));
        // Java evaluates arguments left to right, so the touch happens before the background is
        // read.
        assertEquals(pickColour(again, 2 / 3f, 3 / 4f), background(editor));
        assertNotEquals(green, background(editor));
        // Cancel puts back the colour the dialog opened with and leaves the stored one alone.
        again.findViewById(R.id.fontColorCancelButton).performClick();
        assertEquals(green, background(editor));
        assertEquals(green, PreferenceManager.getDefaultSharedPreferences(editor).getInt("color_12", 0));
        assertFalse(again.isShowing());
    }

    @Test
    public void job10_backgroundOpacity() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        editor.findViewById(R.id.action_bg_opacity).performClick();
        TestSupport.idleFor(500);
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekBarBackground);
        // The slider runs over the alpha range and starts at 255, fully opaque.
        assertEquals(255, bar.getProgress());
        slide(bar, 100);
        // The image alpha takes the slider's progress as it is.
        assertEquals(100, editor.mImageView.getImageAlpha());
        editor.findViewById(R.id.refresh).performClick();
        assertEquals(255, editor.mImageView.getImageAlpha());
        assertEquals(255, bar.getProgress());
        slide(bar, 60);
        // Done keeps the last value, unlike refresh, which went back to 255.
        close(editor, R.id.done);
        assertFalse(editor.dialog.isShowing());
        assertEquals(60, editor.mImageView.getImageAlpha());

        // A new photo starts opaque again, on the screen as in the slider.
        TestSupport.pickPhoto(editor, TestSupport.photo("sky", Color.CYAN, 400, 300));
        assertEquals(255, editor.mImageView.getImageAlpha());
        editor.findViewById(R.id.action_bg_opacity).performClick();
        TestSupport.idleFor(500);
        assertEquals(255, ((SeekBar) editor.findViewById(R.id.seekBarBackground)).getProgress());
    }

    @Test
    public void job11_effects() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        TestSupport.waitUntil(() -> editor.filteredBitmap56 != null);
        ViewGroup list = (ViewGroup) openEffects(editor).getChildAt(0);
        // Each effect turns the photo the colour its preview shows, and is the one marked when the
        // sheet opens again; the plain one (the first) shows the photo itself.
        int count = list.getChildCount();
        // Walks backwards so that the plain effect comes last. Every click then follows a
        // different effect, and the drawable wait below has a change to see.
        for (int i = count - 1; i >= 0; i--) {
            RoundedImageView effect = (RoundedImageView) list.getChildAt(i);
            int preview = ((BitmapDrawable) effect.getDrawable()).getBitmap().getPixel(0, 0);
            Object before = editor.mImageView.getDrawable();
            effect.performClick();
            // Compares by identity with the drawable from before the click.
            TestSupport.waitUntil(() -> editor.mImageView.getDrawable() != before);
            assertEquals(preview, shown(editor).getPixel(10, 10));
            // Only the plain effect's preview has the photo's own colour.
            assertEquals(i == 0, preview == PHOTO);
            assertTrue(marked(effect));
            close(editor, R.id.done);
            // The marks are read on the reopened sheet, so the row is fetched again.
            list = (ViewGroup) openEffects(editor).getChildAt(0);
            for (int j = 0; j < count; j++) {
                assertEquals("effect " + j + " after " + i, j == i, marked(list.getChildAt(j)));
            }
        }
    }

    @Test
    public void job12_frames() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        editor.findViewById(R.id.frameButton).performClick();
        TestSupport.idleFor(500);
        editor.findViewById(R.id.image1).performClick();
        // The framed picture is a new bitmap, so it differs by identity from bitmapImageFinal.
        TestSupport.waitUntil(() -> shown(editor) != editor.bitmapImageFinal);
        int frame = asset(editor, "frame/frame_00003.png").getPixel(0, 0);
        Bitmap framed = shown(editor);
        assertNear(frame, framed.getPixel(0, 0));
        // The middle of the framed picture shows the photo through the frame.
        assertNear(PHOTO, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        // dlFrame removes the frame, so the corner shows the photo again.
        editor.findViewById(R.id.dlFrame).performClick();
        assertEquals(PHOTO, shown(editor).getPixel(0, 0));
    }

    @Test
    public void job13_brightnessAndSaturation() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        editor.findViewById(R.id.brightness_filter).performClick();
        TestSupport.idleFor(500);
        slide((SeekBar) editor.findViewById(R.id.seekBarbrightnessfilter), 60);
        // Progress 60 adds 30 to each channel: 0x33+30=0x51, 0x66+30=0x84, 0xcc+30=0xea.
        assertNear(0xff5184ea, rendered(editor));
        close(editor, R.id.done);

        editor.findViewById(R.id.saturation_filter).performClick();
        TestSupport.idleFor(500);
        SeekBar saturation = (SeekBar) editor.findViewById(R.id.seekBarsat);
        // This slider goes below zero; -100 leaves the photo grey.
        slide(saturation, -100);
        int grey = rendered(editor);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // Refresh resets only saturation; the brightness of 60 still shows.
        editor.findViewById(R.id.refresh).performClick();
        assertEquals(0, saturation.getProgress());
        assertNear(0xff5184ea, rendered(editor));
        close(editor, R.id.done);

        editor.findViewById(R.id.brightness_filter).performClick();
        TestSupport.idleFor(500);
        // Reopening the sheet shows the brightness kept from before.
        assertEquals(60, ((SeekBar) editor.findViewById(R.id.seekBarbrightnessfilter)).getProgress());
        editor.findViewById(R.id.refresh).performClick();
        assertNear(PHOTO, rendered(editor));
    }

    @Test
    public void job14_colourFromPhotoToText() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        StickerTextView text = TestSupport.addText(editor, "salam");
        editor.findViewById(R.id.detectButton).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.detectColor).getVisibility());
        // The photo is shown centred in a taller view: this touch near its bottom edge lies below
        // the height of the shown bitmap in view coordinates.
        touch(editor.mImageView, MotionEvent.ACTION_DOWN, editor.mImageView.getWidth() / 2f, editor.mImageView.getHeight() * 0.8f);
        // The colour under the touch shows in colorDetect.
        assertEquals(PHOTO, ((ColorDrawable) editor.findViewById(R.id.colorDetect).getBackground()).getColor());
        editor.findViewById(R.id.selectColor).performClick();
        assertEquals(PHOTO, text.getTextColor());
        assertEquals(View.GONE, editor.findViewById(R.id.detectColor).getVisibility());
    }

    @Test
    public void job15_paint() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        editor.findViewById(R.id.paintButton).performClick();
        TestSupport.idleFor(100);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.paintLayout).getVisibility());
        slide((SeekBar) editor.findViewById(R.id.seekBar), 30);
        // The slider's progress becomes the pen size as it is.
        assertEquals(30, editor.drawingView.getPenSize());
        editor.findViewById(R.id.color_plate).performClick();
        // The swatch dialog's content holds rows of swatches.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(1)).getChildAt(4).performClick();
        stroke(editor.drawingView, 100);
        assertEquals(Color.RED, pixel(editor.drawingView, 100, 100));
        editor.findViewById(R.id.done1).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.paintLayout).getVisibility());
        // After done1 the painting stays, but new strokes draw nothing: the earlier line at y 100
        // remains, and nothing appears at y 200.
        stroke(editor.drawingView, 200);
        assertEquals(Color.RED, pixel(editor.drawingView, 100, 100));
        assertEquals(0, pixel(editor.drawingView, 100, 200));

        editor.findViewById(R.id.paintButton).performClick();
        stroke(editor.drawingView, 200);
        // closeEditDialog1 hides the paint layer and clears what was drawn.
        editor.findViewById(R.id.closeEditDialog1).performClick();
        assertEquals(View.GONE, editor.drawingView.getVisibility());
        assertEquals(0, pixel(editor.drawingView, 100, 100));
    }

    @Test
    public void rules_photoToolsNeedAPhoto() throws Exception {
        MainActivity editor = TestSupport.editor();
        int[] tools = {R.id.efButton, R.id.frameButton, R.id.brightness_filter, R.id.saturation_filter,
                R.id.paintButton, R.id.detectButton, R.id.action_bg_opacity};
        for (int tool : tools) {
            editor.findViewById(tool).performClick();
            TestSupport.idleFor(500);
        }
        // Each tool shows exactly one toast and opens nothing.
        assertEquals(tools.length, ShadowToast.shownToastCount());
        assertEquals("برای شروع یک عکس را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // No sheet was ever made, so dialog is still null.
        assertNull(editor.dialog);
        assertEquals(View.GONE, editor.findViewById(R.id.paintLayout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.detectColor).getVisibility());
    }

    @Test
    public void rules_colourBackgroundRefusesPhotoTools() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        // OK turns the background into a colour even over a photo; photo tools then refuse as if
        // there were none.
        openColours(editor).findViewById(R.id.fontColorOkButton).performClick();
        TestSupport.idleFor(500);
        int[] tools = {R.id.efButton, R.id.frameButton, R.id.brightness_filter, R.id.saturation_filter, R.id.paintButton};
        for (int tool : tools) {
            editor.findViewById(tool).performClick();
            TestSupport.idleFor(500);
        }
        assertEquals(tools.length, ShadowToast.shownToastCount());
        assertEquals("برای شروع یک عکس را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // The colour sheet made a dialog, but it stays closed.
        assertFalse(editor.dialog.isShowing());
        assertEquals(View.GONE, editor.findViewById(R.id.paintLayout).getVisibility());

        // A photo again makes them work.
        Bitmap old = editor.bitmapImageFinal;
        TestSupport.pickPhoto(editor, TestSupport.photo("sky", PHOTO, 400, 300));
        // A new photo gives a new bitmap; the wait compares by identity.
        TestSupport.waitUntil(() -> editor.bitmapImageFinal != old);
        assertNotNull(openEffects(editor));
    }

    @Test
    public void rules_frameStaysUnfilteredUnderAnEffect() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("sea", PHOTO, 400, 300));
        TestSupport.waitUntil(() -> editor.filteredBitmap56 != null);
        editor.findViewById(R.id.frameButton).performClick();
        TestSupport.idleFor(500);
        editor.findViewById(R.id.image1).performClick();
        TestSupport.waitUntil(() -> shown(editor) != editor.bitmapImageFinal);
        close(editor, R.id.done);
        // Child 1 is the first effect after the plain one.
        RoundedImageView effect = (RoundedImageView) ((ViewGroup) openEffects(editor).getChildAt(0)).getChildAt(1);
        int preview = ((BitmapDrawable) effect.getDrawable()).getBitmap().getPixel(0, 0);
        Object before = editor.mImageView.getDrawable();
        effect.performClick();
        TestSupport.waitUntil(() -> editor.mImageView.getDrawable() != before);

        // As when the frame is chosen after the effect, and as in the saved image: the effect
        // colours the photo, the frame lies over it in its own colour.
        Bitmap framed = shown(editor);
        assertNear(asset(editor, "frame/frame_00003.png").getPixel(0, 0), framed.getPixel(0, 0));
        assertNear(preview, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
    }

    /** Presses a sheet's button that closes it and lets the sheet slide away. */
    private static void close(MainActivity editor, int button) {
        editor.findViewById(button).performClick();
        TestSupport.idleFor(500);
    }

    /** Opens the colour background dialog from the background sheet and lays it out. */
    private static Dialog openColours(MainActivity editor) {
        editor.findViewById(R.id.bgButton).performClick();
        TestSupport.idleFor(500);
        editor.findViewById(R.id.selectColorButton).performClick();
        TestSupport.idleFor(500);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the effect sheet; returns the row holding the effect buttons. */
    private static ViewGroup openEffects(MainActivity editor) {
        editor.findViewById(R.id.efButton).performClick();
        TestSupport.idleFor(500);
        return (ViewGroup) editor.findViewById(R.id.ef_option);
    }

    /** Whether the effect button wears the highlight border. */
    private static boolean marked(View effect) {
        // The highlight border is read one pixel below the button's top edge, in the middle.
        return pixel(effect, effect.getWidth() / 2, 1) == 0xffb953f7;
    }

    /** Moves a slider as a finger does: the app's touch listener reads the progress it stands on. */
    private static void slide(SeekBar bar, int progress) {
        // Sets the value first, then touches where that value lies on the track. For min -100, max
        // 100 and progress -100, x is paddingLeft, the left end. For 0..255 and 100 on a 300-pixel
        // track, x = paddingLeft + 117.6.
        bar.setProgress(progress);
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + (progress - bar.getMin()) * width / (bar.getMax() - bar.getMin());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        // The touch must not move the value away from the one set.
        assertEquals(progress, bar.getProgress());
    }

    /** Draws a horizontal stroke across the paint layer from x = 50 to 150. */
    private static void stroke(View pad, int y) {
        // The checks at x = 100 lie on this line.
        touch(pad, MotionEvent.ACTION_DOWN, 50, y);
        touch(pad, MotionEvent.ACTION_MOVE, 150, y);
        touch(pad, MotionEvent.ACTION_UP, 150, y);
    }

    /** Touches the colour dialog's picker field at a point given as fractions of its size. */
    private static int pickColour(Dialog picker, float x, float y) {
        View field = picker.findViewById(R.id.colorpickerview__color_picker_view);
        touch(field, MotionEvent.ACTION_DOWN, field.getWidth() * x, field.getHeight() * y);
        return ((ColorPickerView) field).getColor();
    }

    /** A pixel of what the view draws. */
    private static int pixel(View view, int x, int y) {
        // A fresh bitmap starts fully transparent, so pixels the view leaves alone read 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** The colour the photo view draws in its middle, colour filter included. */
    private static int rendered(MainActivity editor) {
        return pixel(editor.mImageView, editor.mImageView.getWidth() / 2, editor.mImageView.getHeight() / 2);
    }

    /** Colours equal but for rounding (scaling, colour filters, the framed picture's 16-bit pixels). */
    private static void assertNear(int expected, int actual) {
        // Checks each byte (blue, green, red, alpha) to within 8. For example, 0xff5386e9 passes
        // for 0xff5184ea.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 8);
        }
    }

    private static int background(MainActivity editor) {
        // Fails with a cast error unless the background is a plain colour.
        return ((ColorDrawable) editor.mImageView.getBackground()).getColor();
    }

    private static Bitmap asset(MainActivity editor, String name) throws IOException {
        try (InputStream in = editor.getAssets().open(name)) {
            // decodeStream gives null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Opens the downloaded background packs from the background sheet. The gallery checks its
     * folder on a worker thread, which leaves every change of the dialog's views to the main thread
     * (touching them from the worker throws once the dialog is laid out).
     */
    private static Dialog openPacks(MainActivity editor) throws InterruptedException {
        editor.findViewById(R.id.bgButton).performClick();
        TestSupport.idleFor(500);
        editor.findViewById(R.id.selectBackgroundButton).performClick();
        Dialog gallery = ShadowDialog.getLatestDialog();
        // A real sleep, with the main looper not run, so the checks below see that the worker
        // itself changed no view.
        Thread.sleep(200);
        assertNull(((GridView) gallery.findViewById(R.id.gridview)).getAdapter());
        assertEquals(View.GONE, gallery.findViewById(R.id.enter).getVisibility());
        return gallery;
    }

    private static void copy(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath());
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path. Children go first, since
        // File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The picture the editor's photo view shows. */
    private static Bitmap shown(MainActivity editor) {
        return ((BitmapDrawable) editor.mImageView.getDrawable()).getBitmap();
    }
}
