/*
 * Opens the camera screen with and without saved stamp settings in COMMON_SHARED, and checks the
 * camera preview and the stamp views over it. The first test covers camera 0 previewing into the
 * preview surface's texture, the default texts, date and logo, and a stamp aligned to the bottom
 * and not to the right. The second checks that saved values replace the device name, hide the name
 * and date, move the logo above the text and move the stamp to the top right.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.dialog.RateDialogKt;
import host.CameraDeviceShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen opens the back camera's preview under the saved stamp. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDeviceShadow.class)
public class CameraScreenTest {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static CameraActivity open() {
        // Runs the full lifecycle, then lets the main looper run for 500 ms so work posted during
        // it has run before the checks.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Value of one RelativeLayout rule on the view: RelativeLayout.TRUE when that alignment rule
     * is set, 0 when it is not.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
    }

    @Test
    public void theBackCameraPreviewRunsUnderTheDefaultStamp() {
        CameraActivity activity = open();
        assertNotNull(activity.preview.cameraController);
        assertEquals(0, activity.preview.cameraController.cameraId);
        CameraDeviceShadow camera = Shadow.extract(activity.preview.cameraController.camera);
        assertTrue(camera.previewing);
        assertSame(activity.preview.cameraSurface.getSurfaceTexture(), camera.previewTexture);

        assertEquals("SHOT ON  DEVICE NAME", activity.deviceNameText.getText().toString());
        assertEquals("BY  YOUR NAME", activity.nameText.getText().toString());
        String pattern = activity.getResources().getStringArray(R.array.Date_formate)[1];
        // The expected date uses pattern 1 of Date_formate, with am and pm in upper case as the
        // stamp shows them.
        String today = new SimpleDateFormat(pattern).format(new Date()).replace("am", "AM").replace("pm", "PM");
        assertEquals(today, activity.dateText.getText().toString());
        assertEquals(View.VISIBLE, activity.logoIconStampLeft.getVisibility());
        // The default logo is entry 12 of the logo list, shown to the left of the text.
        assertEquals(RateDialogKt.getLogoList()[12].intValue(), shadowOf(activity.logoIconStampLeft.getDrawable()).getCreatedFromResId());
        View logoText = activity.findViewById(R.id.rel_logoTextPreview);
        assertEquals(RelativeLayout.TRUE, rule(logoText, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, rule(logoText, RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    @Test
    public void theSavedStampSettingsAreShown() {
        SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("COMMON_SHARED", 0).edit();
        // Saves a device name, NONE for SpinnerShotOn, both switches off, the logo on top of the
        // text and the stamp at the top right.
        saved.putString("devicenameee", "PHONE X").putString("SpinnerShotOn", "NONE")
                .putBoolean("shotbyyywitchh", false).putBoolean("dateTimeswitch", false)
                .putString("logoposition", "Top of text").putString("STAMPosition", "Top Right").commit();
        CameraActivity activity = open();
        assertEquals("PHONE X", activity.deviceNameText.getText().toString());
        assertEquals(View.GONE, activity.nameText.getVisibility());
        assertEquals(View.GONE, activity.dateText.getVisibility());
        assertEquals(View.VISIBLE, activity.logoStampTop.getVisibility());
        assertEquals(View.GONE, activity.logoIconStampLeft.getVisibility());
        View logoText = activity.findViewById(R.id.rel_logoTextPreview);
        // Top Right sets ALIGN_PARENT_RIGHT and drops the bottom rule.
        assertEquals(RelativeLayout.TRUE, rule(logoText, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertNotEquals(RelativeLayout.TRUE, rule(logoText, RelativeLayout.ALIGN_PARENT_BOTTOM));
    }
}
