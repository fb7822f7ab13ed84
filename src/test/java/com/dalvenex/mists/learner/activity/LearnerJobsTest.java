/*
 * Robolectric tests of the learner's course screens, run against the backend held by BackendRule
 * and started each time from a saved login of user type "1" through learnerHome. Helpers from
 * Screens are used to reach a tab's view, the next started screen, a list row by its text and the
 * latest popup; each step that reaches the backend is followed by server.idle(). Tests check both
 * the shown texts and the rows stored in backend tables such as xieheApplications. The video tests
 * pick a clip through a registered content stream or a file uri, give its path a 65 s duration
 * through ShadowMediaPlayer, poll server.idle() until the upload ends, and read the stored video
 * back over HTTP.
 */
package com.dalvenex.mists.learner.activity;

import static com.dalvenex.mists.learner.testing.Screens.click;
import static com.dalvenex.mists.learner.testing.Screens.home;
import static com.dalvenex.mists.learner.testing.Screens.next;
import static com.dalvenex.mists.learner.testing.Screens.popup;
import static com.dalvenex.mists.learner.testing.Screens.row;
import static com.dalvenex.mists.learner.testing.Screens.tab;
import static com.dalvenex.mists.learner.testing.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Intent;

import com.easefun.polyvsdk.activity.VodPlayerActivity;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.dalvenex.mists.learner.LearnerIndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.KeChengListLearnerRecyclerAdapter;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * The learner's (type 1) course jobs, each from the start with the saved login of 李华 (user 2). A tall
 * screen, so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class LearnerJobsTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own rule and backend.
     */
    @Rule
    public BackendRule server = new BackendRule();

    private Activity learnerHome() {
        Activity home = home(server, "13800000002", "1");
        // A login that lands on any other home fails here, before any tab is touched.
        assertEquals(LearnerIndexActivity.class, home.getClass());
        return home;
    }

    /** The learner's 我的课程 list, opened from the Me tab and loaded. */
    /** My courses, all of them: the screen opens on the next 30 days, and 全部 clears that range. */
    private Activity myCourses() {
        Activity home = learnerHome();
        // rel_shiyong on the Me tab opens the course list; the first idle answers its opening
        // load.
        tab(server, home, R.id.tabwode, "WODE").findViewById(R.id.rel_shiyong).performClick();
        Activity mine = next(home);
        server.idle();
        // This tap starts another load, which the second idle answers before the list is returned.
        mine.findViewById(R.id.lin_1).performClick();
        server.idle();
        return mine;
    }

    @Test
    public void coursesAndAssessmentsAreFoundByTabFilterDateAndTitle() {
        Activity home = learnerHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        List<String> shown = texts(courses);
        // The list itself is the failure message, so a missing title shows what was on screen.
        assertTrue(shown.toString(), shown.contains("腹腔镜基础操作训练"));
        assertTrue(shown.contains("无菌技术规范"));
        // An assessment is not listed on the course tab until lin_2 is tapped.
        assertFalse(shown.contains("内科操作考核"));
        assertFalse("a draft is not shown", shown.contains("超声引导下穿刺"));

        courses.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        // Filtering to courses not enrolled in drops the course the learner already has.
        click(popup().getContentView(), "未报名课程");
        server.idle();
        shown = texts(courses);
        assertTrue(shown.contains("腹腔镜基础操作训练"));
        assertFalse("enrolled", shown.contains("无菌技术规范"));

        courses.findViewById(R.id.lin_2).performClick();
        server.idle();
        shown = texts(courses);
        assertTrue(shown.contains("内科操作考核"));
        assertFalse(shown.contains("腹腔镜基础操作训练"));
        // The assessment tab holds a single item, so its count reads 1.
        assertTrue(shown.contains("课程数量：1"));

        courses.findViewById(R.id.lin_1).performClick();
        courses.findViewById(R.id.text_time).performClick();
        server.idle();
        View range = popup().getContentView();
        // txt_2 selects the range's end, so the date set next ends the range three days from
        // today.
        range.findViewById(R.id.txt_2).performClick();
        Calendar in3Days = Calendar.getInstance();
        in3Days.add(Calendar.DAY_OF_YEAR, 3);
        ((DatePicker) range.findViewById(R.id.date_p)).updateDate(in3Days.get(Calendar.YEAR), in3Days.get(Calendar.MONTH), in3Days.get(Calendar.DAY_OF_MONTH));
        range.findViewById(R.id.btn_c).performClick();
        server.idle();
        shown = texts(courses);
        assertTrue(shown.contains("腹腔镜基础操作训练"));
        // A course that starts in four days lies beyond that end and drops out.
        assertFalse("starts in four days", shown.contains("缝合打结技能课"));

        home.findViewById(R.id.tabmiai).performClick();
        // The home fragment is found by its tag SHOUYE; its rel_edit opens the search screen.
        View index = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("SHOUYE").getView();
        index.findViewById(R.id.rel_edit).performClick();
        Activity search = next(home);
        ((EditText) search.findViewById(R.id.edt_search)).setText("缝合");
        // Typing into the search box starts a query; the idle lets its results fill the list.
        server.idle();
        shown = texts(search.findViewById(R.id.recyclerview));
        assertTrue(shown.contains("缝合打结技能课"));
        assertFalse(shown.contains("腹腔镜基础操作训练"));
        click(search.findViewById(R.id.recyclerview), "缝合打结技能课");
        Activity detail = next(search);
        server.idle();
        assertEquals("缝合打结技能课", ((TextView) detail.findViewById(R.id.txt_kc)).getText().toString());
        // The place count reads 0 for this course, which matches aFullCourseOpensNoEnrolment
        // refusing to enrol in it.
        assertEquals("0个", ((TextView) detail.findViewById(R.id.txt_hs)).getText().toString());
    }

    @Test
    public void theCourseTabsEnrolmentCountdownStopsWhenItsListIsDestroyed() {
        Activity home = learnerHome();
        RecyclerView list = tab(server, home, R.id.tabmixin, "MIXIN").findViewById(R.id.recyclerview);
        // The row's holder owns the enrolment countdown; the cast must match the adapter's holder
        // class.
        CountDownTimer countdown = ((KeChengListLearnerRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI)
                list.getChildViewHolder(row(list, "腹腔镜基础操作训练"))).countDownTimer;
        assertTrue(shadowOf(countdown).hasStarted());
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // commitNow removes the fragment at once, so the timer's state can be checked on the next
        // line.
        fragments.beginTransaction().remove(fragments.findFragmentByTag("MIXIN")).commitNow();
        // hasStarted is false again once the timer is cancelled, so removing the list must cancel
        // it.
        assertFalse(shadowOf(countdown).hasStarted());
    }

    /** Picks a department (and a ward) and sends; returns the stand-in's enrolments of the user in the course. */
    private int enrolments(String courseId) {
        // Counts rows of xieheApplications whose curriculumId is the given course and whose userId
        // is "2", the logged-in learner; after one send and one refused repeat, enrolments("1") is
        // 1.
        int n = 0;
        for (com.google.gson.JsonElement e : server.backend.data.table("xieheApplications")) {
            JsonObject a = e.getAsJsonObject();
            // Adds 1 for a matching row, 0 otherwise.
            n += a.get("curriculumId").getAsString().equals(courseId) && a.get("userId").getAsString().equals("2") ? 1 : 0;
        }
        return n;
    }

    private void chooseDepartmentAndWard(Activity enrol) {
        enrol.findViewById(R.id.txt_ks).performClick();
        server.idle();
        // Choosing the department makes the ward row visible; the ward list is only loaded once
        // txt_bf is tapped.
        click(popup().getContentView(), "心内科");
        assertEquals(View.VISIBLE, enrol.findViewById(R.id.lin_bingfang).getVisibility());
        enrol.findViewById(R.id.txt_bf).performClick();
        server.idle();
        click(popup().getContentView(), "心内二病房");
    }

    @Test
    public void enrollingTakesADepartmentAndWardAndHappensOnce() {
        Activity home = learnerHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        row(courses.findViewById(R.id.recyclerview), "腹腔镜基础操作训练").findViewById(R.id.btn_b).performClick();
        Activity enrol = next(home);
        server.idle();
        assertEquals("腹腔镜基础操作训练", ((TextView) enrol.findViewById(R.id.txt_kc)).getText().toString());
        // Ten places are open before enrolling.
        assertEquals("10个", ((TextView) enrol.findViewById(R.id.txt_hs)).getText().toString());

        enrol.findViewById(R.id.btn_sent).performClick();
        server.idle();
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        // The send is refused on the client side, so no row is stored.
        assertEquals(0, enrolments("1"));

        chooseDepartmentAndWard(enrol);
        enrol.findViewById(R.id.btn_sent).performClick();
        server.idle();
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The new row gets id 11, after the table's seeded rows; its subjectId and sickroomId come
        // from the department and ward chosen.
        JsonObject a = server.backend.data.find("xieheApplications", "id", "11");
        assertEquals("1", a.get("curriculumId").getAsString());
        assertEquals("1", a.get("subjectId").getAsString());
        assertEquals("2", a.get("sickroomId").getAsString());

        ((XRecyclerView.LoadingListener) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MIXIN")).onRefresh();
        server.idle();
        View enrolled = row(courses.findViewById(R.id.recyclerview), "腹腔镜基础操作训练");
        assertEquals(View.VISIBLE, enrolled.findViewById(R.id.img_b).getVisibility());
        // Once enrolled, the row shows the enrolled mark and hides its type box.
        assertEquals(View.GONE, enrolled.findViewById(R.id.lin_type).getVisibility());
        enrolled.performClick();
        Activity detail = next(home);
        server.idle();
        // One enrolment takes one place: 10 becomes 9.
        assertEquals("9个", ((TextView) detail.findViewById(R.id.txt_hs)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_b).getVisibility());

        // A second enrolment screen for the same course, started directly with the course id "1"
        // as its extra.
        Intent again = new Intent(home, EnrollActivity.class).putExtra("id", "1");
        Activity second = Screens.start(EnrollActivity.class, again);
        server.idle();
        chooseDepartmentAndWard(second);
        second.findViewById(R.id.btn_sent).performClick();
        server.idle();
        assertEquals("您已报名该课程，请勿重复报名", ShadowToast.getTextOfLatestToast());
        // The backend refuses the repeat, so there is still one row.
        assertEquals(1, enrolments("1"));
    }

    @Test
    public void aFullCourseOpensNoEnrolment() {
        Activity home = learnerHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        row(courses.findViewById(R.id.recyclerview), "缝合打结技能课").findViewById(R.id.btn_b).performClick();
        // The toast comes from the row's button itself; no enrolment screen is started.
        assertEquals("已达到最大报名人数，具体情况请联系管理人员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myCoursesByStatusMatchTheCountsOnTheMeTab() {
        Activity home = learnerHome();
        View me = tab(server, home, R.id.tabwode, "WODE");
        // The Me tab counts five courses in all; the list below holds four courses and one
        // assessment, so 4 + 1 = 5.
        assertEquals("我的课程(5)", ((TextView) me.findViewById(R.id.txt_kecheng)).getText().toString());
        assertEquals("待开课课程(1)", ((TextView) me.findViewById(R.id.txt_daikaikecheng)).getText().toString());
        assertEquals("进行中的课程(1)", ((TextView) me.findViewById(R.id.txt_jinxing)).getText().toString());
        assertEquals("未上传视频课程(1)", ((TextView) me.findViewById(R.id.txt_weishang)).getText().toString());

        me.findViewById(R.id.rel_shiyong).performClick();
        Activity mine = next(home);
        server.idle();
        assertEquals("我的课程", ((TextView) mine.findViewById(R.id.txt_title)).getText().toString());
        mine.findViewById(R.id.lin_1).performClick();
        server.idle();
        List<String> shown = texts(mine.findViewById(R.id.recyclerview));
        assertTrue(shown.containsAll(Arrays.asList("无菌技术规范", "气管插管实训", "中心静脉置管实训", "心肺复苏实训")));
        assertEquals("课程数量：4", ((TextView) mine.findViewById(R.id.txt_k)).getText().toString());
        // lin_2 switches the list to assessments, of which there is one.
        mine.findViewById(R.id.lin_2).performClick();
        server.idle();
        assertEquals("课程数量：1", ((TextView) mine.findViewById(R.id.txt_k)).getText().toString());
        assertTrue(texts(mine.findViewById(R.id.recyclerview)).contains("外科基本技能考核"));
        mine.findViewById(R.id.lin_1).performClick();
        mine.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        // The status filter narrows the course list to the one course not yet begun.
        click(popup().getContentView(), "待开课");
        server.idle();
        assertEquals("课程数量：1", ((TextView) mine.findViewById(R.id.txt_k)).getText().toString());
        assertTrue(texts(mine.findViewById(R.id.recyclerview)).contains("无菌技术规范"));

        // rel_yinsi opens the list of courses still waiting for a video, whose row button reads as
        // an upload.
        me.findViewById(R.id.rel_yinsi).performClick();
        Activity noVideo = next(home);
        server.idle();
        assertEquals("未上传视频课程", ((TextView) noVideo.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("课程数量：1", ((TextView) noVideo.findViewById(R.id.txt_k)).getText().toString());
        assertEquals("上传视频", ((TextView) row(noVideo.findViewById(R.id.recyclerview), "中心静脉置管实训").findViewById(R.id.btn_b)).getText().toString());

        home.findViewById(R.id.tabmiai).performClick();
        ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("SHOUYE").getView().findViewById(R.id.img_s).performClick();
        Activity inProgress = next(home);
        server.idle();
        assertEquals("进行中的课程", ((TextView) inProgress.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("课程数量：1", ((TextView) inProgress.findViewById(R.id.txt_k)).getText().toString());
        assertEquals("待点名", ((TextView) row(inProgress.findViewById(R.id.recyclerview), "气管插管实训").findViewById(R.id.btn_b)).getText().toString());
    }

    @Test
    public void myCoursesShowAllAgainWhenTheCourseTabIsTappedAfterAStatus() {
        Activity mine = myCourses();
        mine.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        click(popup().getContentView(), "待开课");
        server.idle();
        assertEquals("课程数量：1", ((TextView) mine.findViewById(R.id.txt_k)).getText().toString());

        // Tapping the course tab after a status brings back all four courses and resets the filter
        // label.
        mine.findViewById(R.id.lin_1).performClick();
        server.idle();
        assertEquals("全部", ((TextView) mine.findViewById(R.id.txt_kechengchoose)).getText().toString());
        assertEquals("课程数量：4", ((TextView) mine.findViewById(R.id.txt_k)).getText().toString());
        assertTrue(texts(mine.findViewById(R.id.recyclerview)).containsAll(Arrays.asList("无菌技术规范", "气管插管实训", "中心静脉置管实训", "心肺复苏实训")));
    }

    /** The video upload of 中心静脉置管实训, opened from the Me tab's courses awaiting a video. */
    private Activity videoUpload() {
        // Granted before the home starts, so the upload screen can read the picked video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = learnerHome();
        tab(server, home, R.id.tabwode, "WODE").findViewById(R.id.rel_yinsi).performClick();
        Activity noVideo = next(home);
        server.idle();
        // The row's button opens the upload screen for that course.
        row(noVideo.findViewById(R.id.recyclerview), "中心静脉置管实训").findViewById(R.id.btn_b).performClick();
        Activity upload = next(noVideo);
        server.idle();
        return upload;
    }

    @Test
    public void aPracticeVideoIsUploadedAndServedBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = learnerHome();
        View me = tab(server, home, R.id.tabwode, "WODE");
        me.findViewById(R.id.rel_yinsi).performClick();
        Activity noVideo = next(home);
        server.idle();
        row(noVideo.findViewById(R.id.recyclerview), "中心静脉置管实训").findViewById(R.id.btn_b).performClick();
        Activity upload = next(noVideo);
        server.idle();
        assertEquals("中心静脉置管实训", ((TextView) upload.findViewById(R.id.txt_kc)).getText().toString());

        // lin_up starts a chooser for a result; the test answers it itself below.
        upload.findViewById(R.id.lin_up).performClick();
        server.idle();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        byte[] video = "practice video bytes".getBytes(StandardCharsets.UTF_8);
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // The resolver returns these bytes for the picked uri, so the screen can copy them.
        shadowOf(upload.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(video));
        // The picked video is copied into the cache under the provider's name ("file" here); a 65 s clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(upload.getCacheDir(), "file").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        // 65000 ms gives 65 s, shown as 01:05 once the result arrives.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.rel1).getVisibility());
        assertEquals("01:05", ((TextView) upload.findViewById(R.id.txt_time_1)).getText().toString());
        upload.findViewById(R.id.imgbtn_1).performClick();
        Intent preview = Screens.nextIntent(upload, VodPlayerActivity.class);
        // The preview gets the path of the copied clip, which must exist as a file.
        assertTrue(new File(preview.getStringExtra("value")).isFile());

        upload.findViewById(R.id.btn_sent).performClick();
        // The upload takes several rounds of backend replies; up to 50 idles are allowed until the
        // screen finishes.
        for (int i = 0; i < 50 && !upload.isFinishing(); i++) {
            server.idle();
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject enrolment = server.backend.data.byId("xieheApplications", "5");
        // After the send the enrolment row holds videoStatus 2 and the url of the uploaded video.
        assertEquals("2", enrolment.get("videoStatus").getAsString());
        String url = enrolment.getAsJsonArray("videos").get(0).getAsString();
        // The url points at the test backend, so the bytes can be read back and compared.
        assertTrue(url.startsWith(server.backend.url()));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(video, readAll(in));
        }

        // The waiting list is opened again with its own intent and is now empty.
        Activity after = Screens.start(MyCurriculumActivity.class, noVideo.getIntent());
        server.idle();
        assertEquals("课程数量：0", ((TextView) after.findViewById(R.id.txt_k)).getText().toString());
        // The enrolment's detail screen now offers its evaluation.
        Activity detail = Screens.start(EnrollAllActivity.class, upload.getIntent());
        server.idle();
        assertEquals("查看评价", ((TextView) detail.findViewById(R.id.btn_type)).getText().toString());
    }

    @Test
    public void aVideoPickedAsAFileIsShownAndUploaded() throws Exception {
        byte[] video = "practice video file".getBytes(StandardCharsets.UTF_8);
        Activity upload = videoUploadPicking(video);
        assertEquals("01:05", ((TextView) upload.findViewById(R.id.txt_time_1)).getText().toString());
        sendsAndKeeps(upload, video);
    }

    @Test
    public void aVideoWhoseUploadCredentialsExpireIsUploadedWithFreshOnes() throws Exception {
        // The returned flag turns true when the backend has refused the first upload's
        // credentials, so asserting it proves the retry path ran.
        AtomicBoolean expired = server.expireUploadAuthOnce();
        byte[] video = "practice video file".getBytes(StandardCharsets.UTF_8);
        sendsAndKeeps(videoUploadPicking(video), video);
        assertTrue(expired.get());
    }

    /** The upload screen with a 65 s clip picked as a file (file:///<absolute path>, as a file manager hands it back). */
    private Activity videoUploadPicking(byte[] video) throws Exception {
        Activity upload = videoUpload();
        upload.findViewById(R.id.lin_up).performClick();
        server.idle();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        // A file uri with an absolute path, unlike the content uri of the test above.
        File clip = new File(upload.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), video);
        // The duration is registered for the clip's own path, since no copy is made for a file
        // uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        return upload;
    }

    /** Sends the picked video; it is then the enrolment's video, byte for byte. */
    private void sendsAndKeeps(Activity upload, byte[] video) throws Exception {
        upload.findViewById(R.id.btn_sent).performClick();
        // Same polling as the upload test: at most 50 idles, stopping once the screen finishes.
        for (int i = 0; i < 50 && !upload.isFinishing(); i++) {
            server.idle();
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The enrolment row with id 5 belongs to the course whose upload screen was opened.
        String url = server.backend.data.byId("xieheApplications", "5").getAsJsonArray("videos").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(video, readAll(in));
        }
    }

    @Test
    public void aVideoThatCannotBeUploadedClosesTheProgressAndSaysWhy() {
        Activity upload = videoUpload();
        upload.findViewById(R.id.lin_up).performClick();
        server.idle();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/video/media/7");
        shadowOf(upload.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("practice video bytes".getBytes(StandardCharsets.UTF_8)));
        File copy = new File(upload.getCacheDir(), "file");
        // The duration is registered for the copy's path, so the pick itself succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The copy is gone (the cache was cleared) before the video is sent, so its upload fails.
        assertTrue(copy.delete());

        upload.findViewById(R.id.btn_sent).performClick();
        // Polls until any toast appears, since on failure the screen does not finish.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            server.idle();
        }
        // The progress dialog must be closed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // String.valueOf turns a missing toast into "null", so the assert fails with a message
        // instead of throwing.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("no such file"));
    }

    @Test
    public void myCoursesNarrowToTheShownAndToAConfirmedDateRange() {
        Activity home = learnerHome();
        tab(server, home, R.id.tabwode, "WODE").findViewById(R.id.rel_shiyong).performClick();
        Activity mine = next(home);
        server.idle();
        List<String> next30Days = texts(mine.findViewById(R.id.recyclerview));
        assertTrue(next30Days.contains("无菌技术规范"));
        // The opening 30-day range holds courses in the future only.
        assertFalse(next30Days.contains("中心静脉置管实训") || next30Days.contains("心肺复苏实训"));

        // Clears that range before a new one is picked.
        mine.findViewById(R.id.lin_1).performClick();
        server.idle();
        mine.findViewById(R.id.text_time).performClick();
        View range = popup().getContentView();
        Calendar fiveDaysAgo = Calendar.getInstance();
        fiveDaysAgo.add(Calendar.DAY_OF_YEAR, -5);
        ((DatePicker) range.findViewById(R.id.date_p)).updateDate(fiveDaysAgo.get(Calendar.YEAR), fiveDaysAgo.get(Calendar.MONTH), fiveDaysAgo.get(Calendar.DAY_OF_MONTH));
        range.findViewById(R.id.txt_2).performClick();
        ((DatePicker) range.findViewById(R.id.date_p)).updateDate(fiveDaysAgo.get(Calendar.YEAR), fiveDaysAgo.get(Calendar.MONTH), fiveDaysAgo.get(Calendar.DAY_OF_MONTH));
        range.findViewById(R.id.btn_c).performClick();
        server.idle();
        // A one-day range five days back holds a single course.
        assertEquals("课程数量：1", ((TextView) mine.findViewById(R.id.txt_k)).getText().toString());
        assertTrue(texts(mine.findViewById(R.id.recyclerview)).contains("心肺复苏实训"));
    }

    @Test
    public void theEvaluationShowsEachTeachersScoresAndComments() {
        Activity mine = myCourses();
        row(mine.findViewById(R.id.recyclerview), "心肺复苏实训").findViewById(R.id.btn_b).performClick();
        Activity view = next(mine);
        server.idle();
        // The evaluation screen shows the course's total score and comment.
        assertEquals("85分", ((TextView) view.findViewById(R.id.txt_pingfen)).getText().toString());
        assertEquals("按压深度到位，注意回弹。", ((TextView) view.findViewById(R.id.txt_pingyu)).getText().toString());
        view.findViewById(R.id.txt_df).performClick();
        Activity score = next(view);
        server.idle();
        assertEquals(ScoreDetailActivity.class, score.getClass());
        // The course score screen repeats the total and lists each item with its points.
        assertEquals("总分：85分", ((TextView) score.findViewById(R.id.txt_f)).getText().toString());
        List<String> shown = texts(score.findViewById(R.id.recyclerview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("操作准备", "物品准备", "9", "无菌观念", "26")));

        // lin_2 switches to assessments, whose evaluation has several teachers.
        mine.findViewById(R.id.lin_2).performClick();
        server.idle();
        row(mine.findViewById(R.id.recyclerview), "外科基本技能考核").findViewById(R.id.btn_b).performClick();
        Activity assessment = next(mine);
        server.idle();
        assertEquals("84分", ((TextView) assessment.findViewById(R.id.txt_pingfen)).getText().toString());
        assessment.findViewById(R.id.txt_df).performClick();
        Activity all = next(assessment);
        server.idle();
        assertEquals(ScoreDetailAllActivity.class, all.getClass());
        // The assessment's screen shows the average over all teachers and the first teacher's own
        // total.
        assertEquals("平均得分：84分", ((TextView) all.findViewById(R.id.txt_p)).getText().toString());
        assertEquals("本老师总评分：88分", ((TextView) all.findViewById(R.id.txt_f)).getText().toString());
        assertTrue(texts(all.findViewById(R.id.recyclerview)).containsAll(Arrays.asList("规范性", "52", "动作规范。")));
        // Choosing another teacher by name in lin_t reloads that teacher's total and comments.
        click(all.findViewById(R.id.lin_t), "赵敏");
        server.idle();
        assertEquals("本老师总评分：80分", ((TextView) all.findViewById(R.id.txt_f)).getText().toString());
        assertTrue(texts(all.findViewById(R.id.recyclerview)).containsAll(Arrays.asList("48", "熟练度有待提高。")));
    }

    /**
     * Reads the stream to its end in 4096-byte blocks and returns all bytes; it leaves closing the
     * stream to the caller's try-with-resources.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
