/*
 * Drives the learner app through Robolectric as a signed-in type-0 user scanning QR codes: a
 * desktop login code, invalid codes, a fridge code that leads to taking modules out and putting
 * them back, and the records list after both. Screens are chained by reading the intent one
 * activity started and starting the next activity from it by hand, with repeated server.idle()
 * calls so the backend's replies and websocket messages are handled before each assertion.
 * takeModules and putBack change the backend's fridge stock, holdings and order tables, which the
 * tests then read directly. The list helpers see only row views that are attached, so the tall
 * h1400dp screen set on the class matters to every list assertion.
 */
package com.dalvenex.mists.learner.activity;

import static android.os.Looper.getMainLooper;
import static com.dalvenex.mists.learner.testing.Screens.nextIntent;
import static com.dalvenex.mists.learner.testing.Screens.nextStart;
import static com.dalvenex.mists.learner.testing.Screens.start;
import static com.dalvenex.mists.learner.testing.Screens.startAppWithSavedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.IndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.listener.MyWsManager;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.google.gson.JsonObject;

import org.junit.After;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.Modules;

/** QR scan as a type-0 user: confirm a login, take modules from a fridge, put them back, module records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ModuleJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The backend's own row for the logged-in user; the login-confirm test compares its id with
     * the id the backend records against the scanned code.
     */
    private JsonObject user;

    /** A type-0 user's saved login, with the agreement accepted: the app starts with them. */
    @Before
    public void logIn() {
        // Looked up by the same phone number that is saved as the login on the next line, so both
        // refer to one user.
        user = server.backend.data.find("users", "userPhone", "13800000001");
        startAppWithSavedLogin(server, "13800000001", "0");
        // Granted on the Robolectric application before any test reaches the scanner screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The app's process ends with the test: its websocket goes too. */
    @After
    public void endProcess() {
        MyWsManager.getInstance().disconnect();
    }

    /** Waits for the screen to start one, as the stand-in's websocket message arrives. */
    private Intent awaitNext(Activity activity, Class<?> expected) {
        // Runs at most 250 idle rounds and stops as soon as a started intent is queued; peek does
        // not consume it, so nextIntent can still read it, and after 250 rounds nextIntent is
        // called anyway.
        for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            server.idle();
        }
        return nextIntent(activity, expected);
    }

    /** The home's Me tab. */
    private Activity me() {
        Activity home = nextStart(server, IndexActivity.class);
        // The Me tab is selected after the home starts; the idle lets the tab's requests be
        // answered before callers use its views.
        home.findViewById(R.id.tabwode).performClick();
        server.idle();
        return home;
    }

    /** SysActivity opens the scanner, whose view hands it the QR code's text. */
    private Activity scan(Intent sysIntent, String text) {
        // SysActivity must have started ZxingSActivity at once; the scanner is started by hand
        // from that intent and fed the text.
        Activity sys = start(SysActivity.class, sysIntent);
        Intent scanner = nextIntent(sys, ZxingSActivity.class);
        ZxingSActivity zxing = start(ZxingSActivity.class, scanner);
        zxing.onScanQRCodeSuccess(text);
        // The scanner must close after one decoded text, before its result code and intent are
        // forwarded.
        assertTrue(zxing.isFinishing());
        // Robolectric does not route activity results between activities by itself, so the
        // scanner's result is delivered to SysActivity explicitly.
        shadowOf(sys).receiveResult(scanner, shadowOf(zxing).getResultCode(), shadowOf(zxing).getResultIntent());
        return sys;
    }

    /** Me tab's scan entry, a fridge's code: the fridge's screen. */
    private Activity fridge() {
        Activity home = me();
        home.findViewById(R.id.btn_sys).performClick();
        // The code carries frigId=1, and the tests later read fridge "1" in the backend, so the
        // two must agree.
        Activity sys = scan(nextIntent(home, SysActivity.class), "https://mists.example/frig?type=2&frigId=1");
        return start(TakeModulesIndexActivity.class, nextIntent(sys, TakeModulesIndexActivity.class));
    }

    /**
     * Collects the text of each visible view with the id, in depth-first child order; a matching
     * view that is not a TextView throws ClassCastException.
     */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, id, new ArrayList<>())) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Pre-order walk; only a view's own visibility flag is checked, so the children of a GONE
     * group are still visited and a VISIBLE child inside it is still collected.
     */
    private static List<View> views(View root, int id, List<View> out) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static int stock(JsonObject frig, String moduleId) {
        // JsonObject.get returns null for a module id with no stock entry, so a missing id throws
        // NullPointerException here.
        return frig.getAsJsonObject("stock").get(moduleId).getAsInt();
    }

    private int held(String moduleId) {
        // Reads num from the moduleHoldings row that find returns for the module id.
        return server.backend.data.find("moduleHoldings", "moduleId", moduleId).get("num").getAsInt();
    }

    /** img_1 opens the door; one reusable module counted, two others taken out, the door shut. */
    private Activity takeModules() {
        Activity index = fridge();
        index.findViewById(R.id.img_1).performClick();
        server.idle();
        // The toast is checked right after one idle, before the take screen is started.
        assertEquals("开门中", ShadowToast.getTextOfLatestToast());
        // Built with a controller instead of start() so the test can later take it through pause,
        // stop and destroy.
        ActivityController<TakeModulesActivity> screen = Robolectric.buildActivity(TakeModulesActivity.class,
                awaitNext(index, TakeModulesActivity.class)).setup();
        Activity take = screen.get();
        server.idle();
        View list = take.findViewById(R.id.recyclerview);
        assertEquals("[肠吻合训练模块, 腹腔镜持针器, 肠吻合训练模块, 血管缝合训练模块, 腹腔镜持针器]", texts(list, R.id.txt_title).toString());
        views(list, R.id.img_jia, new ArrayList<>()).get(0).performClick();
        // Idles the main looper so any UI work the click posted runs before the counts are read.
        shadowOf(getMainLooper()).idle();
        // Only three rows have a visible txt_qu; after one click on the first visible img_jia the
        // third of them reads 1.
        assertEquals("[取用0个, 取用0个, 取用1个]", texts(list, R.id.txt_qu).toString());

        // The take-out of 2 reaches the screen asynchronously, so the loop idles up to 250 rounds
        // until some row shows 2.
        Modules.takenOut(server.backend, "1", "1", 2);
        for (int i = 0; i < 250 && !texts(list, R.id.txt_qu).contains("取用2个"); i++) {
            server.idle();
        }
        assertEquals("[取用2个, 取用0个, 取用1个]", texts(list, R.id.txt_qu).toString());

        // Shutting the door is what moves the app to the OK screen, and the take screen must
        // finish as it does.
        Modules.doorShut(server.backend, "1");
        Activity ok = start(TakeModulesOKActivity.class, awaitNext(take, TakeModulesOKActivity.class));
        assertTrue(take.isFinishing());
        // A finishing activity is not destroyed by Robolectric on its own, so the controller
        // drives its lifecycle to the end.
        screen.pause().stop().destroy();
        server.idle();
        return ok;
    }

    /** img_2 opens the door; the reusable module in hand counted back, the door reported by PopClooseDoorView. */
    private Activity putBack() {
        Activity index = fridge();
        index.findViewById(R.id.img_2).performClick();
        // Built with a controller for the same reason as in takeModules, so it can be destroyed
        // once finished.
        ActivityController<ModulePutInListActivity> screen = Robolectric.buildActivity(ModulePutInListActivity.class,
                awaitNext(index, ModulePutInListActivity.class)).setup();
        Activity put = screen.get();
        server.idle();
        assertEquals("[腹腔镜持针器]", texts(put.findViewById(R.id.recyclerview), R.id.txt_title).toString());
        put.findViewById(R.id.img_jia).performClick();
        shadowOf(getMainLooper()).idle();
        // One click on img_jia must set the single row's count to 1.
        assertEquals("1", ((TextView) put.findViewById(R.id.txt_num)).getText().toString());

        // rel_time opens a popup; lin_2 chooses one of its options and btn_commit sends the
        // put-back with that choice.
        put.findViewById(R.id.rel_time).performClick();
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.lin_2).performClick();
        popup.getContentView().findViewById(R.id.btn_commit).performClick();
        server.idle();
        // Unlike takeModules, the OK screen follows the commit directly, so nextIntent is read
        // without polling.
        Activity ok = start(PutInModulesOKActivity.class, nextIntent(put, PutInModulesOKActivity.class));
        assertTrue(put.isFinishing());
        screen.pause().stop().destroy();
        server.idle();
        return ok;
    }

    @Test
    public void aLoginCodeIsConfirmedByTheScanningUser() {
        Activity home = nextStart(server, IndexActivity.class);
        // img_b opens a dialog; its right-hand button is what leads on to the scanner.
        home.findViewById(R.id.img_b).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        shadowOf(getMainLooper()).idle();
        Activity sys = scan(nextIntent(home, SysActivity.class), "https://mists.example/login?type=1&code=WEB7731&channel=1");
        assertEquals("探腔桌面端登录确认", ((TextView) sys.findViewById(R.id.txt_w)).getText().toString());
        sys.findViewById(R.id.btn_login).performClick();
        server.idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sys.isFinishing());
        // The backend keeps, under the scanned code WEB7731, the id of the user who confirmed it;
        // the (int) cast unboxes the map's value.
        assertEquals(user.get("id").getAsInt(), (int) server.backend.data.scanLogins.get("WEB7731"));
    }

    @Test
    public void aCodeWithoutTypeOrAPhoneNumberIsInvalid() {
        Activity home = me();
        // Two cases: a login URL with no type parameter, and a tel: URI; each must give the
        // invalid-code toast and close SysActivity.
        for (String code : new String[] {"https://mists.example/login?code=WEB7731&channel=1", "tel:13800000001"}) {
            // Reset per case so the assertion sees only the toast from this scan; the code is
            // passed as the assertion's message to name a failing case.
            ShadowToast.reset();
            home.findViewById(R.id.btn_sys).performClick();
            Activity sys = scan(nextIntent(home, SysActivity.class), code);
            assertEquals(code, "二维码无效", ShadowToast.getTextOfLatestToast());
            assertTrue(sys.isFinishing());
        }
        // Neither rejected code may register a scan login.
        assertTrue(server.backend.data.scanLogins.isEmpty());
    }

    @Test
    public void repliesArrivingAfterTheHomeIsClosedAreDropped() {
        // The Me tab's profile and the home tab's page (with its survey prompt) are answered only
        // once the user has left the home.
        CountDownLatch left = new CountDownLatch(1);
        server.hold(left, "getUserInfo", "index");
        Activity splash = start(SplashActivity.class, null);
        // Two seconds of main-looper time let the splash start the home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class, nextIntent(splash, IndexActivity.class)).setup();
        // The home is destroyed while its requests are still held, before the latch is released.
        home.pause().stop().destroy();
        left.countDown();
        // The late replies are handled here; the test passes only if handling them on the
        // destroyed home throws nothing.
        server.idle();
        assertTrue(home.get().isDestroyed());
    }

    @Test
    public void takenModulesAreSummedUpAndLeaveTheFridgesStock() {
        Activity ok = takeModules();
        View list = ok.findViewById(R.id.recyclerview);
        // txt_3 holds four texts but txt_4 only two counts, *1 and *2, one for the counted module
        // and one for the two taken out.
        assertEquals("[可复用模块, 腹腔镜持针器, 耗材模块, 肠吻合训练模块]", texts(list, R.id.txt_3).toString());
        assertEquals("[*1, *2]", texts(list, R.id.txt_4).toString());
        JsonObject frig = server.backend.data.find("frigs", "id", "1");
        assertEquals(8, stock(frig, "1"));
        assertEquals(6, stock(frig, "2"));
        assertEquals(3, stock(frig, "3"));
        // The door state written by doorShut stays in the fridge row.
        assertEquals("shut", frig.get("door").getAsString());
        assertEquals(2, held("3"));
    }

    @Test
    public void modulesPutBackAreSummedUpAndReturnToTheFridge() {
        Activity ok = putBack();
        View list = ok.findViewById(R.id.recyclerview);
        assertTrue(texts(list, R.id.txt_3).contains("腹腔镜持针器"));
        assertEquals("[*1]", texts(list, R.id.txt_4).toString());
        JsonObject frig = server.backend.data.find("frigs", "id", "1");
        assertEquals(5, stock(frig, "3"));
        assertEquals(0, held("3"));
        // putBack chose lin_2 in the popup, and the first frigOrders row records the fail reason
        // for that choice.
        assertEquals("门锁失效，关不上门锁", server.backend.data.table("frigOrders").get(0).getAsJsonObject().get("failReason").getAsString());
    }

    @Test
    public void myRecordsShowTheTakesAndReturnsAboveTheEarlierOnes() {
        // Both helpers run in one test, so the records list holds the take and the return besides
        // the rows the backend started with.
        takeModules();
        putBack();
        Activity home = me();
        home.findViewById(R.id.rel_shiyong).performClick();
        Activity records = start(ModuleUseRecordListActivity.class, nextIntent(home, ModuleUseRecordListActivity.class));
        server.idle();
        View list = records.findViewById(R.id.recyclerview);
        assertEquals("[腹腔镜持针器, 肠吻合训练模块, 腹腔镜持针器, 肠吻合训练模块, 肠吻合训练模块, 腹腔镜持针器]",
                texts(list, R.id.txt_module).toString());
        // Counts line up with the module names above, row by row.
        assertEquals("[x1, x2, x1, x1, x2, x1]", texts(list, R.id.txt_num).toString());
    }
}
