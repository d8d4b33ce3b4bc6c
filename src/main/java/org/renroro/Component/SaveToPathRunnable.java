/*
 * Main-looper step of saveToPath: run starts a SaveToCacheTask with the same bitmap and callback.
 */
package org.renroro.Component;

import android.graphics.Bitmap;

class SaveToPathRunnable implements Runnable {

    private final Bitmap bitmap;
    private final SavePng.onSavePngInterface callback;

    SaveToPathRunnable(Bitmap bitmap, SavePng.onSavePngInterface callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        SaveToCacheTask saveToCacheTask = new SaveToCacheTask(this, bitmap, callback);
        saveToCacheTask.execute();
    }
}
