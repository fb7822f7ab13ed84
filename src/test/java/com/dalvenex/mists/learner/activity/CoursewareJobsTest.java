/*
 * Exercises a type-0 user's courseware screens under Robolectric, on a 400x2000dp screen
 * configuration. Most tests start at home(), which saves a type-0 login and returns the home
 * screen; from there they click views and start the next screen from the intent the previous one
 * sent. Private helpers walk the view tree: texts() collects visible texts by id for list
 * assertions, and tap() clicks the nearest clickable ancestor of a text. Filter popups are driven
 * with choose(), players with player() and layout(), and background work with server.idle() and
 * waitFor(). Later tests grant a purchase over the backend's socket and deliver pushes through
 * PushAgent.
 */
package com.dalvenex.mists.learner.activity;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.acceptAgreement;
import static com.dalvenex.mists.learner.testing.Screens.nextIntent;
import static com.dalvenex.mists.learner.testing.Screens.nextStart;
import static com.dalvenex.mists.learner.testing.Screens.saveLogin;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.IndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.fragment.DiseaseFragment;
import com.dalvenex.mists.learner.fragment.OperativeFragment;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;
import com.easefun.polyvsdk.fragment.EBDetailsFragment;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The courseware jobs of a type-0 user: search, topics with their filters, the library, the operative videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CoursewareJobsTest {

    /**
     * JUnit creates a new test instance for each test, and with it a new BackendRule.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /** The saved login of the type-0 user opens the home at the start. */
    private IndexActivity home() {
        // The second argument is the user type.
        saveLogin(server, "13800000001", "0");
        return nextStart(server, IndexActivity.class);
    }

    /** The texts of the views with this id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        // The walk is depth-first in child-index order, which gives the order the views appear in
        // the layout.
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        // Only the TextView's own visibility is checked, so a visible TextView inside a GONE
        // parent is still collected.
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Taps the row that shows this text: the nearest view above it that listens to taps. */
    private static void tap(View root, String text) {
        // The text must be present and some ancestor must have a click listener; otherwise the
        // walk hits null or a non-View parent.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Only a whole, exact match counts, so a title that merely contains the text does not
        // match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                // The first match in depth-first order wins, so when two rows show the same text
                // the earlier one is tapped.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The filter buttons take a tap only a second after the last one (ClickUtils). */
    private static void aSecondLater() {
        try {
            // Sleeps in real time, 100 ms more than the one second.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks the row at position in the list of the popup last shown. */
    private void choose(int listId, int position) {
        // Reads the application's latest popup, so the filter's popup must have been opened by a
        // click just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(listId);
        // The built row is passed with its position as both position and id. The idle afterwards
        // lets the reload caused by the choice be answered.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        server.idle();
    }

    /** Opens a player from the intent its caller sent and waits for its chapters (and the footer under them). */
    private <T extends Activity> T player(Intent intent, Class<T> type) {
        // setup() runs the activity through create, start, postCreate, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Tries at most 50 times. Each round lays out the page container and idles the backend,
        // because the chapter rows appear only once the list has been laid out.
        for (int i = 0; i < 50 && ((ListView) activity.findViewById(R.id.lv_xuan)).getChildCount() == 0; i++) {
            layout(activity);
            server.idle();
        }
        // A final layout covers whatever the last answer added.
        layout(activity);
        return activity;
    }

    private static void layout(Activity activity) {
        View pages = activity.findViewById(R.id.fl_viewpager);
        // Measures the page container at exactly 1080x1600 pixels and places it at the origin, so
        // its lists create their row views.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1600);
    }

    /** Lets the app's requests and the screen's animations run until the condition holds. */
    private void waitFor(BooleanSupplier condition) {
        // Runs at most 50 rounds, each idling the backend and then moving the main looper 100 ms
        // ahead, about five seconds of looper time in all. It returns silently if the condition is
        // still false, so callers assert afterwards.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            server.idle();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The view of the library's tab of this class. */
    private static View page(CourseWareActivity library, Class<?> type) {
        // Only fragments the manager currently holds are searched; a missing tab fails with its
        // class name.
        for (Fragment fragment : library.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The screens started since the last look, from anywhere in the app. */
    private static List<Intent> started() {
        // Each getNextStartedActivity call removes one intent from the queue, so a later call to
        // started() sees only newer starts.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> started = new ArrayList<>();
        for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
            started.add(intent);
        }
        return started;
    }

    /** Searches from the home's search bar. */
    private SearchActivity search(IndexActivity home, String keyWord) {
        home.findViewById(R.id.rel_edit).performClick();
        SearchActivity search = start(server, SearchActivity.class, nextIntent(home, SearchActivity.class));
        EditText box = search.findViewById(R.id.edt_search);
        box.setText(keyWord);
        // The search is sent as the IME search action, the action the keyboard's search key sends.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.idle();
        return search;
    }

    @Test
    public void searchShowsMatchingCoursewareAndTopicsAndKeepsTheKeyword() {
        IndexActivity home = home();
        SearchActivity search = search(home, "胆");
        View results = search.findViewById(R.id.lin_search_select);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.view_history).getVisibility());
        // The list's toString gives the bracketed, comma-separated form being compared.
        assertEquals("[相关专题 ·4个]", texts(results, R.id.txt_featurecount).toString());
        // The three topic slots each have their own id, and each holds one title.
        assertEquals("[胆囊结石]", texts(results, R.id.txt_title1).toString());
        assertEquals("[腹腔镜胆囊切除术]", texts(results, R.id.txt_title2).toString());
        assertEquals("[胆总管探查术]", texts(results, R.id.txt_title3).toString());
        assertEquals("[相关课件 ·4个]", texts(results, R.id.txt_num).toString());

        // This courseware opens the player with video id 33. The next one is refused with a toast
        // and starts nothing.
        tap(results, "胆囊结石的诊断");
        assertEquals("33", nextIntent(search, EPlayerActivity.class).getStringExtra("CourseVideoId"));
        tap(results, "胆囊结石的治疗选择");
        assertEquals("B类课件暂不能观看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        // A disease topic opens CourseWareListActivity, while an operative topic opens
        // CourseWareOperativeListActivity.
        tap(results, "胆囊结石");
        Intent topic = nextIntent(search, CourseWareListActivity.class);
        assertEquals("1", topic.getStringExtra("featureId"));
        tap(results, "腹腔镜胆囊切除术");
        assertEquals("3", nextIntent(search, CourseWareOperativeListActivity.class).getStringExtra("featureId"));

        // txt_more opens the full topic list, which includes the fourth topic that had no slot.
        search.findViewById(R.id.txt_more).performClick();
        SearchOverListActivity more = start(server, SearchOverListActivity.class, nextIntent(search, SearchOverListActivity.class));
        assertEquals("“胆”相关专题", ((TextView) more.findViewById(R.id.txt_title)).getText().toString());
        View list = more.findViewById(R.id.recyclerview);
        assertEquals("[胆囊结石, 腹腔镜胆囊切除术, 胆总管探查术, 胆囊息肉]", texts(list, R.id.txt_title).toString());
        tap(list, "胆囊息肉");
        assertEquals("6", nextIntent(more, CourseWareListActivity.class).getStringExtra("featureId"));

        // After the search screen is finished and reopened, its history holds the one keyword
        // searched.
        search.finish();
        home.findViewById(R.id.rel_edit).performClick();
        SearchActivity again = start(server, SearchActivity.class, nextIntent(home, SearchActivity.class));
        ListView history = again.findViewById(R.id.lv);
        assertEquals(1, history.getAdapter().getCount());
        // Picking the history row fills the box and runs the search again.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        server.idle();
        assertEquals("胆", ((EditText) again.findViewById(R.id.edt_search)).getText().toString());
        assertEquals("[相关课件 ·4个]", texts(again.findViewById(R.id.lin_search_select), R.id.txt_num).toString());
    }

    @Test
    public void aNextSearchWithFewerTopicsShowsOnlyItsOwnTopics() {
        SearchActivity search = search(home(), "胆");
        EditText box = search.findViewById(R.id.edt_search);
        box.setText("阑尾");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.idle();
        View results = search.findViewById(R.id.lin_search_select);
        // The first search filled three topic slots and this one has two, so slot 3 and txt_more
        // must be hidden again.
        assertEquals("[相关专题 ·2个]", texts(results, R.id.txt_featurecount).toString());
        assertEquals(View.VISIBLE, results.findViewById(R.id.lin2).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.lin3).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.txt_more).getVisibility());
    }

    @Test
    public void aTopicsCoursewareNarrowsBySubTypeClassAndOrder() {
        SearchActivity search = search(home(), "胆");
        tap(search.findViewById(R.id.lin_search_select), "胆囊结石");
        CourseWareListActivity topic = start(server, CourseWareListActivity.class, nextIntent(search, CourseWareListActivity.class));
        View list = topic.findViewById(R.id.recyclerview);
        assertEquals("胆囊结石", ((TextView) topic.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("[胆囊结石的诊断, 胆囊结石的治疗选择, 胆囊结石围手术期管理]", texts(list, R.id.txt_title).toString());

        // rel2 opens the order popup; choosing position 2 sets the label and reorders the three
        // titles.
        topic.findViewById(R.id.rel2).performClick();
        choose(R.id.lv, 2);
        assertEquals("最热", ((TextView) topic.findViewById(R.id.txt_label2)).getText().toString());
        assertEquals("[胆囊结石的诊断, 胆囊结石围手术期管理, 胆囊结石的治疗选择]", texts(list, R.id.txt_title).toString());

        ((RadioGroup) topic.findViewById(R.id.rp_1)).check(12);
        server.idle();
        assertEquals("[胆囊结石围手术期管理, 胆囊结石的治疗选择]", texts(list, R.id.txt_title).toString());

        // rel1 opens the class popup, and position 2 leaves one title, which the player then
        // refuses.
        topic.findViewById(R.id.rel1).performClick();
        choose(R.id.lv, 2);
        assertEquals("B类", ((TextView) topic.findViewById(R.id.txt_label1)).getText().toString());
        assertEquals("[胆囊结石的治疗选择]", texts(list, R.id.txt_title).toString());
        tap(list, "胆囊结石的治疗选择");
        assertEquals("B类课件暂不能观看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(topic).getNextStartedActivity());

        topic.findViewById(R.id.txt_type).performClick();
        SpecialListActivity related = start(server, SpecialListActivity.class, nextIntent(topic, SpecialListActivity.class));
        assertEquals("相关术式专题", ((TextView) related.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("[腹腔镜胆囊切除术, 胆总管探查术]", texts(related.findViewById(R.id.recyclerview), R.id.txt_title).toString());
        tap(related.findViewById(R.id.recyclerview), "腹腔镜胆囊切除术");
        Intent operative = nextIntent(related, CourseWareOperativeListActivity.class);
        // The extra is read with a default of true, so false shows it was set. The operative list
        // then hides txt_type.
        assertFalse(operative.getBooleanExtra("tag", true));
        CourseWareOperativeListActivity videos = start(server, CourseWareOperativeListActivity.class, operative);
        assertEquals(View.GONE, videos.findViewById(R.id.txt_type).getVisibility());
        tap(videos.findViewById(R.id.recyclerview), "腹腔镜胆囊切除术要点");
        assertEquals("31", nextIntent(videos, EPlayerActivity.class).getStringExtra("CourseVideoId"));
    }

    @Test
    public void aTopicStillListsItsCoursewareWhenNoSubTypesCome() {
        // Empties the sub-type table in place before any screen starts; the lists must still show
        // their courseware.
        JsonArray subTypes = server.backend.data.table("featureSunTypes");
        while (subTypes.size() > 0) {
            subTypes.remove(0);
        }
        IndexActivity home = home();
        CourseWareListActivity topic = start(server, CourseWareListActivity.class,
                new Intent(home, CourseWareListActivity.class).putExtra("featureId", "1"));
        assertEquals("[胆囊结石的诊断, 胆囊结石的治疗选择, 胆囊结石围手术期管理]", texts(topic.findViewById(R.id.recyclerview), R.id.txt_title).toString());
        CourseWareOperativeListActivity videos = start(server, CourseWareOperativeListActivity.class,
                new Intent(home, CourseWareOperativeListActivity.class).putExtra("featureId", "3"));
        assertEquals("[腹腔镜胆囊切除术要点]", texts(videos.findViewById(R.id.recyclerview), R.id.txt_title).toString());
    }

    @Test
    public void theLibraryListsTopicsByCategory() {
        IndexActivity home = home();
        CourseWareActivity library = start(server, CourseWareActivity.class, new Intent(home, CourseWareActivity.class));
        View diseases = page(library, DiseaseFragment.class);
        assertEquals("[胆囊结石, 急性阑尾炎, 胆囊息肉]", texts(diseases, R.id.txt_title).toString());

        // The label opens a two-level popup: left_lv for the first level and left_right for the
        // second. The backend is idled before choosing.
        diseases.findViewById(R.id.txt_label).performClick();
        server.idle();
        // Left position 2 with right position 0 sets the label and narrows the topics to one.
        choose(R.id.left_lv, 2);
        choose(R.id.left_right, 0);
        assertEquals("胃肠疾病", ((TextView) diseases.findViewById(R.id.txt_label)).getText().toString());
        assertEquals("[急性阑尾炎]", texts(diseases, R.id.txt_title).toString());
        tap(diseases, "急性阑尾炎");
        Intent topic = nextIntent(library, CourseWareListActivity.class);
        assertEquals("2", topic.getStringExtra("featureId"));

        library.findViewById(R.id.txt_operative).performClick();
        View operations = page(library, OperativeFragment.class);
        // The operative tab fills only after switching to it, so the test waits for titles.
        waitFor(() -> !texts(operations, R.id.txt_title).isEmpty());
        assertEquals("[腹腔镜胆囊切除术, 腹腔镜阑尾切除术, 胆总管探查术]", texts(operations, R.id.txt_title).toString());
        // The filter label needs a second to pass since the last tap before it takes another one.
        aSecondLater();
        operations.findViewById(R.id.txt_label).performClick();
        server.idle();
        choose(R.id.left_lv, 1);
        choose(R.id.left_right, 2);
        assertEquals("[腹腔镜阑尾切除术]", texts(operations, R.id.txt_title).toString());
        tap(operations, "腹腔镜阑尾切除术");
        assertEquals("4", nextIntent(library, CourseWareOperativeListActivity.class).getStringExtra("featureId"));
    }

    @Test
    public void operativeVideosNarrowByCategoryAndOrderAndOpenThePlayer() {
        IndexActivity home = home();
        CourseWareBYPOperativeListActivity videos = start(server, CourseWareBYPOperativeListActivity.class,
                new Intent(home, CourseWareBYPOperativeListActivity.class));
        View list = videos.findViewById(R.id.recyclerview);
        assertEquals("[腹腔镜缝合进阶, 腹腔镜止血技巧, 胃镜下息肉切除, 腹腔镜胆囊切除直播课]", texts(list, R.id.txt_title).toString());

        // Each filter click here comes after such a wait.
        aSecondLater();
        videos.findViewById(R.id.rel1).performClick();
        server.idle();
        choose(R.id.left_lv, 1);
        choose(R.id.left_right, 2);
        assertEquals("止血", ((TextView) videos.findViewById(R.id.txt_label1)).getText().toString());
        assertEquals("[腹腔镜止血技巧]", texts(list, R.id.txt_title).toString());

        aSecondLater();
        videos.findViewById(R.id.rel1).performClick();
        // Choosing left position 2 on its own changes the label and the list, with no second-level
        // choice.
        choose(R.id.left_lv, 2);
        assertEquals("内镜", ((TextView) videos.findViewById(R.id.txt_label1)).getText().toString());
        assertEquals("[胃镜下息肉切除]", texts(list, R.id.txt_title).toString());

        aSecondLater();
        videos.findViewById(R.id.rel1).performClick();
        // Left 1 with right 0 leaves three videos. Order position 2 then lists them in the reverse
        // of their default order.
        choose(R.id.left_lv, 1);
        choose(R.id.left_right, 0);
        aSecondLater();
        videos.findViewById(R.id.rel2).performClick();
        choose(R.id.lv, 2);
        assertEquals("[腹腔镜胆囊切除直播课, 腹腔镜止血技巧, 腹腔镜缝合进阶]", texts(list, R.id.txt_title).toString());

        tap(list, "腹腔镜止血技巧");
        assertEquals("36", nextIntent(videos, EPlayerBYPActivity.class).getStringExtra("CourseVideoId"));
    }

    @Test
    public void aLockedCoursewarePlaysNothingUntilItsUnlockArrives() {
        // Registers a 360000 ms duration with zero preparation delay for this URL, so
        // Robolectric's MediaPlayer shadow can prepare the free video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.backend.url() + "files/courseware361.mp4"),
                new ShadowMediaPlayer.MediaInfo(360000, 0));
        IndexActivity home = home();
        CourseWareBYPOperativeListActivity videos = start(server, CourseWareBYPOperativeListActivity.class,
                new Intent(home, CourseWareBYPOperativeListActivity.class));
        View list = videos.findViewById(R.id.recyclerview);
        tap(list, "腹腔镜止血技巧");
        EPlayerBYPActivity free = player(nextIntent(videos, EPlayerBYPActivity.class), EPlayerBYPActivity.class);
        assertEquals("腹腔镜止血技巧", ((TextView) free.findViewById(R.id.txt_title)).getText().toString());
        // The free video gets a video set on the player view; the locked one below does not.
        assertNotNull(((PolyvVideoView) free.findViewById(R.id.polyv_video_view)).getVideo());

        tap(list, "腹腔镜缝合进阶");
        EPlayerBYPActivity locked = player(nextIntent(videos, EPlayerBYPActivity.class), EPlayerBYPActivity.class);
        assertEquals("腹腔镜缝合进阶", ((TextView) locked.findViewById(R.id.txt_title)).getText().toString());
        assertNull(((PolyvVideoView) locked.findViewById(R.id.polyv_video_view)).getVideo());
        // img1 is the buy button, shown while the courseware is locked.
        View buy = locked.findViewById(R.id.img1);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // The buy click stores a purchase request in the backend and shows a dialog.
        waitFor(() -> server.backend.data.table("coursewarePurchases").size() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        JsonObject request = server.backend.data.table("coursewarePurchases").get(0).getAsJsonObject();
        assertEquals("32", request.get("coursewareId").getAsString());
        assertEquals(1, request.get("userId").getAsInt());
        // Waits until the player has a socket connection, so the announcement below has someone to
        // receive it.
        waitFor(() -> server.backend.socket.getConnections().size() > 0);
        // The request alone changes nothing; the button stays until the grant is announced.
        assertEquals(View.VISIBLE, buy.getVisibility());

        // The purchase is granted (by the test: the stand-in grants nothing itself) and announced.
        request.addProperty("granted", true);
        // A type 7 message for courseware 32 tells the open player that it is unlocked.
        server.backend.socket.broadcast("{\"type\":7,\"coursewareId\":\"32\"}");
        waitFor(() -> buy.getVisibility() == View.GONE);
        assertEquals(View.GONE, buy.getVisibility());
    }

    @Test
    public void aLivePushOpensItsCourseAndTheNextOneClosesTheBuyDialog() {
        // A fresh process with the agreement given: the push service is set up and no player is open.
        acceptAgreement();
        // Calling onCreate again reruns the app's startup with the agreement given. The static
        // fragment instance is cleared so no player counts as open.
        RuntimeEnvironment.getApplication().onCreate();
        EBDetailsFragment.instance = null;
        home();
        Map<String, String> live = new HashMap<>();
        // The push payload carries type 6 and courseware 660 in its data field.
        live.put("data", "{\"type\":6,\"coursewareId\":\"660\"}");
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        push.dispatchClick(new UMessage("直播", "直播开始了", live));
        // Moves the main looper 700 ms ahead so that the starts caused by the click run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        List<Intent> started = started();
        // Two screens start, the home and the player, in either order; the ternary picks the one
        // that is not IndexActivity.
        assertEquals(2, started.size());
        Intent intent = started.get(0).getComponent().getClassName().equals(IndexActivity.class.getName()) ? started.get(1) : started.get(0);
        assertEquals(EPlayerBYPActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("660", intent.getStringExtra("CourseVideoId"));

        EPlayerBYPActivity player = player(intent, EPlayerBYPActivity.class);
        assertEquals("腹腔镜胆囊切除直播课", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        // Opens the buy dialog that the next push must close.
        player.findViewById(R.id.img1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The same push, delivered as a message rather than a click, closes the dialog while the
        // player is open.
        push.dispatchMessage(new UMessage("直播", "直播开始了", live));
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A second click now starts only the home screen and no new player.
        push.dispatchClick(new UMessage("直播", "直播开始了", live));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        started = started();
        assertEquals(1, started.size());
        assertEquals(IndexActivity.class.getName(), started.get(0).getComponent().getClassName());
        server.idle();
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyState() {
        SearchActivity search = search(home(), "心脏");
        // With no match, the no-data panel is shown and the list is hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_nodata).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerview).getVisibility());
    }
}
