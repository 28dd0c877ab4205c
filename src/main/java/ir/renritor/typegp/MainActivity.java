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
    public static Activity fa;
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
    Boolean clickTuch = false;
    Boolean colorClick = false;
    Boolean detect = false;
    List<RowItem> arrayAdapter;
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
    int borderSize = 0;
    int borderSizeText = 0;
    int borderSizeFrame = 0;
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
                FileWriter file2 = new FileWriter(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/.project/" + folderName + "/" + fileName);
                file2.write(jsonObject);
                file2.flush();
                file2.close();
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
            FileInputStream is = new FileInputStream(f);
            // available() on a file stream is taken as the file length, and one read() call is
            // assumed to fill the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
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

        int width1 = bmp2.getWidth();
        int height1 = bmp2.getHeight();

        // These are the half-sizes used for centring. For a 1000x800 base and a 200x100 overlay,
        // the overlay is drawn at (400, 350).
        double width2 = width * 0.5;
        double width3 = width1 * 0.5;
        double height2 = height * 0.5;
        double height3 = height1 * 0.5;


        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        // second bitmap is drawn centred on the first
        canvas.drawBitmap(bmp2, (float) (width2 - width3), (float) (height2 - height3), null);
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
            int viewId = tv_sticker_id;
            final StickerTextView stv_sticker = (StickerTextView) canvas.findViewById(viewId);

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

                    // Passing 0 for both measure specs is UNSPECIFIED, so the measured width is
                    // the text's natural width with the font and size just applied.
                    stv_sticker.measure(0, 0);

                    int measuredWidth = stv_sticker.getMeasuredWidth();

                    FrameLayout.LayoutParams oldparams = (FrameLayout.LayoutParams)
                            stv_sticker.getLayoutParams();

                    // Negative sizes in LayoutParams are the sentinels MATCH_PARENT (-1) and
                    // WRAP_CONTENT (-2), so only a measured width of 0 gives a plain WRAP_CONTENT;
                    // any positive width gives a value below -2, e.g. width 120 gives -122, which
                    // the layout does not treat as a pixel size.
                    int size = -2 - measuredWidth;
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(size, size);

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


}
