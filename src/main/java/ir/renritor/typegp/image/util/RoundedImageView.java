package ir.renritor.typegp.image.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose picture is clipped to a rounded rectangle, with an optional border of a width
 * (in pixels) and colour set at runtime.
 */
public class RoundedImageView extends AppCompatImageView {

    private static final float RADIUS_DP = 8;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private int borderWidth;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Example: 8 dp at density 3.0 gives a 24 px corner radius.
        radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so a size change needs no extra handling.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        // Only the picture is clipped; the border is drawn after the restore, outside the clip.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            // A stroke is centred on its path, so an inset of half its width keeps the whole
            // border inside the view. Example: width 4 gives an inset of 2 px.
            rect.inset(half, half);
            borderPaint.setStrokeWidth(borderWidth);
            // The border's radius shrinks by the same half so it follows the clipped corner. It
            // never goes below 0.
            float r = Math.max(0, radius - half);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }
}
