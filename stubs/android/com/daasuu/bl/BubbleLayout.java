// Stand-in written for this project. It replaces com.daasuu.bl.BubbleLayout of the BubbleLayout
// library: a FrameLayout that draws a rounded bubble with a small arrow on one side and pads its
// children so they sit inside the bubble.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowSize;
    private final float radius;
    private final int basePadding;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes are ignored here, so sizes are fixed at 8 dp and the bubble is always
        // white; the library reads them from attrs.
        float density = getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        radius = 8 * density;
        basePadding = (int) (8 * density);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        updatePadding();
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        int arrow = (int) arrowSize;
        setPadding(basePadding + (arrowDirection == ArrowDirection.LEFT ? arrow : 0),
                basePadding + (arrowDirection == ArrowDirection.TOP ? arrow : 0),
                basePadding + (arrowDirection == ArrowDirection.RIGHT ? arrow : 0),
                basePadding + (arrowDirection == ArrowDirection.BOTTOM ? arrow : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(arrowDirection == ArrowDirection.LEFT ? arrowSize : 0,
                arrowDirection == ArrowDirection.TOP ? arrowSize : 0,
                w - (arrowDirection == ArrowDirection.RIGHT ? arrowSize : 0),
                h - (arrowDirection == ArrowDirection.BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        // The arrow sits near the start of its side, one arrow size in from the corner radius.
        float at = radius + arrowSize;
        switch (arrowDirection) {
            case TOP:
                path.moveTo(at - arrowSize, body.top);
                path.lineTo(at, 0);
                path.lineTo(at + arrowSize, body.top);
                break;
            case BOTTOM:
                path.moveTo(at - arrowSize, body.bottom);
                path.lineTo(at, h);
                path.lineTo(at + arrowSize, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, at - arrowSize);
                path.lineTo(0, at);
                path.lineTo(body.left, at + arrowSize);
                break;
            case RIGHT:
                path.moveTo(body.right, at - arrowSize);
                path.lineTo(w, at);
                path.lineTo(body.right, at + arrowSize);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
