/*
 * Sizes an image view from its background drawable instead of its content. With no background it
 * measures as zero by zero. When exactly one measured dimension is zero, the other is scaled to
 * keep the background's aspect ratio.
 */
package ir.renritor.typegp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ScaleImageView extends AppCompatImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any exception here, such as division by zero when the background reports an intrinsic
        // size of zero, falls back to the default ImageView measurement.
        try {
            Drawable d = getBackground();

            if (d == null) {
                setMeasuredDimension( 0, 0 );
            } else {

                // Only the sizes are read and the measure modes are ignored, so a spec whose size
                // is 0 counts as zero whatever its mode.
                int w = View.MeasureSpec.getSize( widthMeasureSpec );
                int h = View.MeasureSpec.getSize( heightMeasureSpec );

                if (h == 0 && w == 0) {
                    setMeasuredDimension( w, h );

                } else if (h == 0) {
                    // derive the height from the background's aspect ratio
                    h = d.getIntrinsicHeight() * w / d.getIntrinsicWidth();
                    setMeasuredDimension( w, h );
                } else if (w == 0) {
                    // derive the width from the background's aspect ratio
                    w = d.getIntrinsicWidth() * h / d.getIntrinsicHeight();
                    setMeasuredDimension( w, h );
                } else {

                    setMeasuredDimension( w, h );

                }
            }

        } catch (Exception e) {

            super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        }

    }
}
