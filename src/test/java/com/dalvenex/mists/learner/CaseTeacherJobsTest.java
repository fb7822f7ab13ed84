/*
 * Drives the teacher's home screen and the screens it opens under Robolectric, against the backend
 * that BackendRule provides, and checks both what the screens show and what the backend's tables
 * then hold. Each test starts the home with the login saved in the @Before method and taps through
 * views with the Screens helpers. Robolectric only records a started activity, so each test passes
 * the recorded intent to start(...) to bring up the next screen by hand. Local helpers find the
 * case-list fragment's view, fill and confirm the latest dialog, pick a row in the latest popup,
 * wait for a new popup, and find the material editor's question row. JUnit makes a new instance
 * for each test, so every test gets its own rule and backend.
 */
package com.dalvenex.mists.learner;

import static com.dalvenex.mists.learner.testing.Screens.item;
import static com.dalvenex.mists.learner.testing.Screens.layout;
import static com.dalvenex.mists.learner.testing.Screens.row;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static com.dalvenex.mists.learner.testing.Screens.shown;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static com.dalvenex.mists.learner.testing.Screens.tap;
import static com.dalvenex.mists.learner.testing.Screens.tapAfterAWhile;
import static com.dalvenex.mists.learner.testing.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * The case teacher's home (MTeacherIndexActivity, from another version: started as Android starts a
 * declared screen, with a teacher's saved login): publishing a draft case (and a new case needs its
 * title), following who studied a case to their attempts, evaluating an attempt.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseTeacherJobsTest {

    /**
     * Every Screens helper takes this rule, and the tests read server.backend.data to check what
     * the app sent.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void savedTeacherLogin() {
        // Runs before each test, so each start(...) of the home finds a saved login of type "2",
        // the type the content tests use to reach the teacher's home.
        saveLogin(server, "13800000003", "2");
    }

    /** The view of the home's case list tab. */
    private static View caseList(MTeacherIndexActivity home) {
        // Only a CaseTeacherFragment's view is kept, and if there are several the last one wins.
        // The result is null until that tab's fragment is attached, so callers tap tabmixin first.
        View cases = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            cases = f instanceof CaseTeacherFragment ? f.getView() : cases;
        }
        return cases;
    }

    /** Types into the latest dialog's field and confirms it. */
    private void type(int field, String text) {
        // This must follow the tap that opens the dialog, because only the most recent dialog is
        // searched. The cast fails if the id is not an EditText, and txt_right is the button that
        // confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        tap(server, dialog.findViewById(R.id.txt_right));
    }

    @Test
    public void aTeacherEvaluatesAWaitingAttemptThatThenShowsEvaluated() {
        // A null intent starts the home as a plain launch, and the login comes from the @Before
        // method.
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabmidaifu));
        View waiting = item(home, "急性胸痛患者的接诊");
        // The row's txt_q label tells a waiting attempt ("去评价") from an evaluated one, which the
        // second home checks below.
        assertEquals("去评价", ((TextView) waiting.findViewById(R.id.txt_q)).getText().toString());
        tap(server, waiting.findViewById(R.id.txt_q));
        // The tap only records the intent, so the grading screen is built from it on the next
        // line.
        Intent gradeIntent = shadowOf(home).getNextStartedActivity();
        // Attempt "52" is the seeded row that the backend lookup after publishing reads.
        assertEquals("52", gradeIntent.getStringExtra("userCaseReportId"));

        PingDetailMTeacherActivity grade = start(server, PingDetailMTeacherActivity.class, gradeIntent);
        assertNotNull(shown(grade, "您问“疼了多久了？”，我胸口像压了块石头，出了一身汗。"));
        tap(server, item(grade, "询问胸痛的性质与持续时间").findViewById(R.id.t4));
        // Each score tap opens an input dialog that type fills and confirms. The two scores 45 and
        // 38.5 add up to the total of 83.5 shown after publishing.
        type(R.id.txt_content, "45");
        tap(server, item(grade, "十分钟内完成心电图").findViewById(R.id.t4));
        type(R.id.txt_content, "38.5");
        tap(server, shown(grade, "请输入评语"));
        type(R.id.edit_ss, "问诊完整，心电图稍晚。");
        tap(server, shown(grade, "发布"));
        // Publishing asks for a confirmation in a second dialog, and the backend is written only
        // after this tap.
        tap(server, ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));
        assertNotNull(shown(grade, "当前分值为：83.5分"));

        JsonObject attempt = server.backend.data.find("caseReports", "id", "52");
        // A commentStatus of 1 marks the attempt as evaluated.
        assertEquals(1, attempt.get("commentStatus").getAsInt());
        // The evaluation is stored per role, and each role holds the comment and its scored items.
        // The first item keeps the score "45" as text.
        JsonObject role = attempt.getAsJsonObject("evaluation").getAsJsonArray("roles").get(0).getAsJsonObject();
        assertEquals("问诊完整，心电图稍晚。", role.get("comment").getAsString());
        assertEquals("45", role.getAsJsonArray("items").get(0).getAsJsonObject().get("score").getAsString());

        // A fresh home loads the list from the backend again, so the new labels come from saved
        // data and not from the screen that did the grading.
        home.finish();
        MTeacherIndexActivity again = start(server, MTeacherIndexActivity.class, null);
        tap(server, again.findViewById(R.id.tabmidaifu));
        assertEquals("查看评价", ((TextView) item(again, "急性胸痛患者的接诊").findViewById(R.id.txt_q)).getText().toString());
        tap(server, again.findViewById(R.id.tabwode));
        // The waiting count drops to 0 because this was the only waiting attempt the counts cover.
        assertNotNull(shown(again, "含待评价的案例(0)"));
        assertNotNull(shown(again, "全部已评价的案例(2)"));
    }

    @Test
    public void aScoreOfOnlyAPointIsNotTakenAndItsDialogStaysOpen() {
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabmidaifu));
        tap(server, item(home, "急性胸痛患者的接诊").findViewById(R.id.txt_q));
        PingDetailMTeacherActivity grade = start(server, PingDetailMTeacherActivity.class, shadowOf(home).getNextStartedActivity());
        TextView score = item(grade, "询问胸痛的性质与持续时间").findViewById(R.id.t4);
        // The score is read before the tap so it can be compared after the rejected input.
        String before = score.getText().toString();
        tap(server, score);
        // The dialog is kept here because type confirms it. Checking this same dialog afterwards
        // shows that a lone "." is refused and the dialog is not closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(R.id.txt_content, ".");
        assertTrue(dialog.isShowing());
        assertEquals(before, ((TextView) item(grade, "询问胸痛的性质与持续时间").findViewById(R.id.t4)).getText().toString());
    }

    @Test
    public void aTeacherFollowsWhoStudiedACaseToTheirAttempt() {
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabmixin));
        // A case nobody studied only shows a toast. If it had started a screen, the next
        // getNextStartedActivity would return that one first, so the class check below would also
        // fail.
        tap(server, item(home, "糖尿病酮症酸中毒的处理").findViewById(R.id.txt_xueyuanxiangqing));
        assertEquals("当前没有任何学员学习本案例", ShadowToast.getTextOfLatestToast());
        tap(server, item(home, "急性胸痛患者的接诊").findViewById(R.id.txt_xueyuanxiangqing));
        Intent studentsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentCaseInfoListActivity.class.getName(), studentsIntent.getComponent().getClassName());

        StudentCaseInfoListActivity students = start(server, StudentCaseInfoListActivity.class, studentsIntent);
        // In the student's row, txt_3 opens that student's attempts, and in the attempts list it
        // opens the grading screen.
        tap(server, item(students, "李华").findViewById(R.id.txt_3));
        TrainListTeacherActivity attempts = start(server, TrainListTeacherActivity.class, shadowOf(students).getNextStartedActivity());
        tap(server, item(attempts, "急性胸痛患者的接诊（训练）").findViewById(R.id.txt_3));
        Intent gradeIntent = shadowOf(attempts).getNextStartedActivity();
        // The path through the students reaches the same attempt, "52", that the home's waiting
        // tab opens.
        assertEquals("52", gradeIntent.getStringExtra("userCaseReportId"));
        PingDetailMTeacherActivity attempt = start(server, PingDetailMTeacherActivity.class, gradeIntent);
        assertNotNull(shown(attempt, "您问“疼了多久了？”，我胸口像压了块石头，出了一身汗。"));
    }

    @Test
    public void aDraftCaseIsPublishedAndANewCaseCannotBeSavedWithoutItsTitle() {
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabmixin));
        View draft = item(home, "发热待查（草稿）");
        // txt_x is the draft's status label, and tapping it offers to publish the case after a
        // confirmation.
        assertEquals("待发布", ((TextView) draft.findViewById(R.id.txt_x)).getText().toString());
        tap(server, draft.findViewById(R.id.txt_x));
        tap(server, ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));
        // A published case gets hospitalCaseStatus "1", and its label turns from "待发布" to "待审核".
        assertEquals("1", server.backend.data.find("hospitalCases", "id", "10").get("hospitalCaseStatus").getAsString());
        assertEquals("待审核", ((TextView) item(home, "发热待查（草稿）").findViewById(R.id.txt_x)).getText().toString());

        // Inside the case tab's view, the first txt_x found is the button that starts the case
        // editor, as the class check below confirms.
        tap(server, caseList(home).findViewById(R.id.txt_x));
        Intent newCase = shadowOf(home).getNextStartedActivity();
        assertEquals(CaseIncreaseActivity.class.getName(), newCase.getComponent().getClassName());
        CaseIncreaseActivity editor = start(server, CaseIncreaseActivity.class, newCase);
        // The table's size is taken before saving, so an equal size afterwards shows nothing was
        // inserted.
        int before = server.backend.data.table("hospitalCases").size();
        tap(server, editor.findViewById(R.id.txt_baocun));
        assertEquals("请输入案例名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.backend.data.table("hospitalCases").size());
        // The editor stays open, so the missing title is reported without closing the screen.
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void theCaseListShownAgainAfterLoadingMoreIsReloadedFromItsFirstPage() {
        // Eight copies of case 8, each with its own title, give the teacher more cases than one
        // page holds.
        for (int i = 1; i <= 8; i++) {
            JsonObject copy = server.backend.data.find("hospitalCases", "id", "8").deepCopy();
            copy.addProperty("hospitalCaseTitle", "糖尿病酮症酸中毒的处理" + i);
            server.backend.data.insert("hospitalCases", copy);
        }
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabmixin));
        ((com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener) home.getSupportFragmentManager().findFragmentByTag("MIXIN")).onLoadMore();
        server.idle();
        android.support.v7.widget.RecyclerView list = caseList(home).findViewById(R.id.recyclerview);
        // After a second page the list holds 11 cases, and reloading shows 10, so the first page
        // holds 10 cases.
        assertEquals(11, list.getAdapter().getItemCount());

        tap(server, home.findViewById(R.id.tabwode));
        // Leaving the tab and coming back reloads from the first page. The same RecyclerView
        // object is read again, which relies on the fragment keeping its view across the switch.
        tap(server, home.findViewById(R.id.tabmixin));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** The latest popup's list row at the position, as its adapter makes it, tapped on its row view. */
    private void pick(int position) {
        // Call this only after awaitPopup, since it reads the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv);
        // The popup's list is not laid out, so a row is made from its adapter and that row's lin_l
        // is tapped. txt_q1 then confirms the choice.
        tap(server, list.getAdapter().getView(position, null, list).findViewById(R.id.lin_l));
        tap(server, popup.getContentView().findViewById(R.id.txt_q1));
    }

    private void awaitPopup(Runnable open) {
        // The popup is remembered before open runs, so the wait ends only once a different popup
        // has become the latest one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        open.run();
        // Some popups open only after the backend answers, for example after tapAfterAWhile, so
        // waiting on the popup itself avoids a fixed delay.
        waitFor(server, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
    }

    @Test
    public void aTeacherAuthorsACaseWithARoleAndItsMaterial() {
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabmixin));
        tap(server, caseList(home).findViewById(R.id.txt_x));
        CaseIncreaseActivity editor = start(server, CaseIncreaseActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.etxt_1)).setText("胸闷待查");
        // The row indexes picked here follow the order of the seeded lists behind each popup.
        awaitPopup(() -> tapAfterAWhile(server, editor.findViewById(R.id.etxt_2)));
        pick(1);
        awaitPopup(() -> tap(server, editor.findViewById(R.id.etxt_3)));
        pick(0);
        awaitPopup(() -> tapAfterAWhile(server, editor.findViewById(R.id.etxt_4)));
        pick(1);
        ((EditText) editor.findViewById(R.id.etxt_5)).setText("门诊，一名45岁女性胸闷一周。");
        awaitPopup(() -> tap(server, editor.findViewById(R.id.etxt_7)));
        pick(0);
        // "设置素材" opens the material dialog for the role that was just picked, and its txt_l lists
        // the existing materials.
        tap(server, shown(editor, "设置素材"));
        Dialog material = ShadowDialog.getLatestDialog();
        awaitPopup(() -> tap(server, material.findViewById(R.id.txt_l)));
        ListView materials = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // The list is measured and laid out so it creates child views, and performItemClick then
        // gets a real row at position 0.
        materials.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        materials.layout(0, 0, 1080, 1200);
        materials.performItemClick(materials.getChildAt(0), 0, 0);
        // txt_right confirms the material for the role before the whole case is saved.
        tap(server, material.findViewById(R.id.txt_right));
        tap(server, editor.findViewById(R.id.txt_baocun));

        // A successful save closes the editor, unlike the save without a title in the draft test.
        assertTrue(editor.isFinishing());
        JsonObject saved = server.backend.data.find("hospitalCases", "hospitalCaseTitle", "胸闷待查");
        // A newly authored case starts at status "0", shown as "待发布", while publishing sets "1".
        assertEquals("0", saved.get("hospitalCaseStatus").getAsString());
        assertEquals("心内科", saved.get("studentSubjectTitle").getAsString());
        // The first role takes material "91", which the test expects at row 0 of the material
        // list.
        assertEquals("91", saved.getAsJsonArray("roles").get(0).getAsJsonObject().get("hospitalExamId").getAsString());
        MTeacherIndexActivity again = start(server, MTeacherIndexActivity.class, null);
        tap(server, again.findViewById(R.id.tabmixin));
        assertEquals("待发布", ((TextView) item(again, "胸闷待查").findViewById(R.id.txt_x)).getText().toString());
    }

    @Test
    public void anOpenedCaseListsEachOfItsRoles() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CaseIncreaseActivity.class).putExtra("id", "9");
        CaseIncreaseActivity editor = start(server, CaseIncreaseActivity.class, open);
        // Laying out the decor view makes the ListView create its rows, so the child count below
        // checks the rows on screen and not only the adapter.
        layout(editor.getWindow().getDecorView());
        ListView roles = editor.findViewById(R.id.lv);
        // Case 9 is seeded with two roles, and both must appear as adapter items and as row views.
        assertEquals(2, roles.getAdapter().getCount());
        assertEquals(2, roles.getChildCount());
    }

    @Test
    public void aTeacherMakesANewMaterialForACaseRole() {
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabmixin));
        tap(server, caseList(home).findViewById(R.id.txt_x));
        CaseIncreaseActivity editor = start(server, CaseIncreaseActivity.class, shadowOf(home).getNextStartedActivity());
        awaitPopup(() -> tap(server, editor.findViewById(R.id.etxt_7)));
        pick(0);
        tap(server, shown(editor, "设置素材"));
        // In the material dialog, txt_j starts the editor for a new material instead of choosing
        // an existing one.
        tap(server, ShadowDialog.getLatestDialog().findViewById(R.id.txt_j));
        Intent newMaterial = shadowOf(editor).getNextStartedActivity();
        assertEquals(SourceIncreaseActivity.class.getName(), newMaterial.getComponent().getClassName());

        SourceIncreaseActivity material = start(server, SourceIncreaseActivity.class, newMaterial);
        // txt_kaishi opens the title dialog, whose field is edit_ss.
        tap(server, material.findViewById(R.id.txt_kaishi));
        type(R.id.edit_ss, "胸闷问诊素材");
        awaitPopup(() -> tapAfterAWhile(server, material.findViewById(R.id.txt_fenlei)));
        pick(0);
        String[] answers = {"胸闷多久了？", "多久", "20", "一周了。"};
        int[] fields = {R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4};
        for (int i = 0; i < fields.length; i++) {
            // The row is looked up again for each field, because the list can rebuild its row
            // views after each confirmed dialog. The answers line up with txt_1 to txt_4 by index.
            tap(server, questionRow(material).findViewById(fields[i]));
            type(R.id.edit_ss, answers[i]);
        }
        tap(server, material.findViewById(R.id.txt_baocun));
        // The new question isn't in the bank: it goes there under a new category.
        Dialog notInBank = ShadowDialog.getLatestDialog();
        // txt_l opens the category popup, typing in its edit field searches, and idle lets the
        // matches arrive.
        awaitPopup(() -> tap(server, notInBank.findViewById(R.id.txt_l)));
        PopupWindow categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) categories.getContentView().findViewById(R.id.edit)).setText("胸痛问诊");
        server.idle();
        ListView found = categories.getContentView().findViewById(R.id.lv);
        // The first match is made by the adapter and clicked through the list, so the row's own
        // click handling is not needed.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        tap(server, notInBank.findViewById(R.id.txt_right));
        JsonObject category = server.backend.data.find("hospitalExamSubjectTypes", "examSubjectTypeTitle", "胸痛问诊");
        // The new question is stored in hospitalExamSubjects under the id of the category chosen
        // in the popup.
        assertEquals(category.get("id").getAsString(),
                server.backend.data.find("hospitalExamSubjects", "examSubjectTitle", "胸闷多久了？").get("examSubjectTypeId").getAsString());

        JsonObject saved = server.backend.data.find("hospitalExams", "hospitalExamTitle", "胸闷问诊素材");
        assertEquals("胸闷多久了？", saved.getAsJsonArray("infoList").get(0).getAsJsonObject().get("examSubjectTitle").getAsString());
        assertTrue(material.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(material).getResultCode());
        // Robolectric does not deliver results between activities, so the material's result is
        // handed to the editor by hand, which then shows the material's title.
        shadowOf(editor).receiveResult(newMaterial, Activity.RESULT_OK, shadowOf(material).getResultIntent());
        assertNotNull(shown(editor, "胸闷问诊素材"));
    }

    @Test
    public void theQuestionBankHandsItsChosenQuestionsToTheMaterial() {
        SourceIncreaseActivity material = start(server, SourceIncreaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), SourceIncreaseActivity.class));
        tap(server, material.findViewById(R.id.txt_kaishi));
        type(R.id.edit_ss, "胸闷问诊素材");
        awaitPopup(() -> tapAfterAWhile(server, material.findViewById(R.id.txt_fenlei)));
        pick(0);
        // txt_kd opens the question bank for this material.
        tap(server, material.findViewById(R.id.txt_kd));
        Intent toBank = shadowOf(material).getNextStartedActivity();
        LibraryActivity bank = start(server, LibraryActivity.class, toBank);
        // img_allt chooses every question in the bank, and the seeded bank holds one, which comes
        // back in the rList extra.
        tap(server, bank.findViewById(R.id.img_allt));
        tap(server, bank.findViewById(R.id.txt_baocun));
        assertTrue(bank.isFinishing());
        java.util.List<?> chosen = (java.util.List<?>) shadowOf(bank).getResultIntent().getSerializableExtra("rList");
        assertEquals(1, chosen.size());
        assertEquals("哪里不舒服？", ((com.dalvenex.mists.learner.bean.SourceNewBean) chosen.get(0)).getExamSubjectTitle());
        // The material's first question group is still empty: its save asks for it.
        shadowOf(material).receiveResult(toBank, Activity.RESULT_OK, shadowOf(bank).getResultIntent());
        // The chosen bank question does not fill the material's first question group, so saving
        // asks for the required fields and stores nothing.
        tap(server, material.findViewById(R.id.txt_baocun));
        assertEquals("请补全必填项", ShadowToast.getTextOfLatestToast());
        assertNull(server.backend.data.find("hospitalExams", "hospitalExamTitle", "胸闷问诊素材"));
    }

    /** The material's (last) question row, laid out. */
    private static View questionRow(SourceIncreaseActivity material) {
        // The result of shown is ignored. The call is made before the rows are searched.
        shown(material, "");
        ViewGroup questions = material.findViewById(R.id.recyclerview);
        View question = null;
        for (int c = 0; c < questions.getChildCount(); c++) {
            View row = questions.getChildAt(c);
            // A question row is one that holds both txt_5 and txt_4. The last such row wins, and
            // the result is null if there is none.
            question = row.findViewById(R.id.txt_5) != null && row.findViewById(R.id.txt_4) != null ? row : question;
        }
        return question;
    }

    /** A new material whose question is filled in and whose picture slot has opened the picker. */
    private SourceIncreaseActivity materialPickingAFile() {
        // Storage permissions are granted ahead of time, so the picture slot can go on to the
        // picker after the app's own explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SourceIncreaseActivity material = start(server, SourceIncreaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), SourceIncreaseActivity.class));
        tap(server, material.findViewById(R.id.txt_kaishi));
        type(R.id.edit_ss, "胸闷问诊素材");
        awaitPopup(() -> tapAfterAWhile(server, material.findViewById(R.id.txt_fenlei)));
        pick(0);
        // The four answers line up with txt_1 to txt_4 of the question row.
        String[] answers = {"哪里不舒服？", "哪里", "20", "胸口闷。"};
        int[] fields = {R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4};
        for (int i = 0; i < fields.length; i++) {
            tap(server, questionRow(material).findViewById(fields[i]));
            type(R.id.edit_ss, answers[i]);
        }
        tap(server, questionRow(material).findViewById(R.id.img_1));
        // Its picture slot first explains the album permission; continuing opens the picker.
        tap(server, ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));
        return material;
    }

    @Test
    public void aPicturePickedAsAFileIsUploadedWithTheMaterial() throws Exception {
        SourceIncreaseActivity material = materialPickingAFile();
        ShadowActivity.IntentForResult picker = shadowOf(material).getNextStartedActivityForResult();
        // 12 is the request code the material screen gives its picker, and receiveResult below
        // answers that request.
        assertEquals(12, picker.requestCode);
        // A file manager hands back the picture's own file, as file:///<absolute path>.
        File photo = new File(material.getCacheDir(), "photo.png");
        // A real 40x30 PNG is written, so the upload can be decoded and its size compared.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as a file Uri, the form a file manager returns.
        shadowOf(material).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(server, material.findViewById(R.id.txt_baocun));

        JsonObject question = server.backend.data.find("hospitalExams", "hospitalExamTitle", "胸闷问诊素材").getAsJsonArray("infoList").get(0).getAsJsonObject();
        // The app re-encodes a picture before sending it: what arrives has the picked picture's size.
        byte[] uploaded = server.backend.data.files.get("hospitalExamSubject/" + question.get("examSubjectFileTitle").getAsString());
        Bitmap sent = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals("40x30", sent.getWidth() + "x" + sent.getHeight());
    }

    @Test
    public void aVideoWhoseUploadCredentialsExpireIsUploadedWithFreshOnes() throws Exception {
        // The returned flag turns true once the backend has refused the first upload's
        // credentials.
        AtomicBoolean expired = server.expireUploadAuthOnce();
        SourceIncreaseActivity material = materialPickingAFile();
        ShadowActivity.IntentForResult picker = shadowOf(material).getNextStartedActivityForResult();
        File clip = new File(material.getCacheDir(), "clip.mp4");
        // The bytes are not a real video. The test only checks that they arrive unchanged.
        byte[] video = "question video".getBytes(StandardCharsets.UTF_8);
        Files.write(clip.toPath(), video);
        shadowOf(material).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        tap(server, material.findViewById(R.id.txt_baocun));
        // Saving waits on several backend round trips, including fetching fresh credentials, so
        // the test idles up to 50 times until the screen closes.
        for (int i = 0; i < 50 && !material.isFinishing(); i++) {
            server.idle();
        }

        // The flag proves the expired-credentials path ran before the upload went through.
        assertTrue(expired.get());
        assertTrue(material.isFinishing());
        JsonObject question = server.backend.data.find("hospitalExams", "hospitalExamTitle", "胸闷问诊素材").getAsJsonArray("infoList").get(0).getAsJsonObject();
        // The video is stored under "videos/", the video id the question records, and the picked
        // file's name.
        assertArrayEquals(video, server.backend.data.files.get("videos/" + question.get("examSubjectVideoId").getAsString() + "/clip.mp4"));
    }

    @Test
    public void theQuestionBankResetsItsChoiceBeforeTheChosenTabWasOpened() {
        LibraryActivity bank = start(server, LibraryActivity.class, new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class));
        // Choosing all and then tapping txt_q before the chosen tab is opened clears the choice:
        // the count shows "0" and an empty rList comes back.
        tap(server, bank.findViewById(R.id.img_allt));
        tap(server, bank.findViewById(R.id.txt_q));
        assertEquals("0", ((TextView) bank.findViewById(R.id.txt_n)).getText().toString());
        tap(server, bank.findViewById(R.id.txt_baocun));
        assertEquals(0, ((java.util.List<?>) shadowOf(bank).getResultIntent().getSerializableExtra("rList")).size());
    }

    @Test
    public void myCaseListsAndTheSearchOpenTheTeachersCases() {
        MTeacherIndexActivity home = start(server, MTeacherIndexActivity.class, null);
        tap(server, home.findViewById(R.id.tabwode));
        // rel_shiyong opens the teacher's cases with type "2". The list first shows 0 cases, and
        // lin_1 switches it to a list that shows the one seeded case.
        tap(server, home.findViewById(R.id.rel_shiyong));
        Intent waitingIntent = shadowOf(home).getNextStartedActivity();
        assertEquals("2", waitingIntent.getStringExtra("type"));
        MyCaseTeacherActivity waiting = start(server, MyCaseTeacherActivity.class, waitingIntent);
        assertEquals("案例数量：0", ((TextView) waiting.findViewById(R.id.txt_k)).getText().toString());
        tap(server, waiting.findViewById(R.id.lin_1));
        assertEquals("案例数量：1", ((TextView) waiting.findViewById(R.id.txt_k)).getText().toString());
        assertNotNull(shown(waiting, "急性胸痛患者的接诊"));

        tap(server, home.findViewById(R.id.tabmiai));
        assertNotNull(shown(home, "最新发布的案例"));
        // lin_top opens the case search.
        tap(server, home.findViewById(R.id.lin_top));
        SearchCaseTeacherActivity search = start(server, SearchCaseTeacherActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.edt_search)).setText("腹痛");
        server.idle();
        tap(server, row(search, "腹痛待查的考核", R.id.lin));
        CaseIncreaseActivity own = start(server, CaseIncreaseActivity.class, shadowOf(search).getNextStartedActivity());
        // A case found by the search opens in the case editor with its title filled in.
        assertEquals("腹痛待查的考核", ((TextView) own.findViewById(R.id.etxt_1)).getText().toString());
    }

}
