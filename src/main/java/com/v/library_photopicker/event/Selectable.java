/*
 * Contract for a photo-selection model: toggling, clearing, counting, listing and testing
 * membership of selected photos.
 */
package com.v.library_photopicker.event;

import com.v.library_photopicker.entity.Photo;

import java.util.List;

public interface Selectable {
    void toggleSelection(Photo photo);

    void clearSelection();

    int getSelectedItemCount();

    List<Photo> getSelectedPhotos();

    boolean isSelected(Photo photo);
}
