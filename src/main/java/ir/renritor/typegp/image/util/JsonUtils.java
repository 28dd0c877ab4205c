/*
 * Groups network and screen helpers: a static fetch that downloads a URL's body as a string, a
 * static check for any connected network, and an instance method that reads the default display's
 * width through the Context given to the constructor.
 */
package ir.renritor.typegp.image.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    public JsonUtils(Context context) {
        this._context = context;
    }

    private Context _context;

    // Get json stream data from url
    public static String getJSONString(String url) {
        // Returns null when the status is not 200 or any exception is thrown, including Android's
        // NetworkOnMainThreadException on the UI thread, so callers must run it in the background
        // and check for null.
        HttpURLConnection urlConnection = null;
        String jsonData = null;
        try {
            urlConnection = (HttpURLConnection)
                    new URL(url).openConnection();
            int status = urlConnection.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int nextByte = 0;
                while ((nextByte = inputStream.read()) != -1) {
                    byteArrayOutputStream.write(nextByte);
                }

                // Decodes with the platform default charset, which on Android is UTF-8.
                jsonData = new String(byteArrayOutputStream.toByteArray());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block releases the connection after success, a non-200 status or an
            // exception alike.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return jsonData;

    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
            return false;
        else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                // Returns true as soon as any one network reports CONNECTED; a missing service or
                // a null array gives false.
                for (NetworkInfo ni : netInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public int getScreenWidth() {

        int columnWidth;
        WindowManager wm = (WindowManager) _context
                .getSystemService(Context.WINDOW_SERVICE);

        final Display display = wm.getDefaultDisplay();

        Point point = new Point();
        point.x = display.getWidth();
        point.y = display.getHeight();
        columnWidth = point.x;

        return columnWidth;
    }
}
