package com.dalvenex.mists.learner.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.testing.BackendRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the learner and teacher job tests share: the start with a saved login, and a screen's texts. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The app started with the user's saved login (so its token is read at start, and the chosen
     * students are not set yet, as in a new process): the home it opens.
     */
    static Activity home(BackendRule server, String phone, String type) {
        String token = server.backend.data.login(server.backend.data.find("users", "userPhone", phone));
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("type", type).commit();
        LearnerApplication.TOKEN = token;
        LearnerApplication.ListSTUDENT = null;
        Activity splash = start(SplashActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = next(splash);
        server.idle();
        return home;
    }

    /** Builds the activity that the screen started last, from the intent it sent. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent nextIntent(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The texts of the shown views under the root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** Clicks the nearest clickable view or list row holding the shown text. */
    static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<String>(), found);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                    if (p.hasOnClickListeners()) {
                        p.performClick();
                        return;
                    }
                    if (p.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) p.getParent();
                        int position = list.getPositionForView(p);
                        list.performItemClick(p, position, list.getItemIdAtPosition(position));
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no clickable \"" + text + "\" in " + texts(root));
    }

    /** The list row (a child of the list) that shows the text (or the text and a marker after it). */
    static View row(View list, String text) {
        List<View> found = new ArrayList<>();
        collect(list, new ArrayList<String>(), found);
        for (View v : found) {
            if (((TextView) v).getText().toString().startsWith(text)) {
                View p = v;
                while (p.getParent() instanceof View && !(p.getParent() instanceof RecyclerView)) {
                    p = (View) p.getParent();
                }
                return p;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Whether a shown text is the given one or starts with it (titles with a marker). */
    static boolean shows(View root, String text) {
        for (String shown : texts(root)) {
            if (shown.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void collect(View v, List<String> out, List<View> views) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
            if (views != null) {
                views.add(v);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, views);
            }
        }
    }
}
