// Stand-in written for this project. It replaces
// com.github.danielnilsson9.colorpickerview.view.ColorPickerView: a touchable colour field.
// Hue runs along x. Along y the top half goes from white to the pure hue (saturation 0 to 1) and
// the bottom half from the pure hue to black (value 1 to 0); the drawn gradient is exactly that.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;
    private int color = Color.WHITE;
    private float[] hsv = {0f, 0f, 1f};

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color, boolean callback) {
        this.color = color;
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(color);
        }
    }

    private float left() {
        return getPaddingLeft();
    }

    private float top() {
        return getPaddingTop();
    }

    private float fieldWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float fieldHeight() {
        return Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float right = left() + fieldWidth();
        float bottom = top() + fieldHeight();
        huePaint.setShader(new LinearGradient(left(), 0, right, 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED},
                null, Shader.TileMode.CLAMP));
        // White fades out over the top half and black fades in over the bottom half.
        shadePaint.setShader(new LinearGradient(0, top(), 0, bottom,
                new int[]{Color.WHITE, 0x00ffffff, 0x00000000, Color.BLACK},
                new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float right = left() + fieldWidth();
        float bottom = top() + fieldHeight();
        canvas.drawRect(left(), top(), right, bottom, huePaint);
        canvas.drawRect(left(), top(), right, bottom, shadePaint);
        // The marker shows where the current colour lies on the field.
        float t = hsv[2] >= 1f ? hsv[1] / 2 : 1 - hsv[2] / 2;
        float x = left() + hsv[0] / 360f * fieldWidth();
        float y = top() + t * fieldHeight();
        canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fx = Math.min(1f, Math.max(0f, (event.getX() - left()) / fieldWidth()));
        float fy = Math.min(1f, Math.max(0f, (event.getY() - top()) / fieldHeight()));
        float[] picked = {fx * 360f % 360f, fy < 0.5f ? fy * 2 : 1f, fy < 0.5f ? 1f : 2 - fy * 2};
        setColor(Color.HSVToColor(picked), true);
        return true;
    }
}
