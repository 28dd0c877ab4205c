/*
 * Sticker view whose content is a single ImageView, created lazily by getMainView with FIT_XY
 * scaling, to which the image setters and getImageBitmap delegate. It also stores an owner id and
 * an image URL as plain strings, and can hide or show its flip, border, scale and delete controls
 * together.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class StickerImageView extends StickerView {

    private ImageView iv_main;
    private String owner_id;

    public StickerImageView(Context context) {
        super(context);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOwnerId(String ownerId){
        owner_id = ownerId;
    }

    public String getOwnerId(){
        return owner_id;
    }

    @Override
    public View getMainView() {
        // Created only once and then reused; the image setters below need getMainView to have run
        // first, because until then iv_main is null.
        if (iv_main == null) {
            iv_main = new ImageView(getContext());
            iv_main.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // A touch on the image clears the shared StickerTextView.click flag and returns false, so
        // the touch still passes on to other handlers.
        iv_main.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                StickerTextView.click = false;
                return false;
            }
        });
        return iv_main;
    }

    public void setImageBitmap(Bitmap bm) {
        iv_main.setImageBitmap(bm);
    }

    public void setImageResource(int res) {
        iv_main.setImageResource(res);
    }

    public void setImageDrawable(Drawable draw) {
        iv_main.setImageDrawable(draw);
    }

    /**
     * The cast requires the current drawable to be a BitmapDrawable; any other drawable type
     * throws ClassCastException.
     */
    public Bitmap getImageBitmap() {
        return ((BitmapDrawable) iv_main.getDrawable()).getBitmap();
    }

    /**
     * Each control is null-checked because the base view may not have created it.
     */
    public void hideBorderNAll() {
        if (getImageViewFlip() != null) getImageViewFlip().setVisibility(View.GONE);
        if (getImageViewBorder() != null) getImageViewBorder().setVisibility(View.GONE);
        if (getImageViewScale() != null) getImageViewScale().setVisibility(View.GONE);
        if (getImageViewDelete() != null) getImageViewDelete().setVisibility(View.GONE);

    }

    public void showBorderNAll() {
        if (getImageViewFlip() != null) getImageViewFlip().setVisibility(View.VISIBLE);
        if (getImageViewBorder() != null) getImageViewBorder().setVisibility(View.VISIBLE);
        if (getImageViewScale() != null) getImageViewScale().setVisibility(View.VISIBLE);
        if (getImageViewDelete() != null) getImageViewDelete().setVisibility(View.VISIBLE);

    }

    /**
     * Stored only to be read back through getImageUrl; nothing here loads it.
     */
    private String urlImage;

    public void setImageUrl(String imageUrl) {
        this.urlImage = imageUrl;
    }

    public String getImageUrl() {
        return urlImage;
    }
}
