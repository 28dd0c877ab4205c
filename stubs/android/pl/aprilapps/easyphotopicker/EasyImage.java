// Stand-in written for this project. It replaces pl.aprilapps.easyphotopicker.EasyImage: opens the
// system picker for an image and copies the picked content into the cache folder "EasyImage".
// Only the gallery path exists here; nothing is ever taken with the camera.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    private static final int REQUEST_PICK_PICTURE = 0x3EA1;
    private static final String PREFS = "EasyImage";
    private static final String KEY_TYPE = "type";

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    /** The picker's settings; the app keeps the defaults, so there is nothing in it. */
    public static class Configuration {
    }

    public static Configuration configuration(Context context) {
        return new Configuration();
    }

    public static void clearConfiguration(Context context) {
        // Nothing beyond the defaults is ever configured, so there is nothing to clear.
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        // The type is kept in preferences so it outlives the activity while the picker is open.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), REQUEST_PICK_PICTURE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callbacks) {
        if (requestCode != REQUEST_PICK_PICTURE) {
            return;
        }
        int type = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, type);
            return;
        }
        File picked;
        try {
            File folder = new File(activity.getCacheDir(), "EasyImage");
            folder.mkdirs();
            picked = new File(folder, System.currentTimeMillis() + ".jpg");
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(picked);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
            return;
        }
        callbacks.onImagePicked(picked, ImageSource.GALLERY, type);
    }

    public static File lastlyTakenButCanceledPhoto(Context context) {
        // This stub always returns null because it never takes a camera photo; the library returns
        // the last camera photo whose capture was cancelled.
        return null;
    }
}
