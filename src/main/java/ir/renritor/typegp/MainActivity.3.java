package ir.renritor.typegp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.arasthel.asyncjob.AsyncJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.dialogplus.DialogPlus;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import hu.don.easylut.EasyLUT;
import hu.don.easylut.filter.Filter;
import ir.renritor.typegp.util.ScaleImageView;
import ir.renritor.typegp.util.Utils;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class MainActivity extends AppCompatActivity {

    /**
     * These fields are static, so they belong to the class rather than to one activity instance. A
     * recreated activity therefore sees the values left by the previous one.
     */
    public static FrameLayout canvas;
    public static int iv_sticker_id;
    public static int tv_sticker_id;
    @BindView(R.id.placeImage)
    ScaleImageView mImageView;
    @BindView(R.id.choose_photo)
    RelativeLayout choose_photo;
    @BindView(R.id.action_save)
    RelativeLayout selectSave;
    StickerImageView iv_sticker;
    StickerTextView tv_sticker;
    Filter filter1, filter2, filter3, filter4, filter5, filter6, filter7, filter8, filter9, filter10, filter11, filter12;
    Filter filter13, filter14, filter15, filter16, filter17, filter18, filter19, filter20, filter21, filter22, filter23, filter24;
    Filter filter25, filter26, filter27, filter32, filter33, filter41, filter56;
    Bitmap filteredBitmap1, filteredBitmap2, filteredBitmap3, filteredBitmap4, filteredBitmap5, filteredBitmap6;
    Bitmap filteredBitmap7, filteredBitmap8, filteredBitmap9, filteredBitmap10, filteredBitmap11, filteredBitmap12;
    Bitmap filteredBitmap13, filteredBitmap14, filteredBitmap15, filteredBitmap16, filteredBitmap17, filteredBitmap18;
    Bitmap filteredBitmap19, filteredBitmap20, filteredBitmap21, filteredBitmap22, filteredBitmap23, filteredBitmap24;
    Bitmap filteredBitmap25, filteredBitmap26, filteredBitmap27, filteredBitmap32, filteredBitmap33, filteredBitmap41, filteredBitmap56;
    Bitmap bitmapImageFinal, finalFilterBitmap, filterBit;
    /**
     * colorClick is a boxed Boolean and stays null until a background has been set.
     */
    Boolean colorClick;
    String filterName;
    String frameName;
    DialogPlus dialog;

    private int mBgOpacity;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * This adds a new image sticker to the shared canvas. It then swaps the photo chooser for the
     * save action, because once a sticker exists there is something to save.
     */
    private void addNewSmiley() {
        iv_sticker = new StickerImageView(this);
        canvas.addView(iv_sticker);
        // View.generateViewId exists only from API 17, so older devices use the helper in Utils
        // instead. Either way, the id is kept in a static field so other code can find the most
        // recent sticker.
        if(Build.VERSION.SDK_INT<17) {
            iv_sticker_id = Utils.generateViewId();
            iv_sticker.setId(iv_sticker_id);
        }else{
            iv_sticker_id = View.generateViewId();
            iv_sticker.setId(iv_sticker_id);
        }
        // The new sticker starts without its border and controls showing.
        iv_sticker.hideBorderNAll();
        choose_photo.setVisibility(View.GONE);
        selectSave.setVisibility(View.VISIBLE);
    }

    /**
     * This adds a new text sticker with default text at size 10. Unlike addNewSmiley, it does not
     * change whether the chooser or save button is visible.
     */
    private void addNewText() {

        tv_sticker = new StickerTextView(this);
        tv_sticker.setText("متن شما");
        tv_sticker.setTextSize(10);
        canvas.addView(tv_sticker);
        if(Build.VERSION.SDK_INT<17) {
            tv_sticker_id = Utils.generateViewId();
            tv_sticker.setId(tv_sticker_id);
        }else{
            tv_sticker_id = View.generateViewId();
            tv_sticker.setId(tv_sticker_id);
        }
        tv_sticker.hideBorderNAll();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results arrive here with the cropper's own request code. Any other request code
        // falls through to EasyImage below.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked because both the success branch
            // and the error branch need it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The crop URI is turned into a File by its path alone, so this only works for
                // file-scheme URIs.
                File imageFile = new File(resultUri.getPath());
                // The cropped file becomes the background first. The filter previews are then
                // built from the same file off the main thread.
                onBgReturned(imageFile);
                // Build the filter previews from a small thumbnail of the cropped image
                new AsyncJob.AsyncJobBuilder<Boolean>()
                        .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                            @Override
                            public Boolean doAsync() {
                                try{
                                    Thread.sleep(1);
                                }catch (InterruptedException e){
                                    e.printStackTrace();
                                }
                                // The preview thumbnail is center-cropped to 220 x 220, so every
                                // filtered preview below is that size whatever the cropped image's
                                // aspect ratio. For example, a 1000 x 600 crop is scaled so its
                                // short side becomes 220 and the long side is trimmed equally from
                                // both ends.
                                finalFilterBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), 220, 220);
                                // filterBit refers to the same Bitmap object as finalFilterBitmap,
                                // not a copy, so anything that recycles or changes one also
                                // affects the other.
                                filterBit = finalFilterBitmap;

                                // Each filter is built from a lookup-table image in the app's
                                // assets and applied to the shared thumbnail. The filterN and
                                // filteredBitmapN numbers are not consecutive and do not follow
                                // the asset file numbers, so code that picks a preview by index
                                // must use these exact field names.
                                filter1 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00002.png"))
                                        .createFilter();
                                filteredBitmap1 = filter1.apply(finalFilterBitmap);
                                filter2 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00003.png"))
                                        .createFilter();
                                filteredBitmap2 = filter2.apply(finalFilterBitmap);
                                filter3 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00004.png"))
                                        .createFilter();
                                filteredBitmap3 = filter3.apply(finalFilterBitmap);
                                filter4 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00005.png"))
                                        .createFilter();
                                filteredBitmap4 = filter4.apply(finalFilterBitmap);
                                filter5 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00006.png"))
                                        .createFilter();
                                filteredBitmap5 = filter5.apply(finalFilterBitmap);
                                filter6 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00026.png"))
                                        .createFilter();
                                filteredBitmap6 = filter6.apply(finalFilterBitmap);
                                filter7 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00008.png"))
                                        .createFilter();
                                filteredBitmap7 = filter7.apply(finalFilterBitmap);
                                filter8 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00009.png"))
                                        .createFilter();
                                filteredBitmap8 = filter8.apply(finalFilterBitmap);
                                filter9 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00025.png"))
                                        .createFilter();
                                filteredBitmap9 = filter9.apply(finalFilterBitmap);
                                filter10 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00011.png"))
                                        .createFilter();
                                filteredBitmap10 = filter10.apply(finalFilterBitmap);
                                filter11 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00012.png"))
                                        .createFilter();
                                filteredBitmap11 = filter11.apply(finalFilterBitmap);
                                filter12 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00013.png"))
                                        .createFilter();
                                filteredBitmap12 = filter12.apply(finalFilterBitmap);
                                filter13 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00014.png"))
                                        .createFilter();
                                filteredBitmap13 = filter13.apply(finalFilterBitmap);
                                filter14 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00015.png"))
                                        .createFilter();
                                filteredBitmap14 = filter14.apply(finalFilterBitmap);
                                filter15 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00016.png"))
                                        .createFilter();
                                filteredBitmap15 = filter15.apply(finalFilterBitmap);
                                filter16 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00017.png"))
                                        .createFilter();
                                filteredBitmap16 = filter16.apply(finalFilterBitmap);
                                filter17 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00018.png"))
                                        .createFilter();
                                filteredBitmap17 = filter17.apply(finalFilterBitmap);
                                filter18 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00019.png"))
                                        .createFilter();
                                filteredBitmap18 = filter18.apply(finalFilterBitmap);
                                filter19 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00020.png"))
                                        .createFilter();
                                filteredBitmap19 = filter19.apply(finalFilterBitmap);
                                filter20 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00021.png"))
                                        .createFilter();
                                filteredBitmap20 = filter20.apply(finalFilterBitmap);
                                filter21 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00022.png"))
                                        .createFilter();
                                filteredBitmap21 = filter21.apply(finalFilterBitmap);
                                filter22 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00023.png"))
                                        .createFilter();
                                filteredBitmap22 = filter22.apply(finalFilterBitmap);
                                filter23 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00024.png"))
                                        .createFilter();
                                filteredBitmap23 = filter23.apply(finalFilterBitmap);
                                filter24 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00027.png"))
                                        .createFilter();
                                filteredBitmap24 = filter24.apply(finalFilterBitmap);
                                filter25 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00028.png"))
                                        .createFilter();
                                filteredBitmap25 = filter25.apply(finalFilterBitmap);
                                filter26 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect.png"))
                                        .createFilter();
                                filteredBitmap26 = filter26.apply(finalFilterBitmap);
                                filter27 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_1.png"))
                                        .createFilter();
                                filteredBitmap27 = filter27.apply(finalFilterBitmap);
                                filter32 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_6.png"))
                                        .createFilter();
                                filteredBitmap32 = filter32.apply(finalFilterBitmap);
                                filter33 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_7.png"))
                                        .createFilter();
                                filteredBitmap33 = filter33.apply(finalFilterBitmap);
                                filter41 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_15.png"))
                                        .createFilter();
                                filteredBitmap41 = filter41.apply(finalFilterBitmap);
                                filter56 = EasyLUT
                                        .fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_33.png"))
                                        .createFilter();
                                filteredBitmap56 = filter56.apply(finalFilterBitmap);
                                // This runs on a background thread and does not post the results
                                // to the UI, so code that reads the filteredBitmap fields must not
                                // assume they are set until this job has finished.
                                return true;
                            }
                        })
                        .create().start();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error only a log entry is written, and the current background stays as
                // it was.
                Log.e("Error", result.getError().getMessage());
            }
        }
        // This is called for every result, including crop results that were already handled above.
        // EasyImage ignores request codes that are not its own.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // Every new pick resets the background opacity to fully opaque (255).
                mBgOpacity = 255;
                // The picker type decides what happens to the picked file. 1001 adds it as a new
                // image sticker. 1002 sends it to the cropper, whose result comes back through
                // onActivityResult under the crop request code. Any other type does nothing except
                // close the dialog.
                if (type == 1001) {
                    addNewSmiley();
                    onImageReturned(imageFile);
                } else if(type == 1002){
                    CropImage.activity(Uri.fromFile(imageFile))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(MainActivity.this);
                }
                // The dialog is closed after every pick, whichever branch ran, so it must already
                // exist before a picker is started.
                dialog.dismiss();
            }
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                if (source == EasyImage.ImageSource.CAMERA) {
                    // When the camera is cancelled, the temporary photo file the camera may have
                    // created is removed so it does not pile up in storage. A null result means
                    // there is nothing to delete.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(MainActivity.this);
                    if (photoFile != null)photoFile.delete();
                }
            }
        });
    }

    /**
     * This loads the file into the main image view with Glide. It clears any selected filter and
     * frame names, because they belonged to the previous image.
     */
    private void setImageBackground(File imageFile){
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setBackgroundColor(getResources().getColor(R.color.transparent));
        try {
            filterName = null;
            frameName = null;
            Glide.with(this)
                    .load(imageFile)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The listener fires before Glide has set the drawable on the view, so
                            // the bitmap is read from the view 500 ms later rather than taken from
                            // the resource right away. Until then, bitmapImageFinal still holds
                            // the previous image. This cast only works while the view holds a
                            // BitmapDrawable.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bitmapImageFinal = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                                }
                            }, 500);
                            // Returning false lets Glide go on to put the resource into the view.
                            // Returning true would stop the image from being shown.
                            return false;
                        }
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false on failure lets Glide apply its normal error
                            // handling for the target.
                            return false;
                        }
                    })
                    .into(mImageView);
            colorClick = false;
        }
        catch (Throwable e){
            Toast.makeText(getApplicationContext(), "خطا ، دوباره امتحان کنید", Toast.LENGTH_SHORT).show();
        }
        // The chooser is hidden after every background load, even when the request setup failed.
        choose_photo.setVisibility(View.GONE);
        if( choose_photo.getVisibility() == View.VISIBLE ){
            selectSave.setVisibility(View.INVISIBLE);
        }
        else{
            selectSave.setVisibility(View.VISIBLE);
        }
    }

}
