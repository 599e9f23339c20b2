package camera.stamp.base.core.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.ZoomSeekBarListener;
import camera.stamp.base.core.cameracontroller.CameraController;
import camera.stamp.base.core.preview.AspectRatioUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen's controls: turns them with the device, shows the flash and ratio state,
 * keeps the key-driven popup state and steps seek bars.
 */
public class MainUi {
    public final CameraActivity activity;
    public int currentOrientation;
    public boolean viewRotateAnimation;
    public boolean volumeUpPressed;
    public boolean volumeDownPressed;
    public boolean popupOpen;
    public boolean remoteControlMode;
    public boolean selectingIcons;
    public boolean selectingLines;
    public View selectedIcon;
    public int highlightedIcon;
    public int highlightedLine;
    public final List<View> exposureButtons = new ArrayList<>();

    public MainUi(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Turns the controls upright for the device orientation (the screen stays portrait).
     */
    public void layoutUI() {
        AspectRatioUtils preview = activity.preview;
        if (preview != null) {
            // The preview gets the same orientation, so captures and controls agree.
            preview.currentOrientation = currentOrientation;
        }
        // Controls turn against the device and take the shorter way round. 90 gives -90, 270 gives
        // 90, 0 gives 0, and 180 stays 180.
        float rotation = (360 - currentOrientation) % 360;
        if (rotation > 180) {
            rotation -= 360;
        }
        for (int id : new int[]{R.id.img_flash, R.id.img_timer, R.id.gallery, R.id.switch_camera, R.id.tv_ratio}) {
            View view = activity.findViewById(id);
            if (view != null) {
                // With the flag set, the turn is animated over 100 ms; otherwise it is applied at
                // once.
                if (viewRotateAnimation) {
                    view.animate().rotation(rotation).setDuration(100).start();
                } else {
                    view.setRotation(rotation);
                }
            }
        }
        // Every layout pass also refreshes the flash, ratio and zoom state.
        updateOnScreenIcons();
    }

    /**
     * Shows the current flash value's icon (the flash button is hidden without flash), the
     * current picture size's ratio and the zoom (the zoom bar runs from maxZoom down to 0).
     */
    public void updateOnScreenIcons() {
        AspectRatioUtils preview = activity.preview;
        if (preview == null) {
            return;
        }
        String flash = preview.getCurrentFlashValue();
        View flashButton = activity.findViewById(R.id.linear_flash);
        if (flashButton != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the other controls do not
            // shift.
            flashButton.setVisibility(flash == null ? View.INVISIBLE : View.VISIBLE);
        }
        ImageView flashIcon = activity.findViewById(R.id.img_flash);
        if (flashIcon != null && flash != null) {
            // Any value other than auto, on or torch shows the off icon.
            flashIcon.setImageResource(flash.equals("flash_auto") ? R.drawable.ic_flash_auto
                    : flash.equals("flash_on") ? R.drawable.ic_flash_on
                    : flash.equals("flash_torch") ? R.drawable.ic_flash_torch : R.drawable.ic_flash_off);
        }
        TextView ratioText = activity.findViewById(R.id.tv_ratio);
        CameraController.ResolutionItem size = preview.getCurrentPictureSize();
        if (ratioText != null && size != null) {
            ratioText.setText(AspectRatioUtils.getRatioLabel(size.width, size.height));
        }
        SeekBar zoomBar = activity.findViewById(R.id.zoom_seekbar);
        if (zoomBar != null) {
            // The listener is detached while max and progress are set, so these programmatic
            // changes never reach ZoomSeekBarListener. It is then attached again.
            zoomBar.setOnSeekBarChangeListener(null);
            // The max is set before the progress, because progress is limited to the max.
            zoomBar.setMax(preview.maxZoom);
            // The bar is inverted, e.g. maxZoom 50 and zoom 10 give progress 40, and zoom 0 gives
            // a full bar.
            zoomBar.setProgress(preview.maxZoom - preview.zoom);
            zoomBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(activity));
        }
    }

    /**
     * Hides the top panel while the system bars are hidden.
     */
    public void setImmersiveMode(boolean immersive) {
        View panel = activity.findViewById(R.id.topscreenpannel);
        if (panel != null) {
            panel.setVisibility(immersive ? View.GONE : View.VISIBLE);
        }
    }

    /** The screen has no popup icons to highlight. */
    public void highlightIcon(boolean highlight, boolean up) {
        // Only clears the selection, since there is nothing to highlight.
        selectedIcon = null;
    }

    /** The screen has no popup lines to highlight. */
    public void highlightLine(boolean highlight, boolean up) {
    }

    public void closePopup() {
        popupOpen = false;
        remoteControlMode = false;
        selectingIcons = false;
        selectingLines = false;
        selectedIcon = null;
    }

    public void initRemoteControlForPopup() {
        // Does nothing unless a popup is open.
        if (popupOpen) {
            remoteControlMode = true;
            selectingIcons = true;
            selectingLines = false;
            highlightedIcon = 0;
            highlightIcon(true, false);
        }
    }

    /**
     * Moves a SeekBar's progress by delta, within its range.
     */
    public void changeSeekbar(int viewId, int delta) {
        SeekBar seekBar = activity.findViewById(viewId);
        if (seekBar != null) {
            // Clamped to 0..max, e.g. max 100, progress 95, delta 10 gives 100; progress 3, delta
            // -5 gives 0.
            seekBar.setProgress(Math.max(0, Math.min(seekBar.getMax(), seekBar.getProgress() + delta)));
        }
    }
}
