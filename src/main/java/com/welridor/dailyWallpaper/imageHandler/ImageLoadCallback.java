package com.welridor.dailyWallpaper.imageHandler;

/**
 * Neither callback takes arguments, so implementers get no image and no error detail.
 */
public interface ImageLoadCallback {
    // todo can pass back the image
    void onSuccess();
    // todo can pass back error info
    void onFailure();
}
