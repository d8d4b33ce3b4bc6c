package org.renroro.Component;

import android.content.Context;
import android.graphics.Bitmap;

import com.k3d.engine.Shared;

class SaveToPathRunnable implements Runnable {

    private final Bitmap bitmap;
    private final SavePng.onSavePngInterface callback;

    SaveToPathRunnable(Bitmap bitmap, SavePng.onSavePngInterface callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = Shared.context();
        SaveToCacheTask saveToCacheTask = new SaveToCacheTask(this, bitmap, callback);
        saveToCacheTask.execute();
    }
}
