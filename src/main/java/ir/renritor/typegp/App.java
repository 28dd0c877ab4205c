package ir.renritor.typegp;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.karumi.dexter.Dexter;

/**
 * Sets up what the screens rely on: Dexter, whose static calls need it initialised first, and the
 * ScreenReceiver that MyFirebaseMessagingService reads.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so every screen can use Dexter.
        Dexter.initialize(this);
        // Registered on the application, so wasScreenOn stays current for the whole process, not
        // only while a screen is open.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ScreenReceiver(), filter);
    }
}
