package ir.renritor.typegp;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.arasthel.asyncjob.AsyncJob;
import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.orhanobut.dialogplus.DialogPlus;

import hu.don.easylut.EasyLUT;
import hu.don.easylut.filter.Filter;

import ir.renritor.typegp.image.util.RoundedImageView;
import ir.renritor.typegp.util.ScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    public static FrameLayout canvas;
    public static int tv_sticker_id, iv_sticker_id;
    StickerTextView tv_sticker;
    @BindView(R.id.placeImage)
    ScaleImageView mImageView;
    RoundedImageView efButton1, efButton2, efButton3, efButton4, efButton5, efButton6, efButton7, efButton8, efButton9, efButton10, efButton11, efButton12, efButton13, efButton14, efButton15,efButton16,efButton17,efButton18,efButton19,efButton20,efButton21,efButton22,efButton23,efButton24,efButton26,efButton27,efButton28,efButton29,efButton34,efButton35,efButton43,efButton58;
    DialogPlus dialog;
    Bitmap bitmapImage;
    private ColorPanelView mOldColorPanelView;
    private ColorPickerView mColorPickerView;
    private Context mContext;
    SharedPreferences sharedPreferences;
    Boolean colorClick;
    private int share;
    Bitmap bitmapImageFinal;
    String filterName, frameName;


    /**
     * Dispatches clicks from the dialogs and tool buttons. Most cases act on the sticker text view
     * whose id is in tv_sticker_id and do nothing when no view with that id is in the canvas.
     */
    private void performViewClickOperation(int viewId) {
        switch (viewId) {
            case R.id.selectBackgroundButton:
                new OnlineGallery().showOnlineGallery(MainActivity.this);
                dialog.dismiss();
                break;
            case R.id.selectColorButton:
                new ColorBg().showDialog(MainActivity.this);
                dialog.dismiss();
                break;
            case R.id.selectGalleryButton:
                EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب تصویر", 1002);
                break;
            case R.id.saveEditText:
                // A new text sticker is added before the lookup, so tv_sticker_id is expected to
                // point at it.
                addNewText();
                EditText ed = ((EditText) findViewById(R.id.inputText));
                final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                // Empty input gets a default label; other text is padded with two spaces on each
                // side.
                if (stv != null && TextUtils.isEmpty(ed.getText().toString())) {
                    stv.setText("پیام");
                } else if (stv != null) {
                    String text = ed.getText().toString();
                    stv.setText("  " + text + "  ");
                }
                Handler handler = new Handler();
                // The resize runs 100 ms later, after the new sticker has been attached, so
                // measuring gives its real width.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tv_sticker.setTextSize(tv_sticker.getTextSize() + 30);
                        stv.measure(0, 0);
                        int textViewWidth = stv.getMeasuredWidth();
                        FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) stv.getLayoutParams();
                        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(-2 - textViewWidth, -2 - textViewWidth);
                        newParams.gravity = oldParams.gravity;
                        newParams.gravity = oldParams.gravity;
                        stv.setLayoutParams(newParams);
                    }
                }, 100);
                dialog.dismiss();

                dialog.dismiss();
                // Hides the soft keyboard from whichever view still holds focus.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.fontColorOkButton:
                Log.e(getClass().getName(), "IDs : " + tv_sticker_id + " " + iv_sticker_id);
                {
                    StickerTextView view1 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (view1 != null) {
                        view1.setFontColor(mColorPickerView.getColor());
                    }
                }
                // The chosen font color is stored under "color_3" in the default preferences.
                SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                preferencesEditor.putInt("color_3", mColorPickerView.getColor());
                preferencesEditor.apply();
                dialog.dismiss();
                break;
            case R.id.fontColorCancelButton:
                StickerTextView view2 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view2 != null) {
                    // Cancel restores the color shown in the old-color panel.
                    view2.setFontColor(mOldColorPanelView.getColor());
                }
                dialog.dismiss();
                break;
            case R.id.centerAlignButton:
                StickerTextView view3 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view3 == null) {
                    break;
                }
                // The integers passed here are View text-alignment constants.
                view3.setTextAlignment(1);
                break;
            case R.id.leftAlignButton:
                StickerTextView view4 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view4 == null) {
                    break;
                }
                view4.setTextAlignment(3);
                break;
            case R.id.rightAlignButton:
                StickerTextView view5 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view5 == null) {
                    break;
                }
                view5.setTextAlignment(5);
                break;
            case R.id.No:
                dialog.dismiss();
                break;
            case R.id.saveEditTextLast:
                EditText edit = ((EditText) findViewById(R.id.inputText));
                StickerTextView view6 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view6 != null) {
                    String append = edit.getText().toString();
                    view6.setText(append);
                }
                dialog.dismiss();
                break;
            case R.id.closeEditDialog:
                dialog.dismiss();
                break;
            case R.id.cancelBackgroundButton:
                dialog.dismiss();
                break;

        }
    }


    /**
     * Returns 0 when the permission is granted, 1 when it is denied and a rationale should be
     * shown, and 2 when it is denied with no rationale to show.
     */
    public int getPermissionStatus(Activity activity, String androidPermissionName) {
        if (ContextCompat.checkSelfPermission(activity, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * commit() writes to disk synchronously, unlike the apply() call used for the font color.
     */
    public void SaveInt(String name, int value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    /**
     * The stored value is returned, or 0 when the key is missing.
     */
    public int LoadInt(String name, int value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        return sharedPreferences.getInt(name, 0);
    }

    public void SaveBoolean(String name, Boolean value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Returns the given value when the key is missing.
     */
    public Boolean LoadBoolean(String name, Boolean value) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        return sharedPreferences.getBoolean(name, value);
    }

    /**
     * The request runs asynchronously; failures in onFailure and exceptions while enqueuing are
     * both ignored.
     */
    public void checkUpdate() {
        try {
            APIService api = APIFactory.createAPI();
            Call<updateResponse> call = api.update("YOUR_UPDATE_KEY");
            call.enqueue(new Callback<updateResponse>() {
                @Override
                public void onResponse(Call<updateResponse> call, Response<updateResponse> response) {
                    // A null body skips all handling, so no update check takes place.
                    if (null != response.body()) {
                        String getVersion = response.body().getUpdateResponse().getVersion();
                        String getLink = response.body().getUpdateResponse().getLink();
                        String getShare = response.body().getUpdateResponse().getShare();
                        // Both parseInt calls throw NumberFormatException on a non-numeric field;
                        // that escapes this callback, since the outer try only covers building and
                        // enqueuing the call.
                        share = Integer.parseInt(getShare);
                        final int check = Integer.parseInt(getVersion);
                        Log.e("version", getVersion);
                        Log.e("link", getLink);
                        Log.e("getShare", getShare);
                        // The update dialog opens only when the server's version number is greater
                        // than 49.
                        if (check > 49) {
                            try {
                                new updateDialog().showDialog(MainActivity.this, getLink);
                            } catch (Throwable e) {
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<updateResponse> call, Throwable e) {
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel whose alpha is above zero, or null when
     * no such pixel exists. For a 100x50 bitmap whose only opaque pixels sit at (10,5) and
     * (19,14), the result is 10x10 starting at (10,5).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // Min bounds start past the last index and max bounds at -1, so any opaque pixel moves
        // both; if none is found, max stays below min.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 leaves only the alpha
                // byte, 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // The crossed bounds can only survive the scan when no pixel passed the alpha test.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Writes the bitmap as a PNG into a folder on external storage, asks the media scanner to
     * index it, then opens QuoteDisplayActivity with the file path.
     */
    public void saveImage(Bitmap bitmap) {
        if (!new File(Environment.getExternalStorageDirectory() + "/Aks Neveshte Saaz").exists()) {
            new File(Environment.getExternalStorageDirectory() + "/Aks Neveshte Saaz/").mkdirs();
        }
        // The file name uses the current time in milliseconds, so two saves in the same
        // millisecond would reuse one name.
        File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Aks Neveshte Saaz" + File.separator + "quote_" + System.currentTimeMillis() + ".png");
        try {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
                // Transparent edges are cropped only when colorClick is false and mImageView is
                // null; colorClick must be non-null here or unboxing throws.
                if (colorClick == false && mImageView == null) {
                    bitmap = CropBitmapTransparency(bitmap);
                }
                try {
                    // PNG is lossless, so the quality value of 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                }catch (Throwable e){
                    Toast.makeText(getApplicationContext(),"خطا در ذخیره تصویر",Toast.LENGTH_LONG).show();
                }
                // let the media scanner pick up the new file
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(imgFile);
                    mediaScanIntent.setData(contentUri);
                    this.sendBroadcast(mediaScanIntent);
                } else {
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
                }
                // The stream is flushed and closed after the scan broadcast is sent.
                fileOutputStream.flush();
                fileOutputStream.close();
                // The display activity starts only when no exception was thrown above.
                startActivity(new Intent(mContext, QuoteDisplayActivity.class).putExtra("quote", imgFile.getAbsolutePath()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Log.e("Error", "memoruy");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        new ExitDialog().showDialog(this, "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.poupup_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the working bitmap, overlaid with the current frame when one is set, without applying
     * any filter.
     */
    public void asynDefaultFilter() {
        AsyncJob.AsyncJobBuilder<Boolean> bitMapFilter = new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        try {
                            // The one-millisecond sleep runs on the background thread before the
                            // work starts.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (frameName != null) {

                            bitmapImage = null;
                            // The frame asset is scaled to the exact size of the working bitmap so
                            // the overlay covers it pixel for pixel.
                            Bitmap bm = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapImageFinal.getWidth(), bitmapImageFinal.getHeight(), true);
                            bitmapImage = overlay(bitmapImageFinal, bm);
                        }
                        return true;
                    }
                })
                .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // Runs when the background work ends; the frame check here reads the field
                        // again, so it must match the branch taken in doAsync.
                        if (frameName != null) {
                            mImageView.setImageBitmap(bitmapImage);
                        } else {
                            mImageView.setImageBitmap(bitmapImageFinal);
                        }
                    }
                });
        bitMapFilter.create().start();
    }

    /**
     * Applies the given filter to the working bitmap. With a frame set, the frame is overlaid
     * first and the stored filterName LUT is applied on top; the filter argument is used only when
     * no frame is set.
     */
    public void asyn(final Filter filter) {
        AsyncJob.AsyncJobBuilder<Boolean> bitMapFilter = new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (frameName != null) {

                            bitmapImage = null;
                            Bitmap bm = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapImageFinal.getWidth(), bitmapImageFinal.getHeight(), true);
                            bitmapImage = overlay(bitmapImageFinal, bm);
                            // The LUT is built from the filter asset each time and applied after
                            // the overlay, so the frame is colored by the filter too.
                            if (filterName != null) {
                                Filter filter = EasyLUT.fromBitmap()
                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), filterName))
                                        .createFilter();
                                bitmapImage = filter.apply(bitmapImage);
                            }
                        }
                        return true;
                    }
                })
                .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (frameName != null) {
                            mImageView.setImageBitmap(bitmapImage);
                        } else {
                            // With no frame, the filter argument is applied to the working bitmap
                            // here, after the background step.
                            mImageView.setImageBitmap(filter.apply(bitmapImageFinal));
                        }
                    }
                });
        bitMapFilter.create().start();
    }

    /**
     * Removes the frame by redrawing from the working bitmap, re-applying the stored filter when
     * one is set. This runs on the calling thread.
     */
    public void asynDeleteFrame() {
        if (filterName != null) {
            Filter filter = EasyLUT.fromBitmap()
                    .withBitmap(getBitmapFromAsset(getApplicationContext(), filterName))
                    .createFilter();
            mImageView.setImageBitmap(filter.apply(bitmapImageFinal));
        } else {
            mImageView.setImageBitmap(bitmapImageFinal);
        }
    }

    /**
     * Rebuilds the image with the current filter, if any, applied first and the frame overlaid on
     * the result, so the frame keeps its own colors.
     */
    public void asynFrame(final String frame) {

        AsyncJob.AsyncJobBuilder<Boolean> bitFrame = new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (filterName != null) {
                            bitmapImage = null;
                            Filter filter = EasyLUT.fromBitmap()
                                    .withBitmap(getBitmapFromAsset(getApplicationContext(), filterName))
                                    .createFilter();
                            bitmapImage = filter.apply(bitmapImageFinal);
                            // The frame is scaled to the working bitmap's size, not to the
                            // filtered one, so the two must share dimensions.
                            if (frameName != null) {
                                Bitmap bm = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapImageFinal.getWidth(), bitmapImageFinal.getHeight(), true);
                                bitmapImage = overlay(bitmapImage, bm);
                            }
                        } else {
                            // With no filter set, this branch reads frameName and needs it to be
                            // non-null.
                            bitmapImage = null;
                            Bitmap bm = Bitmap.createScaledBitmap(getBitmapFromAsset(getApplicationContext(), frameName), bitmapImageFinal.getWidth(), bitmapImageFinal.getHeight(), true);
                            bitmapImage = overlay(bitmapImageFinal, bm);
                        }
                        return true;
                    }
                })
                .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (filterName != null) {
                            mImageView.setImageBitmap(bitmapImage);
                        } else {
                            mImageView.setImageBitmap(bitmapImage);
                        }
                    }
                });
        bitFrame.create().start();
    }

    /**
     * Clears the border on every effect button, then gives only the chosen one a 3-wide purple
     * border, so exactly one button stays marked.
     */
    public void highlight(RoundedImageView view) {
        efButton1.setBorderWidth(0);
        efButton2.setBorderWidth(0);
        efButton3.setBorderWidth(0);
        efButton4.setBorderWidth(0);
        efButton5.setBorderWidth(0);
        efButton6.setBorderWidth(0);
        efButton7.setBorderWidth(0);
        efButton8.setBorderWidth(0);
        efButton9.setBorderWidth(0);
        efButton10.setBorderWidth(0);
        efButton11.setBorderWidth(0);
        efButton12.setBorderWidth(0);
        efButton13.setBorderWidth(0);
        efButton14.setBorderWidth(0);
        efButton15.setBorderWidth(0);
        efButton16.setBorderWidth(0);
        efButton17.setBorderWidth(0);
        efButton18.setBorderWidth(0);
        efButton19.setBorderWidth(0);
        efButton20.setBorderWidth(0);
        efButton21.setBorderWidth(0);
        efButton22.setBorderWidth(0);
        efButton23.setBorderWidth(0);
        efButton24.setBorderWidth(0);
        efButton26.setBorderWidth(0);
        efButton27.setBorderWidth(0);
        efButton28.setBorderWidth(0);
        efButton29.setBorderWidth(0);
        efButton34.setBorderWidth(0);
        efButton35.setBorderWidth(0);
        efButton43.setBorderWidth(0);
        efButton58.setBorderWidth(0);
        view.setBorderWidth(3);
        view.setBorderColor(Color.parseColor("#B953F7"));
    }
}
