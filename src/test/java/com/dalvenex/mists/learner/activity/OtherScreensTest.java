package com.dalvenex.mists.learner.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;
import android.net.InetAddresses;
import android.widget.TextView;

import com.bifan.detectlib.FaceDetectView;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.testing.BackendRule;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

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

    private String savedLogin(String phone, String type) {
        String token = server.backend.data.login(server.backend.data.find("users", "userPhone", phone));
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("type", type).commit();
        return token;
    }

    @Test
    @Config(shadows = {OneFaceDetector.class, NumericAddresses.class})
    public void aFaceIsPhotographedUploadedAndVerifiedOnThePage() {
        String token = savedLogin("13800000002", "1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceAuthActivity.class)
                .putExtra("token", token).putExtra("phoneNum", "13800000002");
        FaceAuthActivity face = Robolectric.buildActivity(FaceAuthActivity.class, start).setup().get();
        server.idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        FaceDetectView camera = face.findViewById(R.id.faceDetectView);
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(224, 172, 105));
        camera.onPreviewFrame(frame);
        camera.onPreviewFrame(frame.copy(Bitmap.Config.ARGB_8888, false));
        server.idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        JsonObject stored = server.backend.data.table("ossObjects").get(0).getAsJsonObject();
        Intent page = shadowOf(face).getNextStartedActivity();
        assertEquals(TWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(server.backend.url() + "faceScanAuthentication.html?token=" + token + "&faceContrastPicture=" + stored.get("key").getAsString(),
                page.getStringExtra("url"));
        assertTrue(face.isFinishing());

        AuthSucessActivity done = Robolectric.buildActivity(AuthSucessActivity.class).setup().get();
        assertEquals("13800000002", ((TextView) done.findViewById(R.id.txt_2)).getText().toString());
        done.findViewById(R.id.btn_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
