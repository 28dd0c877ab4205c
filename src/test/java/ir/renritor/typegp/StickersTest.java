package ir.renritor.typegp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static ir.renritor.typegp.TestSupport.touch;
import static ir.renritor.typegp.TestSupport.addLogo;
import static ir.renritor.typegp.TestSupport.idleFor;
import static ir.renritor.typegp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30-32: logos, the sticker sheet and stickers on the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {

    // 30. Logo from the gallery, Instagram / Telegram images as image stickers, logo position arrows.
    @Test
    public void job30_logoFromGalleryAndSocialImages_movedByArrows() throws Exception {
        MainActivity editor = TestSupport.editor();
        editor.findViewById(R.id.logoButton).performClick();
        idleFor(500);
        editor.findViewById(R.id.lgButton).performClick();
        TestSupport.answerPicker(editor, TestSupport.photo("logo", Color.RED, 40, 40));
        // The test relies on iv_sticker_id naming the image sticker added last.
        StickerImageView logo = (StickerImageView) MainActivity.canvas.findViewById(MainActivity.iv_sticker_id);
        // (20, 20) is the centre of the 40×40 picture.
        assertEquals(Color.RED, logo.getImageBitmap().getPixel(20, 20));
        // The stored path is not the picked file's own path; it must contain "EasyImage".
        assertTrue(logo.getImageUrl().contains("EasyImage"));

        StickerImageView insta = addLogo(editor, R.id.igButton);
        StickerImageView telegram = addLogo(editor, R.id.tgButton);
        // A fresh editor starts with an empty canvas, so three children are the gallery logo and
        // the two social images.
        assertEquals(3, MainActivity.canvas.getChildCount());
        assertSamePicture(R.drawable.instagram, insta);
        assertSamePicture(R.drawable.telegram, telegram);

        // The arrows move the last logo by 5 px a press.
        editor.findViewById(R.id.positionLogoButton).performClick();
        idleFor(500);
        // Telegram was added last, so the arrows act on it and Instagram must not move.
        float x = telegram.getX();
        float y = telegram.getY();
        editor.findViewById(R.id.right).performClick();
        editor.findViewById(R.id.right).performClick();
        editor.findViewById(R.id.down).performClick();
        // Two presses right give 2 × 5 = 10 px; one press down gives 5 px.
        assertEquals(x + 10, telegram.getX(), 0.01);
        assertEquals(y + 5, telegram.getY(), 0.01);
        editor.findViewById(R.id.left).performClick();
        editor.findViewById(R.id.top).performClick();
        // One left and one up undo one right and the down, leaving (x + 5, y).
        assertEquals(x + 5, telegram.getX(), 0.01);
        assertEquals(y, telegram.getY(), 0.01);
        assertEquals(x, insta.getX(), 0.01);
    }

    // 31. Sticker sheet: none installed -> "enter" opens the online packs; an installed pack -> a sticker on the canvas.
    @Test
    public void job31_stickerSheet_categoryToStickerOnCanvas_enterWhenNone() throws Exception {
        MainActivity editor = TestSupport.editor();
        editor.findViewById(R.id.sticker).performClick();
        idleFor(600);
        // With no sticker packs on external storage, the sheet shows the "fail" view.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fail).getVisibility());
        editor.findViewById(R.id.enter).performClick();
        assertEquals(StickerOnline.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        idleFor(1000);

        // One category, "cats": an icon file next to a folder of the same name holding one
        // sticker.
        File packs = new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.sticker");
        png(new File(packs, "cats.png"), Color.BLUE);
        png(new File(packs, "cats/cat1.png"), Color.GREEN);
        editor.findViewById(R.id.sticker).performClick();
        idleFor(600);
        final GridView categories = (GridView) editor.findViewById(R.id.gridview);
        // The categories load off the main thread, so the test polls instead of idling for a fixed
        // time.
        waitUntil(() -> categories.getAdapter().getCount() == 1);
        // The item click passes no view, so the app's listener may use only the position.
        categories.performItemClick(null, 0, 0);
        final GridView stickers = (GridView) editor.findViewById(R.id.gridviewfinal);
        waitUntil(() -> stickers.getAdapter() != null && stickers.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        stickers.performItemClick(null, 0, 0);
        idleFor(500);

        assertEquals(1, MainActivity.canvas.getChildCount());
        StickerImageView sticker = (StickerImageView) MainActivity.canvas.getChildAt(0);
        // The sticker keeps the absolute path of the chosen sticker file.
        assertEquals(new File(packs, "cats/cat1.png").getAbsolutePath(), sticker.getImageUrl());
        assertEquals(Color.GREEN, sticker.getImageBitmap().getPixel(5, 5));
    }

    // 32. Stickers on the canvas: select, drag, scale and rotate, flip, deselect by the photo, delete.
    @Test
    public void job32_stickersOnCanvas_selectDragScaleRotateFlipDeselectDelete() throws Exception {
        MainActivity editor = TestSupport.editor();
        StickerImageView logo = addLogo(editor, R.id.igButton);
        StickerTextView text = TestSupport.addText(editor, "سلام");
        idleFor(100);

        // Selecting one sticker shows its border and hides every other sticker's border.
        tap(text);
        assertEquals(View.VISIBLE, text.getImageViewBorder().getVisibility());
        assertEquals(View.GONE, logo.getImageViewBorder().getVisibility());
        tap(logo);
        // The static itemClick flag is set while a sticker is selected; a touch on the photo
        // clears it.
        assertTrue(StickerView.itemClick);
        assertEquals(View.GONE, text.getImageViewBorder().getVisibility());
        assertEquals(View.VISIBLE, logo.getImageViewBorder().getVisibility());
        // Selecting a sticker also makes iv_sticker_id point at it, and that sticker is what the
        // tools act on.
        assertEquals(logo.getId(), MainActivity.iv_sticker_id);

        // Drag by (30, 20).
        float x = logo.getX();
        float y = logo.getY();
        float cx = logo.getWidth() / 2f;
        float cy = logo.getHeight() / 2f;
        // Touch coordinates are in the sticker's own frame, so a move of (30, 20) must shift
        // getX/getY by the same amount.
        touch(logo, MotionEvent.ACTION_DOWN, cx, cy);
        touch(logo, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(logo, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        assertEquals(x + 30, logo.getX(), 0.5);
        assertEquals(y + 20, logo.getY(), 0.5);

        // The handle dragged from (d, d) to (-2d, 2d) from the centre: twice the size, a quarter turn.
        int[] at = new int[2];
        // The handle is driven in screen coordinates here. The centre is the canvas's screen
        // position plus the sticker's offset and half its size.
        MainActivity.canvas.getLocationOnScreen(at);
        float centreX = at[0] + logo.getX() + logo.getWidth() / 2f;
        float centreY = at[1] + logo.getY() + logo.getHeight() / 2f;
        int size = logo.getWidth();
        View handle = logo.getImageViewScale();
        touch(handle, MotionEvent.ACTION_DOWN, centreX + 50, centreY + 50);
        // The vector (50, 50) is 70.7 px long at 45°; (-100, 100) is 141.4 px at 135°. That gives
        // a ratio of 2 and a 90° turn.
        touch(handle, MotionEvent.ACTION_MOVE, centreX - 100, centreY + 100);
        idleFor(100);
        // A 2 px tolerance allows for rounding in the layout width.
        assertEquals(2 * size, logo.getLayoutParams().width, 2);
        assertEquals(90, logo.getRotation(), 0.5);

        logo.getImageViewFlip().performClick();
        // Flip mirrors the inner view with scaleX -1, not the sticker's frame.
        assertEquals(-1, logo.getMainView().getScaleX(), 0);

        // A touch on the photo deselects every sticker.
        touch(editor.mImageView, MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse(StickerView.itemClick);
        assertEquals(View.GONE, logo.getImageViewBorder().getVisibility());

        logo.getImageViewDelete().performClick();
        assertNull(logo.getParent());
        // Delete detaches the logo from the canvas and leaves the text.
        assertEquals(1, MainActivity.canvas.getChildCount());
    }

    // Rules of 30/32: the tools act on the tapped sticker; a deleted text leaves the text tools asking for one.
    @Test
    public void selection_decidesWhatToolsActOn_deletedTextIsGone() throws Exception {
        MainActivity editor = TestSupport.editor();
        StickerImageView first = addLogo(editor, R.id.igButton);
        StickerImageView second = addLogo(editor, R.id.tgButton);
        StickerTextView text = TestSupport.addText(editor, "x");
        // Tapping the first logo makes it the tool target, even though the second was added later.
        tap(first);
        editor.findViewById(R.id.positionLogoButton).performClick();
        idleFor(500);
        float x1 = first.getX();
        float x2 = second.getX();
        editor.findViewById(R.id.right).performClick();
        assertEquals(x1 + 5, first.getX(), 0.01);
        assertEquals(x2, second.getX(), 0.01);

        tap(text);
        // Once the selected text is deleted, the color tool finds no text and answers with a
        // toast.
        text.getImageViewDelete().performClick();
        editor.findViewById(R.id.colorButton).performClick();
        assertEquals("یک متن بنویسید", ShadowToast.getTextOfLatestToast());
    }

    /** Adds the Instagram or Telegram picture through the logo sheet; returns the new sticker. */

    private static void assertSamePicture(int drawable, StickerImageView sticker) {
        // Only the width and the centre pixel are compared, not every pixel.
        Bitmap expected = BitmapFactory.decodeResource(sticker.getResources(), drawable);
        Bitmap shown = sticker.getImageBitmap();
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** A tap on the middle of a sticker, as the finger would give it. */
    private static void tap(View sticker) {
        // A down and an up at the centre, both in the sticker's own coordinates.
        touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        touch(sticker, MotionEvent.ACTION_UP, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
    }


    /**
     * Writes a 20×20 solid PNG. The parent folders are made first, so a pack tree can be built
     * from nothing.
     */
    private static void png(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
