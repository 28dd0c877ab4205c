package ir.renritor.typegp;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 16-29: the text tools (JOBS.md). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextToolsTest {

    private static final String WRITE_TEXT = "یک متن بنویسید";
    private static final String CHOOSE_PHOTO = "برای شروع یک عکس را انتخاب کنید";
    /**
     * Too long for one line on the canvas, so its sticker must wrap to fit.
     */
    private static final String LONG_TEXT = "این یک متن بلند است که در یک خط روی عکس جا نمی شود و باید بشکند";

    @Test
    @Config(qualifiers = "xhdpi")
    public void job16_addText() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView typed = TestSupport.addText(editor, "سلام");
        // Typed text is stored with two spaces on each side.
        assertEquals("  سلام  ", typed.getText());
        StickerTextView empty = TestSupport.addText(editor, "");
        // An empty input falls back to the default text instead of making an empty sticker.
        assertEquals("پیام", empty.getText());
        // Each save adds a new sticker and leaves earlier ones in place.
        assertNotSame(typed, empty);
        assertTrue(typed.getParent() == MainActivity.canvas && empty.getParent() == MainActivity.canvas);
        // A new text grows from 10 sp by 30 px, and its frame stays inside the canvas.
        assertEquals(10 * editor.getResources().getDisplayMetrics().scaledDensity + 30, typed.getTextSize(), 0.5f);
        assertFitsCanvas(TestSupport.addText(editor, LONG_TEXT));
    }

    @Test
    public void job17_editText() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "اول");
        open(editor, R.id.editTxtButton);
        EditText input = (EditText) editor.findViewById(R.id.inputText);
        // The edit sheet opens with the stored text, padding included.
        assertEquals("  اول  ", input.getText().toString());
        input.setText("دوم");
        editor.findViewById(R.id.saveEditTextLast).performClick();
        TestSupport.idleFor(500);
        // The edited text is saved without padding.
        assertEquals("دوم", sticker.getText());
    }

    @Test
    public void job18_messageTemplates() throws Exception {
        MainActivity editor = editorWithPhoto();
        open(editor, R.id.msgButton);
        ListView list = (ListView) editor.findViewById(R.id.font_list);
        int[] cards = {R.id.asheghaneMsg, R.id.sadMsg, R.id.sherMsg, R.id.fazMsg};
        int[] arrays = {R.array.asheghaneMsg, R.array.sadMsg, R.array.sherMsg, R.array.fazMsg};
        // Each category card shows the list with its own string array, and Back hides the list
        // again.
        for (int i = 0; i < cards.length; i++) {
            editor.findViewById(cards[i]).performClick();
            assertEquals(View.VISIBLE, list.getVisibility());
            String[] messages = editor.getResources().getStringArray(arrays[i]);
            assertEquals(messages[1], list.getAdapter().getItem(1));
            editor.findViewById(R.id.back).performClick();
            assertEquals(View.GONE, list.getVisibility());
        }
        editor.findViewById(R.id.sherMsg).performClick();
        // Picks the third message of the poetry array.
        list.performItemClick(null, 2, 2);
        TestSupport.idleFor(500);
        StickerTextView sticker = sticker();
        String message = editor.getResources().getStringArray(R.array.sherMsg)[2];
        assertEquals("  " + message + "  ", sticker.getText());
        // A message sticker gets the first Persian font at 20 sp, and choosing one closes the
        // sheet.
        assertEquals("fontper/a1.ttf", sticker.getFontName());
        assertEquals(20 * editor.getResources().getDisplayMetrics().scaledDensity, sticker.getTextSize(), 0.01);
        assertNull(editor.findViewById(R.id.font_list));
    }

    @Test
    public void job19_fonts() throws Exception {
        // Out of touch mode a list shows its selected row; with four fonts the sheet cannot scroll to it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, LONG_TEXT);
        open(editor, R.id.fontButton);
        ((ListView) editor.findViewById(R.id.font_list)).performItemClick(null, 2, 2);
        // Rows are zero-based: row 2 is a3.ttf.
        assertEquals("fontper/a3.ttf", sticker.getFontName());
        // Changing the font must keep the wrapped text inside the canvas.
        assertFitsCanvas(sticker);
        closeSheet(editor);
        assertNull(editor.findViewById(R.id.font_list));
        open(editor, R.id.fontEngButton);
        ((ListView) editor.findViewById(R.id.font_list)).performItemClick(null, 1, 1);
        assertEquals("fonteng/e2.ttf", sticker.getFontName());
        closeSheet(editor);

        open(editor, R.id.fontButton);
        // Each font sheet reopens with the font last chosen in its own list selected.
        assertEquals(2, ((ListView) editor.findViewById(R.id.font_list)).getSelectedItemPosition());
        closeSheet(editor);
        open(editor, R.id.fontEngButton);
        assertEquals(1, ((ListView) editor.findViewById(R.id.font_list)).getSelectedItemPosition());
    }

    @Test
    public void job20_textColour() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "رنگ");
        open(editor, R.id.colorButton);
        ColorPickerView picker = (ColorPickerView) editor.findViewById(R.id.colorpickerview__color_picker_view);
        // Touching at one third of the width must land on a colour other than white.
        touch(picker, picker.getWidth() / 3f, picker.getHeight() / 2f);
        int picked = picker.getColor();
        assertNotEquals(Color.WHITE, picked);
        // The sticker follows the picker live, before OK is pressed.
        assertEquals(picked, sticker.getTextColor());
        press(editor, R.id.fontColorOkButton);
        assertNull(editor.findViewById(R.id.fontColorOkButton));
        // OK stores the colour under "color_3" in the default preferences.
        assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(editor).getInt("color_3", 0));

        open(editor, R.id.colorButton);
        picker = (ColorPickerView) editor.findViewById(R.id.colorpickerview__color_picker_view);
        // Reopening starts the picker at the saved colour.
        assertEquals(picked, picker.getColor());
        touch(picker, picker.getWidth() * 2 / 3f, picker.getHeight() / 4f);
        assertNotEquals(picked, sticker.getTextColor());
        press(editor, R.id.fontColorCancelButton);
        // Cancel restores the colour the sticker had when the sheet opened.
        assertEquals(picked, sticker.getTextColor());
    }

    @Test
    public void job21_shadow() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "سایه");
        open(editor, R.id.shadowButton);
        slide(editor, R.id.seekBarOut, 10);
        press(editor, R.id.shadowOutColor);
        tapSwatch(Color.RED);
        TextView text = (TextView) sticker.getMainView();
        // The one slider value sets both the shadow radius and its x offset.
        assertEquals(10, text.getShadowRadius(), 0);
        assertEquals(10, text.getShadowDx(), 0);
        assertEquals(Color.RED, text.getShadowColor());
    }

    @Test
    public void job22_opacity() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "شفاف");
        open(editor, R.id.opacityButton);
        slide(editor, R.id.seekBarAlpha, 40);
        // Progress 40 of the slider maps to alpha 0.4, on the view and in the sticker's stored
        // value.
        assertEquals(0.4f, sticker.getMainView().getAlpha(), 0.001);
        assertEquals(0.4f, sticker.getAlphaProject(), 0.001);
        closeSheet(editor);
        open(editor, R.id.opacityButton);
        // The sheet reopens showing the sticker's stored opacity, on the bar and the counter.
        assertEquals(40, ((SeekBar) editor.findViewById(R.id.seekBarAlpha)).getProgress());
        assertEquals("40", ((TextView) editor.findViewById(R.id.counter)).getText().toString());
    }

    @Test
    public void job23_stroke() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "دور");
        open(editor, R.id.storkeButton);
        slide(editor, R.id.seekBar1, 8);
        assertEquals("8", ((TextView) editor.findViewById(R.id.counter1)).getText().toString());
        press(editor, R.id.shadowColor1);
        tapSwatch(Color.BLUE);
        assertEquals(8, sticker.getValueStroke());
        assertEquals(Color.BLUE, sticker.getColorStroke());
        // Only an exact blue pixel counts; the stroke must give at least one.
        assertTrue(draws(sticker.getMainView(), Color.BLUE));
    }

    @Test
    public void job24_rotation() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "چرخش");
        open(editor, R.id.rotatetButton);
        slide(editor, R.id.seekBar1, 45);
        slide(editor, R.id.seekBar2, 30);
        slide(editor, R.id.seekBar3, 60);
        // The three bars set the z, x and y rotation in that order.
        assertEquals(45, sticker.getRotation(), 0);
        assertEquals(30, sticker.getRotationX(), 0);
        assertEquals(60, sticker.getRotationY(), 0);
    }

    @Test
    public void job25_size() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "اندازه");
        float density = editor.getResources().getDisplayMetrics().scaledDensity;
        open(editor, R.id.sizeButton);
        // The bar opens at the text size in sp, rounded: for example 50 px at scaledDensity 2
        // shows 25.
        assertEquals(Math.round(sticker.getTextSize() / density), ((SeekBar) editor.findViewById(R.id.seekBar1)).getProgress());
        slide(editor, R.id.seekBar1, 60);
        assertEquals(60 * density, sticker.getTextSize(), 0.01);
    }

    @Test
    public void job26_positionArrows() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "جا");
        float x = sticker.getX();
        float y = sticker.getY();
        open(editor, R.id.positionButton);
        editor.findViewById(R.id.right).performClick();
        editor.findViewById(R.id.right).performClick();
        editor.findViewById(R.id.down).performClick();
        // Text arrows use the same 5 px step as the logo arrows, with no tolerance.
        assertEquals(x + 10, sticker.getX(), 0);
        assertEquals(y + 5, sticker.getY(), 0);
        editor.findViewById(R.id.left).performClick();
        editor.findViewById(R.id.top).performClick();
        assertEquals(x + 5, sticker.getX(), 0);
        assertEquals(y, sticker.getY(), 0);
    }

    @Test
    public void job27_gradient() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "طیف");
        open(editor, R.id.imageFontButton);
        press(editor, R.id.fColor);
        tapSwatch(Color.RED);
        press(editor, R.id.sColor);
        tapSwatch(Color.BLUE);
        slide(editor, R.id.seekBar3, 120);
        assertEquals(120, sticker.getValueGradient3());
        assertEquals(Color.RED, sticker.getColorGradient1());
        assertEquals(Color.BLUE, sticker.getColorGradient2());
        // Two colours and the third bar give the text paint a LinearGradient shader.
        assertTrue(sticker.getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void job28_texture() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "بافت");
        open(editor, R.id.copyTxtButton);
        editor.findViewById(R.id.image2).performClick();
        // The second texture uses the asset "text/10n.jpg" and a BitmapShader.
        assertEquals("text/10n.jpg", sticker.getimageOverlay());
        assertTrue(sticker.getPaint().getShader() instanceof BitmapShader);
        press(editor, R.id.closeEditDialog);
        // Closing the texture sheet with this button clears the shader and removes the sheet.
        assertNull(sticker.getPaint().getShader());
        assertNull(editor.findViewById(R.id.image2));
    }

    @Test
    public void job29_alignment() throws Exception {
        MainActivity editor = editorWithPhoto();
        StickerTextView sticker = TestSupport.addText(editor, "چپ");
        TextView text = (TextView) sticker.getMainView();
        open(editor, R.id.justButton);
        editor.findViewById(R.id.leftAlignButton).performClick();
        // Masked because the gravity also holds vertical bits.
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.rightAlignButton).performClick();
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.centerAlignButton).performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /** Every text tool needs a text sticker; adding a text or a message needs a photo. */
    @Test
    public void textToolsRefuseWithoutTextOrPhoto() throws Exception {
        // A fresh editor has neither a photo nor a text sticker.
        MainActivity editor = TestSupport.editor();
        for (int button : new int[]{R.id.editButton, R.id.msgButton}) {
            open(editor, button);
            assertEquals(CHOOSE_PHOTO, ShadowToast.getTextOfLatestToast());
        }
        int[] tools = {R.id.editTxtButton, R.id.fontButton, R.id.fontEngButton, R.id.colorButton, R.id.shadowButton,
                R.id.opacityButton, R.id.storkeButton, R.id.rotatetButton, R.id.sizeButton, R.id.positionButton,
                R.id.imageFontButton, R.id.copyTxtButton};
        for (int button : tools) {
            // Reset so a toast from the previous button cannot satisfy the check.
            ShadowToast.reset();
            open(editor, button);
            assertEquals(WRITE_TEXT, ShadowToast.getTextOfLatestToast());
        }
        // No refused tool may leave a sheet attached: content holds only the editor's own layout.
        assertEquals(1, ((ViewGroup) editor.findViewById(android.R.id.content)).getChildCount());
    }

    /** After a layout pass, the sticker's frame is no wider than the canvas (its text wraps). */
    private static void assertFitsCanvas(StickerTextView sticker) {
        // Waits for a layout pass so the width is the wrapped one.
        TestSupport.idleFor(500);
        assertTrue(sticker.getWidth() > 0 && sticker.getWidth() <= MainActivity.canvas.getWidth());
    }

    private static MainActivity editorWithPhoto() throws Exception {
        MainActivity editor = TestSupport.editor();
        // A 160×120 dark grey background.
        TestSupport.pickPhoto(editor, TestSupport.photo("text-bg", Color.DKGRAY, 160, 120));
        return editor;
    }

    private static StickerTextView sticker() {
        return (StickerTextView) MainActivity.canvas.findViewById(MainActivity.tv_sticker_id);
    }

    private static void open(MainActivity editor, int button) {
        editor.findViewById(button).performClick();
        TestSupport.idleFor(500);
    }

    /** Closes the open sheet as a tap on the dimmed screen above it does. */
    private static void closeSheet(MainActivity editor) {
        // (5, 5) of the content view is above any sheet, on the dimmed area.
        touch(editor.findViewById(android.R.id.content), 5, 5);
        TestSupport.idleFor(1000);
    }

    /** Clicks a view and lets the sheet or dialog it closes or opens settle. */
    private static void press(MainActivity editor, int id) {
        editor.findViewById(id).performClick();
        TestSupport.idleFor(1000);
    }

    /**
     * Moves a slider of the open sheet: the app reads the bar's value in its touch listener, so the
     * bar is set and then handed a touch; a cancelled touch runs the listener and leaves the bar as set.
     */
    private static void slide(MainActivity editor, int id, int value) {
        SeekBar bar = (SeekBar) editor.findViewById(id);
        bar.setProgress(value);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    private static void touch(View view, float x, float y) {
        // Zero down and event times are enough for a plain click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the swatch of the given colour in the colour picker dialog last shown. */
    private static void tapSwatch(int color) {
        Dialog picker = ShadowDialog.getLatestDialog();
        findSwatch(picker.getWindow().getDecorView(), color).performClick();
        TestSupport.idleFor(500);
        // Tapping a swatch must also close the picker dialog.
        assertTrue(!picker.isShowing());
    }

    /** Whether the view, drawn, has a pixel of exactly this colour. */
    private static boolean draws(View view, int color) {
        // The view must be laid out; a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View findSwatch(View view, int color) {
        // A swatch is a clickable view whose background is a ColorDrawable of exactly this colour.
        // The depth-first search returns the first match, or null if none.
        if (view.hasOnClickListeners() && view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSwatch(((ViewGroup) view).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
