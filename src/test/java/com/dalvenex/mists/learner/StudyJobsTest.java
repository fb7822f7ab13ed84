package com.dalvenex.mists.learner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.activity.TimeTableListActivity;
import com.dalvenex.mists.learner.activity.SplashActivity;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.activity.EPlayerActivity;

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
import java.util.List;

/** The type-0 user's curriculum, plans, study reports, self-tests, comments and rankings, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Before
    public void logIn() {
        prefs("agreement").edit().putBoolean("isAgreement", true).commit();
        prefs("loginUser").edit().putString("token", server.backend.data.login(server.backend.data.find("users", "id", "1")))
                .putString("type", "0").commit();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        server.idle();
        layout(controller.get());
        return controller;
    }

    /** The saved login opens the type-0 home at the start. */
    private IndexActivity home() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return open(IndexActivity.class, shadowOf(splash).getNextStartedActivity()).get();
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

    private static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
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
        texts(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen, out);
        return out;
    }

    /** The list row (a child of a RecyclerView or list) that shows the text. */
    private static View row(Object screen, String text) {
        View found = find(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen, text);
        assertNotNull(text + " in " + texts(screen), found);
        while (!(found.getParent() instanceof android.support.v7.widget.RecyclerView || found.getParent() instanceof android.widget.AbsListView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    private static void clickChild(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, child);
    }

    @Test
    public void followMyCurriculum() {
        IndexActivity home = curriculumTab();
        List<String> courses = texts(home.findViewById(R.id.id_content));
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
        clickChild(lessons, 1, 0);
        Intent player = shadowOf(timetable).getNextStartedActivity();
        assertEquals(EPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("31", player.getStringExtra("CourseVideoId"));

        lessons.collapseGroup(1);
        lessons.expandGroup(3);
        clickChild(lessons, 3, 0);
        server.idle();
        Dialog conditions = ShadowDialog.getLatestDialog();
        assertTrue(conditions.isShowing());
        layout(conditions.getWindow().getDecorView());
        android.widget.ListView rows = conditions.findViewById(R.id.lv_zhan);
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(texts(conditions).toString(), texts(conditions).containsAll(java.util.Arrays.asList("完成基础技能训练", "缝合打结", "去完成")));
        rows.setSelection(2);
        layout(conditions.getWindow().getDecorView());
        row(conditions, "腹腔镜缝合进阶").findViewById(R.id.txt_3).performClick();
        assertFalse(conditions.isShowing());
        assertTrue(lessons.isGroupExpanded(1));

        clickChild(lessons, 2, 1);
        Intent report = shadowOf(timetable).getNextStartedActivity();
        assertEquals(StudyReportListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1822", report.getStringExtra("curriculumInfoId"));
        assertEquals("181", report.getStringExtra("curriculumId"));
    }
}
