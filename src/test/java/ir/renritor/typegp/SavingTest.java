package ir.renritor.typegp;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static ir.renritor.typegp.TestSupport.addLogo;
import static ir.renritor.typegp.TestSupport.idleFor;
import static ir.renritor.typegp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33-35: saving the picture, saving a project and loading it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavingTest {

    /**
     * Matched exactly against the toString of the items in the save popup.
     */
    private static final String SAVE_IMAGE = "ذخیره تصویر";
    private static final String SAVE_PROJECT = "ذخیره پروژه";

    // 33. Save image: a PNG of photo and stickers, the preview screen, share, delete, back.
    @Test
    public void job33_saveImage_previewShareDeleteBack() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("bg", Color.RED, 300, 300));
        addLogo(editor, R.id.igButton);
        Intent preview = saveImage(editor);

        // The "quote" extra carries the path of the saved PNG.
        File png = new File(preview.getStringExtra("quote"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Aks Neveshte Saaz"), png.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(png.getAbsolutePath());
        // Saved at the photo's own width, 300, not at the size of the view.
        assertEquals(300, saved.getWidth());
        // A corner pixel stays background; the centre is covered by the logo.
        assertEquals(Color.RED, saved.getPixel(2, 2));
        assertNotEquals(Color.RED, saved.getPixel(150, 150)); // the logo in the middle

        QuoteDisplayActivity quote = Robolectric.buildActivity(QuoteDisplayActivity.class, preview).setup().get();
        waitUntil(() -> quote.placeImage.getDrawable() != null);
        assertEquals(View.GONE, quote.findViewById(R.id.progressBar1).getVisibility());

        quote.findViewById(R.id.action_share).performClick();
        idleFor(100); // ButterKnife takes the next click only after the looper ran
        Intent chooser = shadowOf(quote).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The file is shared through the FileProvider authority as a content URI, not as a file
        // path.
        assertEquals("ir.renritor.typegp.fileprovider", shared.getAuthority());

        quote.findViewById(R.id.back).performClick();
        idleFor(100);
        assertTrue(quote.isFinishing());

        // The first preview has finished, so delete is tried on a second one built from the same
        // intent.
        QuoteDisplayActivity again = Robolectric.buildActivity(QuoteDisplayActivity.class, preview).setup().get();
        again.findViewById(R.id.action_delete).performClick();
        idleFor(100);
        assertFalse(png.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // Delete also closes the editor, which is reopened by the MainActivity intent above.
        assertTrue(editor.isFinishing());
    }

    // 34. Save project: image.png, one JSON per text and image sticker, the logos' PNGs.
    @Test
    public void job34_saveProject_imageJsonsAndLogos() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("bg", Color.RED, 200, 100));
        TestSupport.addText(editor, "سلام");
        addGalleryLogo(editor, Color.BLUE);
        addLogo(editor, R.id.tgButton);
        saveProject(editor, "p1");

        // Projects and their logos live in hidden folders named after the project.
        File project = new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.project/p1");
        File logos = new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.p1logo");
        Bitmap image = BitmapFactory.decodeFile(new File(project, "image.png").getPath());
        assertEquals(200, image.getWidth());
        assertEquals(Color.RED, image.getPixel(5, 5));
        // Checked with contains, as the saved text may carry padding around it.
        assertTrue(json(project, "text0.json").getString("Text").contains("سلام"));
        // File numbers run across both kinds in the order added: the text is 0, the logos 1 and 2.
        assertEquals(new File(logos, "logo1.png").getAbsolutePath(), json(project, "sticker1.json").getString("image"));
        assertEquals(new File(logos, "logo2.png").getAbsolutePath(), json(project, "sticker2.json").getString("image"));
        // image.png plus three JSONs; the logo PNGs go to the separate logo folder.
        assertEquals(4, project.list().length);
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(new File(logos, "logo1.png").getPath()).getPixel(5, 5));
        // A built-in logo is saved at the width of its drawable.
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.telegram).getWidth(),
                BitmapFactory.decodeFile(new File(logos, "logo2.png").getPath()).getWidth());
    }

    // 35. Load project: none saved -> toast; every saved text and logo comes back; delete from the list.
    @Test
    public void job35_loadProject_rebuildsStickers_deleteFromList() throws Exception {
        MainActivity editor = TestSupport.editor();
        editor.findViewById(R.id.project).performClick();
        assertEquals("شما پروژه ذخیره شده ای ندارید", ShadowToast.getTextOfLatestToast());

        TestSupport.pickPhoto(editor, TestSupport.photo("bg", Color.RED, 200, 100));
        addGalleryLogo(editor, Color.BLUE);
        // Moving the logo right gives it a position that the load must restore.
        editor.findViewById(R.id.positionLogoButton).performClick();
        idleFor(500);
        editor.findViewById(R.id.right).performClick();
        editor.findViewById(R.id.done).performClick();
        idleFor(500);
        float logoX = MainActivity.canvas.findViewById(MainActivity.iv_sticker_id).getX();
        saveProject(editor, "p2");
        TestSupport.addText(editor, "یک");
        TestSupport.addText(editor, "دو \"2\"");
        saveProject(editor, "p2"); // saved again under the same name, with the texts
        // Changing texts and photo after the save means the load must replace both.
        TestSupport.addText(editor, "سه");
        TestSupport.pickPhoto(editor, TestSupport.photo("other", Color.GREEN, 200, 100));
        // Waits for the green photo to show, so its pick cannot finish after the load.
        waitUntil(() -> shownPixel(editor) == Color.GREEN);

        editor.findViewById(R.id.project).performClick();
        ListView list = editor.listViewProject;
        // Saving twice under one name leaves one row, "p2".
        assertEquals("p2", ((RowItem) list.getAdapter().getItem(0)).getTitle());
        list.performItemClick(null, 0, 0);
        assertFalse(editor.efButton.isEnabled()); // until the effect previews are built
        idleFor(500);
        // Two texts and one logo; the unsaved "سه" is gone.
        assertEquals(3, MainActivity.canvas.getChildCount());
        String texts = "";
        int logos = 0;
        for (int i = 0; i < 3; i++) {
            View sticker = MainActivity.canvas.getChildAt(i);
            if (sticker instanceof StickerTextView) {
                texts += ((StickerTextView) sticker).getText().trim() + " ";
            } else {
                assertEquals(Color.BLUE, ((StickerImageView) sticker).getImageBitmap().getPixel(5, 5));
                // Allows one pixel of rounding.
                assertEquals(logoX, sticker.getX(), 1);
                logos++;
            }
        }
        // The quotes in the second text must survive the JSON round trip.
        assertTrue(texts.contains("یک") && texts.contains("دو \"2\""));
        assertEquals(1, logos);
        waitUntil(() -> shownPixel(editor) == Color.RED);
        waitUntil(() -> editor.efButton.isEnabled());

        editor.findViewById(R.id.project).performClick();
        ListAdapter rows = editor.listViewProject.getAdapter();
        // getView with no recycled row builds a fresh one whose delete button is wired.
        rows.getView(0, null, editor.listViewProject).findViewById(R.id.delete).performClick();
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.project/p2").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.p2logo").exists());
        // Deleting the only project closes the list dialog.
        assertFalse(MainActivity.alert.isShowing());
    }

    // Rules of 33-35: a project needs a photo; saving and loading need the storage permission.
    @Test
    public void saveAndLoad_refusedWithoutPhotoOrStoragePermission() throws Exception {
        MainActivity editor = TestSupport.editor();
        addLogo(editor, R.id.igButton); // the save button shows, but there is no photo
        menu(editor, SAVE_PROJECT);
        assertEquals("امکان ذخیره پروژه در این حالت وجود ندارد", ShadowToast.getTextOfLatestToast());
        // Refusing the save leaves no project folder behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.project").exists());

        // With the write permission denied, the save button asks for it instead of opening its
        // menu.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.action_save).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertNotNull(asked.findViewById(R.id.Yes));
        editor.findViewById(R.id.project).performClick();
        // The project button raises a dialog of its own asking again.
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.Yes));
    }

    // 33/34 in colour mode: the picture and the project image are the chosen colour.
    @Test
    public void colourBackground_savedAsImageAndProject() throws Exception {
        MainActivity editor = TestSupport.editor();
        // Sets the colour the colour dialog opens with, so OK picks green.
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putInt("color_12", Color.GREEN).commit();
        editor.findViewById(R.id.choose_photo).performClick();
        idleFor(500);
        editor.findViewById(R.id.selectColorButton).performClick();
        idleFor(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.fontColorOkButton).performClick();
        addLogo(editor, R.id.igButton);

        Bitmap saved = BitmapFactory.decodeFile(saveImage(editor).getStringExtra("quote"));
        // With no photo, the picture takes the width of the image view.
        assertEquals(editor.mImageView.getWidth(), saved.getWidth());
        assertEquals(Color.GREEN, saved.getPixel(2, 2));
        saveProject(editor, "green");
        File image = new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.project/green/image.png");
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(image.getPath()).getPixel(2, 2));
    }

    @Test
    public void projectImage_keepsBackgroundOpacityWithPaintLayerShown() throws Exception {
        MainActivity editor = TestSupport.editor();
        TestSupport.pickPhoto(editor, TestSupport.photo("white", Color.WHITE, 200, 100));
        editor.findViewById(R.id.action_bg_opacity).performClick();
        idleFor(500);
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekBarBackground);
        bar.setProgress(0);
        // Ends the touch on the bar, as a finished drag would.
        TestSupport.touch(bar, MotionEvent.ACTION_CANCEL, 0, 0);
        editor.findViewById(R.id.done).performClick();
        idleFor(500);
        editor.findViewById(R.id.paintButton).performClick();
        editor.findViewById(R.id.done1).performClick();
        assertEquals(View.VISIBLE, editor.drawingView.getVisibility());

        saveProject(editor, "faded");
        File image = new File(Environment.getExternalStorageDirectory(), ".TypeGraphi/.project/faded/image.png");
        // The faded background must reach the project image even while the paint layer is shown.
        assertNotEquals(Color.WHITE, BitmapFactory.decodeFile(image.getPath()).getPixel(100, 50));
    }

    /** Adds a solid-colour logo picked from the gallery through the logo sheet. */
    private static void addGalleryLogo(MainActivity editor, int color) throws Exception {
        editor.findViewById(R.id.logoButton).performClick();
        idleFor(500);
        editor.findViewById(R.id.lgButton).performClick();
        TestSupport.answerPicker(editor, TestSupport.photo("logo", color, 40, 40));
    }

    /** Presses the save button and the item of its popup menu with the given title. */
    private static void menu(MainActivity editor, String title) {
        editor.findViewById(R.id.action_save).performClick();
        idleFor(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is searched for the first ListView holding the menu items.
        ListView items = listIn(popup.getContentView());
        // Every item with the title is clicked; an unknown title clicks nothing and fails only
        // later.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, 0);
            }
        }
        idleFor(100);
    }

    /**
     * Depth-first; returns the first ListView found, or null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** "Save image" from the menu; returns the intent that opens the preview. */
    private static Intent saveImage(MainActivity editor) throws Exception {
        menu(editor, SAVE_IMAGE);
        // The save finishes off the main thread; peeking leaves the intent in place for the next
        // line to take.
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(QuoteDisplayActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    /** "Save project" from the menu, with the name typed into its dialog; waits for "saved". */
    private static void saveProject(MainActivity editor, String name) throws Exception {
        // Clears earlier toasts so a "saved" toast from a previous save cannot end the wait.
        ShadowToast.reset();
        menu(editor, SAVE_PROJECT);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name goes into the first EditText found in the dialog.
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "ذخیره شد !".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int shownPixel(MainActivity editor) {
        Drawable shown = editor.mImageView.getDrawable();
        // Returns 0, transparent, before a bitmap shows, which matches neither colour the callers
        // wait for.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(5, 5) : 0;
    }

    private static JSONObject json(File folder, String name) throws Exception {
        // Read as UTF-8 so the Persian text compares equal.
        return new JSONObject(new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8));
    }
}
