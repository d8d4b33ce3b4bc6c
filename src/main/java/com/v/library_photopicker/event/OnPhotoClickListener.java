/*
 * Callback for a click on a photo view, with a camera-visibility flag.
 */
package com.v.library_photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
