/*
 * Shows one image, whose URL comes from the launching intent's "imgUrl" extra, in a zoomable
 * PhotoView and lets the user save a copy to the device. Tapping the image closes the screen, and
 * tapping the download button starts download only while the progress bar is GONE. download runs
 * an AsyncTask: doInBackground blocks on Glide for the original file, copy duplicates it into
 * DCIM/Camera under a time-based name, and a media-scan broadcast follows. onPostExecute runs on
 * the main thread and turns a null or non-null result into a failure or success toast.
 */
package com.easefun.polyv.streameralone.scenes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.easefun.polyv.streameralone.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoLookActivity extends Activity {
    private PhotoView photoview;
    private Intent intent;
    /**
     * Image URL from the "imgUrl" extra; the same string is used for display and for the saved
     * copy.
     */
    private String imgUrl;
    private ProgressBar prc;
    private ImageButton img_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.photo_view);
        initView();
    }

    private void initView() {
        intent = new Intent();
        intent = this.getIntent();
        imgUrl = intent.getStringExtra("imgUrl");
        prc = findViewById(R.id.prc);
        img_download = findViewById(R.id.img_download);
        photoview = findViewById(R.id.photo_view);
        Glide.with(this).load(imgUrl).into(photoview);
        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing while the progress bar is VISIBLE or INVISIBLE; only GONE
                // lets a save start.
                if (prc.getVisibility() == View.GONE) {
                    //下载一个图片
                    download(imgUrl);
                }
            }
        });
    }

    public void download(final String url) {
        AsyncTask<Void, Integer, File> task = new AsyncTask<Void, Integer, File>() {
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected File doInBackground(Void... params) {
                //同步加载获取到了图片对应的文件
                File asFile = null;
                try {
                    // get() blocks until Glide has the whole file in its disk cache, which is why
                    // this must stay in doInBackground; SIZE_ORIGINAL asks for the unscaled source
                    // rather than a resized image.
                    asFile = Glide.with(PhotoLookActivity.this).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    // The target folder is <external storage>/DCIM/Camera/, and mkdirs also
                    // creates any missing parent folders.
                    String dir = Environment.getExternalStorageDirectory() + File.separator
                            + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                    File path = new File(dir);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // The name is the current epoch milliseconds plus a fixed .jpg extension,
                    // whatever format the source has.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(path, fileName);
                    copy(asFile, file);
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath())));
                    sendBroadcast(scannerIntent);
                } catch (Exception e) {
                    // Any failure in fetching, copying or scanning is logged and the task returns
                    // null, so onPostExecute reports the failure.
                    Log.e("ph", String.valueOf(e.getMessage()));
                    asFile = null;
                }
                // On success this is Glide's cache file, not the copy; onPostExecute only checks
                // it for null.
                return asFile;
            }

            @Override
            protected void onPostExecute(File asFile) {
                if (asFile == null) {
                    Toast.makeText(PhotoLookActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(PhotoLookActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        };
        // AsyncTask.execute must be called from the main thread, which holds here because it runs
        // from a click listener.
        task.execute();
    }

    /**
     * 复制单个文件
     *
     * @param oldPath 原文件
     * @param newPath 复制后的文件
     */
    public void copy(File oldPath, File newPath) {
        int byteread;
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            // Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop.
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }

        } catch (Exception e) {
            // Copy errors are printed and rethrown unchecked, so the caller sees the failure.
            e.printStackTrace();
            // Wrapping the error as unchecked lets it reach doInBackground's catch, which turns it
            // into a null result and the failure toast.
            throw new RuntimeException(e);

        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
