// Stand-in written for this project. It replaces pl.aprilapps.easyphotopicker.DefaultCallback:
// the callbacks EasyImage.handleActivityResult reports to.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
