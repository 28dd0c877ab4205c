package ir.renritor.typegp;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import butterknife.BindView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;

import hu.don.easylut.EasyLUT;
import hu.don.easylut.filter.Filter;

import ir.renritor.typegp.image.util.RoundedImageView;
import ir.renritor.typegp.util.ScaleImageView;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * Id of the sticker the text dialog edits. It is looked up inside canvas, so both must be set
     * before the text_t dialog opens.
     */
    public static int tv_sticker_id;
    public static FrameLayout canvas;
    /**
     * Horizontal scroll offset restored when the effect list reopens. Each effect click sets it to
     * the item's position times the width of efButton2. For example, with a 120 px item the fifth
     * effect gives 4 * 120 = 480.
     */
    int borderSize;
    /**
     * Same scroll offset as borderSize, for the text overlay list. It is reset to 0 when the text
     * dialog is closed with close.
     */
    int borderSizeText;
    /**
     * Same scroll offset as borderSize, for the frame list. It uses the width of frame slot 1 as
     * the unit.
     */
    int borderSizeFrame;
    RoundedImageView efButton1;
    RoundedImageView efButton2;
    RoundedImageView efButton3;
    RoundedImageView efButton4;
    RoundedImageView efButton5;
    RoundedImageView efButton6;
    RoundedImageView efButton7;
    RoundedImageView efButton8;
    RoundedImageView efButton9;
    RoundedImageView efButton10;
    RoundedImageView efButton11;
    RoundedImageView efButton12;
    RoundedImageView efButton13;
    RoundedImageView efButton14;
    RoundedImageView efButton15;
    RoundedImageView efButton16;
    RoundedImageView efButton17;
    RoundedImageView efButton18;
    RoundedImageView efButton19;
    RoundedImageView efButton20;
    RoundedImageView efButton21;
    RoundedImageView efButton22;
    RoundedImageView efButton23;
    RoundedImageView efButton24;
    RoundedImageView efButton26;
    RoundedImageView efButton27;
    RoundedImageView efButton28;
    RoundedImageView efButton29;
    RoundedImageView efButton34;
    RoundedImageView efButton35;
    RoundedImageView efButton43;
    RoundedImageView efButton58;
    Bitmap filterBit;
    Bitmap filteredBitmap1;
    Bitmap filteredBitmap2;
    Bitmap filteredBitmap3;
    Bitmap filteredBitmap4;
    Bitmap filteredBitmap5;
    Bitmap filteredBitmap6;
    Bitmap filteredBitmap7;
    Bitmap filteredBitmap8;
    Bitmap filteredBitmap9;
    Bitmap filteredBitmap10;
    Bitmap filteredBitmap11;
    Bitmap filteredBitmap12;
    Bitmap filteredBitmap13;
    Bitmap filteredBitmap14;
    Bitmap filteredBitmap15;
    Bitmap filteredBitmap16;
    Bitmap filteredBitmap17;
    Bitmap filteredBitmap18;
    Bitmap filteredBitmap19;
    Bitmap filteredBitmap20;
    Bitmap filteredBitmap21;
    Bitmap filteredBitmap22;
    Bitmap filteredBitmap23;
    Bitmap filteredBitmap24;
    Bitmap filteredBitmap25;
    Bitmap filteredBitmap26;
    Bitmap filteredBitmap27;
    Bitmap filteredBitmap32;
    Bitmap filteredBitmap33;
    Bitmap filteredBitmap41;
    Bitmap filteredBitmap56;
    /**
     * Asset name of the current effect. null means the default (no effect) was chosen.
     */
    String filterName;
    /**
     * Asset path of the current frame. null means the frame was removed.
     */
    String frameName;
    DialogPlus dialog;
    @BindView(R.id.placeImage)
    ScaleImageView mImageView;
    private Context mContext;
    /**
     * Brightness slider value in the range -100..100, kept between dialog openings.
     */
    private int brightness;
    /**
     * Saturation slider value in the range -100..100, kept between dialog openings.
     */
    private int saturation;

    /**
     * Opens a bottom dialog with the given layout and height, then attaches handlers for that
     * layout. An unmatched view_id shows the dialog with no handlers attached.
     */
    private void showDialogFilter(final int view_id, int heightDialog) {


        //##################### DIALOG PANEL #####################
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view_id))
                .setCancelable(true)
                .setExpanded(true, heightDialog)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.colortransperent)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                    }
                }).setBackgroundColorResId(R.color.colorPrimary)
                .create();
        // The dialog is shown before any lookup below, because its content is found through the
        // activity's findViewById; looking views up before show() would not find them.
        dialog.show();

        // Each branch wires the controls of one dialog layout. The branches reuse ids such as
        // refresh, closeEditDialog, done and image1, so each lookup resolves against whichever
        // layout was passed as view_id.
        if (view_id == R.layout.brightnessfilter) {
            final IndicatorSeekBar mSeekBarbrightnessfilter = (IndicatorSeekBar) findViewById(R.id.seekBarbrightnessfilter);
            ImageButton refresh = (ImageButton) findViewById(R.id.refresh);
            ImageButton close = (ImageButton) findViewById(R.id.closeEditDialog);
            ImageButton done = (ImageButton) findViewById(R.id.done);

            // The slider range is -100..100 and starts at the stored value, so reopening the
            // dialog shows the last setting.
            mSeekBarbrightnessfilter.setMax(100);
            mSeekBarbrightnessfilter.setMin(-100);
            mSeekBarbrightnessfilter.setProgress(brightness);

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset clears only brightness. The saturation part of the filter is kept.
                    brightness = 0;
                    mSeekBarbrightnessfilter.setProgress(brightness);

                    // The matrix is rebuilt from both stored values with saturation first and
                    // brightness after. Changing one slider therefore keeps the other slider's
                    // effect, and the result does not depend on which dialog was used last.
                    ColorMatrix cmB = new ColorMatrix();
                    cmB.postConcat(setSaturation(saturation));
                    cmB.postConcat(setBrightness(brightness));
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cmB);
                    mImageView.setColorFilter(filter);
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The filter is recomputed on every touch event, so the image follows the drag, not
            // just the release.
            mSeekBarbrightnessfilter.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The progress is read as the touch arrives, so it can be one step behind the
                    // final thumb position; the next event catches up.
                    brightness = mSeekBarbrightnessfilter.getProgress();

                    ColorMatrix cmB = new ColorMatrix();
                    cmB.postConcat(setSaturation(saturation));
                    cmB.postConcat(setBrightness(brightness));
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cmB);
                    mImageView.setColorFilter(filter);
                    // Returning false leaves the event to the seek bar itself; returning true
                    // would stop the thumb from moving.
                    return false;
                }
            });
        } else if (view_id == R.layout.saturationfilter) {
            final IndicatorSeekBar mSeekBarbrightnessfilter = (IndicatorSeekBar) findViewById(R.id.seekBarsat);
            ImageButton refresh = (ImageButton) findViewById(R.id.refresh);
            ImageButton close = (ImageButton) findViewById(R.id.closeEditDialog);
            ImageButton done = (ImageButton) findViewById(R.id.done);

            mSeekBarbrightnessfilter.setMax(100);
            mSeekBarbrightnessfilter.setMin(-100);
            // The slider starts at the stored saturation, on the same -100..100 scale as
            // brightness.
            mSeekBarbrightnessfilter.setProgress(saturation);

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset clears only saturation. Brightness stays applied.
                    saturation = 0;
                    mSeekBarbrightnessfilter.setProgress(saturation);

                    ColorMatrix cmB = new ColorMatrix();
                    cmB.postConcat(setSaturation(saturation));
                    cmB.postConcat(setBrightness(brightness));
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cmB);
                    mImageView.setColorFilter(filter);
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            mSeekBarbrightnessfilter.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Same touch handling as the brightness slider: live update, and the event is
                    // passed on to the slider.
                    saturation = mSeekBarbrightnessfilter.getProgress();

                    ColorMatrix cmB = new ColorMatrix();
                    cmB.postConcat(setSaturation(saturation));
                    cmB.postConcat(setBrightness(brightness));
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cmB);
                    mImageView.setColorFilter(filter);
                    return false;
                }
            });
        } else if (view_id == R.layout.text_t) {
            RoundedImageView efButtontext1 = (RoundedImageView) findViewById(R.id.image1);
            RoundedImageView efButtontext2 = (RoundedImageView) findViewById(R.id.image2);
            RoundedImageView efButtontext3 = (RoundedImageView) findViewById(R.id.image3);
            RoundedImageView efButtontext4 = (RoundedImageView) findViewById(R.id.image4);
            RoundedImageView efButtontext5 = (RoundedImageView) findViewById(R.id.image5);
            RoundedImageView efButtontext6 = (RoundedImageView) findViewById(R.id.image6);
            RoundedImageView efButtontext7 = (RoundedImageView) findViewById(R.id.image7);
            RoundedImageView efButtontext8 = (RoundedImageView) findViewById(R.id.image8);
            RoundedImageView efButtontext9 = (RoundedImageView) findViewById(R.id.image9);
            RoundedImageView efButtontext10 = (RoundedImageView) findViewById(R.id.image10);
            RoundedImageView efButtontext11 = (RoundedImageView) findViewById(R.id.image11);
            RoundedImageView efButtontext12 = (RoundedImageView) findViewById(R.id.image12);
            RoundedImageView efButtontext13 = (RoundedImageView) findViewById(R.id.image13);
            RoundedImageView efButtontext14 = (RoundedImageView) findViewById(R.id.image14);
            RoundedImageView efButtontext15 = (RoundedImageView) findViewById(R.id.image15);
            RoundedImageView efButtontext16 = (RoundedImageView) findViewById(R.id.image16);
            RoundedImageView efButtontext17 = (RoundedImageView) findViewById(R.id.image17);
            RoundedImageView efButtontext18 = (RoundedImageView) findViewById(R.id.image18);
            RoundedImageView efButtontext19 = (RoundedImageView) findViewById(R.id.image19);
            RoundedImageView efButtontext20 = (RoundedImageView) findViewById(R.id.image20);
            RoundedImageView efButtontext21 = (RoundedImageView) findViewById(R.id.image21);
            RoundedImageView efButtontext22 = (RoundedImageView) findViewById(R.id.image22);
            RoundedImageView efButtontext23 = (RoundedImageView) findViewById(R.id.image23);
            RoundedImageView efButtontext24 = (RoundedImageView) findViewById(R.id.image24);
            RoundedImageView efButtontext25 = (RoundedImageView) findViewById(R.id.image25);
            RoundedImageView efButtontext26 = (RoundedImageView) findViewById(R.id.image26);
            RoundedImageView efButtontext27 = (RoundedImageView) findViewById(R.id.image27);
            RoundedImageView efButtontext28 = (RoundedImageView) findViewById(R.id.image28);
            RoundedImageView efButtontext29 = (RoundedImageView) findViewById(R.id.image29);
            RoundedImageView efButtontext30 = (RoundedImageView) findViewById(R.id.image30);
            RoundedImageView efButtontext31 = (RoundedImageView) findViewById(R.id.image31);
            RoundedImageView efButtontext32 = (RoundedImageView) findViewById(R.id.image32);
            RoundedImageView efButtontext33 = (RoundedImageView) findViewById(R.id.image33);
            RoundedImageView efButtontext34 = (RoundedImageView) findViewById(R.id.image34);
            RoundedImageView efButtontext35 = (RoundedImageView) findViewById(R.id.image35);
            RoundedImageView efButtontext36 = (RoundedImageView) findViewById(R.id.image36);
            RoundedImageView efButtontext37 = (RoundedImageView) findViewById(R.id.image37);
            RoundedImageView efButtontext38 = (RoundedImageView) findViewById(R.id.image38);
            RoundedImageView efButtontext39 = (RoundedImageView) findViewById(R.id.image39);
            RoundedImageView efButtontext40 = (RoundedImageView) findViewById(R.id.image40);
            RoundedImageView efButtontext41 = (RoundedImageView) findViewById(R.id.image41);
            RoundedImageView efButtontext42 = (RoundedImageView) findViewById(R.id.image42);
            RoundedImageView efButtontext43 = (RoundedImageView) findViewById(R.id.image43);
            RoundedImageView efButtontext44 = (RoundedImageView) findViewById(R.id.image44);
            RoundedImageView efButtontext45 = (RoundedImageView) findViewById(R.id.image45);
            RoundedImageView efButtontext46 = (RoundedImageView) findViewById(R.id.image46);
            RoundedImageView efButtontext47 = (RoundedImageView) findViewById(R.id.image47);
            RoundedImageView efButtontext48 = (RoundedImageView) findViewById(R.id.image48);
            ImageButton close = (ImageButton) findViewById(R.id.closeEditDialog);
            ImageButton done = (ImageButton) findViewById(R.id.done);


            // Thumbnail asset names are not in numeric order, and each one must match the overlay
            // set by the click handler of the same button below.
            efButtontext1.setImageBitmap(getBitmapFromAsset(mContext, "text/7.jpg"));
            efButtontext2.setImageBitmap(getBitmapFromAsset(mContext, "text/10n.jpg"));
            efButtontext3.setImageBitmap(getBitmapFromAsset(mContext, "text/11.jpg"));
            efButtontext4.setImageBitmap(getBitmapFromAsset(mContext, "text/24.jpg"));
            efButtontext5.setImageBitmap(getBitmapFromAsset(mContext, "text/27.jpg"));
            efButtontext6.setImageBitmap(getBitmapFromAsset(mContext, "text/32.jpg"));
            efButtontext7.setImageBitmap(getBitmapFromAsset(mContext, "text/35.jpg"));
            efButtontext8.setImageBitmap(getBitmapFromAsset(mContext, "text/36n.jpg"));
            efButtontext9.setImageBitmap(getBitmapFromAsset(mContext, "text/37.jpg"));
            efButtontext10.setImageBitmap(getBitmapFromAsset(mContext, "text/38.jpg"));
            efButtontext11.setImageBitmap(getBitmapFromAsset(mContext, "text/39.jpg"));
            efButtontext12.setImageBitmap(getBitmapFromAsset(mContext, "text/40.jpg"));
            efButtontext13.setImageBitmap(getBitmapFromAsset(mContext, "text/41.jpg"));
            efButtontext14.setImageBitmap(getBitmapFromAsset(mContext, "text/42.jpg"));
            efButtontext15.setImageBitmap(getBitmapFromAsset(mContext, "text/43.jpg"));
            efButtontext16.setImageBitmap(getBitmapFromAsset(mContext, "text/44.jpg"));
            efButtontext17.setImageBitmap(getBitmapFromAsset(mContext, "text/45.jpg"));
            efButtontext18.setImageBitmap(getBitmapFromAsset(mContext, "text/46.jpg"));
            efButtontext19.setImageBitmap(getBitmapFromAsset(mContext, "text/47.jpg"));
            efButtontext20.setImageBitmap(getBitmapFromAsset(mContext, "text/48.jpg"));
            efButtontext21.setImageBitmap(getBitmapFromAsset(mContext, "text/49.jpg"));
            efButtontext22.setImageBitmap(getBitmapFromAsset(mContext, "text/50.jpg"));
            efButtontext23.setImageBitmap(getBitmapFromAsset(mContext, "text/54.jpg"));
            efButtontext24.setImageBitmap(getBitmapFromAsset(mContext, "text/55.jpg"));
            efButtontext25.setImageBitmap(getBitmapFromAsset(mContext, "text/56.jpg"));
            efButtontext26.setImageBitmap(getBitmapFromAsset(mContext, "text/57.jpg"));
            efButtontext27.setImageBitmap(getBitmapFromAsset(mContext, "text/285.jpg"));
            efButtontext28.setImageBitmap(getBitmapFromAsset(mContext, "text/59.jpg"));
            efButtontext29.setImageBitmap(getBitmapFromAsset(mContext, "text/60.jpg"));
            efButtontext30.setImageBitmap(getBitmapFromAsset(mContext, "text/61.jpg"));
            efButtontext31.setImageBitmap(getBitmapFromAsset(mContext, "text/62.jpg"));
            efButtontext32.setImageBitmap(getBitmapFromAsset(mContext, "text/63.jpg"));
            efButtontext33.setImageBitmap(getBitmapFromAsset(mContext, "text/64.jpg"));
            efButtontext34.setImageBitmap(getBitmapFromAsset(mContext, "text/65.jpg"));
            efButtontext35.setImageBitmap(getBitmapFromAsset(mContext, "text/270.png"));
            efButtontext36.setImageBitmap(getBitmapFromAsset(mContext, "text/271.png"));
            efButtontext37.setImageBitmap(getBitmapFromAsset(mContext, "text/272.png"));
            efButtontext38.setImageBitmap(getBitmapFromAsset(mContext, "text/273.png"));
            efButtontext39.setImageBitmap(getBitmapFromAsset(mContext, "text/274.png"));
            efButtontext40.setImageBitmap(getBitmapFromAsset(mContext, "text/275.png"));
            efButtontext41.setImageBitmap(getBitmapFromAsset(mContext, "text/277.jpg"));
            efButtontext42.setImageBitmap(getBitmapFromAsset(mContext, "text/278.jpg"));
            efButtontext43.setImageBitmap(getBitmapFromAsset(mContext, "text/279.jpg"));
            efButtontext44.setImageBitmap(getBitmapFromAsset(mContext, "text/280.jpg"));
            efButtontext45.setImageBitmap(getBitmapFromAsset(mContext, "text/281.jpg"));
            efButtontext46.setImageBitmap(getBitmapFromAsset(mContext, "text/282.jpg"));
            efButtontext47.setImageBitmap(getBitmapFromAsset(mContext, "text/283.jpg"));
            efButtontext48.setImageBitmap(getBitmapFromAsset(mContext, "text/284.jpg"));

            // Thumbnails in the text list use 3 px padding; the effect list uses 5 px.
            efButtontext1.setPadding(3, 3, 3, 3);
            efButtontext2.setPadding(3, 3, 3, 3);
            efButtontext3.setPadding(3, 3, 3, 3);
            efButtontext4.setPadding(3, 3, 3, 3);
            efButtontext5.setPadding(3, 3, 3, 3);
            efButtontext6.setPadding(3, 3, 3, 3);
            efButtontext7.setPadding(3, 3, 3, 3);
            efButtontext8.setPadding(3, 3, 3, 3);
            efButtontext9.setPadding(3, 3, 3, 3);
            efButtontext10.setPadding(3, 3, 3, 3);
            efButtontext11.setPadding(3, 3, 3, 3);
            efButtontext12.setPadding(3, 3, 3, 3);
            efButtontext13.setPadding(3, 3, 3, 3);
            efButtontext14.setPadding(3, 3, 3, 3);
            efButtontext15.setPadding(3, 3, 3, 3);
            efButtontext16.setPadding(3, 3, 3, 3);
            efButtontext17.setPadding(3, 3, 3, 3);
            efButtontext18.setPadding(3, 3, 3, 3);
            efButtontext19.setPadding(3, 3, 3, 3);
            efButtontext20.setPadding(3, 3, 3, 3);
            efButtontext21.setPadding(3, 3, 3, 3);
            efButtontext22.setPadding(3, 3, 3, 3);
            efButtontext23.setPadding(3, 3, 3, 3);
            efButtontext24.setPadding(3, 3, 3, 3);
            efButtontext25.setPadding(3, 3, 3, 3);
            efButtontext26.setPadding(3, 3, 3, 3);
            efButtontext27.setPadding(3, 3, 3, 3);
            efButtontext28.setPadding(3, 3, 3, 3);
            efButtontext29.setPadding(3, 3, 3, 3);
            efButtontext30.setPadding(3, 3, 3, 3);
            efButtontext31.setPadding(3, 3, 3, 3);
            efButtontext32.setPadding(3, 3, 3, 3);
            efButtontext33.setPadding(3, 3, 3, 3);
            efButtontext34.setPadding(3, 3, 3, 3);
            efButtontext35.setPadding(3, 3, 3, 3);
            efButtontext36.setPadding(3, 3, 3, 3);
            efButtontext37.setPadding(3, 3, 3, 3);
            efButtontext38.setPadding(3, 3, 3, 3);
            efButtontext39.setPadding(3, 3, 3, 3);
            efButtontext40.setPadding(3, 3, 3, 3);
            efButtontext41.setPadding(3, 3, 3, 3);
            efButtontext42.setPadding(3, 3, 3, 3);
            efButtontext43.setPadding(3, 3, 3, 3);
            efButtontext44.setPadding(3, 3, 3, 3);
            efButtontext45.setPadding(3, 3, 3, 3);
            efButtontext46.setPadding(3, 3, 3, 3);
            efButtontext47.setPadding(3, 3, 3, 3);
            efButtontext48.setPadding(3, 3, 3, 3);

            final HorizontalScrollView ef_list = (HorizontalScrollView) findViewById(R.id.ef_optiontext);
            // The scroll waits 100 ms so the list is laid out first. Scrolling before layout would
            // have no width to move across.
            ef_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ef_list.smoothScrollBy(borderSizeText, 0);
                }
            }, 100);
            // The sticker's colour is captured when the dialog opens, so close can restore it
            // after an overlay was tried.
            final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
            final int txtColor = stv.getTextColor();
            // close restores the colour captured at opening and resets the list scroll; done keeps
            // the current overlay.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    stv.setFontColor(txtColor);
                    borderSizeText = 0;
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The first overlay resets the scroll to 0. Every later button sets the scroll to its
            // zero-based position times the width of efButtontext2, measured at click time.
            efButtontext1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/7.jpg");
                    borderSizeText = 0;
                }
            });
            efButtontext2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/10n.jpg");
                    // The width is read when clicked, after layout, so it is not 0. For example, a
                    // 100 px item gives 100.
                    borderSizeText = efButtontext2.getWidth();
                }
            });
            efButtontext3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/11.jpg");
                    // Position 2 times the item width: 100 px items give 200.
                    borderSizeText = efButtontext2.getWidth() * 2;

                }
            });
            efButtontext4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/24.jpg");
                    borderSizeText = efButtontext2.getWidth() * 3;

                }
            });
            efButtontext5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/27.jpg");
                    borderSizeText = efButtontext2.getWidth() * 4;
                }
            });
            efButtontext6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/32.jpg");
                    borderSizeText = efButtontext2.getWidth() * 5;
                }
            });
            efButtontext7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/35.jpg");
                    borderSizeText = efButtontext2.getWidth() * 6;
                }
            });
            efButtontext8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/36n.jpg");
                    borderSizeText = efButtontext2.getWidth() * 7;
                }
            });
            efButtontext9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/37.jpg");
                    borderSizeText = efButtontext2.getWidth() * 8;
                }
            });
            efButtontext10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/38.jpg");
                    borderSizeText = efButtontext2.getWidth() * 9;
                }
            });
            efButtontext11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/39.jpg");
                    borderSizeText = efButtontext2.getWidth() * 10;
                }
            });
            efButtontext12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/40.jpg");
                    borderSizeText = efButtontext2.getWidth() * 11;
                }
            });
            efButtontext13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/41.jpg");
                    borderSizeText = efButtontext2.getWidth() * 12;
                }
            });
            efButtontext14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/42.jpg");
                    borderSizeText = efButtontext2.getWidth() * 13;
                }
            });
            efButtontext15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/43.jpg");
                    borderSizeText = efButtontext2.getWidth() * 14;
                }
            });
            efButtontext16.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/44.jpg");
                    borderSizeText = efButtontext2.getWidth() * 15;
                }
            });
            efButtontext17.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/45.jpg");
                    borderSizeText = efButtontext2.getWidth() * 16;
                }
            });
            efButtontext18.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/46.jpg");
                    borderSizeText = efButtontext2.getWidth() * 17;
                }
            });
            efButtontext19.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/47.jpg");
                    borderSizeText = efButtontext2.getWidth() * 18;

                }
            });
            efButtontext20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/48.jpg");
                    borderSizeText = efButtontext2.getWidth() * 19;
                }
            });
            efButtontext21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/49.jpg");
                    borderSizeText = efButtontext2.getWidth() * 20;

                }
            });
            efButtontext22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/50.jpg");
                    borderSizeText = efButtontext2.getWidth() * 21;

                }
            });
            efButtontext23.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/54.jpg");
                    borderSizeText = efButtontext2.getWidth() * 22;

                }
            });
            efButtontext24.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/55.jpg");
                    borderSizeText = efButtontext2.getWidth() * 23;
                }
            });
            efButtontext25.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/56.jpg");
                    borderSizeText = efButtontext2.getWidth() * 24;
                }
            });
            efButtontext26.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/57.jpg");
                    borderSizeText = efButtontext2.getWidth() * 25;
                }
            });
            efButtontext27.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button's asset name is out of sequence with its neighbours. The
                    // multiplier follows the button's position in the list, not the file number.
                    stv.setImageOverlay("text/285.jpg");
                    borderSizeText = efButtontext2.getWidth() * 26;
                }
            });
            efButtontext28.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/59.jpg");
                    borderSizeText = efButtontext2.getWidth() * 27;

                }
            });
            efButtontext29.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/60.jpg");
                    borderSizeText = efButtontext2.getWidth() * 28;
                }
            });
            efButtontext30.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/61.jpg");
                    borderSizeText = efButtontext2.getWidth() * 29;
                }
            });
            efButtontext31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/62.jpg");
                    borderSizeText = efButtontext2.getWidth() * 30;
                }
            });
            efButtontext32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/63.jpg");
                    borderSizeText = efButtontext2.getWidth() * 31;
                }
            });
            efButtontext33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/64.jpg");
                    borderSizeText = efButtontext2.getWidth() * 32;
                }
            });
            efButtontext34.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/65.jpg");
                    borderSizeText = efButtontext2.getWidth() * 33;
                }
            });
            efButtontext35.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Overlays 35 to 40 are PNG files and the rest are JPEG. The extension must
                    // match the asset exactly.
                    stv.setImageOverlay("text/270.png");
                    borderSizeText = efButtontext2.getWidth() * 34;
                }
            });
            efButtontext36.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/271.png");
                    borderSizeText = efButtontext2.getWidth() * 35;
                }
            });
            efButtontext37.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/272.png");
                    borderSizeText = efButtontext2.getWidth() * 36;
                }
            });
            efButtontext38.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/273.png");
                    borderSizeText = efButtontext2.getWidth() * 37;
                }
            });
            efButtontext39.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/274.png");
                    borderSizeText = efButtontext2.getWidth() * 38;
                }
            });
            efButtontext40.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/275.png");
                    borderSizeText = efButtontext2.getWidth() * 39;
                }
            });
            efButtontext41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/277.jpg");
                    borderSizeText = efButtontext2.getWidth() * 40;
                }
            });
            efButtontext42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/278.jpg");
                    borderSizeText = efButtontext2.getWidth() * 41;
                }
            });
            efButtontext43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/279.jpg");
                    borderSizeText = efButtontext2.getWidth() * 42;
                }
            });
            efButtontext44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/280.jpg");
                    borderSizeText = efButtontext2.getWidth() * 43;
                }
            });
            efButtontext45.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/281.jpg");
                    borderSizeText = efButtontext2.getWidth() * 44;
                }
            });
            efButtontext46.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/282.jpg");
                    borderSizeText = efButtontext2.getWidth() * 45;

                }
            });
            efButtontext47.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/283.jpg");
                    borderSizeText = efButtontext2.getWidth() * 46;
                }
            });
            efButtontext48.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/284.jpg");
                    borderSizeText = efButtontext2.getWidth() * 47;
                }
            });
        } else if (view_id == R.layout.effect_dialog) {
            // These are fields, not locals, so highlight and reHighlight can reach them outside
            // this method. The numbering skips numbers and follows the layout ids.
            efButton1 = (RoundedImageView) findViewById(R.id.image1);
            efButton2 = (RoundedImageView) findViewById(R.id.image2);
            efButton3 = (RoundedImageView) findViewById(R.id.image3);
            efButton4 = (RoundedImageView) findViewById(R.id.image4);
            efButton5 = (RoundedImageView) findViewById(R.id.image5);
            efButton6 = (RoundedImageView) findViewById(R.id.image6);
            efButton7 = (RoundedImageView) findViewById(R.id.image7);
            efButton8 = (RoundedImageView) findViewById(R.id.image8);
            efButton9 = (RoundedImageView) findViewById(R.id.image9);
            efButton10 = (RoundedImageView) findViewById(R.id.image10);
            efButton11 = (RoundedImageView) findViewById(R.id.image11);
            efButton12 = (RoundedImageView) findViewById(R.id.image12);
            efButton13 = (RoundedImageView) findViewById(R.id.image13);
            efButton14 = (RoundedImageView) findViewById(R.id.image14);
            efButton15 = (RoundedImageView) findViewById(R.id.image15);
            efButton16 = (RoundedImageView) findViewById(R.id.image16);
            efButton17 = (RoundedImageView) findViewById(R.id.image17);
            efButton18 = (RoundedImageView) findViewById(R.id.image18);
            efButton19 = (RoundedImageView) findViewById(R.id.image19);
            efButton20 = (RoundedImageView) findViewById(R.id.image20);
            efButton21 = (RoundedImageView) findViewById(R.id.image21);
            efButton22 = (RoundedImageView) findViewById(R.id.image22);
            efButton23 = (RoundedImageView) findViewById(R.id.image23);
            efButton24 = (RoundedImageView) findViewById(R.id.image24);
            efButton26 = (RoundedImageView) findViewById(R.id.image26);
            efButton27 = (RoundedImageView) findViewById(R.id.image27);
            efButton28 = (RoundedImageView) findViewById(R.id.image28);
            efButton29 = (RoundedImageView) findViewById(R.id.image29);
            efButton34 = (RoundedImageView) findViewById(R.id.image34);
            efButton35 = (RoundedImageView) findViewById(R.id.image35);
            efButton43 = (RoundedImageView) findViewById(R.id.image43);
            efButton58 = (RoundedImageView) findViewById(R.id.image58);
            final HorizontalScrollView ef_list = (HorizontalScrollView) findViewById(R.id.ef_option);
            // Restores the last effect scroll position after layout, as in the text list.
            ef_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ef_list.smoothScrollBy(borderSize, 0);
                }
            }, 100);
            ImageButton close = (ImageButton) findViewById(R.id.closeEditDialog);
            ImageButton done = (ImageButton) findViewById(R.id.done);

            // Thumbnails are precomputed bitmaps. efButton1 shows the unfiltered bitmap, and the
            // bitmap numbers do not follow the button numbers: button 3 uses bitmap 3 but button 2
            // uses bitmap 1, and button 24 uses bitmap 2.
            efButton1.setImageBitmap(filterBit);
            efButton2.setImageBitmap(filteredBitmap1);
            efButton3.setImageBitmap(filteredBitmap3);
            efButton4.setImageBitmap(filteredBitmap4);
            efButton5.setImageBitmap(filteredBitmap5);
            efButton6.setImageBitmap(filteredBitmap6);
            efButton7.setImageBitmap(filteredBitmap7);
            efButton8.setImageBitmap(filteredBitmap8);
            efButton9.setImageBitmap(filteredBitmap9);
            efButton10.setImageBitmap(filteredBitmap10);
            efButton11.setImageBitmap(filteredBitmap11);
            efButton12.setImageBitmap(filteredBitmap12);
            efButton13.setImageBitmap(filteredBitmap13);
            efButton14.setImageBitmap(filteredBitmap14);
            efButton15.setImageBitmap(filteredBitmap15);
            efButton16.setImageBitmap(filteredBitmap16);
            efButton17.setImageBitmap(filteredBitmap17);
            efButton18.setImageBitmap(filteredBitmap18);
            efButton19.setImageBitmap(filteredBitmap19);
            efButton20.setImageBitmap(filteredBitmap20);
            efButton21.setImageBitmap(filteredBitmap21);
            efButton22.setImageBitmap(filteredBitmap22);
            efButton23.setImageBitmap(filteredBitmap23);
            efButton24.setImageBitmap(filteredBitmap2);
            efButton26.setImageBitmap(filteredBitmap24);
            efButton27.setImageBitmap(filteredBitmap25);
            efButton28.setImageBitmap(filteredBitmap26);
            efButton29.setImageBitmap(filteredBitmap27);
            efButton34.setImageBitmap(filteredBitmap32);
            efButton35.setImageBitmap(filteredBitmap33);
            efButton43.setImageBitmap(filteredBitmap41);
            efButton58.setImageBitmap(filteredBitmap56);

            efButton1.setPadding(5, 5, 5, 5);
            efButton2.setPadding(5, 5, 5, 5);
            efButton3.setPadding(5, 5, 5, 5);
            efButton4.setPadding(5, 5, 5, 5);
            efButton5.setPadding(5, 5, 5, 5);
            efButton6.setPadding(5, 5, 5, 5);
            efButton7.setPadding(5, 5, 5, 5);
            efButton8.setPadding(5, 5, 5, 5);
            efButton9.setPadding(5, 5, 5, 5);
            efButton10.setPadding(5, 5, 5, 5);
            efButton11.setPadding(5, 5, 5, 5);
            efButton12.setPadding(5, 5, 5, 5);
            efButton13.setPadding(5, 5, 5, 5);
            efButton14.setPadding(5, 5, 5, 5);
            efButton15.setPadding(5, 5, 5, 5);
            efButton16.setPadding(5, 5, 5, 5);
            efButton17.setPadding(5, 5, 5, 5);
            efButton18.setPadding(5, 5, 5, 5);
            efButton19.setPadding(5, 5, 5, 5);
            efButton20.setPadding(5, 5, 5, 5);
            efButton21.setPadding(5, 5, 5, 5);
            efButton22.setPadding(5, 5, 5, 5);
            efButton23.setPadding(5, 5, 5, 5);
            efButton24.setPadding(5, 5, 5, 5);
            efButton26.setPadding(5, 5, 5, 5);
            efButton27.setPadding(5, 5, 5, 5);
            efButton28.setPadding(5, 5, 5, 5);
            efButton29.setPadding(5, 5, 5, 5);
            efButton34.setPadding(5, 5, 5, 5);
            efButton35.setPadding(5, 5, 5, 5);
            efButton43.setPadding(5, 5, 5, 5);
            efButton58.setPadding(5, 5, 5, 5);

            // Marks the effect currently in use when the dialog reopens.
            reHighlight();

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            // The default entry clears the filter. A null filterName records that no LUT is
            // active.
            efButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton1);
                    borderSize = 0;
                    asynDefaultFilter();
                    filterName = null;
                }
            });
            efButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton2);
                    // Each effect stores its scroll offset, records its asset name in filterName,
                    // builds a LUT filter from the asset bitmap and applies it through asyn.
                    borderSize = efButton2.getWidth();
                    filterName = "effect_00002.png";
                    // The LUT image is decoded from assets on every click and is not cached.
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00002.png"))
                            .createFilter();
                    asyn(filter);
                }
            });

            efButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton3);
                    // The offset is the zero-based position times the width of efButton2: position
                    // 2 with 120 px items gives 240.
                    borderSize = efButton2.getWidth() * 2;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00004.png"))
                            .createFilter();
                    filterName = "effect_00004.png";
                    asyn(filter);
                }
            });
            efButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton4);
                    borderSize = efButton2.getWidth() * 3;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00005.png"))
                            .createFilter();
                    filterName = "effect_00005.png";
                    asyn(filter);
                }
            });
            efButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton5);
                    borderSize = efButton2.getWidth() * 4;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00006.png"))
                            .createFilter();
                    filterName = "effect_00006.png";
                    asyn(filter);
                }
            });
            efButton6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton6);
                    borderSize = efButton2.getWidth() * 5;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00026.png"))
                            .createFilter();
                    filterName = "effect_00026.png";
                    asyn(filter);
                }
            });
            efButton7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton7);
                    borderSize = efButton2.getWidth() * 6;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00008.png"))
                            .createFilter();
                    filterName = "effect_00008.png";
                    asyn(filter);
                }
            });
            efButton8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton8);
                    borderSize = efButton2.getWidth() * 7;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00009.png"))
                            .createFilter();
                    filterName = "effect_00009.png";
                    asyn(filter);
                }
            });
            efButton9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton9);
                    borderSize = efButton2.getWidth() * 8;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00025.png"))
                            .createFilter();
                    filterName = "effect_00025.png";
                    asyn(filter);
                }
            });
            efButton10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton10);
                    borderSize = efButton2.getWidth() * 9;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00011.png"))
                            .createFilter();
                    filterName = "effect_00011.png";
                    asyn(filter);
                }
            });
            efButton11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton11);
                    borderSize = efButton2.getWidth() * 10;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00012.png"))
                            .createFilter();
                    filterName = "effect_00012.png";
                    asyn(filter);
                }
            });
            efButton12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton12);
                    borderSize = efButton2.getWidth() * 11;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00013.png"))
                            .createFilter();
                    filterName = "effect_00013.png";
                    asyn(filter);
                }
            });
            efButton13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton13);
                    borderSize = efButton2.getWidth() * 12;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00014.png"))
                            .createFilter();
                    filterName = "effect_00014.png";
                    asyn(filter);
                }
            });
            efButton14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton14);
                    borderSize = efButton2.getWidth() * 13;

                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00015.png"))
                            .createFilter();
                    filterName = "effect_00015.png";
                    asyn(filter);
                }
            });
            efButton15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton15);
                    borderSize = efButton2.getWidth() * 14;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00016.png"))
                            .createFilter();
                    filterName = "effect_00016.png";
                    asyn(filter);

                }
            });
            efButton16.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton16);
                    borderSize = efButton2.getWidth() * 15;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00017.png"))
                            .createFilter();
                    filterName = "effect_00017.png";
                    asyn(filter);
                }
            });
            efButton17.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton17);
                    borderSize = efButton2.getWidth() * 16;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00018.png"))
                            .createFilter();
                    filterName = "effect_00018.png";
                    asyn(filter);
                }
            });
            efButton18.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton18);
                    borderSize = efButton2.getWidth() * 17;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00019.png"))
                            .createFilter();
                    filterName = "effect_00019.png";
                    asyn(filter);
                }
            });
            efButton19.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton19);
                    borderSize = efButton2.getWidth() * 18;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00020.png"))
                            .createFilter();
                    filterName = "effect_00020.png";
                    asyn(filter);
                }
            });
            efButton20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton20);
                    borderSize = efButton2.getWidth() * 19;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00021.png"))
                            .createFilter();
                    filterName = "effect_00021.png";
                    asyn(filter);
                }
            });
            efButton21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton21);
                    borderSize = efButton2.getWidth() * 20;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00022.png"))
                            .createFilter();
                    filterName = "effect_00022.png";
                    asyn(filter);
                }
            });
            efButton22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton22);
                    borderSize = efButton2.getWidth() * 21;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00023.png"))
                            .createFilter();
                    filterName = "effect_00023.png";
                    asyn(filter);
                }
            });
            efButton23.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton23);
                    borderSize = efButton2.getWidth() * 22;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00024.png"))
                            .createFilter();
                    filterName = "effect_00024.png";
                    asyn(filter);
                }
            });
            efButton24.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton24);
                    borderSize = efButton2.getWidth() * 23;
                    // This button loads effect_00003, which matches its thumbnail bitmap
                    // filteredBitmap2, not its own position number.
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00003.png"))
                            .createFilter();
                    filterName = "effect_00003.png";
                    asyn(filter);
                }
            });
            efButton26.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton26);
                    borderSize = efButton2.getWidth() * 24;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00027.png"))
                            .createFilter();
                    filterName = "effect_00027.png";
                    asyn(filter);
                }
            });
            efButton27.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton27);
                    borderSize = efButton2.getWidth() * 25;

                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00028.png"))
                            .createFilter();
                    filterName = "effect_00028.png";
                    asyn(filter);
                }
            });
            efButton28.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton28);
                    borderSize = efButton2.getWidth() * 26;
                    // This and the next entries use asset names outside the effect_000NN pattern;
                    // they must match the files exactly.
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect.png"))
                            .createFilter();
                    filterName = "effect.png";
                    asyn(filter);
                }
            });
            efButton29.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton29);
                    borderSize = efButton2.getWidth() * 27;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_1.png"))
                            .createFilter();
                    filterName = "effect_1.png";
                    asyn(filter);
                }
            });
            efButton34.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton34);
                    borderSize = efButton2.getWidth() * 28;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_6.png"))
                            .createFilter();
                    filterName = "effect_6.png";
                    asyn(filter);
                }
            });
            efButton35.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton35);
                    borderSize = efButton2.getWidth() * 29;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_7.png"))
                            .createFilter();
                    filterName = "effect_7.png";
                    asyn(filter);
                }
            });
            efButton43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton43);
                    borderSize = efButton2.getWidth() * 30;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_15.png"))
                            .createFilter();
                    filterName = "effect_15.png";
                    asyn(filter);
                }
            });
            efButton58.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlight(efButton58);
                    borderSize = efButton2.getWidth() * 31;
                    Filter filter = EasyLUT.fromBitmap()
                            .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_33.png"))
                            .createFilter();
                    filterName = "effect_33.png";
                    asyn(filter);
                }
            });

        } else if (view_id == R.layout.frame_dialog) {
            // The array is indexed by the layout's image ids. Only slots 1–9 and 18–25 are filled;
            // 0 and 10–17 stay null and must not be read.
            RoundedImageView frame1[] = new RoundedImageView[26];

            RoundedImageView efButtonFrame[] = frame1;
            // The no-frame button is a separate view, kept outside the array.
            RoundedImageView efButtonFrame0 = (RoundedImageView) findViewById(R.id.dlFrame);
            efButtonFrame[1] = (RoundedImageView) findViewById(R.id.image1);
            efButtonFrame[2] = (RoundedImageView) findViewById(R.id.image2);
            efButtonFrame[3] = (RoundedImageView) findViewById(R.id.image3);
            efButtonFrame[4] = (RoundedImageView) findViewById(R.id.image4);
            efButtonFrame[5] = (RoundedImageView) findViewById(R.id.image5);
            efButtonFrame[6] = (RoundedImageView) findViewById(R.id.image6);
            efButtonFrame[7] = (RoundedImageView) findViewById(R.id.image7);
            efButtonFrame[8] = (RoundedImageView) findViewById(R.id.image8);
            efButtonFrame[9] = (RoundedImageView) findViewById(R.id.image9);
            efButtonFrame[18] = (RoundedImageView) findViewById(R.id.image18);
            efButtonFrame[19] = (RoundedImageView) findViewById(R.id.image19);
            efButtonFrame[20] = (RoundedImageView) findViewById(R.id.image20);
            efButtonFrame[21] = (RoundedImageView) findViewById(R.id.image21);
            efButtonFrame[22] = (RoundedImageView) findViewById(R.id.image22);
            efButtonFrame[23] = (RoundedImageView) findViewById(R.id.image23);
            efButtonFrame[24] = (RoundedImageView) findViewById(R.id.image24);
            efButtonFrame[25] = (RoundedImageView) findViewById(R.id.image25);

            ImageButton close = (ImageButton) findViewById(R.id.closeEditDialog);
            ImageButton done = (ImageButton) findViewById(R.id.done);
            final HorizontalScrollView ef_list = (HorizontalScrollView) findViewById(R.id.ef_optionframe);
            // Restores the last frame scroll position after layout, as in the other lists.
            ef_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ef_list.smoothScrollBy(borderSizeFrame, 0);
                }
            }, 100);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Each thumbnail is read from thumb/ and must pair with the frame/ path set by the
            // same slot's click handler.
            try {
                String[] files = getAssets().list("frame");
                new ArrayList<String>(Arrays.asList(files));

                InputStream ims = mContext.getAssets().open("thumb/thumb_frame_00003.png");
                // Drawable.createFromStream decodes the stream fully, so the stream can be closed
                // right after.
                Drawable d = Drawable.createFromStream(ims, null);
                efButtonFrame[1].setImageDrawable(d);
                ims.close();

                InputStream ims2 = mContext.getAssets().open("thumb/thumb_frame_00013.png");
                Drawable d2 = Drawable.createFromStream(ims2, null);
                efButtonFrame[2].setImageDrawable(d2);
                ims2.close();

                InputStream ims3 = mContext.getAssets().open("thumb/thumb_frame_00017.png");
                Drawable d3 = Drawable.createFromStream(ims3, null);
                efButtonFrame[3].setImageDrawable(d3);
                ims3.close();

                InputStream ims4 = mContext.getAssets().open("thumb/thumb_frame_00018.png");
                Drawable d4 = Drawable.createFromStream(ims4, null);
                efButtonFrame[4].setImageDrawable(d4);
                ims4.close();

                InputStream ims5 = mContext.getAssets().open("thumb/thumb_frame_00019.png");
                Drawable d5 = Drawable.createFromStream(ims5, null);
                efButtonFrame[5].setImageDrawable(d5);
                ims5.close();

                InputStream ims6 = mContext.getAssets().open("thumb/thumb_frame_00020.png");
                Drawable d6 = Drawable.createFromStream(ims6, null);
                efButtonFrame[6].setImageDrawable(d6);
                ims6.close();

                InputStream ims7 = mContext.getAssets().open("thumb/thumb_frame_00021.png");
                Drawable d7 = Drawable.createFromStream(ims7, null);
                efButtonFrame[7].setImageDrawable(d7);
                ims7.close();

                InputStream ims8 = mContext.getAssets().open("thumb/thumb_frame_00022.png");
                Drawable d8 = Drawable.createFromStream(ims8, null);
                efButtonFrame[8].setImageDrawable(d8);
                ims8.close();

                InputStream ims9 = mContext.getAssets().open("thumb/thumb_frame_00023.png");
                Drawable d9 = Drawable.createFromStream(ims9, null);
                efButtonFrame[9].setImageDrawable(d9);
                ims9.close();

                InputStream ims18 = mContext.getAssets().open("thumb/thumb_frame_00033.png");
                Drawable d18 = Drawable.createFromStream(ims18, null);
                efButtonFrame[18].setImageDrawable(d18);
                ims18.close();

                InputStream ims19 = mContext.getAssets().open("thumb/thumb_frame_00034.png");
                Drawable d19 = Drawable.createFromStream(ims19, null);
                efButtonFrame[19].setImageDrawable(d19);
                ims19.close();

                InputStream ims20 = mContext.getAssets().open("thumb/thumb_frame_00035.png");
                Drawable d20 = Drawable.createFromStream(ims20, null);
                efButtonFrame[20].setImageDrawable(d20);
                ims20.close();

                InputStream ims21 = mContext.getAssets().open("thumb/thumb_frame_00036.png");
                Drawable d21 = Drawable.createFromStream(ims21, null);
                efButtonFrame[21].setImageDrawable(d21);
                ims21.close();

                InputStream ims22 = mContext.getAssets().open("thumb/thumb_frame_00037.png");
                Drawable d22 = Drawable.createFromStream(ims22, null);
                efButtonFrame[22].setImageDrawable(d22);
                ims22.close();

                InputStream ims23 = mContext.getAssets().open("thumb/thumb_frame_00038.png");
                Drawable d23 = Drawable.createFromStream(ims23, null);
                efButtonFrame[23].setImageDrawable(d23);
                ims23.close();

                InputStream ims24 = mContext.getAssets().open("thumb/thumb_frame_00039.png");
                Drawable d24 = Drawable.createFromStream(ims24, null);
                efButtonFrame[24].setImageDrawable(d24);
                ims24.close();

                InputStream ims25 = mContext.getAssets().open("thumb/thumb_frame_00040.png");
                Drawable d25 = Drawable.createFromStream(ims25, null);
                efButtonFrame[25].setImageDrawable(d25);
                ims25.close();
            } catch (IOException e) {
                return;
            }
            // Removing the frame clears frameName and resets the scroll to the list start.
            efButtonFrame0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = null;
                    borderSizeFrame = 0;
                    asynDeleteFrame();
                }
            });
            efButtonFrame[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The frame is applied before the scroll offset is stored. The offset uses the
                    // width of slot 1 as the unit.
                    frameName = "frame/frame_00003.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth();

                }
            });
            efButtonFrame[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00013.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 2;
                }
            });
            efButtonFrame[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00017.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 3;
                }
            });
            efButtonFrame[4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00018.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 4;
                }
            });
            efButtonFrame[5].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00019.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 5;

                }
            });
            efButtonFrame[6].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00020.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 6;
                }
            });
            efButtonFrame[7].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00021.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 7;
                }
            });
            efButtonFrame[8].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00022.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 8;
                }
            });
            efButtonFrame[9].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00023.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 9;
                }
            });
            efButtonFrame[18].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00033.png";
                    asynFrame(frameName);
                    // Slot 18 is the tenth visible item, so the multiplier follows the position in
                    // the row (10), not the array index.
                    borderSizeFrame = efButtonFrame[1].getWidth() * 10;
                }
            });
            efButtonFrame[19].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00034.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 11;
                }
            });
            efButtonFrame[20].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00035.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 12;
                }
            });
            efButtonFrame[21].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00036.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 13;
                }
            });
            efButtonFrame[22].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00037.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 14;
                }
            });
            efButtonFrame[23].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00038.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 15;
                }
            });
            efButtonFrame[24].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00039.png";
                    asynFrame(frameName);
                    borderSizeFrame = efButtonFrame[1].getWidth() * 16;
                }
            });
            efButtonFrame[25].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00040.png";
                    asynFrame(frameName);
                    // The last slot is the seventeenth item: with 100 px items the offset is 1700.
                    borderSizeFrame = efButtonFrame[1].getWidth() * 17;
                }
            });
        }
    }
}
