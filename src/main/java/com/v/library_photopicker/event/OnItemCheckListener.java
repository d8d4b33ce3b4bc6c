package com.v.library_photopicker.event;

import com.v.library_photopicker.entity.Photo;

/**
 * The photo is sent with the running selected count.
 */
public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
