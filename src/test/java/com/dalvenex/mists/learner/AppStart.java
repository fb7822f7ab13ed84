package com.dalvenex.mists.learner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.activity.SplashActivity;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): does the host's part and no more. Starts the backend stand-in, points
 * HttpConfig at it, lets Robolectric create LearnerApplication from the manifest and launch
 * SplashActivity, advances the splash delay, follows each started screen, prints what it shows and
 * saves it as target/screens/NN-Name.png. Not a test: run it with mvn -B test -Dtest=AppStart.
 * With -Dphone=<a seeded user's phone> (and -Dtype=<0|1|2> for a user of two roles) the app starts
 * with that user's saved login, as after an earlier login and agreement, and so opens that home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            JsonObject user = server.backend.data.find("users", "userPhone", phone);
            String type = System.getProperty("type",
                    user.getAsJsonArray("character").get(0).getAsJsonObject().get("type").getAsString());
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putBoolean("isAgreement", true).commit();
            SharedPreferences.Editor login = app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit();
            login.putString("token", server.backend.data.login(user)).putString("type", type).commit();
            RuntimeEnvironment.getApplication().onCreate();
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; activity != null && n <= 6; n++) {
            server.idle();
            show(n, activity);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            server.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        StringBuilder texts = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        texts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("\n  [dialog]");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + name + ":" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", n, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
