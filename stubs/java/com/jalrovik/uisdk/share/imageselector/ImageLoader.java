// Stand-in for the video-meeting UI kit's image loader (no registry serves the SDK). The app
// only initialises it; the stand-in call screen shows no images, so it keeps the application.
package com.jalrovik.uisdk.share.imageselector;

import android.app.Application;

public class ImageLoader {

    private static ImageLoader instance;

    Application application;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
