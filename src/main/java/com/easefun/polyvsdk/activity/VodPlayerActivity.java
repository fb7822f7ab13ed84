/*
 * Plays the address given in the intent right away. When the caller allows downloads, it adds a
 * button that queues the same address with the system DownloadManager.
 */
package com.easefun.polyvsdk.activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

/**
 * Plays one video or sound by its address (extra "value"). With "candown" it can also be saved
 * to the device's downloads.
 */
public class VodPlayerActivity extends BasePlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("value");
        play(url, 0, true);
        if (getIntent().getBooleanExtra("candown", false)) {
            showAction("下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The file is named after the address's last path segment, so
                    // .../media/lesson.mp4 is saved as lesson.mp4 in the public Downloads folder.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
                    ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
                    // Shown once the request is queued, not when the download finishes.
                    Toast.makeText(VodPlayerActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
