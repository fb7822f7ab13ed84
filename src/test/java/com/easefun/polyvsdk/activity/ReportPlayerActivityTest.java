/*
 * Robolectric tests of ReportPlayerActivity against the BackendRule. They cover an exam report
 * with trainer rating, a practice summary, an expired token and another learner's report. open
 * stores the token and sets the static report type. It then builds the activity and waits until
 * the screen either finishes, shows a toast or lists rows. texts flattens every text in the list
 * so tests can check for labels without knowing row layouts.
 */
package com.easefun.polyvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportPlayerActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The token is taken as given, so a test can pass a string that login never produced.
     */
    private ActivityController<ReportPlayerActivity> open(String token, int itemInfoType, String appointmentId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        // itemInfoType is a static field on the activity, so it is assigned before the activity is
        // built rather than sent in the Intent.
        ReportPlayerActivity.itemInfoType = itemInfoType;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportPlayerActivity.class);
        intent.putExtra("CourseVideoId", appointmentId);
        final ActivityController<ReportPlayerActivity> controller = Robolectric.buildActivity(ReportPlayerActivity.class, intent).setup();
        // Stops waiting on any of the three outcomes: error paths finish or toast, and a good load
        // shows rows.
        waitFor(() -> controller.get().isFinishing() || ShadowToast.getLatestToast() != null || shown(controller.get()) > 0);
        // Lays the list out once more after the final idle, so the rows reflect the last data
        // loaded.
        shown(controller.get());
        return controller;
    }

    /** Lets the app's requests run until the condition holds (the rule's idle can return while a task is still starting). */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            server.idle();
        }
        server.idle();
    }

    /** Lays the report list out and answers how many rows it shows. */
    private static int shown(ReportPlayerActivity activity) {
        View pages = activity.findViewById(R.id.fl_viewpager);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1600);
        ViewGroup list = activity.findViewById(R.id.recyclerview);
        return list == null ? 0 : list.getChildCount();
    }

    private String login(int userId) {
        // Looks up the user row by its id as a string and asks the backend data for that user's
        // token.
        return server.backend.data.login(server.backend.data.find("users", "id", String.valueOf(userId)));
    }

    /**
     * Walks the tree depth first, with each parent's text added before its children's. TextView
     * subclasses such as buttons, check boxes and edit fields count too.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    @Test
    public void examReportShowsItsAnalysisAndRatesTheTrainer() {
        // Type 3 with id 21 is the exam report, owned by user 2, whose token is used here.
        final ReportPlayerActivity activity = open(login(2), 3, "21").get();
        final View list = activity.findViewById(R.id.recyclerview);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("腹腔镜基础操作考核"));
        assertTrue(shown.toString(), shown.contains("考核时长：05:00"));

        // findViewById on the list returns the first matching view in its tree, which here is the
        // rating label.
        TextView rate = list.findViewById(R.id.txt_type);
        assertEquals("给老师打分", rate.getText().toString());
        rate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ViewGroup praise = dialog.findViewById(R.id.lin_praise);
        // The praise options arrive from the backend after the dialog opens, so the test waits for
        // the boxes before checking one.
        waitFor(() -> praise.getChildCount() > 0);
        ((CheckBox) praise.getChildAt(1)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txt_content)).setText("示范清楚");
        dialog.findViewById(R.id.txt_right).performClick();
        // After submitting, the test waits for the list to be laid out again with the rated label,
        // so the saved comment is read only after the screen has reloaded.
        waitFor(() -> shown(activity) > 0 && "已给老师打分".equals(((TextView) list.findViewById(R.id.txt_type)).getText().toString()));

        JsonObject saved = server.backend.data.table("trainerComments").get(0).getAsJsonObject();
        // The id passed as CourseVideoId is saved as applyOrderId.
        assertEquals("21", saved.get("applyOrderId").getAsString());
        assertEquals("示范清楚", saved.get("comment").getAsString());
        assertEquals("耐心细致", saved.getAsJsonArray("praiseList").get(0).getAsJsonObject().get("commentTitle").getAsString());
        assertEquals("已给老师打分", ((TextView) list.findViewById(R.id.txt_type)).getText().toString());
    }

    @Test
    public void practiceReportShowsTheSummaryOnly() {
        ReportPlayerActivity activity = open(login(2), 2, "22").get();
        List<String> shown = texts(activity.findViewById(R.id.recyclerview));
        assertTrue(shown.toString(), shown.contains("缝合打结练习"));
        assertTrue(shown.toString(), shown.contains("教学评价"));
    }

    @Test
    public void anExpiredLoginClosesTheReport() {
        // "expired" is not a token that login produced, so the screen is expected to show the
        // lost-login toast and close.
        ReportPlayerActivity activity = open("expired", 3, "21").get();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherLearnersReportIsNotShown() {
        // User 4 has a valid login, but report 21 is expected to come back as missing for that
        // user, with a toast and the screen closing.
        ReportPlayerActivity activity = open(login(4), 3, "21").get();
        assertEquals("数据不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
