package com.dalvenex.mists.learner.testing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the job tests share: a saved login, starting screens, finding, tapping and reading what they show. */
public final class Screens {

    private Screens() {
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The login of the phone's user as the login screens save it (token and type); returns the token. */
    public static String saveLogin(BackendRule server, String phone, String type) {
        String token = server.backend.data.login(server.backend.data.find("users", "userPhone", phone));
        prefs("loginUser").edit().putString("token", token).putString("type", type).commit();
        return token;
    }

    /** The user accepted the agreement at an earlier start. */
    public static void acceptAgreement() {
        prefs("agreement").edit().putBoolean("isAgreement", true).commit();
    }

    /**
     * The app's process starts with the phone's user's saved login, the agreement accepted at an
     * earlier start; returns the token.
     */
    public static String startAppWithSavedLogin(BackendRule server, String phone, String type) {
        String token = saveLogin(server, phone, type);
        acceptAgreement();
        RuntimeEnvironment.getApplication().onCreate();
        return token;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the screen from the intent and waits for its requests. */
    public static <T extends Activity> T start(BackendRule server, Class<T> type, Intent intent) {
        T activity = start(type, intent);
        server.idle();
        return activity;
    }

    /** The splash of a start opens the next screen; returns it, built from the splash's intent. */
    public static <T extends Activity> T nextStart(BackendRule server, Class<T> expected) {
        Activity splash = start(SplashActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return start(server, expected, nextIntent(splash, expected));
    }

    /**
     * The login the phone's user made earlier, as the login screens saved it, with the agreement
     * accepted; the next start opens the user's home (LearnerApplication reads the saved token once,
     * at the start).
     */
    public static <T extends Activity> T homeAtNextStart(BackendRule server, String phone, String type, Class<T> home) {
        String token = saveLogin(server, phone, type);
        prefs("loginUser").edit().putString("phoneNum", phone).commit();
        acceptAgreement();
        LearnerApplication.TOKEN = token;
        LearnerApplication.TYPE = type;
        return nextStart(server, home);
    }

    /** A tap, a while after the last one (the screens ignore a second tap within a second). */
    public static void tap(BackendRule server, View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.performClick());
        server.idle();
    }

    /** A tap on a view whose screen ignores taps within a second (of real time) of the last one. */
    public static void tapAfterAWhile(BackendRule server, View view) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        tap(server, view);
    }

    /** Lets the app's requests (and streamed replies) run until the condition holds. */
    public static void waitFor(BackendRule server, BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            server.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The tab's fragment view, once the home shows that tab. */
    public static View tab(BackendRule server, Activity home, int cell, String tag) {
        home.findViewById(cell).performClick();
        server.idle();
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Lays the screen out on a phone-sized window, so that its lists make their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The shown text view of the laid-out screen whose text is the given one, or null. */
    public static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return withText(root, text);
    }

    /** The shown text view under v whose text is the given one, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the recycler's child) that shows the text. */
    public static View item(Activity activity, String text) {
        View v = shown(activity, text);
        assertNotNull("shown: " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The view with the id that holds a text view showing the text. */
    public static View row(Activity activity, String text, int id) {
        View v = shown(activity, text);
        assertNotNull("shown: " + text, v);
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row at the position, bound by the list's own adapter. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The app started with the user's saved login (so its token is read at start, and the chosen
     * students are not set yet, as in a new process): the home it opens.
     */
    public static Activity home(BackendRule server, String phone, String type) {
        String token = saveLogin(server, phone, type);
        LearnerApplication.TOKEN = token;
        LearnerApplication.ListSTUDENT = null;
        Activity splash = start(SplashActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = next(splash);
        server.idle();
        return home;
    }

    /** Builds the activity that the screen started last, from the intent it sent. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Intent nextIntent(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The texts of the shown views under the root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** Clicks the nearest clickable view or list row holding the shown text. */
    public static void click(View root, String text) {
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
    public static View row(View list, String text) {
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
    public static boolean shows(View root, String text) {
        for (String shown : texts(root)) {
            if (shown.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Turns the wheels of the picker dialog now shown, in their order (year, month 0-11, day, hour,
     * minute), to the values (a negative one leaves its wheel as it is), and confirms.
     */
    public static void pickOnWheels(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            if (values[i] >= 0) {
                NumberPicker wheel = wheels.get(i);
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), values[i]);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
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
