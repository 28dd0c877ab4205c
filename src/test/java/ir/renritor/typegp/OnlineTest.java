package ir.renritor.typegp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36-38: the gallery screen and the online sticker and background packs, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {

    private static final String STICKERS = "/.TypeGraphi/.sticker/";

    @Test
    public void job36_galleryScreen() throws Exception {
        MainActivity editor = TestSupport.editor();
        editor.findViewById(R.id.vip_btn).performClick();
        GalleryType gallery = Robolectric.buildActivity(GalleryType.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Both previews load separately; each progress bar goes once its image is in.
        TestSupport.waitUntil(() -> gallery.findViewById(R.id.progressBg).getVisibility() == View.GONE
                && gallery.findViewById(R.id.progressSt).getVisibility() == View.GONE);
        // Compares centre pixels of the shown previews with the served files.
        assertEquals(TestSupport.centre(BitmapFactory.decodeFile("stubs/server/data/newversion/background.jpg")), centre(gallery, R.id.background));
        assertEquals(TestSupport.centre(BitmapFactory.decodeFile("stubs/server/data/sticker.jpg")), centre(gallery, R.id.sticker));

        gallery.findViewById(R.id.bgButton).performClick();
        assertEquals(BackgroundOnline.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        gallery.findViewById(R.id.stickerButton).performClick();
        assertEquals(StickerOnline.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        gallery.findViewById(R.id.back_btn).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void job37_onlineStickerPacks() throws Exception {
        TestSupport.server();
        install(StickerOnline.class, STICKERS, "heart", "2 استیکر");
    }

    @Test
    public void job38_onlineBackgroundPacks() throws Exception {
        TestSupport.server();
        install(BackgroundOnline.class, "/.TypeGraphi/.background/", "gonagon", "2 استیکر");
    }

    /** A closed pack screen takes no more download reports. */
    @Test
    public void job37_closedScreen() throws Exception {
        TestSupport.server();
        ActivityController<StickerOnline> screen = Robolectric.buildActivity(StickerOnline.class).setup();
        TestSupport.waitUntil(() -> screen.get().findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
        TestSupport.idleFor(100);
        screen.get().findViewById(R.id.back_btn).performClick();
        // Destroyed after back; the broadcast below must then leave the row's bar at 0.
        screen.pause().stop().destroy();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(StickerOnline.RECEIVE_JSON)
                .putExtra("state", "onProgress").putExtra("progress", 50).putExtra("name", "heart"));
        TestSupport.idleFor(100);
        assertEquals(0, ((ProgressBar) row(screen.get()).findViewById(R.id.downloadpb)).getProgress());
    }

    /** A pack big enough for progress reports, served slowly: the notification and the row show the progress. */
    @Test
    public void job37_downloadProgress() throws Exception {
        downloadProgress(200 * 1024);
    }

    /** A pack above 21 MB: the percent is still right. */
    @Test
    public void job37_downloadProgressLargePack() throws Exception {
        // 22 MiB is 23,068,672 bytes. At this size, bytes × 100 no longer fits in an int, since it
        // passes Integer.MAX_VALUE above 21,474,836 bytes.
        downloadProgress(22 * 1024 * 1024);
    }

    private static void downloadProgress(int size) throws Exception {
        Semaphore gate = new Semaphore(0);
        HttpServer slow = slowPack(gate, size, 0);
        APIFactory.BASE_URL = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        try {
            freeSpace();
            StickerOnline online = list(StickerOnline.class);
            startDownload(online);
            File zip = new File(Environment.getExternalStorageDirectory() + STICKERS + "big.zip");
            // The first part ends 130,000 bytes before the zip's end, and the zip is a little
            // longer than size. The 140,000 margin can therefore be reached before the gate opens.
            TestSupport.waitUntil(() -> zip.length() >= size - 140000);
            // Lets the 500 ms pass, so the report after the next part is shown.
            Thread.sleep(1000);
            // Sends the 70,000-byte middle part.
            gate.release();
            ProgressBar bar = (ProgressBar) row(online).findViewById(R.id.downloadpb);
            TestSupport.waitUntil(() -> bar.getVisibility() == View.VISIBLE && bar.getProgress() > 0);
            Notification progress = notification();
            assertEquals("در حال دانلود", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(bar.getProgress(), progress.extras.getInt(Notification.EXTRA_PROGRESS));
            assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
            // Sends the last 60,000 bytes.
            gate.release();
            TestSupport.waitUntil(() -> "نصب شده".equals(((TextView) row(online).findViewById(R.id.install)).getText().toString()));
            assertTrue(new File(Environment.getExternalStorageDirectory() + STICKERS + "big/1.png").isFile());
        } finally {
            // Frees both gate waits, so no server thread stays blocked if the test fails early.
            gate.release(2);
            slow.stop(0);
            TestSupport.server();
        }
    }

    /** A pack whose zip is cut short: the screen is told the pack failed, not that it is installed. */
    @Test
    public void job37_brokenPack() throws Exception {
        // Two permits let all parts through at once. Cutting 1,000 bytes drops the zip's end, so
        // it cannot be unpacked.
        HttpServer slow = slowPack(new Semaphore(2), 200 * 1024, 1000);
        APIFactory.BASE_URL = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        // An array, so the receiver can write a value the test reads.
        String[] state = new String[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                state[0] = intent.getStringExtra("state");
            }
        };
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter(StickerOnline.RECEIVE_JSON));
        try {
            freeSpace();
            startDownload(list(StickerOnline.class));
            // Waits for either outcome, so a wrong one fails the assertion rather than timing out.
            TestSupport.waitUntil(() -> "onCompleted".equals(state[0]) || "onFailed".equals(state[0]));
            assertEquals("onFailed", state[0]);
        } finally {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
            slow.stop(0);
            TestSupport.server();
        }
    }

    /** The server unreachable, no free storage, and a download that fails. */
    @Test
    public void job37_errors() throws Exception {
        int closed;
        // Binds a free port and closes it, so nothing listens there and connecting fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        APIFactory.BASE_URL = "http://127.0.0.1:" + closed + "/";
        try {
            StickerOnline offline = Robolectric.buildActivity(StickerOnline.class).setup().get();
            TestSupport.waitUntil(() -> "خطا در اتصال".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.INVISIBLE, offline.findViewById(R.id.recycler_view).getVisibility());
        } finally {
            TestSupport.server();
        }

        // Before freeSpace, no free storage is registered, so the row offers no download.
        View full = row(list(StickerOnline.class));
        assertEquals("حافظه تلفن همراه شما پر است", ((TextView) full.findViewById(R.id.install)).getText().toString());
        assertEquals(View.GONE, full.findViewById(R.id.download).getVisibility());

        // A partial zip from an earlier attempt; the row's request is pointed at a file the server lacks.
        freeSpace();
        File partial = new File(Environment.getExternalStorageDirectory() + STICKERS + "heart.zip");
        partial.getParentFile().mkdirs();
        partial.createNewFile();
        row(list(StickerOnline.class)).findViewById(R.id.download).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The url is replaced before the service runs, so the download fails; the partial zip is
        // then deleted.
        start.putExtra("url", TestSupport.server().url() + "sticker/missing.zip");
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> !partial.exists());
        assertEquals("خطا در اتصال", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Downloads the list's one pack through its row and DownloadService, and checks it is unpacked and shown installed. */
    private static void install(Class<? extends StickerOnline> screen, String folder, String pack, String count) throws Exception {
        freeSpace();
        StickerOnline online = list(screen);
        assertEquals(pack, ((TextView) row(online).findViewById(R.id.name)).getText().toString());
        assertEquals(count, ((TextView) row(online).findViewById(R.id.count)).getText().toString());
        startDownload(online);
        assertEquals("در حال اتصال", ((TextView) row(online).findViewById(R.id.install)).getText().toString());
        TestSupport.waitUntil(() -> notification() != null && "دانلود با موفقیت انجام شد".equals(String.valueOf(
                notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
        TestSupport.waitUntil(() -> row(online).findViewById(R.id.install).getVisibility() == View.VISIBLE
                && "نصب شده".equals(((TextView) row(online).findViewById(R.id.install)).getText().toString()));
        File dir = new File(Environment.getExternalStorageDirectory() + folder);
        assertTrue(new File(dir, pack + "/1.png").isFile());
        assertTrue(new File(dir, pack + "/2.png").isFile());
        assertFalse(new File(dir, pack + ".zip").exists());
    }

    /** Opens the pack list screen and waits for its rows. */
    private static StickerOnline list(Class<? extends StickerOnline> screen) throws Exception {
        StickerOnline online = Robolectric.buildActivity(screen).setup().get();
        TestSupport.waitUntil(() -> online.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
        TestSupport.idleFor(100);
        return online;
    }

    /** 400 MB free on the external storage (the rows offer a download only above 168 MB). */
    private static void freeSpace() {
        // 100,000 blocks of 4,096 bytes are 409,600,000 bytes, about 400 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private static View row(StickerOnline online) {
        // findViewByPosition gives null until the list is laid out, hence the idle in list().
        return ((RecyclerView) online.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(0);
    }

    /** Taps the first row's download and runs the DownloadService start it asked for. */
    private static void startDownload(StickerOnline online) {
        row(online).findViewById(R.id.download).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The test builds and runs the service itself from the start intent the row asked for.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The download reports on notification id 1.
        return shadowOf(manager).getNotification(1);
    }


    private static int centre(GalleryType gallery, int id) {
        return TestSupport.centre(((BitmapDrawable) ((ImageView) gallery.findViewById(id)).getDrawable()).getBitmap());
    }

    /**
     * Serves a sticker list with one pack "big", a zip of size bytes of noise less its last cut bytes, sent in three
     * parts: all but the last 130 KB (progress reports, the first of which DownloadService only times), the next
     * 70 KB (a report, shown if 500 ms have passed) and the rest, each of the last two once the test releases the gate.
     */
    private static HttpServer slowPack(Semaphore gate, int size, int cut) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("big/"));
            zip.putNextEntry(new ZipEntry("big/1.png"));
            byte[] noise = new byte[size];
            // A fixed seed gives the same noise every run; random bytes barely compress, so the
            // zip is only a little longer than size.
            new Random(1).nextBytes(noise);
            zip.write(noise);
        }
        byte[] zip = Arrays.copyOf(bytes.toByteArray(), bytes.size() - cut);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> {
            // "/sticker" gives the list; every other path gives the zip.
            boolean list = exchange.getRequestURI().getPath().equals("/sticker");
            byte[] body = list ? ("{\"response\":[{\"count\":\"1\",\"download_url\":\"" + base
                    + "big.zip\",\"pic_url\":\"\",\"name\":\"big\",\"zipname\":\"big\"}]}").getBytes(StandardCharsets.UTF_8) : zip;
            // The declared length is the whole body, so a transfer ended early arrives short.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            // The list goes in one write. The zip goes in three: up to L-130000, then 70,000
            // bytes, then the last 60,000.
            int[] parts = list ? new int[] {0, body.length} : new int[] {0, body.length - 130000, body.length - 60000, body.length};
            try {
                for (int i = 1; i < parts.length; i++) {
                    // The first part goes without waiting; each later part takes one permit.
                    if (i > 1) {
                        gate.acquire();
                    }
                    out.write(body, parts[i - 1], parts[i] - parts[i - 1]);
                    out.flush();
                }
            } catch (InterruptedException e) {
                // Keeps the interrupt flag; the response is then closed short.
                Thread.currentThread().interrupt();
            }
            out.close();
        });
        http.start();
        return http;
    }
}
