/*
 * Starts activities that the app's flows never launch, each from an intent as Android would from
 * the manifest, with a login saved by Screens.saveLogin, and checks what each shows or does
 * against the backend held by BackendRule. The face tests replace Android's FaceDetector and
 * InetAddresses behaviour with two Robolectric shadows declared here, feed bitmaps into the camera
 * view by hand, and wrap backend routes with latches to wait for the photo upload, which runs off
 * the main thread, before idling the looper. Other tests follow the older booking screens into the
 * backend's bookings table and the Appointments tab, leave screens before their replies arrive,
 * and visit the remaining screens in turn.
 */
package com.dalvenex.mists.learner.activity;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.row;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static com.dalvenex.mists.learner.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;
import android.net.InetAddresses;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bifan.detectlib.FaceDetectView;
import com.dalvenex.mists.learner.IndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.fragment.OrderFragment;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.google.gson.JsonObject;

import backend.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The screens that nothing in this version starts, each started as Android starts its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Rule
    public BackendRule server = new BackendRule();

    /** Android's face detector, answering one face in every frame it is shown (the camera's user). */
    @Implements(FaceDetector.class)
    public static class OneFaceDetector {
        @RealObject
        private FaceDetector real;

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            // Face's constructor is not public, hence the reflective call; only the first slot is
            // filled, and an empty array would throw ArrayIndexOutOfBoundsException.
            faces[0] = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ReflectionHelpers.ClassParameter.from(FaceDetector.class, real));
            return 1;
        }
    }

    /** Android's test of a numeric host address, which Robolectric answers true for any host. */
    @Implements(InetAddresses.class)
    public static class NumericAddresses {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+|.*:.*");
        }
    }

    /** Wraps the object store's route: the latch opens once a PUT to it has been answered. */
    private CountDownLatch storeAnswered() {
        // The current handler is read before it is replaced, so the wrapper delegates to it;
        // calling this twice nests wrappers, each counting down its own latch.
        Backend.Handler store = server.backend.route("targetVerifyObject/");
        CountDownLatch answered = new CountDownLatch(1);
        server.backend.on("targetVerifyObject/", r -> {
            try {
                return store.handle(r);
            } finally {
                answered.countDown();
            }
        });
        return answered;
    }

    @Test
    @Config(shadows = {OneFaceDetector.class, NumericAddresses.class})
    public void aFaceIsPhotographedUploadedAndVerifiedOnThePage() throws InterruptedException {
        // Installed before the activity starts, so the first upload already goes through the
        // wrapper.
        CountDownLatch answered = storeAnswered();
        // saveLogin returns the token, which is reused in the intent and in the expected page URL.
        String token = saveLogin(server, "13800000002", "1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceAuthActivity.class)
                .putExtra("token", token).putExtra("phoneNum", "13800000002");
        FaceAuthActivity face = Robolectric.buildActivity(FaceAuthActivity.class, start).setup().get();
        server.idle();
        // One second of main-looper time lets the screen's delayed camera set-up run, the same
        // delay the leave-within-a-second test depends on.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        FaceDetectView camera = face.findViewById(R.id.faceDetectView);
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A solid fill so the frame is not blank; the shadowed detector reports a face whatever
        // the content.
        frame.eraseColor(Color.rgb(224, 172, 105));
        camera.onPreviewFrame(frame);
        // The second frame is a separate copy, not the same Bitmap object, since a frame the view
        // saves may be recycled.
        camera.onPreviewFrame(frame.copy(Bitmap.Config.ARGB_8888, false));
        // The PUT is answered on the backend's thread, not the main looper, so the test blocks on
        // the latch and only then idles to let the reply reach the screen.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        server.idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        JsonObject stored = server.backend.data.table("ossObjects").get(0).getAsJsonObject();
        Intent page = shadowOf(face).getNextStartedActivity();
        assertEquals(TWebView.class.getName(), page.getComponent().getClassName());
        // The URL is the backend base, the page, the token and the stored key: token T and key K
        // give faceScanAuthentication.html?token=T&faceContrastPicture=K.
        assertEquals(server.backend.url() + "faceScanAuthentication.html?token=" + token + "&faceContrastPicture=" + stored.get("key").getAsString(),
                page.getStringExtra("url"));
        assertTrue(face.isFinishing());

        // Built without an intent, yet it must show the phone number that was given to the face
        // screen.
        AuthSucessActivity done = Robolectric.buildActivity(AuthSucessActivity.class).setup().get();
        assertEquals("13800000002", ((TextView) done.findViewById(R.id.txt_2)).getText().toString());
        done.findViewById(R.id.btn_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {OneFaceDetector.class, NumericAddresses.class})
    public void aPhotoSentWithExpiredCredentialsIsRefusedAndTheScreenStays() throws InterruptedException {
        CountDownLatch answered = storeAnswered();
        String token = saveLogin(server, "13800000002", "1");
        FaceAuthActivity face = start(server, FaceAuthActivity.class, new Intent().putExtra("token", token).putExtra("phoneNum", "13800000002"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first credentials row is removed after the screen starts, before any frame is shown;
        // the failed upload must store nothing, start nothing and leave the screen open.
        server.backend.data.table("ossCredentials").remove(0);
        FaceDetectView camera = face.findViewById(R.id.faceDetectView);
        camera.onPreviewFrame(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        camera.onPreviewFrame(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        server.idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, server.backend.data.table("ossObjects").size());
        assertEquals(null, shadowOf(face).getNextStartedActivity());
        assertTrue(!face.isFinishing());
    }

    @Test
    @Config(shadows = {OneFaceDetector.class, NumericAddresses.class})
    public void thePhotoIsUploadedWithoutHoldingTheMainThread() throws InterruptedException {
        Backend.Handler store = server.backend.route("targetVerifyObject/");
        CountDownLatch framesHandedOver = new CountDownLatch(1);
        AtomicBoolean released = new AtomicBoolean();
        // Blocks the store route until both frames have been passed in, for at most 2 s; released
        // records whether the latch opened rather than timed out.
        server.backend.on("targetVerifyObject/", r -> {
            try {
                // If the upload ran on the main thread, onPreviewFrame would not return until this
                // wait timed out, the countDown would come too late, and released would be false.
                released.set(framesHandedOver.await(2, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                // Wrapped because the handler lambda cannot throw the checked
                // InterruptedException.
                throw new IllegalStateException(e);
            }
            return store.handle(r);
        });
        // storeAnswered wraps the waiting wrapper above, so its latch opens only after the delayed
        // reply.
        CountDownLatch answered = storeAnswered();
        FaceAuthActivity face = start(server, FaceAuthActivity.class, new Intent().putExtra("token", saveLogin(server, "13800000002", "1")).putExtra("phoneNum", "13800000002"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        FaceDetectView camera = face.findViewById(R.id.faceDetectView);
        camera.onPreviewFrame(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        camera.onPreviewFrame(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        framesHandedOver.countDown();
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        server.idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(released.get());
        assertEquals(1, server.backend.data.table("ossObjects").size());
        assertEquals(TWebView.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {OneFaceDetector.class, NumericAddresses.class})
    public void aFaceSeenBeforeTheCredentialsArriveIsPhotographedOnceTheyHave() throws InterruptedException {
        Backend.Handler credentials = server.backend.route("getAssumeRole");
        CountDownLatch reply = new CountDownLatch(1);
        // Holds every getAssumeRole reply until reply opens, so the face is seen while the
        // credentials are still missing.
        server.backend.on("getAssumeRole", r -> {
            try {
                reply.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return credentials.handle(r);
        });
        CountDownLatch answered = storeAnswered();
        FaceAuthActivity face = start(FaceAuthActivity.class, new Intent().putExtra("token", saveLogin(server, "13800000002", "1")).putExtra("phoneNum", "13800000002"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        FaceDetectView camera = face.findViewById(R.id.faceDetectView);
        Bitmap seen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        camera.onPreviewFrame(seen);
        camera.onPreviewFrame(seen);
        // A frame taken now is saved (so recycled) within 1 s; its upload reads the credentials next.
        for (int i = 0; i < 50 && !seen.isRecycled(); i++) {
            Thread.sleep(20);
        }
        reply.countDown();
        // Releasing the credentials then idling lets their reply be handled before the next frame.
        server.idle();
        camera.onPreviewFrame(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        server.idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one object must be stored once the credentials have arrived.
        assertEquals(1, server.backend.data.table("ossObjects").size());
        assertEquals(TWebView.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingFaceVerificationWithinASecondOpensNoCamera() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceAuthActivity.class)
                .putExtra("token", saveLogin(server, "13800000002", "1")).putExtra("phoneNum", "13800000002");
        ActivityController<FaceAuthActivity> face = Robolectric.buildActivity(FaceAuthActivity.class, start).setup();
        FaceDetectView camera = face.get().findViewById(R.id.faceDetectView);
        face.get().findViewById(R.id.btn_back).performClick();
        // Back is clicked and the activity destroyed before one second of looper time passes, so
        // the delayed camera set-up must never run.
        face.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!camera.isHasInit());
    }

    /**
     * Concatenates the text of each visible TextView depth-first, each followed by '|', so a row
     * with visible texts "A" and "B" gives "A|B|"; a hidden group's children are still walked.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Checks adapter positions in order and returns the first row whose text contains the string
     * as a substring; with no match it throws AssertionError.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void theEarliestBookingFlowBooksAnItemIntoATimeWindow() {
        saveLogin(server, "13800000001", "0");
        // Taken from the clock at run time; the backend's booking row is later looked up by this
        // same date.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        CommitOrderActivity commit = start(server, CommitOrderActivity.class, new Intent().putExtra("appointmentId", "301"));
        RecyclerView items = commit.findViewById(R.id.recyclerview);
        rowWith(items, "腹腔镜基础训练").findViewById(R.id.imgbtn_jia).performClick();
        // Adding the item opens the start-time dialog, which is confirmed without choosing
        // anything else.
        Dialog time = ShadowDialog.getLatestDialog();
        assertEquals("请选择训练开始时间", ((TextView) time.findViewById(R.id.txt_title)).getText().toString());
        time.findViewById(R.id.txt_queding).performClick();
        assertEquals("1", text(commit, R.id.txt_xiangmugeshu));

        // rel opens a popup whose confirm button starts ConfirmOrderActivity.
        commit.findViewById(R.id.rel).performClick();
        PopupWindow chosen = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chosen.getContentView().findViewById(R.id.rel_queren).performClick();
        Intent confirm = shadowOf(commit).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        ConfirmOrderActivity order = start(server, ConfirmOrderActivity.class, confirm);
        order.findViewById(R.id.rel_quren).performClick();
        server.idle();
        // Confirming the order must close both the confirm screen and the screen that started it.
        assertTrue(order.isFinishing() && commit.isFinishing());

        JsonObject booking = server.backend.data.find("appointmentBookings", "date", tomorrow);
        assertEquals(1, booking.get("itemId").getAsInt());
        // Two time slots stored as a JSON array, compared through Gson's string form.
        assertEquals("[\"09:00\",\"09:30\"]", booking.get("slots").toString());
        // the booking shows in the Appointments tab
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(R.id.tabmidaifu).performClick();
        server.idle();
        OrderFragment tab = null;
        // Keeps the last OrderFragment among the manager's fragments; if there is none, tab stays
        // null and getView throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof OrderFragment ? (OrderFragment) f : tab;
        }
        assertTrue(texts(rowWith((RecyclerView) tab.getView().findViewById(R.id.recyclerview), "预约-" + tomorrow)).contains(tomorrow));
    }

    @Test
    public void theEarliestBookingFlowLeftBeforeItsItemsArriveClosesQuietly() {
        saveLogin(server, "13800000001", "0");
        Backend.Handler items = server.backend.route("getAppointmentItem");
        CountDownLatch left = new CountDownLatch(1);
        // Holds the items reply until left opens, so the screen is left before its items arrive.
        server.backend.on("getAppointmentItem", r -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return items.handle(r);
        });
        ActivityController<CommitOrderActivity> commit = Robolectric.buildActivity(CommitOrderActivity.class, new Intent().putExtra("appointmentId", "301")).setup();
        // Back, then destroy, while the items request is still held; the late reply is handled
        // afterwards and must not fail on the destroyed screen.
        commit.get().onBackPressed();
        commit.pause().stop().destroy();
        left.countDown();
        server.idle();
        assertTrue(commit.get().isDestroyed());
    }

    @Test
    public void theSecondEarlierFlowShowsTheDaysSlotsForTheChosenItem() {
        saveLogin(server, "13800000001", "0");
        CommitOrderNewActivity commit = start(server, CommitOrderNewActivity.class, new Intent());
        commit.findViewById(R.id.rel_quren).performClick();
        // With no item chosen, confirming gives a toast and starts nothing.
        assertEquals("请选增项目", ShadowToast.getTextOfLatestToast());
        rowWith((RecyclerView) commit.findViewById(R.id.recyclerview), "腹腔镜基础训练").findViewById(R.id.imgbtn_jia).performClick();
        commit.findViewById(R.id.rel_quren).performClick();
        Intent next = shadowOf(commit).getNextStartedActivity();
        assertEquals(OrderNewActivity.class.getName(), next.getComponent().getClassName());
        OrderNewActivity days = start(server, OrderNewActivity.class, next);
        // btn_1 shows tomorrow and btn_3 the day three days out, the dates counted from today.
        assertEquals(LocalDate.now().plusDays(1).toString(), text(days, R.id.btn_1));
        assertEquals(LocalDate.now().plusDays(3).toString(), text(days, R.id.btn_3));
        assertTrue(texts(rowWith((RecyclerView) days.findViewById(R.id.recyclerview), "09:00-09:30")).contains("09:00-09:30"));
    }

    @Test
    public void aDemoListOpensTheDayViewOfBookings() {
        saveLogin(server, "13800000001", "0");
        T7Activity demo = start(server, T7Activity.class, new Intent().putExtra("ppp", 10));
        row((RecyclerView) demo.findViewById(R.id.recyclerview), 2).findViewById(R.id.img_yuyue).performClick();
        Intent next = shadowOf(demo).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        OrderActivity day = start(server, OrderActivity.class, next);
        String second = LocalDate.now().plusDays(2).toString();
        assertEquals(second, text(day, R.id.btn_2));
        RecyclerView slots = day.findViewById(R.id.recyclerview);
        assertEquals(13, slots.getAdapter().getItemCount());

        // Books the 14:00 slot of that day for another user on each equipment id from 1 to 3.
        for (int equipment = 1; equipment <= 3; equipment++) {
            JsonObject other = new JsonObject();
            other.addProperty("userId", 2);
            other.addProperty("equipmentId", equipment);
            other.addProperty("date", second);
            other.add("slots", com.google.gson.JsonParser.parseString("[\"14:00\"]"));
            server.backend.data.insert("appointmentBookings", other);
        }
        // Re-selecting the day and idling is what brings the inserted bookings onto the screen,
        // whose 14:00 row must then include 约满.
        day.findViewById(R.id.btn_2).performClick();
        server.idle();
        assertTrue(texts(rowWith(slots, "14:00-14:30")).contains("约满"));
    }

    @Test
    public void theRemainingDeclaredScreensShowWhatTheirCodeFills() throws Exception {
        saveLogin(server, "13800000001", "0");
        assertTrue(text(start(server, PolicyActivity.class, new Intent()), R.id.txt_content).contains("一、适用范围"));

        // the modules list shows what the stand-in's backModule answers
        PutInModulesActivity modules = start(server, PutInModulesActivity.class, new Intent());
        // The token saved by saveLogin, read from the same preferences the app uses.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("token", "");
        // A synchronous OkHttp call on the test thread asks backModule directly, so the screen can
        // be compared with the backend's actual answer.
        String body = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.backend.url() + "backModule?token=" + token).build()).execute().body().string();
        JsonObject answer = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        RecyclerView moduleList = modules.findViewById(R.id.recyclerview);
        // A code of 2000 means the list must have one row per returned item; any other code means
        // a toast of msg and an empty list.
        if (answer.get("code").getAsInt() == 2000) {
            assertEquals(answer.getAsJsonObject("data").getAsJsonArray("list").size(), moduleList.getAdapter().getItemCount());
        } else {
            assertEquals(answer.get("msg").getAsString(), ShadowToast.getTextOfLatestToast());
            assertEquals(0, moduleList.getAdapter().getItemCount());
        }

        InvestigationOperationActivity survey = start(server, InvestigationOperationActivity.class, new Intent());
        assertEquals(50, ((RecyclerView) survey.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        T2Activity t2 = start(server, T2Activity.class, new Intent());
        // rel2 makes txt_title visible; clicking it opens a dialog list, and choosing item 1 must
        // copy that item's text into txt_title.
        t2.findViewById(R.id.rel2).performClick();
        assertEquals(View.VISIBLE, t2.findViewById(R.id.txt_title).getVisibility());
        t2.findViewById(R.id.txt_title).performClick();
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        shadowOf(choices).performItemClick(1);
        assertEquals(choices.getAdapter().getItem(1).toString(), text(t2, R.id.txt_title));

        T7Activity t7 = start(server, T7Activity.class, new Intent().putExtra("ppp", 0));
        // With ppp 0, the third row's lin starts T8Activity instead of the day view.
        row((RecyclerView) t7.findViewById(R.id.recyclerview), 2).findViewById(R.id.lin).performClick();
        Intent next = shadowOf(t7).getNextStartedActivity();
        assertEquals(T8Activity.class.getName(), next.getComponent().getClassName());
        T8Activity t8 = start(server, T8Activity.class, next);
        // The image is checked by the resource id its drawable was created from.
        assertEquals(R.mipmap.b10001, shadowOf(((android.widget.ImageView) t8.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }
}
