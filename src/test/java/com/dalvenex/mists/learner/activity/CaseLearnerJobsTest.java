package com.dalvenex.mists.learner.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.activity.EPlayerCaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The learner's case screens (from another version: started as Android starts a declared screen, as
 * a type-1 user with a saved login): browse and search cases, a case's detail and courseware, pick a
 * role and study the case; my case training records and their evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseLearnerJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void savedLearnerLogin() {
        String token = server.backend.data.login(server.backend.data.find("users", "id", "2"));
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("type", "1").putString("trueName", "李华").commit();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        server.idle();
        return activity;
    }

    /** Lets the app's requests (and streamed replies) run until the condition holds. */
    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            server.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A tap, a while after the last one (the screens ignore a second tap within a second). */
    private void tap(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.performClick());
        server.idle();
    }

    /** A tap on a view whose screen ignores taps within a second (of real time) of the last one. */
    private void tapAfterAWhile(View view) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        tap(view);
    }

    /** Lays the screen out on a phone-sized window, so that its lists make their rows. */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The view with the id that holds a text view showing the text. */
    private static View row(Activity activity, String text, int id) {
        layout(activity.getWindow().getDecorView());
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("shown: " + text, v);
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchFindsACaseWhoseDetailOpensItsCoursewareAndPlayer() {
        SearchCaseLearnerActivity search = start(SearchCaseLearnerActivity.class, null);
        ((EditText) search.findViewById(R.id.edt_search)).setText("胸痛");
        server.idle();
        assertEquals("相关案例1个", text(search, R.id.txt_1));
        tap(row(search, "急性胸痛患者的接诊", R.id.lin));
        Intent detailIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        CaseDetailActivity detail = start(CaseDetailActivity.class, detailIntent);
        assertEquals("急性胸痛患者的接诊", text(detail, R.id.txt_22));
        assertEquals("观摩、实践", text(detail, R.id.txt_33));
        assertEquals("中级", text(detail, R.id.txt_55));
        assertEquals("胸骨后压榨样疼痛，伴大汗，血压150/95mmHg。", text(detail, R.id.txt_88));
        tapAfterAWhile(detail.findViewById(R.id.txt_q2));
        Dialog mode = ShadowDialog.getLatestDialog();
        tap(mode.findViewById(R.id.txt_right));
        Intent studyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudyCaseListActivity.class.getName(), studyIntent.getComponent().getClassName());
        assertEquals("0", studyIntent.getStringExtra("hospitalCaseType"));

        StudyCaseListActivity study = start(StudyCaseListActivity.class, studyIntent);
        assertEquals("案例名称：急性胸痛患者的接诊", text(study, R.id.txt_pro));
        tap(row(study, "急性胸痛的识别", R.id.lin));
        Intent player = shadowOf(study).getNextStartedActivity();
        assertEquals(EPlayerCaseActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("41", player.getStringExtra("CourseVideoId"));
        assertEquals("7", player.getStringExtra("hospitalcaseId"));
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyState() {
        SearchCaseLearnerActivity search = start(SearchCaseLearnerActivity.class, null);
        ((EditText) search.findViewById(R.id.edt_search)).setText("骨折");
        server.idle();
        assertEquals("相关案例0个", text(search, R.id.txt_1));
        assertEquals(View.VISIBLE, search.findViewById(R.id.linnodata).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerview).getVisibility());
    }

    private Intent studyList() {
        return new Intent(RuntimeEnvironment.getApplication(), StudyCaseListActivity.class)
                .putExtra("hospitalcaseId", "7").putExtra("hospitalCaseType", "0").putExtra("hospitalCaseTitle", "急性胸痛患者的接诊");
    }

    @Test
    public void theCaseWaitsUntilItsCoursewareIsLearned() {
        StudyCaseListActivity study = start(StudyCaseListActivity.class, studyList());
        tap(study.findViewById(R.id.btn_ts));
        assertEquals("您还未完成理论课件的学习!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(study).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void withItsCoursewareLearnedTheLearnerPicksARoleAndStudiesTheCase() {
        // The learner has opened the courseware's two files and passed its quiz.
        for (String file : new String[]{"411", "412"}) {
            JsonObject view = new JsonObject();
            view.addProperty("userId", 2);
            view.addProperty("hospitalCoursewareId", "41");
            view.addProperty("hospitalCoursewareFileId", file);
            server.backend.data.insert("hospitalFileViews", view);
        }
        server.backend.data.find("caseQuizAttempts", "id", "81").addProperty("ispass", 1);

        StudyCaseListActivity study = start(StudyCaseListActivity.class, studyList());
        tap(row(study, "去探索", R.id.btn_ts));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(roles.isShowing());
        ListView list = roles.getContentView().findViewById(R.id.lv);
        View nurse = list.getAdapter().getView(1, null, list);
        assertEquals("责任护士", ((TextView) nurse.findViewById(R.id.txt_1)).getText().toString());
        tap(nurse.findViewById(R.id.lin_l));
        tap(roles.getContentView().findViewById(R.id.txt_q1));
        Intent caseIntent = shadowOf(study).getNextStartedActivity();
        assertEquals(CaseDetailMActivity.class.getName(), caseIntent.getComponent().getClassName());
        assertEquals("2", caseIntent.getStringExtra("hospitalCaseRoleId"));

        CaseDetailMActivity chat = start(CaseDetailMActivity.class, caseIntent);
        assertEquals("责任护士", text(chat, R.id.txt_title));
        layout(chat.getWindow().getDecorView());
        assertNotNull(withText(chat.getWindow().getDecorView(), "急诊科夜班，一名58岁男性因胸痛两小时由家属送来。"));
        JsonObject attempt = lastReport();
        assertEquals("2", attempt.get("hospitalCaseRoleId").getAsString());
        assertFalse(attempt.get("submitted").getAsBoolean());

        ((EditText) chat.findViewById(R.id.edit_content)).setText("哪里疼？");
        tap(chat.findViewById(R.id.btn_send));
        String reply = "您问“哪里疼？”，我胸口像压了块石头，出了一身汗。";
        waitFor(() -> {
            layout(chat.getWindow().getDecorView());
            return withText(chat.getWindow().getDecorView(), reply) != null;
        });
        tap(chat.findViewById(R.id.txt_submit));
        assertTrue(chat.isFinishing());
        assertTrue(attempt.get("submitted").getAsBoolean());
        assertEquals("0", attempt.get("hospitalCaseSubmitType").getAsString());
        assertEquals(3, attempt.getAsJsonArray("records").size());
    }

    private JsonObject lastReport() {
        JsonElement last = null;
        for (JsonElement e : server.backend.data.table("caseReports")) {
            last = e;
        }
        return last.getAsJsonObject();
    }

    @Test
    public void myCaseListsOpenACaseAndUnstudiedCourseware() {
        MyCaseDXXActivity waiting = start(MyCaseDXXActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCaseDXXActivity.class).putExtra("type", "4"));
        assertEquals("案例数量：1", text(waiting, R.id.txt_k));
        tap(row(waiting, "急性胸痛患者的接诊", R.id.lin_1));
        Intent detailIntent = shadowOf(waiting).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        CaseDetailActivity detail = start(CaseDetailActivity.class, detailIntent);
        assertEquals("急性胸痛患者的接诊", text(detail, R.id.txt_22));
        assertEquals("训练记录", text(detail, R.id.txt_q1));

        MyUnStudyCaseActivity courseware = start(MyUnStudyCaseActivity.class, null);
        assertEquals("理论课件数量：2", text(courseware, R.id.txt_k));
        tap(row(courseware, "糖尿病酮症酸中毒的补液", R.id.lin_1));
        Intent llIntent = shadowOf(courseware).getNextStartedActivity();
        assertEquals(CaseDetailLLActivity.class.getName(), llIntent.getComponent().getClassName());
        CaseDetailLLActivity ll = start(CaseDetailLLActivity.class, llIntent);
        assertEquals("糖尿病酮症酸中毒的补液", text(ll, R.id.txt_22));
        tapAfterAWhile(ll.findViewById(R.id.txt_q2));
        assertEquals("42", shadowOf(ll).getNextStartedActivity().getStringExtra("CourseVideoId"));
    }

    /** The list row (the recycler's child) that shows the text. */
    private static View item(Activity activity, String text) {
        layout(activity.getWindow().getDecorView());
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("shown: " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static Intent records(String caseId, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class)
                .putExtra("id", caseId).putExtra("title", "").putExtra("hospitalCaseType", type);
    }

    @Test
    public void myCaseRecordsShowTheirConversationAndTheEvaluation() {
        TrainListActivity trainings = start(TrainListActivity.class, records("7", "1"));
        assertEquals("训练：1次  考核0次", text(trainings, R.id.txt_2));
        tap(item(trainings, "急性胸痛患者的接诊（训练）").findViewById(R.id.txt_3));
        PingDetailMActivity training = start(PingDetailMActivity.class, shadowOf(trainings).getNextStartedActivity());
        layout(training.getWindow().getDecorView());
        assertNotNull(withText(training.getWindow().getDecorView(), "您问“疼了多久了？”，我胸口像压了块石头，出了一身汗。"));
        assertEquals(View.GONE, training.findViewById(R.id.recyclerview1).getVisibility());

        TrainListActivity exams = start(TrainListActivity.class, records("9", "2"));
        assertEquals("考核：1次", text(exams, R.id.txt_2));
        assertEquals("85分", ((TextView) item(exams, "腹痛待查的考核（考核）").findViewById(R.id.txt_4)).getText().toString());
        PingDetailMActivity evaluation = start(PingDetailMActivity.class, new Intent(RuntimeEnvironment.getApplication(), PingDetailMActivity.class)
                .putExtra("userCaseReportId", "51").putExtra("type", "2").putExtra("hospitalCaseSubmitType", "2"));
        assertEquals("评价详情", text(evaluation, R.id.txt_title));
        layout(evaluation.getWindow().getDecorView());
        View root = evaluation.getWindow().getDecorView();
        assertNotNull(withText(root, "您问“最开始哪里疼？”，肚子先是肚脐周围疼，后来转到右下边了。"));
        assertNotNull(withText(root, "总分85分"));
        assertNotNull(withText(root, "识别转移性右下腹痛"));
        assertNotNull(withText(root, "问诊抓住了转移性腹痛，查体描述还需完整。"));
    }
}
