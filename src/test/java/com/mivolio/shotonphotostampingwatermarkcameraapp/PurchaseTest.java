/*
 * Tests the remove-ads purchase from the camera's in-app bar and from the Settings pro button.
 * Under Robolectric the billing client answers that billing is unavailable and logs a message
 * under "BillingClient". unavailable() counts those messages, which gives the number of times the
 * app asked the client for something. Store answers are simulated by calling CameraBillingListener
 * or BillingListener directly with SkuDetails and Purchase objects built from JSON. Paid state is
 * the "isPurcheshOrNot" flag in "COMMON_SHARED", and an owned purchase list is also kept in
 * NetworkUtils.entries, which is cleared after each test.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.InterStitialAds;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.listeners.BillingListener;
import app.listeners.CameraBillingListener;
import app.util.NetworkUtils;
import host.CameraDeviceShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remove-ads purchase, from the camera's in-app bar and from Settings' pro button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDeviceShadow.class)
public class PurchaseTest {
    static final String SKU = "com.mivolio.shotonphotostampingwatermarkcameraapp.removeads";

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Makes Log.isLoggable true for the tag, so the billing client's messages are logged and
        // ShadowLog records them for unavailable() to count.
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE);
    }

    @After
    public void forgetOwnedPurchases() {
        // onPurchasesQueried with an owned purchase sets this field. Left set, it would carry paid
        // state into later tests.
        NetworkUtils.entries = null; // a static of the app, which outlives the test
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("COMMON_SHARED", 0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static CameraActivity openCamera() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle(500);
        return activity;
    }

    static SkuDetails removeAdsDetails() throws Exception {
        // SkuDetails parses this JSON. Its "price" field, "$1.99", is the text the price dialog
        // must show.
        return new SkuDetails("{\"productId\":\"" + SKU + "\",\"type\":\"inapp\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"Remove ads\"}");
    }

    static List<Purchase> removeAdsPurchase() throws Exception {
        // One purchase of the remove-ads SKU, in purchase state 0 and not yet acknowledged.
        return Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + SKU + "\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}", "signature"));
    }

    /**
     * A result with only its response code set, which is all onPurchasesUpdated is given here.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** How often the billing client has answered that billing is unavailable. */
    static int unavailable() {
        // Counts log entries whose message matches exactly. Other billing messages under the same
        // tag are ignored.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            if (item.msg.equals("Billing service unavailable on device.")) {
                count++;
            }
        }
        return count;
    }

    /** The price dialog just opened: Back leaves it open; buy reaches the unavailable client and leaves the app unpaid. */
    static void buyInThePriceDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed(); // not cancelable: only its close or buy button shuts it
        assertTrue(dialog.isShowing());
        assertEquals("$1.99", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        dialog.findViewById(R.id.btn_photos).performClick();
        // The count reaches 2: one request from camera or settings startup, and one from the buy
        // click.
        assertEquals(2, unavailable());
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("isPurcheshOrNot", false));
    }

    static boolean snackbarShows(Activity activity, String text) {
        // Lets the snackbar's show step run before the view tree is searched.
        idle(100);
        return find(activity.getWindow().getDecorView(), text);
    }

    static boolean find(View view, String text) {
        // Only the snackbar's own text view is compared. Any other snackbar text returns false for
        // that branch, and the search carries on through the remaining siblings.
        if (view instanceof TextView && view.getId() == R.id.snackbar_text) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCameraBarOpensThePriceDialogAndBuyReachesTheUnavailableBillingClient() throws Exception {
        CameraActivity activity = openCamera();
        // Opening the camera asks the client once, and the unavailable answer leaves billing not
        // ready.
        assertEquals(1, unavailable());
        assertFalse(activity.billing.ready);
        assertTrue(activity.billingNotReady);
        // Loading the details gives the dialog its price before the bar is clicked.
        new CameraBillingListener(activity).onSkuDetailsLoaded(Collections.singletonList(removeAdsDetails()));

        activity.findViewById(R.id.lin_InAppPurchase).performClick();
        buyInThePriceDialog();
        // After the failed buy the app is still unpaid, so the purchase bar stays visible.
        assertEquals(View.VISIBLE, activity.purchaseBanner.getVisibility());
    }

    @Test
    public void anOwnedPurchaseMakesTheCameraPaidAndHidesTheBarAndTheAds() throws Exception {
        // The controller is kept so the same activity can go through pause and resume below.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        idle(500);
        CameraActivity activity = controller.get();
        // Unpaid, the ad container holds one child; on a camera opened after the purchase it holds
        // none.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.Reli_addview)).getChildCount());
        List<Purchase> owned = removeAdsPurchase();
        new CameraBillingListener(activity).onPurchasesQueried(owned);
        assertTrue(prefs().getBoolean("isPurcheshOrNot", false));
        assertSame(owned, NetworkUtils.entries);
        // The bar is hidden only after a pause and resume.
        controller.pause().resume();
        assertEquals(View.GONE, activity.purchaseBanner.getVisibility());

        CameraActivity again = openCamera();
        assertEquals(View.GONE, again.purchaseBanner.getVisibility());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.Reli_addview)).getChildCount());
    }

    @Test
    public void notOwnedTheDetailsAreAskedOfTheClientAndTheCameraStaysUnpaid() throws Exception {
        CameraActivity activity = openCamera();
        new CameraBillingListener(activity).onPurchasesQueried(Collections.emptyList());
        // An empty owned list makes the app ask the unavailable client for the SKU details, which
        // is the second request. The price stays empty.
        assertEquals(2, unavailable());
        assertFalse(prefs().getBoolean("isPurcheshOrNot", false));
        assertEquals("", activity.dialogPrice);
    }

    @Test
    public void aPurchaseShowsTheRestartDialogAndRestartsTheCamera() throws Exception {
        CameraActivity activity = openCamera();
        CameraBillingListener listener = new CameraBillingListener(activity);
        Dialog before = ShadowDialog.getLatestDialog();
        // A cancelled purchase with a null list opens no dialog and leaves the flag false.
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(prefs().getBoolean("isPurcheshOrNot", false));

        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), removeAdsPurchase());
        assertTrue(prefs().getBoolean("isPurcheshOrNot", false));
        android.app.AlertDialog restart = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.restart_msg), shadowOf(restart).getMessage().toString());
        // The restart dialog's positive button finishes this camera and starts a new
        // CameraActivity once the posted work runs.
        restart.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(activity.isFinishing());
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheBarShowsTheNoInternetSnackbar() {
        offline();
        CameraActivity activity = openCamera();
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.lin_InAppPurchase).performClick();
        // Offline, the bar opens no dialog and instead shows the no-internet snackbar.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(snackbarShows(activity, activity.getString(R.string.no_internet_location)));
    }

    @Test
    public void backOnThePaidCameraGoesStraightToTheExitScreen() {
        // The paid flag is set before the camera is built, so it is read at startup.
        prefs().edit().putBoolean("isPurcheshOrNot", true).commit();
        CameraActivity activity = openCamera();
        // On the paid camera, Back finishes the activity and starts InterStitialAds at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(InterStitialAds.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsProButtonOpensTheDialogAndAPurchaseHidesIt() throws Exception {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        idle(200);
        View pro = setting.findViewById(R.id.toolbar_done_setting);
        assertEquals(View.VISIBLE, pro.getVisibility());
        // Setting opens with a purchase check still pending, and the pro button shown while
        // unpaid.
        assertTrue(setting.getPendingPurchaseCheck());
        BillingListener listener = new BillingListener(setting);
        listener.onSkuDetailsLoaded(Collections.singletonList(removeAdsDetails()));

        pro.performClick();
        buyInThePriceDialog();

        // The same successful purchase flow as on the camera: paid flag, restart dialog, then a
        // new CameraActivity.
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), removeAdsPurchase());
        assertTrue(prefs().getBoolean("isPurcheshOrNot", false));
        android.app.AlertDialog restart = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        restart.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(setting.isFinishing());
        assertEquals(CameraActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        Setting paid = Robolectric.buildActivity(Setting.class).setup().get();
        // A Setting built after the purchase hides the pro button and leaves the ad container
        // empty.
        assertEquals(View.GONE, paid.findViewById(R.id.toolbar_done_setting).getVisibility());
        assertEquals(0, ((ViewGroup) paid.findViewById(R.id.Reli_addview)).getChildCount());
    }

    @Test
    public void offlineTheProButtonShowsTheNoInternetSnackbar() {
        offline();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.toolbar_done_setting).performClick();
        // Offline, the pro button opens no dialog and shows the no-internet snackbar.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(snackbarShows(setting, setting.getString(R.string.no_internet_location)));
    }
}
