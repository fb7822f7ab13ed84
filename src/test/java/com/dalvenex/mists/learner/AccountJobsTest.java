/*
 * Runs the settings account screens end to end under Robolectric, against the test backend held by
 * BackendRule. Helpers chain screens the way a user would: click a view, call server.idle() before
 * reading the outcome, then start the activity the last screen asked for through nextIntent. Each
 * test checks both the UI (toasts, dialogs and finishing screens) and the backend's stored data:
 * users' passwords, phones and flags, sent SMS codes and live tokens. Home screens come from
 * homeAtNextStart, where the type string "0" is paired with IndexActivity, "1" with
 * LearnerIndexActivity and "2" with TeacherIndexActivity.
 */
package com.dalvenex.mists.learner;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.homeAtNextStart;
import static com.dalvenex.mists.learner.testing.Screens.nextIntent;
import static com.dalvenex.mists.learner.testing.Screens.nextStart;
import static com.dalvenex.mists.learner.testing.Screens.prefs;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.learner.activity.AboutActivity;
import com.dalvenex.mists.learner.activity.CancellationActivity;
import com.dalvenex.mists.learner.activity.CancellationOkActivity;
import com.dalvenex.mists.learner.activity.ChooseUserActivity;
import com.dalvenex.mists.learner.activity.FindPSActivity;
import com.dalvenex.mists.learner.activity.FindPSVerificationMSActivity;
import com.dalvenex.mists.learner.activity.InstallActivity;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.LoginPSActivity;
import com.dalvenex.mists.learner.activity.NewNumActivity;
import com.dalvenex.mists.learner.activity.SafeActivity;
import com.dalvenex.mists.learner.activity.SetNewPassWordActivity;
import com.dalvenex.mists.learner.activity.UpdatePhoneActivity;
import com.dalvenex.mists.learner.activity.VerificationCancellationMSActivity;
import com.dalvenex.mists.learner.activity.VerificationMSActivity;
import com.dalvenex.mists.learner.view.UpdateDialog;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.MD5Utils;
import com.dalvenex.mists.learner.utils.UserInfoUtil;
import com.dalvenex.mists.learner.view.CancellationDialog;
import com.google.gson.JsonPrimitive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The account jobs of the Me tab's settings: reset the password, change the phone, cancel the
 * account, log out, about and update. Each starts from a saved login at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own BackendRule and
     * data.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /** Me tab -> settings. */
    private InstallActivity settings(Activity home) {
        home.findViewById(R.id.imgwode).performClick();
        server.idle();
        home.findViewById(R.id.img_install).performClick();
        // Starts the settings screen from the intent the home asked for, rather than from a
        // hand-built one.
        return start(InstallActivity.class, nextIntent(home, InstallActivity.class));
    }

    private SafeActivity safe(Activity home) {
        InstallActivity settings = settings(home);
        settings.findViewById(R.id.rel_zhanghao).performClick();
        return start(SafeActivity.class, nextIntent(settings, SafeActivity.class));
    }

    private String code(String phone) {
        // Reads the SMS code the test backend recorded for that phone. The tests use null here as
        // proof that no code went out.
        return server.backend.data.sms.get(phone);
    }

    /** Types the six digits into a code screen (the check goes out with the sixth). */
    private void typeCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.edit_num)).setText(code);
        // No button is pressed, because setting the text alone sends the check, so idle comes
        // right after it.
        server.idle();
    }

    /** Sets the new password on SetNewPassWordActivity; returns the screen. */
    private Activity setNewPassword(Intent intent, String password) {
        Activity activity = start(SetNewPassWordActivity.class, intent);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        server.idle();
        return activity;
    }

    /** A password login on LoginPSActivity; returns the screen it started, or null. */
    private Intent passwordLogin(String phone, String password) {
        Activity activity = start(LoginPSActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        server.idle();
        // Null means the login stayed on this screen, as it does with a wrong password.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** LoginActivity asks a code for the phone; returns the screen it started, or null. */
    private Intent askLoginCode(String phone) {
        Activity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edit_honenum)).setText(phone);
        ((CheckBox) login.findViewById(R.id.c_yi)).setChecked(true);
        login.findViewById(R.id.btn_sent).performClick();
        server.idle();
        // Null means there is no next screen; the tests pair it with a toast or dialog explaining
        // the refusal.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void resetThePasswordBySmsFromTheSettings() {
        // User 1 with type "0" lands on IndexActivity; the other tests use users 2 and 3.
        SafeActivity safe = safe(homeAtNextStart(server, "13800000001", "0", IndexActivity.class));
        safe.findViewById(R.id.rel_xiugaimima).performClick();
        server.idle();
        Activity verify = start(FindPSVerificationMSActivity.class, nextIntent(safe, FindPSVerificationMSActivity.class));
        // The verify screen shows the logged-in phone, so the code goes to the account's own
        // number without it being typed.
        assertEquals("已发送至手机  13800000001", ((TextView) verify.findViewById(R.id.txt_phonenum)).getText().toString());
        typeCode(verify, code("13800000001"));
        Activity setPassword = setNewPassword(nextIntent(verify, SetNewPassWordActivity.class), "newpass99");
        nextIntent(setPassword, LoginActivity.class);
        // The backend keeps the MD5 of the password, so the check compares against MD5Utils.encode
        // of the new one.
        assertEquals(MD5Utils.encode("newpass99"), server.backend.data.find("users", "id", "1").get("password").getAsString());
        // The old password no longer logs in, while the new one reaches the user chooser.
        assertNull(passwordLogin("13800000001", "mists1234"));
        assertEquals(ChooseUserActivity.class.getName(), passwordLogin("13800000001", "newpass99").getComponent().getClassName());
    }

    @Test
    public void resetAForgottenPasswordWhenLoggedOut() {
        // With no login saved, the next start opens LoginActivity.
        LoginActivity login = nextStart(server, LoginActivity.class);
        login.findViewById(R.id.txt_passwordlogin).performClick();
        LoginPSActivity passwordLogin = start(LoginPSActivity.class, nextIntent(login, LoginPSActivity.class));
        passwordLogin.findViewById(R.id.txt_forgetps).performClick();
        FindPSActivity find = start(FindPSActivity.class, nextIntent(passwordLogin, FindPSActivity.class));
        ((EditText) find.findViewById(R.id.edit_honenum)).setText("13800000003");
        find.findViewById(R.id.btn_sent).performClick();
        server.idle();
        Activity verify = start(FindPSVerificationMSActivity.class, nextIntent(find, FindPSVerificationMSActivity.class));
        typeCode(verify, code("13800000003"));
        Activity setPassword = setNewPassword(nextIntent(verify, SetNewPassWordActivity.class), "teacher2027");
        nextIntent(setPassword, LoginActivity.class);
        // The phone-entry screen is finished by the end of the reset.
        assertTrue(find.isFinishing());
        assertEquals(ChooseUserActivity.class.getName(), passwordLogin("13800000003", "teacher2027").getComponent().getClassName());
    }

    @Test
    public void aNewPasswordShorterThan8CharactersIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPassWordActivity.class)
                .putExtra("phoneNum", "13800000002").putExtra("type", "2");
        // Seven characters, one under the 8-character minimum the test name states.
        Activity activity = setNewPassword(intent, "short12");
        assertEquals("密码格式有误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // User 2 still has the seeded password, the same one user 3 logs in with later in this
        // class.
        assertEquals(MD5Utils.encode("mists1234"), server.backend.data.find("users", "id", "2").get("password").getAsString());
    }

    @Test
    public void changeThePhoneNumber() {
        SafeActivity safe = safe(homeAtNextStart(server, "13800000002", "1", LearnerIndexActivity.class));
        safe.findViewById(R.id.rel_sj).performClick();
        Activity old = start(UpdatePhoneActivity.class, nextIntent(safe, UpdatePhoneActivity.class));
        // The old number's code is requested and entered before the new number can be set.
        old.findViewById(R.id.txt_huoquyanzhengma).performClick();
        server.idle();
        ((EditText) old.findViewById(R.id.edt_yanzhengma)).setText(code("13800000002"));
        old.findViewById(R.id.btn_login).performClick();
        server.idle();
        Activity newNum = start(NewNumActivity.class, nextIntent(old, NewNumActivity.class));
        ((EditText) newNum.findViewById(R.id.edit_phonenum)).setText("13900000007");
        newNum.findViewById(R.id.txt_huoquyanzhengma).performClick();
        server.idle();
        ((EditText) newNum.findViewById(R.id.edt_yanzhengma)).setText(code("13900000007"));
        newNum.findViewById(R.id.btn_ok).performClick();
        server.idle();
        // The new-number screen finishes once the backend accepts the change.
        assertTrue(newNum.isFinishing());
        assertEquals("13900000007", server.backend.data.find("users", "id", "2").get("userPhone").getAsString());
        // Clears the codes sent during the change, so the final null check shows that the login
        // request for the old number sent none.
        server.backend.data.sms.clear();
        assertEquals(VerificationMSActivity.class.getName(), askLoginCode("13900000007").getComponent().getClassName());
        assertNull(askLoginCode("13800000002"));
        // The old number is no longer registered after the change.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(code("13800000002"));
    }

    @Test
    public void cancelTheAccount() {
        TeacherIndexActivity home = homeAtNextStart(server, "13800000003", "2", TeacherIndexActivity.class);
        SafeActivity safe = safe(home);
        safe.findViewById(R.id.rel_zx).performClick();
        CancellationActivity notice = start(CancellationActivity.class, nextIntent(safe, CancellationActivity.class));
        ((CheckBox) notice.findViewById(R.id.c_yi)).setChecked(true);
        notice.findViewById(R.id.btn_sent).performClick();
        server.idle();
        Activity verify = start(VerificationCancellationMSActivity.class, nextIntent(notice, VerificationCancellationMSActivity.class));
        typeCode(verify, code("13800000003"));
        // Typing the code opens a confirmation dialog rather than a new screen; its right button
        // confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认注销", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        confirm.findViewById(R.id.txt_right).performClick();
        server.idle();
        Activity ok = start(CancellationOkActivity.class, nextIntent(verify, CancellationOkActivity.class));
        assertTrue(server.backend.data.find("users", "id", "3").get("cancelled").getAsBoolean());
        // The default "x" tells an emptied token apart from a missing key: the token is still
        // stored, but as an empty string.
        assertEquals("", prefs("loginUser").getString("token", "x"));
        ok.findViewById(R.id.btn_login).performClick();
        // Advancing the main looper by one second lets delayed work posted by the OK tap run
        // before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every screen on the way, from security settings to the final one, is finished. The home
        // is back on its SHOUYE fragment with WODE hidden.
        assertTrue(ok.isFinishing() && notice.isFinishing() && verify.isFinishing() && safe.isFinishing());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("SHOUYE").isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("WODE").isHidden());
        nextStart(server, LoginActivity.class);
        // A cancelled number gets a CancellationDialog and no code.
        assertNull(askLoginCode("13800000003"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CancellationDialog);
        assertNull(code("13800000003"));
    }

    @Test
    public void goingOnWithoutTickingTheCancellationNoticeSendsNoCode() {
        SafeActivity safe = safe(homeAtNextStart(server, "13800000002", "1", LearnerIndexActivity.class));
        safe.findViewById(R.id.rel_zx).performClick();
        CancellationActivity notice = start(CancellationActivity.class, nextIntent(safe, CancellationActivity.class));
        notice.findViewById(R.id.btn_sent).performClick();
        server.idle();
        // Without the tick the screen only shows a toast naming the cancellation notice, with no
        // next screen and no code.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("账号注销须知"));
        assertNull(shadowOf(notice).getNextStartedActivity());
        assertNull(code("13800000002"));
    }

    @Test
    public void logOut() {
        InstallActivity settings = settings(homeAtNextStart(server, "13800000002", "1", LearnerIndexActivity.class));
        // Read before the logout tap so the backend's token map can be checked for it afterwards.
        String token = prefs("loginUser").getString("token", "");
        settings.findViewById(R.id.btn_logout).performClick();
        server.idle();
        nextIntent(settings, LoginActivity.class);
        // Logout removes the token on the backend and empties the saved type, and the next start
        // goes to login.
        assertFalse(server.backend.data.tokens.containsKey(token));
        assertEquals("", prefs("loginUser").getString("type", "x"));
        nextStart(server, LoginActivity.class);
    }

    @Test
    public void anotherUserLoggingInAfterALogOutReportsTheDeviceWithTheirOwnLogin() {
        // A new process: UserInfoUtil has read nothing yet. The chat and device tokens are left from
        // an earlier start.
        for (String field : new String[]{"instance", "tSharedPreferences", "userInfo"}) {
            ReflectionHelpers.setStaticField(UserInfoUtil.class, field, null);
        }
        // Seeds the leftover tokens; device-7 is the value both users' records are expected to
        // hold below.
        prefs("loginUser").edit().putString("chatToken", "chat-2").putString("deviceToken", "device-7").commit();
        InstallActivity settings = settings(homeAtNextStart(server, "13800000002", "1", LearnerIndexActivity.class));
        JsonPrimitive device = new JsonPrimitive("device-7");
        // The first login, user 2, reports the leftover device token.
        assertEquals(device, server.backend.data.find("users", "id", "2").get("deviceToken"));
        settings.findViewById(R.id.btn_logout).performClick();
        server.idle();
        nextIntent(settings, LoginActivity.class);

        // Logs user 3 in by password and goes through the chooser to the teacher home.
        Activity chooser = start(ChooseUserActivity.class, passwordLogin("13800000003", "mists1234"));
        start(server, TeacherIndexActivity.class, nextIntent(chooser, TeacherIndexActivity.class));
        // After the logout, the next user, 3, gets the same device token on their own record.
        assertEquals(device, server.backend.data.find("users", "id", "3").get("deviceToken"));
    }

    @Test
    public void aboutShowsTheVersionAndTheLegalPages() {
        InstallActivity settings = settings(homeAtNextStart(server, "13800000001", "0", IndexActivity.class));
        // With the backend's version data as seeded, the home raises no update dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        settings.findViewById(R.id.rel_about).performClick();
        AboutActivity about = start(AboutActivity.class, nextIntent(settings, AboutActivity.class));
        assertEquals("当前版本 V1.0", ((TextView) about.findViewById(R.id.txt_version1)).getText().toString());
        about.findViewById(R.id.rel_update).performClick();
        server.idle();
        // The update row asks the backend and, at the same version, only shows a toast.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.rel_xieyi).performClick();
        // The agreement and privacy rows each open TWebView with the page address in its url
        // extra.
        assertEquals("http://www.meeting-guide.example/useragreement.html?", nextIntent(about, TWebView.class).getStringExtra("url"));
        about.findViewById(R.id.rel_yinsi).performClick();
        assertEquals("http://www.meeting-guide.example/privacypolicy.html", nextIntent(about, TWebView.class).getStringExtra("url"));
    }

    @Test
    public void aNewerVersionIsOfferedAtTheStartOfEachHome() {
        // Raising the backend's versionCode to 2 and its name to 1.1 is enough for the home to
        // offer the update at start.
        server.backend.data.root.getAsJsonObject("version").addProperty("versionCode", 2);
        server.backend.data.root.getAsJsonObject("version").addProperty("version", "1.1");
        homeAtNextStart(server, "13800000002", "1", LearnerIndexActivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The dialog title carries the backend's version name.
        assertEquals("发现新版本 1.1", ((TextView) update.findViewById(R.id.txt_title)).getText().toString());
    }
}
