/*
 * Checks two account screens of a learner logged in through saved preferences: OpinionActivity for
 * feedback and NewNumActivity for changing the phone number. Each test clicks through the real
 * layout, runs server.idle() after each click and asserts on the backend's tables and the app's
 * preferences.
 */
package com.dalvenex.mists.learner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalvenex.mists.learner.activity.NewNumActivity;
import com.dalvenex.mists.learner.activity.OpinionActivity;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback and the new phone number, as a logged-in learner. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The live backend record of the logged-in user, so the phone test can see it change in place.
     */
    private JsonObject user;

    /**
     * Runs before each test, so every screen starts with a saved type-1 login for this seeded
     * user.
     */
    @Before
    public void logIn() {
        user = server.backend.data.find("users", "userPhone", "13800000002");
        // commit() rather than apply() makes the token and type readable before the activity under
        // test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("token", server.backend.data.login(user)).putString("type", "1").commit();
    }

    @Test
    public void feedbackIsSavedAndAnEmptyOneIsNot() {
        Activity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        // Submitting with no text must only show the toast, so the table is not checked until real
        // content is entered.
        activity.findViewById(R.id.btn_submit).performClick();
        server.idle();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_content)).setText("课件加载慢");
        activity.findViewById(R.id.btn_submit).performClick();
        server.idle();
        // The first row of opinions is taken as the one this submit saved.
        assertEquals("课件加载慢", server.backend.data.table("opinions").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNewPhoneNumberNeedsItsCode() {
        Activity activity = Robolectric.buildActivity(NewNumActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phonenum)).setText("13900000009");
        activity.findViewById(R.id.txt_huoquyanzhengma).performClick();
        server.idle();
        String code = server.backend.data.sms.get("13900000009");
        ((EditText) activity.findViewById(R.id.edt_yanzhengma)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_ok).performClick();
        server.idle();
        // After a wrong code the stored phone is unchanged.
        assertEquals("13800000002", user.get("userPhone").getAsString());
        ((EditText) activity.findViewById(R.id.edt_yanzhengma)).setText(code);
        activity.findViewById(R.id.btn_ok).performClick();
        server.idle();
        assertEquals("13900000009", user.get("userPhone").getAsString());
        // After the right code both the backend record and the app's loginUser phoneNum hold the
        // new number.
        assertEquals("13900000009", activity.getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("phoneNum", ""));
    }
}
