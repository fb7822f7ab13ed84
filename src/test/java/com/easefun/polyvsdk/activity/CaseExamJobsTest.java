/*
 * End-to-end Robolectric tests of a case courseware quiz against BackendRule's fake backend:
 * answering, submitting, the result and review screens, and the attempt record list. page turns
 * the ViewPager without animation, lays out the window so visibility can be judged, and finds the
 * child page showing a question's text or the submit button. choose and the local tap both build
 * on it. The tests start each next screen from the intent the previous one recorded, and check the
 * caseQuizAttempts table, which holds one attempt before any test submits.
 */
package com.easefun.polyvsdk.activity;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.layout;
import static com.dalvenex.mists.learner.testing.Screens.prefs;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A case courseware's quiz (screens from another version, started as EPlayerCaseActivity starts
 * them, as a type-1 user with a saved login): answer, submit, see the score and each answer against
 * the right one, and the attempts kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseExamJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void savedLearnerLogin() {
        saveLogin(server, "13800000002", "1");
    }

    /**
     * First runs the main looper one second ahead so delayed posts can land, then requires the
     * click to reach a listener, then lets the backend answer any request the click sent.
     */
    private void tap(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        server.idle();
    }

    /**
     * Depth-first search returning the first shown TextView whose text contains the given text, or
     * null.
     */
    private static View containing(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = containing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the quiz to a page and answers the page's view showing the text (null: the submit page). */
    private View page(Activity activity, int position, String text) {
        // ViewPager keeps neighbouring pages as children too, so after the jump and layout each
        // child is tested for a shown match rather than taking the current item.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        server.idle();
        layout(activity.getWindow().getDecorView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A null text means the page wanted is the one whose btn_commit is shown.
            View shown = text == null ? pager.getChildAt(i).findViewById(R.id.btn_commit) : containing(pager.getChildAt(i), text);
            if (shown != null && shown.isShown()) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no child page shows the text or the submit button.
        throw new AssertionError("no page shows " + text);
    }

    /** Taps an option (0 = A) of the question on the page. */
    private void choose(Activity activity, int position, String question, int option) {
        // ListView.getChildAt indexes only laid-out rows, so this relies on the layout done in
        // page.
        ListView options = page(activity, position, question).findViewById(R.id.lv_xuan);
        tap(options.getChildAt(option).findViewById(R.id.lin));
    }

    /**
     * Builds the quiz intent for case 7, courseware 41. fileId selects the question set, and the
     * title is passed under both title keys.
     */
    private static Intent quiz(String fileId, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), AnswerViewCaseActivity.class)
                .putExtra("title", title).putExtra("hospitalcaseType", "0").putExtra("hospitalcaseId", "7")
                .putExtra("hospitalCoursewareId", "41").putExtra("hospitalCoursewareFileId", fileId)
                .putExtra("hospitalCoursewareFileTitle", title);
    }

    private static Intent records() {
        return new Intent(RuntimeEnvironment.getApplication(), TrainCaseListActivity.class)
                .putExtra("title", "胸痛随堂测验").putExtra("hospitalcaseType", "0").putExtra("hospitalcaseId", "7")
                .putExtra("hospitalCoursewareId", "41").putExtra("hospitalCoursewareFileId", "413").putExtra("hospitalCoursewareFileTitle", "胸痛随堂测验");
    }

    private JsonArray attempts() {
        return server.backend.data.table("caseQuizAttempts");
    }

    @Test
    public void aQuizAnsweredAndSubmittedShowsItsScoreEachAnswerAndIsKept() {
        AnswerViewCaseActivity answer = start(server, AnswerViewCaseActivity.class, quiz("413", "胸痛随堂测验"));
        assertEquals("胸痛随堂测验", ((TextView) answer.findViewById(R.id.txt_title)).getText().toString());
        // Picks options A and B on the first question before moving on; together with option B on
        // the second, the submission is expected to score 100.
        choose(answer, 0, "下列属于胸痛高危征象的是", 0);
        choose(answer, 0, "下列属于胸痛高危征象的是", 1);
        tap(page(answer, 0, "下列属于胸痛高危征象的是").findViewById(R.id.txt_x));
        choose(answer, 1, "急性心肌梗死最有价值的早期检查是", 1);
        tap(page(answer, 1, "急性心肌梗死最有价值的早期检查是").findViewById(R.id.txt_w));
        // Lets pending page changes settle before looking for the submit page at index 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(page(answer, 2, null).findViewById(R.id.btn_commit));

        // One submit adds exactly one attempt, appended after the seeded one, with score 100 and
        // ispass 1.
        assertEquals(2, attempts().size());
        JsonObject kept = attempts().get(1).getAsJsonObject();
        assertEquals(100, kept.get("score").getAsInt());
        assertEquals(1, kept.get("ispass").getAsInt());
        Intent resultIntent = shadowOf(answer).getNextStartedActivity();
        assertEquals(AnswerResultCaseActivity.class.getName(), resultIntent.getComponent().getClassName());
        assertTrue(answer.isFinishing());

        AnswerResultCaseActivity result = start(server, AnswerResultCaseActivity.class, resultIntent);
        assertEquals("100", ((TextView) result.findViewById(R.id.text)).getText().toString());
        assertEquals("共2题，答对2题", ((TextView) result.findViewById(R.id.txt_content)).getText().toString());
        // btn_cuo opens the answer review, where both questions must show 回答正确.
        tap(result.findViewById(R.id.btn_cuo));
        AnswerResultViewCaseActivity review = start(server, AnswerResultViewCaseActivity.class, shadowOf(result).getNextStartedActivity());
        assertNotNull(containing(page(review, 0, "下列属于胸痛高危征象的是"), "回答正确"));
        assertNotNull(containing(page(review, 1, "急性心肌梗死最有价值的早期检查是"), "回答正确"));
        // btn_zaici starts the quiz again for the same case id.
        tap(result.findViewById(R.id.btn_zaici));
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(AnswerViewCaseActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("7", again.getStringExtra("hospitalcaseId"));

        TrainCaseListActivity list = start(server, TrainCaseListActivity.class, records());
        assertEquals("答题次数：2次", ((TextView) list.findViewById(R.id.txt_2)).getText().toString());
        layout(list.getWindow().getDecorView());
        // Climbs from the matching text to the row view that is a direct child of the
        // RecyclerView, so txt_3 is looked up only inside that row.
        View row = containing(list.getWindow().getDecorView(), "得分100");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.txt_3));
        Intent passedIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(kept.get("id").getAsString(), passedIntent.getStringExtra("userExamId"));
        PassExamCaseResultActivity passed = start(server, PassExamCaseResultActivity.class, passedIntent);
        assertEquals("共2题，答对2题", ((TextView) passed.findViewById(R.id.txt_content)).getText().toString());
        // Retrying from the record's result screen and submitting adds a third attempt.
        tap(passed.findViewById(R.id.btn_zaici));
        AnswerViewCaseActivity retry = start(server, AnswerViewCaseActivity.class, shadowOf(passed).getNextStartedActivity());
        choose(retry, 0, "下列属于胸痛高危征象的是", 0);
        tap(page(retry, 0, "下列属于胸痛高危征象的是").findViewById(R.id.txt_x));
        choose(retry, 1, "急性心肌梗死最有价值的早期检查是", 1);
        tap(page(retry, 1, "急性心肌梗死最有价值的早期检查是").findViewById(R.id.txt_w));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(page(retry, 2, null).findViewById(R.id.btn_commit));
        assertEquals(3, attempts().size());
    }

    @Test
    public void loadingMoreRecordsAddsTheNextPageOnce() {
        // Eleven copies of the seeded attempt make 12 in all, the count the header must show.
        for (int i = 0; i < 11; i++) {
            server.backend.data.insert("caseQuizAttempts", attempts().get(0).getAsJsonObject().deepCopy());
        }
        TrainCaseListActivity list = start(server, TrainCaseListActivity.class, records());
        assertEquals("答题次数：12次", ((TextView) list.findViewById(R.id.txt_2)).getText().toString());
        // After one load-more, the adapter must hold exactly the 12 attempts, with nothing added
        // twice.
        list.onLoadMore();
        server.idle();
        assertEquals(12, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void submittingWithAQuestionUnansweredShowsTheQuestionsInstead() {
        AnswerViewCaseActivity answer = start(server, AnswerViewCaseActivity.class, quiz("413", "胸痛随堂测验"));
        // Only the second question is answered, so submitting shows lin_d, adds no attempt and
        // starts no screen.
        choose(answer, 1, "急性心肌梗死最有价值的早期检查是", 1);
        tap(page(answer, 2, null).findViewById(R.id.btn_commit));
        assertEquals(View.VISIBLE, answer.findViewById(R.id.lin_d).getVisibility());
        assertEquals(1, attempts().size());
        assertNull(shadowOf(answer).getNextStartedActivity());
    }

    @Test
    public void theEighthChoiceQuestionIsSentWithItsChoiceAndWaitsForNoTeacher() {
        // Copies question 61 eight times into file 430 with ids 101 to 108 and numbered titles, so
        // the page after the eighth question, index 8, is the submit page.
        JsonObject single = server.backend.data.find("caseQuizSubjects", "examSubjectId", "61");
        for (int i = 1; i <= 8; i++) {
            JsonObject question = single.deepCopy();
            question.addProperty("hospitalCoursewareFileId", "430");
            question.addProperty("examSubjectId", 100 + i);
            question.addProperty("examSubjectTitle", "第" + i + "道：最有价值的早期检查是");
            server.backend.data.table("caseQuizSubjects").add(question);
        }
        AnswerViewCaseActivity answer = start(server, AnswerViewCaseActivity.class, quiz("430", "胸痛八题测验"));
        for (int i = 1; i <= 8; i++) {
            choose(answer, i - 1, "第" + i + "道：最有价值的早期检查是", 1);
        }
        tap(page(answer, 8, null).findViewById(R.id.btn_commit));

        assertEquals(2, attempts().size());
        JsonObject kept = attempts().get(1).getAsJsonObject();
        // An attempt made only of choice questions is stored with commentStatus 1.
        assertEquals(1, kept.get("commentStatus").getAsInt());
        // Index 7 is the eighth answer, whose id is 100 + 8 = 108 from the loop above.
        JsonObject eighth = kept.getAsJsonArray("answers").get(7).getAsJsonObject();
        assertEquals(108, eighth.get("examSubjectId").getAsInt());
        assertEquals(612, eighth.getAsJsonArray("ansl").get(0).getAsInt());
    }

    @Test
    public void aWrittenAnswerIsSentAndWaitsForItsTeacher() {
        AnswerViewCaseActivity answer = start(server, AnswerViewCaseActivity.class, quiz("422", "补液病例分析"));
        // On a written question, txt_y opens a dialog; the typed text is confirmed with txt_right
        // and then submitted from page 1.
        tap(page(answer, 0, "简述酮症酸中毒补液的原则").findViewById(R.id.txt_y));
        Dialog written = ShadowDialog.getLatestDialog();
        ((EditText) written.findViewById(R.id.txt_content)).setText("先快后慢，先盐后糖");
        tap(written.findViewById(R.id.txt_right));
        tap(page(answer, 1, null).findViewById(R.id.btn_commit));

        assertTrue(answer.isFinishing());
        JsonObject kept = attempts().get(1).getAsJsonObject();
        // A written answer leaves the attempt at commentStatus 0 and stores the typed text itself
        // as ansl.
        assertEquals(0, kept.get("commentStatus").getAsInt());
        assertEquals("先快后慢，先盐后糖", kept.getAsJsonArray("answers").get(0).getAsJsonObject().get("ansl").getAsString());
    }

    @Test
    public void aReviewedAttemptCountsAllItsQuestionsAfterASwipeToTheNext() {
        // Opens the result of stored attempt 81 and its review, without answering anything.
        Intent attempt = new Intent(RuntimeEnvironment.getApplication(), PassExamCaseResultActivity.class)
                .putExtra("hospitalCoursewareId", "41").putExtra("userExamId", "81")
                .putExtra("hospitalCoursewareFileId", "413").putExtra("hospitalCoursewareFileTitle", "胸痛随堂测验");
        PassExamCaseResultActivity passed = start(server, PassExamCaseResultActivity.class, attempt);
        tap(passed.findViewById(R.id.btn_cuo));
        AnswerResultViewCaseActivity review = start(server, AnswerResultViewCaseActivity.class, shadowOf(passed).getNextStartedActivity());
        layout(review.getWindow().getDecorView());
        View pager = review.findViewById(R.id.viewPager);
        long t = SystemClock.uptimeMillis();
        // Drags left from x 900 to 100 at y 600. Each move at x is timed (900 - x) / 10 ms after
        // the down event, from t+10 at x 800 to t+80 at x 100, and the up event is at t+100. The
        // 800 px drag is expected to turn to the second of two questions.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 600, 0));
        for (int x = 800; x >= 100; x -= 100) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + (900 - x) / 10, MotionEvent.ACTION_MOVE, x, 600, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", ((TextView) review.findViewById(R.id.txt_mulu)).getText().toString());
        assertEquals("/2", ((TextView) review.findViewById(R.id.txt_mulu_all)).getText().toString());
    }

    @Test
    public void recordsRefusedForAnExpiredLoginSaySo() {
        // Replaces the saved token with "expired", so the backend refuses the record request and
        // the screen is expected to show that refusal in a toast.
        prefs("loginUser").edit().putString("token", "expired").commit();
        start(server, TrainCaseListActivity.class, records());
        assertEquals("请求失败：4001", ShadowToast.getTextOfLatestToast());
    }
}
