package ir.renritor.typegp;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.arasthel.asyncjob.AsyncJob;
import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.dialogplus.DialogPlus;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import ir.renritor.typegp.util.ScaleImageView;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MainActivity extends AppCompatActivity {
    DialogPlus dialog;
    private ColorPanelView mOldColorPanelViewBg;
    private ColorPanelView mNewColorPanelViewBg;
    private ColorPickerView mColorPickerViewBg;
    Boolean colorClick;


    @BindView(R.id.bg_option)
    HorizontalScrollView bg_option;
    @BindView(R.id.sticker_option)
    HorizontalScrollView sticker_option;

    @BindView(R.id.txt_option)
    HorizontalScrollView txt_option;

    @BindView(R.id.text)
    TextView textButton;

    @BindView(R.id.background)
    TextView backgroundButton;

    @BindView(R.id.sticker)
    TextView stickerButton;
    @BindView(R.id.nextef)
    ImageView next;

    @BindView(R.id.action_save)
    RelativeLayout selectSave;
    @BindView(R.id.placeImage)
    ScaleImageView mImageView;
    @BindView(R.id.choose_photo)
    RelativeLayout choose_photo;

    @BindView(R.id.line1)
    LinearLayout line1;






    /**
     * Dialog for picking a plain background color. It previews the color live on the image and
     * saves it only on OK.
     */
    public class ColorBg {
        public void showDialog(Activity activity) {

            final Dialog mDialog = new Dialog(activity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);




            mDialog.setContentView(R.layout.layout_edit_color_bg);
            mDialog.setCancelable(true);
            Button fontColorCancelButton =
                    (Button) mDialog.findViewById(R.id.fontColorCancelButton);
            Button fontColorOkButton = (Button) mDialog.findViewById(R.id.fontColorOkButton);
            // Reads the last confirmed background color, or opaque white if none was saved. The
            // key "color_12" must match the one written by the OK button.
            int initialColor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt("color_12", 0xffffFFFF);
            mColorPickerViewBg = (ColorPickerView)
                    mDialog.findViewById(R.id.colorpickerview__color_picker_view);
            mOldColorPanelViewBg = (ColorPanelView)
                    mDialog.findViewById(R.id.colorpickerview__color_panel_old);
            mNewColorPanelViewBg = (ColorPanelView)
                    mDialog.findViewById(R.id.colorpickerview__color_panel_new);

            ((LinearLayout) mOldColorPanelViewBg.getParent()).setPadding(
                    mColorPickerViewBg.getPaddingLeft(), 0, mColorPickerViewBg
                            .getPaddingRight(), 0);
            // Clears any image so the background color is what shows through.
            mImageView.setImageResource(android.R.color.transparent);

            fontColorCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cancel undoes live previews by putting back the color shown when the dialog
                    // opened. Nothing is saved to preferences.
                    mImageView.setBackgroundColor(mOldColorPanelViewBg.getColor());
                    mDialog.dismiss();
                }
            });

            fontColorOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mImageView.setBackgroundColor(mColorPickerViewBg.getColor());

                    SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    // Only OK persists the color, so the next dialog opens with it as the initial
                    // and old color.
                    ed.putInt("color_12", mColorPickerViewBg.getColor());

                    ed.apply();

                    mDialog.dismiss();
                }
            });
            mColorPickerViewBg.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                @Override
                public void onColorChanged(int newColor) {
                    mNewColorPanelViewBg.setColor(mColorPickerViewBg.getColor());
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundColor(mColorPickerViewBg.getColor());
                    choose_photo.setVisibility(View.GONE);
                    // choose_photo is set to GONE just above, so this check takes the else branch:
                    // the save action is shown and colorClick becomes true.
                    if (choose_photo.getVisibility() == View.VISIBLE) {
                        selectSave.setVisibility(View.INVISIBLE);
                        colorClick = false;
                    } else {
                        selectSave.setVisibility(View.VISIBLE);
                        colorClick = true;
                    }
                }
            });
            // Passing true fires the color-changed listener, so opening the dialog already paints
            // the saved color onto the image, hides choose_photo and updates the new-color panel.
            mColorPickerViewBg.setColor(initialColor, true);
            // The old panel keeps the color the dialog opened with; Cancel restores the image
            // background from it.
            mOldColorPanelViewBg.setColor(initialColor);

            // These attributes are changed in place on the window's own attributes object before
            // show().
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;


            mDialog.show();

        }
    }

    /**
     * Sticker picker shown in the shared dialog. It has two levels: a grid of categories from the
     * local sticker folder, then a grid of the chosen category's files.
     */
    public class Sticker {
AsyncTaskLoadFilesSticker myAsyncTaskLoadFiles;
        ImageStickerAdapter myImageAdapter;
        RelativeLayout root;
        RelativeLayout progressBarRoot;
        public void show(){
            // These views come from the outer dialog field, which must already hold the sticker
            // layout when show() is called.
            final TextView view= (TextView) dialog.findViewById(R.id.fail);
            final Button button=(Button) dialog.findViewById(R.id.enter);
            root= (RelativeLayout) dialog.findViewById(R.id.root);
            progressBarRoot=(RelativeLayout)dialog.findViewById(R.id.progressBarRoot);
            final ImageButton close= (ImageButton) dialog.findViewById(R.id.closeEditDialog);
            final ImageButton back= (ImageButton) dialog.findViewById(R.id.back);
            final GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
            final  GridView gridviewfinal = (GridView) dialog.findViewById(R.id.gridviewfinal);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close.setVisibility(View.VISIBLE);
                    back.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                    gridviewfinal.setVisibility(View.GONE);

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Closing the dialog returns the editor to the text tab: indicator at x 0,
                    // text tab highlighted, only the text options and the next arrow visible. The
                    // same reset follows the online-store button and a sticker pick.
                    line1.animate().x(0);
                    textButton.setTextColor(Color.parseColor("#fafafa"));
                    backgroundButton.setTextColor(Color.parseColor("#818181"));
                    stickerButton.setTextColor(Color.parseColor("#818181"));
                    txt_option.setVisibility(View.VISIBLE);
                    bg_option.setVisibility(View.GONE);
                    sticker_option.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(MainActivity.this,StickerOnline.class);
                    startActivity(intent);
                    dialog.dismiss();
                    dialog.dismiss();
                    line1.animate().x(0);
                    textButton.setTextColor(Color.parseColor("#fafafa"));
                    backgroundButton.setTextColor(Color.parseColor("#818181"));
                    stickerButton.setTextColor(Color.parseColor("#818181"));
                    txt_option.setVisibility(View.VISIBLE);
                    bg_option.setVisibility(View.GONE);
                    sticker_option.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }
            });
            // File.list() returns null when this path is missing or is not a directory. The
            // resulting exception lands in the catch below, which shows the same empty state as an
            // empty folder.
            File file = new File(Environment.getExternalStorageDirectory().toString()+"/.TypeGraphi/" + "/.sticker/");
            try{
            // At least one entry means stickers are present; otherwise the fail text and the
            // button to the online sticker screen are shown.
            if (file.list().length>=1) {
                view.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                myImageAdapter = new ImageStickerAdapter(getApplicationContext());
                gridview.setAdapter(myImageAdapter);
                myAsyncTaskLoadFiles = new AsyncTaskLoadFilesSticker
                        (myImageAdapter, ".sticker/", root, progressBarRoot);
                myAsyncTaskLoadFiles.execute();
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position,
                                            long id) {
                        String PATH = parent.getItemAtPosition(position).toString();
                        // Takes the file name of the chosen item and its part before the first dot
                        // as a subfolder name. For example, ".../.sticker/cats.png" gives
                        // "cats.png", then "cats", and the inner grid loads ".sticker/cats/".
                        String ff = PATH.substring(PATH.lastIndexOf("/") + 1);
                        String[] fff = ff.split("\\.");
                        // The inner grid gets a new adapter each time, so items from an earlier
                        // category are not kept.
                        myImageAdapter = new ImageStickerAdapter(getApplicationContext());
                        myImageAdapter.hide();
                        gridviewfinal.setAdapter(myImageAdapter);
                        myAsyncTaskLoadFiles = new AsyncTaskLoadFilesSticker
                                (myImageAdapter, ".sticker/" + fff[0] + "/", root, progressBarRoot);
                        myAsyncTaskLoadFiles.execute();
                        // Swaps to the inner grid and replaces close with back. The back handler
                        // above reverses exactly these four visibility changes.
                        gridview.setVisibility(View.GONE);
                        gridviewfinal.setVisibility(View.VISIBLE);
                        close.setVisibility(View.GONE);
                        back.setVisibility(View.VISIBLE);
                    }
                });
                gridviewfinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position,
                                            long id) {
                        // Items of the inner grid are full file paths, used directly as the
                        // sticker file.
                        String file = parent.getItemAtPosition(position).toString();

                        File imgFile=new File(file);
                        // A new sticker is added first, and then the chosen file is handed to it.
                        addNewSmiley();
                        onImageReturned(imgFile);
                        dialog.dismiss();
                        line1.animate().x(0);
                        textButton.setTextColor(Color.parseColor("#fafafa"));
                        backgroundButton.setTextColor(Color.parseColor("#818181"));
                        stickerButton.setTextColor(Color.parseColor("#818181"));
                        txt_option.setVisibility(View.VISIBLE);
                        bg_option.setVisibility(View.GONE);
                        sticker_option.setVisibility(View.GONE);
                        next.setVisibility(View.VISIBLE);


                    }
                });
            } else {
                root.setVisibility(View.VISIBLE);
                progressBarRoot.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
            }
        }
        catch (Throwable ex) {
                root.setVisibility(View.VISIBLE);
                progressBarRoot.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Background picker from the local background folder. It has the same two grid levels as the
     * sticker picker, and a chosen image goes to cropping.
     */
    public class OnlineGallery {
        ImageAdapter myImageAdapter;
        AsyncTaskLoadFiles myAsyncTaskLoadFiles;
        RelativeLayout root;
        RelativeLayout progressBarRoot;
        private AdView mAdView;
        public void showOnlineGallery(final Activity activity) {




            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);







            dialog.setContentView(R.layout.fragment_latest);
            dialog.setCancelable(true);
            root= (RelativeLayout) dialog.findViewById(R.id.root);
            progressBarRoot=(RelativeLayout)dialog.findViewById(R.id.progressBarRoot);
            final TextView view= (TextView) dialog.findViewById(R.id.fail);
            final Button button=(Button) dialog.findViewById(R.id.enter);
            final ImageButton close= (ImageButton) dialog.findViewById(R.id.closeEditDialog);
            final ImageButton back= (ImageButton) dialog.findViewById(R.id.back);
            final GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
            final  GridView gridviewfinal = (GridView) dialog.findViewById(R.id.gridviewfinal);
            mAdView = (AdView) dialog.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);




             // The inner image grid shows two columns. The column count of the category grid comes
             // from the layout.
             gridviewfinal.setNumColumns(2);








            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close.setVisibility(View.VISIBLE);
                    back.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                    gridviewfinal.setVisibility(View.GONE);

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With no local backgrounds, this button leads to the online background
                    // screen.
                    Intent intent=new Intent(MainActivity.this,BackgroundOnline.class);
                    startActivity(intent);
                    dialog.dismiss();

                }
            });
            // The transparent window background lets the layout's own shape show. The dialog is
            // sized to fill the screen through the attributes object below.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height =WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();


            // The folder check runs off the main thread. Only the error path posts its view
            // changes back through runOnUiThread.
            AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                @Override
                public void doOnBackground() {

                    File file = new File(Environment.getExternalStorageDirectory().toString()+"/.TypeGraphi/" + "/.background/");
                    try {

                        if (file.list().length>=1) {

                            view.setVisibility(View.GONE);
                            button.setVisibility(View.GONE);
                            gridview.setVisibility(View.VISIBLE);

                            myImageAdapter = new ImageAdapter(getApplicationContext());
                            gridview.setAdapter(myImageAdapter);


                            myAsyncTaskLoadFiles = new AsyncTaskLoadFiles
                                    (myImageAdapter, ".background/", root, progressBarRoot);
                            myAsyncTaskLoadFiles.execute();


                            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position,
                                                        long id) {

                                    String PATH = parent.getItemAtPosition(position).toString();

                                    // Same name-to-subfolder rule as the sticker picker. "sea.jpg"
                                    // opens ".background/sea/".
                                    String ff = PATH.substring(PATH.lastIndexOf("/") + 1);
                                    String[] fff = ff.split("\\.");

                                    myImageAdapter = new ImageAdapter(getApplicationContext());
                                    myImageAdapter.hide();
                                    gridviewfinal.setAdapter(myImageAdapter);


                                    myAsyncTaskLoadFiles = new AsyncTaskLoadFiles
                                            (myImageAdapter, ".background/" + fff[0] + "/", root, progressBarRoot);
                                    myAsyncTaskLoadFiles.execute();
                                    gridview.setVisibility(View.GONE);
                                    gridviewfinal.setVisibility(View.VISIBLE);
                                    close.setVisibility(View.GONE);
                                    back.setVisibility(View.VISIBLE);


                                }
                            });
                            gridviewfinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position,
                                                        long id) {
                                    String file = parent.getItemAtPosition(position).toString();

                                    // Starts the cropper with guidelines on. The cropped result is
                                    // delivered back to MainActivity as an activity result, after
                                    // which the picker dialog is dismissed.
                                    CropImage.activity(Uri.fromFile(new File(file)))
                                            .setGuidelines(CropImageView.Guidelines.ON)
                                            .start(MainActivity.this);

                                    dialog.dismiss();


                                }
                            });
                        } else {
                            root.setVisibility(View.VISIBLE);
                            progressBarRoot.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);
                            button.setVisibility(View.VISIBLE);
                            gridview.setVisibility(View.GONE);
                        }
                    } catch (Throwable ex) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                root.setVisibility(View.VISIBLE);
                                progressBarRoot.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                                button.setVisibility(View.VISIBLE);
                                gridview.setVisibility(View.GONE);

                            }
                        });
                    }


                }
            });
        }
    }
    /**
     * SOURCE retention means this annotation is dropped at compile time and never seen at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionStatus {
    }


    /**
     * Exit confirmation. No dismisses the dialog, and Exit dismisses it and finishes this
     * activity.
     */
    public class ExitDialog {
        public void showDialog(Activity activity, String msg) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            dialog.setContentView(R.layout.layout_dialog_exit);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // The animation style is set on the live window attributes before show(), so it
            // applies to the opening.
            wlp.windowAnimations = R.style.PauseDialogAnimation;
            // A failure to show is swallowed. The button listeners below are still attached either
            // way.
            try{
                dialog.show();
            }
            catch (Exception ex){

            }
            Button cancel = (Button) dialog.findViewById(R.id.No);
            Button yes = (Button) dialog.findViewById(R.id.Exit);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Finishing happens after dismiss so the dialog is not left attached to a
                    // finishing activity.
                    MainActivity.this.finish();
                }

            });
        }

    }
}
