package ir.renritor.typegp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Container of the photo, the paint layer and the stickers. Every touch is passed on to the
 * children unchanged; a two-finger pinch that a child is receiving also zooms the whole container
 * (1x to 4x).
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector detector;

    public ZoomView(Context context) {
        super(context);
        init(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, getScaleX() * d.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
        // Double-tap-and-drag zoom would act on single-finger touches, which belong to the children.
        detector.setQuickScaleEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector gets the fingers in the parent's coordinates, which do not change while
        // this view zooms.
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.transform(getMatrix());
        detector.onTouchEvent(copy);
        copy.recycle();
        return super.dispatchTouchEvent(ev);
    }
}
