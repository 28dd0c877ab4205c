/*
 * Downloads one archive per start command into a folder under external storage and tracks it in a
 * notification. It reports progress and outcome to in-app receivers by local broadcast, and
 * unpacks the archive once it has arrived. onStartCommand reads the intent extras and hands
 * DLManager a listener, whose onStart must run first because it builds the notification that
 * onProgress and onFinish update. All downloads share the service's throttle timestamp and
 * notification id 1, so concurrent downloads overwrite each other's notification. Unpacking goes
 * through unpackZip, whose isInsideDir check keeps every entry within the target folder.
 */
package ir.renritor.typegp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.IDListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadService extends Service {

    /**
     * Time of the last progress post, shared by every download of this service. After the first
     * progress call it is only ever set to a current time, never back to 0, so a later download's
     * first update is measured against the previous download's last post.
     */
    private long mLastTime;
    /**
     * Rebuilt by each start command and only used to create the target folder before the download
     * begins.
     */
    private File mDownloadDir;
    SharedPreferences sharedPreferences;
    /**
     * A null intent, which a sticky restart delivers, starts nothing. Of the extras, zip is the
     * archive's base name and folder is a path appended to the storage root. position and name are
     * echoed back in every broadcast, and name also labels the notification channel; position
     * defaults to 0 when absent.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            String url = intent.getStringExtra("url");
            String zip = intent.getStringExtra("zip");
            String folder=intent.getStringExtra("folder");
            int position=intent.getIntExtra("position",0);
            String name=intent.getStringExtra("name");

            // Fixed id, so every download posts to the same notification and a newer one replaces
            // an older one's.
            int id = 1;
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from API 26, so older versions skip this; the null sound keeps
            // the frequent progress updates quiet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", name, importance);
               notificationChannel.setSound(null,null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // folder is appended with no separator, and unpackZip later appends entry names the
            // same way, so folder must begin and end with one: "/app/background/" gives
            // "<storage>/app/background/".
            mDownloadDir = new File(Environment.getExternalStorageDirectory().toString()+folder);
            // mkdir creates only the last level, so the parent folders must already exist; its
            // result is not checked.
            if (!mDownloadDir.exists() && !mDownloadDir.isDirectory())
                mDownloadDir.mkdir();
            DLManager.getInstance(this).dlStart(url, Environment.getExternalStorageDirectory().toString() +folder, null, null, new IDListener() {
                // One listener per download, so a download started meanwhile keeps its own size
                // and builder.
                int filesize = 0;
                NotificationCompat.Builder mBuilder;
                // Converts bytes to percent, for example 250000 of 1000000 gives 25. Multiplying
                // first in long keeps precision for any size; an unknown length (0 or -1) gives 0.
                private int converter(int max, int current) {
                    return max > 0 ? (int) (current * 100L / max) : 0;
                }
                @Override
                public void onStart(String fileName, String realUrl, int fileLength) {
                    // Kept in a field so onProgress can scale to percent.
                    filesize=fileLength;
                    // onProgress and onFinish update this builder, so they rely on onStart having
                    // run before them.
                    mBuilder =
                            new NotificationCompat.Builder(getApplicationContext())
                                    .setSmallIcon(android.R.drawable.stat_sys_download)
                                    .setContentTitle("عکس نوشته ساز")
                                    .setChannelId("my_channel_01")
                                    .setContentText("در حال اتصال");
                    notificationManager.notify(id, mBuilder.build());
                }

                @Override
                public void onProgress(int progress) {
                    // The first progress call of the service only stamps the time, so the first
                    // bar update comes at least 500 ms later.
                    if (mLastTime == 0)
                        mLastTime = System.currentTimeMillis();
                    long time = System.currentTimeMillis();
                    // Posts at most one update per 500 ms: calls at 0, 300 and 600 ms after the
                    // stamp post only at 600, which becomes the new stamp.
                    if (time - mLastTime > 500) {
                        mBuilder.setContentText("در حال دانلود");
                        mBuilder.setProgress(100, converter(filesize,progress), false);
                        notificationManager.notify(id, mBuilder.build());
                        // The folder picks the receiver. "background" is tested first, so a folder
                        // containing both words goes to the first action, and one containing
                        // neither gets only the notification; onFinish and onError use the same
                        // rule.
                        if(folder.contains("background")) {
                            Intent local = new Intent();
                            local.setAction("com.your.package.RECEIVE_JSON");
                            local.putExtra("state", "onProgress");
                            local.putExtra("progress", converter(filesize,progress));
                            local.putExtra("position",position);
                            local.putExtra("name",name);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(local);
                        }else if(folder.contains("sticker")){
                            Intent local = new Intent();
                            local.setAction("com.your.package.RECEIVE_JSON1");
                            local.putExtra("state", "onProgress");
                            local.putExtra("progress", converter(filesize,progress));
                            local.putExtra("position",position);
                            local.putExtra("name",name);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(local);
                        }

                        mLastTime = time;
                    }
                }

                @Override
                public void onStop(int progress) {

                }

                @Override
                public void onFinish(File finish) {
                    mBuilder.setContentText("دانلود با موفقیت انجام شد");
                    // A zero max with indeterminate false removes the bar, leaving the finished
                    // text and icon.
                    mBuilder.setProgress(0, 0, false);
                    mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                    notificationManager.notify(id, mBuilder.build());
                    // The archive is unpacked only after the finished notification has been
                    // posted, and on the main callback thread. The broadcast goes out only after
                    // unpacking returns: completed if it succeeded, failed if it did not.
                    String state = unpackZip(Environment.getExternalStorageDirectory().toString()+folder,zip+".zip") ? "onCompleted" : "onFailed";
                    if(folder.contains("background")) {
                        Intent local = new Intent();
                        local.setAction("com.your.package.RECEIVE_JSON");
                        local.putExtra("state", state);
                        local.putExtra("position",position);
                        local.putExtra("name",name);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(local);
                    }else if(folder.contains("sticker")){
                        Intent local = new Intent();
                        local.setAction("com.your.package.RECEIVE_JSON1");
                        local.putExtra("state", state);
                        local.putExtra("position",position);
                        local.putExtra("name",name);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(local);
                    }
                }

                @Override
                public void onError(int status, String error) {
                    // Builds a fresh builder rather than reusing mBuilder, so the error
                    // notification neither depends on onStart having run nor shows a leftover
                    // progress bar.
                    mBuilder = new NotificationCompat.Builder(getApplicationContext())
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setChannelId("my_channel_01")
                            .setContentTitle("عکس نوشته ساز");
                    mBuilder.setContentText("خطا در اتصال");
                    mBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
                    mBuilder.setProgress(0, 0, false);
                    notificationManager.notify(id, mBuilder.build());
                    // Failure broadcasts carry only the state, position and name, with no progress
                    // extra.
                    if(folder.contains("background")) {
                        Intent local = new Intent();
                        local.setAction("com.your.package.RECEIVE_JSON");
                        local.putExtra("state", "onFailed");
                        local.putExtra("position",position);
                        local.putExtra("name",name);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(local);
                    }else if(folder.contains("sticker")){
                        Intent local = new Intent();
                        local.setAction("com.your.package.RECEIVE_JSON1");
                        local.putExtra("state", "onFailed");
                        local.putExtra("position",position);
                        local.putExtra("name",name);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(local);
                    }
                    // Removes the archive or any part of it already written; delete just returns
                    // false when no file exists, and any throwable is swallowed.
                    try {
                        File file = new File(Environment.getExternalStorageDirectory().toString() +folder, zip+".zip");
                        file.delete();
                    }catch (Throwable ignored){

                    }
                }

                @Override
                public void onPrepare() {

                }
            });
        }
        // The system may recreate the service after killing it; such restarts bring a null intent,
        // which the check at the top turns into a no-op.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Read by the channel setup in onStartCommand; field initializers run at construction, before
     * any start command.
     */
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * The path and entry names are concatenated with no separator, so the path must end with one.
     * Every entry is written relative to that path, and the archive is deleted only when the whole
     * extraction succeeds. Returns whether it did.
     */
    private boolean unpackZip(String path, String zipname)
    {
        InputStream is;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try
        {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // Parent of the archive, the folder every entry must stay within: path "/s/bg/" with
            // name "a.zip" gives "/s/bg".
            File baseDir = new File(path + zipname).getParentFile();

            while ((ze = zis.getNextEntry()) != null)
            {
                filename = ze.getName();

                // An entry named "../x.png" resolves to "/s/x.png", outside "/s/bg", so it is
                // skipped. A null base, meaning the archive path has no parent, skips the check.
                if (baseDir != null && !isInsideDir(baseDir, new File(path + filename))) {
                    // Closing the entry discards its unread bytes so getNextEntry can move on.
                    zis.closeEntry();
                    continue;
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(path + filename);
                    fmd.mkdirs();
                    continue;
                }

                // An existing file of the same name is overwritten.
                fout = new FileOutputStream(path + filename);

                // Copies the entry in 1024-byte chunks; read returns -1 at the end of the current
                // entry, not of the archive.
                while ((count = zis.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            File file = new File(path +zipname);
            // Reached only after every entry has been handled, so a failed extraction leaves the
            // archive in place.
            file.delete();
            return true;
        }
        catch(IOException e)
        {
            // Any IOException, including one from resolving canonical paths, aborts the remaining
            // entries and reports false; entries already written stay on disk.
            e.printStackTrace();
            return false;
        }
        finally
        {
            // A failure skips the closes above, so the streams still open are closed here; closing
            // one twice does nothing, and closing the zip stream closes the file under it.
            try {
                if (fout != null) fout.close();
            } catch (IOException ignored) {
            }
            try {
                if (zis != null) zis.close();
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * True when target resolves to baseDir itself or anywhere below it. Canonical paths resolve
     * ".." and links first. Appending the separator keeps a sibling such as "/s/bg2/x" from
     * passing as inside "/s/bg". Throws if either path cannot be resolved.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
}
