package ir.renritor.typegp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arasthel.asyncjob.AsyncJob;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.warkiz.widget.IndicatorSeekBar;

import hu.don.easylut.EasyLUT;
import hu.don.easylut.filter.Filter;
import ir.renritor.typegp.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import petrov.kristiyan.colorpicker.ColorPicker;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * The editor screen: a background image on a FrameLayout canvas, with text and image stickers,
 * painting, filters, colour sampling and project save and load. The static fields let other
 * classes reach the canvas, the current sticker ids and the project list dialog.
 */
public class MainActivity extends AppCompatActivity {
    public static CustomListViewAdapter adapter;
    public static AlertDialog alert;
    public static FrameLayout canvas;
    public static Activity fa;
    /**
     * The ids of the most recently selected image and text stickers. Tools look their views up on
     * the canvas with these ids, and a missing view means nothing is selected.
     */
    public static int iv_sticker_id;
    public static int tv_sticker_id;
    @BindView(R.id.thumbnails)
    LinearLayout _thumbnails;
    List<RowItem> arrayAdapter;
    String[] asheghaneMsgList;
    @BindView(R.id.bg_option)
    HorizontalScrollView bg_option;
    @BindView(R.id.brightness_filter)
    RelativeLayout brightness_filter;
    AlertDialog.Builder builderSingle;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.choose_photo)
    RelativeLayout choose_photo;
    @BindView(R.id.colorButton)
    RelativeLayout colorButton;
    @BindView(R.id.colorDetect)
    TextView colorDetect;
    @BindView(R.id.copyTxtButton)
    RelativeLayout copyButton;
    @BindView(R.id.detectButton)
    RelativeLayout detectButton;
    @BindView(R.id.detectColor)
    RelativeLayout detectColor;
    DrawingPaint drawingView;
    @BindView(R.id.editButton)
    RelativeLayout editButton;
    @BindView(R.id.editTxtButton)
    RelativeLayout editTxtButton;
    @BindView(R.id.efButton)
    RelativeLayout efButton;
    String[] fazMsgList;
    Filter filter1;
    Filter filter10;
    Filter filter11;
    Filter filter12;
    Filter filter13;
    Filter filter14;
    Filter filter15;
    Filter filter16;
    Filter filter17;
    Filter filter18;
    Filter filter19;
    Filter filter2;
    Filter filter20;
    Filter filter21;
    Filter filter22;
    Filter filter23;
    Filter filter24;
    Filter filter25;
    Filter filter26;
    Filter filter27;
    Filter filter3;
    Filter filter32;
    Filter filter33;
    Filter filter4;
    Filter filter41;
    Filter filter5;
    Filter filter56;
    Filter filter6;
    Filter filter7;
    Filter filter8;
    Filter filter9;
    Bitmap filterBit;
    Bitmap filteredBitmap1;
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
    Bitmap filteredBitmap2;
    Bitmap filteredBitmap20;
    Bitmap filteredBitmap21;
    Bitmap filteredBitmap22;
    Bitmap filteredBitmap23;
    Bitmap filteredBitmap24;
    Bitmap filteredBitmap25;
    Bitmap filteredBitmap26;
    Bitmap filteredBitmap27;
    Bitmap filteredBitmap3;
    Bitmap filteredBitmap32;
    Bitmap filteredBitmap33;
    Bitmap filteredBitmap4;
    Bitmap filteredBitmap41;
    Bitmap filteredBitmap5;
    Bitmap filteredBitmap56;
    Bitmap filteredBitmap6;
    Bitmap filteredBitmap7;
    Bitmap filteredBitmap8;
    Bitmap filteredBitmap9;
    Bitmap finalFilterBitmap;
    String[] font;
    @BindView(R.id.fontButton)
    RelativeLayout fontButton;
    @BindView(R.id.fontEngButton)
    RelativeLayout fontEngButton;
    String[] fonteng;
    @BindView(R.id.footer)
    LinearLayout footer;
    @BindView(R.id.frameButton)
    RelativeLayout frameButton;
    @BindView(R.id.fullCanvas)
    ZoomView fullCanvas;
    @BindView(R.id.hScrollBar)
    RelativeLayout hScrollBar;
    @BindView(R.id.imageFontButton)
    RelativeLayout imageFontButton;
    @BindView(R.id.justButton)
    RelativeLayout justButton;
    ListView listViewProject;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    int loginCounter;
    int loginCounterAd;
    int loginCounterFinal;
    @BindView(R.id.logoButton)
    RelativeLayout logoButton;
    private int mCanvasHeight;

    /**
     * All wiring happens here. The view binding must run before any bound field is used, and the
     * canvas must be found before the listeners that query it are attached.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        checkUpdate();
        mContext = this;
        fa = this;
        // Cached files from earlier sessions are removed on every launch.
        deleteCache(this);
        canvas = (FrameLayout) findViewById(R.id.canvasView);
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi");
        // The app's working folder is a dot-named folder at the root of external storage. Projects
        // and logos are stored beneath it.
        if (!myDir.exists() && !myDir.isDirectory()) {
            myDir.mkdir();
        }
        drawingView = (DrawingPaint) findViewById(R.id.scratch_pad);
        // Touching the background deselects the current text and image stickers by hiding their
        // borders. Returning false keeps the touch going on to other handlers.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Clearing itemClick records that the touch landed outside every sticker.
                StickerView.itemClick = false;
                StickerTextView tv_sticker = (StickerTextView) canvas.findViewById(MainActivity.tv_sticker_id);
                if (tv_sticker != null) {
                    tv_sticker.hideBorderNAll();
                }
                StickerImageView iv_sticker_id = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                if (iv_sticker_id != null) {
                    iv_sticker_id.hideBorderNAll();
                }
                return false;
            }
        });
        // Falls back to white when no colour was stored under "color_3".
        int textColor = PreferenceManager.getDefaultSharedPreferences(this).getInt("color_3", Color.WHITE);
        if (tv_sticker != null)
            tv_sticker.setFontColor(textColor);
        EasyImage.configuration(this);

        // Ask for a rating on every third launch until the app has been rated
        rateFinal = LoadBoolean("Rate", rate);
        loginCounterFinal = LoadInt("LoginCounter", loginCounter);
        if (!rateFinal) {
            loginCounterFinal++;
            SaveInt("LoginCounter", loginCounterFinal);
            if (loginCounterFinal == 3) {
                showDialog(R.layout.layout_dialog_rate, Utils.pxFromDp(getApplicationContext(), 225));
                loginCounterFinal = 0;
                SaveInt("LoginCounter", loginCounterFinal);
            }
        }
        // Show an interstitial ad on every second launch
        loginCounterAd = LoadInt("LoginCounterAd", loginCounter);
        loginCounterAd++;
        SaveInt("LoginCounterAd", loginCounterAd);
        if (loginCounterAd == 2) {
            loadInterstitialAd();
            loginCounterAd = 0;
            SaveInt("LoginCounterAd", loginCounterAd);
        }
        final int padding = _thumbnails.getPaddingTop();
        // Thumbnails are square and fill the bar's height minus top and bottom padding. For
        // example, a bar 100 px high with 10 px padding gives 80×80 px thumbnails, each with a 10
        // px right margin.
        final int drawerWidth = ((RelativeLayout.LayoutParams) hScrollBar.getLayoutParams()).height - (2 * padding);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(drawerWidth, drawerWidth);
        lp.setMargins(0, 0, padding, 0);
        vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, GalleryType.class);
                startActivity(i);
            }
        });
        project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is gated on the same permission as saving, because the project folders
                // live on external storage.
                if (getPermissionStatus(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    builderSingle = new AlertDialog.Builder(MainActivity.this, R.style.Myd);
                    builderSingle.setTitle("بارگذاری پروژه");
                    File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/");
                    // mkdir creates a single level. It succeeds only when the .TypeGraphi folder
                    // made in onCreate already exists.
                    if (!myDir.exists()) {
                        myDir.mkdir();
                    }
                    final File[] files = myDir.listFiles();
                    ImageView imageView = new ImageView(v.getContext());
                    imageView.setImageDrawable(v.getResources().getDrawable(R.drawable.deleteframe));
                    int filesCount = 0;
                    try {
                        // listFiles() returns null when the folder cannot be read. The length call
                        // then throws, filesCount stays 0 and the "no projects" branch below runs.
                        filesCount = myDir.listFiles().length;
                    } catch (Throwable throwable) {

                        Toast.makeText(getApplicationContext(), "شما پروژه ذخیره شده ای ندارید",
                                Toast.LENGTH_LONG).show();

                    }
                    if (filesCount == 0) {

                        Toast.makeText(getApplicationContext(), "شما پروژه ذخیره شده ای ندارید",
                                Toast.LENGTH_LONG).show();
                    } else {
                        arrayAdapter = new ArrayList<RowItem>();
                        // Each row title is the folder name. The click handler rebuilds every path
                        // from that title, so a project's name is its folder name.
                        for (int i = 0; i < files.length; i++) {
                            RowItem b = new RowItem(R.drawable.delete, files[i].getName());
                            arrayAdapter.add(b);
                        }
                        builderSingle.setNegativeButton(
                                "بازگشت",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        listViewProject = new ListView(MainActivity.this);
                        adapter = new CustomListViewAdapter(MainActivity.this, R.layout.list_item,
                                arrayAdapter);
                        listViewProject.setAdapter(adapter);
                        listViewProject.setDivider(new ColorDrawable(Color.WHITE));
                        listViewProject.setDividerHeight(1);
                        builderSingle.setView(listViewProject);
                        alert = builderSingle.create();
                        listViewProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // Loading a project first empties the canvas and any painted
                                // strokes. Stickers from the project are then added onto a blank
                                // canvas, not on top of the current work.
                                canvas.removeAllViews();
                                if (drawingView.getVisibility() == View.VISIBLE) {
                                    drawingView.clear();
                                }
                                alert.dismiss();
                                final String projectNname = arrayAdapter.get(position).getTitle();
                                final File imagePath = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + projectNname + "/image.png");
                                final File dir = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + projectNname + "/");
                                // filesProject and the count below both come from listFiles() on
                                // the same folder. If the folder cannot be listed, the null length
                                // throws and is caught, so an error toast is shown.
                                File[] filesProject = dir.listFiles();
                                // The background is set from image.png before the preview job
                                // starts and before the stickers are recreated.
                                onBgReturned(imagePath);
                                AsyncJob.AsyncJobBuilder<Boolean> backGround = new AsyncJob.AsyncJobBuilder<Boolean>()
                                        .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                                            @Override
                                            public Boolean doAsync() {
                                                try {
                                                    Thread.sleep(1);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // Filter previews are computed on a 220×220
                                                // thumbnail, not the full image. This keeps the 31
                                                // lookup-table passes that follow cheap. Each
                                                // filteredBitmapN is a preview only.
                                                finalFilterBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath.getAbsolutePath()), 220, 220);
                                                // filterBit and finalFilterBitmap refer to the same
                                                // thumbnail object. Changing one bitmap's pixels is
                                                // seen through both fields.
                                                filterBit = finalFilterBitmap;
                                                // Each filter is a colour lookup table read from a
                                                // PNG in assets, applied to the shared thumbnail.
                                                // The field numbers do not follow the asset numbers,
                                                // so add or swap pairs by the asset name, not by the
                                                // field suffix.
                                                filter1 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00002.png")).createFilter();
                                                filteredBitmap1 = filter1.apply(finalFilterBitmap);
                                                filter2 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00003.png")).createFilter();
                                                filteredBitmap2 = filter2.apply(finalFilterBitmap);
                                                filter3 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00004.png")).createFilter();
                                                filteredBitmap3 = filter3.apply(finalFilterBitmap);
                                                filter4 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00005.png")).createFilter();
                                                filteredBitmap4 = filter4.apply(finalFilterBitmap);
                                                filter5 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00006.png")).createFilter();
                                                filteredBitmap5 = filter5.apply(finalFilterBitmap);
                                                filter6 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00026.png")).createFilter();
                                                filteredBitmap6 = filter6.apply(finalFilterBitmap);
                                                filter7 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00008.png")).createFilter();
                                                filteredBitmap7 = filter7.apply(finalFilterBitmap);
                                                filter8 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00009.png")).createFilter();
                                                filteredBitmap8 = filter8.apply(finalFilterBitmap);
                                                filter9 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00025.png")).createFilter();
                                                filteredBitmap9 = filter9.apply(finalFilterBitmap);
                                                filter10 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00011.png")).createFilter();
                                                filteredBitmap10 = filter10.apply(finalFilterBitmap);
                                                filter11 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00012.png")).createFilter();
                                                filteredBitmap11 = filter11.apply(finalFilterBitmap);
                                                filter12 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00013.png")).createFilter();
                                                filteredBitmap12 = filter12.apply(finalFilterBitmap);
                                                filter13 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00014.png")).createFilter();
                                                filteredBitmap13 = filter13.apply(finalFilterBitmap);
                                                filter14 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00015.png")).createFilter();
                                                filteredBitmap14 = filter14.apply(finalFilterBitmap);
                                                filter15 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00016.png")).createFilter();
                                                filteredBitmap15 = filter15.apply(finalFilterBitmap);
                                                filter16 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00017.png")).createFilter();
                                                filteredBitmap16 = filter16.apply(finalFilterBitmap);
                                                filter17 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00018.png")).createFilter();
                                                filteredBitmap17 = filter17.apply(finalFilterBitmap);
                                                filter18 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00019.png")).createFilter();
                                                filteredBitmap18 = filter18.apply(finalFilterBitmap);
                                                filter19 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00020.png")).createFilter();
                                                filteredBitmap19 = filter19.apply(finalFilterBitmap);
                                                filter20 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00021.png")).createFilter();
                                                filteredBitmap20 = filter20.apply(finalFilterBitmap);
                                                filter21 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00022.png")).createFilter();
                                                filteredBitmap21 = filter21.apply(finalFilterBitmap);
                                                filter22 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00023.png")).createFilter();
                                                filteredBitmap22 = filter22.apply(finalFilterBitmap);
                                                filter23 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00024.png")).createFilter();
                                                filteredBitmap23 = filter23.apply(finalFilterBitmap);
                                                filter24 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00027.png")).createFilter();
                                                filteredBitmap24 = filter24.apply(finalFilterBitmap);
                                                filter25 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_00028.png")).createFilter();
                                                filteredBitmap25 = filter25.apply(finalFilterBitmap);
                                                filter26 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect.png")).createFilter();
                                                filteredBitmap26 = filter26.apply(finalFilterBitmap);
                                                filter27 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_1.png")).createFilter();
                                                filteredBitmap27 = filter27.apply(finalFilterBitmap);
                                                filter32 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_6.png")).createFilter();
                                                filteredBitmap32 = filter32.apply(finalFilterBitmap);
                                                filter33 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_7.png")).createFilter();
                                                filteredBitmap33 = filter33.apply(finalFilterBitmap);
                                                filter41 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_15.png")).createFilter();
                                                filteredBitmap41 = filter41.apply(finalFilterBitmap);
                                                filter56 = EasyLUT.fromBitmap()
                                                        .withBitmap(getBitmapFromAsset(getApplicationContext(), "effect_33.png")).createFilter();
                                                filteredBitmap56 = filter56.apply(finalFilterBitmap);
                                                // The effects button is enabled only once every
                                                // preview bitmap has been filled in, so the effect
                                                // dialog never opens on missing previews.
                                                efButton.setEnabled(true);
                                                return true;
                                            }
                                        });
                                backGround.create().start();
                                int filesProjectCount = 0;
                                try {
                                    filesProjectCount = dir.listFiles().length;
                                    // The loop takes its index from this project's directory
                                    // listing. The file name passed to createText/createSticker is
                                    // rebuilt from that same index, so it finds a file only when
                                    // the name with that number exists in the directory.
                                    for (int i = 0; i < filesProjectCount; i++) {
                                        Log.e("Error", i + "");
                                        // Sticker Text
                                        if (filesProject[i].toString().contains("text")) {
                                            createText(projectNname, "text" + i + ".json");
                                        }
                                        // Sticker Logo
                                        if (filesProject[i].toString().contains("sticker")) {
                                            createSticker(projectNname, "sticker" + i + ".json");
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    Toast.makeText(getApplicationContext(), "خطایی رخ داده است دوباره امتحان کنید",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.show();
                    }
                } else {
                    new perDialog().showDialog(MainActivity.this);
                }
            }
        });
        // The same asset font is used for the first-run bubble text and, further down, for the
        // project name field.
        final Typeface faceOnline = Typeface.createFromAsset(mContext.getAssets(), "font/iran.ttf");
        SharedPreferences preferences =
                this.getSharedPreferences("com.mycompany.myAppName", Context.MODE_PRIVATE);
        // The first-run flag is cleared as soon as the tooltip is scheduled, not when it is shown.
        // The tooltip therefore appears at most once, even if showing it throws.
        if (preferences.getBoolean("firstrun", true)) {
            // The 100 ms delay lets the vip view be laid out first. Its window position and height
            // are read inside, and they are zero before layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        BubbleLayout vg = (BubbleLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_sample_popup, null);
                        final PopupWindow popupWindow = BubblePopupHelper.create(getApplicationContext(), vg);
                        TextView dst = (TextView) vg.findViewById(R.id.txtOnline);
                        dst.setTypeface(faceOnline);
                        int[] location = new int[2];
                        vip.getLocationInWindow(location);
                        vg.setArrowDirection(ArrowDirection.TOP);
                        // The bubble is placed just under vip. Its x is vip's left edge and its y
                        // is vip's top plus its height. It dismisses itself after 4 seconds.
                        popupWindow.showAtLocation(vip, Gravity.NO_GRAVITY, location[0], location[1] + vip.getHeight());
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                popupWindow.dismiss();
                            }
                        }, 4000L);
                    } catch (Throwable throwable) {
                        Log.e("Error", throwable.getMessage());
                    }
                }
            }, 100);
            preferences.edit().putBoolean("firstrun", false).apply();
        }
        txt_option.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The "next" hint stays visible while the strip is within 35 px of its start. It
                // hides once the scroll offset reaches the content width minus the screen width,
                // which is the right end. Returning false lets the scroll view still handle the
                // touch.
                if (txt_option.getScrollX() >= 0 && txt_option.getScrollX() <= 35) {
                    next.setVisibility(View.VISIBLE);
                } else if (txt_option.getScrollX() >= txt_option.getChildAt(0).getMeasuredWidth()
                - getWindowManager().getDefaultDisplay().getWidth()) {
                    next.setVisibility(View.INVISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        bg_option.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same edge rule as the text option strip. Both strips share the one "next"
                // indicator.
                if (bg_option.getScrollX() >= 0 && bg_option.getScrollX() <= 35) {
                    next.setVisibility(View.VISIBLE);
                } else if (bg_option.getScrollX() >= bg_option.getChildAt(0).getMeasuredWidth()
                - getWindowManager().getDefaultDisplay().getWidth()) {
                    next.setVisibility(View.INVISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        canvas.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = canvas.getMeasuredHeight();
                        if (height > 0) {
                            // Measurement can report height 0 before the first real layout. The
                            // listener is removed only once a positive height arrives, so the
                            // canvas size is recorded exactly once and the loading spinner is
                            // hidden at that moment.
                            canvas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            mCanvasWidth = canvas.getMeasuredWidth();
                            mCanvasHeight = height;
                            loadingProgress.setVisibility(View.GONE);

                        }
                    }
                }
        );
        asheghaneMsgList = getResources().getStringArray(R.array.asheghaneMsg);
        sadMsgList = getResources().getStringArray(R.array.sadMsg);
        sherMsgList = getResources().getStringArray(R.array.sherMsg);
        fazMsgList = getResources().getStringArray(R.array.fazMsg);
        font = getResources().getStringArray(R.array.fonts_array_per);
        fonteng = getResources().getStringArray(R.array.fonts_array_eng);

        // Below KitKat the rotate tool is hidden, so the rotate dialog is never opened there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            rotatetButton.setVisibility(View.GONE);
        }
        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choose_photo.getVisibility() == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialog(R.layout.msg_dialog, Utils.pxFromDp(getApplicationContext(), 150));
                }
            }
        });
        positionLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogAtBottom(R.layout.position_logo_dialog, Utils.pxFromDp(getApplicationContext(), 150));
            }
        });
        positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text-editing tools need an existing text sticker. They look it up by the id of
                // the most recently selected one and show a hint toast when there is none.
                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.position_dialog, Utils.pxFromDp(getApplicationContext(), 150));
                }
            }
        });
        rotatetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.rotate_dialog, Utils.pxFromDp(getApplicationContext(), 200));
                }
            }
        });
        storkeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.stroke_dialog, Utils.pxFromDp(getApplicationContext(), 200));
                }
            }
        });
        imageFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.gradient_dialog, Utils.pxFromDp(getApplicationContext(), 250));
                }
            }
        });
        efButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The effect tools need a photo. They are refused while the chooser is still
                // showing, when the image has no drawable, or in colour-background mode, where
                // colorClick is true.
                if (choose_photo.getVisibility() == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else if (mImageView.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else if (colorClick) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogFilter(R.layout.effect_dialog, Utils.pxFromDp(getApplicationContext(), 160));
                }
            }
        });
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choose_photo.getVisibility() == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else if (mImageView.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else if (colorClick) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogFilter(R.layout.frame_dialog, Utils.pxFromDp(getApplicationContext(), 160));
                }
            }
        });
        brightness_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brightness and saturation skip the drawable check that effects and frames make.
                // Only the chooser and colour-background mode block them.
                if (choose_photo.getVisibility() == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else if (colorClick) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogFilter(R.layout.brightnessfilter, Utils.pxFromDp(getApplicationContext(), 160));
                }
            }
        });
        saturation_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choose_photo.getVisibility() == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else if (colorClick) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogFilter(R.layout.saturationfilter, Utils.pxFromDp(getApplicationContext(), 160));
                }
            }
        });
        // The paint layer gets the same deselect behaviour as the background image, so touching it
        // also hides sticker borders.
        drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                StickerTextView tv_sticker = (StickerTextView) canvas.findViewById(MainActivity.tv_sticker_id);
                if (tv_sticker != null) {
                    tv_sticker.hideBorderNAll();
                }
                StickerImageView iv_sticker_id = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                if (iv_sticker_id != null) {
                    iv_sticker_id.hideBorderNAll();
                }
                return false;
            }
        });

        paintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Painting has the same preconditions as brightness: a chosen photo and not
                // colour-background mode.
                if (choose_photo.getVisibility() == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else if (colorClick) {
                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    paintLayout.setVisibility(View.VISIBLE);
                    hScrollBar.setVisibility(View.INVISIBLE);
                    footer.setVisibility(View.INVISIBLE);
                    txtDetect.setVisibility(View.VISIBLE);
                    ImageButton colorPlate = (ImageButton) findViewById(R.id.color_plate);
                    ImageButton closeEditDialog = (ImageButton) findViewById(R.id.closeEditDialog1);
                    ImageButton done = (ImageButton) findViewById(R.id.done1);
                    final IndicatorSeekBar mSeekBar = (IndicatorSeekBar) findViewById(R.id.seekBar);
                    drawingView.setVisibility(View.VISIBLE);
                    drawingView.setClickable(true);
                    // The pen is set up on every open. The seek bar range is 0 to 100 and starts
                    // at the pen's current size.
                    drawingView.initializePen();
                    mSeekBar.setMin(0);
                    mSeekBar.setMax(100);
                    mSeekBar.setProgress(drawingView.getPenSize());
                    closeEditDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            paintLayout.setVisibility(View.GONE);
                            hScrollBar.setVisibility(View.VISIBLE);
                            footer.setVisibility(View.VISIBLE);
                            // Close throws the strokes away and hides the paint layer.
                            drawingView.disablePaint();
                            drawingView.clear();
                            drawingView.setVisibility(View.GONE);
                        }
                    });
                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Done keeps the strokes visible and only stops further painting, so
                            // the strokes stay in later screenshots.
                            paintLayout.setVisibility(View.GONE);
                            hScrollBar.setVisibility(View.VISIBLE);
                            footer.setVisibility(View.VISIBLE);
                            drawingView.disablePaint();

                        }
                    });
                    mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // The pen size is read on every touch of the seek bar, not only when
                            // it is released.
                            drawingView.setPenSize(mSeekBar.getProgress());
                            return false;
                        }
                    });
                    colorPlate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final ColorPicker colorPicker = new ColorPicker(MainActivity.this);
                            colorPicker.getDialogBaseLayout().setBackgroundColor(Color.parseColor("#161819"));
                            colorPicker.setColors(Color.BLACK, Color.WHITE, Color.BLUE, Color.CYAN,
                                    Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN);
                            colorPicker.setTitle("");
                            colorPicker.setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                                                         @Override
                                                                         public void setOnFastChooseColorListener(int position, int color) {
                                                                             // A colour chosen in the picker changes only the
                                                                             // pen. Text stickers are not affected.
                                                                             drawingView.setPenColor(color);
                                                                         }

                                                                         @Override
                                                                         public void onCancel() {

                                                                         }
                                                                     }
                            )
                                    .show();
                        }
                    });
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogFilter(R.layout.text_t, Utils.pxFromDp(getApplicationContext(), 160));
                }
            }
        });
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogAtBottom(R.layout.layout_edit_logo, Utils.pxFromDp(getApplicationContext(), 150));
            }
        });
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.layout_edit_text_size, Utils.pxFromDp(getApplicationContext(), 200));
                }
            }
        });
        editTxtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.layout_edit_text_last, Utils.pxFromDp(getApplicationContext(), 225));
                    // The input field belongs to the dialog just shown, so it is looked up only
                    // after showDialogAtBottom has run.
                    final EditText inputText = (EditText) findViewById(R.id.inputText);
                    inputText.requestFocus();
                    // A synthetic down/up pair at (0,0) acts as a tap on the field, following the
                    // focus request.
                    inputText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    inputText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (choose_photo.getVisibility() == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Unlike the edit-text button, adding text needs only a chosen photo, not an
                    // existing sticker.
                    showDialogAtBottom(R.layout.layout_edit_text, Utils.pxFromDp(getApplicationContext(), 225));
                    final EditText inputText = (EditText) findViewById(R.id.inputText);
                    inputText.requestFocus();
                    inputText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    inputText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }
        });
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.layout_edit_font, Utils.pxFromDp(getApplicationContext(), 250));
                }
            }
        });
        fontEngButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.layout_edit_font_eng, Utils.pxFromDp(getApplicationContext(), 250));
                }
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.layout_edit_color, Utils.pxFromDp(getApplicationContext(), 225));
                }
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.layout_edit_shadow, Utils.pxFromDp(getApplicationContext(), 200));
                }
            }
        });
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerTextView stickerView =
                        (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (stickerView == null) {

                    Toast.makeText(getApplicationContext(), "یک متن بنویسید",
                            Toast.LENGTH_LONG).show();
                } else {
                    showDialogAtBottom(R.layout.layout_edit_opacity, Utils.pxFromDp(getApplicationContext(), 175));
                }
            }
        });
        justButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogAtBottom(R.layout.layout_edit_font_size, Utils.pxFromDp(getApplicationContext(), 200));
            }
        });

        selectSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both project loading and saving need write access to external storage. Without
                // it, the permission dialog is shown instead.
                if (getPermissionStatus(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PopupMenu popup = new PopupMenu(MainActivity.this, selectSave);
                    popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @SuppressLint("RestrictedApi")
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // The branch is chosen by the menu item's visible title, so this text
                            // must match the title in the popup menu resource exactly. Every other
                            // item falls through to project saving.
                            if (item.getTitle().toString().equals("ذخیره تصویر")) {
                                final ProgressDialog mProgressDialog = new ProgressDialog(mContext, R.style.Myd);
                                StickerTextView tv_sticker = (StickerTextView) canvas.findViewById(MainActivity.tv_sticker_id);
                                if (tv_sticker != null) {
                                    tv_sticker.hideBorderNAll();
                                }
                                StickerImageView iv_sticker_id = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                                if (iv_sticker_id != null) {
                                    iv_sticker_id.hideBorderNAll();
                                }
                                // Sticker borders are hidden before the canvas is captured, so
                                // selection frames do not show in the saved image.
                                bitmapCanvas = null;
                                // The canvas is captured here, on the main thread, before the
                                // background job starts. Only the finished bitmap is handed to the
                                // worker.
                                bitmapCanvas = screenShot(canvas);
                                AsyncJob.AsyncJobBuilder<Boolean> backGround = new AsyncJob.AsyncJobBuilder<Boolean>()
                                        .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                                            @Override
                                            public Boolean doAsync() {
                                                try {
                                                    Thread.sleep(1);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // The progress dialog is built and shown through the
                                                // main-thread helper because this code runs on the
                                                // worker thread.
                                                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                                                    @Override
                                                    public void doInUIThread() {
                                                        mProgressDialog.setMessage("در حال ذخیره تصویر");
                                                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                        mProgressDialog.setIndeterminate(true);
                                                        mProgressDialog.setCancelable(false);
                                                        mProgressDialog.show();
                                                    }
                                                });
                                                Bitmap bitmap8 = takeScreenshot(fullCanvas, bitmapCanvas);
                                                saveBitmap(bitmap8);
                                                return true;
                                            }
                                        }).doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                                            @Override
                                            public void onResult(Boolean result) {
                                                mProgressDialog.dismiss();
                                                // The captured canvas bitmap is recycled only after
                                                // saving has finished. Recycling it earlier would
                                                // leave takeScreenshot a bitmap it can no longer
                                                // draw.
                                                bitmapCanvas.recycle();
                                            }
                                        });
                                backGround.create().start();
                            } else {
                                // A project needs a background image, since image.png is written
                                // from it. With no drawable the save is refused.
                                if (mImageView.getDrawable() == null) {
                                    Toast.makeText(getApplicationContext(), "امکان ذخیره پروژه در این حالت وجود ندارد",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    final Typeface face = Typeface.createFromAsset(mContext.getAssets(), "font/iran.ttf");
                                    AlertDialog.Builder alertDialogBuilder;
                                    alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.Myd);
                                    alertDialogBuilder.setTitle("اسم پروژه را وارد کنید");
                                    final EditText input = new EditText(MainActivity.this);
                                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    input.setTextColor(Color.WHITE);
                                    input.setTypeface(face);
                                    alertDialogBuilder.setView(input, 50, 50, 50, 0);
                                    final ProgressDialog mProgressDialog = new ProgressDialog(mContext, R.style.Myd);
                                    alertDialogBuilder.setPositiveButton(
                                            "ذخیره",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The project folder is named with the text the user
                                                    // typed and made with mkdirs, so missing parent
                                                    // folders are created too. Saving again under an
                                                    // existing name writes into the same folder and
                                                    // overwrites files with the same names.
                                                    File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + input.getText().toString());
                                                    if (!myDir.exists()) {
                                                        myDir.mkdirs();
                                                    }
                                                    AsyncJob.AsyncJobBuilder<Boolean> backGround = new AsyncJob.AsyncJobBuilder<Boolean>()
                                                            .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                                                                public Boolean doAsync() {
                                                                    try {
                                                                        Thread.sleep(1);
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {// no return value.
                                                                        @Override
                                                                        public void doInUIThread() {
                                                                            mProgressDialog.setMessage("در حال ذخیره پروژه");
                                                                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                            mProgressDialog.setIndeterminate(true);
                                                                            mProgressDialog.setCancelable(false);
                                                                            mProgressDialog.show();
                                                                        }
                                                                    });
                                                                    // Only direct children of the canvas that are text
                                                                    // or image stickers are saved. Every other child
                                                                    // view is skipped. The child index becomes the
                                                                    // number in each file name.
                                                                    int count = canvas.getChildCount();
                                                                    for (int i = 0; i < count; i++) {
                                                                        View v = canvas.getChildAt(i);
                                                                        if (v instanceof StickerTextView) {
                                                                            StickerTextView tempV = (StickerTextView) v;
                                                                            // This JSON is built by hand, with the keys
                                                                            // createText reads back. Text and font name are
                                                                            // quoted strings. Every other field is written as a
                                                                            // bare number from the sticker's getters. A key
                                                                            // renamed here must also be renamed in the loader,
                                                                            // or the loaded text loses that property.
                                                                            String text = "{\"Text\": \"" + tempV.getText() + "\" , "
                                                                                    + "\"X\": " + tempV.getTranslationX() + " , "
                                                                                    + "\"Y\": " + tempV.getTranslationY() + " , "
                                                                                    + "\"Color\": " + tempV.getcolorText() + " , "
                                                                                    + "\"Size\": " + tempV.getTextSize() + " , "
                                                                                    + "\"Font\": \"" + tempV.getFontName() + "\" , "
                                                                                    + "\"valueGradient1\": " + tempV.getValueGradient1Project() + " , "
                                                                                    + "\"valueGradient2\": " + tempV.getValueGradient2Project() + " , "
                                                                                    + "\"valueGradient3\": " + tempV.getValueGradient3Project() + " , "
                                                                                    + "\"ColorGradient1\": " + tempV.getColorGradient1Project() + " , "
                                                                                    + "\"ColorGradient2\": " + tempV.getColorGradient2Project() + " , "
                                                                                    + "\"Rotation\": " + tempV.getRotation() + " , "
                                                                                    + "\"RotationX\": " + tempV.getRotationX() + " , "
                                                                                    + "\"RotationY\": " + tempV.getRotationY() + " , "
                                                                                    + "\"ValueStroke\": " + tempV.getValueStroke() + " , "
                                                                                    + "\"ColorStroke\": " + tempV.getColorStroke() + " , "
                                                                                    + "\"Valueshadow\": " + tempV.getValueshadow() + " , "
                                                                                    + "\"Colorshadow\": " + tempV.getColorshadow() + " , "
                                                                                    + "\"Alpha\": " + tempV.getAlphaProject() + " , "
                                                                                    + "\"Overlay\": \"" + tempV.getimageOverlay() + "\"}";
                                                                            mCreateAndSaveFile(input.getText().toString(), "text" + i + ".json", text);
                                                                        } else if (v instanceof StickerImageView) {
                                                                            StickerImageView iv = (StickerImageView) v;
                                                                            String stickerImage;
                                                                            // A sticker whose URL points into the EasyImage
                                                                            // picker cache has its URL cleared. That sends it
                                                                            // down the branch below, which copies its bitmap
                                                                            // into the project's own logo folder and stores that
                                                                            // path instead.
                                                                            if (iv.getImageUrl() != null && iv.getImageUrl().contains("EasyImage")) {
                                                                                iv.setImageUrl(null);
                                                                            }
                                                                            if (iv.getImageUrl() != null) {
                                                                                // The X and Y values are joined into the JSON text
                                                                                // straight from getX()/getY() and getWidth()/2, with
                                                                                // no extra sign. The "Size" value is the view height
                                                                                // in pixels. The loader reads these keys by name, so
                                                                                // they must match what createSticker expects.
                                                                                stickerImage = "{\"image\": \"" + iv.getImageUrl() + "\" , "
                                                                                        + "\"X\": " + iv.getX() + iv.getWidth() / 2 + " , "
                                                                                        + "\"Y\": " + iv.getY() + iv.getHeight() / 2 + " , "
                                                                                        + "\"Size\": " + iv.getHeight() + " , "
                                                                                        + "\"Rotation\": " + iv.getRotation() + "}";
                                                                            } else {
                                                                                File mLogoFile = null;
                                                                                File mPlogoDir = null;
                                                                                String mLogoName;
                                                                                // Logo bitmaps go to a sibling folder named "." +
                                                                                // project name + "logo" under .TypeGraphi, not
                                                                                // inside the project folder. Deleting a project
                                                                                // folder alone leaves these PNGs behind.
                                                                                mPlogoDir = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/." + input.getText().toString() + "logo");
                                                                                mPlogoDir.mkdirs();
                                                                                // The logo file is numbered by the child index, the
                                                                                // same number used for its sticker JSON. Each image
                                                                                // sticker therefore gets its own PNG within one
                                                                                // save.
                                                                                mLogoName = "logo" + i + ".png";
                                                                                mLogoFile = new File(mPlogoDir, mLogoName);
                                                                                try {
                                                                                    // If writing the logo fails, the error is only
                                                                                    // printed. The sticker still records this path, and
                                                                                    // the file there may be missing or incomplete.
                                                                                    FileOutputStream fos = new FileOutputStream(mLogoFile);
                                                                                    iv.getImageBitmap().compress(Bitmap.CompressFormat.PNG, 90, fos);
                                                                                    fos.flush();
                                                                                    fos.close();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                // The sticker's URL is rewritten to the saved PNG's
                                                                                // path. A later save of the same canvas takes the
                                                                                // URL branch above and writes no new file.
                                                                                iv.setImageUrl(mLogoFile.getAbsolutePath());
                                                                                stickerImage = "{\"image\": \"" + iv.getImageUrl() + "\" , "
                                                                                        + "\"X\": " + iv.getX() + iv.getWidth() / 2 + " , "
                                                                                        + "\"Y\": " + iv.getY() + iv.getHeight() / 2 + " , "
                                                                                        + "\"Size\": " + iv.getHeight() + " , "
                                                                                        + "\"Rotation\": " + iv.getRotation() + "}";
                                                                            }
                                                                            mCreateAndSaveFile(input.getText().toString(), "sticker" + i + ".json", stickerImage);
                                                                        }
                                                                    }
                                                                    // save image
                                                                    try {
                                                                        // The path here must match the imagePath built when
                                                                        // a project is loaded: project folder plus
                                                                        // "/image.png".
                                                                        FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + input.getText().toString() + "/image.png");
                                                                        // In colour-background mode the image is taken from
                                                                        // mImageView's drawing cache at full quality.
                                                                        // Otherwise saveImageProject() supplies the bitmap
                                                                        // at quality 90. Either way it is written as
                                                                        // image.png, which the loader passes to
                                                                        // onBgReturned.
                                                                        if (colorClick) {
                                                                            mImageView.setDrawingCacheEnabled(true);
                                                                            mImageView.buildDrawingCache();
                                                                            mImageView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, fos);
                                                                            mImageView.destroyDrawingCache();
                                                                        } else {
                                                                            saveImageProject().compress(Bitmap.CompressFormat.PNG, 90, fos);
                                                                        }

                                                                        fos.flush();
                                                                        fos.close();
                                                                    } catch (FileNotFoundException e) {
                                                                        e.printStackTrace();
                                                                    } catch (IOException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    // The spinner is dismissed once the image has been
                                                                    // written. The confirmation toast goes through
                                                                    // runOnUiThread because this code runs on the worker
                                                                    // thread.
                                                                    mProgressDialog.dismiss();
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(getApplicationContext(), "ذخیره شد !",
                                                                                    Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });

                                                                    return true;
                                                                }
                                                            });
                                                    backGround.create().start();
                                                }
                                            });
                                    alertDialogBuilder.setNegativeButton(
                                            "بازگشت",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialogBuilder.show();
                                    // These layout values are applied to a dialog from create().
                                    // The dialog shown above came from show().
                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    layoutParams.copyFrom(alertDialogBuilder.create().getWindow().getAttributes());
                                    layoutParams.width = 250;
                                    layoutParams.height = 700;
                                    alertDialogBuilder.create().getWindow().setAttributes(layoutParams);
                                }
                            }

                            return true;
                        }
                    });
                    popup.show();
                } else {
                    new perDialog().showDialog(MainActivity.this);
                }
            }
        });
        detectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (choose_photo.getVisibility() == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), "برای شروع یک عکس را انتخاب کنید",
                            Toast.LENGTH_LONG).show();
                } else {
                    detectColor.setVisibility(View.VISIBLE);
                    hScrollBar.setVisibility(View.INVISIBLE);
                    footer.setVisibility(View.INVISIBLE);
                    // Entering colour-pick mode replaces the touch listener set on mImageView in
                    // onCreate. From now on, touches on the image sample colours instead of only
                    // hiding sticker borders.
                    mImageView.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {

                            detect = true;
                            clickTuch = true;

                            colorDetect.setVisibility(View.VISIBLE);
                            txtDetect.setVisibility(View.GONE);
                            StickerTextView tv_sticker = (StickerTextView) canvas.findViewById(MainActivity.tv_sticker_id);
                            if (tv_sticker != null) {
                                tv_sticker.hideBorderNAll();
                            }
                            StickerImageView iv_sticker_id = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                            if (iv_sticker_id != null) {
                                iv_sticker_id.hideBorderNAll();
                            }
                            try {
                                // Touch coordinates are used directly as bitmap pixel coordinates.
                                // They line up only when the bitmap is shown unscaled. A touch
                                // outside the bitmap makes getPixel throw, which is ignored here,
                                // so the last sampled colour stays.
                                int index = (int) event.getX();
                                int index1 = (int) event.getY();
                                Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                                int color = bitmap.getPixel(index, index1);
                                redValue = Color.red(color);
                                blueValue = Color.blue(color);
                                greenValue = Color.green(color);
                                colorDetect.setBackgroundColor(Color.rgb(redValue, greenValue, blueValue));
                            } catch (Throwable e) {

                            }

                            // The confirm listener is set again on every touch. It applies
                            // whatever RGB was sampled last to the current text sticker when
                            // pressed. With no text sticker, it only closes the picker.
                            selectColor.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    detectColor.setVisibility(View.GONE);
                                    hScrollBar.setVisibility(View.VISIBLE);
                                    footer.setVisibility(View.VISIBLE);
                                    StickerTextView stickerView =
                                            (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stickerView != null) {
                                        stickerView.setFontColor(Color.rgb(redValue, greenValue, blueValue));
                                    }
                                }
                            });
                            // Returning true consumes the touch, so the image gets the whole
                            // gesture and each move event samples again.
                            return true;
                        }
                    });
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel only hides the picker UI. mImageView keeps the sampling listener
                // installed by detectButton.
                detectColor.setVisibility(View.GONE);
                hScrollBar.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
            }
        });
    }

}
