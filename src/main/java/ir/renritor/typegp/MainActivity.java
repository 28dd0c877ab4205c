package ir.renritor.typegp;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.google.android.gms.ads.InterstitialAd;
import com.orhanobut.dialogplus.DialogPlus;
import hu.don.easylut.filter.Filter;

import ir.renritor.typegp.image.util.RoundedImageView;
import ir.renritor.typegp.util.ScaleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;
import butterknife.ButterKnife;
import com.arasthel.asyncjob.AsyncJob;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.warkiz.widget.IndicatorSeekBar;
import hu.don.easylut.EasyLUT;
import ir.renritor.typegp.util.Utils;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import petrov.kristiyan.colorpicker.ColorPicker;
import pl.aprilapps.easyphotopicker.EasyImage;
import android.net.Uri;
import android.support.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import butterknife.OnClick;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import ir.renritor.typegp.util.TouchesEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.res.AssetManager;
import android.support.v7.widget.CardView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import android.widget.SeekBar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.inputmethod.InputMethodManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Dialog;
import android.view.Window;
import com.google.android.gms.ads.AdListener;
import android.widget.GridView;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Main editing screen of the photo-editing app.
 */
public class MainActivity extends AppCompatActivity {
    @BindView(R.id.choose_photo)
    RelativeLayout choose_photo;
    @BindView(R.id.paintLayout)
    RelativeLayout paintLayout;
    @BindView(R.id.paintButton)
    RelativeLayout paintButton;
    @BindView(R.id.selectColor)
    Button selectColor;

    @BindView(R.id.bgButton)
    RelativeLayout bgButton;
    @BindView(R.id.copyTxtButton)
    RelativeLayout copyButton;
    @BindView(R.id.logoButton)
    RelativeLayout logoButton;
    @BindView(R.id.efButton)
    RelativeLayout efButton;
    @BindView(R.id.imageFontButton)
    RelativeLayout imageFontButton;

    @BindView(R.id.action_save)
    RelativeLayout selectSave;
    @BindView(R.id.detectButton)
    RelativeLayout detectButton;
    @BindView(R.id.msgButton)
    RelativeLayout msgButton;

    @BindView(R.id.colorButton)
    RelativeLayout colorButton;
    @BindView(R.id.fontButton)
    RelativeLayout fontButton;
    @BindView(R.id.opacityButton)
    RelativeLayout opacityButton;
    @BindView(R.id.storkeButton)
    RelativeLayout storkeButton;
    @BindView(R.id.editTxtButton)
    RelativeLayout editTxtButton;

    @BindView(R.id.frameButton)
    RelativeLayout frameButton;
    @BindView(R.id.positionLogoButton)
    RelativeLayout positionLogoButton;

    @BindView(R.id.editButton)
    RelativeLayout editButton;

    @BindView(R.id.hScrollBar)
    RelativeLayout hScrollBar;
    @BindView(R.id.bg_option)
    HorizontalScrollView bg_option;
    @BindView(R.id.sticker_option)
    HorizontalScrollView sticker_option;
    @BindView(R.id.txt_option)
    HorizontalScrollView txt_option;

    @BindView(R.id.brightness_filter)
    RelativeLayout brightness_filter;
    @BindView(R.id.saturation_filter)
    RelativeLayout saturation_filter;

    @BindView(R.id.detectColor)
    RelativeLayout detectColor;
    @BindView(R.id.rotatetButton)
    RelativeLayout rotatetButton;
    @BindView(R.id.sizeButton)
    RelativeLayout sizeButton;
    @BindView(R.id.positionButton)
    RelativeLayout positionButton;
    @BindView(R.id.shadowButton)
    RelativeLayout shadowButton;

    @BindView(R.id.justButton)
    RelativeLayout justButton;
    @BindView(R.id.fontEngButton)
    RelativeLayout fontEngButton;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.colorDetect)
    TextView colorDetect;

    @BindView(R.id.txtDetect)
    TextView txtDetect;
    @BindView(R.id.project)
    Button project;

    @BindView(R.id.background)
    TextView backgroundButton;
    @BindView(R.id.text)
    TextView textButton;

    @BindView(R.id.sticker)
    TextView stickerButton;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.line3)
    LinearLayout line3;
    @BindView(R.id.footer)
    LinearLayout footer;
    @BindView(R.id.nextef)
    ImageView next;

    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    @BindView(R.id.placeImage)
    ScaleImageView mImageView;
    @BindView(R.id.projectimg)
    ImageView projectimg;

    @BindView(R.id.vip_btn)
    Button vip_btn;
    @BindView(R.id.vip)
    ImageView vip;

    @BindView(R.id.thumbnails)
    LinearLayout _thumbnails;
    String[] asheghaneMsgList;
    String[] fazMsgList;
    String[] sherMsgList;
    String[] sadMsgList;
    String[] MsgList;
    String[] font;
    String[] fonteng;
    @BindView(R.id.fullCanvas)
    ZoomView fullCanvas;
    /**
     * Distinct request codes for picking an image versus a background.
     */
    private final int image_type = 1001;
    private final int bg_type = 1002;
    /**
     * These are static and hold the current canvas and the ids of the most recently added
     * stickers; createText and createSticker depend on them.
     */
    public static FrameLayout canvas;
    public static int tv_sticker_id, iv_sticker_id;
    private int redValue, blueValue, greenValue;
    AlertDialog.Builder builderSingle;
    RoundedImageView efButton1, efButton2, efButton3, efButton4, efButton5, efButton6, efButton7, efButton8, efButton9;
    RoundedImageView efButton10, efButton11, efButton12, efButton13, efButton14, efButton15, efButton16, efButton17, efButton18;
    RoundedImageView efButton35, efButton29, efButton28, efButton27, efButton26;
    RoundedImageView efButton19, efButton20, efButton21, efButton22, efButton23, efButton24, efButton43;
    RoundedImageView efButton34, efButton58;
    int loginCounter;
    int loginCounterAd;
    int loginCounterFinal;
    public static AlertDialog alert;
    public static Activity instance;
    public static CustomListViewAdapter adapter;
    public final static int GRANTED = 0;
    public final static int DENIED = 1;
    public final static int BLOCKED = 2;
    public final static int PINK_500 = 0xFFE91E63;
    public final static int GREY_500 = 0xFF9E9E9E;
    public final static int LIME_500 = 0xFFCDDC39;
    public final static int PURPLE_500 = 0xFF9C27B0;
    public final static int INDIGO_500 = 0xFF3F51B5;
    public final static int BLUE_500 = 0xFF2196F3;
    public final static int TEAL_500 = 0xFF009688;
    public final static int GREEN_500 = 0xFF4CAF50;
    public final static int YELLOW_500 = 0xFFFFEB3B;
    public final static int AMBER_500 = 0xFFFFC107;
    public final static int ORANGE_500 = 0xFFFF9800;
    public final static int DEEP_ORANGE_500 = 0xFFFF5722;
    public final static int BROWN_500 = 0xFF795548;
    public final static int BLUE_GREY_500 = 0xFF607D8B;
    public final static int DEEP_PURPLE_500 = 0xFF673AB7;
    public final static int LIGHT_BLUE_500 = 0xFF03A9F4;
    public final static int CYAN_500 = 0xFF00BCD4;
    public final static int LIGHT_GREEN_500 = 0xFF8BC34A;
    public final static int RED_500 = 0xFFF44336;
    private InterstitialAd mInterstitialAd;
    public static Boolean lock = false;
    Boolean clickTouch = false;
    Boolean colorClick = false;
    Boolean detect = false;
    List<RowItem> rowItems;
    DialogPlus dialog;
    DrawingPaint drawingView;
    ListView listView, listViewEng, listViewProject;
    InputStream[] frames = new InputStream[24];
    Drawable[] layers = new Drawable[2];
    private File image_file = null;
    Bitmap bitmapImageFinal = null;
    Boolean fillText = false;
    Boolean flag = true;
    Bitmap bitmapReal = null;
    Bitmap bitmapImage = null;
    Bitmap bitmapCanvas = null;
    Bitmap bitmapScreenshot;
    String filterName = null;
    String frameName = null;
    int effectScroll = 0;
    int textureScroll = 0;
    int frameScroll = 0;
    SharedPreferences sharedPreferences;

    float dX, dY;
    private ColorPanelView mOldColorPanelView;
    private ColorPanelView mNewColorPanelView;
    private ColorPanelView mOldColorPanelViewBg;
    private ColorPanelView mNewColorPanelViewBg;
    private ColorPickerView mColorPickerView;
    private ColorPickerView mColorPickerViewBg;
    private int mCanvasHeight;
    private int mCanvasWidth;
    private int share = 0;
    private Context mContext;
    /**
     * Background opacity ranges from 0 to 255, and 255 means fully opaque.
     */
    private int mBgOpacity = 255;
    private int brightness = 0;
    private int saturation = 0;
    Bitmap filterBit, finalFilterBitmap;
    Filter filter1, filter2, filter3, filter4, filter5, filter6, filter7, filter8, filter9, filter10, filter11, filter12, filter13, filter14,
            filter15, filter16, filter17, filter18, filter19, filter20, filter21, filter22, filter23, filter24, filter25, filter26, filter27,
            filter32, filter33, filter56, filter41;
    Bitmap filteredBitmap26, filteredBitmap27, filteredBitmap25, filteredBitmap23, filteredBitmap24, filteredBitmap22,
            filteredBitmap20, filteredBitmap21, filteredBitmap19, filteredBitmap16, filteredBitmap15, filteredBitmap18, filteredBitmap17,
            filteredBitmap12, filteredBitmap14, filteredBitmap13, filteredBitmap11, filteredBitmap10, filteredBitmap7, filteredBitmap8,
            filteredBitmap9, filteredBitmap1, filteredBitmap2, filteredBitmap3, filteredBitmap4, filteredBitmap5, filteredBitmap6,
            filteredBitmap33, filteredBitmap32, filteredBitmap41, filteredBitmap56;

    private int progOut = 0;
    private int progBg = 0;
    private int progOp = 0;
    private int index = 0;
    private int indexEn = 0;
    private int progGradient1, progGradient2, progGradient3, progStroke, progRotate1, progRotate2, progRotate3;
    StickerTextView tv_sticker;
    StickerImageView iv_sticker;
    private int colorCodeStroke, colorCodeOut, colorGradient1, colorGradient2;
    private boolean rate = false;
    private boolean rateFinal = false;

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets Calligraphy inject custom fonts into the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }


    /**
     * Writes the JSON text to the project folder under external storage, creating the folder
     * first. If the folder cannot be created, nothing is written and no error is reported.
     * IOExceptions are only printed.
     */
    public void mCreateAndSaveFile(String folderName, String fileName, String jsonObject) {
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path + "/.TypeGraphi/.project/" + folderName);
            boolean isFileCreated = file.exists();

            if (!isFileCreated) {
                isFileCreated = file.mkdirs();
            }
            // mkdirs returns false when the folder already exists, which is why exists() is
            // checked first.
            if (isFileCreated) {
                try (FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + folderName + "/" + fileName)) {
                    writer.write(jsonObject);
                    writer.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a whole project file as UTF-8 and returns null if it cannot be read.
     */
    public String getData(String folder, String fileName) {
        try {
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + folder + "/" + fileName);
            byte[] buffer;
            try (FileInputStream is = new FileInputStream(f)) {
                // available() on a file stream is taken as the file length, and one read() call
                // is assumed to fill the buffer.
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
            }
            String jsonObject = new String(buffer, "UTF-8");
            Log.e("jsons", jsonObject);
            return jsonObject;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * The result has the size of bmp1 and is stored as RGB_565, so any transparency in either
     * input is lost.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        int width = bmp1.getWidth();
        int height = bmp1.getHeight();

        int overlayWidth = bmp2.getWidth();
        int overlayHeight = bmp2.getHeight();

        // These are the half-sizes used for centring. For a 1000x800 base and a 200x100 overlay,
        // the overlay is drawn at (400, 350).
        double halfWidth = width * 0.5;
        double halfOverlayWidth = overlayWidth * 0.5;
        double halfHeight = height * 0.5;
        double halfOverlayHeight = overlayHeight * 0.5;


        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        // second bitmap is drawn centred on the first
        canvas.drawBitmap(bmp2, (float) (halfWidth - halfOverlayWidth), (float) (halfHeight - halfOverlayHeight), null);
        return bmOverlay;

    }

    /**
     * Rebuilds an image sticker from a saved project JSON file. addNewSmiley and onImageReturned
     * must run first so that iv_sticker_id points at the new view before its size, rotation and
     * position are set.
     */
    public void createSticker(String folder, String fileName) {
        try {
            // getData returns null on an I/O error, and new JSONObject(null) will not parse a file
            // that could not be read.
            final JSONObject json = new JSONObject(getData(folder, fileName));

            File f = new File(json.getString("image"));
            addNewSmiley();

            onImageReturned(f);

            StickerImageView iv_sticker = (StickerImageView) canvas.findViewById(iv_sticker_id);

            // Size is applied to both width and height, so a restored image sticker is always
            // square.
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(json.getInt("Size"), json.getInt("Size"));

            iv_sticker.setLayoutParams(layoutParams);
            iv_sticker.setRotation(json.getInt("Rotation"));
            iv_sticker.setTranslationX(json.getInt("X"));
            iv_sticker.setTranslationY(json.getInt("Y"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a text sticker from a saved project JSON file; a missing key raises JSONException,
     * which is logged and ends restoration at that point, leaving the sticker partly set up.
     */
    public void createText(String folder, String fileName) {
        try {
            final JSONObject json = new JSONObject(getData(folder, fileName));

            addNewText();
            // Reads the id that addNewText is expected to have just stored in the static
            // tv_sticker_id; the lookup needs canvas to already hold the new view.
            final StickerTextView stv_sticker = (StickerTextView) canvas.findViewById(tv_sticker_id);

            // Text, font and size are applied after 100 ms on the main looper, while the colour,
            // rotation, stroke, shadow, alpha, overlay and translation below run immediately, so
            // those later calls act on the sticker before its text and typeface are set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {

                        stv_sticker.setText(json.getString("Text"));

                        // Font and Overlay are compared with the literal string "null", so the
                        // saved JSON is expected to hold that text when no font or overlay was
                        // chosen.
                        if (!json.getString("Font").equals("null")) {

                            Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), json.getString("Font"));
                            stv_sticker.setFontTypeface(myFont);
                            stv_sticker.setFontName(json.getString("Font"));
                        }
                        // The stored "Size" is divided by scaledDensity because setTextSize takes
                        // sp units; a saved 48 on a screen with scaledDensity 3.0 becomes 16 sp.
                        stv_sticker.setTextSize((float) json.getDouble("Size") / getResources().getDisplayMetrics().scaledDensity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    FrameLayout.LayoutParams oldparams = (FrameLayout.LayoutParams)
                            stv_sticker.getLayoutParams();

                    // The frame wraps the text with the font and size just applied.
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    params.gravity = oldparams.gravity;
                    stv_sticker.setLayoutParams(params);

                }
            }, 100);


            // A colour of 0 is skipped, so fully transparent black is never restored and the
            // sticker keeps its default colour.
            if (json.getInt("Color") != 0) {
                stv_sticker.setFontColor(json.getInt("Color"));
            }
            stv_sticker.setRotation(json.getInt("Rotation"));
            stv_sticker.setRotationX(json.getInt("RotationX"));
            stv_sticker.setRotationY(json.getInt("RotationY"));

            // The gradient is applied in a second delayed callback, also 100 ms, only when at
            // least one of the three gradient values is non-zero; the same values are copied into
            // the sticker's project fields so they can be saved again.
            if (json.getInt("valueGradient1") != 0 || json.getInt("valueGradient2") != 0 || json.getInt("valueGradient3") != 0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            stv_sticker.setGradient(json.getInt("valueGradient1"), json.getInt("valueGradient2"), json.getInt("valueGradient3"), json.getInt("ColorGradient1"), json.getInt("ColorGradient2"));
                            stv_sticker.setValueGradient1Project(json.getInt("valueGradient1"));
                            stv_sticker.setValueGradient2Project(json.getInt("valueGradient2"));
                            stv_sticker.setValueGradient3Project(json.getInt("valueGradient3"));
                            stv_sticker.setColorGradient1Project(json.getInt("ColorGradient1"));
                            stv_sticker.setColorGradient2Project(json.getInt("ColorGradient2"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
            if (json.getInt("ValueStroke") != 0 || json.getInt("ColorStroke") != 0) {
                stv_sticker.setStroke(json.getInt("ValueStroke"), json.getInt("ColorStroke"));
            }
            // Colorshadow is tested as a double but passed on as an int, and Valueshadow is used
            // for the radius and both offsets, so the shadow always falls diagonally by the same
            // amount as its blur.
            if (json.getInt("Valueshadow") != 0 || json.getDouble("Colorshadow") != 0) {

                stv_sticker.setShadowLayer(json.getInt("Valueshadow"), json.getInt("Valueshadow"), json.getInt("Valueshadow"), json.getInt("Colorshadow"));
            }
            // An Alpha of 0 is read as "not saved" and leaves the default alpha, so a fully
            // transparent text cannot be restored from a project.
            if ((float) json.getDouble("Alpha") != 0) {
                stv_sticker.setTextAlpha((float) json.getDouble("Alpha"));
                stv_sticker.setAlphaProject((float) json.getDouble("Alpha"));
            }
            if (!json.getString("Overlay").equals("null")) {
                stv_sticker.setImageOverlay(json.getString("Overlay"));
            }

            stv_sticker.setTranslationX((float) json.getDouble("X"));
            stv_sticker.setTranslationY((float) json.getDouble("Y"));

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("error", e.getMessage());
        }

    }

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
        instance = this;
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
                StickerImageView iv_sticker = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                if (iv_sticker != null) {
                    iv_sticker.hideBorderNAll();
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
                        rowItems = new ArrayList<RowItem>();
                        // Each row title is the folder name. The click handler rebuilds every path
                        // from that title, so a project's name is its folder name.
                        for (int i = 0; i < files.length; i++) {
                            rowItems.add(new RowItem(R.drawable.delete, files[i].getName()));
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
                                rowItems);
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
                                final String projectName = rowItems.get(position).getTitle();
                                final File imagePath = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + projectName + "/image.png");
                                final File dir = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + projectName + "/");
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
                                                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                                                    @Override
                                                    public void doInUIThread() {
                                                        efButton.setEnabled(true);
                                                    }
                                                });
                                                return true;
                                            }
                                        });
                                efButton.setEnabled(false);
                                backGround.create().start();
                                int filesProjectCount = 0;
                                try {
                                    filesProjectCount = dir.listFiles().length;
                                    // Each file of this project's directory listing is passed
                                    // on by its own name.
                                    for (int i = 0; i < filesProjectCount; i++) {
                                        Log.e("Error", i + "");
                                        // Sticker Text
                                        if (filesProject[i].getName().contains("text")) {
                                            createText(projectName, filesProject[i].getName());
                                        }
                                        // Sticker Logo
                                        if (filesProject[i].getName().contains("sticker")) {
                                            createSticker(projectName, filesProject[i].getName());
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
                        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_sample_popup, null);
                        final PopupWindow popupWindow = BubblePopupHelper.create(getApplicationContext(), bubbleLayout);
                        TextView txtOnline = (TextView) bubbleLayout.findViewById(R.id.txtOnline);
                        txtOnline.setTypeface(faceOnline);
                        int[] location = new int[2];
                        vip.getLocationInWindow(location);
                        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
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
                StickerImageView iv_sticker = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                if (iv_sticker != null) {
                    iv_sticker.hideBorderNAll();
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
                                StickerImageView iv_sticker = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                                if (iv_sticker != null) {
                                    iv_sticker.hideBorderNAll();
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
                                                saveBitmap(takeScreenshot(fullCanvas, bitmapCanvas));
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
                                                    // overwrites files with the same names. A name that
                                                    // is not one folder inside .project (a path, "..")
                                                    // is refused.
                                                    File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + input.getText().toString());
                                                    try {
                                                        if (!myDir.getCanonicalFile().getParentFile().equals(new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/").getCanonicalFile())) {
                                                            Toast.makeText(getApplicationContext(), "اسم پروژه را وارد کنید", Toast.LENGTH_LONG).show();
                                                            return;
                                                        }
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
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
                                                                            // createText reads back. Text (escaped by
                                                                            // JSONObject.quote) and font name are quoted
                                                                            // strings. Every other field is written as a
                                                                            // bare number from the sticker's getters. A key
                                                                            // renamed here must also be renamed in the loader,
                                                                            // or the loaded text loses that property.
                                                                            String text = "{\"Text\": " + JSONObject.quote(tempV.getText()) + " , "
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
                            clickTouch = true;

                            colorDetect.setVisibility(View.VISIBLE);
                            txtDetect.setVisibility(View.GONE);
                            StickerTextView tv_sticker = (StickerTextView) canvas.findViewById(MainActivity.tv_sticker_id);
                            if (tv_sticker != null) {
                                tv_sticker.hideBorderNAll();
                            }
                            StickerImageView iv_sticker = (StickerImageView) canvas.findViewById(MainActivity.iv_sticker_id);
                            if (iv_sticker != null) {
                                iv_sticker.hideBorderNAll();
                            }
                            try {
                                // The touch is mapped back through the image matrix onto the
                                // bitmap's pixels. A touch outside the bitmap makes getPixel
                                // throw, which is ignored here, so the last sampled colour stays.
                                Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                                float[] point = {event.getX(), event.getY()};
                                Matrix inverse = new Matrix();
                                mImageView.getImageMatrix().invert(inverse);
                                inverse.mapPoints(point);
                                int pixelX = (int) (point[0] * bitmap.getWidth() / mImageView.getDrawable().getIntrinsicWidth());
                                int pixelY = (int) (point[1] * bitmap.getHeight() / mImageView.getDrawable().getIntrinsicHeight());
                                int color = bitmap.getPixel(pixelX, pixelY);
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
                // Every new pick resets the background opacity to fully opaque (255), on the
                // screen as in the saved image.
                mBgOpacity = 255;
                mImageView.setImageAlpha(mBgOpacity);
                // The picker type decides what happens to the picked file. image_type adds it as a
                // new image sticker. bg_type sends it to the cropper, whose result comes back through
                // onActivityResult under the crop request code. Any other type does nothing except
                // close the dialog.
                if (type == image_type) {
                    addNewSmiley();
                    onImageReturned(imageFile);
                } else if(type == bg_type){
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

    /**
     * A new background resets the scroll offsets of all three thumbnail lists to 0.
     */
    private void onBgReturned(File returnedFile) {


        image_file = returnedFile;

        setImageBackground(returnedFile);
        if (effectScroll != 0)
            effectScroll = 0;
        if (textureScroll != 0)
            textureScroll = 0;
        if (frameScroll != 0)
            frameScroll = 0;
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
                    ((StickerTextView) canvas.findViewById(child.getId())).hideBorderNAll();
                else
                    ((StickerImageView) canvas.findViewById(child.getId())).hideBorderNAll();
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
                StickerTextView tv = (StickerTextView) child;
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
                        StickerTextView tv = (StickerTextView) child;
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


                Bitmap thumbImage = ThumbnailUtils.extractThumbnail(background, framefull.getWidth(), framefull.getHeight());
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

                    b = overlay(overlay(framefull, thumbImage), drawBitmap);
                } else {

                    b = overlay(framefull, thumbImage);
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
                        StickerTextView tv = (StickerTextView) child;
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
                // tried when the previous decode throws or gives no bitmap.
                try {
                    bitmapReal = BitmapFactory.decodeFile(image_file.getAbsolutePath(), options);
                    if (bitmapReal == null) throw new FileNotFoundException(image_file.getAbsolutePath());
                }catch (Throwable t){
                    try {
                        bitmapReal = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+image_file.getAbsolutePath(), options);
                        if (bitmapReal == null) throw new FileNotFoundException(image_file.getAbsolutePath());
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
                Bitmap thumbImage = ThumbnailUtils.extractThumbnail(background, framefull.getWidth(), framefull.getHeight());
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

                    b =overlay(overlay(framefull,thumbImage),drawBitmap);
                }
                else {
                    b=overlay(framefull, thumbImage);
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
        // The explanation dialog appears when any of the three permissions is not granted.
        // Switching to the background tab below happens either way.
        if (getPermissionStatus(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=GRANTED || getPermissionStatus(MainActivity.this, Manifest.permission.GET_ACCOUNTS)!=GRANTED || getPermissionStatus(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)!=GRANTED) {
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
        line1.animate().x(textButton.getWidth() * 2);
        textButton.setTextColor(Color.parseColor("#818181"));
        backgroundButton.setTextColor(Color.parseColor("#818181"));
        stickerButton.setTextColor(Color.parseColor("#fafafa"));
        txt_option.setVisibility(View.GONE);
        bg_option.setVisibility(View.GONE);
        sticker_option.setVisibility(View.VISIBLE);
    }

	/**
	 * Shows a centred, collapsed dialog of the given height. Extra wiring depends on the layout:
	 * the rate layout gets Yes/No handling, and the message layout gets the category browser.
	 */
	private void showDialog (int layoutId, final int height)
	{

		// The dialog cannot be cancelled from outside, so only its own buttons close it.
		final DialogPlus dialogRate = DialogPlus.newDialog(MainActivity.this).setContentHolder(new ViewHolder(layoutId)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (DialogPlus dialog, View view)
			{
				Log.e(getClass().getName(), "View clicked: " + view.getId());
				performViewClickOperation(view.getId());
			}
		}).setExpanded(false, height).setGravity(Gravity.CENTER).setCancelable(false).setBackgroundColorResId(R.color.gray).create();
		dialogRate.show();
		if (layoutId == R.layout.layout_dialog_rate)
		{
			Button yes = (Button) dialogRate.findViewById(R.id.Yes);
			Button no = (Button) dialogRate.findViewById(R.id.No);
			Handler handler = new Handler();
			// The bounce on the Yes button starts one second after the dialog is shown. Any
			// failure while animating is swallowed.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					try
					{
						YoYo.with(Techniques.Bounce).duration(1000).playOn(findViewById(R.id.Yes));

					} catch (Throwable e)
					{

					}
				}
			}, 1000);

			no.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					dialogRate.dismiss();

				}
			});

			yes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					try
					{
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						// These flags are distinct single bits, so adding them gives the same
						// value as OR-ing them.
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY + Intent.FLAG_ACTIVITY_NEW_DOCUMENT + Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						startActivity(goToMarket);
						dialogRate.dismiss();
						// The "Rate" flag is saved both when the store opens and when launching it
						// throws, so either outcome records it.
						SaveBoolean("Rate", true);
					} catch (Throwable e)
					{
						e.printStackTrace();
						dialogRate.dismiss();
						SaveBoolean("Rate", true);
					}


				}
			});
		} else if (layoutId == R.layout.msg_dialog)
		{

			final ImageButton closemsgDialog = (ImageButton) dialogRate.findViewById(R.id.closemsgDialog);
			final ImageButton backmsgDialog = (ImageButton) dialogRate.findViewById(R.id.back);
			final CardView asheghaneMsg = (CardView) dialogRate.findViewById(R.id.asheghaneMsg);
			final CardView sadMsg = (CardView) dialogRate.findViewById(R.id.sadMsg);
			final CardView sherMsg = (CardView) dialogRate.findViewById(R.id.sherMsg);
			final CardView fazMsg = (CardView) dialogRate.findViewById(R.id.fazMsg);

			listView = (ListView) findViewById(R.id.font_list);
			backmsgDialog.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					listView.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.VISIBLE);
					sadMsg.setVisibility(View.VISIBLE);
					fazMsg.setVisibility(View.VISIBLE);
					sherMsg.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.GONE);
					closemsgDialog.setVisibility(View.VISIBLE);

				}
			});
			closemsgDialog.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{

					dialogRate.dismiss();

				}
			});
			asheghaneMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{

					// MsgList must point at the category whose adapter is shown. The item click
					// handler below indexes MsgList by list position, so the two must stay in
					// step.
					MsgList = asheghaneMsgList;

					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), asheghaneMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);


				}
			});
			sadMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					MsgList = sadMsgList;

					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), sadMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);


				}
			});
			sherMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					MsgList = sherMsgList;

					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), sherMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);

				}
			});
			fazMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{

					MsgList = fazMsgList;


					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), fazMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);


				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick (AdapterView<?> parent, View view, int position, long id)
				{


					tv_sticker = new StickerTextView(MainActivity.this);
					// The message is padded with two spaces on each side.
					tv_sticker.setText("  " + MsgList[position] + "  ");
					tv_sticker.setTextSize(10);
					canvas.addView(tv_sticker);

					// View.generateViewId exists only from API 17 (JELLY_BEAN_MR1). Older devices
					// take their id from Utils instead. In both branches the id is stored in the
					// static tv_sticker_id before it is used for the lookup just below.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
					{
						tv_sticker_id = Utils.generateViewId();
						tv_sticker.setId(tv_sticker_id);
					} else
					{
						tv_sticker_id = View.generateViewId();
						tv_sticker.setId(tv_sticker_id);
					}


					tv_sticker.hideBorderNAll();
					// The sticker is looked up by the id just assigned, so stv and tv_sticker
					// refer to the same view attached to canvas.
					final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
					Handler handler = new Handler();
					// The resize and font change run 100 ms later, after the sticker has been
					// added to canvas.
					handler.postDelayed(new Runnable()
					{

						public void run ()
						{
							tv_sticker.setTextSize(20);

							Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fontper/a1.ttf");

							tv_sticker.setFontName("fontper/a1.ttf");
							tv_sticker.setFontTypeface(font);


							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stv.getLayoutParams();
							FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							params1.gravity = params.gravity;
							stv.setLayoutParams(params1);
						}

					}, 100);




					dialogRate.dismiss();

				}
			});

		}
	}

	/**
	 * Opens a bottom panel expanded to the given height over a transparent overlay. Only the
	 * back-press listener restores the toolbar state.
	 */
	private void showSticker (int layoutId, int height)
	{

		dialog = DialogPlus.newDialog(MainActivity.this).setContentHolder(new ViewHolder(layoutId)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (DialogPlus dialog, View view)
			{
				Log.e(getClass().getName(), "View clicked: " + view.getId());
				performViewClickOperation(view.getId());
			}
		}).setOnBackPressListener(new OnBackPressListener()
		{
			@Override
			public void onBackPressed (DialogPlus dialog)
			{
				dialog.dismiss();
				// Pressing back closes the panel and returns the bottom bar to the text tab: the
				// indicator moves to x 0, the text label is highlighted, and only the text options
				// and the next button stay visible.
				line1.animate().x(0);
				textButton.setTextColor(Color.parseColor("#fafafa"));
				backgroundButton.setTextColor(Color.parseColor("#818181"));
				stickerButton.setTextColor(Color.parseColor("#818181"));
				txt_option.setVisibility(View.VISIBLE);
				bg_option.setVisibility(View.GONE);
				sticker_option.setVisibility(View.GONE);
				next.setVisibility(View.VISIBLE);
			}
		}).setExpanded(true, height).setGravity(Gravity.BOTTOM).setCancelable(false).setOverlayBackgroundResource(R.color.colortransperent).setBackgroundColorResId(R.color.gray).create();
		dialog.show();
		// An ad request is issued every time this panel is opened.
		final AdView mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The sticker picker opens 500 ms after the photo panel is shown.
		if (layoutId == R.layout.fragment_allphotos)
		{
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					new Sticker().show();
				}
			}, 500);
		}
	}

	/**
	 * Clears the contents of the app cache directory and then the directory itself. Exceptions are
	 * printed and not rethrown.
	 */
	public static void deleteCache (Context context)
	{
		try
		{
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth-first, so children are removed before their directory. The first failed
	 * deletion returns false immediately, and the remaining siblings are left in place. A null or
	 * nonexistent path returns false.
	 */
	public static boolean deleteDir (File dir)
	{
		if (dir != null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile())
		{
			return dir.delete();
		} else
		{
			return false;
		}
	}

	/**
	 * Returns null when the asset cannot be opened or cannot be decoded as an image. Callers must
	 * handle a null bitmap.
	 */
	public static Bitmap getBitmapFromAsset (Context context, String strName)
	{
		AssetManager assetManager = context.getAssets();
		InputStream istr = null;
		Bitmap bitmap = null;
		try
		{
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e)
		{
		}
		return bitmap;
	}

	public ColorMatrix setBrightness (int brightness)
	{

		int brightnessValue = brightness / 2;
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.reset();
		// The array is a 4x5 matrix in row-major order. Each colour row adds brightnessValue as
		// its offset, and the alpha row is left as identity. The integer halving truncates, so
		// brightness 51 adds 25 to R, G and B, and brightness 1 adds nothing.
		cMatrix.set(new float[]{1, 0, 0, 0, brightnessValue, 0, 1, 0, 0, brightnessValue, 0, 0, 1, 0, brightnessValue, 0, 0, 0, 1, 0});
		return cMatrix;
	}

	public ColorMatrix setSaturation (int progress)
	{

		// Maps a progress of -100..100 onto a saturation factor of 0..2. For example, -100 gives 0
		// (greyscale), 0 gives 1 (unchanged) and 100 gives 2 (doubled).
		float saturation = (progress + 100) / 100f;
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.reset();
		cMatrix.setSaturation(saturation);
		return cMatrix;
	}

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
            final IndicatorSeekBar mSeekBarSaturation = (IndicatorSeekBar) findViewById(R.id.seekBarsat);
            ImageButton refresh = (ImageButton) findViewById(R.id.refresh);
            ImageButton close = (ImageButton) findViewById(R.id.closeEditDialog);
            ImageButton done = (ImageButton) findViewById(R.id.done);

            mSeekBarSaturation.setMax(100);
            mSeekBarSaturation.setMin(-100);
            // The slider starts at the stored saturation, on the same -100..100 scale as
            // brightness.
            mSeekBarSaturation.setProgress(saturation);

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset clears only saturation. Brightness stays applied.
                    saturation = 0;
                    mSeekBarSaturation.setProgress(saturation);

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
            mSeekBarSaturation.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Same touch handling as the brightness slider: live update, and the event is
                    // passed on to the slider.
                    saturation = mSeekBarSaturation.getProgress();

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
                    ef_list.smoothScrollBy(textureScroll, 0);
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
                    textureScroll = 0;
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
                    textureScroll = 0;
                }
            });
            efButtontext2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/10n.jpg");
                    // The width is read when clicked, after layout, so it is not 0. For example, a
                    // 100 px item gives 100.
                    textureScroll = efButtontext2.getWidth();
                }
            });
            efButtontext3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/11.jpg");
                    // Position 2 times the item width: 100 px items give 200.
                    textureScroll = efButtontext2.getWidth() * 2;

                }
            });
            efButtontext4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/24.jpg");
                    textureScroll = efButtontext2.getWidth() * 3;

                }
            });
            efButtontext5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/27.jpg");
                    textureScroll = efButtontext2.getWidth() * 4;
                }
            });
            efButtontext6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/32.jpg");
                    textureScroll = efButtontext2.getWidth() * 5;
                }
            });
            efButtontext7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/35.jpg");
                    textureScroll = efButtontext2.getWidth() * 6;
                }
            });
            efButtontext8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/36n.jpg");
                    textureScroll = efButtontext2.getWidth() * 7;
                }
            });
            efButtontext9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/37.jpg");
                    textureScroll = efButtontext2.getWidth() * 8;
                }
            });
            efButtontext10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/38.jpg");
                    textureScroll = efButtontext2.getWidth() * 9;
                }
            });
            efButtontext11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/39.jpg");
                    textureScroll = efButtontext2.getWidth() * 10;
                }
            });
            efButtontext12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/40.jpg");
                    textureScroll = efButtontext2.getWidth() * 11;
                }
            });
            efButtontext13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/41.jpg");
                    textureScroll = efButtontext2.getWidth() * 12;
                }
            });
            efButtontext14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/42.jpg");
                    textureScroll = efButtontext2.getWidth() * 13;
                }
            });
            efButtontext15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/43.jpg");
                    textureScroll = efButtontext2.getWidth() * 14;
                }
            });
            efButtontext16.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/44.jpg");
                    textureScroll = efButtontext2.getWidth() * 15;
                }
            });
            efButtontext17.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/45.jpg");
                    textureScroll = efButtontext2.getWidth() * 16;
                }
            });
            efButtontext18.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/46.jpg");
                    textureScroll = efButtontext2.getWidth() * 17;
                }
            });
            efButtontext19.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/47.jpg");
                    textureScroll = efButtontext2.getWidth() * 18;

                }
            });
            efButtontext20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/48.jpg");
                    textureScroll = efButtontext2.getWidth() * 19;
                }
            });
            efButtontext21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/49.jpg");
                    textureScroll = efButtontext2.getWidth() * 20;

                }
            });
            efButtontext22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/50.jpg");
                    textureScroll = efButtontext2.getWidth() * 21;

                }
            });
            efButtontext23.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/54.jpg");
                    textureScroll = efButtontext2.getWidth() * 22;

                }
            });
            efButtontext24.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/55.jpg");
                    textureScroll = efButtontext2.getWidth() * 23;
                }
            });
            efButtontext25.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/56.jpg");
                    textureScroll = efButtontext2.getWidth() * 24;
                }
            });
            efButtontext26.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/57.jpg");
                    textureScroll = efButtontext2.getWidth() * 25;
                }
            });
            efButtontext27.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button's asset name is out of sequence with its neighbours. The
                    // multiplier follows the button's position in the list, not the file number.
                    stv.setImageOverlay("text/285.jpg");
                    textureScroll = efButtontext2.getWidth() * 26;
                }
            });
            efButtontext28.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/59.jpg");
                    textureScroll = efButtontext2.getWidth() * 27;

                }
            });
            efButtontext29.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/60.jpg");
                    textureScroll = efButtontext2.getWidth() * 28;
                }
            });
            efButtontext30.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/61.jpg");
                    textureScroll = efButtontext2.getWidth() * 29;
                }
            });
            efButtontext31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/62.jpg");
                    textureScroll = efButtontext2.getWidth() * 30;
                }
            });
            efButtontext32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/63.jpg");
                    textureScroll = efButtontext2.getWidth() * 31;
                }
            });
            efButtontext33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/64.jpg");
                    textureScroll = efButtontext2.getWidth() * 32;
                }
            });
            efButtontext34.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/65.jpg");
                    textureScroll = efButtontext2.getWidth() * 33;
                }
            });
            efButtontext35.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Overlays 35 to 40 are PNG files and the rest are JPEG. The extension must
                    // match the asset exactly.
                    stv.setImageOverlay("text/270.png");
                    textureScroll = efButtontext2.getWidth() * 34;
                }
            });
            efButtontext36.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/271.png");
                    textureScroll = efButtontext2.getWidth() * 35;
                }
            });
            efButtontext37.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/272.png");
                    textureScroll = efButtontext2.getWidth() * 36;
                }
            });
            efButtontext38.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/273.png");
                    textureScroll = efButtontext2.getWidth() * 37;
                }
            });
            efButtontext39.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/274.png");
                    textureScroll = efButtontext2.getWidth() * 38;
                }
            });
            efButtontext40.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/275.png");
                    textureScroll = efButtontext2.getWidth() * 39;
                }
            });
            efButtontext41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/277.jpg");
                    textureScroll = efButtontext2.getWidth() * 40;
                }
            });
            efButtontext42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/278.jpg");
                    textureScroll = efButtontext2.getWidth() * 41;
                }
            });
            efButtontext43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/279.jpg");
                    textureScroll = efButtontext2.getWidth() * 42;
                }
            });
            efButtontext44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/280.jpg");
                    textureScroll = efButtontext2.getWidth() * 43;
                }
            });
            efButtontext45.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/281.jpg");
                    textureScroll = efButtontext2.getWidth() * 44;
                }
            });
            efButtontext46.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/282.jpg");
                    textureScroll = efButtontext2.getWidth() * 45;

                }
            });
            efButtontext47.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/283.jpg");
                    textureScroll = efButtontext2.getWidth() * 46;
                }
            });
            efButtontext48.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stv.setImageOverlay("text/284.jpg");
                    textureScroll = efButtontext2.getWidth() * 47;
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
                    ef_list.smoothScrollBy(effectScroll, 0);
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
                    effectScroll = 0;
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
                    effectScroll = efButton2.getWidth();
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
                    effectScroll = efButton2.getWidth() * 2;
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
                    effectScroll = efButton2.getWidth() * 3;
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
                    effectScroll = efButton2.getWidth() * 4;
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
                    effectScroll = efButton2.getWidth() * 5;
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
                    effectScroll = efButton2.getWidth() * 6;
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
                    effectScroll = efButton2.getWidth() * 7;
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
                    effectScroll = efButton2.getWidth() * 8;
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
                    effectScroll = efButton2.getWidth() * 9;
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
                    effectScroll = efButton2.getWidth() * 10;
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
                    effectScroll = efButton2.getWidth() * 11;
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
                    effectScroll = efButton2.getWidth() * 12;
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
                    effectScroll = efButton2.getWidth() * 13;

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
                    effectScroll = efButton2.getWidth() * 14;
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
                    effectScroll = efButton2.getWidth() * 15;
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
                    effectScroll = efButton2.getWidth() * 16;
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
                    effectScroll = efButton2.getWidth() * 17;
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
                    effectScroll = efButton2.getWidth() * 18;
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
                    effectScroll = efButton2.getWidth() * 19;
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
                    effectScroll = efButton2.getWidth() * 20;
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
                    effectScroll = efButton2.getWidth() * 21;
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
                    effectScroll = efButton2.getWidth() * 22;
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
                    effectScroll = efButton2.getWidth() * 23;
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
                    effectScroll = efButton2.getWidth() * 24;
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
                    effectScroll = efButton2.getWidth() * 25;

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
                    effectScroll = efButton2.getWidth() * 26;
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
                    effectScroll = efButton2.getWidth() * 27;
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
                    effectScroll = efButton2.getWidth() * 28;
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
                    effectScroll = efButton2.getWidth() * 29;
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
                    effectScroll = efButton2.getWidth() * 30;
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
                    effectScroll = efButton2.getWidth() * 31;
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
            RoundedImageView[] efButtonFrame = new RoundedImageView[26];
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
                    ef_list.smoothScrollBy(frameScroll, 0);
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
                    frameScroll = 0;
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
                    frameScroll = efButtonFrame[1].getWidth();

                }
            });
            efButtonFrame[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00013.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 2;
                }
            });
            efButtonFrame[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00017.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 3;
                }
            });
            efButtonFrame[4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00018.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 4;
                }
            });
            efButtonFrame[5].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00019.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 5;

                }
            });
            efButtonFrame[6].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00020.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 6;
                }
            });
            efButtonFrame[7].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00021.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 7;
                }
            });
            efButtonFrame[8].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00022.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 8;
                }
            });
            efButtonFrame[9].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00023.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 9;
                }
            });
            efButtonFrame[18].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00033.png";
                    asynFrame(frameName);
                    // Slot 18 is the tenth visible item, so the multiplier follows the position in
                    // the row (10), not the array index.
                    frameScroll = efButtonFrame[1].getWidth() * 10;
                }
            });
            efButtonFrame[19].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00034.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 11;
                }
            });
            efButtonFrame[20].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00035.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 12;
                }
            });
            efButtonFrame[21].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00036.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 13;
                }
            });
            efButtonFrame[22].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00037.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 14;
                }
            });
            efButtonFrame[23].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00038.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 15;
                }
            });
            efButtonFrame[24].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00039.png";
                    asynFrame(frameName);
                    frameScroll = efButtonFrame[1].getWidth() * 16;
                }
            });
            efButtonFrame[25].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameName = "frame/frame_00040.png";
                    asynFrame(frameName);
                    // The last slot is the seventeenth item: with 100 px items the offset is 1700.
                    frameScroll = efButtonFrame[1].getWidth() * 17;
                }
            });
        }
    }

    /**
     * Builds a bottom sheet from the given layout and wires up the controls for that layout. Each
     * call replaces the dialog field, so the done and item handlers below always act on the most
     * recent sheet. The view lookups run after show() so they find the sheet's own views.
     */
    private void showDialogAtBottom(int layout, int height) {
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(layout))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        Log.e(getClass().getName(), "View clicked: " + view.getId());
                        // Sheet clicks are passed on by view id only, so each id needs its own
                        // case in performViewClickOperation.
                        MainActivity.this.performViewClickOperation(view.getId());
                    }
                })
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .setExpanded(true, height)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.colortransperent)
                .setBackgroundColorResId(R.color.colorPrimary)
                .create();
        dialog.show();


        // font dialog
        if (layout == R.layout.layout_edit_font) {
            listView = (ListView) findViewById(R.id.font_list);
            FontArrayAdapter fadapter = new FontArrayAdapter(MainActivity.this, font);
            listView.setAdapter(fadapter);
            // Scrolls the list back to the font picked last time the sheet was open.
            listView.setSelection(index);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                    index = position;

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);


                    // The asset path is "fontper/" + name + ".ttf", so a name of "A" loads
                    // "fontper/A.ttf". The same string is passed to setFontName, so the sticker
                    // keeps the exact path it was loaded from.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fontper/" + font[position] + ".ttf");

                    if (stv != null) {
                        stv.setFontTypeface(typeface);
                        stv.setFontName("fontper/" + font[position] + ".ttf");
                        FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) stv.getLayoutParams();
                        // The frame wraps the text in the new typeface.
                        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Only the old gravity is copied to the new params. Margins and other
                        // fields start fresh.
                        newParams.gravity = oldParams.gravity;
                        stv.setLayoutParams(newParams);

                    }
                }
            });
        } else if (layout == R.layout.layout_edit_font_eng) {

            listViewEng = (ListView) findViewById(R.id.font_list);
            FontArrayAdapterEng fadapter = new FontArrayAdapterEng(MainActivity.this, fonteng);
            listViewEng.setAdapter(fadapter);
            listViewEng.setSelection(indexEn);

            listViewEng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
                    final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);

                    indexEn = position;

                    // This is the same flow as the Persian list, but it uses the "fonteng/" asset
                    // folder and indexEn.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonteng/" + fonteng[position] + ".ttf");
                    if (stv != null) {


                        stv.setFontTypeface(typeface);
                        stv.setFontName("fonteng/" + fonteng[position] + ".ttf");
                        FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) stv.getLayoutParams();
                        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        newParams.gravity = oldParams.gravity;
                        stv.setLayoutParams(newParams);
                    }
                }
            });
        } else if (layout == R.layout.layout_edit_text_size) {

            IndicatorSeekBar mSeekBar1 = (IndicatorSeekBar) findViewById(R.id.seekBar1);
            final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);

            if (stv != null) {
                float px = stv.getTextSize();

                // Converts pixels to scaled units. At a scaledDensity of 3.0, 48 px becomes 16.
                float sp = px / getResources().getDisplayMetrics().scaledDensity;

                // The upper limit of 200 is set only when a sticker exists, but the touch listener
                // below is attached in either case.
                mSeekBar1.setMax(200);

                mSeekBar1.setProgress(sp);

            }
            mSeekBar1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // An OnTouchListener runs before the seek bar handles the event itself, so the
                    // progress read here is the value from before this touch. Returning false lets
                    // the bar still move.
                    stv.setTextSize(mSeekBar1.getProgressFloat());
                    return false;
                }
            });
        } else if (layout == R.layout.layout_edit_text_last) {
            EditText inputText = (EditText) findViewById(R.id.inputText);
            final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
            if (stv != null) {
                // Fills the input with the selected sticker's current text.
                inputText.setText(stv.getText().toString());
            }

        } else if (layout == R.layout.layout_edit_logo) {

             // These views are looked up on the dialog, not on the activity. The done button below
             // uses the activity lookup.
             RelativeLayout lgButton = (RelativeLayout) dialog.findViewById(R.id.lgButton);
             RelativeLayout igButton = (RelativeLayout) dialog.findViewById(R.id.igButton);
             RelativeLayout tgButton = (RelativeLayout) dialog.findViewById(R.id.tgButton);

             ImageView lgImageView= (ImageView) dialog.findViewById(R.id.lgImageView);
             ImageView igImageView= (ImageView) dialog.findViewById(R.id.igImageView);
             ImageView tgImageView= (ImageView) dialog.findViewById(R.id.tgImageView);

             TextView lgTextView= (TextView) dialog.findViewById(R.id.lgTextView);
             TextView igTextView= (TextView) dialog.findViewById(R.id.igTextView);
             TextView tgTextView= (TextView) dialog.findViewById(R.id.tgTextView);

            ImageButton done=(ImageButton)findViewById(R.id.done);


            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            lgTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The gallery chooser result comes back with type image_type. The logo text,
                    // image and button all share this code.
                    EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب لوگو از", image_type);
                }
            });

            igTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                  // The lookup comes after addNewSmiley(), so it uses iv_sticker_id as that call
                  // leaves it.
                  addNewSmiley();

                    StickerImageView iv_sticker = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(iv_sticker!=null){
                        iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.instagram));
                    }
                    Log.e("link",""+iv_sticker.getImageUrl());

                    dialog.dismiss();
                }
            });
            tgTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the Instagram case, but with the Telegram drawable.
                    addNewSmiley();

                    StickerImageView iv_sticker = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(iv_sticker!=null){
                        iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.telegram));

                    }
                    Log.e("link",""+iv_sticker.getImageUrl());
                    dialog.dismiss();
                }
            });

            lgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب لوگو از", image_type);
                }
            });
            igImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addNewSmiley();

                    StickerImageView iv_sticker = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(iv_sticker!=null){

                        iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.instagram));
                    }
                    Log.e("link",""+iv_sticker.getImageUrl());

                    dialog.dismiss();
                }
            });
            tgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addNewSmiley();

                    StickerImageView iv_sticker = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(iv_sticker!=null){

                        iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.telegram));
                    }
                    Log.e("link",""+ iv_sticker.getImageUrl());

                    dialog.dismiss();
                }
            });
            lgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب لوگو از", image_type);
                }
            });
            igButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addNewSmiley();

                    StickerImageView iv_sticker = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(iv_sticker!=null){

                        iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.instagram));
                    }
                    Log.e("link",""+iv_sticker.getImageUrl());

                    dialog.dismiss();
                }
            });
            tgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addNewSmiley();

                    StickerImageView iv_sticker = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(iv_sticker!=null){

                        iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.telegram));
                    }
                    Log.e("link",""+ iv_sticker.getImageUrl());

                    dialog.dismiss();
                }
            });


        } else if (layout == R.layout.layout_edit_shadow) {
            // Shadow dialog
            IndicatorSeekBar mSeekBarOut = (IndicatorSeekBar) findViewById(R.id.seekBarOut);
            Button shadowOutColor = (Button) findViewById(R.id.shadowOutColor);
            // Shadow strength runs from 0 to 25, and the sheet opens at the last stored value.
            mSeekBarOut.setMax(25);
            mSeekBarOut.setProgress(progOut);
            shadowOutColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    // Darkens the picker's base layout. The same palette and background are used
                    // by every picker in this class.
                    cp.getDialogBaseLayout().setBackgroundColor(Color.parseColor("#161819"));


                    // The fast-choose listener applies the color as soon as it is tapped. The
                    // palette has 28 fixed entries.
                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    colorCodeOut = color;

                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {

                                        // One value sets the blur radius, the x offset and the y
                                        // offset together. For example, 10 gives a blur of 10 and
                                        // an offset of 10 px right and 10 px down.
                                        stv.setShadowLayer(progOut, progOut, progOut, colorCodeOut);
                                    }


                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();


                }
            });
            mSeekBarOut.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progOut = mSeekBarOut.getProgress();

                        // The stored color is reused, so moving the bar keeps the last picked
                        // shadow color.
                        stv.setShadowLayer(progOut, progOut, progOut, colorCodeOut);
                    }
                    return false;
                }
            });


        } else if (layout == R.layout.layout_edit_color) {
            // color dialog
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Falls back to white when no "color_3" has been stored.
            int color_3 = sharedPrefs.getInt("color_3", Color.WHITE);


            mColorPickerView = (ColorPickerView) findViewById(R.id.colorpickerview__color_picker_view);
            mOldColorPanelView = (ColorPanelView) findViewById(R.id.colorpickerview__color_panel_old);
            mNewColorPanelView = (ColorPanelView) findViewById(R.id.colorpickerview__color_panel_new);

            ((LinearLayout) mOldColorPanelView.getParent()).setPadding(
                    mColorPickerView.getPaddingLeft(), 0,
                    mColorPickerView.getPaddingRight(), 0);

            mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                @Override
                public void onColorChanged(int newColor) {
                    mNewColorPanelView.setColor(mColorPickerView.getColor());

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {

                        stv.setFontColor(mColorPickerView.getColor());


                    }
                }
            });


            // This runs after the listener is attached, and the true flag fires onColorChanged.
            // Opening the sheet therefore pushes the stored color onto the selected sticker right
            // away.
            mColorPickerView.setColor(color_3, true);
            // The old panel keeps the opening color for comparison, while the new panel follows
            // the picker.
            mOldColorPanelView.setColor(color_3);

        } else if (layout == R.layout.layout_edit_background) {
            final IndicatorSeekBar seekBarBackground = (IndicatorSeekBar) findViewById(R.id.seekBarBackground);


            // The range is 0 to 255, the full image alpha range. 255 is fully opaque.
            seekBarBackground.setMax(255);
            seekBarBackground.setMin(0);
            seekBarBackground.setProgress(mBgOpacity);

            final ImageButton done = (ImageButton) findViewById(R.id.done);
            ImageButton refresh = (ImageButton) findViewById(R.id.refresh);

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refresh brings back full opacity and keeps the stored value, the bar and the
                    // image in step.
                    mBgOpacity =255;
                    seekBarBackground.setProgress(mBgOpacity);
                    mImageView.setImageAlpha(mBgOpacity);
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            seekBarBackground.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The field is updated so the next opening of this sheet starts at the same
                    // opacity.
                    mBgOpacity = seekBarBackground.getProgress();
                    mImageView.setImageAlpha(seekBarBackground.getProgress());


                    return false;
                }
            });

        } else if (layout == R.layout.layout_edit_opacity) {
            // Opacity dialog
            final IndicatorSeekBar mSeekBar = (IndicatorSeekBar) findViewById(R.id.seekBarAlpha);
            final TextView mCounter = (TextView) findViewById(R.id.counter);

            // Opacity is kept as a percentage from 0 to 100.
            mSeekBar.setMax(100);
            mSeekBar.setProgress(progOp);
            mCounter.setText("" + progOp);
            mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCounter.setText("" + mSeekBar.getProgress());
                    progOp = mSeekBar.getProgress();
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        // Progress is scaled to the range 0 to 1, so 40 becomes 0.4. The same
                        // fraction is stored on the sticker through setAlphaProject.
                        stv.setTextAlpha((mSeekBar.getProgressFloat() / 100));
                        stv.setAlphaProject((mSeekBar.getProgressFloat() / 100));
                    }
                    return false;
                }
            });
        } else if (layout == R.layout.light_dialog) {
            final SeekBar mSeekBar = (SeekBar) findViewById(R.id.seekBar);
            final TextView mCounter = (TextView) findViewById(R.id.counter);

            // The light sheet only updates its counter when a drag ends. It changes nothing on the
            // canvas.
            mSeekBar.setMax(50);

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mCounter.setText("" + mSeekBar.getProgress());
                }
            });
        }
//Stroke dialog
        else if (layout == R.layout.stroke_dialog) {

            final IndicatorSeekBar mSeekBar = (IndicatorSeekBar) findViewById(R.id.seekBar1);
            final TextView mCounter = (TextView) findViewById(R.id.counter1);

            // The stroke color picker reapplies the stroke width that is currently stored.
            Button strokeColor = (Button) findViewById(R.id.shadowColor1);
            strokeColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    cp.getDialogBaseLayout().setBackgroundColor(Color.parseColor("#161819"));


                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    colorCodeStroke = color;
                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {
                                        // A stroke width of 0 falls back to a stroke in the text's
                                        // own color. Any other width uses the picked color.
                                        if (progStroke != 0) {

                                            // The shadow is cleared before the stroke is set, so
                                            // stroke and outer shadow do not show together.
                                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());


                                            stv.setStroke(progStroke, colorCodeStroke);

                                        } else {
                                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());
                                            stv.setStroke(0, stv.getTextColor());
                                        }


                                    }


                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();


                }
            });

            // Stroke width runs from 0 to 50, and the sheet opens at the last stored width.
            mSeekBar.setMax(50);
            mSeekBar.setProgress(progStroke);
            mCounter.setText("" + progStroke);
            mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCounter.setText("" + mSeekBar.getProgress());
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        // The width is stored only when a sticker is selected, so the next opening
                        // shows the width that was last applied.
                        progStroke = mSeekBar.getProgress();

                        if (progStroke != 0) {
                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());
                            stv.setStroke(progStroke, colorCodeStroke);


                        } else {
                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());
                            stv.setStroke(0, stv.getTextColor());
                        }


                    }
                    return false;
                }
            });


        } else if (layout == R.layout.rotate_dialog) {
            //  rotate dialog
            SeekBar mSeekBar1 = (SeekBar) findViewById(R.id.seekBar1);
            SeekBar mSeekBar2 = (SeekBar) findViewById(R.id.seekBar2);
            SeekBar mSeekBar3 = (SeekBar) findViewById(R.id.seekBar3);


            // All three axes use 0 to 360 degrees.
            mSeekBar1.setMax(360);
            StickerTextView tv = (StickerTextView) canvas.findViewById(tv_sticker_id);
            if (tv != null) {

                // Starts from the sticker's real rotation, cut down to an int, so 45.7 shows as
                // 45. The stored value is used only when no sticker is selected.
                mSeekBar1.setProgress((int) tv.getRotation());
            } else {
                mSeekBar1.setProgress(progRotate1);
            }
            mSeekBar2.setMax(360);
            mSeekBar2.setProgress(progRotate2);
            mSeekBar3.setMax(360);
            mSeekBar3.setProgress(progRotate3);

            mSeekBar1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progRotate1 = mSeekBar1.getProgress();
                        stv.setRotation(progRotate1);
                    }
                    return false;
                }
            });
            mSeekBar2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progRotate2 = mSeekBar2.getProgress();
                        // Bar 2 rotates around the X axis and bar 3 around the Y axis. Each keeps
                        // its own stored value between openings.
                        stv.setRotationX(progRotate2);
                    }
                    return false;
                }
            });
            mSeekBar3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progRotate3 = mSeekBar3.getProgress();
                        stv.setRotationY(progRotate3);
                    }
                    return false;
                }
            });


        }
//gradient dialog
        else if (layout == R.layout.gradient_dialog) {


            SeekBar mSeekBar1 = (SeekBar) findViewById(R.id.seekBar1);
            SeekBar mSeekBar2 = (SeekBar) findViewById(R.id.seekBar2);
            SeekBar mSeekBar3 = (SeekBar) findViewById(R.id.seekBar3);

            Button fColor = (Button) findViewById(R.id.fColor);
            Button sColor = (Button) findViewById(R.id.sColor);


            // Each of the three gradient values runs from 0 to 300 and opens at its last stored
            // value.
            mSeekBar1.setMax(300);
            mSeekBar1.setProgress(progGradient1);
            mSeekBar2.setMax(300);
            mSeekBar2.setProgress(progGradient2);
            mSeekBar3.setMax(300);
            mSeekBar3.setProgress(progGradient3);
            fColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    cp.getDialogBaseLayout().setBackgroundColor(Color.parseColor("#161819"));


                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    colorGradient1 = color;


                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {

                                        // Redraws the gradient with the stored values, even when
                                        // only one of the two colors has been picked so far.
                                        stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                                        // Re-sets the same text right after setGradient, as every
                                        // gradient path in this sheet does.
                                        stv.setText(stv.getText());
                                        // The Project setters copy the current gradient values and
                                        // colors onto the sticker alongside the drawn gradient.
                                        stv.setValueGradient1Project(progGradient1);
                                        stv.setValueGradient2Project(progGradient2);
                                        stv.setValueGradient3Project(progGradient3);
                                        stv.setColorGradient1Project(colorGradient1);
                                        stv.setColorGradient2Project(colorGradient2);


                                    }

                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();


                }
            });

            sColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    cp.getDialogBaseLayout().setBackgroundColor(Color.parseColor("#161819"));


                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    // Same as the first color picker, but it sets the second
                                    // gradient color.
                                    colorGradient2 = color;

                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {
                                        stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                                        stv.setText(stv.getText());
                                        stv.setValueGradient1Project(progGradient1);
                                        stv.setValueGradient2Project(progGradient2);
                                        stv.setValueGradient3Project(progGradient3);
                                        stv.setColorGradient1Project(colorGradient1);
                                        stv.setColorGradient2Project(colorGradient2);

                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();


                }
            });


            mSeekBar1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);

                    if (stv != null) {

                        progGradient1 = mSeekBar1.getProgress();
                        // A color field still at 0 counts as not picked yet. In that case the
                        // first gradient color falls back to the text color, while the stored
                        // colors are saved unchanged.
                        if (colorGradient1 != 0) {


                            stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);

                        } else {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, stv.getTextColor(), colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);
                        }
                    }

                    return false;
                }
            });
            mSeekBar2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progGradient2 = mSeekBar2.getProgress();
                        // Same rule as bar 1, with bar 2 updating the second value.
                        if (colorGradient1 != 0) {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);

                        } else {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, stv.getTextColor(), colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);
                        }
                    }
                    return false;


                }
            });
            mSeekBar3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progGradient3 = mSeekBar3.getProgress();
                        // Same rule as bar 1, with bar 3 updating the third value.
                        if (colorGradient1 != 0) {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);

                        } else {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, stv.getTextColor(), colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);
                        }
                    }
                    return false;
                }
            });


        }

        //position dialog
        else if (layout == R.layout.position_dialog) {
            final ImageButton right = (ImageButton) findViewById(R.id.right);
            ImageButton left = (ImageButton) findViewById(R.id.left);
            ImageButton top = (ImageButton) findViewById(R.id.top);
            ImageButton down = (ImageButton) findViewById(R.id.down);


            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        // Each tap moves the text sticker 5 px. X grows to the right and Y grows
                        // downward, so "top" subtracts and "down" adds.
                        stv.setX(stv.getX() + 5);
                    }
                }

            });
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        stv.setX(stv.getX() - 5);
                    }
                }
            });
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        stv.setY(stv.getY() - 5);
                    }
                }
            });
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        stv.setY(stv.getY() + 5);
                    }
                }
            });

        } else if (layout == R.layout.position_logo_dialog) {
            // Same arrow controls as the text position sheet, but they move the logo sticker found
            // by iv_sticker_id.
            final ImageButton right = (ImageButton) findViewById(R.id.right);
            ImageButton left = (ImageButton) findViewById(R.id.left);
            ImageButton top = (ImageButton) findViewById(R.id.top);
            ImageButton down = (ImageButton) findViewById(R.id.down);

            // Closes this sheet only. Moves already made stay in place.
            ImageButton done=(ImageButton)findViewById(R.id.done);


            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        stv.setX(stv.getX() + 5);
                    }
                }

            });
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        stv.setX(stv.getX() - 5);
                    }
                }
            });
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        stv.setY(stv.getY() - 5);
                    }
                }
            });
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        stv.setY(stv.getY() + 5);
                    }
                }
            });

        }


    }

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
                EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب تصویر", bg_type);
                break;
            case R.id.saveEditText:
                // A new text sticker is added before the lookup, so tv_sticker_id is expected to
                // point at it.
                addNewText();
                EditText ed = (EditText) findViewById(R.id.inputText);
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
                // The resize runs 100 ms later, after the new sticker has been attached. The
                // text grows by 30 px; setTextSize takes sp.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        stv.setTextSize(StickerTextView.pixelsToSp(MainActivity.this, stv.getTextSize() + 30));
                        FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) stv.getLayoutParams();
                        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        newParams.gravity = oldParams.gravity;
                        stv.setLayoutParams(newParams);
                    }
                }, 100);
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
                // StickerTextView hands the value to setGravity, so Gravity constants are passed.
                view3.setTextAlignment(Gravity.CENTER_HORIZONTAL);
                break;
            case R.id.leftAlignButton:
                StickerTextView view4 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view4 == null) {
                    break;
                }
                view4.setTextAlignment(Gravity.LEFT);
                break;
            case R.id.rightAlignButton:
                StickerTextView view5 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view5 == null) {
                    break;
                }
                view5.setTextAlignment(Gravity.RIGHT);
                break;
            case R.id.No:
                dialog.dismiss();
                break;
            case R.id.saveEditTextLast:
                EditText edit = (EditText) findViewById(R.id.inputText);
                StickerTextView view6 = (StickerTextView) canvas.findViewById(tv_sticker_id);
                if (view6 != null) {
                    view6.setText(edit.getText().toString());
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
     * Returns GRANTED when the permission is granted, DENIED when it is denied and a rationale
     * should be shown, and BLOCKED when it is denied with no rationale to show.
     */
    public int getPermissionStatus(Activity activity, String androidPermissionName) {
        if (ContextCompat.checkSelfPermission(activity, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
                return BLOCKED;
            }
            return DENIED;
        }
        return GRANTED;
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
                        String version = response.body().getUpdateResponse().getVersion();
                        String link = response.body().getUpdateResponse().getLink();
                        String shareText = response.body().getUpdateResponse().getShare();
                        // Both parseInt calls throw NumberFormatException on a non-numeric field;
                        // that escapes this callback, since the outer try only covers building and
                        // enqueuing the call.
                        share = Integer.parseInt(shareText);
                        final int check = Integer.parseInt(version);
                        Log.e("version", version);
                        Log.e("link", link);
                        Log.e("getShare", shareText);
                        // The update dialog opens only when the server's version number is greater
                        // than 49.
                        if (check > 49) {
                            try {
                                new updateDialog().showDialog(MainActivity.this, link);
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
     * Applies the given filter to the working bitmap. With a frame set, the frame is overlaid on
     * the filtered bitmap.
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
                            // The filter colours the photo and the frame is laid over it unfiltered,
                            // as asynFrame and the saved image do.
                            bitmapImage = overlay(filter.apply(bitmapImageFinal), bm);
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
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, bitmapReal.getWidth(), bitmapReal.getHeight(), true);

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
                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, bitmapReal.getWidth(), bitmapReal.getHeight(), true);
                bitmapImage = overlay(bitmapImage, frameBitmap);
            }
        }
        if(frameName==null && filterName==null){
            bitmapImage = bitmapReal;
        }
        if (mBgOpacity != 255) {
            Canvas textureCanvas = new Canvas(bitmapImage);
            // (mBgOpacity & 0xff) << 24 is a black color carrying only alpha. DST_IN keeps the
            // existing pixels scaled by that alpha. For example, 128 gives 0x80000000, which
            // leaves about half opacity. It is applied before the drawing layer is composited.
            textureCanvas.drawColor((mBgOpacity & 0xff) << 24, PorterDuff.Mode.DST_IN);
        }
        finalBit=bitmapImage;
        if (drawingView.getVisibility() == View.VISIBLE) {
            drawingView.setDrawingCacheEnabled(true);
            drawingView.buildDrawingCache();
            // extractThumbnail scales and center-crops the drawing layer to exactly the image
            // size, so the strokes cover the whole output.
            Bitmap cacheBitmap=ThumbnailUtils.extractThumbnail(drawingView.getDrawingCache(),bitmapImage.getWidth(),bitmapImage.getHeight());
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

        return finalBit;
    }

    /**
     * Builds the exported image at full resolution. The order is: decode the photo, add the filter
     * and/or frame, apply the opacity, add the visible drawing layer, then the color adjustments.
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
                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, bitmapReal.getWidth(), bitmapReal.getHeight(), true);

                bitmapImage = overlay(bitmapReal, frameBitmap);
                if (filterName != null) {
                    bitmapImage = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(),filterName)).createFilter().apply(bitmapImage);
                }
            }
            if(filterName!=null){
                bitmapImage = EasyLUT.fromBitmap().withBitmap(getBitmapFromAsset(getApplicationContext(),filterName)).createFilter().apply(bitmapReal);
                if(frameName!=null) {
                    Bitmap frameBitmap = getBitmapFromAsset(getApplicationContext(), frameName);
                    frameBitmap = Bitmap.createScaledBitmap(frameBitmap, bitmapReal.getWidth(), bitmapReal.getHeight(), true);

                    bitmapImage = overlay(bitmapImage, frameBitmap);
                }
            }
            // With neither a frame nor a filter, the decoded photo itself is edited in place by
            // the later steps.
            if(frameName==null && filterName==null){
                bitmapImage = bitmapReal;
            }

            // 255 means fully opaque, so no alpha pass is needed.
            if (mBgOpacity != 255) {
                Canvas textureCanvas = new Canvas(bitmapImage);
                textureCanvas.drawColor((mBgOpacity & 0xff) << 24, PorterDuff.Mode.DST_IN);
            }
            result=bitmapImage;
            if (drawingView.getVisibility() == View.VISIBLE) {
                drawingView.setDrawingCacheEnabled(true);
                drawingView.buildDrawingCache();
                Bitmap cacheBitmap=ThumbnailUtils.extractThumbnail(drawingView.getDrawingCache(),bitmapImage.getWidth(),bitmapImage.getHeight());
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
                        String path = parent.getItemAtPosition(position).toString();
                        // Takes the file name of the chosen item and its part before the first dot
                        // as a subfolder name. For example, ".../.sticker/cats.png" gives
                        // "cats.png", then "cats", and the inner grid loads ".sticker/cats/".
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        String[] nameParts = fileName.split("\\.");
                        // The inner grid gets a new adapter each time, so items from an earlier
                        // category are not kept.
                        myImageAdapter = new ImageStickerAdapter(getApplicationContext());
                        myImageAdapter.hide();
                        gridviewfinal.setAdapter(myImageAdapter);
                        myAsyncTaskLoadFiles = new AsyncTaskLoadFilesSticker
                                (myImageAdapter, ".sticker/" + nameParts[0] + "/", root, progressBarRoot);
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


            // The folder check runs off the main thread. Every view change is posted back
            // through runOnUiThread.
            AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                @Override
                public void doOnBackground() {

                    File file = new File(Environment.getExternalStorageDirectory().toString()+"/.TypeGraphi/" + "/.background/");
                    try {

                        if (file.list().length>=1) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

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

                                            String path = parent.getItemAtPosition(position).toString();

                                            // Same name-to-subfolder rule as the sticker picker. "sea.jpg"
                                            // opens ".background/sea/".
                                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                                            String[] nameParts = fileName.split("\\.");

                                            myImageAdapter = new ImageAdapter(getApplicationContext());
                                            myImageAdapter.hide();
                                            gridviewfinal.setAdapter(myImageAdapter);


                                            myAsyncTaskLoadFiles = new AsyncTaskLoadFiles
                                                    (myImageAdapter, ".background/" + nameParts[0] + "/", root, progressBarRoot);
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
                                }
                            });
                        } else {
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
