package ir.renritor.typegp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started by MyFirebaseMessagingService for an "offscreen" push that arrives while the screen is
 * on (below Android 8). It waits for the screen to go off, then opens the pushed link and stops.
 */
public class BackgroundService extends Service {

    /**
     * Fires on the first screen-off after the start. stopSelf leads to onDestroy, which
     * unregisters it, so the link opens once.
     */
    private BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The push handler keeps the pushed link in its static field before starting this
            // service.
            Intent view = MyFirebaseMessagingService.createAppIntent(MyFirebaseMessagingService.linktg);
            MyFirebaseMessagingService.startIntent(getApplicationContext(), view);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off reaches only receivers registered at runtime, so it cannot be declared in the
        // manifest.
        registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; the receiver must not outlive the service.
        unregisterReceiver(screenOff);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
