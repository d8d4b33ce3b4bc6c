// Stand-in for the unavailable com.v.library_photopicker library, written for this project.
package com.v.library_photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.v.library_photopicker.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the jpg/png files under DCIM and Pictures. A tap returns that one path; the count extra
 * is not read, since a tap always picks a single photo. Back leaves the default RESULT_CANCELED.
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final int REQUEST_CAMERA = 1;

    private ArrayList<Photo> photos = new ArrayList<Photo>();
    private boolean showCamera;
    /** Where the camera writes its picture. */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);

        File root = Environment.getExternalStorageDirectory();
        ArrayList<File> files = new ArrayList<File>();
        collect(new File(root, "DCIM"), files);
        collect(new File(root, "Pictures"), files);

        ArrayList<String> labels = new ArrayList<String>();
        if (showCamera) {
            labels.add("Camera");
        }
        for (File f : files) {
            photos.add(new Photo(photos.size(), f.getPath()));
            labels.add(f.getPath().substring(root.getPath().length() + 1));
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    returnPath(photos.get(showCamera ? position - 1 : position).getPath());
                }
            }
        });
        setContentView(list);
    }

    /** Adds the image files under dir, skipping hidden entries such as .thumbnails. */
    private void collect(File dir, ArrayList<File> out) {
        File[] children = dir.listFiles();
        // null when the folder does not exist or cannot be read
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(f);
            }
        }
    }

    private void openCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the list open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            returnPath(cameraFile.getPath());
        }
    }

    private void returnPath(String path) {
        ArrayList<String> selected = new ArrayList<String>();
        selected.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
