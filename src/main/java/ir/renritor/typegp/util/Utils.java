/*
 * Supplies view ids from a shared atomic counter and converts between pixels and
 * density-independent pixels using the display density.
 */
package ir.renritor.typegp.util;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * The compare-and-set loop retries whenever another thread changed the counter in between, so
     * concurrent callers get distinct ids from 1 to 0x00FFFFFF until the counter wraps around.
     */
    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // keep generated IDs within 0x00FFFFFF
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int dpFromPx(final Context context, final int px) {
        // The cast truncates, so at density 2.0, 45 px gives 22 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int pxFromDp(final Context context, final int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

}
