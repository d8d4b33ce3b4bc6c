// Stand-in for the unavailable com.v.library_photopicker library, written for this project.
package com.v.library_photopicker.entity;

/**
 * A photo on the device: its position in the picker list and its file path.
 */
public class Photo {

    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
