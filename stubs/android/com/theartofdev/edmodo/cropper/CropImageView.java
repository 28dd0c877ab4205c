// Stand-in written for this project. It replaces com.theartofdev.edmodo.cropper.CropImageView of
// Android-Image-Cropper; the app only uses its Guidelines option.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
