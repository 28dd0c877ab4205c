// Stand-in written for this project. It replaces petrov.kristiyan.colorpicker.ColorPicker: a dialog
// of colour swatches built in code. A tap reports position and colour and closes the dialog;
// cancelling it reports onCancel().
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorPicker {

    private static final int COLUMNS = 5;

    public interface OnFastChooseColorListener {
        void setOnFastChooseColorListener(int position, int color);

        void onCancel();
    }

    private final Activity activity;
    private final LinearLayout baseLayout;
    private final TextView titleView;
    /**
     * With no setColors call, this stub shows a dialog with no swatches, while the library falls
     * back to its default palette.
     */
    private int[] colors = new int[0];
    private OnFastChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
        baseLayout = new LinearLayout(activity);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        baseLayout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        baseLayout.addView(titleView);
    }

    /** The dialog's root view, so the caller can style it before show(). */
    public View getDialogBaseLayout() {
        return baseLayout;
    }

    public ColorPicker setColors(int... colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public ColorPicker setOnFastChooseColorListener(OnFastChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout row = null;
        int size = dp(40);
        int margin = dp(4);
        for (int i = 0; i < colors.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                baseLayout.addView(row);
            }
            final int position = i;
            final int color = colors[i];
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setOnFastChooseColorListener(position, color);
                    dialog.dismiss();
                }
            });
            row.addView(swatch, params);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.setContentView(baseLayout);
        dialog.show();
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
