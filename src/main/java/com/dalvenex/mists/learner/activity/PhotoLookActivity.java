/*
 * Full-screen viewer for the image at the "imgUrl" extra, with a button that saves the original
 * image under DCIM/Camera. Glide loads the image into the PhotoView and hides the progress bar
 * when it arrives, and that visibility is what enables saving. download fetches the original
 * through Glide off the main thread, uses copy to write it as a timestamped jpg, asks the media
 * scanner to index it, and reports the outcome by toast.
 */
package com.dalvenex.mists.learner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoLookActivity extends Activity {
    private String imgUrl;
    private Intent intent;
    private PhotoView photoview;
    private ProgressBar prc;
    private ImageButton img_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.photo_view);
        initView();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        imgUrl = intent.getStringExtra("imgUrl");
        prc = findViewById(R.id.prc);
        img_download = findViewById(R.id.img_download);
        photoview = findViewById(R.id.photo_view);
        // Only onResourceReady is handled, so if the load fails the progress bar stays visible and
        // saving stays disabled.
        Glide.with(this).load(imgUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                photoview.setImageDrawable(resource);
                prc.setVisibility(View.GONE);
            }
        });

        // Tapping the image closes the viewer.
        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is hidden only after the displayed image has loaded, so saving
                // waits for that.
                if (prc.getVisibility() == View.GONE) {
                    download(imgUrl);
                }
            }
        });
    }


    public void download(final String url) {
        AsyncTask<Void, Integer, File> task = new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File file = null;
                try {
                    // get() blocks until the original-size file is in Glide's cache, which is why
                    // this runs in doInBackground.
                    file = Glide.with(PhotoLookActivity.this).load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                    //创建文件夹
                    File saveFile = new File(path);
                    if (!saveFile.exists()) {
                        saveFile.mkdirs();
                    }
                    // The name is the current time in milliseconds, so repeated saves produce
                    // separate files.
                    String firstFileName = System.currentTimeMillis() + ".jpg";
                    File staticFile = new File(saveFile, firstFileName);
                    // copy rethrows any failure as a RuntimeException, which the catch below turns
                    // into a null result.
                    copy(file, staticFile);
                    //通知媒体库扫描新文件
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(staticFile.getPath()))));
                } catch (Exception e) {
                    // Any failure (download, folder creation, copy, broadcast) gives null, which
                    // onPostExecute reports as a failed save.
                    file = null;
                    Log.e("ph", String.valueOf(e.getMessage()));
                }
                // Returns Glide's cached file, not the copy; onPostExecute checks only whether it
                // is null.
                return file;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(File file) {
                if (file != null) {
                    Toast.makeText(PhotoLookActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PhotoLookActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file. Each stream is closed in
     * its own try, so an error closing one does not skip closing the other.
     */
    public void copy(File source, File target) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            //获取文件输出流
            fos = new FileOutputStream(target);
            byte[] bytes = new byte[1024];
            int length;
            while ((length = fis.read(bytes)) > 0) {
                fos.write(bytes, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so download's catch sees the failure instead of reporting success.
            throw new RuntimeException(e);
        } finally {
            //关闭流
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}
