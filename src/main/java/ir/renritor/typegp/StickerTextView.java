/*
 * A StickerView whose main content is a MagicTextView, created once in getMainView and styled
 * through this class. Each styling setter applies its effect and records its inputs, so getters
 * can read the look back later. Fill modes replace each other: setGradient puts in a
 * linear-gradient shader, setImageOverlay a tiled asset bitmap, and setFontColor clears the shader
 * for a plain color. Methods with no null check on tv_main need getMainView to have run first.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

public class StickerTextView extends StickerView {

    private MagicTextView tv_main;
    Context mContext;
    /**
     * Static, so it is shared by every instance. Touching any sticker's text sets it to true, and
     * this class never sets it back to false.
     */
    public static Boolean click = false;
    private String imageOverlay;
    private String fontName;
    private float alpha;

    public int getValueGradient1Project() {
        return valueGradient1Project;
    }

    public void setValueGradient1Project(int valueGradient1Project) {
        this.valueGradient1Project = valueGradient1Project;
    }

    public int getValueGradient2Project() {
        return valueGradient2Project;
    }

    public void setValueGradient2Project(int valueGradient2Project) {
        this.valueGradient2Project = valueGradient2Project;
    }

    public int getValueGradient3Project() {
        return valueGradient3Project;
    }

    public void setValueGradient3Project(int valueGradient3Project) {
        this.valueGradient3Project = valueGradient3Project;
    }

    public int getColorGradient1Project() {
        return colorGradient1Project;
    }

    public void setColorGradient1Project(int colorGradient1Project) {
        this.colorGradient1Project = colorGradient1Project;
    }

    public int getColorGradient2Project() {
        return colorGradient2Project;
    }

    public void setColorGradient2Project(int colorGradient2Project) {
        this.colorGradient2Project = colorGradient2Project;
    }

    /**
     * The ...Project values are written only by their setters and are zeroed by setImageOverlay.
     * They are separate from the live gradient values below.
     */
    private int valueGradient1Project;

    private int valueGradient2Project;

    private int valueGradient3Project;

    private int colorGradient1Project;

    private int colorGradient2Project;




    /**
     * The live gradient inputs, recorded by setGradient and zeroed by setFontColor.
     */
    private int valueGradient1;

    private int valueGradient2;

    private int valueGradient3;

    private int colorGradient1;

    private int colorGradient2;


    private int valueStroke;
    private int colorStroke;


    private int valueShadow;
    private int colorShadow;


    private int colorText;

    public StickerTextView(Context context) {
        super(context);
        mContext = context;
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    public View getMainView() {
        // Built only once; later calls return the same view.
        if (tv_main != null) {
            return tv_main;
        }

        tv_main = new MagicTextView(getContext());
        tv_main.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so other handlers still get it.
                click = true;
                return false;
            }
        });
        tv_main.setTextColor(Color.WHITE);
        tv_main.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv_main.setLayoutParams(params);
        return tv_main;
    }

    /**
     * Each control may be null, so each is checked. The background becomes #00fafafa, which has
     * alpha 0 and is fully transparent.
     */
    public void hideBorderNAll() {
        if (getImageViewBorder() != null) {
            getImageViewBorder().setVisibility(GONE);
        }
        if (getImageViewScale() != null) {
            getImageViewScale().setVisibility(GONE);
        }
        if (getImageViewDelete() != null) {
            getImageViewDelete().setVisibility(GONE);
        }
        if (getImageViewFlip() != null) {
            getImageViewFlip().setVisibility(GONE);
        }
        tv_main.setBackgroundColor(Color.parseColor("#00fafafa"));
    }

    public void showBorderNAll() {
        if (getImageViewBorder() != null) {
            getImageViewBorder().setVisibility(VISIBLE);
        }
        if (getImageViewScale() != null) {
            getImageViewScale().setVisibility(VISIBLE);
        }
        if (getImageViewDelete() != null) {
            getImageViewDelete().setVisibility(VISIBLE);
        }
        if (getImageViewFlip() != null) {
            getImageViewFlip().setVisibility(VISIBLE);
        }
        // Alpha 0x59 is 89 of 255, about 35% opaque, which marks the sticker as selected.
        tv_main.setBackgroundColor(Color.parseColor("#59fafafa"));
    }

    public void setText(String text) {
        if (tv_main != null) {
            tv_main.setText(text);
        }
    }

    /**
     * Returns null if the asset cannot be opened. The stream is closed once decoded.
     */
    public static Bitmap getBitmapFromAsset(Context mContext,String strName) {
        AssetManager assetManager = mContext.getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
            // decodeStream returns null for data it cannot decode, and that null is passed back to
            // the caller.
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Fills the text with the named asset image, repeated in both directions. It zeroes the
     * ...Project values but leaves the live gradient values and colorText as they were.
     */
    public void setImageOverlay(String imageOverlay){
        valueGradient1Project = 0;
        valueGradient2Project = 0;
        valueGradient3Project = 0;

        this.imageOverlay = imageOverlay;
        Bitmap mBitmap = getBitmapFromAsset(mContext,imageOverlay);
        BitmapShader shader = new BitmapShader(mBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
        tv_main.getPaint().setShader(shader);
    }
    public String getimageOverlay() {
        return imageOverlay;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }public void setAlphaProject(Float alpha) {
        this.alpha = alpha;
    }

    public float getAlphaProject() {
        return alpha;
    }

    /**
     * A color of 0 means black. Since 0 is also Color.TRANSPARENT, a transparent shadow cannot be
     * chosen. Example: (5, 2, 2, 0) draws a black shadow and records 5 and BLACK. dx and dy are
     * not recorded, and nothing is recorded while tv_main is null.
     */
    public void setShadowLayer(int radius, int dx, int dy, int color) {
        if (tv_main != null) {
            if(color == 0){
                valueShadow = radius;
                colorShadow = Color.BLACK;
                tv_main.setShadowLayer(radius, dx, dy, Color.BLACK);
            }else {
                valueShadow = radius;
                colorShadow = color;
                tv_main.setShadowLayer(radius, dx, dy, color);

            }
        }
    }

    public int getValueshadow() {
        return valueShadow;
    }

    public int getColorshadow() {
        return colorShadow;
    }




    /**
     * A color of 0 is treated as black, the same way the shadow setter treats it. The width-0
     * branch stores the same values the general branch would.
     */
    public void setStroke(int width, int color) {
        if (tv_main != null) {
            if (color == 0) {
                valueStroke = width;
                colorStroke = Color.BLACK;
                tv_main.setStroke(width, Color.BLACK);
            } else {
                if (width == 0) {
                    tv_main.setStroke(0, color);
                    valueStroke = 0;
                    colorStroke = color;
                } else {
                    tv_main.setStroke(width, color);
                    valueStroke = width;
                    colorStroke = color;
                }

            }


        }
    }

    public int getValueStroke() {
        return valueStroke;
    }

    public int getColorStroke() {
        return colorStroke;
    }





    /**
     * Clears the overlay name and colorText, so getcolorText reads 0 while a gradient is on. The
     * gradient runs from (value1, value2) to (value3, text size in px). For example, (0, 0, 100,
     * …) at 48 px runs from (0,0) to (100,48), and CLAMP repeats the end colors past the ends.
     */
    public void setGradient(int value1, int value2, int value3, int color1, int color2) {
        imageOverlay = null;

        colorText = 0;

        valueGradient1 = value1;
        valueGradient2 = value2;
        valueGradient3 = value3;
        colorGradient1 = color1;
        colorGradient2 = color2;
        LinearGradient linearGradient = new LinearGradient(value1, value2, value3, tv_main.getTextSize(), color1, color2, Shader.TileMode.CLAMP);
        tv_main.getPaint().setShader(linearGradient);
    }


    public int getValueGradient1() {
        return valueGradient1;
    }

    public int getValueGradient2() {
        return valueGradient2;
    }

    public int getValueGradient3() {
        return valueGradient3;
    }

    public int getColorGradient1() {
        return colorGradient1;
    }

    public int getColorGradient2() {
        return colorGradient2;
    }


    /**
     * Changes the alpha of the whole text view. The alpha field is changed only by
     * setAlphaProject, which applies nothing.
     */
    public void setTextAlpha(float alpha) {
        if (tv_main != null) {
            tv_main.setAlpha(alpha);
        }
    }



    /**
     * Returns null until getMainView has created the text view.
     */
    public String getText() {
        if (tv_main != null) {
            return tv_main.getText().toString();
        }
        return null;
    }

    public int getTextColor() {
        return tv_main.getCurrentTextColor();
    }

    public Typeface getTextFont() {
        return tv_main.getTypeface();
    }

    public TextPaint getPaint() {
        return tv_main.getPaint();
    }

    public int getcolorText(){
        return colorText;
    }

    /**
     * TextView.setTextSize(float) takes sp, but getTextSize returns px. At a scaledDensity of 2,
     * setting 20 reads back as 40, and pixelsToSp(ctx, 40) gives 20 again.
     */
    public void setTextSize(float textSize) {
        tv_main.setTextSize(textSize);
    }

    public float getTextSize() {
        return tv_main.getTextSize();
    }

    @Override
    public void setTextAlignment(int alignment) {
        tv_main.setGravity(alignment);
    }

    public void setFontTypeface(Typeface typeface) {
        tv_main.setTypeface(typeface);
    }


    /**
     * Clears the shader before setting the color so the plain color shows. It zeroes the live
     * gradient values but leaves the ...Project values alone.
     */
    public void setFontColor(int color) {

        colorText = color;

        
        imageOverlay = null;
        valueGradient1 = 0;
        valueGradient2 = 0;
        valueGradient3 = 0;

        tv_main.setText(tv_main.getText());
        tv_main.getPaint().setShader(null);

        tv_main.setTextColor(colorText);

    }

    public void setFrameSize() {
        incFrameWidth();
    }

    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }


    @Override
    protected void onScaling(boolean scaleUp) {
        // Only passes the call to StickerView; no scaling behavior is added here.
        super.onScaling(scaleUp);
    }



}
