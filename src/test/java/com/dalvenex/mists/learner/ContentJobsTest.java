/*
 * Exercises the app's homes for user types 0, 1 and 2 under Robolectric against BackendRule's
 * backend: their content cards, news and banners, the survey prompt, the quiz page, the message
 * centre, push messages and feedback. The qualifier gives the screen a height of 2000dp. home(...)
 * saves a login, runs the splash for two seconds of main-looper time and starts the home class
 * named by the splash's intent. tab, text, card and tap then find and press views in that home as
 * a finger would. Push tests build a UMessage from a seeded pushMessages row, pass it to
 * PushAgent, follow the intents it starts, and finally read isRead in the backend. assertPage
 * checks every extra of a web page's intent.
 */
package com.dalvenex.mists.learner;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.startAppWithSavedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.learner.activity.EnrollAllActivity;
import com.dalvenex.mists.learner.activity.EnrollAllTeacherActivity;
import com.dalvenex.mists.learner.activity.MipushTestActivity;
import com.dalvenex.mists.learner.activity.NewsListActivity;
import com.dalvenex.mists.learner.activity.NoticesListActivity;
import com.dalvenex.mists.learner.activity.OpinionActivity;
import com.dalvenex.mists.learner.activity.SplashActivity;
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.fragment.EBDetailsFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The homes' content, news, survey, quiz, message centre, push messages and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContentJobsTest {

    /**
     * Each test gets its own rule and backend, and server.idle() follows each step that waits on
     * the backend.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Set by each home(...) call and by the vendor-channel test. The survey URL must carry it.
     */
    private String token;

    /** The start, then the splash opens the home of the type; returns the home's controller. */
    private ActivityController<? extends Activity> home(String phone, String type) {
        // The saved login decides which home the splash opens. Calling home again in the same test
        // switches the user.
        token = startAppWithSavedLogin(server, phone, type);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time let the splash's delayed step run and record the intent
        // for the home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent, so one helper starts whichever home the type leads to.
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                ((Class<?>) classOf(intent)).asSubclass(Activity.class), intent).setup();
        server.idle();
        return home;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // An intent from the app names an app class, so a missing class is rethrown as an
            // unchecked error.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home tab's view (the first fragment of the home). */
    private static View tab(ActivityController<? extends Activity> home) {
        // The first attached fragment is taken to be the home tab, and the call throws if no
        // fragment is attached.
        return ((FragmentActivity) home.get()).getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** The shown TextView with this text, or null. */
    private static TextView text(View root, String text) {
        // A subtree that is not VISIBLE is skipped, so GONE and INVISIBLE views never match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly. The search is depth-first, and the first match in
        // child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view, as a finger does: the nearest view that listens for clicks gets it. The clock
     * moves on first, so that the app's double-tap guard takes it as a new tap.
     */
    private static void tap(View view) {
        // Two seconds pass before every tap, so taps in quick succession get past the app's
        // double-tap guard.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The walk climbs to the nearest ancestor with a click listener. If none exists, it ends
        // in an exception when it reaches the window's root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The picture of the home's card with this title, which takes the card's taps. */
    private static View card(View root, String title) {
        // From the title's TextView the walk climbs until an ancestor contains img_ke. The title
        // must be shown, or text returns null and the walk throws.
        View card = text(root, title);
        while (card.findViewById(R.id.img_ke) == null) {
            card = (View) card.getParent();
        }
        return card.findViewById(R.id.img_ke);
    }

    private static int rows(View root) {
        // This counts the adapter's items, not the laid-out rows, so it includes rows that are off
        // screen.
        return ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static void assertPage(Intent intent, String url, String title, String shareText, String shareImg, String shareTitle) {
        // Every extra must match exactly. Pages without share data pass empty strings, and most
        // pages pass the title " ".
        assertEquals(TWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(shareText, intent.getStringExtra("shareText"));
        assertEquals(shareImg, intent.getStringExtra("shareImg"));
        assertEquals(shareTitle, intent.getStringExtra("shareTitle"));
    }

    private JsonObject message(int id) {
        // Returns the pushMessages row with this id, the row the push tests send and then check
        // for isRead.
        return server.backend.data.byId("pushMessages", String.valueOf(id));
    }

    @Test
    public void theTypeZeroHomeShowsItsContentAndOpensNewsAndBanners() {
        ActivityController<? extends Activity> home = home("13800000001", "0");
        assertEquals(IndexActivity.class, home.get().getClass());
        View tab = tab(home);
        String base = server.backend.url();
        // The text itself is the assert message, so a failure names the missing text.
        for (String shown : new String[]{"我的预约", "2030-05-20 开始时间： 14:00", "腹腔镜基础操作考核", "最新课件", "腹腔镜胆囊切除术要点", "培训动态", "器械室开放时间调整"}) {
            assertNotNull(shown, text(tab, shown));
        }
        // A seeded appointment with this date must not appear on the home.
        assertNull(text(tab, "2026-03-05 开始时间： 09:00"));
        tap(card(tab, "腹腔镜胆囊切除术要点"));
        Intent player = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(EPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the courseware's coursewareId as CourseVideoId, and that id must
        // match a seeded courseware.
        assertNotNull(server.backend.data.find("coursewares", "coursewareId", player.getStringExtra("CourseVideoId")));
        tap(text(tab, "三月份培训排期发布"));
        // The page URL and share image are built from the backend's base URL.
        assertPage(shadowOf(home.get()).getNextStartedActivity(), base + "pages/news4.html", " ", "三月培训排期已出", base + "files/news4.png", "三月份培训排期发布");

        // The banner's first child is its ViewPager, which holds one page for each of the two
        // banners for this type.
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        tap(banner.getChildAt(0));
        assertPage(shadowOf(home.get()).getNextStartedActivity(), base + "pages/banner1.html", " ", "临床技能训练，随时随地", base + "files/banner1.png", "临床技能训练");

        tap(tab.findViewById(R.id.txt_more));
        Intent more = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), more.getComponent().getClassName());
        Activity news = Robolectric.buildActivity(NewsListActivity.class, more).setup().get();
        server.idle();
        assertNotNull(text(news.getWindow().getDecorView(), "器械室开放时间调整"));
        assertEquals(2, rows(news.getWindow().getDecorView()));
    }

    @Test
    public void theLearnerAndTeacherHomesShowCoursesAndTheNewsListPages() {
        // Fifteen copies of news 3 make the learner's news list longer than one page.
        for (int i = 0; i < 15; i++) {
            JsonObject row = server.backend.data.byId("news", "3").deepCopy();
            row.addProperty("newsTitle", "往期资讯 " + i);
            server.backend.data.insert("news", row);
        }
        ActivityController<? extends Activity> learner = home("13800000002", "1");
        View tab = tab(learner);
        for (String shown : new String[]{"最新发布的课程", "内科操作考核", "新闻资讯", "模拟训练中心春季开放日"}) {
            assertNotNull(shown, text(tab, shown));
        }
        // A course not meant for this home must not be shown, and type 0 news must not appear
        // either.
        assertNull(text(tab, "超声引导下穿刺"));
        tap(card(tab, "内科操作考核"));
        Intent course = shadowOf(learner.get()).getNextStartedActivity();
        assertEquals(EnrollAllActivity.class.getName(), course.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(EnrollAllActivity.class, course).setup().get();
        server.idle();
        assertEquals("内科操作考核", ((TextView) details.findViewById(R.id.txt_kc)).getText().toString());
        assertEquals("考站2", ((TextView) details.findViewById(R.id.txt_dd)).getText().toString());
        assertNull(text(tab, "三月份培训排期发布"));
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        tap(banner.getChildAt(0));
        String base = server.backend.url();
        assertPage(shadowOf(learner.get()).getNextStartedActivity(), base + "pages/banner3.html", " ", "住培课程报名进行中", base + "files/banner3.png", "课程报名");

        View title = text(tab, "新闻资讯");
        while (title.findViewById(R.id.txt_gengduo) == null) {
            title = (View) title.getParent();
        }
        tap(title.findViewById(R.id.txt_gengduo));
        Intent more = shadowOf(learner.get()).getNextStartedActivity();
        // The news list opened from the learner's home is asked for characterType "1", the user's
        // type.
        assertEquals("1", more.getStringExtra("characterType"));
        Activity news = Robolectric.buildActivity(NewsListActivity.class, more).setup().get();
        server.idle();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recyclerview);
        // The first page stops at 15 items. Scrolling far past the end loads the next page, and 18
        // is the whole list once that page arrives.
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        server.idle();
        assertEquals(18, list.getAdapter().getItemCount());

        // A second login switches the same test to a type "2" user, whose home is
        // TeacherIndexActivity.
        ActivityController<? extends Activity> teacher = home("13800000003", "2");
        assertEquals(TeacherIndexActivity.class, teacher.get().getClass());
        assertNotNull(text(tab(teacher), "内科操作考核"));
        assertNotNull(text(tab(teacher), "模拟训练中心春季开放日"));
    }

    @Test
    public void theSurveyIsPromptedUntilItIsAnswered() throws Exception {
        ActivityController<? extends Activity> home = home("13800000001", "0");
        // The survey prompt opens as soon as the type 0 home starts.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(text(prompt.getWindow().getDecorView(), "请您填写调研表，感谢你的参与！"));
        tap(prompt.findViewById(R.id.txt_left));
        Intent page = shadowOf(home.get()).getNextStartedActivity();
        // The survey page is asked for with surveyId 1 and the user's token.
        String url = server.backend.url() + "pages/survey.html?surveyId=1&token=" + token;
        assertPage(page, url, "参会指南", "", "", "");
        // The survey icon stays on the home while the survey is unanswered, and it opens the same
        // page as the prompt.
        View icon = tab(home).findViewById(R.id.img_diaoyan);
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap(icon);
        assertPage(shadowOf(home.get()).getNextStartedActivity(), url, "参会指南", "", "", "");

        // The page's form, sent as the web view sends it.
        OkHttpClient http = new OkHttpClient();
        try (Response form = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // The form's action "../surveySave" resolves from pages/survey.html to the base URL
            // plus "surveySave", the address posted to below.
            assertTrue(form.body().string().contains("action=\"../surveySave\""));
        }
        FormBody answer = new FormBody.Builder().add("answer", "满意").add("token", token).add("surveyId", "1").build();
        try (Response saved = http.newCall(new Request.Builder().url(server.backend.url() + "surveySave").post(answer).build()).execute()) {
            assertTrue(saved.body().string().contains("2000"));
        }
        assertEquals("满意", server.backend.data.table("surveyAnswers").get(0).getAsJsonObject().get("answer").getAsString());

        // Pausing and resuming makes the home check the survey again, so the icon is hidden once
        // the survey is answered.
        home.pause().resume();
        server.idle();
        assertEquals(View.GONE, tab(home).findViewById(R.id.img_diaoyan).getVisibility());
        // After destroying the home and clearing the recorded dialogs, a fresh start must open no
        // prompt.
        home.destroy();
        ShadowDialog.reset();
        home("13800000001", "0");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theQuizEntryOpensTheQuizPage() {
        ActivityController<? extends Activity> home = home("13800000001", "0");
        // rel2 opens the quiz page with the "参会指南" title and no share data.
        tap(tab(home).findViewById(R.id.rel2));
        assertPage(shadowOf(home.get()).getNextStartedActivity(), server.backend.url() + "pages/quiz1.html", "参会指南", "", "", "");
    }

    @Test
    public void theMessageCentreShowsItsTabsAndLeavingItReadsThem() {
        ActivityController<? extends Activity> home = home("13800000001", "0");
        View tab = tab(home);
        // img_h shows while there are unread messages, and img_t opens the message centre.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img_h).getVisibility());
        tap(tab.findViewById(R.id.img_t));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NoticesListActivity.class.getName(), intent.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(NoticesListActivity.class, intent).setup().get();
        server.idle();
        View root = centre.getWindow().getDecorView();
        // The centre's first tab lists 3 messages, and the tabs txt_2 and txt_3 narrow it to 2 and
        // 1.
        assertEquals(3, rows(root));
        assertNotNull(text(root, "本周六器械室开放至18:00"));
        tap(centre.findViewById(R.id.txt_2));
        server.idle();
        assertEquals(2, rows(root));
        tap(centre.findViewById(R.id.txt_3));
        server.idle();
        assertEquals(1, rows(root));
        assertNotNull(text(root, "学习报告已生成"));

        // Leaving the centre marks messages 1 to 3 as read and leaves message 4 unread. After the
        // home resumes, its img_h is hidden.
        tap(centre.findViewById(R.id.btn_back));
        server.idle();
        assertTrue(centre.isFinishing());
        for (int id = 1; id <= 3; id++) {
            assertEquals(1, message(id).get("isRead").getAsInt());
        }
        assertEquals(0, message(4).get("isRead").getAsInt());
        home.pause().resume();
        server.idle();
        assertEquals(View.GONE, tab.findViewById(R.id.img_h).getVisibility());
    }

    @Test
    public void aTappedPushOpensItsScreenAndIsMarkedRead() {
        home("13800000002", "1");
        EBDetailsFragment.instance = null; // no live course is open
        Context app = RuntimeEnvironment.getApplication();
        String base = server.backend.url();
        // Messages 4 to 8 each lead to a different screen, and the switch below checks each one.
        for (int id = 4; id <= 8; id++) {
            JsonObject m = message(id);
            // The message's row goes in the data field as JSON, the form the app reads a push's
            // target from.
            PushAgent.getInstance(app).dispatchClick(new UMessage(m.get("title").getAsString(), m.get("content").getAsString(),
                    Collections.singletonMap("data", m.toString())));
            // A click first starts the learner's home. After 600 ms of main-looper time and the
            // backend's reply, the target screen is started.
            assertEquals(LearnerIndexActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            server.idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            switch (id) {
                case 4:
                    assertPage(opened, base + "pages/banner3.html", " ", "住培课程报名进行中", "", "三月课程已开放报名");
                    break;
                case 5:
                    assertEquals(ReportPlayerActivity.class.getName(), opened.getComponent().getClassName());
                    assertEquals("21", opened.getStringExtra("CourseVideoId"));
                    break;
                case 6:
                    assertEquals(StudyReportListActivity.class.getName(), opened.getComponent().getClassName());
                    assertEquals("1824", opened.getStringExtra("curriculumInfoId"));
                    assertEquals("182", opened.getStringExtra("curriculumId"));
                    assertEquals("1", opened.getStringExtra("curriculumThemeKso"));
                    break;
                case 7:
                    assertEquals(EnrollAllActivity.class.getName(), opened.getComponent().getClassName());
                    assertEquals("1", opened.getStringExtra("id"));
                    break;
                default:
                    assertEquals(EPlayerBYPActivity.class.getName(), opened.getComponent().getClassName());
                    assertEquals("32", opened.getStringExtra("CourseVideoId"));
            }
            // Each dispatched message is marked read in the backend.
            assertEquals(1, m.get("isRead").getAsInt());
        }

        home("13800000003", "2"); // a teacher's course push opens over the teacher's home
        // Message 7 opens EnrollAllActivity for a learner but EnrollAllTeacherActivity for a
        // teacher, in both cases with id "1".
        PushAgent.getInstance(app).dispatchClick(new UMessage("课程开放报名", "", Collections.singletonMap("data", message(7).toString())));
        assertEquals(TeacherIndexActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        server.idle();
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnrollAllTeacherActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("id"));
    }

    @Test
    public void aPushTappedWhileTheAppIsNotRunningOpensTheHomeAndThenItsPage() {
        // The home is destroyed and, on the next line, SplashActivity's instance is cleared. The
        // click then has to start a home itself.
        home("13800000001", "0").destroy();
        SplashActivity.instance = null; // the app is not running
        JsonObject m = message(2);
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).dispatchClick(new UMessage(m.get("title").getAsString(),
                m.get("content").getAsString(), Collections.singletonMap("data", m.toString())));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The type 0 home is started first, and then it opens message 2's guide page.
        assertEquals(IndexActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        server.idle();
        assertPage(shadowOf(home).getNextStartedActivity(), server.backend.url() + "pages/guide1.html", "参会指南", "", "", "");
        assertEquals(1, m.get("isRead").getAsInt());

        home("13800000002", "1").destroy(); // a learner's course push opens over the learner's home
        SplashActivity.instance = null;
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).dispatchClick(new UMessage("课程开放报名", "",
                Collections.singletonMap("data", message(7).toString())));
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LearnerIndexActivity.class.getName(), intent.getComponent().getClassName());
        Activity learnerHome = Robolectric.buildActivity(LearnerIndexActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        server.idle();
        Intent course = shadowOf(learnerHome).getNextStartedActivity();
        assertEquals(EnrollAllActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("id"));
    }

    @Test
    public void aLiveCoursePushInTheForegroundClosesTheBuyDialog() {
        home("13800000002", "1");
        Context app = RuntimeEnvironment.getApplication();
        // CourseVideoId "32" is the course that message 8 opens in the push test.
        ActivityController<EPlayerBYPActivity> controller = Robolectric.buildActivity(EPlayerBYPActivity.class,
                new Intent(app, EPlayerBYPActivity.class).putExtra("CourseVideoId", "32")).setup();
        Activity player = controller.get();
        View buy = player.findViewById(com.easefun.polyvsdk.R.id.img1);
        // The player keeps its main thread busy, so its courseware is awaited by what it shows.
        for (int i = 0; i < 500 && buy.getVisibility() != View.VISIBLE; i++) {
            View pages = player.findViewById(com.easefun.polyvsdk.R.id.fl_viewpager);
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1080, 1600);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        buy.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        JsonObject m = message(8);
        // dispatchMessage delivers message 8 as an arriving message while the player is in the
        // foreground, and that closes the open dialog.
        PushAgent.getInstance(app).dispatchMessage(new UMessage(m.get("title").getAsString(), m.get("content").getAsString(),
                Collections.singletonMap("data", m.toString())));
        shadowOf(getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        // The player is torn down so its work does not go on into later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void aVendorChannelPushOpensTheHomeOfTheUsersTypeAndThenItsScreen() {
        token = startAppWithSavedLogin(server, "13800000002", "1");
        LearnerIndexActivity.instance = null; // the app is not running
        // The vendor body holds an extra that is a JSON string, whose data field is message 7's
        // row as a JSON string, so the row is encoded twice.
        JsonObject body = new JsonObject();
        JsonObject extra = new JsonObject();
        extra.addProperty("data", message(7).toString());
        body.addProperty("extra", extra.toString());
        // The activity reads the body extra and starts the home for the saved login's type, here
        // LearnerIndexActivity for type "1".
        Activity vendor = Robolectric.buildActivity(MipushTestActivity.class, new Intent().putExtra("body", body.toString())).setup().get();
        Intent intent = shadowOf(vendor).getNextStartedActivity();
        assertEquals(LearnerIndexActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(LearnerIndexActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        server.idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(EnrollAllActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));
        assertEquals(1, message(7).get("isRead").getAsInt());
    }

    @Test
    public void feedbackFromTheHomeIsHeldByTheStandIn() {
        ActivityController<? extends Activity> home = home("13800000001", "0");
        // img_yijian on the type 0 home opens the feedback screen.
        tap(tab(home).findViewById(R.id.img_yijian));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(OpinionActivity.class.getName(), intent.getComponent().getClassName());
        Activity opinion = Robolectric.buildActivity(OpinionActivity.class, intent).setup().get();
        ((EditText) opinion.findViewById(R.id.edit_content)).setText("希望增加周末训练时段");
        tap(opinion.findViewById(R.id.btn_submit));
        server.idle();
        // The first row of the opinions table holds the typed content with userId 1. The screen
        // closes after sending.
        JsonElement saved = server.backend.data.table("opinions").get(0);
        assertEquals("希望增加周末训练时段", saved.getAsJsonObject().get("content").getAsString());
        assertEquals(1, saved.getAsJsonObject().get("userId").getAsInt());
        assertTrue(opinion.isFinishing());
    }
}
