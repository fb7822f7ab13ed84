/*
 * Drives the appointment screens under Robolectric against the BackendRule data and checks both
 * what the lists show and the rows left in the appointmentBookings table. Most tests start from a
 * saved type-0 login, pass the splash into IndexActivity and open its appointments tab. From there
 * they go through row buttons, dialogs and slot popups into OrderListChooseActivity and
 * OrderListDelActivity. The last test starts as a type-1 learner and comes to the same tab through
 * the study report. Helpers flatten rows and view trees into text so asserts can match on joined
 * strings. Each click that reaches the backend is followed by server.idle() before anything is
 * checked.
 */
package com.dalvenex.mists.learner;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.acceptAgreement;
import static com.dalvenex.mists.learner.testing.Screens.popup;
import static com.dalvenex.mists.learner.testing.Screens.row;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.activity.OrderListChooseActivity;
import com.dalvenex.mists.learner.activity.OrderListDelActivity;
import com.dalvenex.mists.learner.activity.SplashActivity;
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.activity.TimeTableListActivity;
import com.dalvenex.mists.learner.fragment.OrderFragment;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.google.gson.JsonElement;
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

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The appointment centre of the type-0 home: managing my bookings, and booking slots. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Set by appointmentsTab and null until then. Tests read the intents the home started through
     * it and pause and resume it so the tab reloads.
     */
    private ActivityController<IndexActivity> home;

    /** The saved login of the type-0 user opens the home; its Appointments tab is shown. */
    private OrderFragment appointmentsTab() {
        acceptAgreement();
        saveLogin(server, "13800000001", "0");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Builds the home from the intent the splash actually started, so it gets the same extras
        // a real launch would.
        home = Robolectric.buildActivity(IndexActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        server.idle();
        home.get().findViewById(R.id.tabmidaifu).performClick();
        server.idle();
        // The tab fragment is not held anywhere else, so it is found by type among the home's
        // fragments. The first OrderFragment wins.
        for (Fragment f : ((FragmentActivity) home.get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                return (OrderFragment) f;
            }
        }
        throw new AssertionError("no appointments tab");
    }

    private static RecyclerView list(Fragment tab) {
        // Needs the fragment's view to exist, which it does once the tab has been shown.
        return tab.getView().findViewById(R.id.recyclerview);
    }

    /** The first row that shows a text containing the given one. */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows with no visible text are skipped. The texts are joined with a bar, so a search
            // text may match across two neighbouring texts, and null is returned when no row
            // matches.
            if (!texts(row, new ArrayList<>()).isEmpty() && String.join("|", texts(row, new ArrayList<>())).contains(text)) {
                return row;
            }
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        // Only the TextView's own visibility is checked, and empty texts are still added, which
        // keeps positions in the joined string stable.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static String shown(RecyclerView list) {
        // Joins every row's texts in order. Texts A and B in row 0 and C in row 1 give A|B|C,
        // which suits contains checks and doubles as the assert message.
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts(row(list, i), all);
        }
        return String.join("|", all);
    }

    private void confirmLatestDialog() {
        // In these confirm dialogs txt_left is the button that goes ahead; the idle lets the
        // request it sends be answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_left).performClick();
        server.idle();
    }

    private JsonObject booking(String id) {
        // Booking ids are matched as strings, such as 13.
        return server.backend.data.find("appointmentBookings", "id", id);
    }

    /**
     * Returns the first booking with this ISO date, such as 2030-05-21, and this item id, or null
     * if there is none.
     */
    private JsonObject bookingOn(String date, int itemId) {
        for (JsonElement e : server.backend.data.table("appointmentBookings")) {
            if (e.getAsJsonObject().get("date").getAsString().equals(date) && e.getAsJsonObject().get("itemId").getAsInt() == itemId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next slot cell of the popup's morning grid that shows the time, tapped. */
    private static void tapSlot(PopupWindow popup, int grid, String time) {
        GridView gv = popup.getContentView().findViewById(grid);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            // Each cell is built afresh from the adapter rather than taken from laid-out children,
            // so this works whether or not the grid has been measured. The first cell whose txt_1
            // starts with the time has its lin clicked.
            View cell = gv.getAdapter().getView(i, null, gv);
            if (((TextView) cell.findViewById(R.id.txt_1)).getText().toString().startsWith(time)) {
                cell.findViewById(R.id.lin).performClick();
                return;
            }
        }
        throw new AssertionError("no slot " + time);
    }

    private OrderListChooseActivity chooser(Intent intent) {
        OrderListChooseActivity activity = Robolectric.buildActivity(OrderListChooseActivity.class, intent).setup().get();
        // Idling here lets the requests the chooser makes while being set up be answered before a
        // test looks at its list.
        server.idle();
        return activity;
    }

    @Test
    public void myAppointmentsAreListedCancelledCountedAndLinked() {
        OrderFragment tab = appointmentsTab();
        RecyclerView list = list(tab);
        String shown = shown(list);
        // Both seeded days and the assessment item must show before anything is cancelled.
        assertTrue(shown, shown.contains("预约-2030-05-20") && shown.contains("预约-2030-05-21") && shown.contains("腹腔镜基础操作考核"));

        // one item of a day
        rowWith(list, "腹腔镜基础操作考核").findViewById(R.id.txt_quxiao_c).performClick();
        // Cancelling one item removes booking 13 from the table and its text from the list.
        confirmLatestDialog();
        assertNull(booking("13"));
        assertFalse(shown(list).contains("腹腔镜基础操作考核"));

        // the module count, reported
        View item = rowWith(list, "腹腔镜模拟器 2号");
        // One tap of the plus and then the report button. Booking 12 ends with moduleNum 3 and
        // isReport 1, and the row shows the same count.
        item.findViewById(R.id.imgbtn_jia).performClick();
        item.findViewById(R.id.txt_q).performClick();
        server.idle();
        assertEquals("排号成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, booking("12").get("moduleNum").getAsInt());
        assertEquals(1, booking("12").get("isReport").getAsInt());
        // The row is looked up again rather than reusing item, because the list may have been
        // rebound after the update.
        assertEquals("模块*3", ((TextView) rowWith(list, "腹腔镜模拟器 2号").findViewById(R.id.txt_2)).getText().toString());

        // the correction service
        rowWith(list, "腹腔镜模拟器 2号").findViewById(R.id.img_4).performClick();
        // Declining correction sets isCorrect to 0 and hides the row's correction icon.
        confirmLatestDialog();
        assertEquals(0, booking("12").get("isCorrect").getAsInt());
        assertEquals(View.GONE, rowWith(list, "腹腔镜模拟器 2号").findViewById(R.id.img_4).getVisibility());

        // a whole day
        rowWith(list, "预约-2030-05-21").findViewById(R.id.txt_quxiao).performClick();
        confirmLatestDialog();
        assertNull(booking("14"));
        assertFalse(shown(list).contains("预约-2030-05-21"));

        // the links
        int[] links = {R.id.txt_2, R.id.lin_yh, R.id.txt_yuyuenew};
        String[] pages = {"notice.html", "ordersTableStudent", "appointAddEditH5.html"};
        for (int i = 0; i < links.length; i++) {
            tab.getView().findViewById(links[i]).performClick();
            Intent web = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(TWebView.class.getName(), web.getComponent().getClassName());
            assertEquals(server.backend.url() + pages[i], web.getStringExtra("url"));
        }
    }

    @Test
    public void anAssessmentAndATrainingAreBookedOnOneOrderWithCorrection() {
        OrderFragment tab = appointmentsTab();
        row(list(tab), 0).findViewById(R.id.txt_yuyue).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(OrderListChooseActivity.class.getName(), intent.getComponent().getClassName());
        OrderListChooseActivity chooser = chooser(intent);
        RecyclerView items = chooser.findViewById(R.id.recyclerview);
        // The chooser offers three items for the seeded user.
        assertEquals(3, items.getAdapter().getItemCount());
        // ISO form, matching both the popup's date line and the bookings' date field.
        String tomorrow = LocalDate.now().plusDays(1).toString();

        // the assessment: GoKHDialog, then the exam check and the free times
        rowWith(items, "腹腔镜基础操作考核").findViewById(R.id.img_jiayue).performClick();
        // txt_2 in the assessment dialog goes on to the exam check, and the idle loads the free
        // times into the popup.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_2).performClick();
        server.idle();
        // The popup's txt_1 holds the date on its second line, so split on the newline and take
        // index 1.
        assertEquals(tomorrow, ((TextView) popup().getContentView().findViewById(R.id.txt_1)).getText().toString().split("\n")[1]);
        tapSlot(popup(), R.id.gv1, "09:00");
        popup().getContentView().findViewById(R.id.txt_ok).performClick();
        server.idle();
        // A confirmed slot is only pending until the whole order is submitted.
        assertEquals("pending", bookingOn(tomorrow, 3).get("status").getAsString());

        // the training
        rowWith(items, "腹腔镜基础训练").findViewById(R.id.img_jiayuyue).performClick();
        server.idle();
        tapSlot(popup(), R.id.gv1, "10:00");
        popup().getContentView().findViewById(R.id.txt_ok).performClick();
        server.idle();
        // The count of items in the order is 2 after the assessment and the training.
        assertEquals("2", ((TextView) chooser.findViewById(R.id.txt_xiangmugeshu)).getText().toString());

        chooser.findViewById(R.id.rel_quren).performClick();
        Intent review = shadowOf(chooser).getNextStartedActivity();
        assertEquals(OrderListDelActivity.class.getName(), review.getComponent().getClassName());
        OrderListDelActivity del = Robolectric.buildActivity(OrderListDelActivity.class, review).setup().get();
        del.findViewById(R.id.rel_quren).performClick();
        Dialog correction = ShadowDialog.getLatestDialog();
        // rb_1 chooses correction, which later shows up as isCorrect 1 on the training.
        correction.findViewById(R.id.rb_1).performClick();
        correction.findViewById(R.id.rel_right).performClick();
        server.idle();
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(del.isFinishing() && chooser.isFinishing());

        // Pausing and resuming the home makes the tab reload, which shows the new day.
        home.pause().resume();
        server.idle();
        String shown = shown(list(tab));
        assertTrue(shown, shown.contains("预约-" + tomorrow));
        JsonObject training = bookingOn(tomorrow, 1);
        assertEquals("ordered", training.get("status").getAsString());
        assertEquals(1, training.get("isCorrect").getAsInt());
        assertEquals(View.VISIBLE, rowWith(list(tab), "训练时长：0/30分钟").findViewById(R.id.img_4).getVisibility());
        // the home's 我的预约, first
        shown = shown(list(((FragmentActivity) home.get()).getSupportFragmentManager().getFragments().get(0)));
        assertTrue(shown, shown.contains("我的预约|更多|腹腔镜基础操作考核|" + tomorrow + " 开始时间： 09:00|腹腔镜基础训练|" + tomorrow + " 开始时间： 10:00"));
    }

    /** From the start to the booking screen, through the list's "去预约". */
    private OrderListChooseActivity openChooser() {
        OrderFragment tab = appointmentsTab();
        // Row 0's book button opens the chooser through an intent from the home, so
        // appointmentsTab must run first to set home.
        row(list(tab), 0).findViewById(R.id.txt_yuyue).performClick();
        return chooser(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void anItemOutOfStockIsNotOffered() {
        OrderListChooseActivity chooser = openChooser();
        rowWith((RecyclerView) chooser.findViewById(R.id.recyclerview), "缝合打结练习").findViewById(R.id.img_jiayuyue).performClick();
        server.idle();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // popup() is null here, so no slot popup was opened for the item out of stock.
        assertNull(popup());
    }

    @Test
    public void aSlotTakenMeanwhileStaysUnbooked() {
        OrderListChooseActivity chooser = openChooser();
        RecyclerView items = chooser.findViewById(R.id.recyclerview);
        rowWith(items, "腹腔镜基础训练").findViewById(R.id.img_jiayuyue).performClick();
        server.idle();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Another user takes 09:00 tomorrow on the same item and equipment after the popup has
        // loaded its times. The popup's view is then out of date and the confirm must be refused.
        JsonObject other = new JsonObject();
        other.addProperty("userId", 2);
        other.addProperty("itemId", 1);
        other.addProperty("equipmentId", 1);
        other.addProperty("date", tomorrow);
        other.add("slots", com.google.gson.JsonParser.parseString("[\"09:00\"]"));
        other.addProperty("status", "pending");
        server.backend.data.insert("appointmentBookings", other);

        tapSlot(popup(), R.id.gv1, "09:00");
        popup().getContentView().findViewById(R.id.txt_ok).performClick();
        server.idle();
        assertEquals("09:00的时段已约满，请重新选择", ShadowToast.getTextOfLatestToast());
        // The popup stays open so another time can be chosen, and the loop checks that no booking
        // for user 1 tomorrow was written.
        assertTrue(popup().isShowing());
        for (JsonElement e : server.backend.data.table("appointmentBookings")) {
            assertFalse(e.getAsJsonObject().get("userId").getAsInt() == 1 && e.getAsJsonObject().get("date").getAsString().equals(tomorrow));
        }
        assertEquals(View.GONE, rowWith(items, "腹腔镜基础训练").findViewById(R.id.txt_querenmokuainum).getVisibility());
    }

    @Test
    public void theOrderTimesOutAfterFifteenMinutes() {
        OrderListChooseActivity chooser = openChooser();
        rowWith((RecyclerView) chooser.findViewById(R.id.recyclerview), "腹腔镜基础训练").findViewById(R.id.img_jiayuyue).performClick();
        server.idle();
        tapSlot(popup(), R.id.gv1, "10:00");
        popup().getContentView().findViewById(R.id.txt_ok).performClick();
        server.idle();
        // Fifteen minutes plus five seconds of main-looper time lets the order timer run out; its
        // dialog's button then closes the chooser.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(5));
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        over.findViewById(R.id.rel_zhidaole).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void anOrderLeftWithItsBookingGivesWayToANewOrderOnAnotherDay() {
        OrderFragment tab = appointmentsTab();
        row(list(tab), 0).findViewById(R.id.txt_yuyue).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        OrderListChooseActivity left = chooser(intent);
        rowWith((RecyclerView) left.findViewById(R.id.recyclerview), "腹腔镜基础训练").findViewById(R.id.img_jiayuyue).performClick();
        server.idle();
        tapSlot(popup(), R.id.gv1, "10:00");
        popup().getContentView().findViewById(R.id.txt_ok).performClick();
        server.idle();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals("pending", bookingOn(tomorrow, 1).get("status").getAsString());
        // Leaving through back with a pending booking asks first; txt_right agrees, and the
        // pending booking is deleted.
        left.findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        server.idle();
        assertTrue(left.isFinishing());
        assertNull(bookingOn(tomorrow, 1));

        // the next order, on the second day
        OrderListChooseActivity chooser = chooser(intent);
        rowWith((RecyclerView) chooser.findViewById(R.id.recyclerview), "腹腔镜基础训练").findViewById(R.id.img_jiayuyue).performClick();
        server.idle();
        popup().getContentView().findViewById(R.id.txt_2).performClick();
        tapSlot(popup(), R.id.gv1, "10:00");
        popup().getContentView().findViewById(R.id.txt_ok).performClick();
        server.idle();
        assertEquals("已加入预约单", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.rel_quren).performClick();
        OrderListDelActivity del = Robolectric.buildActivity(OrderListDelActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        del.findViewById(R.id.rel_quren).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_right).performClick();
        server.idle();
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ordered", bookingOn(LocalDate.now().plusDays(2).toString(), 1).get("status").getAsString());
    }

    @Test
    public void anUnfinishedCurriculumSendsTheUserToItFirst() {
        // Marks the seeded prerequisite unfinished before the chooser opens, so it shows a dialog
        // instead of the items.
        server.backend.data.find("appointmentPrerequisites", "userId", "1").addProperty("finished", false);
        OrderListChooseActivity chooser = openChooser();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_left).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(TimeTableListActivity.class.getName(), next.getComponent().getClassName());
        // rel_left opens the unfinished curriculum's timetable with its id and title and closes
        // the chooser.
        assertEquals("181", next.getStringExtra("curriculumId"));
        assertEquals("腹腔镜基础技能培训", next.getStringExtra("title"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aLearnerGoesFromTheStudyReportToTheAppointments() {
        // Writes the agreement and a type-1 login straight into preferences, as saveLogin does for
        // type 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putBoolean("isAgreement", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("token", server.backend.data.login(server.backend.data.find("users", "userPhone", "13800000002"))).putString("type", "1").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The data extra gives the learner home a type-4 payload. After a one-second delay the
        // home opens the study report for curriculum 182 taken from it.
        Intent start = shadowOf(splash).getNextStartedActivity()
                .putExtra("data", "{\"type\":4,\"curriculumInfoId\":\"1824\",\"curriculumId\":\"182\",\"curriculumThemeKso\":\"1\",\"id\":\"6\"}");
        ActivityController<LearnerIndexActivity> learner = Robolectric.buildActivity(LearnerIndexActivity.class, start).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.idle();
        Intent report = shadowOf(learner.get()).getNextStartedActivity();
        assertEquals(StudyReportListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("182", report.getStringExtra("curriculumId"));

        // "前往预约" on the study report closes it and marks the home to open the Appointments tab
        StudyReportListActivity study = Robolectric.buildActivity(StudyReportListActivity.class, report).setup().get();
        server.idle();
        RecyclerView sections = study.findViewById(R.id.recyclerview);
        View go = null;
        // Stops at the first row that has an imgss button.
        for (int i = 0; go == null && i < sections.getAdapter().getItemCount(); i++) {
            go = row(sections, i).findViewById(R.id.imgss);
        }
        go.performClick();
        assertTrue(study.isFinishing());
        learner.pause().resume();
        server.idle();
        OrderFragment tab = null;
        for (Fragment f : ((FragmentActivity) learner.get()).getSupportFragmentManager().getFragments()) {
            // Keeps the last visible OrderFragment, since the resumed home may hold several
            // fragments of that type.
            tab = f instanceof OrderFragment && f.isVisible() ? (OrderFragment) f : tab;
        }
        // This learner has no bookings yet, so the tab shows its empty view, whose button leads to
        // the same three-item chooser.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.no_yuyue).getVisibility());
        tab.getView().findViewById(R.id.txt_woyaoyueyue).performClick();
        OrderListChooseActivity chooser = chooser(shadowOf(learner.get()).getNextStartedActivity());
        assertEquals(3, ((RecyclerView) chooser.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
