package com.dalvenex.mists.learner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.activity.CaseIncreaseActivity;
import com.dalvenex.mists.learner.activity.LibraryActivity;
import com.dalvenex.mists.learner.activity.MyCaseTeacherActivity;
import com.dalvenex.mists.learner.activity.PingDetailMTeacherActivity;
import com.dalvenex.mists.learner.activity.SearchCaseTeacherActivity;
import com.dalvenex.mists.learner.activity.SourceIncreaseActivity;
import com.dalvenex.mists.learner.activity.StudentCaseInfoListActivity;
import com.dalvenex.mists.learner.activity.TrainListTeacherActivity;
import com.dalvenex.mists.learner.fragment.CaseTeacherFragment;
import com.dalvenex.mists.learner.testing.BackendRule;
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
 * The case teacher's home (MTeacherIndexActivity, from another version: started as Android starts a
 * declared screen, with a teacher's saved login): publishing a draft case (and a new case needs its
 * title), following who studied a case to their attempts, evaluating an attempt.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseTeacherJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void savedTeacherLogin() {
        String token = server.backend.data.login(server.backend.data.find("users", "id", "3"));
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("type", "2").commit();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        server.idle();
        return activity;
    }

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

    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            server.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return withText(root, text);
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

    /** The list row (the recycler's child) that shows the text. */
    private static View item(Activity activity, String text) {
        View v = shown(activity, text);
        assertNotNull("shown: " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The view of the home's case list tab. */
    private static View caseList(MTeacherIndexActivity home) {
        View cases = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            cases = f instanceof CaseTeacherFragment ? f.getView() : cases;
        }
        return cases;
    }

    /** Types into the latest dialog's field and confirms it. */
    private void type(int field, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        tap(dialog.findViewById(R.id.txt_right));
    }

    @Test
    public void aTeacherEvaluatesAWaitingAttemptThatThenShowsEvaluated() {
        MTeacherIndexActivity home = start(MTeacherIndexActivity.class, null);
        tap(home.findViewById(R.id.tabmidaifu));
        View waiting = item(home, "急性胸痛患者的接诊");
        assertEquals("去评价", ((TextView) waiting.findViewById(R.id.txt_q)).getText().toString());
        tap(waiting.findViewById(R.id.txt_q));
        Intent gradeIntent = shadowOf(home).getNextStartedActivity();
        assertEquals("52", gradeIntent.getStringExtra("userCaseReportId"));

        PingDetailMTeacherActivity grade = start(PingDetailMTeacherActivity.class, gradeIntent);
        assertNotNull(shown(grade, "您问“疼了多久了？”，我胸口像压了块石头，出了一身汗。"));
        tap(item(grade, "询问胸痛的性质与持续时间").findViewById(R.id.t4));
        type(R.id.txt_content, "45");
        tap(item(grade, "十分钟内完成心电图").findViewById(R.id.t4));
        type(R.id.txt_content, "40");
        tap(shown(grade, "请输入评语"));
        type(R.id.edit_ss, "问诊完整，心电图稍晚。");
        tap(shown(grade, "发布"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));

        JsonObject attempt = server.backend.data.find("caseReports", "id", "52");
        assertEquals(1, attempt.get("commentStatus").getAsInt());
        JsonObject role = attempt.getAsJsonObject("evaluation").getAsJsonArray("roles").get(0).getAsJsonObject();
        assertEquals("问诊完整，心电图稍晚。", role.get("comment").getAsString());
        assertEquals("45", role.getAsJsonArray("items").get(0).getAsJsonObject().get("score").getAsString());

        home.finish();
        MTeacherIndexActivity again = start(MTeacherIndexActivity.class, null);
        tap(again.findViewById(R.id.tabmidaifu));
        assertEquals("查看评价", ((TextView) item(again, "急性胸痛患者的接诊").findViewById(R.id.txt_q)).getText().toString());
        tap(again.findViewById(R.id.tabwode));
        assertNotNull(shown(again, "含待评价的案例(0)"));
        assertNotNull(shown(again, "全部已评价的案例(2)"));
    }

    @Test
    public void aTeacherFollowsWhoStudiedACaseToTheirAttempt() {
        MTeacherIndexActivity home = start(MTeacherIndexActivity.class, null);
        tap(home.findViewById(R.id.tabmixin));
        tap(item(home, "糖尿病酮症酸中毒的处理").findViewById(R.id.txt_xueyuanxiangqing));
        assertEquals("当前没有任何学员学习本案例", ShadowToast.getTextOfLatestToast());
        tap(item(home, "急性胸痛患者的接诊").findViewById(R.id.txt_xueyuanxiangqing));
        Intent studentsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentCaseInfoListActivity.class.getName(), studentsIntent.getComponent().getClassName());

        StudentCaseInfoListActivity students = start(StudentCaseInfoListActivity.class, studentsIntent);
        tap(item(students, "李华").findViewById(R.id.txt_3));
        TrainListTeacherActivity attempts = start(TrainListTeacherActivity.class, shadowOf(students).getNextStartedActivity());
        tap(item(attempts, "急性胸痛患者的接诊（训练）").findViewById(R.id.txt_3));
        Intent gradeIntent = shadowOf(attempts).getNextStartedActivity();
        assertEquals("52", gradeIntent.getStringExtra("userCaseReportId"));
        PingDetailMTeacherActivity attempt = start(PingDetailMTeacherActivity.class, gradeIntent);
        assertNotNull(shown(attempt, "您问“疼了多久了？”，我胸口像压了块石头，出了一身汗。"));
    }

    @Test
    public void aDraftCaseIsPublishedAndANewCaseCannotBeSavedWithoutItsTitle() {
        MTeacherIndexActivity home = start(MTeacherIndexActivity.class, null);
        tap(home.findViewById(R.id.tabmixin));
        View draft = item(home, "发热待查（草稿）");
        assertEquals("待发布", ((TextView) draft.findViewById(R.id.txt_x)).getText().toString());
        tap(draft.findViewById(R.id.txt_x));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));
        assertEquals("1", server.backend.data.find("hospitalCases", "id", "10").get("hospitalCaseStatus").getAsString());
        assertEquals("待审核", ((TextView) item(home, "发热待查（草稿）").findViewById(R.id.txt_x)).getText().toString());

        tap(caseList(home).findViewById(R.id.txt_x));
        Intent newCase = shadowOf(home).getNextStartedActivity();
        assertEquals(CaseIncreaseActivity.class.getName(), newCase.getComponent().getClassName());
        CaseIncreaseActivity editor = start(CaseIncreaseActivity.class, newCase);
        int before = server.backend.data.table("hospitalCases").size();
        tap(editor.findViewById(R.id.txt_baocun));
        assertEquals("请输入案例名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.backend.data.table("hospitalCases").size());
        assertTrue(!editor.isFinishing());
    }

    /** The latest popup's list row at the position, as its adapter makes it, tapped on its row view. */
    private void pick(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv);
        tap(list.getAdapter().getView(position, null, list).findViewById(R.id.lin_l));
        tap(popup.getContentView().findViewById(R.id.txt_q1));
    }

    private void awaitPopup(Runnable open) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        open.run();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
    }

    @Test
    public void aTeacherAuthorsACaseWithARoleAndItsMaterial() {
        MTeacherIndexActivity home = start(MTeacherIndexActivity.class, null);
        tap(home.findViewById(R.id.tabmixin));
        tap(caseList(home).findViewById(R.id.txt_x));
        CaseIncreaseActivity editor = start(CaseIncreaseActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.etxt_1)).setText("胸闷待查");
        awaitPopup(() -> tapAfterAWhile(editor.findViewById(R.id.etxt_2)));
        pick(1);
        awaitPopup(() -> tap(editor.findViewById(R.id.etxt_3)));
        pick(0);
        awaitPopup(() -> tapAfterAWhile(editor.findViewById(R.id.etxt_4)));
        pick(1);
        ((EditText) editor.findViewById(R.id.etxt_5)).setText("门诊，一名45岁女性胸闷一周。");
        awaitPopup(() -> tap(editor.findViewById(R.id.etxt_7)));
        pick(0);
        tap(shown(editor, "设置素材"));
        Dialog material = ShadowDialog.getLatestDialog();
        awaitPopup(() -> tap(material.findViewById(R.id.txt_l)));
        ListView materials = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        materials.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        materials.layout(0, 0, 1080, 1200);
        materials.performItemClick(materials.getChildAt(0), 0, 0);
        tap(material.findViewById(R.id.txt_right));
        tap(editor.findViewById(R.id.txt_baocun));

        assertTrue(editor.isFinishing());
        JsonObject saved = server.backend.data.find("hospitalCases", "hospitalCaseTitle", "胸闷待查");
        assertEquals("0", saved.get("hospitalCaseStatus").getAsString());
        assertEquals("心内科", saved.get("studentSubjectTitle").getAsString());
        assertEquals("91", saved.getAsJsonArray("roles").get(0).getAsJsonObject().get("hospitalExamId").getAsString());
        MTeacherIndexActivity again = start(MTeacherIndexActivity.class, null);
        tap(again.findViewById(R.id.tabmixin));
        assertEquals("待发布", ((TextView) item(again, "胸闷待查").findViewById(R.id.txt_x)).getText().toString());
    }

    @Test
    public void aTeacherMakesANewMaterialForACaseRole() {
        MTeacherIndexActivity home = start(MTeacherIndexActivity.class, null);
        tap(home.findViewById(R.id.tabmixin));
        tap(caseList(home).findViewById(R.id.txt_x));
        CaseIncreaseActivity editor = start(CaseIncreaseActivity.class, shadowOf(home).getNextStartedActivity());
        awaitPopup(() -> tap(editor.findViewById(R.id.etxt_7)));
        pick(0);
        tap(shown(editor, "设置素材"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_j));
        Intent newMaterial = shadowOf(editor).getNextStartedActivity();
        assertEquals(SourceIncreaseActivity.class.getName(), newMaterial.getComponent().getClassName());

        SourceIncreaseActivity material = start(SourceIncreaseActivity.class, newMaterial);
        tap(material.findViewById(R.id.txt_kaishi));
        type(R.id.edit_ss, "胸闷问诊素材");
        awaitPopup(() -> tapAfterAWhile(material.findViewById(R.id.txt_fenlei)));
        pick(0);
        String[] answers = {"胸闷多久了？", "多久", "20", "一周了。"};
        int[] fields = {R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4};
        for (int i = 0; i < fields.length; i++) {
            shown(material, "");
            ViewGroup questions = material.findViewById(R.id.recyclerview);
            View question = null;
            for (int c = 0; c < questions.getChildCount(); c++) {
                View row = questions.getChildAt(c);
                question = row.findViewById(R.id.txt_5) != null && row.findViewById(R.id.txt_4) != null ? row : question;
            }
            tap(question.findViewById(fields[i]));
            type(R.id.edit_ss, answers[i]);
        }
        tap(material.findViewById(R.id.txt_baocun));
        // The new question isn't in the bank: it goes there under a new category.
        Dialog notInBank = ShadowDialog.getLatestDialog();
        awaitPopup(() -> tap(notInBank.findViewById(R.id.txt_l)));
        PopupWindow categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) categories.getContentView().findViewById(R.id.edit)).setText("胸痛问诊");
        server.idle();
        ListView found = categories.getContentView().findViewById(R.id.lv);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        tap(notInBank.findViewById(R.id.txt_right));
        JsonObject category = server.backend.data.find("hospitalExamSubjectTypes", "examSubjectTypeTitle", "胸痛问诊");
        assertEquals(category.get("id").getAsString(),
                server.backend.data.find("hospitalExamSubjects", "examSubjectTitle", "胸闷多久了？").get("examSubjectTypeId").getAsString());

        JsonObject saved = server.backend.data.find("hospitalExams", "hospitalExamTitle", "胸闷问诊素材");
        assertEquals("胸闷多久了？", saved.getAsJsonArray("infoList").get(0).getAsJsonObject().get("examSubjectTitle").getAsString());
        assertTrue(material.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(material).getResultCode());
        shadowOf(editor).receiveResult(newMaterial, Activity.RESULT_OK, shadowOf(material).getResultIntent());
        assertNotNull(shown(editor, "胸闷问诊素材"));
    }

    @Test
    public void theQuestionBankHandsItsChosenQuestionsToTheMaterial() {
        LibraryActivity bank = start(LibraryActivity.class, new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class));
        tap(bank.findViewById(R.id.img_allt));
        tap(bank.findViewById(R.id.txt_baocun));
        assertTrue(bank.isFinishing());
        java.util.List<?> chosen = (java.util.List<?>) shadowOf(bank).getResultIntent().getSerializableExtra("rList");
        assertEquals(1, chosen.size());
        assertEquals("哪里不舒服？", ((com.dalvenex.mists.learner.bean.SourceNewBean) chosen.get(0)).getExamSubjectTitle());
    }

    @Test
    public void myCaseListsAndTheSearchOpenTheTeachersCases() {
        MTeacherIndexActivity home = start(MTeacherIndexActivity.class, null);
        tap(home.findViewById(R.id.tabwode));
        tap(home.findViewById(R.id.rel_shiyong));
        Intent waitingIntent = shadowOf(home).getNextStartedActivity();
        assertEquals("2", waitingIntent.getStringExtra("type"));
        MyCaseTeacherActivity waiting = start(MyCaseTeacherActivity.class, waitingIntent);
        assertEquals("案例数量：0", ((TextView) waiting.findViewById(R.id.txt_k)).getText().toString());
        tap(waiting.findViewById(R.id.lin_1));
        assertEquals("案例数量：1", ((TextView) waiting.findViewById(R.id.txt_k)).getText().toString());
        assertNotNull(shown(waiting, "急性胸痛患者的接诊"));

        tap(home.findViewById(R.id.tabmiai));
        assertNotNull(shown(home, "最新发布的案例"));
        tap(home.findViewById(R.id.lin_top));
        SearchCaseTeacherActivity search = start(SearchCaseTeacherActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.edt_search)).setText("腹痛");
        server.idle();
        tap(row(search, "腹痛待查的考核", R.id.lin));
        CaseIncreaseActivity own = start(CaseIncreaseActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("腹痛待查的考核", ((TextView) own.findViewById(R.id.etxt_1)).getText().toString());
    }

    /** The view with the id that holds a text view showing the text. */
    private static View row(Activity activity, String text, int id) {
        View v = shown(activity, text);
        assertNotNull("shown: " + text, v);
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }
}
