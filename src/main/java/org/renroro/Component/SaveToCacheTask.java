/*
 * Background task that saves a bitmap as a PNG in the app cache, then reports back on the main
 * thread.
 */
package org.renroro.Component;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;
import com.v.android_sharedemo.FileHelper;

import java.util.UUID;

class SaveToCacheTask extends AsyncTask<Void, Void, String> {
    private final Bitmap bitmap;
    private final SavePng.onSavePngInterface callback;
    final SaveToPathRunnable outer;

    SaveToCacheTask(SaveToPathRunnable saveToPathRunnable, Bitmap bitmap, SavePng.onSavePngInterface callback) {
        outer = saveToPathRunnable;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    /**
     * Runs off the main thread; the random UUID name keeps repeated saves from overwriting each
     * other.
     */
    protected String doInBackground(Void... params) {
        FileHelper fileHelper = new FileHelper(Shared.context());
        String filePath = fileHelper.saveImgToCache(bitmap, UUID.randomUUID().toString() + ".png");
        return filePath;
    }

    /**
     * Runs on the main thread with the path from doInBackground. It passes the path to the
     * callback, or shows the success dialog when no callback was given.
     */
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onCompelete(result);
        } else {
            new BaseDialog(Shared.context().getResources().getString(R.string.successfully_save_to_gallery), false);
        }
    }
}
