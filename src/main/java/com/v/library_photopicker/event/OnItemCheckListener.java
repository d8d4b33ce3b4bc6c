package com.v.library_photopicker.event;

import com.v.library_photopicker.entity.Photo;

/**
 * The argument named path is a Photo object, sent with the running selected count.
 */
public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo path, boolean isCheck, int selectedItemCount);
}
