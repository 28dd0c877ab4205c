package ir.renritor.typegp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that can draw an outline around its text: a stroke pass in the stroke colour is drawn
 * under the normal fill pass.
 */
public class MagicTextView extends AppCompatTextView {

    private float strokeWidth;
    private int strokeColor;
    private boolean drawingStroke;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A width of 0 removes the outline.
     */
    public void setStroke(float width, int color) {
        // Width is in pixels and becomes the paint's stroke width.
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            Paint paint = getPaint();
            // Saved before the stroke pass so the fill pass below draws with the view's own
            // colours, style and width.
            ColorStateList textColors = getTextColors();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            // A gradient or overlay shader would colour the outline like the fill, so it is left
            // out of the stroke pass.
            Shader shader = paint.getShader();
            paint.setShader(null);
            // setTextColor would request a layout, so the flag keeps it from reaching the view.
            drawingStroke = true;
            // Besides requesting a layout, setTextColor would invalidate, which would schedule
            // another onDraw and repeat without end. The flag blocks both.
            setTextColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            setTextColor(textColors);
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setShader(shader);
            drawingStroke = false;
        }
        // The fill pass always runs, after the outline, so the fill covers the inner half of the
        // stroke.
        super.onDraw(canvas);
    }

    @Override
    public void requestLayout() {
        if (!drawingStroke) {
            super.requestLayout();
        }
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
