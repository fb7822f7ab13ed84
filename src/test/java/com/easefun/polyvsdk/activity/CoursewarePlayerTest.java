/*
 * Robolectric tests that open the three courseware player screens (EPlayerActivity,
 * EPlayerBYPActivity, EPlayerCaseActivity) against the BackendRule and check both their views and
 * the rows their requests leave in the backend's tables. Every test goes through open, which
 * stores a login token for user 2 and builds the activity. It then drives the backend through
 * waitFor until the chapter list has rows. After a click, a test waits again for the matching
 * table to fill, because the screen's requests finish only across several idles.
 */
package com.easefun.polyvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoursewarePlayerTest {

    /**
     * JUnit 4 makes a new test instance, and so a new rule object, for each test method.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Puts the courseware id under the extra key CourseVideoId, the same key the case test sets by
     * hand before calling the other overload.
     */
    private <T extends Activity> T open(Class<T> screen, String coursewareId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CourseVideoId", coursewareId), screen);
    }

    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        // The token is stored before buildActivity, so it is already in the preferences when the
        // activity's setup runs.
        String token = server.backend.data.login(server.backend.data.find("users", "id", "2"));
        // commit writes synchronously, so the token is saved before the activity is built on the
        // next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> {
            View pages = activity.findViewById(R.id.fl_viewpager);
            // A ListView adds its row views only during layout, so the container is measured and
            // laid out at a fixed 1080x1600 on every check. Without this, getChildCount stays 0
            // and the wait runs all 50 rounds.
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1080, 1600);
            ListView chapters = activity.findViewById(R.id.lv_xuan);
            return chapters != null && chapters.getChildCount() > 0;
        });
        return activity;
    }

    /** Lets the app's requests run until the condition holds (the rule's idle can return while a task is still starting). */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        // The 50-round cap ends a wait whose condition never holds, and the test's assertions then
        // fail instead of hanging.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            server.idle();
        }
        // The extra idle runs even when the condition already held, giving work started in the
        // last round a chance to finish.
        server.idle();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void publicCoursewarePlaysItsVideoAndShowsATextChapterAsPicture() {
        // ShadowMediaPlayer can only prepare data sources registered in advance; this one gets a
        // 300000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.backend.url() + "files/courseware311.mp4"),
                new ShadowMediaPlayer.MediaInfo(300000, 0));
        EPlayerActivity activity = open(EPlayerActivity.class, "31");
        assertEquals("腹腔镜胆囊切除术要点", text(activity, R.id.txt_title));
        assertEquals("免费", text(activity, R.id.txt_ispay));
        // The view count is read from the backend's stored courseware row, not from the screen.
        assertEquals("13", server.backend.data.find("coursewares", "coursewareId", "31").get("coursewareviewNum").getAsString());
        PolyvVideoView video = activity.findViewById(R.id.polyv_video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertNotNull("the first chapter's video is prepared", video.getVideo());

        ListView chapters = activity.findViewById(R.id.lv_xuan);
        // Row 1 is the second chapter; getChildAt works here only because open already laid the
        // list out.
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.polyv_video_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_img).getVisibility());
        assertEquals("术后要点", text(activity, R.id.tv_tip));
    }

    @Test
    public void lockedCoursewareAsksToBuyAndWaitsForTheUnlock() {
        EPlayerBYPActivity activity = open(EPlayerBYPActivity.class, "32");
        assertEquals("腹腔镜缝合进阶", text(activity, R.id.txt_title));
        View buy = activity.findViewById(R.id.img1);
        assertEquals(View.VISIBLE, buy.getVisibility());

        buy.performClick();
        // The purchase request runs in the background, so the test waits for its row before
        // looking for the dialog.
        waitFor(() -> server.backend.data.table("coursewarePurchases").size() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        JsonObject request = server.backend.data.table("coursewarePurchases").get(0).getAsJsonObject();
        assertEquals("32", request.get("coursewareId").getAsString());
        assertEquals("1", server.backend.data.find("coursewares", "coursewareId", "32").get("coursewareIspayd").getAsString());

        // Only the dismissal is checked; txt_left is the dialog's left-hand button.
        dialog.findViewById(R.id.txt_left).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void caseCoursewareOpensItsFilesAndStartsTheQuiz() {
        // The case screen also needs hospitalcaseType and hospitalcaseId, so the Intent is built
        // here and passed to the Intent overload of open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPlayerCaseActivity.class)
                .putExtra("CourseVideoId", "41").putExtra("hospitalcaseType", "0").putExtra("hospitalcaseId", "7");
        EPlayerCaseActivity activity = open(intent, EPlayerCaseActivity.class);
        assertEquals("急性胸痛的识别", text(activity, R.id.txt_title));
        // Opening records a view of the first file (411) asynchronously, together with exactly one
        // view record.
        waitFor(() -> server.backend.data.table("hospitalFileViews").size() > 0);
        assertEquals("411", server.backend.data.table("hospitalFileViews").get(0).getAsJsonObject().get("hospitalCoursewareFileId").getAsString());
        assertEquals(1, server.backend.data.table("hospitalViewRecords").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.polyv_video_view).getVisibility());

        ListView files = activity.findViewById(R.id.lv_xuan);
        files.performItemClick(files.getChildAt(1), 1, 1);
        assertEquals("guide.pdf", text(activity, R.id.tv_tip));
        assertEquals("查看PDF", text(activity, R.id.btn_action));

        // The third row is a quiz, so the action button switches to the start-quiz label.
        files.performItemClick(files.getChildAt(2), 2, 2);
        assertEquals("开始测验", text(activity, R.id.btn_action));
        activity.findViewById(R.id.btn_action).performClick();
        // getNextStartedActivity returns the Intent handed to startActivity without launching the
        // quiz screen, so its extras can be checked directly.
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerViewCaseActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("413", quiz.getStringExtra("hospitalCoursewareFileId"));
        assertEquals("41", quiz.getStringExtra("hospitalCoursewareId"));
        assertEquals("胸痛随堂测验", quiz.getStringExtra("title"));
    }
}
