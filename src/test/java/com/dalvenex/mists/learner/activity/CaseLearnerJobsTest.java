/*
 * Drives the learner's case screens under Robolectric against the backend held by BackendRule,
 * checking shown texts, started intents, toasts and the backend's stored rows. Before each test a
 * saved login with user type "1" and a trueName preference are stored, so every screen starts
 * logged in. Tests chain screens by taking the intent one screen started, read through
 * shadowOf(...).getNextStartedActivity(), and starting the next screen with it. The next screen
 * therefore receives exactly the extras the previous one put in its intent. Some tests first
 * insert rows or wrap a backend route, then read the backend's tables afterwards to see what the
 * app sent.
 */
package com.dalvenex.mists.learner.activity;

import static com.dalvenex.mists.learner.testing.Screens.item;
import static com.dalvenex.mists.learner.testing.Screens.layout;
import static com.dalvenex.mists.learner.testing.Screens.prefs;
import static com.dalvenex.mists.learner.testing.Screens.row;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static com.dalvenex.mists.learner.testing.Screens.tap;
import static com.dalvenex.mists.learner.testing.Screens.tapAfterAWhile;
import static com.dalvenex.mists.learner.testing.Screens.text;
import static com.dalvenex.mists.learner.testing.Screens.waitFor;
import static com.dalvenex.mists.learner.testing.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.activity.EPlayerCaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The learner's case screens (from another version: started as Android starts a declared screen, as
 * a type-1 user with a saved login): browse and search cases, a case's detail and courseware, pick a
 * role and study the case; my case training records and their evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseLearnerJobsTest {

    /**
     * JUnit creates a new test instance for each test, and with it a new BackendRule.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Runs before every test, so no test needs to log in itself.
     */
    @Before
    public void savedLearnerLogin() {
        saveLogin(server, "13800000002", "1");
        // commit() writes synchronously, so the name is stored before any screen reads the
        // preferences.
        prefs("loginUser").edit().putString("trueName", "李华").commit();
    }

    /**
     * Follows one case through the search screen, the detail screen, the mode dialog, the study
     * list and the player. Each step is started from the intent the previous screen sent.
     */
    @Test
    public void searchFindsACaseWhoseDetailOpensItsCoursewareAndPlayer() {
        SearchCaseLearnerActivity search = start(server, SearchCaseLearnerActivity.class, null);
        ((EditText) search.findViewById(R.id.edt_search)).setText("胸痛");
        // The backend is idled so its answer is on screen before the count label is read.
        server.idle();
        assertEquals("相关案例1个", text(search, R.id.txt_1));
        tap(server, row(search, "急性胸痛患者的接诊", R.id.lin));
        Intent detailIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        CaseDetailActivity detail = start(server, CaseDetailActivity.class, detailIntent);
        assertEquals("急性胸痛患者的接诊", text(detail, R.id.txt_22));
        assertEquals("观摩、实践", text(detail, R.id.txt_33));
        assertEquals("中级", text(detail, R.id.txt_55));
        assertEquals("胸骨后压榨样疼痛，伴大汗，血压150/95mmHg。", text(detail, R.id.txt_88));
        tapAfterAWhile(server, detail.findViewById(R.id.txt_q2));
        // getLatestDialog returns the most recently shown dialog, which here is the one the tap on
        // txt_q2 opened.
        Dialog mode = ShadowDialog.getLatestDialog();
        tap(server, mode.findViewById(R.id.txt_right));
        Intent studyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudyCaseListActivity.class.getName(), studyIntent.getComponent().getClassName());
        // The case type travels as the string "0", the same value that studyList() builds by hand
        // for the tests below.
        assertEquals("0", studyIntent.getStringExtra("hospitalCaseType"));

        StudyCaseListActivity study = start(server, StudyCaseListActivity.class, studyIntent);
        // The label adds a prefix to the case title, which shows the title reached the study list.
        assertEquals("案例名称：急性胸痛患者的接诊", text(study, R.id.txt_pro));
        tap(server, row(study, "急性胸痛的识别", R.id.lin));
        Intent player = shadowOf(study).getNextStartedActivity();
        assertEquals(EPlayerCaseActivity.class.getName(), player.getComponent().getClassName());
        // The player gets both ids as string extras: courseware video 41 and case 7.
        assertEquals("41", player.getStringExtra("CourseVideoId"));
        assertEquals("7", player.getStringExtra("hospitalcaseId"));
    }

    /**
     * This is the same search as above, but with a keyword that matches no case.
     */
    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyState() {
        SearchCaseLearnerActivity search = start(server, SearchCaseLearnerActivity.class, null);
        ((EditText) search.findViewById(R.id.edt_search)).setText("骨折");
        server.idle();
        assertEquals("相关案例0个", text(search, R.id.txt_1));
        // With zero results, the no-data panel is shown and the list is hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.linnodata).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerview).getVisibility());
    }

    /**
     * Builds the intent the detail screen sends for case 7, so a test can open the study list
     * without going through search and detail.
     */
    private Intent studyList() {
        return new Intent(RuntimeEnvironment.getApplication(), StudyCaseListActivity.class)
                .putExtra("hospitalcaseId", "7").putExtra("hospitalCaseType", "0").putExtra("hospitalCaseTitle", "急性胸痛患者的接诊");
    }

    /**
     * There are no file-view rows and no passed quiz here, so the explore button is refused.
     */
    @Test
    public void theCaseWaitsUntilItsCoursewareIsLearned() {
        StudyCaseListActivity study = start(server, StudyCaseListActivity.class, studyList());
        tap(server, study.findViewById(R.id.btn_ts));
        assertEquals("您还未完成理论课件的学习!", ShadowToast.getTextOfLatestToast());
        // Neither a new screen nor the role popup opens, so the refusal comes before any
        // navigation.
        assertNull(shadowOf(study).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void withItsCoursewareLearnedTheLearnerPicksARoleAndStudiesTheCase() {
        // The learner has opened the courseware's two files and passed its quiz.
        for (String file : new String[]{"411", "412"}) {
            // One view row is added per courseware file, for user 2 and courseware 41, so both
            // files of the courseware count as opened.
            JsonObject view = new JsonObject();
            view.addProperty("userId", 2);
            view.addProperty("hospitalCoursewareId", "41");
            view.addProperty("hospitalCoursewareFileId", file);
            server.backend.data.insert("hospitalFileViews", view);
        }
        // Marks quiz attempt 81 as passed by setting ispass to 1 on the object that find returns.
        server.backend.data.find("caseQuizAttempts", "id", "81").addProperty("ispass", 1);

        StudyCaseListActivity study = start(server, StudyCaseListActivity.class, studyList());
        tap(server, row(study, "去探索", R.id.btn_ts));
        // The role popup shows only after a backend answer, so the test polls for it instead of
        // asserting at once.
        waitFor(server, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(roles.isShowing());
        ListView list = roles.getContentView().findViewById(R.id.lv);
        // Builds the row at position 1 straight from the adapter. That second role is the one
        // whose id reaches the intent as "2".
        View nurse = list.getAdapter().getView(1, null, list);
        assertEquals("责任护士", ((TextView) nurse.findViewById(R.id.txt_1)).getText().toString());
        // Tapping lin_l selects the role and txt_q1 confirms it; the confirm is what starts the
        // chat screen.
        tap(server, nurse.findViewById(R.id.lin_l));
        tap(server, roles.getContentView().findViewById(R.id.txt_q1));
        Intent caseIntent = shadowOf(study).getNextStartedActivity();
        assertEquals(CaseDetailMActivity.class.getName(), caseIntent.getComponent().getClassName());
        assertEquals("2", caseIntent.getStringExtra("hospitalCaseRoleId"));

        CaseDetailMActivity chat = start(server, CaseDetailMActivity.class, caseIntent);
        assertEquals("责任护士", text(chat, R.id.txt_title));
        // The window is laid out first so that rows built during layout are included in the text
        // search.
        layout(chat.getWindow().getDecorView());
        assertNotNull(withText(chat.getWindow().getDecorView(), "急诊科夜班，一名58岁男性因胸痛两小时由家属送来。"));
        // Opening the chat has stored a new caseReports row for the chosen role, not yet
        // submitted.
        JsonObject attempt = lastReport();
        assertEquals("2", attempt.get("hospitalCaseRoleId").getAsString());
        assertFalse(attempt.get("submitted").getAsBoolean());

        ((EditText) chat.findViewById(R.id.edit_content)).setText("哪里疼？");
        // After the question is sent, the reply shows up as a new row. The wait therefore lays out
        // the window again on each check.
        tap(server, chat.findViewById(R.id.btn_send));
        String reply = "您问“哪里疼？”，我胸口像压了块石头，出了一身汗。";
        waitFor(server, () -> {
            layout(chat.getWindow().getDecorView());
            return withText(chat.getWindow().getDecorView(), reply) != null;
        });
        // Submitting finishes the chat screen and updates the report row read earlier.
        tap(server, chat.findViewById(R.id.txt_submit));
        assertTrue(chat.isFinishing());
        assertTrue(attempt.get("submitted").getAsBoolean());
        assertEquals("0", attempt.get("hospitalCaseSubmitType").getAsString());
        // After the single exchange, the report holds three conversation records.
        assertEquals(3, attempt.getAsJsonArray("records").size());
    }

    @Test
    public void aCaseWhoseVideoIsStillProcessingSaysItCouldNotBeOpened() {
        // The conversation holds a video whose duration the video service hasn't set yet.
        Backend.Handler open = server.backend.route("hospitalCaseViewList");
        // on() replaces the route. The wrapper appends one video entry after the entries of the
        // normal answer.
        server.backend.on("hospitalCaseViewList", r -> {
            JsonObject answer = open.handle(r);
            JsonObject base = new JsonObject();
            // Duration is an empty string, not a number.
            base.addProperty("Duration", "");
            JsonObject info = new JsonObject();
            info.add("VideoBase", base);
            JsonObject video = new JsonObject();
            // Each pair becomes one string property of the video entry.
            for (String[] p : new String[][]{{"userType", "1"}, {"userName", "患者 王先生"}, {"userImg", ""},
                    {"isSetExamSubjectFile", "1"}, {"examSubjectFileType", "1"}, {"examSubjectFileSuffix", "1"}}) {
                video.addProperty(p[0], p[1]);
            }
            video.add("examSubjectVideoInfo", info);
            answer.getAsJsonObject("data").getAsJsonArray("list").add(video);
            return answer;
        });
        CaseDetailMActivity chat = start(server, CaseDetailMActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaseDetailMActivity.class)
                .putExtra("id", "7").putExtra("hospitalCaseType", "0").putExtra("hospitalCaseRoleId", "1").putExtra("hospitalCaseRoleTitle", "接诊医生"));
        // The screen reports failure with a toast but stays open.
        assertEquals("获取案例失败", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
    }

    /**
     * Returns the last element of caseReports, which is the most recently inserted row. The table
     * must hold at least one row, or getAsJsonObject is called on null.
     */
    private JsonObject lastReport() {
        JsonElement last = null;
        for (JsonElement e : server.backend.data.table("caseReports")) {
            last = e;
        }
        return last.getAsJsonObject();
    }

    /**
     * With type "4", my cases lists one case; the unstudied-courseware screen is then opened with
     * no intent.
     */
    @Test
    public void myCaseListsOpenACaseAndUnstudiedCourseware() {
        MyCaseDXXActivity waiting = start(server, MyCaseDXXActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCaseDXXActivity.class).putExtra("type", "4"));
        assertEquals("案例数量：1", text(waiting, R.id.txt_k));
        tap(server, row(waiting, "急性胸痛患者的接诊", R.id.lin_1));
        Intent detailIntent = shadowOf(waiting).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        CaseDetailActivity detail = start(server, CaseDetailActivity.class, detailIntent);
        assertEquals("急性胸痛患者的接诊", text(detail, R.id.txt_22));
        // Opened from my cases, the detail screen's txt_q1 offers training records.
        assertEquals("训练记录", text(detail, R.id.txt_q1));

        MyUnStudyCaseActivity courseware = start(server, MyUnStudyCaseActivity.class, null);
        assertEquals("理论课件数量：2", text(courseware, R.id.txt_k));
        tap(server, row(courseware, "糖尿病酮症酸中毒的补液", R.id.lin_1));
        Intent llIntent = shadowOf(courseware).getNextStartedActivity();
        assertEquals(CaseDetailLLActivity.class.getName(), llIntent.getComponent().getClassName());
        CaseDetailLLActivity ll = start(server, CaseDetailLLActivity.class, llIntent);
        assertEquals("糖尿病酮症酸中毒的补液", text(ll, R.id.txt_22));
        tapAfterAWhile(server, ll.findViewById(R.id.txt_q2));
        // Courseware 42 starts the player directly with its video id.
        assertEquals("42", shadowOf(ll).getNextStartedActivity().getStringExtra("CourseVideoId"));
    }

    /**
     * Checks that a load-more sent while a refresh is still unanswered does not add any case
     * twice.
     */
    @Test
    public void moreLoadedWhileARefreshIsAnsweredLeavesNoCaseTwice() throws Exception {
        // Inserts twelve copies of case 7 with titles ending in 1 to 12; deepCopy leaves the
        // stored case 7 row unchanged.
        for (int i = 1; i <= 12; i++) {
            JsonObject copy = server.backend.data.find("hospitalCases", "id", "7").deepCopy();
            copy.addProperty("hospitalCaseTitle", "急性胸痛患者的接诊" + i);
            server.backend.data.insert("hospitalCases", copy);
        }
        MyCaseDXXActivity unstudied = start(server, MyCaseDXXActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCaseDXXActivity.class).putExtra("type", "1"));
        // asked tells the test that the refresh reached the backend; answer holds every reply on
        // this route until load-more has been sent.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        Backend.Handler list = server.backend.route("xieheHospitalcaseList");
        // Every request on this route blocks here, including the load-more, until answer is
        // counted down. The original handler then answers it.
        server.backend.on("xieheHospitalcaseList", r -> {
            asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return list.handle(r);
        });
        // The order matters: refresh, wait until it is held, load-more, then release both answers.
        unstudied.onRefresh();
        // The 5-second bound makes a refresh that never reaches the backend fail the test instead
        // of hanging it.
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        unstudied.onLoadMore();
        answer.countDown();
        server.idle();
        // Both the label and the adapter show twelve, so the overlapping answers added no row
        // twice.
        assertEquals("案例数量：12", text(unstudied, R.id.txt_k));
        assertEquals(12, ((RecyclerView) unstudied.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /**
     * Builds the intent for a case's records; the tests below use type "1" for training and "2"
     * for exams.
     */
    private static Intent records(String caseId, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class)
                .putExtra("id", caseId).putExtra("title", "").putExtra("hospitalCaseType", type);
    }

    @Test
    public void theBackKeyClosesAnEvaluation() {
        PingDetailMActivity evaluation = start(server, PingDetailMActivity.class, new Intent(RuntimeEnvironment.getApplication(), PingDetailMActivity.class)
                .putExtra("userCaseReportId", "51").putExtra("type", "2").putExtra("hospitalCaseSubmitType", "2"));
        // The back key is sent as a DOWN event and then an UP event, the pair a real key press
        // delivers.
        evaluation.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        evaluation.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(evaluation.isFinishing());
    }

    @Test
    public void myCaseRecordsShowTheirConversationAndTheEvaluation() {
        TrainListActivity trainings = start(server, TrainListActivity.class, records("7", "1"));
        // Case 7 with type "1" shows one training and no exam.
        assertEquals("训练：1次  考核0次", text(trainings, R.id.txt_2));
        tap(server, item(trainings, "急性胸痛患者的接诊（训练）").findViewById(R.id.txt_3));
        PingDetailMActivity training = start(server, PingDetailMActivity.class, shadowOf(trainings).getNextStartedActivity());
        layout(training.getWindow().getDecorView());
        assertNotNull(withText(training.getWindow().getDecorView(), "您问“疼了多久了？”，我胸口像压了块石头，出了一身汗。"));
        // For a training record, the second list recyclerview1 is hidden.
        assertEquals(View.GONE, training.findViewById(R.id.recyclerview1).getVisibility());

        TrainListActivity exams = start(server, TrainListActivity.class, records("9", "2"));
        assertEquals("考核：1次", text(exams, R.id.txt_2));
        assertEquals("85分", ((TextView) item(exams, "腹痛待查的考核（考核）").findViewById(R.id.txt_4)).getText().toString());
        // The evaluation for report 51 is opened directly, with type "2" and submit type "2", not
        // through the exam row.
        PingDetailMActivity evaluation = start(server, PingDetailMActivity.class, new Intent(RuntimeEnvironment.getApplication(), PingDetailMActivity.class)
                .putExtra("userCaseReportId", "51").putExtra("type", "2").putExtra("hospitalCaseSubmitType", "2"));
        assertEquals("评价详情", text(evaluation, R.id.txt_title));
        layout(evaluation.getWindow().getDecorView());
        View root = evaluation.getWindow().getDecorView();
        // One screen shows the conversation, the total score, a scoring item and the written
        // remark together.
        assertNotNull(withText(root, "您问“最开始哪里疼？”，肚子先是肚脐周围疼，后来转到右下边了。"));
        assertNotNull(withText(root, "总分85分"));
        assertNotNull(withText(root, "识别转移性右下腹痛"));
        assertNotNull(withText(root, "问诊抓住了转移性腹痛，查体描述还需完整。"));
    }
}
