package ir.renritor.typegp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;

import ir.renritor.typegp.util.TouchesEvent;

/**
 * Frame around a sticker's main view with a border, a scale/rotate handle, a delete handle and a
 * flip handle. Dragging the frame moves it; touching it selects it through a TouchesEvent.
 */
public abstract class StickerView extends FrameLayout {

    /**
     * Set when a sticker is touched; MainActivity clears it when the photo is touched.
     */
    public static boolean itemClick = false;

    /**
     * The frame is inset by half a handle on each side, so each handle, placed in a frame corner,
     * is centred on the border's corner.
     */
    private static final int HANDLE_DP = 30;
    private static final int DEFAULT_SIZE_DP = 150;

    private View mainView;
    private ImageView iv_border;
    private ImageView iv_scale;
    private ImageView iv_delete;
    private ImageView iv_flip;
    private int handleSize;

    private float downRawX, downRawY, startX, startY;
    private float centerX, centerY, startDist, startAngle, startRotation;
    private int startW, startH;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from the constructor, before the subclass's field initialisers and constructor body
     * run, so it must not rely on them.
     */
    public abstract View getMainView();

    private void init(Context context) {
        // Example: 30 dp at density 2.0 gives 60 px handles and a 30 px margin.
        handleSize = Math.round(HANDLE_DP * getResources().getDisplayMetrics().density);
        int margin = handleSize / 2;

        // A main view that brings its own LayoutParams (text) keeps them and the frame wraps it;
        // one without (image) fills a square frame of the default size.
        View main = getMainView();
        mainView = main;
        LayoutParams mainParams;
        if (main.getLayoutParams() instanceof LayoutParams) {
            mainParams = (LayoutParams) main.getLayoutParams();
            // Gravity.CENTER puts a new sticker in the middle of its FrameLayout parent.
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
            setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        }
        // The same inset as the border, so the main view lies exactly inside the border.
        mainParams.setMargins(margin, margin, margin, margin);
        addView(main, mainParams);

        iv_border = new ImageView(context);
        iv_border.setImageResource(R.drawable.sticker_border);
        iv_border.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(margin, margin, margin, margin);
        addView(iv_border, borderParams);

        // Added after the main view and border, so the handles are drawn on top and get touches
        // first.
        iv_scale = addHandle(context, R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.RIGHT);
        iv_delete = addHandle(context, R.drawable.sticker_delete, Gravity.TOP | Gravity.LEFT);
        iv_flip = addHandle(context, R.drawable.sticker_flip, Gravity.TOP | Gravity.RIGHT);

        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete handle removes the whole frame; a frame with no parent ignores the
                // click.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }
        });
        iv_flip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors only the main view, so the handles and border stay in place; a second
                // tap mirrors it back.
                mainView.setScaleX(-mainView.getScaleX());
            }
        });
        iv_scale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleTouch(event);
                // Consumes every scale-handle event, so none of them reaches the frame's drag in
                // onTouchEvent.
                return true;
            }
        });
    }

    private ImageView addHandle(Context context, int drawable, int gravity) {
        ImageView handle = new ImageView(context);
        handle.setImageResource(drawable);
        handle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(handle, new LayoutParams(handleSize, handleSize, gravity));
        return handle;
    }

    /**
     * Touches on the main view and the border are not consumed by them, so they end up here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                itemClick = true;
                // Posted on every down with this view's id, so subscribers can tell which sticker
                // was touched.
                EventBus.getDefault().post(new TouchesEvent(getId()));
                // Raw screen coordinates are used because the event's own x and y are relative to
                // this view, which moves during the drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // setX and setY change the translation only, so the layout params stay as they
                // are.
                setX(startX + event.getRawX() - downRawX);
                setY(startY + event.getRawY() - downRawY);
                return true;
            default:
                return true;
        }
    }

    /**
     * Dragging the scale handle resizes the frame by the ratio of the finger's distance from the
     * centre, and rotates it by the change of the finger's angle around the centre.
     */
    private void scaleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int[] loc = new int[2];
                ((View) getParent()).getLocationOnScreen(loc);
                centerX = loc[0] + getX() + getWidth() / 2f;
                centerY = loc[1] + getY() + getHeight() / 2f;
                float dx = event.getRawX() - centerX;
                float dy = event.getRawY() - centerY;
                // Example: a finger 100 px right of the centre gives startDist 100 and startAngle
                // 0 degrees.
                startDist = (float) Math.hypot(dx, dy);
                startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                startRotation = getRotation();
                startW = getWidth();
                startH = getHeight();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - centerX;
                float dy = event.getRawY() - centerY;
                // A down exactly on the centre gives startDist 0, and then only the rotation is
                // applied.
                if (startDist > 0) {
                    // Example: startW 300 and a finger moving from 100 to 150 px from the centre
                    // give factor 1.5 and w 450.
                    float factor = (float) Math.hypot(dx, dy) / startDist;
                    // Neither side goes below two handle sizes, so the handles cannot overlap.
                    int w = Math.max(2 * handleSize, Math.round(startW * factor));
                    int h = Math.max(2 * handleSize, Math.round(startH * factor));
                    // A wrapping frame has a negative size in its params, so the measured size is
                    // used instead.
                    int oldW = getLayoutParams().width >= 0 ? getLayoutParams().width : getWidth();
                    int oldH = getLayoutParams().height >= 0 ? getLayoutParams().height : getHeight();
                    // Only an actual size change requests a layout and calls onScaling.
                    if (w != oldW || h != oldH) {
                        resizeKeepingCentre(w, h, oldW, oldH);
                        onScaling(w > oldW);
                    }
                }
                // The rotation is measured from the angle at the down, so grabbing the handle does
                // not make the frame jump.
                setRotation(startRotation + (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle);
                break;
            }
        }
    }

    private void resizeKeepingCentre(int w, int h, int oldW, int oldH) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // A FrameLayout child with unspecified gravity is placed top-start.
        int g = lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.TOP | Gravity.START : lp.gravity;
        // Start and end become left and right for the current layout direction.
        g = Gravity.getAbsoluteGravity(g, getLayoutDirection());
        int hg = g & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vg = g & Gravity.VERTICAL_GRAVITY_MASK;
        // A centred frame keeps its centre by itself; otherwise the translation makes up for the
        // edge that stays put.
        if (hg != Gravity.CENTER_HORIZONTAL) {
            // Example: a left-anchored frame growing from 200 to 300 px wide moves its centre 50
            // px right, and a translation of -50 moves it back.
            setTranslationX(getTranslationX() + (hg == Gravity.RIGHT ? 1 : -1) * (w - oldW) / 2f);
        }
        if (vg != Gravity.CENTER_VERTICAL) {
            setTranslationY(getTranslationY() + (vg == Gravity.BOTTOM ? 1 : -1) * (h - oldH) / 2f);
        }
        lp.width = w;
        lp.height = h;
        setLayoutParams(lp);
    }

    /**
     * Called while the scale handle changes the frame size.
     */
    protected void onScaling(boolean scaleUp) {
    }

    /**
     * Grows a frame of fixed size so that the main view (e.g. longer or larger text) fits in it;
     * a wrapping frame already fits.
     */
    protected void incFrameWidth() {
        // Measured without limits, so the result is the size the main view wants, not what the
        // frame allows.
        mainView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams lp = getLayoutParams();
        int needW = mainView.getMeasuredWidth() + 2 * (handleSize / 2);
        int needH = mainView.getMeasuredHeight() + 2 * (handleSize / 2);
        boolean changed = false;
        // Only fixed sizes (0 or more) are changed, and only ever grown.
        if (lp.width >= 0 && lp.width < needW) {
            lp.width = needW;
            changed = true;
        }
        if (lp.height >= 0 && lp.height < needH) {
            lp.height = needH;
            changed = true;
        }
        if (changed) {
            setLayoutParams(lp);
        }
    }

    public View getImageViewBorder() {
        return iv_border;
    }

    public View getImageViewScale() {
        return iv_scale;
    }

    public View getImageViewDelete() {
        return iv_delete;
    }

    public View getImageViewFlip() {
        return iv_flip;
    }
}
