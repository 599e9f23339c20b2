/*
 * Drives the splash screen under Robolectric, with the camera device shadowed, and advances the
 * main looper's virtual clock to check when it hands over to CameraActivity. Online, nothing
 * starts by 2400 ms and the camera has started by 2700 ms. Offline, the camera starts between 900
 * and 1100 ms. A pause and resume must still start it exactly once. Two launch counters kept in
 * the "COMMON_SHARED" preferences are checked as they count up and wrap.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SpalshScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import host.CameraDeviceShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher runs its course into the camera screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDeviceShadow.class)
public class LauncherTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE. Robolectric gives each test a fresh application, so both
     * counters start from 0 in every test.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("COMMON_SHARED", 0);
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every task that falls due in
     * that window, so delays are exact and no real time passes.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void onlineTheSplashAdIsShownThenTheCameraOpens() {
        SpalshScreenActivity splash = Robolectric.buildActivity(SpalshScreenActivity.class).setup().get();
        idle(2400);
        // getNextStartedActivity removes the intent it returns, so null here means nothing has
        // started in the first 2400 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(300); // the ad loads, shows and is dismissed, well before the 7 s fallback
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // One launch from empty preferences takes each counter from 0 to 1.
        assertEquals(1, prefs().getInt("launchcntShot", 0));
        assertEquals(1, prefs().getInt("shareecntShot", 0));
    }

    @Test
    public void offlineTheCameraOpensAfterOneSecond() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline, which takes the shorter,
        // ad-free path.
        shadowOf(cm).setActiveNetworkInfo(null);
        SpalshScreenActivity splash = Robolectric.buildActivity(SpalshScreenActivity.class).setup().get();
        idle(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(CameraActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashLeftAndResumedOpensTheCameraOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SpalshScreenActivity> splash = Robolectric.buildActivity(SpalshScreenActivity.class).setup();
        // The activity goes through pause and resume before its delay runs out. The two checks
        // below allow only one start across the whole 8 s.
        splash.pause().resume();
        idle(8000);
        assertEquals(CameraActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void theLaunchCounterWrapsAfterFiveAndTheShareCounterAfterTen() {
        // commit writes synchronously, so the activity reads these values when it is built. Launch
        // 5 wraps to 1 and share 9 steps to 10. On the next launch, launch goes to 2 and share
        // wraps from 10 to 1.
        prefs().edit().putInt("launchcntShot", 5).putInt("shareecntShot", 9).commit();
        Robolectric.buildActivity(SpalshScreenActivity.class).setup();
        assertEquals(1, prefs().getInt("launchcntShot", 0));
        assertEquals(10, prefs().getInt("shareecntShot", 0));
        Robolectric.buildActivity(SpalshScreenActivity.class).setup();
        assertEquals(2, prefs().getInt("launchcntShot", 0));
        assertEquals(1, prefs().getInt("shareecntShot", 0));
    }
}
