package ir.renritor.typegp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import ir.renritor.typegp.iron.notification.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;
import java.util.Map;

import static ir.renritor.typegp.TestSupport.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 39-41: push messages handed to the app's MyFirebaseMessagingService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    private static final String LINK = "http://media.example/newversion/";

    @Test
    public void job39_notif() throws Exception {
        // Version 50 is above the app's 49, so the message is acted on.
        push("notif_type", "notif", "version", "50", "title", "New", "text", "A new pack", "url", LINK);
        // The notification is looked up by the id 1 it is posted under.
        Notification notification = notifications().getNotification(1);
        assertEquals("New", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new pack", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its first saved intent is what a tap on the
        // notification would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(LINK, open.getDataString());
    }

    @Test
    public void job40_dialog() throws Exception {
        // Without a handler for http, the VIEW intents behind the dialog's button would not
        // resolve.
        browser();
        String picture = TestSupport.server().url() + "sticker.jpg";
        push("notif_type", "dialog", "version", "50", "title", "New", "text", "A new pack", "picture", picture,
                "btn_text", "See it", "link", LINK);
        // A "dialog" push starts NotificationActivity from the application context rather than
        // posting a notification.
        Intent start = shadowOf(app()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), start.getComponent().getClassName());
        NotificationActivity notice = Robolectric.buildActivity(NotificationActivity.class, start).setup().get();
        assertEquals("New", text(notice, R.id.layout_notification_full_textview_title));
        assertEquals("A new pack", text(notice, R.id.layout_notification_full_textview_text));
        assertEquals("See it", text(notice, R.id.layout_notification_full_textview_download_text));
        // This is the same file the stub server hands out as sticker.jpg.
        Bitmap expected = BitmapFactory.decodeFile("stubs/server/data/sticker.jpg");
        ImageView image = (ImageView) notice.findViewById(R.id.layout_notification_full_imageview_big_picture);
        // The picture loads off the main thread, so poll until the view holds a bitmap whose
        // centre matches the file's.
        TestSupport.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) image.getDrawable()).getBitmap()) == centre(expected));

        notice.findViewById(R.id.layout_notification_full_textview_download_text).performClick();
        Intent view = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        // Opening the link leaves the dialog open; only the close button finishes it.
        assertFalse(notice.isFinishing());
        notice.findViewById(R.id.layout_notification_full_imageview_close).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void job41_linkOpened() throws Exception {
        browser();
        push("notif_type", "normal", "version", "50", "link", LINK);
        assertEquals(LINK, shadowOf(app()).getNextStartedActivity().getDataString());
        // A "custom" push has no version key and sends its VIEW intent to the given package.
        push("notif_type", "custom", "link", LINK, "package", "org.example.browser");
        Intent custom = shadowOf(app()).getNextStartedActivity();
        assertEquals(LINK, custom.getDataString());
        assertEquals("org.example.browser", custom.getPackage());
        // Android 8 and later: at once, even with the screen on.
        push("notif_type", "offscreen", "version", "50", "link", LINK + "off");
        assertEquals(LINK + "off", shadowOf(app()).getNextStartedActivity().getDataString());

        // Below Android 8 the push starts BackgroundService instead; it opens the link once the screen goes off.
        Robolectric.buildService(BackgroundService.class).create();
        // Creating the service alone leaves the flag reading the screen as on.
        assertTrue(ScreenReceiver.wasScreenOn);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Lets the looper deliver the broadcast before the checks.
        TestSupport.idleFor(100);
        // The link opened is the one from the last offscreen push, though the service was built
        // with no intent.
        assertEquals(LINK + "off", shadowOf(app()).getNextStartedActivity().getDataString());
        assertFalse(ScreenReceiver.wasScreenOn);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.idleFor(100);
        assertTrue(ScreenReceiver.wasScreenOn);
    }

    /** A message with no data, and messages whose version is not above the app's (49), open and post nothing. */
    @Test
    public void push_ignored() throws Exception {
        browser();
        // No pairs gives an empty data map.
        push();
        for (String type : new String[] {"normal", "offscreen", "notif", "dialog"}) {
            // Both "url" and "link" are given, so only the version of 49, not above the app's, can
            // stop each type.
            push("notif_type", type, "version", "49", "title", "Old", "text", "Old", "url", LINK, "link", LINK);
        }
        // Null means no activity was started by any of the five messages.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    /** Hands the app's push service a message with the given data keys and values. */
    private static void push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Keys and values alternate; an odd number of arguments throws on the missing value, and a
        // repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        // A fresh service per message, with its create step run; the message goes straight to
        // onMessageReceived, with no messaging backend involved.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** Installs a browser for http links, so the app's VIEW intents resolve. */
    private static void browser() {
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        // The same package the "custom" push in job41 names.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity only resolves implicit intents to filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Only http is matched, which covers LINK.
        filter.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, filter);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(NotificationActivity notice, int id) {
        return ((TextView) notice.findViewById(id)).getText().toString();
    }

}
