package ir.renritor.typegp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the photo, the paint layer and the stickers (fullCanvas); touches go on to the
 * children.
 */
public class ZoomView extends FrameLayout {

    /**
     * Adds nothing to FrameLayout: later children are drawn above earlier ones and get touches
     * first.
     */
    public ZoomView(Context context) {
        super(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
