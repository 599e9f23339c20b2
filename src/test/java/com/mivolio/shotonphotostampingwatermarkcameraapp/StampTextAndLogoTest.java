/*
 * Drives the Shot On, Shot By and Logo editor screens under Robolectric, with a shadowed camera
 * device, and checks what they write to the shared preferences file and the app's SQLite database.
 * It also checks what the camera screen shows when it returns. Tests that check the camera overlay
 * first open CameraActivity, then pause and stop it, then run an editor, and finally bring the
 * camera back through backToCamera so that it reads the saved values again. After each touch or
 * click the helpers advance the main looper, so popups, dialogs and snackbars exist before
 * anything is asserted. Each test expects first-use state, such as the four seeded tags.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotByActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotOnActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.dialog.RateDialogKt;
import host.CameraDeviceShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Shot On, Shot By and Logo editors, and the camera overlay showing what they saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDeviceShadow.class)
public class StampTextAndLogoTest {

    @Before
    public void grantCamera() {
        // Granted before every test because several tests open the camera screen, and the editors
        // run beside it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static SharedPreferences prefs() {
        // The same preferences file the screens write; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("COMMON_SHARED", 0);
    }

    private static void idle() {
        // Advances the main looper clock by 500 ms and runs every task due in that time; tests
        // that need longer, such as a 3 s snackbar wait, idle for it themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(View view) {
        // Sends only a down event at (1,1). The tag fields open their popup from it, as every tag
        // test relies on.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
    }

    /** The rows of the open tag popup, laid out as the window would lay them out. */
    private static RecyclerView popupList() {
        // Robolectric records the last popup shown, so this reads the one opened by the latest
        // touch.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // A shown popup is not laid out here, so it is measured at exactly 480 wide and at most
        // 1600 tall and then laid out. Without this the RecyclerView would have no child rows and
        // getChildCount would be 0.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        return content.findViewById(R.id.r1_shotontag);
    }

    private static TextView row(RecyclerView list, String text) {
        // Searches only rows that were laid out, matching the exact text, so a tag must fit in the
        // measured height to be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_tv_shotOntag);
            if (text.equals(row.getText().toString())) return row;
        }
        // Failing with the missing text names the tag in the test report instead of giving a null
        // pointer later.
        throw new AssertionError("no row " + text);
    }

    /** Opens the popup from the tag field, taps "Add custom tag", types the tag and taps Add; returns the dialog. */
    private static Dialog addTag(EditText tagField, String tag) {
        touch(tagField);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addCustomtag).performClick();
        idle();
        // The add dialog is the latest dialog shown, opened by the "Add custom tag" click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_addTag)).setText(tag);
        dialog.findViewById(R.id.addRipple).performClick();
        idle();
        // Returned whether or not it closed: a closed dialog means the tag was accepted, while an
        // open one means it was refused with a snackbar.
        return dialog;
    }

    private static String snackbar(View anyView) {
        // Searches the root of the given view's window, so a view inside the dialog must be passed
        // to read a snackbar shown on the dialog; the result is null when no snackbar is shown.
        TextView text = anyView.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static int rows(String table) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("ShotOnCameraa.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The cursor closes through try-with-resources before the finally block closes the
        // database; the table name is always one of the fixed names the tests pass.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    private static ActivityController<CameraActivity> openCamera() {
        // setup runs create, start and resume; idling afterwards lets the camera's posted start-up
        // work finish.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        idle();
        return camera;
    }

    /** The camera goes to the background while an editor runs, then comes back. */
    private static CameraActivity backToCamera(ActivityController<CameraActivity> camera) {
        // Runs the restart, start and resume callbacks on the stopped activity, so the overlay is
        // rebuilt from what the editor saved.
        camera.restart().start().resume();
        idle();
        return camera.get();
    }

    @Test
    public void shotOnTagAndDeviceNameReachTheCameraOverlay() {
        ActivityController<CameraActivity> camera = openCamera();
        // Stopped before the editor opens, as it would be when the editor covers it.
        camera.pause().stop();
        ShotOnActivity screen = Robolectric.buildActivity(ShotOnActivity.class).setup().get();
        EditText tagField = screen.findViewById(R.id.ed_spinner);
        touch(tagField);
        assertEquals(4, popupList().getChildCount()); // seeded from shotonTag on first use
        // The popup rows and the table agree: four seeded rows in shotOOn.
        assertEquals(4, rows("shotOOn"));

        Dialog dialog = addTag(tagField, "Captured on");
        assertFalse(dialog.isShowing());
        // An accepted tag adds one row (4 to 5), closes the dialog and becomes the field's text.
        assertEquals(5, rows("shotOOn"));
        assertEquals("Captured on", tagField.getText().toString());

        touch(tagField);
        row(popupList(), "CLICKED ON").performClick();
        assertEquals("CLICKED ON", tagField.getText().toString());
        touch(tagField);
        // only the selected tag is highlighted, also in a row recycled from the selected tag's row
        RecyclerView list = popupList();
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        TextView recycledText = recycled.itemView.findViewById(R.id.tv_tv_shotOntag);
        // The TextView sits inside the item view, and only the item view has an adapter position,
        // hence getParent.
        adapter.bindViewHolder(recycled, list.getChildAdapterPosition((View) row(list, "CLICKED ON").getParent()));
        // Bound at the selected position, the reused holder takes the TitleBlack colour.
        assertEquals(screen.getColor(R.color.TitleBlack), recycledText.getCurrentTextColor());
        adapter.bindViewHolder(recycled, list.getChildAdapterPosition((View) row(list, "Captured on").getParent()));
        // Rebound at an unselected position, it must drop that colour and match an ordinary row
        // such as "SHOT ON".
        assertEquals(row(list, "SHOT ON").getCurrentTextColor(), recycledText.getCurrentTextColor());
        row(list, "Captured on").performClick();
        // Choosing a row writes SpinnerShotOn at once, before Done is pressed.
        assertEquals("Captured on", prefs().getString("SpinnerShotOn", null));

        ((EditText) screen.findViewById(R.id.ed_deviceName)).setText("PIXEL 9");
        screen.findViewById(R.id.toolbar_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("PIXEL 9", prefs().getString("devicenameee", null));
        // The overlay joins tag and name with two spaces: "Captured on" + "  " + "PIXEL 9".
        assertEquals("Captured on  PIXEL 9", backToCamera(camera).deviceNameText.getText().toString());
    }

    @Test
    public void emptyAndDuplicateTagsAreRefused() {
        ShotOnActivity screen = Robolectric.buildActivity(ShotOnActivity.class).setup().get();
        // A tag of only spaces counts as empty, so the input is trimmed before the check.
        Dialog dialog = addTag(screen.findViewById(R.id.ed_spinner), "  ");
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.EmptyTagname), snackbar(dialog.findViewById(R.id.rel_tagMain)));
        // Waits 3 s so the first snackbar has time to go before the next one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ((EditText) dialog.findViewById(R.id.ed_addTag)).setText("CLICKED ON ");
        dialog.findViewById(R.id.addRipple).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals("\"CLICKED ON\" " + screen.getString(R.string.ExitsTag), snackbar(dialog.findViewById(R.id.rel_tagMain)));
        // A refused tag adds no row and leaves the field on its first tag, "SHOT ON".
        assertEquals(4, rows("shotOOn"));
        assertEquals("SHOT ON", ((EditText) screen.findViewById(R.id.ed_spinner)).getText().toString());
    }

    @Test
    public void deletingTheSelectedTagAsksThenSelectsTheFirst() {
        ShotOnActivity screen = Robolectric.buildActivity(ShotOnActivity.class).setup().get();
        EditText tagField = screen.findViewById(R.id.ed_spinner);
        addTag(tagField, "MY TAG");
        touch(tagField);
        // A long press on a row asks before deleting it.
        row(popupList(), "MY TAG").performLongClick();
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button keeps the row: still 5 after "MY TAG" was added.
        assertEquals(5, rows("shotOOn"));

        touch(tagField);
        row(popupList(), "MY TAG").performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button deletes it (5 to 4). Since addTag had selected "MY TAG", both the
        // field and SpinnerShotOn fall back to the first row.
        assertEquals(4, rows("shotOOn"));
        assertEquals("SHOT ON", tagField.getText().toString());
        assertEquals("SHOT ON", prefs().getString("SpinnerShotOn", null));
        touch(tagField);
        assertEquals(4, popupList().getChildCount());
    }

    @Test
    public void backWithChangesAsksSaveOrDiscardAndAnEmptyNameIsRefused() {
        ShotOnActivity screen = Robolectric.buildActivity(ShotOnActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.ed_deviceName);
        // A name of one space is refused as empty, and the screen stays open with a snackbar.
        name.setText(" ");
        screen.findViewById(R.id.toolbar_done).performClick();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.EmptyDevicename), snackbar(name));

        name.setText("PHONE");
        screen.findViewById(R.id.rel_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // DISCARD
        idle();
        assertTrue(screen.isFinishing());
        // DISCARD closes without saving, so the name keeps its default "DEVICE NAME".
        assertEquals("DEVICE NAME", prefs().getString("devicenameee", null));

        ShotOnActivity again = Robolectric.buildActivity(ShotOnActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.ed_deviceName)).setText("PHONE");
        ((CompoundButton) again.findViewById(R.id.switchkey_shoton)).setChecked(false);
        again.findViewById(R.id.rel_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // SAVE
        idle();
        assertTrue(again.isFinishing());
        assertEquals("PHONE", prefs().getString("devicenameee", null));
        // The default passed to getBoolean is true, so reading false proves SAVE also stored the
        // switch.
        assertFalse(prefs().getBoolean("shotONNswitchh", true));
    }

    @Test
    public void shotByTagAndNameReachTheCameraOverlay() {
        ActivityController<CameraActivity> camera = openCamera();
        camera.pause().stop();
        ShotByActivity screen = Robolectric.buildActivity(ShotByActivity.class).setup().get();
        EditText tagField = screen.findViewById(R.id.ed_spinnerby);
        touch(tagField);
        assertEquals(4, popupList().getChildCount()); // seeded from shotbyTag on first use
        // Deleting a seeded Shot By tag takes SHOtbyy from 4 rows to 3; addTag then brings it back
        // to 4.
        row(popupList(), "CLICKED BY").performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, rows("SHOtbyy"));

        addTag(tagField, "Taken by");
        assertEquals(4, rows("SHOtbyy"));
        touch(tagField);
        row(popupList(), "CAPTURED BY").performClick();
        touch(tagField);
        row(popupList(), "Taken by").performClick();
        // Two selections in a row leave only the last one in SpinnerShotBBYY.
        assertEquals("Taken by", prefs().getString("SpinnerShotBBYY", null));
        ((EditText) screen.findViewById(R.id.ed_yourName)).setText("ANNA");
        screen.findViewById(R.id.toolbar_done).performClick();
        assertTrue(screen.isFinishing());
        // Tag and name are joined with two spaces, as on the Shot On overlay.
        assertEquals("Taken by  ANNA", backToCamera(camera).nameText.getText().toString());
    }

    private static View tile(LogoActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.r1_logo);
        // Idles so the grid lays out its tiles; findViewHolderForAdapterPosition returns null for
        // a position that is not laid out.
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_logoSet);
    }

    @Test
    public void aChosenLogoTileReachesTheCameraOverlay() {
        ActivityController<CameraActivity> camera = openCamera();
        camera.pause().stop();
        LogoActivity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The logo grid has six columns.
        assertEquals(6, ((GridLayoutManager) ((RecyclerView) screen.findViewById(R.id.r1_logo)).getLayoutManager()).getSpanCount());
        // The drawable resource id of the fourth entry in the logo list; the main image and the
        // camera stamp must both be built from it.
        int brand = RateDialogKt.getLogoList()[3];
        tile(screen, 3).performClick();
        assertEquals(brand, shadowOf(((ImageView) screen.findViewById(R.id.img_main_logo)).getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.toolbar_done).performClick();
        assertTrue(screen.isFinishing());
        // The chosen tile's index (3) is saved, not its resource id.
        assertEquals(3, prefs().getInt("loggoposssittiioon", -1));
        assertEquals(brand, shadowOf(backToCamera(camera).logoIconStampLeft.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAfterAnotherTileAsksAndDiscardRestoresTheLogo() {
        LogoActivity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
        tile(screen, 5).performClick();
        screen.findViewById(R.id.rel_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // DISCARD
        idle();
        assertTrue(screen.isFinishing());
        // DISCARD restores the starting index 12 and the resource id at that index, not the tapped
        // tile 5.
        assertEquals(12, prefs().getInt("loggoposssittiioon", -1));
        assertEquals(RateDialogKt.getLogoList()[12].intValue(), prefs().getInt("logoICONposition", -1));
    }

    /** Taps the first tile and answers the gallery pick with a picture; returns the crop request. */
    private static Intent pickPicture(LogoActivity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps on it within a second of the last are ignored
        // Tile 0 starts a gallery pick rather than selecting a built-in logo.
        tile(screen, 0).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 64 by 48 solid red bitmap, so any part of it read back is red.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick with a file URI. The screen then starts its crop request, which is read
        // at the next line.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Whether the view shows the red picture that was picked. */
    private static boolean showsThePicture(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled, since cropping and scaling may alter the edges.
        int colour = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Loose thresholds accept the red after re-encoding, since the saved logo is a JPEG; for
        // example, red 250 with green and blue 10 passes.
        return Color.red(colour) > 200 && Color.green(colour) < 60 && Color.blue(colour) < 60;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the overlay decodes the logo file with ImageDecoder, which needs real graphics
    public void aCroppedPictureBecomesTheCustomLogoOnTheCameraOverlay() throws Exception {
        ActivityController<CameraActivity> camera = openCamera();
        camera.pause().stop();
        LogoActivity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Intent crop = pickPicture(screen);
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen runs on the crop request, and its result code and intent are handed back
        // to the logo screen.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Polls for up to 600 × 100 ms, or 60 s, and idles the main looper each time so callbacks
        // posted back from those threads are delivered.
        for (int i = 0; i < 600 && screen.savedUri.equals(""); i++) { // Glide decodes on its own threads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cropped picture first goes to a temporary file, Templogo.jpg.
        assertTrue(screen.savedUri.endsWith("Templogo.jpg"));
        assertTrue(showsThePicture(screen.findViewById(R.id.img_main_logo)));

        screen.findViewById(R.id.toolbar_done).performClick();
        String logo = prefs().getString("luriittiioon", "");
        // Done copies it to a file ending in logo.jpg, whose URI is saved in luriittiioon, and the
        // file must be non-empty.
        assertTrue(logo.endsWith("logo.jpg"));
        assertTrue(new File(Uri.parse(logo).getPath()).length() > 0);
        // Index 0, the custom tile, is saved as the logo position.
        assertEquals(0, prefs().getInt("loggoposssittiioon", -1));
        assertTrue(showsThePicture(backToCamera(camera).logoIconStampLeft));
    }

    @Test
    public void aCancelledCropKeepsTheLogo() throws Exception {
        LogoActivity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Intent crop = pickPicture(screen);
        // A cancelled crop comes back with no data intent.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("", screen.savedUri);
        assertEquals("", prefs().getString("luriittiioontemp", ""));
        // savedUri, luriittiioontemp and the main image are unchanged; the image still shows the
        // resource at index 12.
        assertEquals(RateDialogKt.getLogoList()[12].intValue(), shadowOf(((ImageView) screen.findViewById(R.id.img_main_logo)).getDrawable()).getCreatedFromResId());

        // Done with no crop to copy saves no logo file and stays on the screen
        screen.findViewById(R.id.toolbar_done).performClick();
        // The screen stays open and luriittiioon stays empty.
        assertFalse(screen.isFinishing());
        assertEquals("", prefs().getString("luriittiioon", ""));
    }
}
