/*
 * Drives the teacher side of the app end to end under Robolectric. Each test logs in through
 * `Screens.home` against the fake backend held by the `server` rule, then clicks through real
 * activities, popups and dialogs. It checks both what the screens show and the records stored in
 * the backend's data tables. After any click that sends a request, `server.idle()` is called so
 * the response and the resulting UI update land before the next lookup or assertion. Private
 * helpers wrap repeated gestures such as picking times, choosing teachers, scoring items and
 * refreshing the courses fragment. Several tests then log in as a learner to check how the
 * teacher's changes look on that side.
 */
package com.dalvenex.mists.learner.activity;

import static com.dalvenex.mists.learner.testing.Screens.click;
import static com.dalvenex.mists.learner.testing.Screens.home;
import static com.dalvenex.mists.learner.testing.Screens.next;
import static com.dalvenex.mists.learner.testing.Screens.pickOnWheels;
import static com.dalvenex.mists.learner.testing.Screens.popup;
import static com.dalvenex.mists.learner.testing.Screens.row;
import static com.dalvenex.mists.learner.testing.Screens.shows;
import static com.dalvenex.mists.learner.testing.Screens.tab;
import static com.dalvenex.mists.learner.testing.Screens.text;
import static com.dalvenex.mists.learner.testing.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.TeacherIndexActivity;
import com.dalvenex.mists.learner.adapter.KeChengListTeacherRecyclerAdapter;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.testing.Screens;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The teacher's (type 2) course jobs, each from the start with the saved login of 张伟 (user 3), who
 * gives the seed's courses. A tall screen, so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class TeacherJobsTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own
     * `BackendRule`. Tests read and seed its records through `server.backend.data` and drain
     * pending requests with `server.idle()`.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Logs in with the stored teacher phone number and type "2", and fails at once if the landing
     * screen is not `TeacherIndexActivity`. That way, later casts to `FragmentActivity` and
     * lookups of teacher-only views don't fail with less telling errors.
     */
    private Activity teacherHome() {
        Activity home = home(server, "13800000003", "2");
        assertEquals(TeacherIndexActivity.class, home.getClass());
        return home;
    }

    /**
     * Walks the courses tab through its release filter, status filter and course/assessment
     * switch. It then opens a course's participants and the Me tab's counters, ending in the
     * "未完成评价" list.
     */
    @Test
    public void myCoursesAndAssessmentsByFilterAndTheirParticipants() {
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        View list = courses.findViewById(R.id.recyclerview);
        // Passes the list's texts as the failure message, so a missing row shows what the list
        // actually held.
        assertTrue(texts(list).toString(), shows(list, "腹腔镜基础操作训练"));
        assertTrue(shows(list, "超声引导下穿刺"));
        // Assessments are kept out of this list until `lin_2` switches it over further down.
        assertFalse(shows(list, "内科操作考核"));

        // The idle after opening the popup lets any request for its options finish before
        // `popup()` reads the content view.
        courses.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        // Picking "待发布" reloads the list; the idle after it lets that reload arrive before `shows`
        // scans the rows.
        click(popup().getContentView(), "待发布");
        server.idle();
        assertTrue(shows(list, "超声引导下穿刺"));
        assertFalse(shows(list, "腹腔镜基础操作训练"));
        // Each row's `txt_shenhe` shows the release state of that row, here the draft state the
        // filter selected.
        assertEquals("待发布", ((TextView) row(list, "超声引导下穿刺").findViewById(R.id.txt_shenhe)).getText().toString());

        // Choosing "发布状态" comes before the status filter. It has no idle of its own, so its
        // request is drained together with the status filter's by the idle after "进行中".
        courses.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        click(popup().getContentView(), "发布状态");
        courses.findViewById(R.id.txt_kechengzhuangtai).performClick();
        server.idle();
        click(popup().getContentView(), "进行中");
        server.idle();
        assertTrue(shows(list, "气管插管实训"));
        assertFalse(shows(list, "无菌技术规范"));
        // In-progress rows show the `img_qdian` icon; `theRollCallIsTakenAndCorrected` clicks it
        // to open the roll call.
        assertEquals(View.VISIBLE, row(list, "气管插管实训").findViewById(R.id.img_qdian).getVisibility());

        // The status filter goes back to "课程状态" because "无菌技术规范" is hidden under "进行中", and `row`
        // below needs to find it.
        courses.findViewById(R.id.txt_kechengzhuangtai).performClick();
        server.idle();
        click(popup().getContentView(), "课程状态");
        server.idle();
        row(list, "无菌技术规范").performClick();
        // `next(home)` returns the activity that the row click started; the idle that follows lets
        // its detail request load.
        Activity detail = next(home);
        server.idle();
        assertEquals("无菌技术规范", text(detail, R.id.txt_kc));
        // `txt_xueyuan` on a course detail opens the enrolled-learner list; on an assessment it
        // opens a different screen, as checked below.
        detail.findViewById(R.id.txt_xueyuan).performClick();
        Activity enrolled = next(detail);
        server.idle();
        assertEquals(StudentTypeListActivity.class, enrolled.getClass());
        assertTrue(texts(enrolled.findViewById(R.id.recyclerview)).contains("李华"));

        // `lin_2` switches the same list to assessments, shown by the assessment appearing and the
        // course disappearing.
        courses.findViewById(R.id.lin_2).performClick();
        server.idle();
        assertTrue(shows(list, "内科操作考核"));
        assertFalse(shows(list, "腹腔镜基础操作训练"));
        row(list, "内科操作考核").performClick();
        Activity assessment = next(home);
        server.idle();
        assessment.findViewById(R.id.txt_xueyuan).performClick();
        Activity audience = next(assessment);
        assertEquals(StudentChooseTableViewListActivity.class, audience.getClass());
        // The audience screen reports its head count in `txt_renshu`.
        assertEquals("共：2人", text(audience, R.id.txt_renshu));

        // Each counter's number in brackets comes from the backend's records for this teacher. A
        // change to those records changes these exact strings.
        View me = tab(server, home, R.id.tabwode, "WODE");
        assertEquals("未完成评价的课程(1)", ((TextView) me.findViewById(R.id.txt_kecheng)).getText().toString());
        assertEquals("待点名的课程(1)", ((TextView) me.findViewById(R.id.txt_daikaikecheng)).getText().toString());
        assertEquals("进行中的课程(1)", ((TextView) me.findViewById(R.id.txt_jinxing)).getText().toString());
        assertEquals("未开始的课程(5)", ((TextView) me.findViewById(R.id.txt_weishang)).getText().toString());
        // `rel_shiyong` opens the list of courses still to be evaluated; its title and rows are
        // checked, then one course is opened.
        me.findViewById(R.id.rel_shiyong).performClick();
        Activity toEvaluate = next(home);
        server.idle();
        assertEquals("未完成评价的课程", text(toEvaluate, R.id.txt_title));
        View rows = toEvaluate.findViewById(R.id.recyclerview);
        assertTrue(shows(rows, "心肺复苏实训"));
        assertFalse(shows(rows, "中心静脉置管实训"));
        row(rows, "心肺复苏实训").performClick();
        Activity course = next(toEvaluate);
        server.idle();
        assertEquals("心肺复苏实训", text(course, R.id.txt_kc));
    }

    /**
     * Opens the not-started list from the Me tab's `rel_yinsi`. It narrows that list by release
     * state, then clears the release state and narrows by a date range from today to three days
     * ahead.
     */
    @Test
    public void notStartedCoursesNarrowByReleaseStatusAndDateRange() {
        Activity home = teacherHome();
        tab(server, home, R.id.tabwode, "WODE").findViewById(R.id.rel_yinsi).performClick();
        Activity notStarted = next(home);
        server.idle();
        View list = notStarted.findViewById(R.id.recyclerview);
        assertTrue(shows(list, "腹腔镜基础操作训练"));
        assertTrue(shows(list, "超声引导下穿刺"));

        // The same release-state popup as on the courses tab; choosing "待发布" leaves only the draft
        // course.
        notStarted.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        click(popup().getContentView(), "待发布");
        server.idle();
        assertTrue(shows(list, "超声引导下穿刺"));
        assertFalse(shows(list, "腹腔镜基础操作训练"));

        // "发布状态" clears the release filter before the date range is applied, so the range is not
        // combined with "待发布".
        notStarted.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        click(popup().getContentView(), "发布状态");
        server.idle();
        // The range popup is read without an idle right after the click, so it is taken as soon as
        // it is shown.
        notStarted.findViewById(R.id.text_time).performClick();
        View range = popup().getContentView();
        Calendar day = Calendar.getInstance();
        ((DatePicker) range.findViewById(R.id.date_p)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Between its two updates, one `DatePicker` is used for both ends: the first date is set,
        // `txt_2` is clicked, then the second date is set, and `btn_c` confirms the pair.
        range.findViewById(R.id.txt_2).performClick();
        // `Calendar.add` rolls over month and year ends, so from December 30 the end date becomes
        // January 2 of the next year.
        day.add(Calendar.DAY_OF_YEAR, 3);
        ((DatePicker) range.findViewById(R.id.date_p)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        range.findViewById(R.id.btn_c).performClick();
        server.idle();
        assertTrue(shows(list, "腹腔镜基础操作训练"));
        // With the range today to today+3, a course four days away falls outside it.
        assertFalse("starts in four days", shows(list, "缝合打结技能课"));
        assertFalse(shows(list, "超声引导下穿刺"));
    }

    /**
     * Checks that each row's enrolment `CountDownTimer` is cancelled when its holder is bound to
     * another row, and that the rest are cancelled when the list activity is destroyed.
     */
    @Test
    public void enrolmentCountdownsStopWhenTheirHolderShowsAnotherRowAndWhenTheListCloses() {
        // Only the login is needed here; the curriculum screen is built directly with extra "type"
        // = "4" instead of being reached by clicks.
        teacherHome();
        ActivityController<MyCurriculumTeacherActivity> screen = Robolectric.buildActivity(MyCurriculumTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCurriculumTeacherActivity.class).putExtra("type", "4")).setup();
        server.idle();
        RecyclerView list = screen.get().findViewById(R.id.recyclerview);
        // Both timers are read before any rebinding, so the assertions below check these same
        // objects even if a holder later points at a new timer.
        CountDownTimer rebound = countdown(list, "腹腔镜基础操作训练");
        CountDownTimer closed = countdown(list, "无菌技术规范");
        assertTrue(shadowOf(rebound).hasStarted());
        // The draft row's adapter position is used as the position to rebind the first holder to.
        int draft = list.getChildViewHolder(row(list, "超声引导下穿刺")).getAdapterPosition();
        ((KeChengListTeacherRecyclerAdapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(row(list, "腹腔镜基础操作训练")), draft);
        assertFalse(shadowOf(rebound).hasStarted());
        assertTrue(shadowOf(closed).hasStarted());

        // Runs the lifecycle through destroy; the timer of the row that was never rebound has to
        // stop only then.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(closed).hasStarted());
    }

    /**
     * Casts the row's holder to the adapter's holder class and reads its public `countDownTimer`
     * field. The cast throws `ClassCastException` if the row uses another holder type.
     */
    private static CountDownTimer countdown(RecyclerView list, String course) {
        return ((KeChengListTeacherRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI) list.getChildViewHolder(row(list, course))).countDownTimer;
    }

    /**
     * Accepts whatever the time picker offers first by pressing the positive button of the latest
     * dialog. That dialog must be an `AlertDialog`, or the cast fails.
     */
    private void pickTime(Activity form, int field) {
        form.findViewById(field).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        server.idle();
    }

    /** Turns the picker's wheels (year, month, day, hour, minute) to the time and confirms. */
    private void pickTime(Activity form, int field, Calendar at) {
        // `Calendar.MONTH` is zero-based (January is 0) and `HOUR_OF_DAY` runs 0 to 23. These are
        // passed to `pickOnWheels` as they are.
        form.findViewById(field).performClick();
        pickOnWheels(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH),
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        server.idle();
    }

    /**
     * Opens a teacher-choice popup, waits for its list to load, clicks the name and confirms with
     * `queding`. It does not idle after confirming; the caller's next save and idle drain whatever
     * that starts.
     */
    private void chooseTeacher(Activity form, int field, String name) {
        form.findViewById(field).performClick();
        server.idle();
        View list = popup().getContentView();
        click(list, name);
        list.findViewById(R.id.queding).performClick();
    }

    /**
     * Creates a course with the form's full set of fields, including the roster and the scoring
     * template. It checks that a start too soon is refused, and that the saved record and the
     * courses tab show the new course.
     */
    @Test
    public void aCourseStartingTwoDaysAheadIsCreatedAndShowsInTheCoursesTab() {
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        courses.findViewById(R.id.txt_xinzeng).performClick();
        // The form is rebuilt from the intent the click started, under a controller of its own, so
        // the test can later replay its pause and resume.
        ActivityController<TeacherKaikeActivity> shown = Robolectric.buildActivity(TeacherKaikeActivity.class,
                Screens.nextIntent(home, TeacherKaikeActivity.class)).setup();
        Activity form = shown.get();
        ((EditText) form.findViewById(R.id.txt_kcmc)).setText("静脉穿刺实训");
        Calendar start = Calendar.getInstance();
        // A start ten hours ahead is refused with the 36-hour toast, and the start field stays
        // empty.
        start.add(Calendar.HOUR_OF_DAY, 10);
        pickTime(form, R.id.txt_kaishi, start);
        assertEquals("上课开始时间不能小于当前时间+36H", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.txt_kaishi));

        // Adding 38 hours moves the start to 48 hours ahead, which clears the 36-hour limit.
        start.add(Calendar.HOUR_OF_DAY, 38);
        pickTime(form, R.id.txt_kaishi, start);
        // The end is the same calendar day at 23:59, so it is never before the start; it equals
        // the start only if that is 23:59.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        pickTime(form, R.id.txt_jieshu, end);
        ((EditText) form.findViewById(R.id.txt_shangkedidian)).setText("技能中心2楼");
        ((EditText) form.findViewById(R.id.txt_zuishaorenshu)).setText("2");
        ((EditText) form.findViewById(R.id.txt_zkebaomingrenshu)).setText("10");
        ((EditText) form.findViewById(R.id.txt_jianjie)).setText("外周静脉穿刺操作");
        // `txt_peizhi` opens the roster. Ticking `course_checkbox` and pressing `txt_q` returns
        // the chosen learners to the form.
        form.findViewById(R.id.txt_peizhi).performClick();
        Activity roster = next(form);
        server.idle();
        ((CheckBox) roster.findViewById(R.id.course_checkbox)).setChecked(true);
        roster.findViewById(R.id.txt_q).performClick();
        // Replays the form's return to the foreground after the roster closes. The form runs under
        // its own controller, so nothing else resumes it.
        shown.pause().resume();
        form.findViewById(R.id.txt_pingfenmoban).performClick();
        server.idle();
        click(popup().getContentView(), "基本操作评分表");
        form.findViewById(R.id.txt_baocun).performClick();
        server.idle();
        // The latest toast is the failure message, so a refused save reports why.
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());

        JsonObject saved = server.backend.data.find("xieheCurricula", "curriculumTitle", "静脉穿刺实训");
        // `startTime` is stored in seconds with the seconds part dropped. For example,
        // 1,700,000,123,456 ms / 60000 = 28,333,335 whole minutes, times 60 = 1,700,000,100.
        assertEquals(start.getTimeInMillis() / 60000 * 60, saved.get("startTime").getAsLong());
        // The courses fragment only shows the new course after it reloads.
        refresh(home);
        assertTrue(shows(courses.findViewById(R.id.recyclerview), "静脉穿刺实训"));
    }

    /**
     * Creates an assessment with a cover picture from the gallery, a template, an invigilator, an
     * evaluator and a roster. It then edits its title and checks that the edit updates the same
     * record instead of adding one.
     */
    @Test
    public void anAssessmentIsCreatedWithItsChoicesAndEdited() throws Exception {
        // The gallery path reads and writes external storage, so both permissions are granted up
        // front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        // Switching to assessments before `txt_xinzeng` opens the form in assessment mode.
        courses.findViewById(R.id.lin_2).performClick();
        server.idle();
        courses.findViewById(R.id.txt_xinzeng).performClick();
        ActivityController<TeacherKaikeActivity> shown = Robolectric.buildActivity(TeacherKaikeActivity.class,
                Screens.nextIntent(home, TeacherKaikeActivity.class)).setup();
        Activity form = shown.get();
        // The table size is taken before any save; the checks below expect exactly one new record.
        int before = server.backend.data.table("xieheCurricula").size();

        // Saving an empty form is refused with the name prompt and adds nothing to the table.
        form.findViewById(R.id.txt_baocun).performClick();
        server.idle();
        assertEquals("请输入考核项目名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.backend.data.table("xieheCurricula").size());

        ((EditText) form.findViewById(R.id.txt_kcmc)).setText("穿刺技能考核");
        // An assessment may start at once: the pickers' first offer, now.
        pickTime(form, R.id.txt_kaishi);
        pickTime(form, R.id.txt_jieshu);
        ((EditText) form.findViewById(R.id.txt_shangkedidian)).setText("考站3");
        ((EditText) form.findViewById(R.id.txt_jianjie)).setText("胸腔穿刺操作考核");

        // `img` opens a popup whose `txt_xiangce` starts a gallery pick for a result.
        form.findViewById(R.id.img).performClick();
        popup().getContentView().findViewById(R.id.txt_xiangce).performClick();
        server.idle();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Writes a file into the cache directory and maps a content URI to a cursor whose `DATA`
        // column holds that file's path. The form reads the picked image's path from that column.
        File photo = new File(form.getCacheDir(), "cover.png");
        byte[] png = "cover picture".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), png);
        Uri picked = Uri.parse("content://gallery.test/images/3");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{photo.getAbsolutePath()}});
        shadowOf(form.getContentResolver()).setCursor(picked, cursor);
        // Delivers the gallery result with the mapped URI; the idle lets the cover upload finish.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        server.idle();

        form.findViewById(R.id.txt_peizhi).performClick();
        Activity roster = next(form);
        server.idle();
        ((CheckBox) roster.findViewById(R.id.course_checkbox)).setChecked(true);
        roster.findViewById(R.id.txt_q).performClick();
        // Confirming the roster closes it.
        assertTrue(roster.isFinishing());
        shown.pause().resume();

        form.findViewById(R.id.txt_pingfenmoban).performClick();
        server.idle();
        click(popup().getContentView(), "技能考核评分表");
        // `rel_j` and `rel_p` each open a teacher-choice popup; the two choices are stored as
        // `invigilateId` and `evaluateId`.
        chooseTeacher(form, R.id.rel_j, "张伟");
        chooseTeacher(form, R.id.rel_p, "赵敏");
        form.findViewById(R.id.txt_baocun).performClick();
        server.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());

        JsonObject saved = server.backend.data.find("xieheCurricula", "curriculumTitle", "穿刺技能考核");
        // The stored codes for status, release state and template are compared as strings.
        assertEquals("1", saved.get("curriculumStatus").getAsString());
        assertEquals("1", saved.get("releaseType").getAsString());
        assertEquals("胸腔穿刺操作考核", saved.get("curriculumComment").getAsString());
        assertEquals("2", saved.get("templateId").getAsString());
        assertEquals("3", saved.get("invigilateId").getAsString());
        assertEquals("4", saved.get("evaluateId").getAsString());
        // `studentId` holds the chosen learners' ids joined by commas, in this order.
        assertEquals("2,4,6", saved.get("studentId").getAsString());
        String cover = saved.get("img").getAsString();
        // The cover is stored as a URL under the backend's base URL plus "xiehecurriculum/".
        assertTrue(cover.startsWith(server.backend.url() + "xiehecurriculum/"));
        try (InputStream in = new URL(cover).openStream()) {
            // Fetches the cover through its URL and compares the bytes with the backend's file
            // map, which is keyed by the path after the base URL.
            assertArrayEquals(server.backend.data.files.get(cover.substring(server.backend.url().length())), readAll(in));
        }

        ((XRecyclerView.LoadingListener) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MIXIN")).onRefresh();
        server.idle();
        View list = courses.findViewById(R.id.recyclerview);
        // `txt_shenhe` on the row opens a dialog whose right button leads to the edit form.
        row(list, "穿刺技能考核").findViewById(R.id.txt_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        Activity edit = next(home);
        server.idle();
        assertEquals("穿刺技能考核", ((EditText) edit.findViewById(R.id.txt_kcmc)).getText().toString());
        // The edit form comes back filled from the stored record, including the template name.
        assertEquals("技能考核评分表", ((EditText) edit.findViewById(R.id.txt_pingfenmoban)).getText().toString());
        ((EditText) edit.findViewById(R.id.txt_kcmc)).setText("穿刺技能考核（修订）");
        edit.findViewById(R.id.txt_baocun).performClick();
        server.idle();
        assertTrue(edit.isFinishing());
        // `saved` was read before the edit and now shows the new title, so the save changed that
        // same stored object in place.
        assertEquals("穿刺技能考核（修订）", saved.get("curriculumTitle").getAsString());
        assertEquals("4", saved.get("evaluateId").getAsString());
        // The count is still one more than before the create, so the edit added no record.
        assertEquals(before + 1, server.backend.data.table("xieheCurricula").size());
    }

    /**
     * Publishes a draft course through its detail screen and checks that choosing only the
     * participants is enough for the save to succeed.
     */
    @Test
    public void aDraftCourseIsSavedWhenOnlyItsParticipantsAreChosen() {
        // The start is set ten days ahead at 09:00, well past the form's 36-hour limit.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 10);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        JsonObject draft = server.backend.data.byId("xieheCurricula", "9");
        // Times are stored in seconds; the end is 7200 s, or two hours, after the start.
        draft.addProperty("startTime", start.getTimeInMillis() / 1000);
        draft.addProperty("endTime", start.getTimeInMillis() / 1000 + 7200);
        // The record is changed before login, so every screen loads the new times.
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        row(courses.findViewById(R.id.recyclerview), "超声引导下穿刺").performClick();
        Activity detail = next(home);
        server.idle();
        // `txt_fabu` opens a dialog whose right button opens the edit form.
        detail.findViewById(R.id.txt_fabu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        ActivityController<TeacherKaikeActivity> shown = Robolectric.buildActivity(TeacherKaikeActivity.class,
                Screens.nextIntent(detail, TeacherKaikeActivity.class)).setup();
        Activity edit = shown.get();
        server.idle();
        assertEquals("超声引导下穿刺", text(edit, R.id.txt_kcmc));

        edit.findViewById(R.id.txt_peizhi).performClick();
        Activity roster = next(edit);
        server.idle();
        ((CheckBox) roster.findViewById(R.id.course_checkbox)).setChecked(true);
        roster.findViewById(R.id.txt_q).performClick();
        // Replays the form's return to the foreground after the roster closes, as in the create
        // test.
        shown.pause().resume();
        edit.findViewById(R.id.txt_baocun).performClick();
        server.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        // `draft` is the stored object itself, so the save's change shows on it directly.
        assertEquals("2,4,6", draft.get("studentId").getAsString());
    }

    /**
     * Finds the "MIXIN" fragment, calls its `onRefresh` as an `XRecyclerView.LoadingListener`, and
     * waits for the reload. The cast fails if that fragment does not implement the listener.
     */
    private void refresh(Activity home) {
        ((XRecyclerView.LoadingListener) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MIXIN")).onRefresh();
        server.idle();
    }

    /**
     * Publishes a draft from its row, cancels a course from its detail screen, and checks both the
     * stored `releaseType` values and what a learner later sees.
     */
    @Test
    public void publishingAndCancellingChangeWhatLearnersSee() {
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        View list = courses.findViewById(R.id.recyclerview);
        // The left button of the row's `txt_shenhe` dialog sends the course for release; its
        // record becomes "2" and its label "待审核".
        row(list, "超声引导下穿刺").findViewById(R.id.txt_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_left).performClick();
        server.idle();
        assertEquals("2", server.backend.data.byId("xieheCurricula", "9").get("releaseType").getAsString());
        refresh(home);
        assertEquals("待审核", ((TextView) row(list, "超声引导下穿刺").findViewById(R.id.txt_shenhe)).getText().toString());

        row(list, "无菌技术规范").performClick();
        Activity detail = next(home);
        server.idle();
        // `txt_quxiao` on the detail screen, confirmed with the left button, sets `releaseType` to
        // "0".
        detail.findViewById(R.id.txt_quxiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_left).performClick();
        server.idle();
        assertEquals("0", server.backend.data.byId("xieheCurricula", "3").get("releaseType").getAsString());
        refresh(home);
        assertEquals("已取消", ((TextView) row(list, "无菌技术规范").findViewById(R.id.txt_shenhe)).getText().toString());

        // Logs in as a learner (type "1") against the same backend, so the teacher's changes are
        // visible there.
        Activity learner = home(server, "13800000002", "1");
        // The first fragment is the learner's home tab.
        assertTrue(shows(((FragmentActivity) learner).getSupportFragmentManager().getFragments().get(0).getView(), "超声引导下穿刺"));
        learner.findViewById(R.id.tabmixin).performClick();
        server.idle();
        View seen = ((FragmentActivity) learner).getSupportFragmentManager().findFragmentByTag("MIXIN").getView().findViewById(R.id.recyclerview);
        // `btn_b` on each learner row shows whether the course is open for sign-up or cancelled.
        assertEquals("去报名", ((TextView) row(seen, "超声引导下穿刺").findViewById(R.id.btn_b)).getText().toString());
        assertEquals("已取消", ((TextView) row(seen, "无菌技术规范").findViewById(R.id.btn_b)).getText().toString());
    }

    /**
     * Takes the roll call for an in-progress course and then corrects one learner's mark on the
     * result screen.
     */
    @Test
    public void theRollCallIsTakenAndCorrected() {
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        View list = courses.findViewById(R.id.recyclerview);
        row(list, "气管插管实训").findViewById(R.id.img_qdian).performClick();
        Activity roll = next(home);
        server.idle();
        View students = roll.findViewById(R.id.recyclerview);
        // `img_y` marks one learner present and `img_w` marks another absent; `txt_y` counts those
        // marked present.
        row(students, "李华").findViewById(R.id.img_y).performClick();
        row(students, "周杰").findViewById(R.id.img_w).performClick();
        assertEquals("1", ((TextView) roll.findViewById(R.id.txt_y)).getText().toString());
        roll.findViewById(R.id.txt_wancheng).performClick();
        server.idle();
        assertEquals("点名成功", ShadowToast.getTextOfLatestToast());
        // `rollStatus` is stored as "1" for present and "2" for absent.
        assertEquals("1", server.backend.data.byId("xieheApplications", "3").get("rollStatus").getAsString());
        assertEquals("2", server.backend.data.byId("xieheApplications", "4").get("rollStatus").getAsString());

        refresh(home);
        // After the reload, the row shows `img_yidian` instead, which opens the finished roll
        // call.
        row(list, "气管插管实训").findViewById(R.id.img_yidian).performClick();
        Activity done = next(home);
        server.idle();
        View result = done.findViewById(R.id.recyclerview);
        assertEquals("未到课", ((TextView) row(result, "周杰").findViewById(R.id.txt_k)).getText().toString());
        // The mark opens a popup; its `txt_k` choice and `btn_q` confirm change the record from
        // "2" to "1".
        row(result, "周杰").findViewById(R.id.txt_k).performClick();
        View choose = popup().getContentView();
        choose.findViewById(R.id.txt_k).performClick();
        choose.findViewById(R.id.btn_q).performClick();
        server.idle();
        assertEquals("1", server.backend.data.byId("xieheApplications", "4").get("rollStatus").getAsString());
        assertEquals("到课", ((TextView) row(result, "周杰").findViewById(R.id.txt_k)).getText().toString());
    }

    /** Opens the students of the course from the Me tab's "未完成评价" list. */
    private Activity studentsToEvaluate(Activity home, String course) {
        tab(server, home, R.id.tabwode, "WODE").findViewById(R.id.rel_shiyong).performClick();
        Activity mine = next(home);
        server.idle();
        row(mine.findViewById(R.id.recyclerview), course).findViewById(R.id.img_quping).performClick();
        Activity students = next(mine);
        server.idle();
        return students;
    }

    /**
     * Opens the score dialog of an item row through `txt_4`, enters the value and confirms. It
     * sends no idle, so callers can check a refusal toast straight away.
     */
    private void score(View page, String item, String result) {
        row(page, item).findViewById(R.id.txt_4).performClick();
        Dialog koufen = ShadowDialog.getLatestDialog();
        ((EditText) koufen.findViewById(R.id.txt_content)).setText(result);
        koufen.findViewById(R.id.txt_right).performClick();
    }

    /**
     * Grades a learner's video item by item, adds a comment and submits. It then logs in as that
     * learner and reads the comment and scores back.
     */
    @Test
    public void aVideoIsGradedAndTheLearnerSeesTheScores() {
        Activity home = teacherHome();
        Activity students = studentsToEvaluate(home, "心肺复苏实训");
        View list = students.findViewById(R.id.recyclerview);
        assertEquals("已评价", ((TextView) row(list, "李华").findViewById(R.id.txt_6)).getText().toString());
        // The "待评价" filter hides learners already graded.
        students.findViewById(R.id.text_pj).performClick();
        server.idle();
        click(popup().getContentView(), "待评价");
        server.idle();
        assertFalse(shows(list, "李华"));
        row(list, "周杰").findViewById(R.id.txt_6).performClick();
        Activity grade = next(students);
        server.idle();
        View page = grade.getWindow().getDecorView();
        // The four scores add up to 10 + 9 + 45 + 28 = 92, which is the total checked in the
        // stored comment.
        score(page, "物品准备", "10");
        score(page, "核对患者", "9");
        score(page, "操作步骤", "45");
        score(page, "无菌观念", "28");
        // The "提交" row's `txt_content` opens the comment dialog, and its `txt_t` submits after the
        // `AlertDialog` is confirmed.
        row(page, "提交").findViewById(R.id.txt_content).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.txt_content)).setText("按压频率稳定。");
        comment.findViewById(R.id.txt_right).performClick();
        row(page, "提交").findViewById(R.id.txt_t).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        server.idle();
        JsonObject saved = server.backend.data.find("xieheComments", "applicationId", "8");
        // `isOver` "1" marks the grading as finished; `score` is parsed as a double to allow a
        // decimal form.
        assertEquals("1", saved.get("isOver").getAsString());
        assertEquals(92.0, Double.parseDouble(saved.get("score").getAsString()), 0.01);
        assertEquals("按压频率稳定。", saved.get("comment").getAsString());

        Activity learner = home(server, "13800000006", "1");
        tab(server, learner, R.id.tabwode, "WODE").findViewById(R.id.rel_shiyong).performClick();
        Activity mine = next(learner);
        server.idle();
        // `lin_1` switches the learner's list to the view that holds the graded course.
        mine.findViewById(R.id.lin_1).performClick();
        server.idle();
        row(mine.findViewById(R.id.recyclerview), "心肺复苏实训").findViewById(R.id.btn_b).performClick();
        Activity view = next(mine);
        server.idle();
        assertEquals("按压频率稳定。", text(view, R.id.txt_pingyu));
        view.findViewById(R.id.txt_df).performClick();
        Activity scores = next(view);
        server.idle();
        assertTrue(texts(scores.findViewById(R.id.recyclerview)).containsAll(Arrays.asList("核对患者", "9", "操作步骤", "45")));
    }

    /**
     * Checks that a score above an item's maximum is refused with a toast, and that submitting
     * while other items are empty is refused before anything is stored.
     */
    @Test
    public void gradingRefusesAMissingOrTooHighScore() {
        Activity home = teacherHome();
        Activity students = studentsToEvaluate(home, "心肺复苏实训");
        row(students.findViewById(R.id.recyclerview), "周杰").findViewById(R.id.txt_6).performClick();
        Activity grade = next(students);
        server.idle();
        View page = grade.getWindow().getDecorView();
        // 12 is above that item's limit of 10, so the toast names the limit.
        score(page, "物品准备", "12");
        assertEquals("分数不能超过10分", ShadowToast.getTextOfLatestToast());
        score(page, "物品准备", "10");
        // Only one item has a score, so submitting asks for the missing ones.
        row(page, "提交").findViewById(R.id.txt_t).performClick();
        assertEquals("请输入分数", ShadowToast.getTextOfLatestToast());
        // The idle comes before the check so that any request sent would already have reached the
        // backend.
        server.idle();
        assertNull(server.backend.data.find("xieheComments", "applicationId", "8"));
    }

    /**
     * Sets the courses tab's date range to start a week ago and lifts a learner's upload block. It
     * then checks that a teacher can open the video upload screen for a learner of an assessment.
     */
    @Test
    public void blockedUploadsAreReallowedAndATeacherUploadsForALearner() {
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        courses.findViewById(R.id.text_time).performClick();
        server.idle();
        View range = popup().getContentView();
        // `txt_1` selects the start of the range; the date is then set a week back and `btn_c`
        // confirms.
        range.findViewById(R.id.txt_1).performClick();
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        ((DatePicker) range.findViewById(R.id.date_p)).updateDate(weekAgo.get(Calendar.YEAR), weekAgo.get(Calendar.MONTH), weekAgo.get(Calendar.DAY_OF_MONTH));
        range.findViewById(R.id.btn_c).performClick();
        server.idle();
        View list = courses.findViewById(R.id.recyclerview);

        Activity students = studentsToEvaluate(home, "心肺复苏实训");
        View blocked = row(students.findViewById(R.id.recyclerview), "赵敏");
        assertEquals("待上传视频-超限被禁", ((TextView) blocked.findViewById(R.id.txt_4)).getText().toString());
        // `txt_5` lifts the block; the stored `videoStatus` returns to "0" and the row's label
        // changes.
        blocked.findViewById(R.id.txt_5).performClick();
        server.idle();
        assertEquals("0", server.backend.data.byId("xieheApplications", "6").get("videoStatus").getAsString());
        assertEquals("待上传", ((TextView) row(students.findViewById(R.id.recyclerview), "赵敏").findViewById(R.id.txt_4)).getText().toString());

        // Returns to the courses tab; `courses` and `list` still refer to that fragment's views
        // from before.
        home.findViewById(R.id.tabmixin).performClick();
        courses.findViewById(R.id.lin_2).performClick();
        server.idle();
        row(list, "外科基本技能考核").findViewById(R.id.img_quping).performClick();
        Activity assessment = next(home);
        server.idle();
        row(assessment.findViewById(R.id.recyclerview), "周杰").findViewById(R.id.txt_4).performClick();
        // The upload intent carries the learner's id as the string extra "uId".
        Intent upload = Screens.nextIntent(assessment, UploadVodActivity.class);
        assertEquals("6", upload.getStringExtra("uId"));
        // The upload screen is started from that intent by hand, and it shows the learner's name
        // and the assessment.
        Activity onBehalf = Screens.start(UploadVodActivity.class, upload);
        server.idle();
        assertEquals("周杰", text(onBehalf, R.id.txt_xm));
        assertEquals("外科基本技能考核", text(onBehalf, R.id.txt_kc));
    }

    /**
     * Opens the student roster from the home tab's `rel_edit`, then filters it first by
     * institution and then by class year.
     */
    @Test
    public void theStudentRosterOpensFromTheHomeAndFilters() {
        Activity home = teacherHome();
        ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("SHOUYE").getView().findViewById(R.id.rel_edit).performClick();
        Activity roster = next(home);
        server.idle();
        View list = roster.findViewById(R.id.expandableListView);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("李华", "赵敏", "周杰")));

        // `txt_1` opens the institution popup; choosing one leaves only its learners.
        roster.findViewById(R.id.txt_1).performClick();
        server.idle();
        click(popup().getContentView(), "东区医院");
        server.idle();
        assertTrue(texts(list).contains("周杰"));
        assertFalse(texts(list).contains("李华"));
        // Choosing "院所" clears the institution filter; its request is drained by the idle after
        // the next click.
        roster.findViewById(R.id.txt_1).performClick();
        server.idle();
        click(popup().getContentView(), "院所");

        roster.findViewById(R.id.txt_2).performClick();
        server.idle();
        // The class-year popup needs `txt_c` to apply the choice, and `txt_2` then shows it.
        View periods = popup().getContentView();
        click(periods, "2024级");
        periods.findViewById(R.id.txt_c).performClick();
        server.idle();
        assertEquals("2024级", text(roster, R.id.txt_2));
        assertTrue(texts(list).containsAll(Arrays.asList("李华", "赵敏")));
        assertFalse(texts(list).contains("周杰"));
    }

    /**
     * Opens the scoring template of an existing course, then the template list from a new form,
     * and switches templates to check that the items shown change.
     */
    @Test
    public void scoringTemplatesShowTheirItems() {
        Activity home = teacherHome();
        View courses = tab(server, home, R.id.tabmixin, "MIXIN");
        row(courses.findViewById(R.id.recyclerview), "腹腔镜基础操作训练").performClick();
        Activity detail = next(home);
        server.idle();
        assertEquals("基本操作评分表", text(detail, R.id.txt_moban));
        detail.findViewById(R.id.txt_moban).performClick();
        Activity info = next(detail);
        server.idle();
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("操作准备", "物品准备", "无菌观念")));

        courses.findViewById(R.id.txt_xinzeng).performClick();
        // The form is taken with `next(home)` instead of a controller, since it is only used to
        // open the template list.
        Activity form = next(home);
        form.findViewById(R.id.txt_moban).performClick();
        Activity templates = next(form);
        server.idle();
        View page = templates.getWindow().getDecorView();
        assertTrue(texts(page).toString(), texts(page).contains("物品准备"));
        // `lin_p` opens the template popup; picking another template replaces the items on the
        // same page.
        templates.findViewById(R.id.lin_p).performClick();
        server.idle();
        click(popup().getContentView(), "技能考核评分表");
        server.idle();
        assertTrue(texts(page).containsAll(Arrays.asList("规范性", "熟练度")));
        assertFalse(texts(page).contains("物品准备"));
    }

    /**
     * Copies the stream into a byte array through a 4096-byte buffer until `read` returns -1.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // `read` may fill only part of the buffer, so only the first `n` bytes are written. An
        // empty stream gives an empty array.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
