/*
 * Opens the camera screen with launch and share counts, network state or Back set up, then checks
 * which dialog appears, what each button stores in preferences and which activity it starts. The
 * prefs, openCamera, offline and idle helpers come from PurchaseTest. ShadowDialog.getLatestDialog
 * gives the dialog on screen, and after ShadowDialog.reset a null result means no dialog was
 * shown.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.InterStitialAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import app.util.NetworkUtils;
import host.CameraDeviceShadow;

import static com.mivolio.shotonphotostampingwatermarkcameraapp.PurchaseTest.idle;
import static com.mivolio.shotonphotostampingwatermarkcameraapp.PurchaseTest.offline;
import static com.mivolio.shotonphotostampingwatermarkcameraapp.PurchaseTest.openCamera;
import static com.mivolio.shotonphotostampingwatermarkcameraapp.PurchaseTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The camera's prompts at start and its Back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDeviceShadow.class)
public class CameraPromptsTest {

    /**
     * Every test starts with CAMERA granted; the offline test adds the storage permissions itself.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Clicks one AlertDialog button, then idles 10 ms so work the click posts runs before the
     * caller checks.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle(10);
    }

    @Test
    public void theFifthLaunchAsksForARatingAndFiveStarsLeadToTheStore() {
        // A stored launch count of 5 brings up the rating dialog when the camera opens.
        prefs().edit().putInt("launchcntShot", 5).commit();
        CameraActivity activity = openCamera();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Five stars and yes store alertCheck 1, close the dialog and open a store dialog, whose
        // button starts the market intent for this package.
        rate.findViewById(R.id.img_star5).performClick();
        rate.findViewById(R.id.tv_yes).performClick();
        assertEquals(1, prefs().getInt("alertCheck", 0));
        assertFalse(rate.isShowing());
        Dialog store = ShadowDialog.getLatestDialog();
        store.findViewById(R.id.tv_yesPlaystore).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertFalse(store.isShowing());
    }

    @Test
    public void fewerStarsGetAThankYouAndARatedAppIsNotAskedAgain() {
        prefs().edit().putInt("launchcntShot", 5).commit();
        openCamera();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_yes).performClick();
        assertTrue(rate.isShowing()); // no star yet: only a hint
        // Three stars lead to a thank-you dialog instead of the store; alertCheck is still set to
        // 1, so the next launch asks nothing.
        rate.findViewById(R.id.img_star3).performClick();
        rate.findViewById(R.id.tv_yes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your valuable rating.", ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, prefs().getInt("alertCheck", 0));

        ShadowDialog.reset();
        openCamera();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theNinthShareCountAsksToShareAndRemembersTheAnswer() {
        // A share count of 9 brings up the share prompt; later leaves shareCheck false, so the
        // next opening asks again.
        prefs().edit().putInt("shareecntShot", 9).commit();
        CameraActivity activity = openCamera();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL); // later
        assertFalse(prefs().getBoolean("shareCheck", false));

        CameraActivity again = openCamera();
        // Share starts a chooser wrapping an intent that carries the share_describe text, and sets
        // shareCheck, after which no prompt appears.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // share
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(again.getString(R.string.share_describe),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(prefs().getBoolean("shareCheck", false));

        ShadowDialog.reset();
        openCamera();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineTheNoInternetDialogOpensTheWifiAndMobileDataSettingsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When offline, the no-internet dialog appears on opening.
        offline();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        idle(500);
        CameraActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_internet_location), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative opens the Wi-Fi picker; after a pause and resume the dialog is back, and
        // positive opens the wireless settings.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());

        controller.pause().resume(); // back from the Wi-Fi picker, still offline: asked again
        Dialog again = ShadowDialog.getLatestDialog();
        press(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        controller.pause().resume();
        Dialog third = ShadowDialog.getLatestDialog();
        // Neutral only dismisses: the next resume shows no new dialog, so the latest dialog is
        // still this one.
        press(third, DialogInterface.BUTTON_NEUTRAL); // OK
        controller.pause().resume();
        assertSame(third, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnlineShowsTheExitAdThenTheExitScreen() {
        CameraActivity activity = openCamera();
        // Online, Back first shows a progress dialog and starts nothing.
        activity.onBackPressed();
        assertTrue(NetworkUtils.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(100); // the Exit_ID ad loads, shows and is dismissed
        // After 100 ms the progress dialog field is cleared, the activity is finishing and
        // InterStitialAds has been started.
        assertNull(NetworkUtils.progressDialog);
        assertTrue(activity.isFinishing());
        assertEquals(InterStitialAds.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOfflineExitsTheApp() {
        offline();
        CameraActivity activity = openCamera();
        SecurityManager before = System.getSecurityManager();
        // This manager lets every permission through but turns System.exit into a
        // SecurityException carrying the status, so the exit can be caught and checked; finally
        // restores the previous manager whatever happens.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("Back offline did not exit");
        } catch (SecurityException stopped) {
            assertEquals("exit 0", stopped.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Exiting starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
