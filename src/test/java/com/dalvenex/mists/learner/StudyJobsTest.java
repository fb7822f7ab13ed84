/*
 * Walks a type-0 user through the study screens under Robolectric: the curriculum tab, a course
 * timetable, weekly plans, a lesson's study report, self-tests, training and assessment reports,
 * comments and rankings. Each step checks visible texts, started intents or backend tables. Before
 * each test the agreement is accepted and a login is saved, and home() boots the app through the
 * splash screen. Every later screen is opened by open(), which checks the intent's target, runs
 * setup, lets the backend answer and forces a fixed layout so that list rows exist to be searched.
 * Text lookups walk only the visible view tree, and row() climbs from a matching text up to the
 * list item that holds it.
 */
package com.dalvenex.mists.learner;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.acceptAgreement;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.activity.CommentListActivity;
import com.dalvenex.mists.learner.activity.RankingListActivity;
import com.dalvenex.mists.learner.activity.SplashActivity;
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.activity.TimeTableListActivity;
import com.dalvenex.mists.learner.activity.WeekPlanListActivity;
import com.dalvenex.mists.learner.activity.WeeklyPlanListActivity;
import com.dalvenex.mists.learner.fragment.OrderFragment;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.activity.AnswerResultCaseActivity;
import com.easefun.polyvsdk.activity.AnswerViewCaseActivity;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.PassExamCaseResultActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The type-0 user's curriculum, plans, study reports, self-tests, comments and rankings, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Runs before each test, so the splash finds an accepted agreement and a saved type-0 login.
     */
    @Before
    public void logIn() {
        acceptAgreement();
        saveLogin(server, "13800000001", "0");
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Fails early if the app started a different screen than the one the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        server.idle();
        // List rows are created only during layout, so the screen is laid out after its data has
        // arrived.
        layout(controller.get());
        return controller;
    }

    /**
     * Set by home() and kept so that checkALessonsStudyReport can pause and resume the home it
     * started. It stays null until home() runs.
     */
    private ActivityController<IndexActivity> home;

    /** The saved login opens the type-0 home at the start. */
    private IndexActivity home() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper two seconds runs the splash's delayed work; the intent it then
        // started is the one used to open the home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        home = open(IndexActivity.class, shadowOf(splash).getNextStartedActivity());
        return home.get();
    }

    /** Home -> Curriculum tab, its list loaded. */
    private IndexActivity curriculumTab() {
        IndexActivity home = home();
        home.findViewById(R.id.tabmixin).performClick();
        server.idle();
        layout(home);
        return home;
    }

    /** Home -> Curriculum tab -> the first course's timetable. */
    private TimeTableListActivity timetable() {
        IndexActivity home = curriculumTab();
        row(home, "腹腔镜基础技能培训").findViewById(R.id.rel).performClick();
        return open(TimeTableListActivity.class, shadowOf(home).getNextStartedActivity()).get();
    }

    /** Home -> Curriculum -> the first course -> its lesson "腹腔镜基础操作" -> the study report. */
    private ActivityController<StudyReportListActivity> report() {
        TimeTableListActivity timetable = timetable();
        // Group 2, child 1 is the lesson named above; clickChild turns it into a flat list
        // position.
        clickChild((ExpandableListView) timetable.findViewById(R.id.expandableListView), 2, 1);
        return open(StudyReportListActivity.class, shadowOf(timetable).getNextStartedActivity());
    }

    /** Lets the app's requests run until the condition holds, laying the screen out each round. */
    private void waitFor(Activity activity, BooleanSupplier condition) {
        // Capped at 50 rounds, so a condition that never holds ends the wait instead of hanging.
        // Callers assert the condition again afterwards so that a timeout still fails.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            server.idle();
            layout(activity);
        }
    }

    private static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    private static void layout(View root) {
        // EXACTLY specs force a 1080 by 4000 px size, so lists have room to build many rows at
        // once. Rows below that height may not exist as views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static void texts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only what a
        // user could see is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Buttons and other TextView subclasses are collected too, so action labels appear
            // alongside data texts.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible texts of a screen (its decor view) or of a view. */
    private static List<String> texts(Object screen) {
        List<String> out = new ArrayList<>();
        // Accepts an activity, a dialog or a plain view; any other object fails the cast to View.
        texts(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen, out);
        return out;
    }

    /** The list row (a child of a RecyclerView or list) that shows the text. */
    private static View row(Object screen, String text) {
        View found = find(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen, text);
        // The failure message lists every visible text, so a missed lookup shows what was on
        // screen.
        assertNotNull(text + " in " + texts(screen), found);
        // Climbs to the direct child of a RecyclerView or AbsListView, so callers can reach
        // sibling views in the same row, such as rel or txt_33.
        while (!(found.getParent() instanceof android.support.v7.widget.RecyclerView || found.getParent() instanceof android.widget.AbsListView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly and returns the first hit in depth-first order, so a text
        // shown twice resolves to its earliest occurrence.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(Object screen, String text) {
        // Activities are laid out first so that freshly bound rows exist. Dialogs and views are
        // searched as they are.
        if (screen instanceof Activity) {
            layout((Activity) screen);
        }
        View v = find(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen, text);
        assertNotNull(text + " in " + texts(screen), v);
        v.performClick();
    }

    private static void pick(AdapterView<?> list, int position) {
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition. For example, position 1 with row 0 first visible uses child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Taps option rows of the exam's question at the index. */
    private static void answer(AnswerViewCaseActivity exam, int question, int... options) {
        ViewPager pages = exam.findViewById(R.id.viewPager);
        // Jumps without animation so the page is in place at once.
        pages.setCurrentItem(question, false);
        for (int option : options) {
            // Layout runs before each tap so that the pages' children have their positions.
            layout(exam);
            ListView rows = null;
            for (int i = 0; i < pages.getChildCount(); i++) {
                ViewPager.LayoutParams params = (ViewPager.LayoutParams) pages.getChildAt(i).getLayoutParams();
                View page = pages.getChildAt(i);
                // The current page is the non-decor child whose left edge equals the pager's
                // scroll offset; this picks the page in view among those the pager keeps alive.
                if (page.getLeft() == pages.getScrollX() && !params.isDecor) {
                    rows = page.findViewById(R.id.lv_xuan);
                }
            }
            // Options are child indexes of the visible list, so they must lie among the rows that
            // were laid out. The tap goes to the row's lin view.
            rows.getChildAt(option).findViewById(R.id.lin).performClick();
        }
    }

    /** Goes to the exam's last page and hands the paper in. */
    private static void handIn(AnswerViewCaseActivity exam) {
        ViewPager pages = exam.findViewById(R.id.viewPager);
        // The hand-in button is on the last page, so the pager moves there first.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        layout(exam);
        exam.findViewById(R.id.btn_commit).performClick();
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // Converts the group and child into the flat position the ExpandableListView uses. The
        // group has to be expanded, which is why the test calls expandGroup(3) before clicking its
        // child.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // A null view is passed, with the child index as the id; only the positions are supplied
        // to the click.
        list.performItemClick(null, flat, child);
    }

    @Test
    public void followMyCurriculum() {
        IndexActivity home = curriculumTab();
        List<String> courses = texts(home.findViewById(R.id.id_content));
        // The Curriculum tab lists both courses and a 33% progress figure.
        assertTrue(courses.toString(), courses.contains("腹腔镜基础技能培训") && courses.contains("腹腔镜进阶技能培训"));
        assertTrue(courses.toString(), courses.contains("33%"));

        row(home, "腹腔镜基础技能培训").findViewById(R.id.rel).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("181", intent.getStringExtra("curriculumId"));
        TimeTableListActivity timetable = open(TimeTableListActivity.class, intent).get();
        assertEquals("训练进度33%", ((TextView) timetable.findViewById(R.id.txt_progress)).getText().toString());
        assertFalse(texts(timetable).contains("入门：器械认知"));
        ((CheckBox) timetable.findViewById(R.id.course_checkbox)).setChecked(true);
        layout(timetable);
        assertTrue(texts(timetable).toString(), texts(timetable).contains("入门：器械认知"));

        ExpandableListView lessons = timetable.findViewById(R.id.expandableListView);
        // Group 1, child 0 starts the video player, passing the lesson's video id 31.
        clickChild(lessons, 1, 0);
        Intent player = shadowOf(timetable).getNextStartedActivity();
        assertEquals(EPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("31", player.getStringExtra("CourseVideoId"));

        // Collapsing group 1 lets the check further down show that following the link in the
        // conditions dialog expands it again.
        lessons.collapseGroup(1);
        lessons.expandGroup(3);
        clickChild(lessons, 3, 0);
        // Clicking a child of group 3 shows a dialog instead of starting a screen; its lv_zhan
        // list has three rows.
        server.idle();
        Dialog conditions = ShadowDialog.getLatestDialog();
        assertTrue(conditions.isShowing());
        layout(conditions.getWindow().getDecorView());
        android.widget.ListView rows = conditions.findViewById(R.id.lv_zhan);
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(texts(conditions).toString(), texts(conditions).containsAll(java.util.Arrays.asList("完成基础技能训练", "缝合打结", "去完成")));
        // Selecting row 2 brings the last row into view, so its text can be found after layout.
        rows.setSelection(2);
        layout(conditions.getWindow().getDecorView());
        row(conditions, "腹腔镜缝合进阶").findViewById(R.id.txt_3).performClick();
        assertFalse(conditions.isShowing());
        assertTrue(lessons.isGroupExpanded(1));

        // Group 2, child 1 starts the study report with the lesson id and the course id.
        clickChild(lessons, 2, 1);
        Intent report = shadowOf(timetable).getNextStartedActivity();
        assertEquals(StudyReportListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1822", report.getStringExtra("curriculumInfoId"));
        assertEquals("181", report.getStringExtra("curriculumId"));
    }

    @Test
    public void viewTheWeeklyPlans() {
        IndexActivity home = curriculumTab();
        // txt_33 in the course row opens the weekly plan list, while the same row's rel opens the
        // timetable.
        row(home, "腹腔镜基础技能培训").findViewById(R.id.txt_33).performClick();
        Activity weekly = open(WeeklyPlanListActivity.class, shadowOf(home).getNextStartedActivity()).get();
        assertTrue(texts(weekly).toString(), texts(weekly).containsAll(Arrays.asList("课程：腹腔镜基础技能培训", "进度：落后计划1周",
                "第1周", "已通过", "第2周", "进行中", "第3周", "未开始", "腹腔镜下缝合")));

        row(home, "腹腔镜基础技能培训").findViewById(R.id.rel).performClick();
        TimeTableListActivity timetable = open(TimeTableListActivity.class, shadowOf(home).getNextStartedActivity()).get();
        timetable.findViewById(R.id.txt_zhou).performClick();
        Activity plans = open(WeekPlanListActivity.class, shadowOf(timetable).getNextStartedActivity()).get();
        assertTrue(texts(plans).toString(), texts(plans).containsAll(Arrays.asList("腹腔镜基础技能培训学习计划", "03.01-03.07", "03.08-03.14",
                "考核目标", "腹腔镜器械认知")));
        assertFalse(texts(plans).contains("腹腔镜基础操作"));
        ((ViewGroup) ((ViewGroup) plans.findViewById(R.id.lv)).getChildAt(0)).getChildAt(1).performClick();
        layout(plans);
        assertTrue(texts(plans).toString(), texts(plans).containsAll(Arrays.asList("缝合打结", "腹腔镜基础操作")));
        assertFalse(texts(plans).contains("腹腔镜器械认知"));
    }

    @Test
    public void checkALessonsStudyReport() {
        StudyReportListActivity report = report().get();
        List<String> shown = texts(report);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("项目名称:腹腔镜基础操作", "第二阶段", "考核达到良好及以上",
                "课前学习", "腹腔镜胆囊切除术要点", "课前测验", "腹腔镜基础知识自测", "器械使用自测", "训练", "已训练30分0秒",
                "查看训练报告", "考核", "通过目标：良好", "查看考核报告", "腹腔镜基础操作（异常）", "查看原因")));

        // The reason link opens a dialog that holds the note for the assessment marked as
        // abnormal.
        click(report, "查看原因");
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(texts(reason).contains("考核中模拟器断电，本次成绩作废，请重新预约"));
        reason.dismiss();

        // imgss finishes the report and also the timetable, which is reached through its static
        // instance field.
        report.findViewById(R.id.imgss).performClick();
        assertTrue(report.isFinishing());
        assertTrue(TimeTableListActivity.instance.isFinishing());
        // After resuming, the OrderFragment is the only fragment in id_content that is shown;
        // every other fragment there must be hidden.
        home.pause().resume();
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.id_content) {
                assertEquals(f.getClass().getSimpleName(), f instanceof OrderFragment, !f.isHidden());
            }
        }
    }

    @Test
    public void aStudyReportPushOpensTheReportInAnyHome() {
        // Saves a type-1 login over the type-0 one from logIn, so the learner home is the one that
        // opens.
        saveLogin(server, "13800000002", "1");
        // The push payload goes in the data extra as JSON. With type 4 and these lesson and course
        // ids, the test expects the study report for them to open.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LearnerIndexActivity.class).putExtra("data",
                "{\"type\":4,\"id\":\"9\",\"curriculumInfoId\":\"1824\",\"curriculumId\":\"182\",\"curriculumThemeKso\":\"1\"}");
        Activity learner = Robolectric.buildActivity(LearnerIndexActivity.class, push).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        // The learner home can start other screens first, so started intents are drained until the
        // study report's appears.
        do {
            started = shadowOf(learner).getNextStartedActivity();
        } while (!StudyReportListActivity.class.getName().equals(started.getComponent().getClassName()));
        StudyReportListActivity report = open(StudyReportListActivity.class, started).get();
        assertTrue(texts(report).toString(), texts(report).containsAll(Arrays.asList("项目名称:间断缝合", "腹腔镜缝合进阶")));
    }

    @Test
    public void takeASelfTestAndSeeTheScore() {
        ActivityController<StudyReportListActivity> report = report();
        row(report.get(), "腹腔镜基础知识自测").findViewById(R.id.rel).performClick();
        Intent intent = shadowOf(report.get()).getNextStartedActivity();
        // The self-test is identified by its courseware file id, which the attempt later stores as
        // selfTestId.
        assertEquals("185", intent.getStringExtra("hospitalCoursewareFileId"));
        AnswerViewCaseActivity exam = open(AnswerViewCaseActivity.class, intent).get();
        assertEquals("腹腔镜基础知识自测", ((TextView) exam.findViewById(R.id.txt_title)).getText().toString());
        // Questions 0 and 1 get option 1, and question 2 gets options 0 and 1. These answers are
        // expected to score 70.
        answer(exam, 0, 1);
        answer(exam, 1, 1);
        answer(exam, 2, 0, 1);
        handIn(exam);
        server.idle();

        JsonArray attempts = server.backend.data.table("studySelfTestAttempts");
        // The newest attempt is the table's last element.
        JsonObject attempt = attempts.get(attempts.size() - 1).getAsJsonObject();
        assertEquals(185, attempt.get("selfTestId").getAsInt());
        assertEquals(1, attempt.get("userId").getAsInt());
        assertEquals(70, attempt.get("score").getAsInt());
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(70, result.getIntExtra("examScore", -1));
        // ispass 1 goes with the score of 70, in line with the 60-point pass line shown on the
        // passed screen.
        assertEquals("1", result.getStringExtra("ispass"));
        Activity resultScreen = open(AnswerResultCaseActivity.class, result).get();
        assertEquals("70", ((TextView) resultScreen.findViewById(R.id.text)).getText().toString());

        // After the resume, the same self-test row opens the passed-result screen instead of the
        // exam.
        report.pause().resume();
        server.idle();
        layout(report.get());
        row(report.get(), "腹腔镜基础知识自测").findViewById(R.id.rel).performClick();
        Activity passed = open(PassExamCaseResultActivity.class, shadowOf(report.get()).getNextStartedActivity()).get();
        assertEquals("70", ((TextView) passed.findViewById(R.id.text)).getText().toString());
        assertEquals("60分及以上为通过，未通过可再次作答", ((TextView) passed.findViewById(R.id.txt_content)).getText().toString());
    }

    @Test
    public void aSelfTestWithAQuestionUnansweredIsNotHandedIn() {
        StudyReportListActivity report = report().get();
        row(report, "腹腔镜基础知识自测").findViewById(R.id.rel).performClick();
        AnswerViewCaseActivity exam = open(AnswerViewCaseActivity.class, shadowOf(report).getNextStartedActivity()).get();
        answer(exam, 0, 1);
        answer(exam, 2, 0);
        handIn(exam);
        server.idle();
        // With question 1 unanswered, hand-in shows lin_d and starts nothing. The attempts table
        // keeps its two existing rows.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.lin_d).getVisibility());
        assertNull(shadowOf(exam).getNextStartedActivity());
        assertEquals(2, server.backend.data.table("studySelfTestAttempts").size());
    }

    @Test
    public void trainingAndAssessmentReportsOpenFromTheStudyReport() {
        StudyReportListActivity report = report().get();
        click(report, "查看训练报告");
        Intent training = shadowOf(report).getNextStartedActivity();
        assertEquals("181", training.getStringExtra("CourseVideoId"));
        // itemInfoType is a static field set when the report starts the player; 2 goes with the
        // training report and 3 with the assessment.
        assertEquals(2, ReportPlayerActivity.itemInfoType);
        final Activity practice = open(ReportPlayerActivity.class, training).get();
        // The player's texts appear only after requests complete, so waitFor polls until the
        // comment shows.
        waitFor(practice, () -> texts(practice).contains("持镜稳定，双手配合需加强"));
        assertTrue(texts(practice).toString(), texts(practice).contains("持镜稳定，双手配合需加强"));

        click(report, "查看考核报告");
        Intent assessment = shadowOf(report).getNextStartedActivity();
        assertEquals("182", assessment.getStringExtra("CourseVideoId"));
        assertEquals(3, ReportPlayerActivity.itemInfoType);
        final Activity exam = open(ReportPlayerActivity.class, assessment).get();
        waitFor(exam, () -> texts(exam).contains("考核时长：06:10"));
        assertTrue(texts(exam).toString(), texts(exam).contains("考核时长：06:10"));
    }

    @Test
    public void viewMyPostClassComments() {
        // Set by hand because this test starts the player itself rather than from a report.
        ReportPlayerActivity.itemInfoType = 3;
        final ReportPlayerActivity rated = open(ReportPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportPlayerActivity.class).putExtra("CourseVideoId", "182")).get();
        waitFor(rated, () -> texts(rated).contains("给老师打分"));
        click(rated, "给老师打分");
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ViewGroup praise = dialog.findViewById(R.id.lin_praise);
        // The praise tags arrive after the dialog opens, so the wait polls until the first
        // checkbox exists.
        waitFor(rated, () -> praise.getChildCount() > 0);
        ((CheckBox) praise.getChildAt(0)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txt_content)).setText("示范清楚");
        dialog.findViewById(R.id.txt_right).performClick();
        // Waits until the submitted comment reaches the trainerComments table before going home.
        waitFor(rated, () -> server.backend.data.table("trainerComments").size() > 0);

        // home() boots the app again from the splash and replaces the home field.
        IndexActivity home = home();
        home.findViewById(R.id.tabwode).performClick();
        layout(home);
        home.findViewById(R.id.rel_xieyi).performClick();
        Activity comments = open(CommentListActivity.class, shadowOf(home).getNextStartedActivity()).get();
        // The comment list must show both a comment already in the data and the one just
        // submitted.
        assertTrue(texts(comments).toString(), texts(comments).containsAll(Arrays.asList("评语：讲解细致，示范清楚",
                "回复时间:2026-03-03 09:00", "老师：刘芳", "评语：示范清楚", "耐心细致")));
    }

    @Test
    public void viewRankings() {
        IndexActivity home = curriculumTab();
        home.findViewById(R.id.txt_paihang).performClick();
        Activity ranking = open(RankingListActivity.class, shadowOf(home).getNextStartedActivity()).get();
        assertTrue(texts(ranking).toString(), texts(ranking).containsAll(Arrays.asList("王明", "临床技能培训中心", "腹腔镜基础技能培训", "170", "160", "75")));

        // lin_2 switches the ranking to a second category, whose entries replace those of the
        // first.
        ranking.findViewById(R.id.lin_2).performClick();
        server.idle();
        layout(ranking);
        assertTrue(texts(ranking).toString(), texts(ranking).containsAll(Arrays.asList("缝合打结", "88", "70")));
        // The first category's top score must be gone after the switch.
        assertFalse(texts(ranking).contains("170"));

        ranking.findViewById(R.id.txt_l2).performClick();
        // txt_l2 opens a pop-up selector, and choose(1) picks its second row.
        choose(1);
        server.idle();
        layout(ranking);
        assertTrue(texts(ranking).toString(), texts(ranking).containsAll(Arrays.asList("腹腔镜基础操作", "90", "82", "75")));

        // lin_1 switches back to the first category before txt_l1's selector picks another course.
        ranking.findViewById(R.id.lin_1).performClick();
        ranking.findViewById(R.id.txt_l1).performClick();
        choose(1);
        server.idle();
        layout(ranking);
        assertTrue(texts(ranking).toString(), texts(ranking).containsAll(Arrays.asList("腹腔镜进阶技能培训", "赵敏", "71", "李华", "66")));
        // The second pick's list must no longer show the score from the previous list.
        assertFalse(texts(ranking).contains("90"));
    }

    /** Picks a row of the latest PopSelectCurrencyView. */
    private static void choose(int position) {
        // Reads the latest popup the application showed and lays out its content so the list has
        // child views, then clicks the given adapter position.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layout(popup.getContentView());
        pick((AdapterView<?>) popup.getContentView().findViewById(R.id.lv), position);
    }
}
