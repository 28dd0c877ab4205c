package ir.renritor.typegp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.renritor.typegp.iron.notification.NotificationActivity;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static String notifType,url,linktg,version,packageName,title,text,picture,btn_text;
    public static int versionApp, messageVersion;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData() != null) {
                if (remoteMessage.getData().size() > 0) {
                    Log.e(TAG, "Message data payload: " + remoteMessage.getData());
                    Map<String, String> info = remoteMessage.getData();
                    JSONObject json = new JSONObject(info);
                    notifType = json.optString("notif_type", "");
                    try {
                        linktg = json.optString("link", null);
                        version = json.optString("version", null);
                        packageName = json.optString("package", null);

                        versionApp = 49;
                        messageVersion = Integer.parseInt(version);
                    } catch (Throwable e) {
                        messageVersion = 0;
                        e.getMessage();
                    }
                    try {
                        text = json.optString("text", null);
                        title = json.optString("title", null);
                        url = json.optString("url", null);
                    } catch (Throwable e) {
                        e.getMessage();
                    }

                    if (notifType.equals("normal")) {
                        if (version != null && versionApp < messageVersion) {
                            Intent intent = createAppIntent(linktg);
                            startIntent(getApplicationContext(), intent);
                        }
                    } else if (notifType.equals("offscreen")) {
                        if (version != null && versionApp < messageVersion) {
                            if (ScreenReceiver.wasScreenOn) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent intent = createAppIntent(linktg);
                                    startIntent(getApplicationContext(), intent);
                                } else {
                                    getApplicationContext().startService(new Intent(getApplicationContext(), BackgroundService.class));
                                }

                            } else {

                                Intent intent = createAppIntent(linktg);
                                startIntent(getApplicationContext(), intent);
                            }
                        }
                    } else if (notifType.equals("notif")) {
                        if (versionApp < messageVersion) {
                            showNotification(title, text, url);
                        }
                    } else if (notifType.equals("dialog")) {
                        if (versionApp < messageVersion) {
                            title = json.optString("title", null);
                            text = json.optString("text", null);
                            picture = json.optString("picture", null);
                            url = json.optString("link", null);
                            btn_text = json.optString("btn_text", null);
                            Intent intent = new Intent(this, NotificationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", title);
                            intent.putExtra("text", text);
                            intent.putExtra("picture", picture);
                            intent.putExtra("link", url);
                            intent.putExtra("btn_text", btn_text);
                            startActivity(intent);
                        }
                    }  else if (notifType.equals("custom")) {
                        Intent intent = createAppIntent(linktg);
                        startInsta(getApplicationContext(), intent,packageName);
                    }
                }

                if (remoteMessage.getNotification() != null) {
                    Log.e(TAG, "Message data payload: " + remoteMessage.getData());
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public void showNotification(String title, String message, String url) {

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        final int NOTIFY_ID = 1;
        String id = "channel-01";
        String name = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message);

        Intent intent = new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivities(getApplicationContext(), 0, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
    }

    public static Boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static Intent createAppIntent(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!isNullOrEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startIntent(Context context , Intent intent) {

        if(intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
        else  {
            intent.setPackage(null);
            if(intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
    public static void startInsta(Context context , Intent intent,String packageName) {

        intent.setPackage(packageName);
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
        else  {
            intent.setPackage(null);
            if(intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
