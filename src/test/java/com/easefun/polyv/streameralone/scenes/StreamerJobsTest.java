/*
 * End-to-end Robolectric tests of the case role-play screen against the fake backend of
 * BackendRule, starting from the case detail screen. practise walks the detail screen's choices
 * and returns the started streamer activity. say hands a spoken line in and waits for the streamed
 * reply. lastReport returns the newest row of the caseReports table. The tests keep that
 * JsonObject and assert on it again after later steps, so they rely on the backend updating stored
 * report rows in place rather than replacing them.
 */
package com.easefun.polyv.streameralone.scenes;

import static com.dalvenex.mists.learner.testing.Screens.prefs;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static com.dalvenex.mists.learner.testing.Screens.shown;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static com.dalvenex.mists.learner.testing.Screens.tap;
import static com.dalvenex.mists.learner.testing.Screens.tapAfterAWhile;
import static com.dalvenex.mists.learner.testing.Screens.waitFor;
import static com.dalvenex.mists.learner.testing.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseDetailActivity;
import com.dalvenex.mists.learner.activity.TrainListActivity;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyv.livecommon.module.utils.PLVSpeechInput;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The case role-play screen, started as the case screens start it (CaseDetailActivity, a screen from
 * another version, started as a declared screen with a learner's saved login): the conversation, the
 * learner's lines as the live SDK's stand-in hands them over, the streamed replies, a role switch,
 * and the end of a training that keeps the attempt or, going on to the exam, drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamerJobsTest {

    /**
     * JUnit creates a new test instance per test method, so each test gets its own backend and
     * data.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Runs before each test so every screen starts with a logged-in learner and a stored true name
     * in the loginUser preferences.
     */
    @Before
    public void savedLearnerLogin() {
        saveLogin(server, "13800000002", "1");
        prefs("loginUser").edit().putString("trueName", "李华").commit();
    }

    /** Says a line and waits until the whole streamed reply shows. */
    private void say(PLVSAStreamerAloneActivity streamer, String line, String reply) {
        // Hands the line over as if spoken, polls the backend until the full reply text appears,
        // then checks that the learner's own line is also shown.
        PLVSpeechInput.hand(line);
        waitFor(server, () -> shown(streamer, reply) != null);
        assertNotNull(shown(streamer, line));
    }

    private JsonObject lastReport() {
        // Walks to the last element of the table. On an empty table, last stays null and
        // getAsJsonObject throws.
        JsonElement last = null;
        for (JsonElement e : server.backend.data.table("caseReports")) {
            last = e;
        }
        return last.getAsJsonObject();
    }

    /**
     * The case's detail as the case search opens it (no isHasCourseWare), 去探索 as a practice ("0,1"
     * cases ask which), its first role: the started role-play.
     */
    private PLVSAStreamerAloneActivity practise(String caseId, boolean asksMode) {
        // Opens the case detail with hospitalCaseType "3" and taps txt_q2 once the screen has
        // loaded.
        CaseDetailActivity detail = start(server, CaseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class)
                .putExtra("id", caseId).putExtra("hospitalCaseType", "3"));
        tapAfterAWhile(server, detail.findViewById(R.id.txt_q2));
        // When the case asks for a mode, picks radio2, confirms, waits for the role popup, taps
        // the first role row's lin_l, then the popup's txt_q1.
        if (asksMode) {
            Dialog mode = ShadowDialog.getLatestDialog();
            ((RadioGroup) mode.findViewById(R.id.radioGroup)).check(R.id.radio2);
            tap(server, mode.findViewById(R.id.txt_right));
            waitFor(server, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = roles.getContentView().findViewById(R.id.lv);
            tap(server, list.getAdapter().getView(0, null, list).findViewById(R.id.lin_l));
            tap(server, roles.getContentView().findViewById(R.id.txt_q1));
        }
        // peek only waits for a started activity without consuming it; getNextStartedActivity then
        // takes it for the asserts and for starting the streamer.
        waitFor(server, () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PLVSAStreamerAloneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("identity"));
        return start(server, PLVSAStreamerAloneActivity.class, intent);
    }

    @Test
    public void aLearnerPlaysARoleSwitchesRoleAndEndsTheTrainingKeepingIt() {
        PLVSAStreamerAloneActivity streamer = practise("7", true);
        assertEquals("接诊医生", ((TextView) streamer.findViewById(R.id.txt_title)).getText().toString());
        assertNotNull(shown(streamer, "急诊科夜班，一名58岁男性因胸痛两小时由家属送来。"));
        // The attempt row already exists, unsubmitted, as soon as the role-play starts.
        JsonObject attempt = lastReport();
        assertFalse(attempt.get("submitted").getAsBoolean());

        say(streamer, "先给您做个心电图", "您问“先给您做个心电图”，我胸口像压了块石头，出了一身汗。");
        // Scans every row of the conversation and keeps the last visible img_2, so a picture in an
        // earlier row is replaced by a later one.
        View picture = null;
        ViewGroup list = streamer.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View img = list.getChildAt(i).findViewById(R.id.img_2);
            picture = img != null && img.isShown() ? img : picture;
        }
        assertNotNull("the reply's picture shows", picture);
        tap(server, picture);
        Intent look = shadowOf(streamer).getNextStartedActivity();
        assertEquals(PhotoLookActivity.class.getName(), look.getComponent().getClassName());
        // The picture URL is the backend's base URL joined with the file path the reply carried.
        assertEquals(server.backend.url() + "files/ecg7.png", look.getStringExtra("imgUrl"));
        assertFalse(start(server, PhotoLookActivity.class, look).isFinishing());

        say(streamer, "请护士来测个血压", "您问“请护士来测个血压”，我胸口像压了块石头，出了一身汗。");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否切换为责任护士？", ((TextView) ask.findViewById(R.id.txt_11)).getText().toString());
        // Remembers the popup showing before txt_x is tapped, so waitFor can tell when a different
        // popup, the role list, has appeared.
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(server, ask.findViewById(R.id.txt_x));
        waitFor(server, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != modes);
        PopupWindow roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(roles.isShowing());
        tap(server, roles.getContentView().findViewById(R.id.txt_q1));
        assertEquals("责任护士", ((TextView) streamer.findViewById(R.id.txt_title)).getText().toString());
        say(streamer, "血压多少？", "您问“血压多少？”，我胸口像压了块石头，出了一身汗。");
        // The same attempt object now holds role id "2", so switching role updates the running
        // attempt rather than opening a new one.
        assertEquals("2", attempt.get("hospitalCaseRoleId").getAsString());

        // Ending through btn_end and the dialog's txt_x finishes the screen and submits the
        // attempt with submit type "1", holding every record of the conversation.
        tap(server, streamer.findViewById(R.id.btn_end));
        tap(server, ShadowDialog.getLatestDialog().findViewById(R.id.txt_x));
        assertTrue(streamer.isFinishing());
        assertTrue(attempt.get("submitted").getAsBoolean());
        assertEquals("1", attempt.get("hospitalCaseSubmitType").getAsString());
        assertEquals(8, attempt.getAsJsonArray("records").size());
        // The training record screen for case 7 with hospitalCaseType "1" is expected to count two
        // trainings and no exams.
        TrainListActivity records = start(server, TrainListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class)
                .putExtra("id", "7").putExtra("title", "").putExtra("hospitalCaseType", "1"));
        assertEquals("训练：2次  考核0次", ((TextView) records.findViewById(R.id.txt_2)).getText().toString());
    }

    @Test
    public void goingOnFromTheTrainingToTheExamDropsTheTrainingAndKeepsTheExam() {
        PLVSAStreamerAloneActivity streamer = practise("8", false);
        say(streamer, "哪里不舒服？", "您问“哪里不舒服？”，我一直口渴，吐了好几次。");
        JsonObject training = lastReport();

        tap(server, streamer.findViewById(R.id.btn_end));
        // Choosing txt_k instead of txt_x removes the training row from the table and keeps the
        // screen open with a new, unsubmitted exam row.
        tap(server, ShadowDialog.getLatestDialog().findViewById(R.id.txt_k));
        assertFalse(server.backend.data.table("caseReports").contains(training));
        assertFalse(streamer.isFinishing());
        JsonObject exam = lastReport();
        assertFalse(exam.get("submitted").getAsBoolean());

        say(streamer, "吐了几次？", "您问“吐了几次？”，我一直口渴，吐了好几次。");
        // Ending the exam asks a different confirmation, and submitting stores submit type "2"
        // with three records.
        tap(server, streamer.findViewById(R.id.btn_end));
        Dialog end = ShadowDialog.getLatestDialog();
        assertNotNull(withText(end.getWindow().getDecorView(), "确定结束考核吗？"));
        tap(server, end.findViewById(R.id.txt_x));
        assertTrue(streamer.isFinishing());
        assertEquals("2", exam.get("hospitalCaseSubmitType").getAsString());
        assertEquals(3, exam.getAsJsonArray("records").size());
    }
}
