/*
 * Robolectric tests that drive the Settings screen and its three tab pages, the Preview screen,
 * and the screens the More tab opens. They check what each screen stores in preferences, which
 * activity or intent it starts, and what its views show. Tests write the "COMMON_SHARED"
 * preferences before building the activity under test. The helpers prefs, openSettings, page, rows
 * and tap are used together: they build Setting, find a pager fragment, map its list rows by
 * label, and click a row to read the launch that follows. The More Apps tests point the
 * "remoteconfig.url" system property at a local JSON file and poll until the screen has loaded it.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.DateFormatActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontColorActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontDateColorActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontSizeDateActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontStyleActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontStyleDateActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoColor;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoPositionActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.MoreAppsActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PrivacyPolicyActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SendAnError;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.Setting;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotByActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotOnActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.StampPositionActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.StampSizeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import app.dialog.RateDialogKt;
import app.fragment.DateTimeFragment;
import app.fragment.MoreFragment;
import app.fragment.ShotOnFragment;
import host.CameraDeviceShadow;
import host.WallpaperShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings screen and its tabs, the Preview screen and the More tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraDeviceShadow.class, WallpaperShadow.class}, qualifiers = "w360dp-h1000dp")
public class SettingsTest {

    // Runs after every test so that a config location set by openMoreApps cannot carry over into
    // later tests in the same JVM.
    @After
    public void noConfigLocation() {
        System.clearProperty("remoteconfig.url");
    }

    // Mode 0 is MODE_PRIVATE. The screens read and write this "COMMON_SHARED" file, so the tests
    // both seed it and check it. commit() is used on writes so the value is on disk before the
    // next activity is built.
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("COMMON_SHARED", 0);
    }

    // Advances the paused main looper's clock by the given time and runs every task that falls due
    // in it, such as delayed pager, dialog or list work.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // With no active network info, ConnectivityManager reports no connection. It must be called
    // before the screen is built so the screen sees the offline state.
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    // setup() runs create, start and resume. The 300 ms idle lets the pager attach its fragments
    // before page() searches for them.
    private static Setting openSettings() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        idle(300);
        return setting;
    }

    // Returns the first attached fragment of the requested type. A page the pager has not created
    // fails with an AssertionError naming the class, not with a null later on.
    private static <F extends Fragment> F page(Setting setting, Class<F> type) {
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " is not in the pager");
    }

    /** The rows of a tab's list, by their label. */
    private static Map<String, View> rows(Fragment fragment) {
        // Only children the RecyclerView has laid out are collected, so every row must fit on the
        // configured 1000dp-high screen to appear. The LinkedHashMap keeps display order for the
        // comparisons with the string arrays. A repeated label would overwrite the earlier row.
        RecyclerView list = fragment.requireView().findViewById(R.id.r1);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tv_Main)).getText().toString(), row);
        }
        return rows;
    }

    // The right-hand text of a row, where it shows the stored value.
    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.tv_right)).getText().toString();
    }

    /** Taps a row and answers the activity it started (null when none). */
    private static String tap(Activity activity, View row) {
        // The click goes to the rel_main view inside the row, not to the row view itself.
        row.findViewById(R.id.rel_main).performClick();
        idle(100);
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap sees only
        // its own launch. An explicit intent yields its class name, an implicit one yields its
        // action, and a tap that only opens a dialog yields null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private static String snackbarText(Activity activity) {
        // The Snackbar's message view is found by the library's id anywhere in the decor view. The
        // method returns null when no snackbar is shown.
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    // Formats the current time with the pattern at index format of the Date_formate array. It then
    // raises lower-case am/pm markers to upper case, to match the text the screens show.
    private static String today(int format) {
        String pattern = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Date_formate)[format];
        return new SimpleDateFormat(pattern).format(new Date()).replace("am", "AM").replace("pm", "PM");
    }

    @Test
    public void theCameraOpensSettingsWithThreeTabsShowingTheSavedValues() {
        // Integer preferences hold list indexes. Font style 2 must show as "Mono Italic", and date
        // format 3 must match today(3) on the Date & Time tab.
        prefs().edit().putString("devicenameee", "PIXEL 9").putString("Yournammeee", "ANNA").putString("STAMPosition", "Top Right")
                .putInt("sstamppsizze", 20).putInt("fontstyepsoss", 2).putInt("pOIoSformatedateS", 3).putInt("fontsizedatess", 18).commit();
        // The camera permission is granted before CameraActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle(500);
        // The Settings entry is found by its visible text anywhere in the decor view, and the
        // first match is clicked.
        ViewGroup bar = (ViewGroup) camera.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, camera.getString(R.string.setting), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(Setting.class.getName(), next.getComponent().getClassName());

        // Setting is built from the intent the camera actually sent.
        Setting setting = Robolectric.buildActivity(Setting.class, next).setup().get();
        idle(300);
        assertEquals(setting.getString(R.string.setting), ((TextView) setting.findViewById(R.id.tv_toolbar_title)).getText().toString());
        TabLayout tabs = setting.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Shot On", tabs.getTabAt(0).getText().toString());
        assertEquals("Date & Time", tabs.getTabAt(1).getText().toString());
        assertEquals("More", tabs.getTabAt(2).getText().toString());

        Map<String, View> shotOn = rows(page(setting, ShotOnFragment.class));
        // The Shot On tab's labels, in order, must equal the ShotOn_entries resource array.
        assertEquals(Arrays.asList(setting.getResources().getStringArray(R.array.ShotOn_entries)), new ArrayList<>(shotOn.keySet()));
        assertEquals("PIXEL 9", value(shotOn.get("Shot On")));
        assertEquals("ANNA", value(shotOn.get("Shot By")));
        assertEquals("Top Right", value(shotOn.get("Stamp Position")));
        assertEquals("20", value(shotOn.get("Stamp Size")));
        assertEquals("Mono Italic", value(shotOn.get("Font Style")));
        // Logo position is not seeded, so "Left to text" is the value shown when nothing is
        // stored.
        assertEquals("Left to text", value(shotOn.get("Logo position")));
        ImageView logo = shotOn.get("Logo").findViewById(R.id.img_right);
        // No logo is seeded, so the row shows element 12 of getLogoList. The check compares the
        // resource id the drawable was created from.
        assertEquals(RateDialogKt.getLogoList()[12].intValue(), shadowOf(logo.getDrawable()).getCreatedFromResId());

        // Selecting tab 1 and idling lets the pager attach the Date & Time page and fill its list
        // before rows() reads it.
        tabs.getTabAt(1).select();
        idle(300);
        Map<String, View> dateTime = rows(page(setting, DateTimeFragment.class));
        assertEquals(Arrays.asList(setting.getResources().getStringArray(R.array.dateTime_entries)), new ArrayList<>(dateTime.keySet()));
        assertEquals(today(3), value(dateTime.get("Date Format")));
        assertEquals("18", value(dateTime.get("Font Size")));

        // the toolbar's Home item goes back
        setting.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Selecting Home must finish the activity, so isFinishing() turns true.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void eachRowOpensItsEditorTheDateSwitchIsStoredAndTheButtonsOpenThePreview() {
        // No preferences are seeded here, so every row shows its default.
        Setting setting = openSettings();
        Map<String, Class<?>> editors = new LinkedHashMap<>();
        editors.put("Shot On", ShotOnActivity.class);
        editors.put("Shot By", ShotByActivity.class);
        editors.put("Logo", LogoActivity.class);
        editors.put("Logo Color", LogoColor.class);
        editors.put("Logo position", LogoPositionActivity.class);
        editors.put("Font Color", FontColorActivity.class);
        editors.put("Font Style", FontStyleActivity.class);
        editors.put("Stamp Position", StampPositionActivity.class);
        editors.put("Stamp Size", StampSizeActivity.class);
        Map<String, View> shotOn = rows(page(setting, ShotOnFragment.class));
        // The row label is the assertion message, so a failure names the row whose editor was
        // wrong.
        for (Map.Entry<String, Class<?>> editor : editors.entrySet()) {
            assertEquals(editor.getKey(), editor.getValue().getName(), tap(setting, shotOn.get(editor.getKey())));
        }
        // "Font Color" and "Font Style" also appear on the Date & Time tab, but there they must
        // open the date-specific editors.
        editors.clear();
        editors.put("Date Format", DateFormatActivity.class);
        editors.put("Font Color", FontDateColorActivity.class);
        editors.put("Font Style", FontStyleDateActivity.class);
        editors.put("Font Size", FontSizeDateActivity.class);
        ((TabLayout) setting.findViewById(R.id.tabs)).getTabAt(1).select(); // its list fills when its page is shown
        idle(300);
        DateTimeFragment dateTime = page(setting, DateTimeFragment.class);
        Map<String, View> dateRows = rows(dateTime);
        for (Map.Entry<String, Class<?>> editor : editors.entrySet()) {
            assertEquals(editor.getKey(), editor.getValue().getName(), tap(setting, dateRows.get(editor.getKey())));
        }

        // With nothing stored, the switch starts checked. One click must store "dateTimeswitch" as
        // false. The read defaults to true, so a missing key also fails.
        CompoundButton dateSwitch = dateTime.requireView().findViewById(R.id.switchDatteTime);
        assertTrue(dateSwitch.isChecked());
        dateSwitch.performClick();
        assertFalse(prefs().getBoolean("dateTimeswitch", true));

        // The floating buttons on both tabs must start PreviewActivity.
        page(setting, ShotOnFragment.class).requireView().findViewById(R.id.float_btn_shotOn).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        dateTime.requireView().findViewById(R.id.float_btn_dateTime).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // rel_back acts as the toolbar back and finishes Settings.
        setting.findViewById(R.id.rel_back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void thePreviewDrawsTheSavedStampOverTheWallpaper() {
        // "SpinnerShotOn" NONE together with "shotbyyywitchh" false should hide the by-name line.
        // The logo is stored as element 5's resource id, not as an index, and the colour is opaque
        // red.
        prefs().edit().putString("devicenameee", "PIXEL 9").putString("SpinnerShotOn", "NONE").putBoolean("shotbyyywitchh", false)
                .putInt("pOIoSformatedateS", 0).putInt("fontsizedatess", 22).putInt("fontColorr", 0xFFFF0000)
                .putInt("logoICONposition", RateDialogKt.getLogoList()[5]).putString("STAMPosition", "Top Right").commit();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ImageView wallpaper = preview.findViewById(R.id.img_backgroundPV);
        // The preview background is expected to be a ColorDrawable in WallpaperShadow.COLOUR.
        assertEquals(WallpaperShadow.COLOUR, ((ColorDrawable) wallpaper.getDrawable()).getColor());
        TextView device = preview.findViewById(R.id.tv_deviceNAmmePV);
        assertEquals("PIXEL 9", device.getText().toString());
        assertEquals(0xFFFF0000, device.getCurrentTextColor());
        assertEquals(View.GONE, preview.findViewById(R.id.tv_byNAmmePV).getVisibility());
        TextView date = preview.findViewById(R.id.tv_datePV);
        assertEquals(today(0), date.getText().toString());
        // getTextSize is in pixels, so 22 sp becomes 22 times scaledDensity. For example, at a
        // scaledDensity of 2.0 it is 44 px. The tolerance is 0.01.
        assertEquals(22f * preview.getResources().getDisplayMetrics().scaledDensity, date.getTextSize(), 0.01f);
        ImageView logo = preview.findViewById(R.id.img_logoIconPV);
        assertEquals(RateDialogKt.getLogoList()[5].intValue(), shadowOf(logo.getDrawable()).getCreatedFromResId());
        RelativeLayout.LayoutParams block = (RelativeLayout.LayoutParams) preview.findViewById(R.id.rel_fontlogoTextPV).getLayoutParams();
        // "Top Right" must set the ALIGN_PARENT_RIGHT rule to RelativeLayout.TRUE on the stamp
        // block.
        assertEquals(RelativeLayout.TRUE, block.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void theMoreTabStoresTheNotificationSwitchAndOpensEachRow() {
        Setting setting = openSettings();
        MoreFragment more = page(setting, MoreFragment.class);
        // With nothing stored, the notification switch starts checked. One click must write
        // "stampnotiswitch" false.
        CompoundButton notify = more.requireView().findViewById(R.id.switchkey);
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(prefs().getBoolean("stampnotiswitch", true));

        Map<String, View> rows = rows(more);
        // Without a purchase, the list is more_withOut_entries. paidTheMoreTabListsTheFullMenu
        // checks more_entries instead.
        assertEquals(Arrays.asList(setting.getResources().getStringArray(R.array.more_withOut_entries)), new ArrayList<>(rows.keySet()));
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(setting, rows.get("Privacy policy")));
        assertEquals(SendAnError.class.getName(), tap(setting, rows.get("Send An Error")));
        assertEquals(MoreAppsActivity.class.getName(), tap(setting, rows.get("More Apps")));
        // Clicked directly because the launch is a chooser. Its action is read, and the share text
        // sits in the intent wrapped under EXTRA_INTENT.
        rows.get("Share App").findViewById(R.id.rel_main).performClick();
        Intent share = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(setting.getString(R.string.share_describe), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Rate App: the rate dialog with its stars and the GIF hint; five stars and YES lead to the store prompt
        assertNull(tap(setting, rows.get("Rate App")));
        // The rate dialog is the latest dialog shown.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The idle gives the GIF hint time to be loaded into img_gif.
        idle(500);
        assertNotNull(((ImageView) rate.findViewById(R.id.img_gif)).getDrawable());
        rate.findViewById(R.id.img_star5).performClick();
        assertEquals("Loved it", ((TextView) rate.findViewById(R.id.tv_alert)).getText().toString());
        rate.findViewById(R.id.tv_yes).performClick();
        assertFalse(rate.isShowing());
        // Choosing YES closes the dialog and stores 1 under "alertCheck".
        assertEquals(1, prefs().getInt("alertCheck", 0));
        // The store prompt is now the latest dialog. Its yes button must open the market details
        // URI for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yesPlaystore).performClick();
        assertEquals("market://details?id=" + setting.getPackageName(), shadowOf(setting).getNextStartedActivity().getDataString());

        // the privacy policy page: its WebView loads the policy, with a spinner while it loads
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.web_privacy);
        assertEquals("https://sites.google.com/view/sample-studio/home", shadowOf(web).getLastLoadedUrl());
        View spinner = policy.findViewById(R.id.progress_policy);
        // The chrome client's callback is called by hand. Progress 30 keeps the spinner visible,
        // and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void offlineTheOnlineRowsShowTheSnackbarAndOpenNothing() {
        // Called before the screen is built, so the More rows see no network from the start.
        offline();
        Setting setting = openSettings();
        Map<String, View> rows = rows(page(setting, MoreFragment.class));
        for (String row : new String[]{"Privacy policy", "Send An Error", "More Apps"}) {
            // Offline, a tap must start nothing (null) and instead show the no_internet_location
            // snackbar. The row name is the failure message.
            assertNull(row, tap(setting, rows.get(row)));
            assertEquals(row, setting.getString(R.string.no_internet_location), snackbarText(setting));
        }
    }

    @Test
    public void paidTheMoreTabListsTheFullMenu() {
        // "isPurcheshOrNot" true makes the More tab list the full more_entries menu.
        prefs().edit().putBoolean("isPurcheshOrNot", true).commit();
        Setting setting = openSettings();
        assertEquals(Arrays.asList(setting.getResources().getStringArray(R.array.more_entries)), new ArrayList<>(rows(page(setting, MoreFragment.class)).keySet()));
    }

    @Test
    public void sendAnErrorMailsTheMessageWithTheStampSettingsAfterTheLengthCheck() {
        // The date format is not seeded, so the mail body is expected to use format index 1.
        prefs().edit().putString("devicenameee", "PIXEL 9").putString("STAMPosition", "Top Left").commit();
        SendAnError screen = Robolectric.buildActivity(SendAnError.class).setup().get();
        EditText message = screen.findViewById(R.id.ed_errormsg);
        View send = screen.findViewById(R.id.toolbar_done);
        // A message this short is rejected even with padding spaces around it. Nothing is started,
        // and the txt_send_error_message snackbar appears.
        message.setText("   too short   ");
        send.performClick();
        idle(100);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.txt_send_error_message), snackbarText(screen));

        message.setText("The stamp is missing");
        send.performClick();
        // The mail is sent through a chooser that wraps a message/rfc822 intent addressed to
        // app_recipient.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(screen.getString(R.string.app_recipient), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(screen.getString(R.string.app_error_report) + ":" + screen.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body begins with the typed text, followed by lines of stamp settings and device
        // data. For example, "Shot On :PIXEL 9" has no space after the colon, and the API level
        // shows as 35, the SDK the test runs on.
        assertTrue(body, body.startsWith("Your Message\nThe stamp is missing\n"));
        assertTrue(body, body.contains("\nShot On :PIXEL 9\n"));
        assertTrue(body, body.contains("\nStamp Position : Top Left\n"));
        assertTrue(body, body.contains("\nDate Formate : " + today(1) + "\n"));
        assertTrue(body, body.contains("\nAndroid API : 35\n"));

        // with no app to take the mail, the dialog says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        send.performClick();
        idle(100);
        assertEquals(screen.getString(R.string.email_no_client), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // Writes {"our_apps_1": "<text>"}, where the value is the {"otherapps": [...]} object encoded
    // as a JSON string, not as a nested object. The method returns the file's file: URI for use as
    // the config location.
    private static String configWith(JSONArray apps, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        String value = new JSONObject().put("otherapps", apps).toString();
        Files.write(file.toPath(), new JSONObject().put("our_apps_1", value).toString().getBytes("UTF-8"));
        return file.toURI().toString();
    }

    // The property is set before the screen is built so the screen loads from that location. A
    // null location leaves it unset. The loop waits up to 200 rounds for apps to fill. Each round
    // sleeps 10 ms so work off the main thread can progress, then idles 10 ms to run results
    // posted back. If the list is still empty, the screen is returned anyway.
    private static MoreAppsActivity openMoreApps(String location) throws Exception {
        if (location != null) System.setProperty("remoteconfig.url", location);
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        for (int i = 0; i < 200 && screen.apps.isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        return screen;
    }

    @Test
    public void moreAppsListsTheAppsOfTheConfigAndOpensOrLinksEach() throws Exception {
        // Writes an 8×8 PNG to the cache directory. Its file URI serves as each app's icon
        // address.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            // Two apps, named "Tool 1" and "Tool 2", each with a short URL and an empty feature
            // graphic.
            apps.put(new JSONObject().put("app_name", "Tool " + i).put("app_desc", "Does " + i).put("app_package_name", "org.tools.app" + i)
                    .put("app_short_url", "https://tools.example/" + i).put("app_icon_url", icon.toURI().toString()).put("app_feature_garphic", ""));
        }
        // the first app is installed, with a launcher activity
        ComponentName launcher = new ComponentName("org.tools.app1", "org.tools.app1.Main");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.tools.app1";
        // Installing the package and registering a MAIN/LAUNCHER activity for it lets the package
        // manager resolve a launch intent for org.tools.app1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);

        MoreAppsActivity screen = openMoreApps(configWith(apps, "two-apps.json"));
        RecyclerView list = screen.findViewById(R.id.r1_ourApps);
        // Waits up to 300 rounds for the second row's icon to load, since icon loading finishes
        // after the list appears.
        for (int i = 0; i < 300 && ((ImageView) list.getChildAt(1).findViewById(R.id.image_icon)).getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Once the list is filled, the progress bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.moreApp_pb).getVisibility());
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals("Tool " + (i + 1), ((TextView) row.findViewById(R.id.text_view_app_name)).getText().toString());
            assertEquals("Does " + (i + 1), ((TextView) row.findViewById(R.id.text_view_app_desc)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.image_icon)).getDrawable());
        }
        // The installed app's button must launch its launcher component. Tapping the other row
        // must open that app's short URL.
        list.getChildAt(0).findViewById(R.id.btnInstall).performClick();
        assertEquals(launcher, shadowOf(screen).getNextStartedActivity().getComponent());
        list.getChildAt(1).performClick();
        assertEquals("https://tools.example/2", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsWithAnEmptyListShowsNone() throws Exception {
        // An empty "otherapps" array leaves apps empty, so openMoreApps polls its full 200 rounds
        // before returning.
        MoreAppsActivity empty = openMoreApps(configWith(new JSONArray(), "no-apps.json"));
        idle(500);
        assertTrue(empty.apps.isEmpty());
        // With no apps, no adapter is set and the progress bar stays visible.
        assertNull(((RecyclerView) empty.findViewById(R.id.r1_ourApps)).getAdapter());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.moreApp_pb).getVisibility());
    }
}
