package ir.renritor.typegp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent finger-paint layer. Each stroke keeps the pen size and colour it was drawn with,
 * and all strokes are drawn in onDraw, so they also appear in the drawing cache.
 */
public class DrawingPaint extends View {

    /**
     * paths and paints are parallel: entry i of one belongs to entry i of the other, so they are
     * always added to and cleared together.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int penSize = 10;
    private int penColor = Color.BLACK;
    private boolean painting;
    private Path current;

    public DrawingPaint(Context context) {
        super(context);
    }

    public DrawingPaint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Readies the pen with its current size and colour and starts accepting strokes.
     */
    public void initializePen() {
        painting = true;
        current = null;
    }

    public int getPenSize() {
        return penSize;
    }

    /**
     * Applies only to strokes started afterwards; earlier strokes keep their own Paint.
     */
    public void setPenSize(int size) {
        penSize = size;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    /**
     * Stops accepting strokes; the strokes drawn so far stay visible.
     */
    public void disablePaint() {
        painting = false;
        current = null;
    }

    public void clear() {
        paths.clear();
        paints.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled layer lets touches go on to the views under it.
        if (!painting) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new Paint per stroke, so a later change of size or colour leaves this stroke
                // as drawn.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(penSize);
                paint.setColor(penColor);
                current = new Path();
                current.moveTo(x, y);
                // A tap alone leaves a dot.
                current.lineTo(x + 0.1f, y);
                paths.add(current);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or up with no stroke started here, for example after disablePaint or
                // initializePen, draws nothing.
                if (current != null) {
                    current.lineTo(x, y);
                }
                // After the up, further moves cannot extend this stroke until a new down starts
                // one.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        // The down must be consumed too, or the following moves and up would not arrive.
        return true;
    }
}
