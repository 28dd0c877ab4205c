package ir.renritor.typegp;
import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.arasthel.asyncjob.AsyncJob;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import hu.don.easylut.EasyLUT;
import ir.renritor.typegp.util.ScaleImageView;
import ir.renritor.typegp.util.TouchesEvent;
import ir.renritor.typegp.util.Utils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pl.aprilapps.easyphotopicker.EasyImage;

public class MainActivity extends AppCompatActivity {


    public static FrameLayout canvas;
    public static int tv_sticker_id;
    public static int iv_sticker_id;

    Bitmap bitmapReal;
    @BindView(R.id.placeImage)
    ScaleImageView mImageView;
    @BindView(R.id.choose_photo)
    RelativeLayout choose_photo;




    private int mBgOpacity;
    private int brightness;
    private int saturation;

    @BindView(R.id.background)
    TextView backgroundButton;
    @BindView(R.id.text)
    TextView textButton;
    @BindView(R.id.sticker)
    TextView stickerButton;


    @BindView(R.id.nextef)
    ImageView next;
    @BindView(R.id.line1)
    LinearLayout line1;

    @BindView(R.id.txt_option)
    HorizontalScrollView txt_option;
    @BindView(R.id.bg_option)
    HorizontalScrollView bg_option;
    @BindView(R.id.sticker_option)
    HorizontalScrollView sticker_option;



    String filterName;
    String frameName;

    int borderSize;
    int borderSizeText;
    int borderSizeFrame;

    Bitmap bitmapScreenshot;

    DrawingPaint drawingView;

    Boolean colorClick;
    @BindView(R.id.action_save)
    RelativeLayout selectSave;
    private File image_file = null;



    /**
     * A new background resets all three border sizes to 0.
     */
    private void onBgReturned(File returnedFile) {


        image_file = returnedFile;

        setImageBackground(returnedFile);
        if (borderSize != 0)
            borderSize = 0;
        if (borderSizeText != 0)
            borderSizeText = 0;
        if (borderSizeFrame != 0)
            borderSizeFrame = 0;
    }

    private void onImageReturned(File returnedFile) {

        Drawable bm = Drawable.createFromPath(returnedFile.getAbsolutePath());
        // Replaces the picture of the sticker last selected through showHideBorder. Nothing
        // happens if no view with that id is in canvas.
        StickerImageView imageView = (StickerImageView) MainActivity.canvas.findViewById(iv_sticker_id);
        if (imageView != null) {
            imageView.setImageDrawable(bm);
            imageView.setImageUrl(returnedFile.toString());
        }

    }

    /**
     * Shows the border on the child whose id matches and hides it on all others. The selected id
     * is stored in tv_sticker_id or iv_sticker_id by type. Any child that is not a StickerTextView
     * is cast to StickerImageView, so other view types in canvas would throw.
     */
    private void showHideBorder(int selectedViewId) {
        int children = canvas.getChildCount();
        for (int x = 0; x < children; x++) {

            View child = canvas.getChildAt(x);
            Log.e(getClass().getName(), "Id " + child.getId());

            if (selectedViewId != child.getId()) {
                if (MainActivity.canvas.findViewById(child.getId()) instanceof StickerTextView)
                    ((StickerTextView) this.canvas.findViewById(child.getId())).hideBorderNAll();
                else
                    ((StickerImageView) this.canvas.findViewById(child.getId())).hideBorderNAll();
            } else {
                if (MainActivity.canvas.findViewById(child.getId()) instanceof StickerTextView) {
                    ((StickerTextView) canvas.findViewById(child.getId())).showBorderNAll();
                    tv_sticker_id = child.getId();
                } else {
                    ((StickerImageView) canvas.findViewById(child.getId())).showBorderNAll();
                    iv_sticker_id = child.getId();
                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TouchesEvent event) {
        showHideBorder(event.id);
    }


    /**
     * Shadows are reapplied on every resume. Saving stays hidden while the photo chooser prompt is
     * still visible, because there is nothing to save yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        line1.setVisibility(View.VISIBLE);
        int children = canvas.getChildCount();
        for (int x = 0; x < children; x++) {
            View child = canvas.getChildAt(x);
            if (child instanceof StickerTextView) {
                StickerTextView tv = ((StickerTextView) child);
                tv.setShadowLayer(tv.getValueshadow(), tv.getValueshadow(), tv.getValueshadow(), tv.getColorshadow());
            }
        }
        if (choose_photo.getVisibility() == View.VISIBLE) {
            selectSave.setVisibility(View.INVISIBLE);
        } else {
            selectSave.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Registration here pairs with unregistering in onStop, so touch events reach the activity
     * only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }


    /**
     * An OutOfMemoryError while saving is only logged, so the caller gets no signal that the save
     * failed.
     */
    public void saveBitmap(final Bitmap bitmap) {
        try {
            saveImage(bitmap);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Log.e("Error", "memoruy2");
        }


    }
    /**
     * ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs about 8.3 MB.
     */
    public Bitmap screenShot(View view) {
        bitmapScreenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmapScreenshot);
        view.draw(c);
        return bitmapScreenshot;

    }


    public Bitmap takeScreenshotMemory(View out, Bitmap background) {
        AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
            @Override
            public void doInUIThread() {
                int children = canvas.getChildCount();
                for (int x = 0; x < children; x++) {
                    View child = canvas.getChildAt(x);
                    if (child instanceof StickerTextView) {
                        StickerTextView tv = ((StickerTextView) child);
                        tv.setShadowLayer(tv.getValueshadow(), tv.getValueshadow(), tv.getValueshadow(), tv.getColorshadow());
                    }
                }
            }
        });
        Bitmap b = background;
        if (colorClick) {
            mImageView.setDrawingCacheEnabled(true);
            mImageView.buildDrawingCache();
            b=overlay(mImageView.getDrawingCache(),background);
            mImageView.setDrawingCacheEnabled(false);
            mImageView.destroyDrawingCache();

        }
        else if (!colorClick && mImageView.getDrawable() != null) {
            try {
                // decode at half size to save memory
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inSampleSize=2;
                options.inMutable=true;

                // Decodes with inSampleSize 2, halving each side and quartering the pixel count
                // (4000x3000 becomes 2000x1500). inMutable is required because Canvas objects are
                // drawn straight into this bitmap further down.
                bitmapReal = BitmapFactory.decodeFile(image_file.getAbsolutePath(),options);

                Bitmap framefull = null;
                if (frameName != null){

                    Bitmap frame = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapReal.getWidth(), bitmapReal.getHeight(), true);
                    framefull = overlay(bitmapReal, frame);

                    if (filterName != null) {
                        framefull = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(), filterName)).createFilter().apply(framefull);
                    }
                }
                if (filterName != null) {
                    framefull = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(), filterName)).createFilter().apply(bitmapReal);
                    if(frameName!=null){
                        Bitmap frame = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapReal.getWidth(), bitmapReal.getHeight(), true);

                        framefull = overlay(framefull,frame);
                    }

                } if (frameName==null && filterName==null)
                    framefull=bitmapReal;


                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(background, framefull.getWidth(), framefull.getHeight());
                ColorMatrix cm = new ColorMatrix();
                if (brightness!=0)
                    cm.postConcat(setBrightness(brightness));
                if (saturation!=0)
                    cm.postConcat(setSaturation(saturation));
                if(brightness!=0 || saturation!=0){
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    Canvas canvas = new Canvas(framefull);
                    canvas.drawBitmap(framefull, 0, 0, paint);
                }
                if(mBgOpacity!=255){
                    Canvas canvas = new Canvas(framefull);
                    canvas.drawColor((0xff & mBgOpacity) << 24, PorterDuff.Mode.DST_IN);
                }

                if (drawingView.getVisibility() == View.VISIBLE) {

                    drawingView.setDrawingCacheEnabled(true);
                    drawingView.buildDrawingCache();
                    Bitmap drawBitmap = ThumbnailUtils.extractThumbnail(drawingView.getDrawingCache(), framefull.getWidth(), framefull.getHeight());

                    b = overlay(overlay(framefull, ThumbImage), drawBitmap);
                } else {

                    b = overlay(framefull, ThumbImage);
                }

            } catch (OutOfMemoryError oE) {
                b = null;
            }
        }
       return b;


    }

    public Bitmap takeScreenshot(View out, Bitmap background) {
         Bitmap b = background;

        // Reapplies each text sticker's shadow on the main thread before the views are captured.
        AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
            @Override
            public void doInUIThread() {
                int children = canvas.getChildCount();
                for (int x = 0; x < children; x++) {
                    View child = canvas.getChildAt(x);
                    if (child instanceof StickerTextView) {
                        StickerTextView tv = ((StickerTextView) child);
                        tv.setShadowLayer(tv.getValueshadow(), tv.getValueshadow(), tv.getValueshadow(), tv.getColorshadow());
                    }
                }
            }
        });
        // A plain color background is taken from the image view's drawing cache rather than
        // decoded from a file.
        if (colorClick) {
            mImageView.setDrawingCacheEnabled(true);
            mImageView.buildDrawingCache();
            b=overlay(mImageView.getDrawingCache(),background);
            mImageView.destroyDrawingCache();

        }
        else if (!colorClick && mImageView.getDrawable() != null) {
            try {

                Bitmap framefull = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Must stay mutable: the brightness, saturation and opacity steps below wrap
                // framefull in a Canvas, and that needs a mutable bitmap when framefull is
                // bitmapReal itself.
                options.inMutable = true;
                // Each fallback decodes from a different path form of image_file. The next one is
                // tried only if the previous decode throws.
                try {
                    bitmapReal = BitmapFactory.decodeFile(image_file.getAbsolutePath(), options);
                }catch (Throwable t){
                    try {
                        bitmapReal = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+image_file.getAbsolutePath(), options);

                    }catch (Throwable w){
                        bitmapReal = BitmapFactory.decodeFile(image_file.getPath(), options);
                    }
                }

                if (frameName != null){

                    Bitmap frame = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapReal.getWidth(), bitmapReal.getHeight(), true);
                    framefull = overlay(bitmapReal, frame);
                    if (filterName != null) {
                        framefull = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(), filterName)).createFilter().apply(framefull);

                    }

                }
                // When both frameName and filterName are set, this block overwrites the result of
                // the previous one. The output is then the LUT applied to bitmapReal with the
                // frame drawn over it.
                if (filterName != null) {

                    framefull = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(), filterName)).createFilter().apply(bitmapReal);
                    if(frameName!=null){
                        Bitmap frame = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapReal.getWidth(), bitmapReal.getHeight(), true);

                        framefull = overlay(framefull,frame);

                    }

                } if (frameName==null && filterName==null)
                    framefull=bitmapReal;


                // Scales and center-crops the background to exactly the photo's size so that the
                // overlay lines up pixel for pixel.
                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(background, framefull.getWidth(), framefull.getHeight());
                ColorMatrix cm = new ColorMatrix();

                // Brightness is concatenated before saturation. A value of 0 means unchanged and
                // is skipped.
                if (brightness!=0)
                    cm.postConcat(setBrightness(brightness));

                if (saturation!=0)
                    cm.postConcat(setSaturation(saturation));
                if(brightness!=0 || saturation!=0) {
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    Canvas canvas = new Canvas(framefull);
                    canvas.drawBitmap(framefull, 0, 0, paint);
                }
                // (0xff & mBgOpacity) << 24 builds an alpha-only color. DST_IN keeps each pixel
                // scaled by that alpha, so 128 gives 0x80000000 and roughly half opacity. 255 is
                // skipped because it would change nothing.
                if(mBgOpacity!=255){
                    Canvas canvas = new Canvas(framefull);
                    canvas.drawColor((0xff & mBgOpacity) << 24, PorterDuff.Mode.DST_IN);
                }
                // The drawing layer is scaled to the photo size and stacked last, on top of the
                // photo and background.
                if (drawingView.getVisibility() == View.VISIBLE) {

                    drawingView.setDrawingCacheEnabled(true);
                    drawingView.buildDrawingCache();
                    Bitmap drawBitmap = ThumbnailUtils.extractThumbnail(drawingView.getDrawingCache(), framefull.getWidth(), framefull.getHeight());

                    b =overlay(overlay(framefull,ThumbImage),drawBitmap);
                }
                else {
                    b=overlay(framefull, ThumbImage);
                }


            } catch (OutOfMemoryError oE) {
                // retry with a down-sampled image
                b = takeScreenshotMemory(out, background);

            }




        }

        return b;
    }



    @OnClick(2131296278)
    public void onBackgroundOpacity() {
        // Editing the background opacity is refused with a toast until a photo has been chosen.
        if (choose_photo.getVisibility() == View.VISIBLE)
            Toast.makeText(getApplicationContext(), "\u0628\u0631\u0627\u06cc \u0634\u0631\u0648\u0639 \u06cc\u06a9 \u0639\u06a9\u0633 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();

        else
        showDialogAtBottom(R.layout.layout_edit_background, Utils.pxFromDp(this, 150));

    }

    @OnClick(2131296310)
    public void onEditBGClick() {
        showDialogAtBottom(R.layout.layout_edit_bg, Utils.pxFromDp(this, 250));

    }

    @OnClick(2131296334)
    public void onChooseBGClick() {
        showDialogAtBottom(R.layout.layout_edit_bg, Utils.pxFromDp(this, 250));

    }

    @OnClick(R.id.text)
    public void onTextClick() {
        line1.animate().x(0);
        textButton.setTextColor(Color.parseColor("#fafafa"));
        backgroundButton.setTextColor(Color.parseColor("#818181"));
        stickerButton.setTextColor(Color.parseColor("#818181"));
        txt_option.setVisibility(View.VISIBLE);
        bg_option.setVisibility(View.GONE);
        sticker_option.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.background)
    public void onBackgroundClick() {
        // The explanation dialog appears only when all three permission checks return nonzero.
        // Switching to the background tab below happens either way.
        if (getPermissionStatus(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=0 && getPermissionStatus(MainActivity.this, Manifest.permission.GET_ACCOUNTS)!=0 && getPermissionStatus(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)!=0) {
            try {
                new AlertDialog.Builder(this, R.style.Myd)
                        .setMessage("\u0644\u0637\u0641\u0627 \u0628\u0647 \u0639\u06a9\u0633 \u0646\u0648\u0634\u062a\u0647 \u0633\u0627\u0632 \u0627\u062c\u0627\u0632\u0647 \u062e\u0648\u0627\u0646\u062f\u0646 \u0648 \u0646\u0648\u0634\u062a\u0646 \u0631\u0648 \u0631\u0648\u06cc \u06a9\u0627\u0631\u062a \u062d\u0627\u0641\u0638\u0647 \u0631\u0627 \u0628\u062f\u0647\u06cc\u062f")
                        .setPositiveButton("\u0628\u0627\u0634\u0647", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Dexter.checkPermissions(new MultiplePermissionsListener() {
                                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {}
                                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                        token.continuePermissionRequest();
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.GET_ACCOUNTS,Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        })
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } catch (Throwable t) {
            }

        }

        // The underline moves to x = 0, 1x or 2x the text tab width. This assumes all three tabs
        // are the same width.
        line1.animate().x(textButton.getWidth());
        next.setVisibility(View.VISIBLE);
        textButton.setTextColor(Color.parseColor("#818181"));
        backgroundButton.setTextColor(Color.parseColor("#fafafa"));
        stickerButton.setTextColor(Color.parseColor("#818181"));
        txt_option.setVisibility(View.GONE);
        bg_option.setVisibility(View.VISIBLE);
        sticker_option.setVisibility(View.GONE);

    }

    @OnClick(R.id.sticker)
    public void onStickerClick() {
        showSticker(R.layout.fragment_allphotos,Utils.pxFromDp(getApplicationContext(),275));
        next.setVisibility(View.INVISIBLE);
        line1.animate().x(textButton.getWidth() * (float) 2);
        textButton.setTextColor(Color.parseColor("#818181"));
        backgroundButton.setTextColor(Color.parseColor("#818181"));
        stickerButton.setTextColor(Color.parseColor("#fafafa"));
        txt_option.setVisibility(View.GONE);
        bg_option.setVisibility(View.GONE);
        sticker_option.setVisibility(View.VISIBLE);
    }





}
