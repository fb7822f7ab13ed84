/*
 * Robolectric tests for two screens that need no backend: the VOD player, given a local file path,
 * and the photo pager. Each test builds its activity straight from an Intent with extras, then
 * checks the views.
 */
package com.easefun.polyvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.video.PolyvVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScreensTest {

    @Test
    public void vodPlayerPlaysTheGivenAddressAndOffersTheDownload() {
        String url = "/sdcard/Movies/answer.mp4";
        // Registers the path with ShadowMediaPlayer, giving a 60000 ms duration and no preparation
        // delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
        intent.putExtra("value", url);
        // With candown set, the action button is expected to be visible and to carry the download
        // label.
        intent.putExtra("candown", true);
        VodPlayerActivity activity = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper, so work posted during setup has run before the
        // prepared video is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((PolyvVideoView) activity.findViewById(R.id.polyv_video_view)).getVideo());
        TextView download = activity.findViewById(R.id.btn_action);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals("下载", download.getText().toString());
    }

    @Test
    public void photoListOpensAtTheGivenPictureAndCountsTheSwipes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class);
        // The paths go in as an ArrayList extra; the three entries make the counter's total 3.
        intent.putExtra("imgs", new ArrayList<>(Arrays.asList("/sdcard/Pictures/a.png", "/sdcard/Pictures/b.png", "/sdcard/Pictures/c.png")));
        // The position is 0-based, so 1 opens the second picture and the counter reads 2/3.
        intent.putExtra("position", 1);
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        TextView num = activity.findViewById(R.id.txt_num);
        assertEquals("2/3", num.getText().toString());

        ((ViewPager) activity.findViewById(R.id.vp_photo)).setCurrentItem(2);
        // The counter is checked without idling the looper, so it must update within
        // setCurrentItem itself.
        assertEquals("3/3", num.getText().toString());
    }
}
