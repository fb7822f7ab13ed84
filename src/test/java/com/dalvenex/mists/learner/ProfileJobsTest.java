/*
 * Drives the profile screens under Robolectric against an in-process backend held by a JUnit rule,
 * then checks both what the screens show and the rows the backend saved. Each test starts a home
 * screen from a saved login through homeAtNextStart. The helpers tap views, then build the next
 * screen from the intent the previous one started. server.idle follows every tap so pending
 * requests and their callbacks finish before assertions read anything. The profile screen is kept
 * as a controller so that pausing and resuming it makes it show the values saved by the edit
 * screens. The completion prompt is detected by scanning the shown dialogs for a UserInfoAddDialog
 * that is still showing.
 */
package com.dalvenex.mists.learner;

import static com.dalvenex.mists.learner.testing.Screens.homeAtNextStart;
import static com.dalvenex.mists.learner.testing.Screens.nextIntent;
import static com.dalvenex.mists.learner.testing.Screens.pickOnWheels;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static com.dalvenex.mists.learner.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvenex.mists.learner.activity.UserInfoActivity;
import com.dalvenex.mists.learner.activity.UserInfoAddActivity;
import com.dalvenex.mists.learner.activity.UserInfoEditActivity;
import com.dalvenex.mists.learner.activity.UserInfoTeacherActivity;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.view.UserInfoAddDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/**
 * The profile jobs: view and edit it (learner and teacher), and complete a learner's profile when
 * the home asks, with the pickers' dictionaries. Each starts from a saved login at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The rule's backend holds the data tables that row() reads. Its idle() is what lets queued
     * requests complete, so every action below is followed by it.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /** Me tab -> "编辑资料"; returns the profile screen's controller, so that it can be resumed. */
    private <T extends Activity> ActivityController<T> profile(Activity home, Class<T> screen) {
        // The Me tab must be opened and its requests settled before the edit-profile entry txt_b
        // can be tapped.
        home.findViewById(R.id.imgwode).performClick();
        server.idle();
        home.findViewById(R.id.txt_b).performClick();
        // The profile screen is built from the intent the home started, so it receives whatever
        // extras the home set. setup() carries it through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(screen, nextIntent(home, screen)).setup();
        server.idle();
        return controller;
    }

    /** Taps a row of the profile screen; returns the edit screen it opened. */
    private Activity edit(Activity profile, int row) {
        profile.findViewById(row).performClick();
        // The edit screen is likewise built from the intent the tapped row started, so each row
        // decides which field the shared edit screen edits.
        return start(UserInfoEditActivity.class, nextIntent(profile, UserInfoEditActivity.class));
    }

    /** Taps the view that opens a pop-up list, then the list's row with the given text. */
    private void pick(View opener, String title) {
        opener.performClick();
        server.idle();
        // The list is taken from the latest popup window shown in the application, so the opener
        // must have shown one. Each adapter item is a map whose TITLE entry is compared exactly
        // with the wanted text.
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (title.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get("TITLE"))) {
                // performItemClick needs a row view, so the adapter builds one for position i; the
                // position and the id are both passed as i.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                server.idle();
                return;
            }
        }
        // Reaching the end without a match fails with the missing title, for example when the
        // backend's dictionary lacks that entry.
        fail("no row " + title);
    }

    /** Turns the wheels of the date picker now shown to the date (month 1-12) and confirms. */
    private void pickDate(int year, int month, int day) {
        // The wheels take a zero-based month, as Calendar does, so month 3 is passed as 2.
        pickOnWheels(year, month - 1, day);
        server.idle();
    }

    /**
     * Builds the expected inTime value. clear() zeroes every field, so the result is midnight of
     * that day in the default time zone, in whole seconds since the epoch.
     */
    private static long seconds(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Rows are matched on their userId field, which the backend stores as a string. The refusal
     * test expects null when no row matches.
     */
    private JsonObject row(String table, int userId) {
        return server.backend.data.find(table, "userId", String.valueOf(userId));
    }

    /**
     * Only dialogs still showing count, so a prompt that was dismissed earlier does not make a
     * later check true.
     */
    private static boolean asked() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UserInfoAddDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLearnerViewsAndEditsTheProfile() {
        // User 2 of type 1 already has a complete profile, so no completion prompt may appear.
        Activity home = homeAtNextStart(server, "13800000002", "1", LearnerIndexActivity.class);
        assertFalse(asked());
        ActivityController<UserInfoActivity> controller = profile(home, UserInfoActivity.class);
        UserInfoActivity profile = controller.get();
        assertEquals("李华", text(profile, R.id.txt_name));
        assertEquals("中心医院", text(profile, R.id.txt_hospital));
        assertEquals("普外科", text(profile, R.id.txt_subject));
        assertEquals("2025级", text(profile, R.id.txt_period));
        assertEquals("张伟", text(profile, R.id.txt_mentor));

        Activity email = edit(profile, R.id.rel_email);
        ((EditText) email.findViewById(R.id.edit)).setText("li.hua@example.org");
        email.findViewById(R.id.txt_b).performClick();
        server.idle();
        // isFinishing shows that the save went through and the edit screen closed itself.
        assertTrue(email.isFinishing());

        Activity subject = edit(profile, R.id.rel_subject);
        pick(subject.findViewById(R.id.edit), "心内科");
        // Choosing a department reveals the ward row rel_1, which has to be visible before edit1
        // is tapped.
        assertEquals(View.VISIBLE, subject.findViewById(R.id.rel_1).getVisibility());
        pick(subject.findViewById(R.id.edit1), "心内二病房");
        subject.findViewById(R.id.txt_b).performClick();
        server.idle();
        assertTrue(subject.isFinishing());

        // The year comes from the clock, so the expected text and the expected seconds are
        // computed from the same value.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Activity date = edit(profile, R.id.rel_intime);
        date.findViewById(R.id.img_r).performClick();
        pickDate(year, 3, 15);
        date.findViewById(R.id.txt_b).performClick();
        server.idle();
        assertTrue(date.isFinishing());

        // Pausing and resuming the profile makes it show the values saved by the three edits, not
        // the ones loaded at setup.
        controller.pause().resume();
        server.idle();
        assertEquals("li.hua@example.org", text(profile, R.id.txt_email));
        assertEquals("心内科 心内二病房", text(profile, R.id.txt_subject));
        assertEquals(year + "-03-15", text(profile, R.id.txt_intime));
        // The backend stores ids and the date as strings. Department 1 and ward 2 come from the
        // picks above, and inTime must equal seconds(year, 3, 15).
        JsonObject saved = row("xieheStudentProfiles", 2);
        assertEquals("li.hua@example.org", saved.get("userMail").getAsString());
        assertEquals("1", saved.get("subjectId").getAsString());
        assertEquals("2", saved.get("sickroomId").getAsString());
        assertEquals(String.valueOf(seconds(year, 3, 15)), saved.get("inTime").getAsString());
    }

    @Test
    public void aTeacherViewsAndEditsTheProfile() {
        Activity home = homeAtNextStart(server, "13800000003", "2", TeacherIndexActivity.class);
        ActivityController<UserInfoTeacherActivity> controller = profile(home, UserInfoTeacherActivity.class);
        UserInfoTeacherActivity profile = controller.get();
        assertEquals("中心医院", text(profile, R.id.txt_hospital));
        assertEquals("普外科 普外病房", text(profile, R.id.txt_subject));
        // The learner-only section lin_student is hidden on the teacher's profile.
        assertEquals(View.GONE, profile.findViewById(R.id.lin_student).getVisibility());

        Activity hospital = edit(profile, R.id.rel_hospital);
        pick(hospital.findViewById(R.id.edit), "西区医院");
        hospital.findViewById(R.id.txt_b).performClick();
        server.idle();
        assertTrue(hospital.isFinishing());

        controller.pause().resume();
        server.idle();
        assertEquals("西区医院", text(profile, R.id.txt_hospital));
        // The hospital picked above is stored as hospitalId 3 in the teacher's row.
        assertEquals("3", row("xieheTeacherProfiles", 3).get("hospitalId").getAsString());
    }

    @Test
    public void aLearnerCompletesTheProfileWhenAsked() {
        Activity home = homeAtNextStart(server, "13800000006", "1", LearnerIndexActivity.class);
        // User 6 has no completed profile, so the home shows both the completion dialog and the
        // lin banner.
        assertTrue(asked());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lin).getVisibility());
        // The dialog's txt_right button starts the completion screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        Activity add = start(UserInfoAddActivity.class, nextIntent(home, UserInfoAddActivity.class));
        server.idle();
        // Phone and name come prefilled; the remaining fields are chosen from dictionaries served
        // by the backend.
        assertEquals("13800000006", text(add, R.id.txt_sj));
        assertEquals("周杰", text(add, R.id.txt_xm));
        pick(add.findViewById(R.id.txt_ys), "东区医院");
        pick(add.findViewById(R.id.txt_lb), "进修医师");
        pick(add.findViewById(R.id.txt_zy), "妇产科");
        pick(add.findViewById(R.id.txt_ds), "赵敏");
        add.findViewById(R.id.txt_rq).performClick();
        pickDate(2025, 9, 1);
        // txt_qc and txt_sc are filled in by the screen once the date is picked; the test only
        // checks the values it sets.
        assertEquals("2025级", text(add, R.id.txt_qc));
        assertEquals("36", text(add, R.id.txt_sc));
        add.findViewById(R.id.btn_sent).performClick();
        server.idle();
        // Called for the learner home after sending; its result is not used.
        nextIntent(add, LearnerIndexActivity.class);

        JsonObject saved = row("xieheStudentProfiles", 6);
        assertEquals("2", saved.get("hospitalId").getAsString());
        assertEquals("3", saved.get("studentTypeId").getAsString());
        assertEquals("3", saved.get("majorId").getAsString());
        assertEquals("4", saved.get("mentorId").getAsString());
        assertEquals(String.valueOf(seconds(2025, 9, 1)), saved.get("inTime").getAsString());
        assertEquals("2", saved.get("periodId").getAsString());

        // A fresh start with the now complete profile shows neither the prompt nor the banner.
        Activity again = homeAtNextStart(server, "13800000006", "1", LearnerIndexActivity.class);
        assertFalse(asked());
        assertEquals(View.GONE, again.findViewById(R.id.lin).getVisibility());
    }

    @Test
    public void savingTheProfileWithTheInstitutionEmptyIsRefused() {
        homeAtNextStart(server, "13800000006", "1", LearnerIndexActivity.class);
        // The completion screen is started directly rather than through the prompt, so its intent
        // carries no extras.
        Activity add = start(UserInfoAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoAddActivity.class));
        server.idle();
        pick(add.findViewById(R.id.txt_lb), "住院医师");
        add.findViewById(R.id.btn_sent).performClick();
        server.idle();
        // With only the type picked, sending is refused with a toast about the empty institution
        // field. Nothing is started and no row is written.
        assertEquals("请输入所属院所", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertNull(row("xieheStudentProfiles", 6));
    }
}
