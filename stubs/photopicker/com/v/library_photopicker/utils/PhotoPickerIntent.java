// Stand-in for the unavailable com.v.library_photopicker library, written for this project.
package com.v.library_photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.v.library_photopicker.PhotoPickerActivity;

/**
 * Starts PhotoPickerActivity. The result carries the chosen path in "SELECTED_PHOTOS".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        setClass(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
