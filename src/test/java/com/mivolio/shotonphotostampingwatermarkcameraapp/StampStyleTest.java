/*
 * Robolectric tests that open each stamp editor from a paused CameraActivity, change a value, and
 * leave by Done or by Back plus DISCARD. They then resume the camera and check its overlay views
 * and stored preferences. The camera is built in @Before and reused: edit() pauses it, resets the
 * visit counter, runs the editor, and resumes the camera so the overlay is checked after the
 * resume. Most tests do a kept edit followed by a discarded one, so the second check shows the
 * kept value survives. Expected tints and font families are derived from the logo_color and
 * font_entries resource arrays.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.DateFormatActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontColorActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontDateColorActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontSizeDateActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontStyleActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontStyleDateActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoColor;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoPositionActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.StampPositionActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.StampSizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.Consumer;

import host.CameraDeviceShadow;
import host.WallpaperShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each stamp editor stores its setting, the camera overlay follows Done, DISCARD keeps the old value. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraDeviceShadow.class, WallpaperShadow.class})
public class StampStyleTest {
    // Kept as a controller, not an activity, so edit() can pause and resume the same camera.
    private ActivityController<CameraActivity> camera;
    // Swatch position n is expected to apply colors[n], in the logo and date-colour lists alike.
    private int[] colors;
    // The font family each typeface is expected to carry is "fonts/" followed by the entry.
    private String[] fonts;

    @Before
    public void openCamera() {
        // The camera permission is granted before CameraActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera = Robolectric.buildActivity(CameraActivity.class).setup();
        idle();
        colors = camera.get().getResources().getIntArray(R.array.logo_color);
        fonts = camera.get().getResources().getStringArray(R.array.font_entries);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Leaves the camera for the screen, makes the change, leaves by Done (keep) or Back + DISCARD, and returns to the camera. */
    private <T extends AppCompatActivity> CameraActivity edit(Class<T> screen, boolean keep, Consumer<T> change) {
        // Pausing first matches leaving the camera for an editor. The later resume is where the
        // overlay is expected to pick up the stored setting.
        camera.pause();
        // the visit counter stays below the 4th visit, whose interstitial is not under test here
        camera.get().getSharedPreferences("COMMON_SHARED", 0).edit().putInt("adddcntt", 0).commit();
        // The editor is built fresh on each call, so it starts from the stored values.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        change.accept(activity);
        idle();
        if (keep) {
            activity.findViewById(R.id.toolbar_done).performClick();
        } else {
            activity.findViewById(R.id.rel_back).performClick();
            // Back must raise an AlertDialog. Its negative button is the DISCARD choice.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        idle();
        // Both exit paths must finish the editor.
        assertTrue(activity.isFinishing());
        camera.resume();
        idle();
        return camera.get();
    }

    private static void tap(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Scrolling and idling first binds the holder for a far position such as 19.
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        recycler.scrollToPosition(position);
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A swatch row rebound to another position, as a scrolled list rebinds it: the circle stays with the first swatch, and in the logo list no tint follows it there. */
    private static void onlyTheFirstSwatchHasTheCircle(Activity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A holder created and bound by hand is moved from position 0 to 3 and back, as recycling
        // would do. The selection circle drawable must be present at 0 and cleared at 3. In the
        // logo list, no colour filter may remain on the background after returning to 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(recycler, 0);
        ImageView swatch = row.itemView.findViewById(R.id.img_genral);
        adapter.bindViewHolder(row, 0);
        assertNotNull(swatch.getDrawable());
        adapter.bindViewHolder(row, 3);
        assertNull(swatch.getDrawable());
        adapter.bindViewHolder(row, 0);
        if (list == R.id.r1_logoColor) assertNull(swatch.getBackground().getColorFilter());
    }

    private static void seek(Activity activity, int bar, int progress) {
        ((SeekBar) activity.findViewById(bar)).setProgress(progress);
    }

    private static PorterDuffColorFilter tint(int color) {
        // PorterDuffColorFilter equality compares colour and mode, so the expected tints use
        // MULTIPLY as the screens do.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private static int rule(View view, int verb) {
        // The rules array holds RelativeLayout.TRUE (-1) for a set boolean rule and 0 for an unset
        // one.
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
    }

    private static String font(TextView text) {
        // Reads the family name that ShadowLegacyTypeface recorded when the typeface was created.
        return ((ShadowLegacyTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName();
    }

    @Test
    public void logoColourAndLogoPosition() {
        // Tapping swatch 3 tints the editor's preview. Discarding it must leave the overlay at
        // colors[0] and the stored position at 0.
        CameraActivity overlay = edit(LogoColor.class, false, a -> {
            tap(a, R.id.r1_logoColor, 3);
            assertEquals(tint(colors[3]), ((ImageView) a.findViewById(R.id.img_selectionLogo)).getBackground().getColorFilter());
            onlyTheFirstSwatchHasTheCircle(a, R.id.r1_logoColor);
        });
        assertEquals(tint(colors[0]), overlay.logoIconStampLeft.getColorFilter());
        assertEquals(0, overlay.getSharedPreferences("COMMON_SHARED", 0).getInt("logoColorrPOSI", -1));
        overlay = edit(LogoColor.class, true, a -> tap(a, R.id.r1_logoColor, 3));
        assertEquals(tint(colors[3]), overlay.logoIconStampLeft.getColorFilter());

        // "Top to text" must show logoStampTop, hide the left logo, and carry over the kept colour
        // 3.
        overlay = edit(LogoPositionActivity.class, true, a -> a.findViewById(R.id.rel_topToText).performClick());
        assertEquals(View.VISIBLE, overlay.logoStampTop.getVisibility());
        assertEquals(View.GONE, overlay.logoIconStampLeft.getVisibility());
        assertEquals(tint(colors[3]), overlay.logoStampTop.getColorFilter());
        overlay = edit(LogoPositionActivity.class, false, a -> a.findViewById(R.id.rel_leftToText).performClick());
        assertEquals(View.VISIBLE, overlay.logoStampTop.getVisibility());
    }

    @Test
    public void fontColourFromThePickerTileAndFontStyle() {
        CameraActivity overlay = edit(FontColorActivity.class, true, a -> {
            // Position 19 opens the colour picker dialog tagged "color-picker-dialog". The hex
            // text is ARGB, and OK applies it to the editor preview.
            tap(a, R.id.r1_fontColor, 19);
            idle();
            DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
            EditText hex = picker.getDialog().findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_hex);
            hex.requestFocus();
            hex.setText("FF123456");
            ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(tint(0xFF123456), ((ImageView) a.findViewById(R.id.img_selectionFont)).getBackground().getColorFilter());
        });
        // Both the device-name and name texts must take the picked colour.
        assertEquals(0xFF123456, overlay.deviceNameText.getCurrentTextColor());
        assertEquals(0xFF123456, overlay.nameText.getCurrentTextColor());
        overlay = edit(FontColorActivity.class, false, a -> {
            tap(a, R.id.r1_fontColor, 2);
            onlyTheFirstSwatchHasTheCircle(a, R.id.r1_fontColor);
        });
        assertEquals(0xFF123456, overlay.nameText.getCurrentTextColor());
        // After the discarded tap on 2, the stored position must still be 19.
        assertEquals(19, overlay.getSharedPreferences("COMMON_SHARED", 0).getInt("fontColorrPOSSS", -1));

        // Font index 2 must apply "fonts/" + fonts[2] to both the device-name and name texts.
        overlay = edit(FontStyleActivity.class, true, a -> tap(a, R.id.r1_fontStylee, 2));
        assertEquals("fonts/" + fonts[2], font(overlay.deviceNameText));
        assertEquals("fonts/" + fonts[2], font(overlay.nameText));
        overlay = edit(FontStyleActivity.class, false, a -> tap(a, R.id.r1_fontStylee, 1));
        assertEquals("fonts/" + fonts[2], font(overlay.nameText));
    }

    @Test
    public void dateColourAndDateFont() {
        // The date colour list uses the same logo_color array, so position 5 gives colors[5] and
        // stores 5 under "poSfontColorrdateS".
        CameraActivity overlay = edit(FontDateColorActivity.class, true, a -> tap(a, R.id.r1_dateFontColor, 5));
        assertEquals(colors[5], overlay.dateText.getCurrentTextColor());
        overlay = edit(FontDateColorActivity.class, false, a -> {
            tap(a, R.id.r1_dateFontColor, 7);
            onlyTheFirstSwatchHasTheCircle(a, R.id.r1_dateFontColor);
        });
        assertEquals(colors[5], overlay.dateText.getCurrentTextColor());
        assertEquals(5, overlay.getSharedPreferences("COMMON_SHARED", 0).getInt("poSfontColorrdateS", -1));

        // The date font applies only to dateText. deviceNameText keeps fonts[0].
        overlay = edit(FontStyleDateActivity.class, true, a -> tap(a, R.id.r1_fontStyle, 3));
        assertEquals("fonts/" + fonts[3], font(overlay.dateText));
        assertEquals("fonts/" + fonts[0], font(overlay.deviceNameText));
        overlay = edit(FontStyleDateActivity.class, false, a -> tap(a, R.id.r1_fontStyle, 1));
        assertEquals("fonts/" + fonts[3], font(overlay.dateText));
    }

    @Test
    public void dateFormatAndDateSizeWithinTheBar() {
        // Pattern 3 is kept. The discarded choice of 0 must still leave dateText formatted with
        // pattern 3.
        String pattern = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Date_formate)[3];
        CameraActivity overlay = edit(DateFormatActivity.class, true, a -> tap(a, R.id.r1_dateFormat, 3));
        assertEquals(new SimpleDateFormat(pattern).format(new Date()), overlay.dateText.getText().toString());
        overlay = edit(DateFormatActivity.class, false, a -> tap(a, R.id.r1_dateFormat, 0));
        assertEquals(new SimpleDateFormat(pattern).format(new Date()), overlay.dateText.getText().toString());

        overlay = edit(FontSizeDateActivity.class, false, a -> {
            // In the editor, the preview's size in pixels equals the progress, so 22 gives 22.
            // After DISCARD, the overlay stays at 14.
            seek(a, R.id.seek_fontSize, 22);
            assertEquals(22f, ((TextView) a.findViewById(R.id.tv_dateFontSize)).getTextSize(), 0.01f);
        });
        assertEquals(14f, overlay.dateText.getTextSize(), 0.01f);
        // Asking for progress 99 ends at a date size of 40, so the size tops out at 40.
        overlay = edit(FontSizeDateActivity.class, true, a -> seek(a, R.id.seek_fontSize, 99));
        assertEquals(40f, overlay.dateText.getTextSize(), 0.01f);
    }

    @Test
    public void stampPositionAndStampSizeWithinTheBar() {
        // Top Right must set ALIGN_PARENT_RIGHT and leave ALIGN_PARENT_BOTTOM unset (0).
        CameraActivity overlay = edit(StampPositionActivity.class, true, a -> a.findViewById(R.id.rel_topRight).performClick());
        View logoText = overlay.findViewById(R.id.rel_logoTextPreview);
        assertEquals(RelativeLayout.TRUE, rule(logoText, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(0, rule(logoText, RelativeLayout.ALIGN_PARENT_BOTTOM));
        overlay = edit(StampPositionActivity.class, false, a -> a.findViewById(R.id.rel_BottomLeft).performClick());
        assertEquals(RelativeLayout.TRUE, rule(overlay.findViewById(R.id.rel_logoTextPreview), RelativeLayout.ALIGN_PARENT_RIGHT));

        overlay = edit(StampSizeActivity.class, false, a -> {
            // Size bands scale the logo differently. At 20 the width is 160 (20×8), at 15 it is 60
            // (15×4), and at the top the text is 40 and the logo 400.
            seek(a, R.id.seek_stampSize, 20);
            assertEquals(160, a.findViewById(R.id.img_logoIconStamp).getLayoutParams().width);
        });
        // The discarded size leaves the device-name text at its default of 14.
        assertEquals(14f, overlay.deviceNameText.getTextSize(), 0.01f);
        overlay = edit(StampSizeActivity.class, true, a -> {
            seek(a, R.id.seek_stampSize, 15); // each size band has its own logo scale: 15 is in the x4 band
            assertEquals(60, a.findViewById(R.id.img_logoIconStamp).getLayoutParams().width);
        });
        // The kept size of 15 gives the overlay's left logo a width of 60.
        assertEquals(60, overlay.logoIconStampLeft.getLayoutParams().width);
        overlay = edit(StampSizeActivity.class, true, a -> seek(a, R.id.seek_stampSize, 99));
        assertEquals(40f, overlay.deviceNameText.getTextSize(), 0.01f);
        assertEquals(400, overlay.logoIconStampLeft.getLayoutParams().width);
    }
}
