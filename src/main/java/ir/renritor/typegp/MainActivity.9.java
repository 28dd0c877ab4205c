package ir.renritor.typegp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import hu.don.easylut.EasyLUT;

import ir.renritor.typegp.image.util.RoundedImageView;

import java.io.File;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    DialogPlus dialog;

    RoundedImageView efButton1, efButton2, efButton3, efButton4, efButton5, efButton6, efButton7, efButton8, efButton9,
            efButton10, efButton11, efButton12, efButton13, efButton14, efButton15, efButton16, efButton17,
            efButton18, efButton19, efButton20, efButton21, efButton22, efButton23, efButton24, efButton26,
            efButton27, efButton28, efButton29, efButton34, efButton35, efButton43, efButton58;


    DrawingPaint drawingView;

    Bitmap bitmapReal, bitmapImage;

    /**
     * Asset file name of the LUT image, or null for no filter. reHighlight matches against these
     * exact names.
     */
    String filterName;
    /**
     * Asset file name of the frame overlay, or null for no frame.
     */
    String frameName;

    //for AdMob
    private InterstitialAd mInterstitialAd;
    private File image_file = null;
    /**
     * Alpha from 0 to 255 applied to the background image on export. 255 leaves it unchanged.
     */
    private int mBgOpacity;
    /**
     * 0 means no brightness change, and the adjustment step is then skipped.
     */
    private int brightness;
    /**
     * 0 means no saturation change, and the adjustment step is then skipped.
     */
    private int saturation;

    /**
     * Marks the thumbnail of the current filter with a 3 px purple border. A null filterName means
     * no filter, which highlights efButton1. Asset names map to buttons in no numeric order; for
     * example, effect_00003.png belongs to efButton24. Names not listed highlight nothing. No
     * border is cleared here, so resetting the other buttons is up to the caller.
     */
    public void reHighlight() {
        if (filterName == null) {
            efButton1.setBorderWidth(3);
            efButton1.setBorderColor(Color.parseColor("#B953F7"));
        } else {
            switch (filterName) {
                case "effect_00002.png":
                    efButton2.setBorderColor(Color.parseColor("#B953F7"));
                    efButton2.setBorderWidth(3);
                    break;
                case "effect_00003.png":
                    efButton24.setBorderWidth(3);
                    efButton24.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00004.png":
                    efButton3.setBorderWidth(3);
                    efButton3.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00005.png":
                    efButton4.setBorderWidth(3);
                    efButton4.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00006.png":
                    efButton5.setBorderWidth(3);
                    efButton5.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00026.png":
                    efButton6.setBorderWidth(3);
                    efButton6.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00008.png":
                    efButton7.setBorderWidth(3);
                    efButton7.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00009.png":
                    efButton8.setBorderWidth(3);
                    efButton8.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00025.png":
                    efButton9.setBorderWidth(3);
                    efButton9.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00011.png":
                    efButton10.setBorderWidth(3);
                    efButton10.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00012.png":
                    efButton11.setBorderWidth(3);
                    efButton11.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00013.png":
                    efButton12.setBorderWidth(3);
                    efButton12.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00014.png":
                    efButton13.setBorderWidth(3);
                    efButton13.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00015.png":
                    efButton14.setBorderWidth(3);
                    efButton14.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00016.png":
                    efButton15.setBorderWidth(3);
                    efButton15.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00017.png":
                    efButton16.setBorderWidth(3);
                    efButton16.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00018.png":
                    efButton17.setBorderWidth(3);
                    efButton17.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00019.png":
                    efButton18.setBorderWidth(3);
                    efButton18.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00020.png":
                    efButton19.setBorderWidth(3);
                    efButton19.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00021.png":
                    efButton20.setBorderWidth(3);
                    efButton20.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00022.png":
                    efButton21.setBorderWidth(3);
                    efButton21.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00023.png":
                    efButton22.setBorderWidth(3);
                    efButton22.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00024.png":
                    efButton23.setBorderWidth(3);
                    efButton23.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00027.png":
                    efButton26.setBorderWidth(3);
                    efButton26.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_00028.png":
                    efButton27.setBorderWidth(3);
                    efButton27.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect.png":
                    efButton28.setBorderWidth(3);
                    efButton28.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_1.png":
                    efButton29.setBorderWidth(3);
                    efButton29.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_6.png":
                    efButton34.setBorderWidth(3);
                    efButton34.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_7.png":
                    efButton35.setBorderWidth(3);
                    efButton35.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_15.png":
                    efButton43.setBorderWidth(3);
                    efButton43.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                case "effect_33.png":
                    efButton58.setBorderWidth(3);
                    efButton58.setBorderColor(Color.parseColor("#B953F7"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Explains the need for storage access and requests it after the user agrees. The dialog can
     * be dismissed without asking.
     */
    public class perDialog {
        public void showDialog(final Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.splash_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // show() can throw if the activity's window is no longer valid, for example while it
            // is finishing. The exception is swallowed so the app does not crash.
            try {
                dialog.show();
            } catch (Exception ignored) {

            }
            Button btnYes = (Button) dialog.findViewById(R.id.Yes);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Both read and write storage are requested together because the editor loads
                    // the photo from a file and saves the result. The outcome is not inspected.
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            // Goes straight on to the system prompt instead of showing a custom
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
        }
    }

    /**
     * Blocking update prompt. It is not cancelable, so the user must pick one of the buttons, and
     * either choice closes this activity.
     */
    public class updateDialog {
        public void showDialog(final Activity activity, final String link) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_update);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            try {
                dialog.show();
            } catch (Exception e) {
            }

            Button btnYes = (Button) dialog.findViewById(R.id.Yes);
            Button btnNo = (Button) dialog.findViewById(R.id.No);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Declining the update closes the main screen.
                    finish();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The activity is finished before the link is opened, so returning from the
                    // viewer does not land back on this screen.
                    MainActivity.this.finish();

                    // link is passed straight to Uri.parse, so it must be a full URI that some
                    // installed app can handle. Otherwise startActivity throws
                    // ActivityNotFoundException.
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Fallback for saveImageProject when it runs out of memory. It builds the same composite from
     * a photo decoded at half width and half height. For example, a 4000x3000 file becomes
     * 2000x1500, a quarter of the pixels.
     */
    public Bitmap saveImageProjectForMemory() {
        Bitmap finalBit;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // Must be mutable because the brightness, saturation and opacity steps below draw into
        // these bitmaps through a Canvas.
        options.inMutable = true;
        bitmapReal = BitmapFactory.decodeFile(image_file.getAbsolutePath(), options);
        if(frameName!=null) {
            Bitmap frameBitmap = getBitmapFromAsset(getApplicationContext(), frameName);
            // The frame is stretched to the photo's exact size, so overlay lines up pixel for
            // pixel whatever the frame asset's own size.
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, (int) bitmapReal.getWidth(), (int) bitmapReal.getHeight(), true);

            bitmapImage = overlay(bitmapReal, frameBitmap);
            if (filterName != null) {
                bitmapImage = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(),filterName)).createFilter().apply(bitmapImage);
            }
        }
        // When both a frame and a filter are set, this block replaces the earlier result. The LUT
        // is applied to the bare photo and the frame is then laid on top unfiltered.
        if(filterName!=null){
            bitmapImage = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(),filterName)).createFilter().apply(bitmapReal);
            if(frameName!=null) {
                Bitmap frameBitmap = getBitmapFromAsset(getApplicationContext(), frameName);
                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, (int) bitmapReal.getWidth(), (int) bitmapReal.getHeight(), true);
                bitmapImage = overlay(bitmapImage, frameBitmap);
            }
        }
        if(frameName==null && filterName==null){
            bitmapImage = bitmapReal;
        }
        finalBit=bitmapImage;
        if (drawingView.getVisibility() == View.VISIBLE) {
            drawingView.setDrawingCacheEnabled(true);
            drawingView.buildDrawingCache();
            // extractThumbnail scales and center-crops the drawing layer to exactly the image
            // size, so the strokes cover the whole output.
            Bitmap cacheBitmap=ThumbnailUtils.extractThumbnail(drawingView.getDrawingCache(),(int) (bitmapImage.getWidth()),(int) (bitmapImage.getHeight()));
            finalBit=overlay(bitmapImage,cacheBitmap);
        }
        // postConcat means brightness is applied first and saturation second. Zero values are left
        // out of the matrix entirely.
        ColorMatrix cm = new ColorMatrix();
        if (brightness != 0)
            cm.postConcat(setBrightness(brightness));
        if (saturation != 0)
            cm.postConcat(setSaturation(saturation));
        if (saturation != 0 || brightness != 0) {
            final Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            // Draws the bitmap onto itself through the color filter, changing pixels in place.
            // This needs finalBit to be mutable.
            final Canvas canvas = new Canvas(finalBit);
            canvas.drawBitmap(finalBit, 0.0F, 0.0F, paint);
        }
        if (mBgOpacity != 255) {
            Canvas textureCanvas = new Canvas(bitmapImage);
            // (mBgOpacity & 0xff) << 24 is a black color carrying only alpha. DST_IN keeps the
            // existing pixels scaled by that alpha. For example, 128 gives 0x80000000, which
            // leaves about half opacity. This targets bitmapImage, which is the returned bitmap
            // only when the drawing layer is hidden.
            textureCanvas.drawColor((mBgOpacity & 0xff) << 24, PorterDuff.Mode.DST_IN);
        }

        return finalBit;
    }

    /**
     * Builds the exported image at full resolution. The order is: decode the photo, add the filter
     * and/or frame, add the visible drawing layer, apply the color adjustments, then the opacity.
     * Each call decodes the file again and reloads the assets.
     */
    public Bitmap saveImageProject() {
        Bitmap result;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // No inSampleSize here, so the full-size file is decoded. A large photo can throw
            // OutOfMemoryError, which the catch below handles.
            bitmapReal = BitmapFactory.decodeFile(image_file.getAbsolutePath(), options);
            if(frameName!=null) {
                Bitmap frameBitmap = getBitmapFromAsset(getApplicationContext(), frameName);
                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, (int) bitmapReal.getWidth(), (int) bitmapReal.getHeight(), true);

                bitmapImage = overlay(bitmapReal, frameBitmap);
                if (filterName != null) {
                    bitmapImage = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(),filterName)).createFilter().apply(bitmapImage);
                }
            }
            if(filterName!=null){
                bitmapImage = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(),filterName)).createFilter().apply(bitmapReal);
                if(frameName!=null) {
                    Bitmap frameBitmap = getBitmapFromAsset(getApplicationContext(), frameName);
                    frameBitmap = Bitmap.createScaledBitmap(frameBitmap, (int) bitmapReal.getWidth(), (int) bitmapReal.getHeight(), true);

                    bitmapImage = overlay(bitmapImage, frameBitmap);
                }
            }
            // With neither a frame nor a filter, the decoded photo itself is edited in place by
            // the later steps.
            if(frameName==null && filterName==null){
                bitmapImage = bitmapReal;
            }

            result=bitmapImage;
            if (drawingView.getVisibility() == View.VISIBLE) {
                drawingView.setDrawingCacheEnabled(true);
                drawingView.buildDrawingCache();
                Bitmap cacheBitmap=ThumbnailUtils.extractThumbnail(drawingView.getDrawingCache(),(int) (bitmapImage.getWidth()),(int) (bitmapImage.getHeight()));
                result=overlay(bitmapImage,cacheBitmap);
            }

            ColorMatrix cm = new ColorMatrix();
            if (brightness != 0)
                cm.postConcat(setBrightness(brightness));
            if (saturation != 0)
                cm.postConcat(setSaturation(saturation));
            // The redraw is skipped when both values are zero, so an untouched image is not copied
            // through an identity matrix.
            if (saturation != 0 || brightness != 0) {
                final Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                final Canvas canvas = new Canvas(result);
                canvas.drawBitmap(result, 0.0F, 0.0F, paint);
            }
            // 255 means fully opaque, so no alpha pass is needed.
            if (mBgOpacity != 255) {
                Canvas textureCanvas = new Canvas(bitmapImage);
                textureCanvas.drawColor((mBgOpacity & 0xff) << 24, PorterDuff.Mode.DST_IN);
            }

            return result;
        }
        catch (OutOfMemoryError outOfMemoryError){
            // retry at half resolution
            result=saveImageProjectForMemory();
        }
        return result;
    }

    /**
     * Loads one interstitial and shows it as soon as it arrives. Each call replaces
     * mInterstitialAd with a new instance.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        Log.e("rrr", "mInterstitialAd");
        // show the ad as soon as it has loaded
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again so show() is only called on a ready ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    Log.e("rrr", "show");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code is only logged, with no retry, so a failed load simply shows no
                // ad.
                Log.e("rrr", "error" + i);
            }
        });
        AdRequest ad = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ad);
    }
}
