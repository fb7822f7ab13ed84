/*
 * Drives the app's login and home screens under Robolectric against the backend held by the rule
 * field. Most tests type into views, click, then call server.idle() so queued backend answers are
 * handled before they check the next started activity, the "agreement" and "loginUser"
 * preferences, or the backend's data. The helpers chain: loginScreen pre-sets the agreement flag,
 * askCode returns the intent for the code screen, and typeCode starts that screen and returns what
 * it opens next. The last four tests loop over HOMES and check tab broadcasts, receivers, late
 * answers and fragments across lifecycle steps.
 */
package com.dalvenex.mists.learner;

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
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvenex.mists.learner.activity.ChooseUserActivity;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.LoginPSActivity;
import com.dalvenex.mists.learner.activity.SetPassWordActivity;
import com.dalvenex.mists.learner.activity.SplashActivity;
import com.dalvenex.mists.learner.activity.VerificationMSActivity;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.utils.MD5Utils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The account jobs of the start: agreement, SMS login, first password, password login, saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * JUnit builds a new test object for every test method, so each test gets its own rule
     * instance, whose backend.data, idle and hold the tests use.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /** The homes of the user types; other screens choose their tab with the broadcasts "0", "1" and "3". */
    private static final List<Class<? extends FragmentActivity>> HOMES = Arrays.asList(IndexActivity.class,
            LearnerIndexActivity.class, TeacherIndexActivity.class, MTeacherIndexActivity.class);

    /**
     * Uses the Robolectric application's private preference file of that name; writers in this
     * class use commit, which stores synchronously, so an activity started afterwards reads the
     * value.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * setup() runs create, start, postCreate, resume and makes the window visible, so views can be
     * found and clicked at once; intent may be null.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the login screen as if the agreement had been accepted earlier; without this flag the
     * first-launch test shows that a dialog appears instead.
     */
    private Activity loginScreen() {
        prefs("agreement").edit().putBoolean("isAgreement", true).commit();
        return start(LoginActivity.class, null);
    }

    /** Types the phone, ticks the agreement box and asks for a code; returns the started screen. */
    private Intent askCode(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.edit_honenum)).setText(phone);
        ((CheckBox) login.findViewById(R.id.c_yi)).setChecked(true);
        // The click's request is only answered by the following idle(); getNextStartedActivity
        // gives null when nothing was started, which tests read as "no code sent".
        login.findViewById(R.id.btn_sent).performClick();
        server.idle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Types the code the stand-in sent by SMS into the code screen; returns the started screen. */
    private Intent typeCode(Intent verify, String code) {
        // Starts the code screen from the intent askCode returned, so it gets whatever extras the
        // login screen put there.
        Activity activity = start(VerificationMSActivity.class, verify);
        ((EditText) activity.findViewById(R.id.edit_num)).setText(code);
        // No button is clicked: typing the code is all that precedes idle(), after which the
        // screen either opens the next one or starts nothing.
        server.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAcceptingKeepsIt() {
        start(LoginActivity.class, null);
        // The agreement flag is unset here, so starting the login screen leaves a showing dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_renzheng).performClick();
        assertTrue(prefs("agreement").getBoolean("isAgreement", false));
    }

    @Test
    public void refusingTheAgreementLeavesTheApp() {
        start(LoginActivity.class, null);
        // System.exit would end the test JVM, so a temporary SecurityManager catches it instead.
        SecurityManager previous = System.getSecurityManager();
        // Starts at -1 so that the final check of 0 proves exit was really called, with status 0.
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission check passes, including restoring the previous
            // manager.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status, then throws so the exit is stopped; the catch below swallows
                // that exception.
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_xiangxiang).performClick();
        } catch (SecurityException expected) {
        } finally {
            // Always restores the previous manager, even if the click throws something else.
            System.setSecurityManager(previous);
        }
        assertEquals(0, exit[0]);
        assertFalse(prefs("agreement").getBoolean("isAgreement", false));
    }

    @Test
    public void smsLoginOpensTheHomeOfTheUsersType() {
        Intent verify = askCode(loginScreen(), "13800000002");
        assertEquals(VerificationMSActivity.class.getName(), verify.getComponent().getClassName());
        Intent choose = typeCode(verify, server.backend.data.sms.get("13800000002"));
        assertEquals(ChooseUserActivity.class.getName(), choose.getComponent().getClassName());
        // If no token was saved, the lookup uses "" and yields null, and the unboxing cast makes
        // the test fail with a NullPointerException.
        assertEquals(2, (int) server.backend.data.tokens.get(prefs("loginUser").getString("token", "")));
        // The requests of this run send the new token, not the one read at the start.
        assertEquals(prefs("loginUser").getString("token", ""), LearnerApplication.TOKEN);
        Activity chooser = start(ChooseUserActivity.class, choose);
        // A user whose saved type becomes "1" is sent to LearnerIndexActivity without choosing.
        assertEquals(LearnerIndexActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", prefs("loginUser").getString("type", ""));
    }

    @Test
    public void aUserWithTwoCharactersChoosesOne() {
        Intent verify = askCode(loginScreen(), "13800000004");
        Intent choose = typeCode(verify, server.backend.data.sms.get("13800000004"));
        // The "list" extra holds one map per character; this phone's user has two, so the chooser
        // waits for a pick.
        List<Map<String, String>> list = (List<Map<String, String>>) choose.getSerializableExtra("list");
        assertEquals(2, list.size());
        Activity chooser = start(ChooseUserActivity.class, choose);
        assertNull(shadowOf(chooser).getNextStartedActivity());
        // Picks the second row, then confirms with txt_g; that saves type "2" and opens
        // TeacherIndexActivity.
        chooser.findViewById(R.id.rel_2).performClick();
        chooser.findViewById(R.id.txt_g).performClick();
        assertEquals(TeacherIndexActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", prefs("loginUser").getString("type", ""));
    }

    @Test
    public void aPushTappedAfterChoosingACharacterOpensThatCharactersHome() {
        prefs("agreement").edit().putBoolean("isAgreement", true).commit();
        // Re-runs the application's start-up now that the agreement flag is stored.
        RuntimeEnvironment.getApplication().onCreate(); // the agreement was given at an earlier start
        Intent choose = typeCode(askCode(loginScreen(), "13800000004"), server.backend.data.sms.get("13800000004"));
        Activity chooser = start(ChooseUserActivity.class, choose);
        chooser.findViewById(R.id.rel_2).performClick();
        chooser.findViewById(R.id.txt_g).performClick();
        // Reads and discards the home the chooser opened, so the started activity checked after
        // the push is not that one.
        shadowOf(chooser).getNextStartedActivity();
        // The push's "data" extra is the JSON text of the backend's pushMessages record "7"; the
        // message body is empty.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).dispatchClick(new UMessage("课程开放报名", "",
                Collections.singletonMap("data", server.backend.data.byId("pushMessages", "7").toString())));
        assertEquals(TeacherIndexActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneNumberThatIsNot11DigitsSendsNoCode() {
        // A 7-digit number: askCode returns null, a toast is shown, and the backend's sms map
        // stays empty.
        assertNull(askCode(loginScreen(), "1380000"));
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend.data.sms.isEmpty());
    }

    @Test
    public void aCancelledAccountGetsNoCode() {
        // The account for this number gets a dialog instead of the code screen.
        assertNull(askCode(loginScreen(), "13800000005"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongCodeLogsNobodyIn() {
        Intent verify = askCode(loginScreen(), "13800000002");
        String code = server.backend.data.sms.get("13800000002");
        // Always types a code other than the sent one: if "000000" was sent, "111111" is typed,
        // otherwise "000000".
        assertNull(typeCode(verify, code.equals("000000") ? "111111" : "000000"));
        assertEquals("", prefs("loginUser").getString("token", ""));
        assertTrue(server.backend.data.tokens.isEmpty());
    }

    @Test
    public void firstLoginSetsAPasswordThatLaterLogsIn() {
        // This number's user has no password yet, so a right code leads to SetPassWordActivity
        // instead of the chooser.
        Intent setPassword = typeCode(askCode(loginScreen(), "13800000006"), server.backend.data.sms.get("13800000006"));
        assertEquals(SetPassWordActivity.class.getName(), setPassword.getComponent().getClassName());
        Activity activity = start(SetPassWordActivity.class, setPassword);
        ((EditText) activity.findViewById(R.id.edit_password)).setText("secret123");
        activity.findViewById(R.id.btn_login).performClick();
        server.idle();
        assertEquals(ChooseUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The backend keeps MD5Utils.encode of the typed password, so it is compared with that
        // encoding, not the plain text.
        assertEquals(MD5Utils.encode("secret123"), server.backend.data.find("users", "userPhone", "13800000006").get("password").getAsString());
    }

    @Test
    public void passwordLoginChecksThePassword() {
        Activity login = loginScreen();
        login.findViewById(R.id.txt_passwordlogin).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        Activity activity = start(LoginPSActivity.class, intent);
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText("13800000003");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("wrongpass1");
        activity.findViewById(R.id.btn_login).performClick();
        server.idle();
        // A wrong password starts nothing; the same screen is then reused for the right one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.edit_password)).setText("mists1234");
        activity.findViewById(R.id.btn_login).performClick();
        server.idle();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseUserActivity.class.getName(), choose.getComponent().getClassName());
        // The saved token must be one the backend issued, mapped to 3 for this user.
        assertEquals(3, (int) server.backend.data.tokens.get(prefs("loginUser").getString("token", "")));
    }

    @Test
    public void aSavedLoginOpensItsHomeAtTheNextStart() {
        // Saves a token the backend issued for this phone's user, with type "1", as a previous run
        // would have left.
        prefs("loginUser").edit().putString("token", server.backend.data.login(server.backend.data.find("users", "userPhone", "13800000002"))).putString("type", "1").commit();
        Activity splash = start(SplashActivity.class, null);
        // Moves the main looper's clock two seconds ahead so tasks posted with delays up to then
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(LearnerIndexActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(start(LearnerIndexActivity.class, home));
        // Lets the home's first requests, sent with the saved token, be answered.
        server.idle();
    }

    @Test
    public void aTabBroadcastReachingAStoppedHomeSelectsTheTab() {
        for (Class<? extends FragmentActivity> type : HOMES) {
            ActivityController<? extends FragmentActivity> home = Robolectric.buildActivity(type).setup();
            server.idle();
            // After saveInstanceState, a plain fragment commit throws IllegalStateException, so
            // the home must still react to the broadcast without one.
            home.pause().stop().saveInstanceState(new Bundle());
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("1"));
            // Delivers the "1" broadcast on the main looper before the fragment tagged "MIXIN" is
            // checked.
            shadowOf(getMainLooper()).idle();
            // The type name in the message tells which home failed.
            assertFalse(type.getName(), home.get().getSupportFragmentManager().findFragmentByTag("MIXIN").isHidden());
        }
    }

    @Test
    public void anExpiredLoginsListsAnsweredAfterItsHomeIsClosedAreDropped() {
        // The tabs' lists are answered (refused: the saved login has expired) only once the user
        // has left the home.
        CountDownLatch left = new CountDownLatch(1);
        // Keeps the answers to these three lists back until the latch is counted down.
        server.hold(left, "xieheCurriculumList", "xieheHospitalcaseEvaluationList", "xieheHospitalcaseListTeacher");
        // A token the backend never issued, so the held lists are refused.
        prefs("loginUser").edit().putString("token", "expired").commit();
        // Skips the first home, IndexActivity.
        for (Class<? extends FragmentActivity> type : HOMES.subList(1, HOMES.size())) {
            // Each home is destroyed before any of its list answers come.
            Robolectric.buildActivity(type).setup().pause().stop().destroy();
        }
        left.countDown();
        server.idle();
        // No login screen or other activity may be opened for a home that is already gone.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aClosedHomeNoLongerListensForTabBroadcasts() {
        for (Class<? extends FragmentActivity> type : HOMES) {
            ActivityController<? extends FragmentActivity> home = Robolectric.buildActivity(type).setup();
            server.idle();
            home.pause().stop().destroy();
            // After destroy, the application must hold no receiver for the "1" broadcast.
            assertTrue(type.getName(), shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("1")).isEmpty());
        }
    }

    @Test
    public void aHomeRecreatedAfterItsOrderTabWasOpenedShowsOneOrderList() {
        for (Class<? extends FragmentActivity> type : HOMES) {
            ActivityController<? extends FragmentActivity> home = Robolectric.buildActivity(type).setup();
            server.idle();
            // Opens the order tab before recreate, so its fragment is in the saved state that
            // recreate restores.
            home.get().findViewById(R.id.tabmidaifu).performClick();
            home.recreate();
            home.get().findViewById(R.id.tabmidaifu).performClick();
            server.idle();
            // Counts the fragments placed in id_content after restore plus a second tab click; a
            // new order list added next to the restored one would give 5, not 4.
            long tabs = home.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.id_content).count();
            assertEquals(type.getName(), 4, tabs);
        }
    }
}
