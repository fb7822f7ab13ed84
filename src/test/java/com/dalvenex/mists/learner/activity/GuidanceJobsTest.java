/*
 * Drives the guidance screens through Robolectric against the backend held by BackendRule, signed
 * in from a saved login as a type-0 user. Each test reaches a screen by clicking views, idles the
 * main looper or the rule's server so that posted work and backend replies are handled, and then
 * checks both the shown texts and the rows the backend stored. Private helpers walk the view tree
 * for views with a given id (texts, collect), work the latest popup window (popup, choose) and
 * hand a fake camera picture back to the request screen (takePhoto). Meeting codes typed into the
 * list's dialog either start the call screen or leave the dialog open with a toast.
 */
package com.dalvenex.mists.learner.activity;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.nextStart;
import static com.dalvenex.mists.learner.testing.Screens.pickOnWheels;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static com.dalvenex.mists.learner.testing.Screens.startAppWithSavedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.IndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.google.gson.JsonObject;
import com.jalrovik.uisdk.XyCallActivity;

import org.junit.Before;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Remote guidance as a type-0 user: request a guided surgery and track it, join a meeting by code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class GuidanceJobsTest {

    /**
     * JUnit makes a new instance of this class for each test method, so each test gets its own
     * rule; tests call server.idle() after every action that reaches the backend and before
     * checking its effect.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The seeded user row for the phone number used to log in; the submission test compares its id
     * with the userId stored on the new appointment.
     */
    private JsonObject user;

    /** A type-0 user's saved login, with the agreement accepted: the app starts with them. */
    @Before
    public void logIn() {
        // Reads the seeded table directly, so the lookup does not depend on the app having
        // started.
        user = server.backend.data.find("users", "userPhone", "13800000001");
        startAppWithSavedLogin(server, "13800000001", "0");
    }

    private static String started(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, so a test can still take it
        // afterwards; null means the screen started nothing.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The saved login opens the home; its quick entry opens the request list. */
    private ActivityController<SurgeryListActivity> surgeryList() {
        Activity home = nextStart(server, IndexActivity.class);
        home.findViewById(R.id.rel4).performClick();
        // getNextStartedActivity removes the intent from the queue, so it can be read only once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SurgeryListActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the list asks the backend
        // for its rows at once.
        ActivityController<SurgeryListActivity> list = Robolectric.buildActivity(SurgeryListActivity.class, intent).setup();
        // Without this idle the list would still be empty when the caller reads its titles.
        server.idle();
        return list;
    }

    /** The texts of the views with the id under the root, in layout order. */
    private static List<String> texts(View root, int id) {
        // Depth-first in layout order, the root before its children: a row holding title A, then a
        // group with title B, gives [A, B]. With View.NO_ID it gathers every TextView that has no
        // id.
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Turns the open time picker's wheels to next year, the given hour, minute 0, and confirms. */
    private static void pickTime(int hour) {
        // Next year keeps the chosen time in the future, which the screen demands before it
        // accepts a start time.
        pickOnWheels(Calendar.getInstance().get(Calendar.YEAR) + 1, -1, -1, hour, 0);
        // The confirm on the wheels posts to the main looper; idling applies the pick to the
        // screen before the caller reads it.
        shadowOf(getMainLooper()).idle();
    }

    private static View popup() {
        // Idles first so that a popup posted by the preceding click is already showing; the assert
        // makes a missing popup fail here rather than on a null view.
        shadowOf(getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static void choose(int position) {
        ListView lv = popup().findViewById(R.id.lv);
        // getView with a null convertView builds a fresh row for the position; the same position
        // is passed as both position and id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** The camera, through PopTakePhotoView, takes a picture into the file the screen names. */
    private void takePhoto(PublishSurgeryActivity publish, int color) throws Exception {
        View grid = publish.findViewById(R.id.gridview);
        List<View> adds = new ArrayList<>();
        // Only the visible add tiles are clicked, so the add action works wherever it currently
        // sits in the grid.
        collect(grid, R.id.img_jia, adds);
        for (View add : adds) {
            if (add.getVisibility() == View.VISIBLE) {
                add.performClick();
            }
        }
        popup().findViewById(R.id.txt_paizhao).performClick();
        shadowOf(getMainLooper()).idle();
        Intent camera = shadowOf(publish).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // A small picture filled with the given colour, so that the two photos of one test differ
        // in content.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes into the external cache directory under the last path segment of the EXTRA_OUTPUT
        // uri, where the screen expects the camera's file.
        try (OutputStream out = new FileOutputStream(new File(publish.getExternalCacheDir(), output.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with an empty intent, since the picture already sits at the output uri; the
        // idle after it lets the upload reach the backend.
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, new Intent());
        server.idle();
    }

    private static void collect(View root, int id, List<View> out) {
        // Unlike texts, keeps any view with the id, not only TextViews.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void aRequestedGuidedSurgeryShowsInTheListAndOpensItsPage() throws Exception {
        ActivityController<SurgeryListActivity> controller = surgeryList();
        SurgeryListActivity list = controller.get();
        // The two seeded requests, before any new one is sent.
        assertEquals("[宫腔镜检查术, 腹腔镜胆囊切除术]", texts(list.findViewById(R.id.recyclerview), R.id.txt_title).toString());

        list.findViewById(R.id.btn_new).performClick();
        // Confirms the dialog through its right-hand button; only then does the list start the
        // request screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        PublishSurgeryActivity publish = start(PublishSurgeryActivity.class, shadowOf(list).getNextStartedActivity());
        // Granted before the photo steps, since the camera option is taken later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        publish.findViewById(R.id.txt_1).performClick();
        pickTime(9);
        publish.findViewById(R.id.txt_2).performClick();
        pickTime(10);
        // Same year as pickTime uses: with year Y now, the end time text must begin with "Y+1.".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(((TextView) publish.findViewById(R.id.txt_2)).getText().toString().startsWith(year + "."));

        publish.findViewById(R.id.txt_ks).performClick();
        server.idle();
        choose(0);
        assertEquals("普外科", ((TextView) publish.findViewById(R.id.txt_ks)).getText().toString());

        publish.findViewById(R.id.txt_ss).performClick();
        Intent search = shadowOf(publish).getNextStartedActivity();
        // Robolectric does not link activities, so the chooser is started by hand and its result
        // intent is passed back to the request screen below.
        ChooseSurgerActivity chooser = start(ChooseSurgerActivity.class, search);
        ((EditText) chooser.findViewById(R.id.edt_search)).setText("胆囊");
        server.idle();
        List<View> rows = new ArrayList<>();
        collect(chooser.findViewById(R.id.recyclerview), R.id.lin, rows);
        assertEquals(1, rows.size());
        rows.get(0).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(publish).receiveResult(search, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("腹腔镜胆囊切除术", ((TextView) publish.findViewById(R.id.txt_ss)).getText().toString());

        publish.findViewById(R.id.txt_zj).performClick();
        server.idle();
        ListView experts = popup().findViewById(R.id.lv);
        // The experts popup takes clicks on the row view itself and needs txt_ok to confirm,
        // unlike choose.
        experts.getAdapter().getView(1, null, experts).performClick();
        popup().findViewById(R.id.txt_ok).performClick();
        assertEquals("刘芳", ((TextView) publish.findViewById(R.id.txt_zj)).getText().toString());

        publish.findViewById(R.id.txt_sb).performClick();
        server.idle();
        choose(1);

        takePhoto(publish, 0xFF3366CC);
        takePhoto(publish, 0xFFCC6633);
        // Each photo is uploaded once it is taken, so two pictures give two files on the backend.
        assertEquals(2, server.backend.data.files.size());
        List<View> deletes = new ArrayList<>();
        collect(publish.findViewById(R.id.gridview), R.id.img_del, deletes);
        // Deleting the second photo removes its stored file too, leaving one.
        deletes.get(1).performClick();
        server.idle();
        assertEquals(1, server.backend.data.files.size());
        String kept = server.backend.data.files.keySet().iterator().next();
        assertTrue(kept.startsWith("surgery/"));

        List<View> photos = new ArrayList<>();
        collect(publish.findViewById(R.id.gridview), R.id.img, photos);
        photos.get(0).performClick();
        assertEquals(PhotoLookActivity.class.getName(), started(publish));
        // Takes the PhotoLookActivity intent off the queue so it does not stay pending.
        shadowOf(publish).getNextStartedActivity();

        ((EditText) publish.findViewById(R.id.edit_xinxi)).setText("术中出血控制");
        publish.findViewById(R.id.btn_sent).performClick();
        server.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // The backend holds two seeded appointments (see the next test), so the new one gets id 3.
        JsonObject saved = server.backend.data.find("guideAppointments", "id", "3");
        assertEquals(user.get("id"), saved.get("userId"));
        assertEquals("11", saved.get("trainItemId").getAsString());
        assertEquals("2", saved.get("guideTrainer").getAsString());
        // guideImg holds the file names without the "surgery/" prefix, each followed by a comma;
        // one photo named n gives "n,".
        assertEquals(kept.substring("surgery/".length()) + ",", saved.get("guideImg").getAsString());
        assertEquals("术中出血控制", saved.get("guideComment").getAsString());

        // Pausing and resuming makes the list load again, and the new request now comes first
        // among three titles.
        controller.pause().resume();
        server.idle();
        assertEquals("[腹腔镜胆囊切除术, 宫腔镜检查术, 腹腔镜胆囊切除术]", texts(list.findViewById(R.id.recyclerview), R.id.txt_title).toString());
        list.findViewById(R.id.txt_s).performClick();
        // Choosing the second status in the filter popup leaves only the request just sent.
        choose(1);
        server.idle();
        View rowsView = list.findViewById(R.id.recyclerview);
        assertEquals("[腹腔镜胆囊切除术]", texts(rowsView, R.id.txt_title).toString());
        assertEquals("[未开始]", texts(rowsView, R.id.txt_c).toString());
        assertEquals("[指导专家：刘芳]", texts(rowsView, R.id.txt_z).toString());

        List<View> items = new ArrayList<>();
        collect(rowsView, R.id.lin, items);
        items.get(0).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(TWebView.class.getName(), page.getComponent().getClassName());
        // The row opens TWebView with the url stored on the appointment row.
        assertEquals(saved.get("url").getAsString(), page.getStringExtra("url"));
    }

    @Test
    public void aRequestWithARequiredFieldLeftEmptyIsNotSent() {
        PublishSurgeryActivity publish = start(PublishSurgeryActivity.class, new Intent());
        publish.findViewById(R.id.btn_sent).performClick();
        // The start time is checked first, before any other field.
        assertEquals("请选择手术开始时间", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.txt_1).performClick();
        pickTime(9);
        publish.findViewById(R.id.txt_2).performClick();
        pickTime(10);
        publish.findViewById(R.id.txt_ss).performClick();
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        // Tapping the surgery field without a department shows the toast instead of opening the
        // chooser.
        assertNull(started(publish));
        publish.findViewById(R.id.btn_sent).performClick();
        server.idle();
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // Still only the two seeded rows: nothing was sent.
        assertEquals(2, server.backend.data.table("guideAppointments").size());
    }

    @Test
    public void aStartTimeRejectedAsPastClearsTheTimesChosenBefore() {
        PublishSurgeryActivity publish = start(PublishSurgeryActivity.class, new Intent());
        publish.findViewById(R.id.txt_1).performClick();
        pickTime(9);
        publish.findViewById(R.id.txt_2).performClick();
        pickTime(10);
        publish.findViewById(R.id.txt_1).performClick();
        // Only the year is given, set to last year, so the start time lies in the past.
        pickOnWheels(Calendar.getInstance().get(Calendar.YEAR) - 1);
        shadowOf(getMainLooper()).idle();
        assertEquals("手术时间必须大于当前时间", ShadowToast.getTextOfLatestToast());
        // The end time picked before falls back to its placeholder.
        assertEquals("请选择", ((TextView) publish.findViewById(R.id.txt_2)).getText().toString());
        publish.findViewById(R.id.btn_sent).performClick();
        // The rejected pick also cleared the start time, so sending stops at the first check.
        assertEquals("请选择手术开始时间", ShadowToast.getTextOfLatestToast());
    }

    private Dialog enterCode(SurgeryListActivity list, String code) {
        // Opens the code dialog; txt_left confirms, and the idle lets the backend check the code.
        list.findViewById(R.id.txt_yuyue).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_ss)).setText(code);
        dialog.findViewById(R.id.txt_left).performClick();
        server.idle();
        return dialog;
    }

    @Test
    public void theMeetingCodeOpensTheCallOfItsMeeting() {
        SurgeryListActivity list = surgeryList().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Dialog dialog = enterCode(list, "520002");
        assertFalse(dialog.isShowing());
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(XyCallActivity.class.getName(), call.getComponent().getClassName());
        // The dialled number differs from the typed code, so it comes from the backend's answer
        // rather than from the input.
        assertEquals("9200002", call.getStringExtra("number"));
        Activity screen = start(XyCallActivity.class, call);
        // The call screen shows the number in a TextView without an id, hence View.NO_ID.
        assertTrue(texts(screen.getWindow().getDecorView(), View.NO_ID).contains("会议号：9200002"));
    }

    @Test
    public void anUnknownMeetingCodeOpensNoCall() {
        SurgeryListActivity list = surgeryList().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Dialog dialog = enterCode(list, "999999");
        assertEquals("观摩密码错误", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the code can be typed again, and no screen is started.
        assertTrue(dialog.isShowing());
        assertNull(started(list));
    }
}
