/*
 * Static helpers for notifications: an id counter, a null-or-empty test, and building and
 * launching a VIEW intent.
 */
package ir.renritor.typegp.iron.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtil {

    /**
     * Shared by all callers in the process; incrementAndGet keeps ids unique across threads,
     * starting at 1 and restarting when the process does.
     */
    private final static AtomicInteger counter = new AtomicInteger(0);

    public static int getId() {
        return counter.incrementAndGet();
    }

    private static final String NOTIFICATION_TRACK_OPEN_URL = "https://onesignal.com/api/v1/notifications/";
    public NotificationUtil() {
    }

    public static Boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
    public static Intent createAppIntent(String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!isNullOrEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        if (!isNullOrEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    /**
     * Tries the intent as built; if no activity resolves, clears the package and tries once more,
     * and if that also fails nothing starts and no error is raised.
     */
    public static void startIntent(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
        else {
            intent.setPackage(null);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

}
