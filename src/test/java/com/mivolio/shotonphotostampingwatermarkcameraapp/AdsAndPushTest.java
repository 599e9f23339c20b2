/*
 * Runs Robolectric tests of ad and push handling, with camera, wallpaper and process-lifecycle
 * shadows installed. Helpers open activities and move the paused main looper on by set amounts, so
 * posted loads, shows and dismissals happen at known points. The tests then check the banner
 * containers, the shared progress dialog, whether screens finish and which activity starts next.
 * Paid state comes from writing the purchase flag into the app's shared preferences before a
 * screen opens. Notifications are fed in through OneSignal.openNotification and
 * receiveNotification.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.AppOpenManager;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoPositionActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.Setting;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SpalshScreenActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Camera.OpenCameraApplication;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.ads.AdManager;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import host.CameraDeviceShadow;
import host.ProcessLifecycleShadow;
import host.WallpaperShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banners, interstitials, the app-open ad, and push notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraDeviceShadow.class, WallpaperShadow.class, ProcessLifecycleShadow.class})
public class AdsAndPushTest {

    // Each test starts with the CAMERA permission granted, since several tests open
    // CameraActivity.
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static OpenCameraApplication app() {
        return (OpenCameraApplication) RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        // This is the preferences file the app's keys are read from, so tests set paid state and
        // read notification flags here; mode 0 is MODE_PRIVATE.
        return app().getSharedPreferences("COMMON_SHARED", 0);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due within that
        // time, for example ad callbacks posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports that the device is offline
        // for every check made after this call.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() drives create, start, resume and visible; the 500 ms idle that follows lets work
        // posted during startup, such as banner loads, finish.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle(500);
        return activity;
    }

    private static ViewGroup banner(Activity activity) {
        return activity.findViewById(R.id.Reli_addview);
    }

    private static String userType() {
        // A one-element array lets the lambda write a result that an effectively final local could
        // not hold. It only works if the callback has run before getTags returns; otherwise the
        // method returns null.
        String[] type = new String[1];
        OneSignal.getTags(tags -> type[0] = tags.optString("UserType"));
        return type[0];
    }

    @Test
    public void onlineAndUnpaidTheBannerIsInReliAddview() {
        // Each of the four screens must hold exactly one child in its banner container, and that
        // child must be an AdView; the screen name labels the failing case.
        for (Class<? extends Activity> screen : new Class[]{CameraActivity.class, Setting.class, LogoPositionActivity.class, PreviewActivity.class}) {
            ViewGroup container = banner(open(screen));
            assertEquals(screen.getSimpleName(), 1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
        assertEquals("Free", userType());
    }

    @Test
    public void paidThereIsNoBannerAndScreensCloseWithoutAnAd() {
        // The counter is preset to 3, so the next detail-screen visit would be the fourth one that
        // shows an interstitial in the unpaid test; being paid must skip it.
        prefs().edit().putBoolean("isPurcheshOrNot", true).putInt("adddcntt", 3).commit();
        assertEquals(0, banner(open(CameraActivity.class)).getChildCount());
        assertEquals("Paid", userType());
        LogoPositionActivity fourth = open(LogoPositionActivity.class);
        assertEquals(0, banner(fourth).getChildCount());
        fourth.findViewById(R.id.toolbar_done).performClick();
        // No loader appears, so Done finishes the screen at once without trying to load an ad.
        assertNull(NetworkUtils.progressDialog);
        assertTrue(fourth.isFinishing());
        PreviewActivity preview = open(PreviewActivity.class);
        preview.onBackPressed();
        assertNull(NetworkUtils.progressDialog);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theFourthVisitOfADetailScreenShowsAnInterstitialThenClosesIt() {
        // Visits one to three finish immediately on Done, with no loader.
        for (int visit = 1; visit <= 3; visit++) {
            LogoPositionActivity screen = open(LogoPositionActivity.class);
            screen.findViewById(R.id.toolbar_done).performClick();
            assertTrue(screen.isFinishing());
            assertNull(NetworkUtils.progressDialog);
        }
        // The static ad is cleared so that the non-null check after the fourth Done proves a new
        // load happened.
        AdManager.interstitialAd = null;
        LogoPositionActivity fourth = open(LogoPositionActivity.class);
        // Opening the fourth visit sets the counter back to 0.
        assertEquals(0, prefs().getInt("adddcntt", -1));
        fourth.findViewById(R.id.toolbar_done).performClick();
        // While the interstitial loads, the loader shows and the screen stays open.
        assertTrue(NetworkUtils.progressDialog.isShowing());
        assertFalse(fourth.isFinishing());
        idle(100); // loaded, shown, dismissed
        assertNotNull(AdManager.interstitialAd);
        assertNull(NetworkUtils.progressDialog);
        assertTrue(fourth.isFinishing());
    }

    @Test
    public void offlineThereIsNoBannerAndAFailedInterstitialLoadHidesTheLoaderAndClosesTheScreen() {
        LogoPositionActivity screen = open(LogoPositionActivity.class);
        // The network is cut after this screen opened, so only the camera screen opened next is
        // affected and gets no banner.
        offline();
        assertEquals(0, banner(open(CameraActivity.class)).getChildCount());
        ListUtils.prepareAd(screen);
        // The load is started directly on the already-open screen; it fails offline, and the
        // failure path must both hide the loader and finish the screen.
        new AdManager().loadInterstitial(screen);
        assertFalse(screen.isFinishing());
        idle(100);
        assertNull(NetworkUtils.progressDialog);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnThePreviewShowsItsAdThenCloses() {
        // PreviewActivity keeps its own interstitial in a field, separate from the one held by
        // AdManager.
        PreviewActivity preview = open(PreviewActivity.class);
        preview.onBackPressed();
        assertTrue(NetworkUtils.progressDialog.isShowing());
        assertFalse(preview.isFinishing());
        idle(100);
        assertNotNull(preview.interstitialAd);
        assertNull(NetworkUtils.progressDialog);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aSplashAdThatFailsToShowStillGoesOnToTheCamera() {
        ActivityController<SpalshScreenActivity> controller = Robolectric.buildActivity(SpalshScreenActivity.class).setup();
        SpalshScreenActivity splash = controller.get();
        // 2400 ms brings the splash up to its ad load.
        idle(2400);
        // Tasks run one at a time, at most 100, stopping as soon as the ad is set, so its queued
        // show has not yet run.
        for (int i = 0; i < 100 && splash.interstitialAd == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(splash.interstitialAd); // loaded; its show is queued
        controller.pause().stop().destroy(); // gone before the ad could show
        idle(100);
        // Destroying the splash clears its ad, yet the camera screen is still started.
        assertNull(splash.interstitialAd);
        assertEquals(CameraActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppOpenAdShowsOnASecondStartOutsideTheSplash() {
        AppOpenManager manager = app().appOpenManager;
        // The 500 ms idle loads the app-open ad on this first start, and the ad is held without
        // being shown.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        idle(500);
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first); // loaded on the first start, not shown
        assertFalse(AppOpenManager.isShowingAd);
        camera.pause().stop();
        idle(1000); // the process stops 700 ms after its last activity
        camera.restart().start();
        // Runs tasks one at a time until the manager flags an ad as showing, giving up after 100
        // tasks.
        for (int i = 0; i < 100 && !AppOpenManager.isShowingAd; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(AppOpenManager.isShowingAd);
        camera.resume();
        // Resuming and idling lets the shown ad be dismissed, which clears the flag.
        idle(500);
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.appOpenAd); // the next one, loaded on dismissal
        // A new ad object proves a fresh one was loaded, rather than the first one being kept.
        assertNotSame(first, manager.appOpenAd);
    }

    @Test
    public void paidOrOnTheSplashTheAppOpenAdIsHeldButNotShown() {
        AppOpenManager manager = app().appOpenManager;
        ActivityController<SpalshScreenActivity> splash = Robolectric.buildActivity(SpalshScreenActivity.class).setup();
        idle(500);
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);
        splash.pause().stop();
        idle(1000);
        // Coming back to the splash after the process stopped must not show the held ad.
        splash.restart().start().resume();
        idle(500);
        assertFalse(AppOpenManager.isShowingAd);
        assertSame(first, manager.appOpenAd);
        splash.pause().stop().destroy();

        // With the purchase flag set, a return to the camera screen must not show the held ad
        // either; the same object stays loaded.
        prefs().edit().putBoolean("isPurcheshOrNot", true).commit();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        camera.pause().stop();
        idle(1000);
        camera.restart().start().resume();
        idle(500);
        assertFalse(AppOpenManager.isShowingAd);
        assertSame(first, manager.appOpenAd);
    }

    /** Opens a notification and starts the camera screen the handler asked for. */
    private static CameraActivity openNotification(String payload) throws Exception {
        // The handler's startActivity is recorded on the application, so the intent is taken from
        // there and used to build the camera screen, carrying over any URL data.
        assertTrue(OneSignal.openNotification(new JSONObject(payload)));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        idle(500);
        return camera;
    }

    @Test
    public void anOpenedMessageNotificationShowsItsMessageOnTheCamera() throws Exception {
        CameraActivity camera = openNotification("{\"body\":\"Hi\",\"additionalData\":{\"type\":\"message\",\"message\":\"New stamps are here\"}}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New stamps are here", shadowOf(dialog).getMessage().toString());
        // Reading with a default of true shows that the flag was written back as false once the
        // camera handled it.
        assertFalse(prefs().getBoolean("isfromnotification", true));
        // A message notification only shows a dialog and starts no other activity.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void eachOtherNotificationTypeActsOnTheCamera() throws Exception {
        openNotification("{\"additionalData\":{\"type\":\"in-app\"}}");
        // An in-app notification opens a dialog that contains btn_photos.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photos));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A share notification starts a chooser that wraps an ACTION_SEND intent.
        CameraActivity shared = openNotification("{\"additionalData\":{\"type\":\"share\"}}");
        Intent chooser = shadowOf(shared).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        openNotification("{\"additionalData\":{\"type\":\"rate\"}}");
        // A rate notification opens a dialog that contains the fifth-star view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_star5));

        // A URL notification's launchURL becomes the intent's data, and the camera then starts
        // ACTION_VIEW with that same address.
        CameraActivity viewed = openNotification("{\"launchURL\":\"https://example.com/stamps\",\"additionalData\":{\"type\":\"URL\"}}");
        Intent view = shadowOf(viewed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/stamps", view.getDataString());
    }

    @Test
    public void aNotificationWithoutAdditionalDataOnlyOpensTheCamera() throws Exception {
        CameraActivity camera = openNotification("{\"body\":\"Hello\"}");
        // With a default of false, this passes whether the flag is absent or false; without
        // additional data nothing is stored.
        assertFalse(prefs().getBoolean("isfromnotification", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void aReceivedNotificationLogsItsCustomKeyAndIsHandedOnForDisplay() throws Exception {
        // receiveNotification answers whether the handler completed the event for display
        assertTrue(OneSignal.receiveNotification(new JSONObject("{\"additionalData\":{\"customkey\":\"spring\"}}")));
        // The receive handler logs the customkey value under the OneSignalExample tag.
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").stream()
                .anyMatch(log -> log.msg.startsWith("customkey set with value: spring")));
        // A notification without additional data is still completed for display.
        assertTrue(OneSignal.receiveNotification(new JSONObject("{\"title\":\"No data\"}")));
    }
}
