/*
 * Runs the main camera screen, which shows the live preview with a text-and-logo stamp drawn over
 * it, plus flash, timer, ratio, grid, gallery, share and trash controls and purchase and ad hooks.
 * onCreate builds the helpers, views and stamp overlay in a fixed order: Controller first, then
 * the helper objects, then the preview. onResume and onPause then acquire and release the camera,
 * sensors, receivers and sound pool as a pair. Shutter input from the button, hardware keys and a
 * broadcast all go through takePicture, which starts or finishes a panorama before handing off to
 * the preview. Most camera state lives in the shared appInterface (Controller) and preview
 * (AspectRatioUtils) objects. onDestroy waits for pending saves and camera tasks before freeing
 * RenderScript and speech resources.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

import app.ads.AdManager;
import app.ads.GalleryButton;
import app.listeners.CameraBillingListener;
import app.listeners.DismissClickListener;
import app.listeners.DismissListener;
import app.listeners.GridPositionListener;
import app.listeners.InterstitialAdLoadListener;
import app.listeners.MediaScanNotifier;
import app.listeners.WifiSettingsClickListener;
import app.listeners.ShareClickListener;
import app.listeners.ShareDismissListener;
import app.listeners.WifiPickerClickListener;
import app.adapters.GridAdapter;
import app.adapters.RatioAdapter;
import app.billing.BillingManager;
import app.billing.BillingTask;
import app.util.Controller;
import app.util.EventSource;
import app.util.HdrProcessor;
import app.util.ImageSaver;
import app.util.LocationHelper;
import app.util.MagneticSensor;
import app.util.NetworkUtils;
import app.util.PanoramaProcessor;
import app.util.PermissionHandler;
import app.util.PrefsHelper;
import app.util.RefreshTask;
import app.util.SafUriHandler;
import app.util.SaveLocationHistory;
import app.util.SoundPoolManager;
import app.util.SpeechControl;
import camera.stamp.base.core.StorageUtils;
import app.ads.utils.ListUtils;
import app.util.ToastHolder;
import camera.stamp.base.core.cameracontroller.CameraCapabilities;
import camera.stamp.base.core.cameracontroller.CameraController;
import app.photo.stamp.utils.selection.PositionClickListener;
import camera.stamp.base.core.preview.AspectRatioUtils;
import camera.stamp.base.core.preview.CanvasView;
import camera.stamp.base.core.preview.OpenCameraTask;
import camera.stamp.base.core.preview.ReopenCameraTask;
import camera.stamp.base.core.remotecontrol.RemoteControl;
import camera.stamp.base.core.ui.DrawPreview;
import camera.stamp.base.core.ui.MainUi;
import camera.stamp.base.model.MediaItem;
import app.dialog.RateDialogKt;

import com.google.android.material.snackbar.Snackbar;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Its fields are public so that objects handed this activity can read and change them directly.
 * For example, the key handler reaches the preview, remote control and speech control through
 * mainUi's activity field.
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * Count of live instances: onCreate increments it and onDestroy decrements it. When the count
     * reaches zero on API 23 or later, onDestroy releases every RenderScript context.
     */
    public static int activityCount;
    /**
     * Static, so it outlives any one instance. The ratio picker disables it as soon as a size is
     * chosen.
     */
    public static LinearLayout ratioLinear;
    public RatioAdapter ratioAdapter;
    public SaveLocationHistory saveLocationHistorySaf;
    public GridAdapter gridAdapter;
    /**
     * setWindowFlagsForCamera clears this flag. While it is true, neither the immersive timer nor
     * onWindowFocusChanged re-applies immersive mode.
     */
    public boolean immersiveSuspended;
    public String savedMessage;
    /**
     * Holds the second argument of the last takePicturePressed call. The fast-burst long press is
     * the only caller shown that passes true.
     */
    public boolean lastTakePictureRepeat;
    public RelativeLayout stampLayout;
    public View ratioDialogView;
    public TextToSpeech textToSpeech;
    /**
     * Raw pixel size of the default display, read once in onCreate and not updated on rotation.
     */
    public int screenHeightPx;
    public int screenWidthPx;
    /**
     * Starts false in onCreate. It becomes true only from the TextToSpeech init callback, and only
     * when initialisation reports SUCCESS.
     */
    public boolean ttsReady;
    public AlertDialog ratioDialog;
    public View switchCameraButton;
    public AlertDialog gridDialog;
    /**
     * Drawable ids for the built-in logos. Index 12 supplies the default logo when none has been
     * saved.
     */
    public Integer[] logoIconPositions;
    public RelativeLayout topScreenPanel;
    /**
     * Loaded inside applyStampSettings from the logo_color array. Entry 0 is the default for the
     * logo, text and date colours.
     */
    public int[] logoColors;
    public RelativeLayout mainLayout;
    /**
     * The device line is shown exactly when this is on; the name line follows showShotBy alone.
     * Both flags also pick the date's bottom margin in the bottom layouts.
     */
    public boolean showLogoText;
    /**
     * Filled from preference_grid_values each time the grid dialog is built. It also bounds the
     * logging loop over gridEntries.
     */
    public String[] gridValues;
    public boolean showShotBy;
    public String[] gridEntries;
    /**
     * A value of 0 selects the user-picked image stored as a URI string. Any other value uses the
     * drawable id saved under logoICONposition.
     */
    public int logoPosition;
    public ImageView flashIcon;
    public String logoPositionText;
    public LinearLayout flashLinear;
    public TextView ratioText;
    /**
     * Created in onCreate before applyStampSettings runs. That method reads the stamp position
     * through this field rather than through its own local helper.
     */
    public PrefsHelper prefs;
    public ImageButton takePhotoButton;
    public ImageView timerIcon;
    public ImageView logoStampTop;
    public ImageView logoIconStampLeft;
    public TextView dateText;
    public TextView deviceNameText;
    public TextView nameText;
    public BillingManager billing;
    public LinearLayout purchaseBanner;
    // set when billing was not ready in onCreate
    public boolean billingNotReady;
    /**
     * Product details used by the buy button in the purchase dialog. While this is null, pressing
     * buy only dismisses the dialog.
     */
    public com.android.billingclient.api.SkuDetails adBanner;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public RemoteControl remoteControl;
    public PermissionHandler permissionHandler;
    public SafUriHandler safUriHandler;
    public MainUi mainUi;
    public Controller appInterface;
    public SoundPoolManager soundPoolManager;
    public MagneticSensor magneticSensorHandler;
    public SpeechControl speechControl;
    public AdManager adManager;
    /**
     * Owns the camera controller, the open/close state and the preview surface. It is created in
     * onCreate after the first setWindowFlagsForCamera call, so that call skips its orientation
     * and layout steps.
     */
    public AspectRatioUtils preview;
    public boolean isTestProject;
    public volatile boolean volatileFlag;
    public OrientationEventListener orientationListener;
    public volatile boolean volatileFlagg;
    /**
     * Large-heap limit in MB from ActivityManager. At least 128 enables auto-stabilise and the
     * texture-preview check; at least 512 is required for fast burst and exposure-time support.
     */
    public int largeMemoryClass;
    public volatile float volatileZoom;
    /**
     * Set from memory alone. The supportsAutoStabilise method also rules out raw-only and panorama
     * modes before returning this.
     */
    public boolean supportsAutoStabilise;
    public volatile String volatileText;
    /**
     * True when the standard heap is at least 128 MB or the large heap is at least 512 MB.
     */
    public boolean supportsForce4k;
    // whether at least one camera has Camera2 support
    public boolean supportsCamera2;
    public ImageView galleryButton;
    public SaveLocationHistory saveLocationHistory;
    /**
     * Passed as the holder argument to the preview's toast methods. The auto-stabilise volume
     * action uses this one for both its on/off and its unsupported messages.
     */
    public final ToastHolder stampBoxOne = new ToastHolder();
    public final ToastHolder stampBoxTwo = new ToastHolder();
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = null;
    /**
     * Set by the click handlers just before building the dialog and cleared once it has been
     * shown. The build methods therefore only show the dialog when a click asked for it.
     */
    public boolean showRatioDialogPending = false;
    public boolean showGridDialogPending = false;
    /**
     * Snapshot of the supported picture sizes, retaken each time the ratio dialog is built. Click
     * positions index into this list, so it must not change while the dialog is open.
     */
    public List<CameraController.ResolutionItem> ratioList = new ArrayList<CameraController.ResolutionItem>();
    /**
     * Price text for the purchase dialog. While it is null or empty, the layout's own text stays.
     */
    public String dialogPrice = "";
    /**
     * Counts RESULT_CANCELED returns for request code 1. onResume resets it to 0 once all three
     * permissions are granted and a network is available.
     */
    public int cancelledPermissionCount = 0;
    /**
     * Per-instance counter that lets the no-internet dialog appear at most once per activity
     * instance. A recreated activity starts again at 0.
     */
    public int noInternetDialogCount = 0;
    /**
     * Guards against stacking purchase dialogs. It is set when a dialog is shown and cleared by
     * that dialog's dismiss listener.
     */
    public boolean inAppDialogShowing = false;
    /**
     * onResume registers this listener and onPause removes it. Each accelerometer event updates
     * the preview's filtered gravity, its pitch angle and its level angle.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // hasGravity is set before filtering, so it stays true even when the magnitude check
            // below fails.
            AspectRatioUtils preview = CameraActivity.this.preview;
            preview.hasGravity = true;
            // low-pass filter on the accelerometer values
            for (int i = 0; i < 3; i++) {
                float[] gravity = preview.gravity;
                // Each axis keeps 80% of its old value and takes about 20% of the new reading. For
                // example, an old 9.8 with a new reading of 0 becomes 7.84, so one jolt only
                // partly moves the estimate.
                float previous = gravity[i] * 0.8F;
                gravity[i] = event.values[i] * 0.19999999F + previous;
            }
            // Geo direction is recalculated from the freshly filtered gravity before the angles
            // below are derived.
            preview.calculateGeoDirection();
            float[] gravity = preview.gravity;
            double x = gravity[0];
            double y = gravity[1];
            double z = gravity[2];
            // Length of the filtered gravity vector. It normalises the pitch and is checked
            // against a tiny threshold first.
            double mag = Math.sqrt(z * z + (y * y + x * x));
            preview.hasPitchAngle = false;
            // At or below 1e-8 the division by mag would be meaningless. In that case pitch and
            // level are marked unavailable and only an error is logged.
            if (mag > 1e-08) {
                preview.hasPitchAngle = true;
                // Pitch in degrees is asin(-z/|g|). A device lying face up (z equal to +|g|) gives
                // -90, and a device held upright gives 0.
                preview.pitchAngle = Math.asin(-z / mag) * 180.0 / Math.PI;
                preview.hasLevelAngle = true;
                // Roll about the screen normal is atan2(-x, y) in degrees. For example, x=0, y=9.8
                // gives 0, and x=-9.8, y=0 gives 90. Negative results get 360 added, so the
                // natural angle lies in [0, 360).
                double naturalLevelAngle = Math.atan2(-x, y) * 180.0 / Math.PI;
                preview.naturalLevelAngle = naturalLevelAngle;
                if (naturalLevelAngle < -0.0) {
                    preview.naturalLevelAngle = naturalLevelAngle + 360.0;
                }
                if (preview.hasLevelAngle) {
                    preview.levelAngle = preview.naturalLevelAngle;
                    // The user's calibration offset, default 0, is subtracted. origLevelAngle
                    // keeps this calibrated value from before the display-orientation correction.
                    double calibrateAngle = ((Controller) preview.applicationInterface).sharedPreferences
                            .getFloat("preference_calibrate_level_angle", 0.0F);
                    double levelAngle = preview.levelAngle - calibrateAngle;
                    preview.levelAngle = levelAngle;
                    preview.origLevelAngle = levelAngle;
                    // Subtracting the current orientation and wrapping by 360 keeps levelAngle in
                    // [-180, 180]. For example, natural 350 with calibration 0 and orientation 0
                    // gives 350, which wraps to -10.
                    double adjustedAngle = levelAngle - (float) preview.currentOrientation;
                    preview.levelAngle = adjustedAngle;
                    if (adjustedAngle < -180.0) {
                        preview.levelAngle = adjustedAngle + 360.0;
                    } else if (adjustedAngle > 180.0) {
                        preview.levelAngle = adjustedAngle - 360.0;
                    }
                }
            } else {
                Log.e("Preview", "accel sensor has zero mag: " + mag);
                preview.hasLevelAngle = false;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * onResume registers this receiver for one fixed broadcast action and onPause unregisters it.
     * Each matching broadcast takes a normal, non-snapshot photo through takePicture.
     */
    public final BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("CameraActivity", "cameraReceiver.onReceive");
            CameraActivity.this.takePicture(false);
        }
    };
    public float scaleFactor = 1.0F;
    public Handler immersiveHandler = null;
    public Runnable immersiveRunnable = null;

    /**
     * Finishes this screen and then opens the InterStitialAds activity. onBackPressed uses the
     * same two calls for users who have purchased.
     */
    public static void exitWithInterstitial(CameraActivity activity) {
        activity.finish();
        activity.startActivity(new Intent(activity, InterStitialAds.class));
    }

    /**
     * Used as the result of the shutter's long-click handler. True means a fast burst was started
     * through takePicturePressed(false, true) and the long click was consumed. False leaves the
     * touch to the normal click handling.
     */
    public static boolean startFastBurstIfSupported(CameraActivity activity) {
        Controller.CaptureMode mode = Controller.CaptureMode.Standard;
        Log.d("CameraActivity", "longClickedTakePhoto");
        String reason;
        // Three checks run in order, and each logs its own reason on failure: device and memory
        // support, then the burst flag of the current picture size, then the capture mode.
        if (activity.isFastBurstSupported()) {
            CameraController.ResolutionItem current_size = activity.preview.getCurrentPictureSize();
            if (current_size != null && current_size.supportsBurst) {
                Controller.CaptureMode capture_mode = activity.appInterface.getCaptureMode();
                // Only Standard mode when it is not raw-only, and FastBurst mode in any case,
                // start a burst. Any other mode returns false without logging, and raw-only
                // Standard falls through to the RAW message.
                if (capture_mode != mode || !activity.appInterface.isRawOnlyFor(capture_mode)) {
                    if (capture_mode != mode && capture_mode != Controller.CaptureMode.FastBurst) {
                        return false;
                    }
                    activity.takePicturePressed(false, true);
                    return true;
                }
                reason = "fast burst not supported in RAW-only mode";
            } else {
                reason = "fast burst not supported for this resolution";
            }
        } else {
            reason = "fast burst not supported";
        }
        Log.d("CameraActivity", reason);
        return false;
    }

    /**
     * Computes the id to switch to. It returns 0 when no controller is open, and returns the
     * current id unchanged when switching is not allowed.
     */
    public int nextCameraId() {
        CameraController cameraController = preview.cameraController;
        int cameraId = cameraController == null ? 0 : cameraController.cameraId;
        Log.e(":::camera::::", "11111111: " + cameraId);
        if (preview.canSwitchCamera()) {
            int n_cameras = preview.cameraControllerManager.getNumberOfCameras();
            // With more than two cameras the id is mirrored around 1 (0 to 2, 2 to 0, 1 stays 1),
            // so repeated taps alternate between 0 and 2. With one or two cameras it steps
            // round-robin, e.g. 0, 1, 0.
            if (n_cameras > 2) {
                cameraId = 2 - cameraId;
            } else {
                cameraId = (cameraId + 1) % n_cameras;
            }
            Log.e(":::camera::::", "222222222: " + n_cameras);
            Log.e(":::camera::::", "333333333: " + cameraId);
        }
        return cameraId;
    }

    /**
     * Refreshes only the date line's text. The format index comes from the same preference
     * applyStampSettings uses (default 1) and must lie inside the Date_formate array, or the
     * lookup throws.
     */
    public void updateDateStamp() {
        final int dateFormatIndex = prefs.getInt(this, "pOIoSformatedateS", 1);
        String dateStyle = getResources().getStringArray(R.array.Date_formate)[dateFormatIndex];
        // Formats the current time with the chosen pattern, then passes the result through
        // ListUtils.replace twice, with the am and pm markers and their upper-case forms.
        final String datetoStr = ListUtils.replace(ListUtils.replace(new SimpleDateFormat(dateStyle).format(new Date()), "am", "AM", false, 4), "pm", "PM", false, 4);
        dateText.setText(datetoStr);
    }

    public StorageUtils getStorageUtils() {
        return this.appInterface.storageUtils;
    }

    /**
     * Called when the save queue changes. It flags a full queue for the preview overlay, and once
     * nothing is left to save it cancels the background-saving notification.
     */
    public void onImageQueueChanged() {
        Log.d("CameraActivity", "imageQueueChanged");
        Controller appInterface = this.appInterface;
        appInterface.drawPreview.imageQueueFull = !appInterface.canQueueImage();
        ImageSaver imageSaver = this.appInterface.imageSaver;
        int nImagesToSave;
        // The pending count is read while holding the saver's monitor. The read is therefore
        // ordered with any other code that synchronizes on the same saver.
        synchronized (imageSaver) {
            nImagesToSave = imageSaver.nImagesToSave;
        }
        if (nImagesToSave == 0) {
            this.cancelSavingNotification();
        }
    }

    /**
     * Called from onResume and after a resolution change. Only Panorama mode keeps the gyro and
     * accelerometer listeners on, at SENSOR_DELAY_UI; every other mode unregisters the gyro
     * source.
     */
    public final void initGyroSensors() {
        Log.d("CameraActivity", "initGyroSensors");
        EventSource g = this.appInterface.gyroSensor;
        if (this.appInterface.getCaptureMode() == Controller.CaptureMode.Panorama) {
            Log.d("GyroSensor", "enableSensors");
            // The init flags are cleared and all three vectors zeroed before registering, so a new
            // panorama session never starts from an earlier session's readings.
            g.hasInitAccelVector = false;
            g.hasGyroVector = false;
            for (int i = 0; i < 3; i++) {
                g.initAccelVector[i] = 0.0F;
                g.accelVector[i] = 0.0F;
                g.gyroVector[i] = 0.0F;
            }
            Sensor gyroscope = g.gyroscope;
            // Either sensor may be null on devices without it. Only the sensors that exist are
            // registered.
            if (gyroscope != null) {
                g.sensorManager.registerListener(g, gyroscope, SensorManager.SENSOR_DELAY_UI);
            }
            Sensor accel = g.accelerometer;
            if (accel != null) {
                g.sensorManager.registerListener(g, accel, SensorManager.SENSOR_DELAY_UI);
            }
        } else {
            Log.d("GyroSensor", "disableSensors");
            g.sensorManager.unregisterListener(g);
        }
    }

    /**
     * Lists images whose path contains the app's DCIM folder. It hands the newest one to
     * MediaScanNotifier, or shows a Snackbar when none are found.
     */
    public final void openGallery() {
        ArrayList<MediaItem> imageList = new ArrayList<>();

        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String selection;
        // On Android 10 and above the filter matches RELATIVE_PATH; older versions match the
        // absolute DATA path. Both use the same wildcard pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selection =
                    MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?";
        } else {
            selection = MediaStore.Images.Media.DATA + " LIKE ?";
        }
        String[] selectionArgs = {
                "%DCIM/Shot on Stamp%"
        };

        try {
            // Queries the external Files table with the path filter, sorted newest first by
            // DATE_ADDED. imageList.get(0) below is therefore the most recent match.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    null,
                    selection,
                    selectionArgs,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

            Log.e("TAG", "getAllImages: " + cursor.getCount());
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. The
            // catch below then leaves imageList with whatever rows were already added.
            int idColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = cursor.getString(dataIndex);

                // Each row becomes a content URI under the images collection, built from its _ID
                // and paired with its display name and file path.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                MediaItem mediaItem = new MediaItem(contentUri, name, path);
                imageList.add(mediaItem);
            }
            cursor.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Only the newest item's path goes to MediaScanNotifier. An empty list shows a long
        // Snackbar on mainLayout instead.
        if (AccessController.getContext() != null) {
            if (imageList.size() > 0)
                new MediaScanNotifier(this, imageList.get(0).path);
            else
                Snackbar.make(mainLayout, getString(R.string.No_image_available), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Blocks until every queued image is written, so nothing is lost. It then relaunches the app's
     * launch intent with FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing
     * instance of the target in the task.
     */
    public void restartOpenCamera() {
        Log.d("CameraActivity", "restartOpenCamera");

        Log.d("CameraActivity", "waitUntilImageQueueEmpty");
        this.appInterface.imageSaver.waitUntilDone();
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void checkManualFocus(boolean updatePreview) {
        boolean manual_focus_supported = preview.getCurrentFocusValue() != null && preview.getCurrentFocusValue().equals("focus_mode_manual2");
        if (updatePreview && manual_focus_supported && appInterface.getCaptureMode() == Controller.CaptureMode.FocusBracketing) {
            // nothing to update for focus bracketing
        }
    }

    /**
     * Re-applies window state after onCreate and after returning from a picker in
     * onActivityResult. This covers fixed portrait orientation, the camera display orientation,
     * the layout, screen-on, brightness and immersive flags.
     */
    public void setWindowFlagsForCamera() {
        Log.d("CameraActivity", "setWindowFlagsForCamera");
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // During the call from onCreate the preview is still null, because it is created later
        // there. These two steps therefore only run on later calls.
        if (this.preview != null) {
            this.preview.setCameraDisplayOrientation();
        }

        if (this.preview != null && this.mainUi != null) {
            this.mainUi.layoutUI();
        }

        // Keep-screen-on defaults to true when the preference has never been set.
        if (sharedPreference.getBoolean("preference_keep_display_on", true)) {
            Log.d("CameraActivity", "do keep screen on");
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            Log.d("CameraActivity", "don't keep screen on");
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The show-when-locked preference is read, but the flag is always cleared here.
        sharedPreference.getBoolean("preference_show_when_locked", false);
        this.setShowWhenLockedFlag(false);

        // Passing false lets brightness follow the max-brightness preference instead of being
        // forced to full.
        this.setBrightnessForCamera(false);

        this.refreshImmersiveMode();

        this.immersiveSuspended = false;

        // Requires magneticSensorHandler to exist, which is why onCreate builds it before its
        // first call here.
        this.magneticSensorHandler.accuracyDialog = null;
    }

    /**
     * Reads every stamp preference and applies it to the overlay views: texts, fonts, colours,
     * sizes, logo image, logo placement and the corner layout of the text and date blocks.
     * onResume calls it, so changes made in other screens appear on return.
     */
    public final void applyStampSettings() {
        // Most reads go through this fresh helper, but the stamp position further down is read
        // through the prefs field. That field must therefore already be set.
        PrefsHelper pf = new PrefsHelper(this);

        boolean showDate = pf.getBoolean(this, "dateTimeswitch", true);
        final int dateFormatIndex = pf.getInt(this, "pOIoSformatedateS", 1);
        final String[] dateFormats = getResources().getStringArray(R.array.Date_formate);
        int dateTextSize = pf.getInt(this, "fontsizedatess", 14);
        int dateFontstyle = pf.getInt(this, "fontstyledateepsoss", 0);
        logoPositionText = pf.getString(this, "logoposition", "Left to text");
        logoIconPositions = RateDialogKt.getLogoList();

        // Both index lookups, this date-format one and the font ones below, throw
        // ArrayIndexOutOfBoundsException if a stored index is past the end of its array.
        String dateStyle = dateFormats[dateFormatIndex];
        final String datetoStr = ListUtils.replace(ListUtils.replace(new SimpleDateFormat(dateStyle).format(new Date()), "am", "AM", false, 4), "pm", "PM", false, 4);

        logoPosition = pf.getInt(this, "loggoposssittiioon", 12);
        int logoPic = pf.getInt(this, "logoICONposition", logoIconPositions[12]);
        // The assignment inside the argument loads logoColors before the three colour reads. Entry
        // 0 is the default for the logo, the device/name text and the date.
        int logoColor = pf.getInt(this, "logoColorr", (logoColors = getResources().getIntArray(R.array.logo_color))[0]);
        int fontColor = pf.getInt(this, "fontColorr", logoColors[0]);
        int dateColor = pf.getInt(this, "fontColorrdateS", logoColors[0]);
        String uri = pf.getString(this, "luriittiioon", "");
        showLogoText = pf.getBoolean(this, "shotONNswitchh", true);
        showShotBy = pf.getBoolean(this, "shotbyyywitchh", true);

        String[] font_entries_array = getResources().getStringArray(R.array.font_entries);
        int fontIndex = pf.getInt(this, "fontstyepsoss", 0);
        String deviceName = pf.getString(this, "devicenameee", "DEVICE NAME");
        String shotOn = pf.getString(this, "SpinnerShotOn", "SHOT ON");

        // Font files are loaded from the assets fonts folder by the entry name at the stored
        // index. The stamp text and the date can use different fonts.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + font_entries_array[fontIndex]);
        Typeface tf_date = Typeface.createFromAsset(getAssets(), "fonts/" + font_entries_array[dateFontstyle]);

        String yourname = pf.getString(this, "Yournammeee", "YOUR NAME");
        String shotBy = pf.getString(this, "SpinnerShotBBYY", "BY");
        int size = pf.getInt(this, "sstamppsizze", 14);

        // Logo width and height scale with the stamp size in tiers, all in pixels: below 10 times
        // 2, below 20 times 4, below 30 times 8, otherwise times 10. The default 14 gives 56 px;
        // 19 gives 76, but 20 jumps to 160.
        if (size < 10) {
            logoStampTop.getLayoutParams().height = size * 2;
            logoStampTop.getLayoutParams().width = size * 2;
            logoIconStampLeft.getLayoutParams().height = size * 2;
            logoIconStampLeft.getLayoutParams().width = size * 2;
        } else if (size < 20) {

            logoStampTop.getLayoutParams().height = size * 4;
            logoStampTop.getLayoutParams().width = size * 4;
            logoIconStampLeft.getLayoutParams().height = size * 4;
            logoIconStampLeft.getLayoutParams().width = size * 4;
        } else if (size < 30) {
            logoStampTop.getLayoutParams().height = size * 8;
            logoStampTop.getLayoutParams().width = size * 8;
            logoIconStampLeft.getLayoutParams().height = size * 8;
            logoIconStampLeft.getLayoutParams().width = size * 8;

        } else {

            logoStampTop.getLayoutParams().height = size * 10;
            logoStampTop.getLayoutParams().width = size * 10;
            logoIconStampLeft.getLayoutParams().height = size * 10;
            logoIconStampLeft.getLayoutParams().width = size * 10;

        }


        // The saved URI is parsed here but only applied when logoPosition is 0.
        Uri myUri = Uri.parse(uri);
        // The literal NONE drops the prefix. Otherwise prefix and value are joined by two spaces,
        // so the defaults give "SHOT ON  DEVICE NAME".
        if (shotOn.equals("NONE")) {
            deviceNameText.setText(deviceName);
        } else {
            deviceNameText.setText(shotOn + "  " + deviceName);
        }
        if (shotBy.equals("NONE")) {
            nameText.setText(yourname);
        } else {
            nameText.setText(shotBy + "  " + yourname);
        }
        // The device line is visible exactly when showLogoText is on. The 2dp top padding is set
        // only when the name line is shown as well.
        if (showLogoText && showShotBy) {
            deviceNameText.setVisibility(View.VISIBLE);
            deviceNameText.setTextColor(fontColor);
            deviceNameText.setTypeface(tf);
            deviceNameText.setTextSize(size);
            deviceNameText.setPadding(0, ((int) getResources().getDimension(R.dimen._2dp)), 0, 0);
        } else if (showLogoText && !showShotBy) {
            deviceNameText.setVisibility(View.VISIBLE);
            deviceNameText.setTextColor(fontColor);
            deviceNameText.setTypeface(tf);
            deviceNameText.setTextSize(size);
        } else {
            deviceNameText.setVisibility(View.GONE);
        }

        // This condition reduces to showShotBy alone: the name line shows whenever that switch is
        // on, whatever showLogoText is.
        if ((showShotBy && showLogoText) || (!showLogoText && showShotBy)) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setTextColor(fontColor);
            nameText.setTypeface(tf);
            nameText.setTextSize(size);
        } else {
            nameText.setVisibility(View.GONE);
        }


        // The date line gets its own typeface, colour and size, independent of the stamp text
        // settings.
        if (showDate) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(datetoStr);
            dateText.setTypeface(tf_date);
            dateText.setTextColor(dateColor);
            dateText.setTextSize(dateTextSize);

        } else {
            dateText.setVisibility(View.GONE);
        }

        // logoPosition 0 loads the user-picked image from the saved URI. Any other value uses the
        // stored drawable id, and both logo views get the same image.
        if (logoPosition == 0) {
            logoIconStampLeft.setImageURI(myUri);
            logoStampTop.setImageURI(myUri);
        } else {
            logoIconStampLeft.setImageResource(logoPic);
            logoStampTop.setImageResource(logoPic);
        }

        // MULTIPLY mode tints each logo by the chosen colour: white areas take the colour and
        // black areas stay black.
        logoIconStampLeft.setColorFilter(logoColor, PorterDuff.Mode.MULTIPLY);
        logoStampTop.setColorFilter(logoColor, PorterDuff.Mode.MULTIPLY);

        // "Left to text" shows only the side logo; any other value shows only the top logo.
        if (logoPositionText.equals("Left to text")) {
            logoStampTop.setVisibility(View.GONE);
            logoIconStampLeft.setVisibility(View.VISIBLE);
        } else {
            logoStampTop.setVisibility(View.VISIBLE);
            logoIconStampLeft.setVisibility(View.GONE);

        }

        RelativeLayout rel_logoTextPreview = findViewById(R.id.rel_logoTextPreview);
        RelativeLayout rel_dateStamp = findViewById(R.id.rel_dateStamp);
        // New LayoutParams are created on each call, so rules from an earlier position choice
        // never carry over into the new one.
        RelativeLayout.LayoutParams paramslogoText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        // An unrecognised position string applies no params at all, leaving both blocks where they
        // were.
        String stampPosition = prefs.getString(this, "STAMPosition", "Bottom Left");

        // Both top positions put the date at the bottom right, with a 16dp right margin and a 12dp
        // bottom margin. Only the text block moves between the top corners.
        if (stampPosition.equals("Top Left")) {
            paramslogoText.topMargin = (int) getResources().getDimension(R.dimen._16dp);
            paramslogoText.leftMargin = (int) getResources().getDimension(R.dimen._16dp);
            rel_logoTextPreview.setLayoutParams(paramslogoText);

            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            paramsDate.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
            paramsDate.bottomMargin = (int) getResources().getDimension(R.dimen._12dp);
            rel_dateStamp.setLayoutParams(paramsDate);


        } else if (stampPosition.equals("Top Right")) {
            paramslogoText.topMargin = (int) getResources().getDimension(R.dimen._16dp);
            paramslogoText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            paramslogoText.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
            rel_logoTextPreview.setLayoutParams(paramslogoText);

            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            paramsDate.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
            paramsDate.bottomMargin = (int) getResources().getDimension(R.dimen._12dp);
            rel_dateStamp.setLayoutParams(paramsDate);

        } else if (stampPosition.equals("Bottom Left")) {
            // Bottom Left puts the text block at the bottom left and the date at the bottom right.
            // The text's bottom margin is 8dp with the side logo and 16dp with the top logo.
            paramslogoText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            paramslogoText.leftMargin = (int) getResources().getDimension(R.dimen._16dp);

            int bottomMargin_logotext = logoPositionText.equals("Left to text") ? (int) getResources().getDimension(R.dimen._8dp) : (int) getResources().getDimension(R.dimen._16dp);
            paramslogoText.bottomMargin = bottomMargin_logotext;
            rel_logoTextPreview.setLayoutParams(paramslogoText);


            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            paramsDate.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
            // True when showShotBy equals showLogoText. Both lines on, or both off, gives the date
            // an 8dp bottom margin; exactly one line on gives 18dp, placing the date higher.
            if ((showShotBy || !showLogoText) && (!showShotBy || showLogoText)) {
                paramsDate.bottomMargin = (int) getResources().getDimension(R.dimen._8dp);
            } else
                paramsDate.bottomMargin = (int) getResources().getDimension(R.dimen._18dp);
            rel_dateStamp.setLayoutParams(paramsDate);

        } else if (stampPosition.equals("Bottom Right")) {
            // Bottom Right puts the text block at the bottom right. The date has no
            // right-alignment rule, so it sits at the bottom left with a 16dp left margin.
            paramslogoText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            paramslogoText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            paramslogoText.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
            int bottomMargin_logotext = logoPositionText.equals("Left to text") ? (int) getResources().getDimension(R.dimen._8dp) : (int) getResources().getDimension(R.dimen._16dp);

            paramslogoText.bottomMargin = bottomMargin_logotext;
            rel_logoTextPreview.setLayoutParams(paramslogoText);

            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            paramsDate.leftMargin = (int) getResources().getDimension(R.dimen._16dp);
            if ((showShotBy || !showLogoText) && (!showShotBy || showLogoText)) {
                paramsDate.bottomMargin = (int) getResources().getDimension(R.dimen._8dp);
            } else
                paramsDate.bottomMargin = (int) getResources().getDimension(R.dimen._18dp);
            rel_dateStamp.setLayoutParams(paramsDate);

        }
    }

    /**
     * Steps the flash mode to the next supported value for the current camera. It then refreshes
     * the on-screen icons.
     */
    public void clickedFlash(View view) {
        AspectRatioUtils preview = this.preview;
        Log.d("Preview", "cycleFlash()");
        Log.e(":::flash_icon:::", "current_flash_index: " + preview.currentFlashIndex);
        Controller applicationInterface = (Controller) preview.applicationInterface;
        // The index is reloaded from the per-camera key flash_pos plus the camera id, default 0.
        // The cycle therefore continues from the last saved value for this camera, not from the
        // in-memory one.
        preview.currentFlashIndex = applicationInterface.sharedPreferences.getInt("flash_pos" + applicationInterface.cameraId, 0);
        Log.e(":::flash_icon_111:::", "supported_flash_values: " + preview.currentFlashIndex);
        int newIndex = ++preview.currentFlashIndex;
        List<String> flashValues = preview.supportedFlashValues;
        if (flashValues != null) {
            // Wraps only on exact equality. With three values, a stored 2 becomes 3 and resets to
            // 0. An index already past the end is not wrapped, and the bounds check below then
            // skips the update.
            if (newIndex == flashValues.size()) {
                preview.currentFlashIndex = 0;
            }
            Log.e(":::flash_icon:::", "supported_flash_values: " + preview.currentFlashIndex);
            int index = preview.currentFlashIndex;
            if (index >= 0 && index < preview.supportedFlashValues.size()) {
                preview.updateFlash(preview.supportedFlashValues.get(preview.currentFlashIndex), true);
            }
        }
        // The icons refresh even when the camera reports no flash values.
        mainUi.updateOnScreenIcons();
    }

    /**
     * Works only while the preview is paused after a capture. It shares the first saved item
     * flagged for sharing, then clears the saved list and resumes the preview.
     */
    public void clickedShare(View view) {
        Log.d("CameraActivity", "clickedShare");
        Controller pi = this.appInterface;
        Controller.SavedMedia lastImage = null;
        Log.d("MyApplicationInterface", "shareLastImage");
        AspectRatioUtils pp = pi.activity.preview;
        if (pp.isPreviewPaused()) {
            boolean done = false;
            for (int i = 0; i < pi.lastImages.size() && lastImage == null; i++) {
                Controller.SavedMedia media = pi.lastImages.get(i);
                if (media.share) {
                    lastImage = media;
                }
            }
            if (lastImage != null) {
                Uri uri = lastImage.uri;
                Log.d("MyApplicationInterface", "Share: " + uri);
                // When the item has no URI yet, done stays false, so the saved items are kept and
                // the preview stays paused; a later tap can try again.
                if (uri == null) {
                    Log.e("MyApplicationInterface", "can't share last image as don't yet have uri");
                } else {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    pi.activity.startActivity(Intent.createChooser(intent, "Photo"));
                    done = true;
                }
            } else {
                // With nothing flagged for sharing, the saved list is still cleared and the
                // preview resumed.
                done = true;
            }
            if (done) {
                pi.clearLastImages();
                pp.startCameraPreview();
            }
        }
    }

    /**
     * Moves to the camera chosen by nextCameraId. It turns the torch off first and disables the
     * switch button around the reset and close.
     */
    public void clickedSwitchCamera(View view) {
        Log.d("CameraActivity", "clickedSwitchCamera");
        turnOffTorch();
        // Taps are ignored while a background open is running, so two opens never overlap.
        if (this.preview.openState == AspectRatioUtils.CameraOpenState.CAMERAOPENSTATE_OPENING) {
            Log.d("CameraActivity", "already opening camera in background thread");
        } else if (this.preview.canSwitchCamera()) {
            int cameraId = this.nextCameraId();
            switchCameraButton.setEnabled(false);
            this.appInterface.reset();
            AspectRatioUtils pp = this.preview;
            Log.d("Preview", "setCamera(): " + cameraId);
            // An id outside 0 to n-1 falls back to 0 before use.
            if (cameraId >= 0 && cameraId < pp.cameraControllerManager.getNumberOfCameras()) {
            } else {
                Log.d("Preview", "invalid cameraId: " + cameraId);
                cameraId = 0;
            }

            if (pp.openState == AspectRatioUtils.CameraOpenState.CAMERAOPENSTATE_OPENING) {
                Log.d("Preview", "already opening camera in background thread");
            } else if (pp.canSwitchCamera()) {
                // The chosen id is passed to closeCamera inside an OpenCameraTask instead of being
                // opened directly. The opening-state and canSwitchCamera checks are repeated on
                // the same preview first.
                pp.closeCamera(true, new OpenCameraTask(pp, cameraId));
            }
            switchCameraButton.setEnabled(true);
        }
    }

    /**
     * Works only while the preview is paused after a capture. It deletes every saved item, then
     * clears the list, hides the ghost image and resumes the preview.
     */
    public void clickedTrash(View view) {
        Log.d("CameraActivity", "clickedTrash");
        Controller pi = this.appInterface;
        Log.d("MyApplicationInterface", "trashImage");
        AspectRatioUtils pp = pi.activity.preview;
        if (pp.isPreviewPaused()) {
            for (int i = 0; i < pi.lastImages.size(); i++) {
                Controller.SavedMedia media = pi.lastImages.get(i);
                boolean saf = pi.lastImagesSaf;
                Uri uri = media.uri;
                String fileName = media.name;
                Log.d("MyApplicationInterface", "trashImage");
                // SAF saves are deleted through DocumentsContract. The real file is resolved
                // before deletion and broadcast only after a successful delete.
                if (saf && uri != null) {
                    Log.d("MyApplicationInterface", "Delete: " + uri);
                    File real_file = pi.storageUtils.getFileFromDocumentUriSAF(uri, false);
                    try {
                        if (!DocumentsContract.deleteDocument(pi.activity.getContentResolver(), uri)) {
                            Log.e("MyApplicationInterface", "failed to delete " + uri);
                        } else {
                            Log.d("MyApplicationInterface", "successfully deleted " + uri);
                            pp.showToastById(null, R.string.photo_deleted);

                            if (real_file != null) {
                                pi.storageUtils.broadcastFile(real_file, false, false, true);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        Log.e("MyApplicationInterface", "exception when deleting " + uri);
                        e.printStackTrace();
                    }
                } else if (fileName != null) {
                    Log.d("MyApplicationInterface", "Delete: " + fileName);
                    final File file = new File(fileName);
                    if (!file.delete()) {
                        Log.e("MyApplicationInterface", "failed to delete " + fileName);
                    } else {
                        Log.d("MyApplicationInterface", "successfully deleted " + fileName);
                        pp.showToastById(pi.photoDeleteToast, R.string.photo_deleted);

                        pi.storageUtils.broadcastFile(file, false, false, true);
                    }
                }
            }
            pi.clearLastImages();
            DrawPreview dp = pi.drawPreview;
            Log.d("DrawPreview", "clearGhostImage");
            dp.showGhostImage = false;
            pp.startCameraPreview();
        }
        // The 500 ms RefreshTask is posted on every tap, even when the preview was not paused and
        // nothing was deleted.
        new Handler().postDelayed(new RefreshTask(pi), 500L);
    }

    /**
     * Requires all of the following: not serving an image-capture intent, Camera2 in use, a large
     * heap of at least 512 MB, and burst support on the preview.
     */
    public boolean isFastBurstSupported() {
        if (this.appInterface.isImageCaptureIntent()) {
            return false;
        }
        return preview.usingCamera2 && this.largeMemoryClass >= 512 && preview.supportsBurst;
    }

    /**
     * Same Camera2, memory and burst conditions as fast burst, plus API 24 or later and the
     * preview's exposure-time flag. It does not check for an image-capture intent.
     */
    public boolean supportsExposureTime() {
        if (Build.VERSION.SDK_INT >= 24) {
            if (preview.usingCamera2 && this.largeMemoryClass >= 512 && preview.supportsBurst) {
                Log.d("Preview", "supportsExposureTime");
                if (preview.exposureTimeSupported) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Single entry point for every shutter source. In Panorama mode it ignores presses during
     * phase 2, ends a panorama that is recording, or starts a new one before the first shot; other
     * modes shoot directly.
     */
    public void takePicture(boolean photo_snapshot) {
        Log.d("CameraActivity", "takePicture");
        if (this.appInterface.getCaptureMode() == Controller.CaptureMode.Panorama) {
            if (this.preview.phase == 2) {
                Log.d("CameraActivity", "ignore whilst taking panorama photo");
                return;
            }
            Controller pi = this.appInterface;
            // A second shutter press while the gyro is recording finishes the panorama instead of
            // taking another photo.
            if (pi.gyroSensor.recording) {
                Log.d("CameraActivity", "panorama complete");
                this.appInterface.finishPanorama();
                return;
            }
            // Starting needs room in the save queue. Recording begins with a zero timestamp,
            // identity orientation, zero pictures and left-to-right direction, and the first shot
            // follows below.
            if (pi.canQueueImage()) {
                Log.d("CameraActivity", "start panorama");
                Log.d("MyApplicationInterface", "startPanorama");
                EventSource g = pi.gyroSensor;
                Log.d("GyroSensor", "startRecording");
                g.recording = true;
                g.timestamp = 0L;
                g.setToIdentity();
                pi.panoramaPicCount = 0;
                pi.panoramaPicAccepted = false;
                pi.panoramaDirLeftToRight = true;
            } else {
                Log.d("CameraActivity", "can't start new panoroma, still saving in background");
                return;
            }
        }
        this.takePicturePressed(photo_snapshot, false);
    }

    @Override
    @TargetApi(21)
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        Log.d("CameraActivity", "onActivityResult: " + requestCode);
        // Request 1 only counts cancellations and returns before that refresh.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                ++this.cancelledPermissionCount;
            }
            return;
        }
        // Request 42 is the save-folder tree picker. On success the grant is made persistent, the
        // tree URI is stored as the SAF location and the folder history is updated.
        if (requestCode == 42) {
            if (resultCode == RESULT_OK && resultData != null) {
                Uri treeUri = resultData.getData();
                Log.d("CameraActivity", "returned treeUri: " + treeUri);
                // Only the two lowest flag bits of the result are passed to
                // takePersistableUriPermission.
                int takeFlags = resultData.getFlags() & 3;

                try {
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("preference_save_location_saf", treeUri.toString());
                    editor.apply();
                    Log.d("CameraActivity", "update folder history for saf");
                    String folder = treeUri.toString();
                    Log.d("CameraActivity", "updateSaveHistorySAF");
                    // The SAF history is created here when onCreate did not make one, which
                    // happens when SAF was not in use at startup.
                    if (this.saveLocationHistorySaf == null) {
                        this.saveLocationHistorySaf = new SaveLocationHistory(this, "save_location_history_saf", folder);
                    }
                    this.saveLocationHistorySaf.updateFolderHistory(folder, true);
                    this.appInterface.storageUtils.updateSaveFolder();
                } catch (SecurityException e) {
                    Log.e("CameraActivity", "SecurityException failed to take permission");
                    e.printStackTrace();
                    SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
                    // On failure or cancel, SAF saving is switched off only when no SAF folder was
                    // ever stored, so an earlier working choice survives.
                    if (sharedPreference.getString("preference_save_location_saf", "").length() == 0) {
                        Log.d("CameraActivity", "no SAF save location was set");
                        final SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putBoolean("preference_using_saf", false);
                        editor.apply();
                    }
                }
            } else {
                Log.d("CameraActivity", "SAF dialog cancelled");
                SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
                if (sharedPreference.getString("preference_save_location_saf", "").length() == 0) {
                    Log.d("CameraActivity", "no SAF save location was set");
                    final SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putBoolean("preference_using_saf", false);
                    editor.apply();
                }
            }
        } else if (requestCode == 43) {
            // Request 43 picks a ghost-overlay image. Its URI is persisted and stored; on failure
            // or cancel, ghost mode is turned off only if no image was stored before.
            if (resultCode == RESULT_OK && resultData != null) {
                Uri ghostUri = resultData.getData();
                Log.d("CameraActivity", "returned single fileUri: " + ghostUri);
                int takeFlags = resultData.getFlags() & 3;

                try {
                    getContentResolver().takePersistableUriPermission(ghostUri, takeFlags);
                    SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putString("preference_ghost_selected_image_saf", ghostUri.toString());
                    editor.apply();
                } catch (SecurityException e) {
                    Log.e("CameraActivity", "SecurityException failed to take permission");
                    e.printStackTrace();
                    SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
                    if (sharedPreference.getString("preference_ghost_selected_image_saf", "").length() == 0) {
                        Log.d("CameraActivity", "no SAF ghost image was set");
                        final SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putString("preference_ghost_image", "preference_ghost_image_off");
                        editor.apply();
                    }
                }
            } else {
                Log.d("CameraActivity", "SAF dialog cancelled");
                SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
                if (sharedPreference.getString("preference_ghost_selected_image_saf", "").length() == 0) {
                    Log.d("CameraActivity", "no SAF ghost image was set");
                    final SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putString("preference_ghost_image", "preference_ghost_image_off");
                    editor.apply();
                }
            }
        } else if (requestCode == 44) {
            // Request 44 hands the picked URI to safUriHandler after making the grant persistent.
            // A failure to persist skips the handler.
            if (resultCode == RESULT_OK && resultData != null) {
                Uri image_uri = resultData.getData();
                Log.d("CameraActivity", "returned single fileUri: " + image_uri);
                int takeFlags = resultData.getFlags() & 3;

                try {
                    this.getContentResolver().takePersistableUriPermission(image_uri, takeFlags);
                    this.safUriHandler.onUriSelected(image_uri);
                } catch (SecurityException e) {
                    Log.e("CameraActivity", "SecurityException failed to take permission");
                    e.printStackTrace();
                }
            } else {
                Log.d("CameraActivity", "SAF dialog cancelled");
            }
        } else {
            return;
        }
        // Codes 42 to 44 always end here, whatever the result: window flags are restored and the
        // preview is shown again.
        this.setWindowFlagsForCamera();
        this.showPreview(true);
    }

    @Override
    public void onBackPressed() {
        // A paused preview is resumed instead of leaving the screen.
        if (this.preview != null && this.preview.isPreviewPaused()) {
            Log.d("CameraActivity", "preview was paused, so unpause it");
            this.preview.startCameraPreview();
            return;
        }
        // With a network, purchased users go straight to InterStitialAds; others load the exit
        // interstitial and its listener handles the result. Without a network the process ends
        // through System.exit, without finish being called.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String purchaseKey = NetworkUtils.purchaseFlagKey;
            boolean pusrcheshOrNot = prefs.getBoolean(this, "isPurcheshOrNot", false);
            if (pusrcheshOrNot) {
                this.finish();
                this.startActivity(new Intent(this, InterStitialAds.class));
            } else {
                ListUtils.prepareAd(this);
                com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
                com.google.android.gms.ads.AdRequest adRequest = adRequestBuilder.build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, this.getResources().getString(R.string.Exit_ID), adRequest, new InterstitialAdLoadListener(this));
            }
        } else {
            System.gc();
            System.exit(0);
        }
    }

    /**
     * Builds the whole screen in a fixed order. The Controller comes first, then views and
     * helpers, the stamp overlay, Camera2 detection, window flags, sensors and the preview, then
     * listeners and the camera chosen from the intent. It ends with speech and notification setup
     * and the purchase checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d("CameraActivity", "onCreate: " + this);
        long time_s = System.currentTimeMillis();
        activityCount++;
        Log.d("CameraActivity", "activity_count: " + activityCount);

        SharedPreferences sharedPreference;

        setContentView(R.layout.activity_main);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Sets the crossfade rotation animation on the window.
        lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        this.getWindow().setAttributes(lp);

        Log.d("CameraActivity", "onCreate: time after setting default preference values: " + (System.currentTimeMillis() - time_s));

        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            // The test_project extra sets isTestProject; a launch without extras leaves it false.
            isTestProject = this.getIntent().getExtras().getBoolean("test_project");
            Log.d("CameraActivity", "is_test: " + isTestProject);
        }

        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            boolean take_photo = this.getIntent().getExtras().getBoolean("net.sourceforge.opencamera.TAKE_PHOTO");
            Log.d("CameraActivity", "take_photo?: " + take_photo);
        }

        if (this.getIntent() != null && this.getIntent().getAction() != null) {
            Log.d("CameraActivity", "shortcut: " + this.getIntent().getAction());
        }

        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

        adManager = new AdManager();

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        Log.d("CameraActivity", "standard max memory = " + activityManager.getMemoryClass() + "MB");
        Log.d("CameraActivity", "large max memory = " + activityManager.getLargeMemoryClass() + "MB");
        // Memory limits are read once here. They gate auto-stabilise, forced 4K, fast burst and
        // exposure-time support for the life of the activity.
        this.largeMemoryClass = activityManager.getLargeMemoryClass();
        if (largeMemoryClass >= 128) {
            this.supportsAutoStabilise = true;
        }
        Log.d("CameraActivity", "supports_auto_stabilise? " + supportsAutoStabilise);
        if (activityManager.getMemoryClass() >= 128 || activityManager.getLargeMemoryClass() >= 512) {
            this.supportsForce4k = true;
        }
        Log.d("CameraActivity", "supports_force_video_4k? " + supportsForce4k);

        // Built before anything below that reads appInterface. The saved state is passed to it, so
        // the camera id and nr_mode written in onSaveInstanceState can come back.
        this.appInterface = new Controller(this, savedInstanceState);
        Log.d("CameraActivity", "onCreate: time after creating application interface: " + (System.currentTimeMillis() - time_s));

        purchaseBanner = findViewById(R.id.lin_InAppPurchase);
        takePhotoButton = findViewById(R.id.take_photo);

        prefs = new PrefsHelper(CameraActivity.this);
        timerIcon = findViewById(R.id.img_timer);
        // Clears the photo-taken flag. Touching the shutter sets it, and setGalleryThumbnail
        // consumes it to show the stamp toast.
        prefs.putBoolean(this, "takenphottto", false);
        // Maps the stored timer value to its icon. Values other than 0, 3 and 5 leave the layout's
        // default icon.
        String timerValue = prefs.getString(this, "preference_timer", "0");
        if (timerValue.equals("0")) {
            timerIcon.setImageResource(R.drawable.ic_off_timer);
        } else if (timerValue.equals("3")) {
            timerIcon.setImageResource(R.drawable.ic_3_sec);
        } else if (timerValue.equals("5")) {
            timerIcon.setImageResource(R.drawable.ic_5_sec);
        }

        // Purchases are queried now only if billing is already connected. Otherwise
        // billingNotReady records that the query was skipped.
        billing = new BillingManager(this, new CameraBillingListener(this));
        if (billing.ready)
            billing.queryPurchases("inapp");
        else
            billingNotReady = true;

        String purchaseKey = NetworkUtils.purchaseFlagKey;
        boolean pusrcheshOrNot = prefs.getBoolean(this, "isPurcheshOrNot", false);
        // Tags the OneSignal user as Paid or Free. Paid users also lose the purchase banner.
        if (pusrcheshOrNot) {
            OneSignal.sendTag("UserType", "Paid");
            purchaseBanner.setVisibility(View.GONE);
        } else if (!pusrcheshOrNot) {
            OneSignal.sendTag("UserType", "Free");
        }

        logoStampTop = findViewById(R.id.img_logoStampTop);
        logoIconStampLeft = findViewById(R.id.img_logoIconStampLeft);
        dateText = findViewById(R.id.tv_datePreview);
        deviceNameText = findViewById(R.id.tv_stampDevicePreview);
        nameText = findViewById(R.id.tv_byNAmmeStampPreview);
        // These helpers must exist before setWindowFlagsForCamera and the key, pause and resume
        // handlers use them.
        this.remoteControl = new RemoteControl(this);
        this.permissionHandler = new PermissionHandler(this);
        this.safUriHandler = new SafUriHandler(this);
        this.mainUi = new MainUi(this);

        new DecimalFormat("#0.0");
        this.soundPoolManager = new SoundPoolManager(this);
        this.magneticSensorHandler = new MagneticSensor(this);
        this.speechControl = new SpeechControl(this);

        this.stampLayout = findViewById(R.id.rel_stampp);

        // Counters read from preferences. The rate dialog appears only when the launch count is
        // exactly 5 with alertCheck 0, and the share dialog only when the share count is exactly 9
        // and shareCheck is unset.
        int launchCount = prefs.getInt(CameraActivity.this, "launchcntShot", 1);
        int shareCntShot = prefs.getInt(CameraActivity.this, "shareecntShot", 1);
        int alertCheck = prefs.getInt(CameraActivity.this, "alertCheck", 0);
        boolean shareCheck = prefs.getBoolean(this, "shareCheck", false);

        Log.e("COUNT inside::", "Countt" + shareCheck);

        if (launchCount == 5 && alertCheck == 0) {
            RateDialogKt.showRateDialog(this);
        }
        if (shareCntShot == 9 && !shareCheck) {
            // The share prompt cannot be cancelled. Its three buttons go to the dismiss,
            // share-dismiss and share listeners.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CameraActivity.this);
            String titleDialog = getResources().getString(R.string.alert_share_title);
            builder.setTitle(titleDialog);
            String msgDialog = getResources().getString(R.string.alert_share_dialog_mesg);
            builder.setMessage(msgDialog);
            builder.setCancelable(false);
            String btnNeutral = getResources().getString(R.string.alert_share_btn_neutral);
            DismissListener dismissListener = new DismissListener(CameraActivity.this);
            builder.setNeutralButton(btnNeutral, dismissListener);
            String btnNegative = getResources().getString(R.string.alert_share_btn_negative);
            ShareDismissListener alertShareDismissListener = new ShareDismissListener(CameraActivity.this);
            builder.setNegativeButton(btnNegative, alertShareDismissListener);
            String btnPositive = getResources().getString(R.string.alert_share_btn_positive);
            ShareClickListener alertShareClickListener = new ShareClickListener(CameraActivity.this);
            builder.setPositiveButton(btnPositive, alertShareClickListener);
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);


        screenHeightPx = displayMetrics.heightPixels;
        screenWidthPx = displayMetrics.widthPixels;
        switchCameraButton = findViewById(R.id.switch_camera);
        topScreenPanel = findViewById(R.id.topscreenpannel);
        flashIcon = findViewById(R.id.img_flash);
        ratioText = findViewById(R.id.tv_ratio);
        mainLayout = findViewById(R.id.main_layout);
        // The banner ad is requested only when a network is available at startup.
        if (NetworkUtils.isNetworkAvailable(this)) {
            adManager.loadBanner(this, getResources().getString(R.string.CAMERA_Banner_ID));
        }

        flashLinear = findViewById(R.id.linear_flash);
        ratioLinear = findViewById(R.id.ratio_linear);

        // Needs the stamp views found above and the prefs field, both of which must be set before
        // this call.
        applyStampSettings();

        String notificationKey = NetworkUtils.fromNotificationKey;
        // Falls back to the COMMON_SHARED store when the helper has no preferences object, because
        // the notification flag is read from it directly.
        if (prefs.preferences == null) {
            prefs.preferences = getSharedPreferences("COMMON_SHARED", MODE_PRIVATE);
        }
        boolean isfromnotification = prefs.preferences.getBoolean("isfromnotification", false);
        Log.e("OneSignalExample", "CameraActivityNew" + isfromnotification);

        // The notification flag is cleared before dispatch, so one notification triggers its
        // action only once.
        if (isfromnotification) {
            try {
                String notificationFlagKey = NetworkUtils.fromNotificationKey;
                prefs.putBoolean(CameraActivity.this, "isfromnotification", false);

                String notificationTypeKey = NetworkUtils.fromNotificationTypeKey;
                String isFromNotificationType = prefs.getString(CameraActivity.this, "isfromnotificationtype", "message");
                Log.e("OneSignalExample", "CameraActivityNew" + isFromNotificationType);

                // Dispatches on the stored notification type: in-app opens the purchase dialog,
                // share opens a text share chooser, rate shows the rate dialog, and message shows
                // the stored text. An empty type does nothing.
                if (isFromNotificationType != null && !isFromNotificationType.equals("") && isFromNotificationType.length() > 0) {
                    switch (isFromNotificationType) {

                        case "in-app":
                            Log.e("OneSignalExample", "in-app" + isFromNotificationType);

                            showInAppPurchaseDialog();
                            break;

                        case "share":
                            Log.e("OneSignalExample", "Share" + isFromNotificationType);

                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("text/plain");
                            String shareText = this.getResources().getString(R.string.share_describe);
                            intent.putExtra("android.intent.extra.SUBJECT", this.getResources().getString(R.string.app_name));
                            intent.putExtra("android.intent.extra.TEXT", shareText);
                            this.startActivity(Intent.createChooser(intent, "Choose one"));
                            break;

                        case "rate":
                            Log.e("OneSignalExample", "rate" + isFromNotificationType);

                            RateDialogKt.showRateDialog(CameraActivity.this);
                            break;

                        case "message":
                            String notificationMessageKey = NetworkUtils.fromNotificationMessageKey;
                            String isFromNotificationMessage = prefs.getString(CameraActivity.this, "isfromnotificationmessage", "");
                            Log.e("OneSignalExample", "message" + isFromNotificationType + isFromNotificationMessage);

                            NetworkUtils.showDialog(CameraActivity.this, getResources().getString(R.string.app_name), isFromNotificationMessage);
                            break;

                        default:
                            // Any other type acts only when it is exactly URL, and then opens the
                            // launch intent's data URI.
                            if (!isFromNotificationType.equals("") && isFromNotificationType.length() > 0 && isFromNotificationType.equals("URL")) {
                                Uri uri = getIntent().getData();
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e("OneSignalExample", "onResume: notification message" + isfromnotification);

                e.printStackTrace();
            }
        }

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture(false);
            }
        });

        Log.d("CameraActivity", "initCamera2Support");
        // Camera2 support starts false and becomes true if any camera passes the capability check.
        this.supportsCamera2 = false;
        this.supportsCamera2 = false;

        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        int n_cameras;

        try {
            // Any failure listing cameras is treated as zero cameras.
            n_cameras = manager.getCameraIdList().length;
        } catch (Throwable e) {
            Log.e("CControllerManager2", "exception trying to get camera ids");
            e.printStackTrace();
            n_cameras = 0;
        }

        if (n_cameras == 0) {
            Log.d("CameraActivity", "Camera2 reports 0 cameras");
            this.supportsCamera2 = false;
        }

        // Stops at the first camera that supports Camera2. An exception for one camera counts as
        // unsupported and moves on to the next.
        for (int i = 0; i < n_cameras && !this.supportsCamera2; ++i) {
            boolean supports_camera2;

            try {
                supports_camera2 = CameraCapabilities.isCamera2Supported(manager.getCameraCharacteristics(manager.getCameraIdList()[i]), 0);
            } catch (Throwable e) {
                Log.e("CControllerManager2", "exception trying to get camera characteristics");
                e.printStackTrace();
                supports_camera2 = false;
            }

            if (supports_camera2) {
                Log.d("CameraActivity", "camera " + i + " has at least limited support for Camera2 API");
                this.supportsCamera2 = true;
            }
        }

        Log.d("CameraActivity", "supports_camera2? " + this.supportsCamera2);

        if (this.supportsCamera2) {
            SharedPreferences prefs_legacy = PreferenceManager.getDefaultSharedPreferences(this);
            // Migrates the old boolean only when the new key is absent and the old value is true.
            // It writes the Camera2 choice and removes the old key in one apply.
            if (!prefs_legacy.contains("preference_camera_api") && prefs_legacy.contains("preference_use_camera2") && prefs_legacy.getBoolean("preference_use_camera2", false)) {
                Log.d("CameraActivity", "transfer legacy camera2 boolean preference to new api option");
                SharedPreferences.Editor editor = prefs_legacy.edit();
                editor.putString("preference_camera_api", "preference_camera_api_camera2");
                editor.remove("preference_use_camera2");
                editor.apply();
            }
        }

        // Runs before the preview exists, so the orientation and layout steps inside are skipped.
        setWindowFlagsForCamera();
        Log.d("CameraActivity", "onCreate: time after setting window flags: " + (System.currentTimeMillis() - time_s));

        // The plain save-location history is always created. A SAF history is created only when
        // storage already uses SAF, seeded from the stored SAF folder.
        this.saveLocationHistory = new SaveLocationHistory(this, "save_location_history", this.appInterface.storageUtils.getSaveLocation());
        if (this.appInterface.storageUtils.isUsingSAF()) {
            Log.d("CameraActivity", "create new SaveLocationHistory for SAF");
            this.saveLocationHistorySaf = new SaveLocationHistory(this, "save_location_history_saf", PreferenceManager.getDefaultSharedPreferences(this.appInterface.storageUtils.context).getString("preference_save_location_saf", ""));
        }

        Log.d("CameraActivity", "onCreate: time after updating folder history: " + (System.currentTimeMillis() - time_s));

        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // accelerometer stays null on devices without one.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            Log.d("CameraActivity", "found accelerometer");
            this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            Log.d("CameraActivity", "no support for accelerometer");
        }
        Log.d("CameraActivity", "onCreate: time after creating accelerometer sensor: " + (System.currentTimeMillis() - time_s));

        MagneticSensor magneticSensor = this.magneticSensorHandler;
        Log.d("MagneticSensor", "initSensor");
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            Log.d("MagneticSensor", "found magnetic sensor");
            magneticSensor.magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        } else {
            Log.d("MagneticSensor", "no support for magnetic sensor");
        }
        Log.d("CameraActivity", "onCreate: time after creating magnetic sensor: " + (System.currentTimeMillis() - time_s));

        // The preview is built over the preview container and needs appInterface from above.
        this.preview = new AspectRatioUtils(this.appInterface, (ViewGroup) this.findViewById(R.id.preview), this);

        Log.d("CameraActivity", "onCreate: time after creating preview: " + (System.currentTimeMillis() - time_s));
        // The switch button shows only when the device reports more than one camera.
        switchCameraButton.setVisibility(this.preview.cameraControllerManager.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);

        Log.d("CameraActivity", "onCreate: time after setting button visibility: " + (System.currentTimeMillis() - time_s));
        View takePhotoVideoButton = findViewById(R.id.take_photo);

        galleryButton = findViewById(R.id.gallery);

        ZoomControls zoomControls = findViewById(R.id.zoom);
        // The built-in zoom controls are always hidden.
        zoomControls.setVisibility(View.GONE);

        Log.d("MainUI", "updateOnScreenIcons");
        this.mainUi.updateOnScreenIcons();

        this.orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                MainUi pm = CameraActivity.this.mainUi;
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // Angular distance from the current UI orientation, folded so it never exceeds
                    // 180. For example, a reading of 350 against 0 gives 10.
                    int diff = Math.abs(orientation - pm.currentOrientation);
                    if (diff > 180) {
                        diff = 360 - diff;
                    }
                    // only rotate the UI once the device has turned far enough
                    if (diff > 60) {
                        // Rounds to the nearest multiple of 90 once the device has turned more
                        // than 60 degrees. For example, 100 against 0 becomes 90, 299 against 0
                        // becomes 270, and 320 against 90 becomes 360, which wraps to 0.
                        orientation = (orientation + 45) / 90 * 90;
                        orientation %= 360;
                        if (orientation != pm.currentOrientation) {
                            pm.currentOrientation = orientation;
                            Log.d("MainUI", "current_orientation is now: " + pm.currentOrientation);
                            // The rotate-animation flag is on only for this layoutUI call, so
                            // other layout calls are not animated.
                            pm.viewRotateAnimation = true;
                            pm.layoutUI();
                            pm.viewRotateAnimation = false;
                        }
                    }
                }
            }
        };

        Log.d("CameraActivity", "onCreate: time after setting orientation event listener: " + (System.currentTimeMillis() - time_s));

        // A long press starts a fast burst when supported. Its return value decides whether the
        // press is consumed.
        takePhotoVideoButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return startFastBurstIfSupported(CameraActivity.this);
            }
        });
        takePhotoVideoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, not only the first, sets the photo-taken flag and starts a
                // new endlessly repeating fade on the gallery button. setGalleryThumbnail clears
                // the fade.
                prefs.putBoolean(CameraActivity.this, "takenphottto", true);
                new Handler();
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);

                galleryButton.startAnimation(anim);
                // Releasing the shutter stops a continuous burst if one is running.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CameraActivity", "takePhotoButton ACTION_UP");
                    CameraActivity main_activity = CameraActivity.this;
                    Log.d("CameraActivity", "takePhotoButtonLongClickCancelled");

                    CameraController cameraController = main_activity.preview.cameraController;
                    if (cameraController != null && cameraController.isContinuousBurstInProgress()) {
                        main_activity.preview.cameraController.stopContinuousBurst();
                    }

                    Log.d("CameraActivity", "takePhotoButton ACTION_UP done");
                }
                // Returning false leaves the event to the button's own click and long-click
                // handling.
                return false;
            }
        });

        Log.d("CameraActivity", "onCreate: time after setting long click listeners: " + (System.currentTimeMillis() - time_s));

        new GestureDetector(this, new SwipeListener());

        Log.d("CameraActivity", "onCreate: time after creating gesture detector: " + (System.currentTimeMillis() - time_s));
        // Acts only in the immersive-enabled modes. When the bars reappear, the UI leaves
        // immersive state and the 5-second timer is rescheduled to hide them again.
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int vis) {
                if (!CameraActivity.this.isImmersiveModeEnabled()) {
                    return;
                }
                Log.d("CameraActivity", "onSystemUiVisibilityChange: " + vis);
                if ((vis & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    Log.d("CameraActivity", "system bars now visible");
                    CameraActivity.this.mainUi.setImmersiveMode(false);
                    CameraActivity.this.scheduleImmersiveTimer();
                } else {
                    Log.d("CameraActivity", "system bars now NOT visible");
                    CameraActivity.this.mainUi.setImmersiveMode(true);
                }
            }
        });
        Log.d("CameraActivity", "onCreate: time after setting immersive mode listener: " + (System.currentTimeMillis() - time_s));

        boolean has_done_first_time = sharedPreference.contains("done_first_time");
        Log.d("CameraActivity", "has_done_first_time: " + has_done_first_time);

        // The first-launch default switches on fake flash for Camera2 on devices whose
        // manufacturer string matches either of two names.
        if (!has_done_first_time) {
            Log.d("CameraActivity", "setDeviceDefaults");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean is_samsung = Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung");
            boolean is_oneplus = Build.MANUFACTURER.toLowerCase(Locale.US).contains("oneplus");
            Log.d("CameraActivity", "is_samsung? " + is_samsung);
            Log.d("CameraActivity", "is_oneplus? " + is_oneplus);
            if (is_samsung || is_oneplus) {
                Log.d("CameraActivity", "set fake flash for camera2");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("preference_camera2_fake_flash", true);
                editor.apply();
            }
        }

        int version_code;
        try {
            version_code = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("CameraActivity", "NameNotFoundException exception trying to get version number");
            e.printStackTrace();
            version_code = -1;
        }

        // Stores the installed version code on every launch. The whats-new values are computed and
        // logged only.
        if (version_code != -1) {
            int latest_version = sharedPreference.getInt("latest_version", 0);
            Log.d("CameraActivity", "version_code: " + version_code);
            Log.d("CameraActivity", "latest_version: " + latest_version);
            int whats_new_version = Math.min(74, version_code);
            Log.d("CameraActivity", "whats_new_version: " + whats_new_version);
            boolean allow_show_whats_new = sharedPreference.getBoolean("preference_show_whats_new", true);
            Log.d("CameraActivity", "allow_show_whats_new: " + allow_show_whats_new);

            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putInt("latest_version", version_code);
            editor.apply();
        }

        Log.d("CameraActivity", "setModeFromIntents");

        boolean cameraChosen = false;
        // A restored instance skips the intent-driven camera choice below. The camera comes from
        // the state handed to the Controller instead.
        if (savedInstanceState != null) {
            Log.d("CameraActivity", "restoring from saved state");
        } else {
            String action = this.getIntent().getAction();

            // Front-camera tile and selfie shortcut actions pick the front camera; the gallery
            // shortcut opens the gallery; the settings shortcut only logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "net.sourceforge.opencamera.TILE_FRONT_CAMERA".equals(action)) {
                Log.d("CameraActivity", "launching from quick settings tile or application shortcut for Open Camera: selfie mode");
                this.appInterface.switchToCamera(true);
                cameraChosen = true;
            } else if ("net.sourceforge.opencamera.SHORTCUT_SELFIE".equals(action)) {
                Log.d("CameraActivity", "launching from quick settings tile or application shortcut for Open Camera: selfie mode");
                this.appInterface.switchToCamera(true);
                cameraChosen = true;
            } else if ("net.sourceforge.opencamera.SHORTCUT_GALLERY".equals(action)) {
                Log.d("CameraActivity", "launching from application shortcut for Open Camera: gallery");
                this.openGallery();
            } else if ("net.sourceforge.opencamera.SHORTCUT_SETTINGS".equals(action)) {
                Log.d("CameraActivity", "launching from application shortcut for Open Camera: settings");
            }

            Bundle extras = this.getIntent().getExtras();
            int camera_facing;
            // Extras are checked in a fixed order, and the first match wins: CAMERA_FACING (0
            // back, 1 front), LENS_FACING_FRONT, LENS_FACING_BACK, then USE_FRONT_CAMERA.
            if (extras != null) {
                Log.d("CameraActivity", "handle intent extra information");
                if (!cameraChosen) {
                    camera_facing = extras.getInt("android.intent.extras.CAMERA_FACING", -1);
                    if (camera_facing == 0 || camera_facing == 1) {
                        Log.d("CameraActivity", "found android.intent.extras.CAMERA_FACING: " + camera_facing);
                        this.appInterface.switchToCamera(camera_facing == 1);
                        cameraChosen = true;
                    }
                }

                if (!cameraChosen) {
                    camera_facing = extras.getInt("android.intent.extras.LENS_FACING_FRONT", -1);
                    if (camera_facing == 1) {
                        Log.d("CameraActivity", "found android.intent.extras.LENS_FACING_FRONT");
                        this.appInterface.switchToCamera(true);
                        cameraChosen = true;
                    }
                }

                if (!cameraChosen) {
                    camera_facing = extras.getInt("android.intent.extras.LENS_FACING_BACK", -1);
                    if (camera_facing == 1) {
                        Log.d("CameraActivity", "found android.intent.extras.LENS_FACING_BACK");
                        this.appInterface.switchToCamera(false);
                        cameraChosen = true;
                    }
                }

                if (!cameraChosen) {
                    boolean use_front_camera = extras.getBoolean("android.intent.extra.USE_FRONT_CAMERA", false);
                    if (use_front_camera) {
                        Log.d("CameraActivity", "found android.intent.extra.USE_FRONT_CAMERA");
                        this.appInterface.switchToCamera(true);
                        cameraChosen = true;
                    }
                }
            }

            // Defaults to the back camera only when nothing chose a camera and the Controller has
            // no id set.
            if (!cameraChosen && !this.appInterface.hasSetCameraId) {
                Log.d("CameraActivity", "initialise to back camera");
                this.appInterface.switchToCamera(false);
            }
        }

        Log.d("CameraActivity", "onCreate: time after preloading icons: " + (System.currentTimeMillis() - time_s));

        ttsReady = false;
        // TextToSpeech is created on a separate thread. ttsReady changes only when its init
        // callback reports.
        new Thread(new Runnable() {
            @Override
            public void run() {
                textToSpeech = new TextToSpeech(CameraActivity.this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {

                        Log.d("CameraActivity", "TextToSpeech initialised");
                        if (status == TextToSpeech.SUCCESS) {
                            ttsReady = true;
                            Log.d("CameraActivity", "TextToSpeech succeeded");
                        } else {
                            Log.d("CameraActivity", "TextToSpeech failed");
                        }
                    }
                });
            }
        }).start();

        // On Android 8 and above, creates a low-importance notification channel for background
        // image saving before any such notification can be posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "open_camera_channel";
            CharSequence channel_name = "Open Camera Image Saving";
            String description = "Notification channel for processing and saving images in the background";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channel_name, importance);
            mChannel.setDescription(description);

            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
        Log.d("CameraActivity", "onCreate: total time for Activity startup: " + (System.currentTimeMillis() - time_s));

        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkUtils.isNetworkAvailable(CameraActivity.this).booleanValue();
                    }
                });
            }
        }).start();

        // After 200 ms, copies the stored purchase flag into NetworkUtils.purchased.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraActivity activity = CameraActivity.this;
                String purchaseKey = NetworkUtils.purchaseFlagKey;
                if (!(NetworkUtils.purchased = activity.prefs.getBoolean(activity, "isPurcheshOrNot", false))) {
                    NetworkUtils.isNetworkAvailable(CameraActivity.this).booleanValue();
                }
            }
        }, 200);

        String purchaseKeyCheck = NetworkUtils.purchaseFlagKey;
        // The purchase banner is hidden again here for purchased users when online. onResume
        // repeats this check.
        if (prefs.getBoolean(this, "isPurcheshOrNot", false) && NetworkUtils.isNetworkAvailable(this)) {
            purchaseBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down in dependency order: pending saves and camera tasks finish first, then
     * RenderScript, ghost bitmaps and speech are freed.
     */
    @Override
    public void onDestroy() {
        Log.d("CameraActivity", "onDestroy");
        activityCount--;
        Log.d("CameraActivity", "activity_count: " + activityCount);

        this.cancelSavingNotification();

        Log.d("CameraActivity", "waitUntilImageQueueEmpty");
        // Blocks until every queued image is saved, so no capture is lost on exit.
        this.appInterface.imageSaver.waitUntilDone();

        AspectRatioUtils pp = this.preview;
        Log.d("Preview", "onDestroy");
        // A running background task is waited on with no time limit.
        if (pp.hasBackgroundTask()) {
            try {
                pp.backgroundTask.get();
            } catch (ExecutionException | InterruptedException e) {
                Log.e("Preview", "exception while waiting for background_task to finish");
                e.printStackTrace();
            }
        }
        pp.releaseResources();
        RenderScript script = pp.renderScript;
        if (script != null) {
            try {
                script.destroy();
            } catch (RSInvalidStateException e) {
                e.printStackTrace();
            }
            pp.renderScript = null;
        }
        // When the camera is still closing, waits at most 3 seconds for the close task; a timeout
        // is only logged.
        if (pp.openState == AspectRatioUtils.CameraOpenState.CAMERAOPENSTATE_CLOSING) {
            Log.d("Preview", "wait for close_camera_task");
            if (pp.closeCameraTask != null) {
                long time_s = System.currentTimeMillis();
                try {
                    pp.closeCameraTask.get(3000L, TimeUnit.MILLISECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    Log.e("Preview", "exception while waiting for close_camera_task to finish");
                    e.printStackTrace();
                }
                Log.d("Preview", "done waiting for close_camera_task");
                Log.d("Preview", "### time after waiting for close_camera_task: " + (System.currentTimeMillis() - time_s));
            } else {
                Log.e("Preview", "onResume: state is CAMERAOPENSTATE_CLOSING, but close_camera_task is null");
            }
        }

        Controller pi = this.appInterface;
        if (pi != null) {
            Log.d("MyApplicationInterface", "onDestroy");
            DrawPreview dp = pi.drawPreview;
            if (dp != null) {
                Log.d("DrawPreview", "onDestroy");
                // The ghost bitmap is recycled and both references cleared, so the preview overlay
                // no longer points at it.
                Bitmap ghostBitmap = dp.ghostSelectedBitmap;
                if (ghostBitmap != null) {
                    ghostBitmap.recycle();
                    dp.ghostSelectedBitmap = null;
                }
                dp.ghostSelectedUri = "";
            }
            ImageSaver imageSaver = pi.imageSaver;
            if (imageSaver != null) {
                Log.d("ImageSaver", "onDestroy");
                PanoramaProcessor panoramaProcessor = imageSaver.panoramaProcessor;
                if (panoramaProcessor != null) {
                    Log.d("PanoramaProcessor", "onDestroy");
                    Log.d("PanoramaProcessor", "freeScripts");
                    // Panorama and HDR each own a RenderScript context, which is destroyed here; a
                    // destroy that reports an invalid state is only logged.
                    panoramaProcessor.alignScript = null;
                    panoramaProcessor.blendScript = null;
                    RenderScript rs = panoramaProcessor.renderScript;
                    if (rs != null) {
                        try {
                            rs.destroy();
                        } catch (RSInvalidStateException e) {
                            e.printStackTrace();
                        }
                        panoramaProcessor.renderScript = null;
                    }
                }
                HdrProcessor hdrProcessor = imageSaver.hdrProcessor;
                if (hdrProcessor != null) {
                    Log.d("HDRProcessor", "onDestroy");
                    hdrProcessor.freeScripts();
                    RenderScript rs = hdrProcessor.renderScript;
                    if (rs != null) {
                        try {
                            rs.destroy();
                        } catch (RSInvalidStateException e) {
                            e.printStackTrace();
                        }
                        hdrProcessor.renderScript = null;
                    }
                }
            }
        }

        // Releases every RenderScript context only when this was the last live instance, so
        // another instance's contexts are not torn down.
        if (Build.VERSION.SDK_INT >= 23 && activityCount == 0) {
            Log.d("CameraActivity", "release renderscript contexts");
            RenderScript.releaseAllContexts();
        }

        // TextToSpeech is stopped and shut down only if its background creation has finished.
        if (this.textToSpeech != null) {
            Log.d("CameraActivity", "free textToSpeech");
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
            this.textToSpeech = null;
        }

        System.gc();
        super.onDestroy();
        Log.d("CameraActivity", "onDestroy done");
        NetworkUtils.dismissProgress();
    }

    /**
     * Maps hardware and remote keys to camera actions. A key left unhandled (handled false) goes
     * on to the default handling in super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("CameraActivity", "onKeyDown: " + keyCode);
        MainUi pm = this.mainUi;
        Log.d("MainUI", "onKeyDown: " + keyCode);
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                // Tracks which volume keys are down, so volume_focus can tell when both are held.
                // onKeyUp clears these flags.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    pm.volumeUpPressed = true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    pm.volumeDownPressed = true;
                }
                SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(pm.activity);
                String volume_keys = sharedPreference.getString("preference_volume_keys", "volume_take_photo");
                // Media keys count only when the volume action is take-photo or a wired headset is
                // connected. Otherwise the break leaves them unhandled.
                if ((keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) && !volume_keys.equals("volume_take_photo")) {
                    AudioManager audio_manager = (AudioManager) pm.activity.getSystemService(Context.AUDIO_SERVICE);
                    if (audio_manager == null || !audio_manager.isWiredHeadsetOn()) {
                        break;
                    }
                }
                handled = true;
                switch (volume_keys) {
                    case "volume_take_photo":
                        pm.activity.takePicture(false);
                        break;
                    case "volume_focus":
                        // Holding both volume keys takes a photo instead of focusing.
                        if (pm.volumeUpPressed && pm.volumeDownPressed) {
                            Log.d("MainUI", "take photo rather than focus, as both volume keys are down");
                            pm.activity.takePicture(false);
                        } else if (pm.activity.preview.getCurrentFocusValue() != null && pm.activity.preview.getCurrentFocusValue().equals("focus_mode_manual2")) {
                            pm.activity.adjustManualFocus();
                        } else if (event.getDownTime() == event.getEventTime() && !pm.activity.preview.isTakingPhotoOrOnTimer()) {
                            Log.d("MainUI", "request focus due to volume key");
                            AspectRatioUtils pp = pm.activity.preview;
                            Log.d("Preview", "requestAutoFocus");
                            pp.cancelAutoFocus();
                            pp.tryAutoFocus(false, true);
                        }
                        break;
                    case "volume_zoom":
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            pm.activity.zoomIn();
                        } else {
                            pm.activity.zoomOut();
                        }
                        break;
                    case "volume_exposure":
                        if (pm.activity.preview.cameraController != null) {
                            // With a manual ISO, increaseIso runs only when an ISO range is
                            // supported. With auto ISO, decreaseIso runs instead.
                            boolean manual_iso = !sharedPreference.getString("preference_iso", "auto").equals("auto");
                            if (manual_iso) {
                                if (pm.activity.preview.supportsISORange()) {
                                    pm.activity.increaseIso();
                                }
                            } else {
                                pm.activity.decreaseIso();
                            }
                        }
                        break;
                    case "volume_auto_stabilise":
                        // Flips the stored auto-stabilise setting, shows its new state as a toast
                        // and refreshes the preview overlay. A toast reports when the mode is
                        // unsupported.
                        if (pm.activity.supportsAutoStabilise()) {
                            boolean value = !sharedPreference.getBoolean("preference_auto_stabilise", false);
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            editor.putBoolean("preference_auto_stabilise", value);
                            editor.apply();
                            String message = pm.activity.getResources().getString(R.string.preference_auto_stabilise) + ": " + pm.activity.getResources().getString(value ? R.string.on : R.string.off);
                            pm.activity.preview.showToastText(pm.activity.stampBoxOne, message, false);
                            pm.activity.appInterface.drawPreview.updateSettings();
                        } else {
                            pm.activity.preview.showToastById(pm.activity.stampBoxOne, R.string.auto_stabilise_not_supported);
                        }
                        break;
                    case "volume_really_nothing":
                        break;
                    default:
                        // An unknown preference value leaves the key unhandled.
                        handled = false;
                }
                break;
            }
            case KeyEvent.KEYCODE_CAMERA:
                // The first camera-key press takes a photo.
                if (event.getRepeatCount() == 0) {
                    pm.activity.takePicture(false);
                    handled = true;
                    break;
                }
                // a repeated camera key falls back to focusing
            case KeyEvent.KEYCODE_FOCUS:
                if (event.getDownTime() == event.getEventTime() && !pm.activity.preview.isTakingPhotoOrOnTimer()) {
                    Log.d("MainUI", "request focus due to focus key");
                    AspectRatioUtils pp = pm.activity.preview;
                    Log.d("Preview", "requestAutoFocus");
                    pp.cancelAutoFocus();
                    pp.tryAutoFocus(false, true);
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_NUMPAD_5:
                // With the popup open in remote mode, space clicks the selected icon or highlights
                // the current one. Otherwise the first press takes a photo.
                if (pm.popupOpen && pm.remoteControlMode) {
                    Log.d("MainUI", "commandMenuPopup");
                    if (pm.popupOpen) {
                        if (pm.selectingIcons) {
                            Log.d("MainUI", "clickSelectedIcon: " + pm.selectedIcon);
                            View selectedIcon = pm.selectedIcon;
                            if (selectedIcon != null) {
                                selectedIcon.callOnClick();
                            }
                        } else {
                            pm.highlightIcon(true, false);
                        }
                    }
                    handled = true;
                } else if (event.getRepeatCount() == 0) {
                    pm.activity.takePicture(false);
                    handled = true;
                }
                break;
            // Minus and zoom-out keys call zoomOut; plus and zoom-in keys call zoomIn.
            case KeyEvent.KEYCODE_MINUS:
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
            case KeyEvent.KEYCODE_ZOOM_OUT:
                pm.activity.zoomOut();
                handled = true;
                break;
            case KeyEvent.KEYCODE_PLUS:
            case KeyEvent.KEYCODE_NUMPAD_ADD:
            case KeyEvent.KEYCODE_ZOOM_IN:
                pm.activity.zoomIn();
                handled = true;
                break;
            // Closes the popup and builds the ISO list. handled stays false, so super also
            // receives this key.
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                Log.d("MainUI", "toggleExposureUI");
                pm.closePopup();
                if (pm.activity.preview.cameraController != null) {
                    Log.d("MainUI", "setupExposureUI");

                    pm.exposureButtons.clear();
                    SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(pm.activity);
                    AspectRatioUtils pp = pm.activity.preview;
                    List<String> values;
                    if (pp.supportsISORange()) {
                        Log.d("MainUI", "supports ISO range");
                        Log.d("Preview", "getMinimumISO");
                        int min_iso = pp.minIso;
                        Log.d("Preview", "getMaximumISO");
                        int max_iso = pp.maxIso;

                        values = new ArrayList<>();
                        values.add("auto");
                        values.add("m");
                        // With an ISO range, the list is auto, m, the minimum, the fixed steps
                        // strictly between min and max, then the maximum. For min 100 and max 3200
                        // that gives auto, m, 100, 200, 400, 800, 1600, 3200.
                        int[] iso_values = {50, 100, 200, 400, 800, 1600, 3200, 6400};
                        values.add("" + min_iso);

                        for (int i = 0; i < 8; ++i) {
                            int iso = iso_values[i];
                            if (iso > min_iso && iso < max_iso) {
                                values.add("" + iso);
                            }
                        }

                        values.add("" + max_iso);
                    } else {
                        Log.d("Preview", "getSupportedISOs");
                        values = pp.supportedIsos;
                    }

                    String current_iso = sharedPreference.getString("preference_iso", "auto");
                    if (!current_iso.equals("auto") && values != null && values.contains("m")) {
                        values.contains(current_iso);
                    }

                    Display display = pm.activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getMetrics(displayMetrics);
                    // Converts the shorter screen side to dp. For example, 1080 px at density 2.75
                    // gives 392 dp, so the width is 272 after subtracting 120, capped at 280.
                    int height_dp = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / pm.activity.getResources().getDisplayMetrics().density);
                    Log.d("MainUI", "display size: " + displayMetrics.widthPixels + " x " + displayMetrics.heightPixels);
                    Log.d("MainUI", "dpHeight: " + height_dp);
                    int total_width_dp = height_dp - 120;
                    Log.d("MainUI", "total_width_dp: " + (280 > total_width_dp ? total_width_dp : 280));

                    pm.activity.appInterface.sharedPreferences.getString("preference_iso", "auto");
                    pm.activity.remoteControl.remoteEnabled();
                }
                break;
            case KeyEvent.KEYCODE_FUNCTION:
            // Closes an open popup; otherwise, with a camera open, it cancels the timer, stops
            // speech listening and opens the popup. handled stays false in every branch.
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (pm.popupOpen) {
                    pm.closePopup();
                    break;
                }
                if (pm.activity.preview.cameraController == null) {
                    Log.d("MainUI", "camera not opened!");
                    break;
                }
                Log.d("MainUI", "open popup");
                pm.activity.preview.cancelTimer();
                CameraActivity main_activity = pm.activity;
                Log.d("CameraActivity", "freeAudioListener");
                if (main_activity.speechControl.speechRecognizer != null) {
                    SpeechControl speech = main_activity.speechControl;
                    speech.speechRecognizer.stopListening();
                    Log.d("SpeechControl", "speechRecognizerStopped");
                    speech.listening = false;
                }
                pm.popupOpen = true;
                if (pm.activity.remoteControl.remoteEnabled()) {
                    pm.initRemoteControlForPopup();
                }
                break;
            }
            // Outside remote mode, an open popup switches into remote-control navigation. In
            // remote mode the key moves the icon or line highlight down.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (!pm.remoteControlMode) {
                    if (pm.popupOpen) {
                        pm.initRemoteControlForPopup();
                        handled = true;
                    }
                    break;
                }
                Log.d("MainUI", "processRemoteDownButton");
                if (pm.popupOpen) {
                    if (pm.selectingIcons) {
                        pm.highlightIcon(false, false);
                        pm.highlightedIcon++;
                        pm.highlightIcon(true, false);
                    } else if (pm.selectingLines) {
                        pm.highlightLine(false, false);
                        pm.highlightedLine++;
                        pm.highlightLine(true, false);
                    }
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_NUMPAD_8:
                // Mirrors the down key: moves the icon or line highlight up in remote mode, or
                // enters remote mode when a popup is open.
                if (pm.remoteControlMode) {
                    Log.d("MainUI", "processRemoteUpButton");
                    if (pm.popupOpen) {
                        if (pm.selectingIcons) {
                            pm.highlightIcon(false, true);
                            pm.highlightedIcon--;
                            pm.highlightIcon(true, true);
                        } else if (pm.selectingLines) {
                            pm.highlightLine(false, true);
                            pm.highlightedLine--;
                            pm.highlightLine(true, true);
                        }
                        handled = true;
                    }
                } else if (pm.popupOpen) {
                    pm.initRemoteControlForPopup();
                    handled = true;
                }
                break;
            default:
                handled = false;
        }

        return handled ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the volume-pressed flags, so the both-keys check in onKeyDown reflects keys actually
     * held.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("CameraActivity", "onKeyUp: " + keyCode);
        MainUi pm = this.mainUi;
        Log.d("MainUI", "onKeyUp: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            pm.volumeUpPressed = false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            pm.volumeDownPressed = false;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Releases, roughly in reverse, what onResume acquired: sensors, orientation, receiver, remote
     * control, speech, location, panorama, sound pool and saved-image state, then the camera.
     */
    @Override
    public void onPause() {
        Log.d("CameraActivity", "onPause");
        long time_s = System.currentTimeMillis();
        super.onPause();

        this.sensorManager.unregisterListener(this.sensorListener);
        MagneticSensor magneticSensor = this.magneticSensorHandler;
        if (magneticSensor.magneticListenerIsRegistered) {
            Log.d("MagneticSensor", "unregister magneticListener");
            this.sensorManager.unregisterListener(magneticSensor.magneticListener);
            magneticSensor.magneticListenerIsRegistered = false;
        } else {
            Log.d("MagneticSensor", "magneticListener wasn't registered");
        }

        this.orientationListener.disable();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught here.
        try {
            unregisterReceiver(this.cameraReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        this.remoteControl.stopRemoteControl();

        Log.d("CameraActivity", "freeAudioListener");
        this.speechControl.stopSpeechRecognizer();

        LocationHelper locationHelper = this.appInterface.locationSupplier;
        Log.d("LocationSupplier", "freeLocationListeners");
        // Location listeners are removed only while a location permission is held. Without one,
        // the array is kept.
        if (locationHelper.listeners != null) {
            boolean hasPermission = true;
            if (Build.VERSION.SDK_INT >= 23) {
                Log.d("LocationSupplier", "check for location permissions");
                boolean has_coarse_location_permission = androidx.core.content.ContextCompat.checkSelfPermission(locationHelper.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                boolean has_fine_location_permission = androidx.core.content.ContextCompat.checkSelfPermission(locationHelper.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                Log.d("LocationSupplier", "has_coarse_location_permission? " + has_coarse_location_permission);
                Log.d("LocationSupplier", "has_fine_location_permission? " + has_fine_location_permission);
                if (!has_coarse_location_permission && !has_fine_location_permission) {
                    Log.d("LocationSupplier", "location permission not available");
                    hasPermission = false;
                }
            }
            if (hasPermission) {
                for (int i = 0; i < locationHelper.listeners.length; i++) {
                    locationHelper.locationManager.removeUpdates(locationHelper.listeners[i]);
                    locationHelper.listeners[i] = null;
                }
                locationHelper.listeners = null;
            }
        }

        // Stops any panorama in progress and turns its gyro listener off regardless of capture
        // mode.
        this.appInterface.stopPanorama(true);
        EventSource g = this.appInterface.gyroSensor;
        Log.d("GyroSensor", "disableSensors");
        g.sensorManager.unregisterListener(g);

        SoundPoolManager soundPool = this.soundPoolManager;
        // onResume recreates the sound pool, which is released here.
        if (soundPool.soundPool != null) {
            Log.d("SoundPoolManager", "release sound_pool");
            soundPool.soundPool.release();
            soundPool.soundPool = null;
            soundPool.soundIds = null;
        }

        this.appInterface.clearLastImages();
        DrawPreview dp = this.appInterface.drawPreview;
        Log.d("DrawPreview", "clearGhostImage");
        dp.showGhostImage = false;

        AspectRatioUtils pp = this.preview;
        Log.d("Preview", "onPause");
        // Marks the app paused before closing the camera. An open still running in the background
        // is cancelled first.
        pp.appIsPaused = true;
        if (pp.openState == AspectRatioUtils.CameraOpenState.CAMERAOPENSTATE_OPENING) {
            Log.d("Preview", "cancel open_camera_task");
            AsyncTask<Void, Void, CameraController> openCameraTask = pp.openCameraTask;
            if (openCameraTask != null) {
                openCameraTask.cancel(true);
            } else {
                Log.e("Preview", "onPause: state is CAMERAOPENSTATE_OPENING, but open_camera_task is null");
            }
        }
        // Closes with no follow-up task, so nothing reopens until onResume.
        pp.closeCamera(true, null);
        pp.cameraSurface.onPause();
        CanvasView canvasView = pp.canvasView;
        if (canvasView != null) {
            Log.d("CanvasView", "onPause()");
            // Stops the canvas view's repeating tick. onResume restarts it by running the tick
            // once.
            canvasView.handler.removeCallbacks(canvasView.tick);
        }
        pp.releaseResources();

        Log.d("CameraActivity", "onPause: total time to pause: " + (System.currentTimeMillis() - time_s));
        NetworkUtils.dismissProgress();
    }

    /**
     * Request codes: 0 camera, 1 storage, 3 record audio. A granted camera or storage permission
     * retries opening the camera; a denied audio permission goes to the permission handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("CameraActivity", "onRequestPermissionsResult: requestCode " + requestCode);

        Log.d("PermissionHandler", "onRequestPermissionsResult: requestCode " + requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String result;
            if (requestCode == 0) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    result = "camera permission granted";
                    Log.d("PermissionHandler", result);

                    permissionHandler.activity.preview.retryOpenCamera();
                } else {
                    result = "camera permission denied";
                    Log.d("PermissionHandler", result);
                }
            } else if (requestCode == 1) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    result = "storage permission granted";
                    Log.d("PermissionHandler", result);

                    permissionHandler.activity.preview.retryOpenCamera();
                } else {
                    result = "storage permission denied";
                    Log.d("PermissionHandler", result);
                }
            } else if (requestCode == 3) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    result = "record audio permission granted";
                } else {
                    permissionHandler.recordAudioPermissionDenied();
                    result = "record audio permission denied";
                }
                Log.d("PermissionHandler", result);
            } else {
                result = "unknown requestCode " + requestCode;
                Log.e("PermissionHandler", result);
            }
        } else {
            String result = "shouldn't be requesting permissions for pre-Android M!";
            Log.e("PermissionHandler", result);
        }
    }

    /**
     * Rebuilds what onPause released and opens the camera. It then checks permissions and
     * connectivity, possibly showing the one-time no-internet dialog.
     */
    @Override
    public void onResume() {
        String purchaseKey = NetworkUtils.purchaseFlagKey;
        if (prefs.getBoolean(this, "isPurcheshOrNot", false) && NetworkUtils.isNetworkAvailable(this)) {
            purchaseBanner.setVisibility(View.GONE);
        }
        Log.d("CameraActivity", "onResume");
        long time_s = System.currentTimeMillis();
        super.onResume();
        // the stamp editors are opened over this screen, so their saved settings are shown on return
        applyStampSettings();
        this.cancelSavingNotification();

        CameraActivity.this.getWindow().getDecorView().getRootView().setBackgroundColor(Color.BLACK);
        // Listener registration mirrors onPause: accelerometer, magnetic, orientation, the
        // broadcast receiver, remote control, speech and gyro.
        this.sensorManager.registerListener(this.sensorListener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        magneticSensorHandler.registerMagneticListener(sensorManager);

        orientationListener.enable();
        registerReceiver(this.cameraReceiver, new IntentFilter("com.miband2.action.CAMERA"));
        this.remoteControl.startRemoteControl();

        this.speechControl.initSpeechRecognizer();

        this.initGyroSensors();

        // A fresh single-stream sound pool is built only when onPause released the previous one.
        // Both beeps are loaded on every resume.
        if (this.soundPoolManager.soundPool == null) {
            Log.d("SoundPoolManager", "create new sound_pool");
            AudioAttributes audio_attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_SYSTEM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            this.soundPoolManager.soundPool = (new SoundPool.Builder()).setMaxStreams(1).setAudioAttributes(audio_attributes).build();
            this.soundPoolManager.soundIds = new SparseIntArray();
        }

        this.soundPoolManager.loadSound(R.raw.mybeep);
        this.soundPoolManager.loadSound(R.raw.mybeep_hi);

        mainUi.layoutUI();
        this.appInterface.reset();

        AspectRatioUtils pp = this.preview;
        Log.d("Preview", "onResume");
        // Clears the paused flag and resumes the surface. If the camera is still closing, the
        // close task is told to reopen; otherwise the camera opens now.
        pp.prepareResume();
        pp.appIsPaused = false;
        pp.cameraSurface.onResume();
        CanvasView canvasView = pp.canvasView;
        if (canvasView != null) {
            Log.d("CanvasView", "onResume()");
            canvasView.tick.run();
        }
        if (pp.openState == AspectRatioUtils.CameraOpenState.CAMERAOPENSTATE_CLOSING) {
            Log.d("Preview", "camera still closing");
            AspectRatioUtils.CloseCameraTask closeCameraTask = pp.closeCameraTask;
            if (closeCameraTask != null) {
                closeCameraTask.reopen = true;
            } else {
                Log.e("Preview", "onResume: state is CAMERAOPENSTATE_CLOSING, but close_camera_task is null");
            }
        } else {
            pp.openCamera();
        }

        Log.d("CameraActivity", "onResume: total time to resume: " + (System.currentTimeMillis() - time_s));

        // Requires read storage, write storage and camera permissions together. Only then are the
        // network checks and the no-internet dialog considered.
        boolean all_permissions_granted = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        if (all_permissions_granted) {
            // Being online resets the cancelled-permission counter. Being offline shows the
            // no-internet dialog once per instance, but never while finishing.
            if (NetworkUtils.isNetworkAvailable(this)) {
                cancelledPermissionCount = 0;
            } else if (!isFinishing()) {
                int dialogCount = this.noInternetDialogCount;
                // the no-internet dialog is only shown once
                if (dialogCount == 0) {
                    this.noInternetDialogCount = dialogCount + 1;
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    String message = getResources().getString(R.string.no_internet_location);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    String okText = getString(R.string.ok);
                    DismissClickListener okListener = new DismissClickListener(this);
                    builder.setNeutralButton(okText, okListener);
                    builder.setNegativeButton(getResources().getString(R.string.wifi), new WifiPickerClickListener(this));
                    builder.setPositiveButton(getResources().getString(R.string.Mobiledata), new WifiSettingsClickListener(this));
                    builder.create().show();
                }
            }
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            getResources().getString(R.string.app_name);
        }
    }

    /**
     * Saves the camera id and noise-reduction mode under the cameraId and nr_mode keys. A
     * recreated activity receives them through the Controller in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        Log.d("CameraActivity", "onSaveInstanceState");
        super.onSaveInstanceState(state);
        if (this.preview != null) {
            Log.d("Preview", "onSaveInstanceState");
        }

        Controller pi = this.appInterface;
        if (pi != null) {
            Log.d("MyApplicationInterface", "onSaveInstanceState");
            Log.d("MyApplicationInterface", "save cameraId: " + pi.cameraId);
            state.putInt("cameraId", pi.cameraId);
            Log.d("MyApplicationInterface", "save nr_mode: " + pi.nrMode);
            state.putString("nr_mode", pi.nrMode);
        }
    }

    /**
     * Builds a new purchase dialog on each call but shows it only if none is showing. Its dismiss
     * listener clears the guard again.
     */
    public final void showInAppPurchaseDialog() {
        new PrefsHelper(CameraActivity.this);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        final androidx.appcompat.app.AlertDialog dialog;
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.in_app_purchase_dialog, null);
        builder.setView(dialogView);

        RelativeLayout crossLayout = dialogView.findViewById(R.id.rel_cross_inApp);
        RelativeLayout buyLayout = dialogView.findViewById(R.id.btn_photos);
        TextView tv_price = dialogView.findViewById(R.id.tv_price);
        builder.setCancelable(false);
        dialog = builder.create();
        if (!inAppDialogShowing) {
            dialog.show();
            inAppDialogShowing = true;
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                inAppDialogShowing = false;
            }
        });

        if (dialogPrice != null && !dialogPrice.isEmpty()) {
            tv_price.setText(dialogPrice);
        }

        crossLayout.setOnClickListener(view -> dialog.dismiss());

        // Buying needs a network and a billing manager with product details. The billing task runs
        // now when billing is connected, or is queued until it is; the dialog closes either way.
        buyLayout.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(CameraActivity.this)) {
                CameraActivity activity = CameraActivity.this;
                BillingManager billingManager = activity.billing;
                if (billingManager != null) {
                    com.android.billingclient.api.SkuDetails banner = activity.adBanner;
                    if (banner != null) {
                        BillingTask billingTask = new BillingTask(billingManager, banner);
                        if (billingManager.ready) {
                            billingTask.run();
                        } else {
                            billingManager.executeServiceRequest(billingTask);
                        }
                    }
                }
                dialog.dismiss();

            } else {
                Snackbar.make(view, CameraActivity.this.getResources().getString(R.string.no_internet_location), Snackbar.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Cancels the image-saving notification with id 1. Below Android 8 it does nothing.
     */
    public final void cancelSavingNotification() {
        Log.d("CameraActivity", "cancelImageSavingNotification");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getSystemService(NotificationManager.class).cancel(1);
        }
    }

    public void decreaseIso() {
    }

    public void adjustManualFocus() {
    }

    public void increaseIso() {
    }

    public Controller getAppInterface() {
        return this.appInterface;
    }

    public AspectRatioUtils getPreview() {
        return this.preview;
    }

    /**
     * Builds the grid picker from the ratio_dialog layout with the grid title. It shows the dialog
     * only when clickedGrid set the pending flag.
     */
    public final void initGridDialog() {
        gridValues = getResources().getStringArray(R.array.preference_grid_values);
        gridEntries = getResources().getStringArray(R.array.preference_grid_entries);
        // Loops over gridValues but indexes gridEntries, so both arrays must be the same length.
        for (int j = 0; j < gridValues.length; j++) {
            Log.e("::::rrrrrrrr:::::", "gridDialog: " + gridEntries[j]);
        }

        AlertDialog.Builder alertDialogBuilderRatio = new AlertDialog.Builder(this);
        LayoutInflater inflaterRatio = getLayoutInflater();
        ratioDialogView = inflaterRatio.inflate(R.layout.ratio_dialog, null);
        alertDialogBuilderRatio.setView(ratioDialogView);

        RecyclerView resRecyclerView = ratioDialogView.findViewById(R.id.grid_recyclerView);
        TextView tv_title = ratioDialogView.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.grid));

        alertDialogBuilderRatio.setCancelable(true);
        gridDialog = alertDialogBuilderRatio.create();

        resRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        gridAdapter = new GridAdapter(this, gridEntries, new GridPositionListener(this));

        resRecyclerView.setAdapter(gridAdapter);

        if (showGridDialogPending) {
            gridDialog.show();
            showGridDialogPending = false;
        }
    }

    /**
     * When immersive mode is off, applies the low-profile or plain state now. When it is on, waits
     * for the 5-second timer to hide the bars.
     */
    public void refreshImmersiveMode() {
        if (!this.isImmersiveModeEnabled()) {
            this.setImmersiveMode(true);
        } else {
            this.scheduleImmersiveTimer();
        }
    }

    /**
     * Builds and, when requested, shows the resolution picker. A chosen size is stored as the
     * camera resolution and the camera is reconfigured or reopened.
     */
    public final void showRatioDialog() {
        try {

            ratioList = new ArrayList<CameraController.ResolutionItem>(preview.getSupportedPictureSizes(true));

            AlertDialog.Builder alertDialogBuilderRatio = new AlertDialog.Builder(this);
            LayoutInflater inflaterRatio = getLayoutInflater();
            ratioDialogView = inflaterRatio.inflate(R.layout.ratio_dialog, null);
            alertDialogBuilderRatio.setView(ratioDialogView);

            RecyclerView resRecyclerView = ratioDialogView.findViewById(R.id.grid_recyclerView);
            TextView tv_title = ratioDialogView.findViewById(R.id.tv_title);
            tv_title.setText(getString(R.string.ratio));

            alertDialogBuilderRatio.setCancelable(true);
            ratioDialog = alertDialogBuilderRatio.create();

            // The dialog may be shown before its adapter is attached; the RecyclerView fills in
            // once setAdapter runs below.
            if (showRatioDialogPending) {
                ratioDialog.show();
                showRatioDialogPending = false;
            }

            resRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            ratioAdapter = new RatioAdapter(this, ratioList, new PositionClickListener() {

                @Override
                public void onPositionClick(int position, View view) {
                    // Positions outside the current snapshot are ignored.
                    if (position >= 0 && position < ratioList.size()) {

                        // Disables the static ratio control once a size is chosen.
                        ratioLinear.setEnabled(false);

                        appInterface.setCameraResolutionPref(ratioList.get(position).width, ratioList.get(position).height);
                        ratioDialog.dismiss();

                        CameraActivity activity = CameraActivity.this;
                        Log.d("CameraActivity", "updateForSettings()");
                        Log.d("CameraActivity", "toast_message: ");
                        long time_s = System.currentTimeMillis();
                        Log.d("CameraActivity", "update folder history");
                        activity.saveLocationHistory.updateFolderHistory(activity.appInterface.storageUtils.getSaveLocation(), true);
                        Log.d("CameraActivity", "updateForSettings: time after update folder history: " + (System.currentTimeMillis() - time_s));
                        activity.onImageQueueChanged();
                        // The camera must be reopened when the scene-mode preference differs from
                        // the open camera's. Under Camera2 the fake-flash setting is compared the
                        // same way.
                        boolean need_reopen = false;
                        if (activity.preview.cameraController != null) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                            String scene_mode = activity.preview.cameraController.getSceneMode();
                            Log.d("CameraActivity", "scene mode was: " + scene_mode);
                            String new_scene_mode = sharedPreferences.getString("preference_scene_mode", "auto");
                            if (!new_scene_mode.equals(scene_mode)) {
                                Log.d("CameraActivity", "scene mode changed to: " + new_scene_mode);
                                need_reopen = true;
                            } else if (activity.appInterface.useCamera2()) {
                                boolean camera2_fake_flash = activity.preview.cameraController.getUseCamera2FakeFlash();
                                Log.d("CameraActivity", "camera2_fake_flash was: " + camera2_fake_flash);
                                if (activity.appInterface.sharedPreferences.getBoolean("preference_camera2_fake_flash", false) != camera2_fake_flash) {
                                    Log.d("CameraActivity", "camera2_fake_flash changed");
                                    need_reopen = true;
                                }
                            }
                        }
                        Log.d("CameraActivity", "updateForSettings: time after check need_reopen: " + (System.currentTimeMillis() - time_s));

                        activity.mainUi.layoutUI();
                        Log.d("CameraActivity", "updateForSettings: time after layoutUI: " + (System.currentTimeMillis() - time_s));
                        activity.speechControl.initSpeechRecognizer();
                        activity.initGyroSensors();
                        Log.d("CameraActivity", "updateForSettings: time after init speech and location: " + (System.currentTimeMillis() - time_s));
                        // Without a reopen, the display orientation is reset, the preview paused
                        // and the camera set up again in place. Otherwise the camera is closed
                        // with a ReopenCameraTask.
                        if (!need_reopen && activity.preview.cameraController != null) {
                            activity.preview.setCameraDisplayOrientation();
                            Log.d("CameraActivity", "updateForSettings: time after set display orientation: " + (System.currentTimeMillis() - time_s));
                            activity.preview.pausePreview(true);
                            Log.d("CameraActivity", "updateForSettings: time after pause: " + (System.currentTimeMillis() - time_s));
                            activity.preview.setupCamera(false);
                            Log.d("CameraActivity", "updateForSettings: time after setup: " + (System.currentTimeMillis() - time_s));
                        } else {
                            AspectRatioUtils pp = activity.preview;
                            Log.d("Preview", "reopenCamera()");
                            pp.closeCamera(true, new ReopenCameraTask(pp));
                            Log.d("CameraActivity", "updateForSettings: time after reopen: " + (System.currentTimeMillis() - time_s));
                        }
                        // Magnetic listening and its accuracy check are re-armed after the camera
                        // change.
                        activity.magneticSensorHandler.registerMagneticListener(activity.sensorManager);
                        activity.magneticSensorHandler.checkMagneticAccuracy();
                        Log.d("CameraActivity", "updateForSettings: done: " + (System.currentTimeMillis() - time_s));
                    }
                }
            });
            resRecyclerView.setAdapter(ratioAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void savingImage(boolean show) {
        Log.d("CameraActivity", "savingImage: " + show);
    }

    /**
     * Full brightness when forced or when the max-brightness preference is set; otherwise the
     * system brightness. The attribute change is applied on the UI thread, so this method can be
     * called from any thread.
     */
    public void setBrightnessForCamera(boolean force_max) {
        Log.d("CameraActivity", "setBrightnessForCamera");
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        final WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        if (!force_max && !sharedPreference.getBoolean("preference_max_brightness", false)) {
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraActivity.this.getWindow().setAttributes(layout);
            }
        });
    }

    /**
     * Only on, in an immersive-enabled mode and outside Panorama, applies the fixed flag
     * combination. Otherwise, with on and the low-profile preference, it uses LOW_PROFILE. Every
     * other case clears all flags with 0.
     */
    public void setImmersiveMode(final boolean on) {
        Log.d("CameraActivity", "setImmersiveMode: " + on);

        int ui_visibility = 0;
        if (on) {
            if (this.isImmersiveModeEnabled()) {
                if (this.appInterface.getCaptureMode() != Controller.CaptureMode.Panorama) {
                    ui_visibility = 2310;
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("preference_immersive_mode", "immersive_mode_low_profile")
                    .equals("immersive_mode_low_profile")) {
                ui_visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
        }
        this.getWindow().getDecorView().setSystemUiVisibility(ui_visibility);
    }

    /**
     * Cancels any pending run before posting a new one 5 seconds out, so only the latest schedule
     * fires. The run re-applies immersive mode only if it is not suspended and still enabled.
     */
    public final void scheduleImmersiveTimer() {
        if (this.immersiveHandler != null && this.immersiveRunnable != null) {
            this.immersiveHandler.removeCallbacks(this.immersiveRunnable);
        }

        this.immersiveHandler = new Handler();
        this.immersiveRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("CameraActivity", "setImmersiveTimer: run");
                if (!CameraActivity.this.immersiveSuspended && CameraActivity.this.isImmersiveModeEnabled()) {
                    CameraActivity.this.setImmersiveMode(true);
                }
            }
        };
        this.immersiveHandler.postDelayed(this.immersiveRunnable, 5000L);
    }

    /**
     * Switches the flash off only when the stored flash preference is the torch or the
     * front-screen torch.
     */
    public void turnOffTorch() {
        if (this.preview != null && (this.appInterface.getFlashPref().equals("flash_torch") || this.appInterface.getFlashPref().equals("flash_frontscreen_torch"))) {
            this.preview.updateFlash("flash_off", true);
        }
    }

    /**
     * Showing the preview hides the cover container, and hiding it shows the cover.
     */
    public void showPreview(boolean show) {
        Log.d("CameraActivity", "showPreview: " + show);
        ViewGroup hide_container = this.findViewById(R.id.hide_container);
        hide_container.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public final void setShowWhenLockedFlag(boolean show) {
        Log.d("CameraActivity", "showWhenLocked: " + show);
        if (show) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    /**
     * Raw-only output and Panorama mode rule auto-stabilise out. Otherwise the memory-based flag
     * decides.
     */
    public boolean supportsAutoStabilise() {
        if (appInterface.isRawOnly()) {
            return false;
        }
        if (appInterface.getCaptureMode() == Controller.CaptureMode.Panorama) {
            return false;
        }
        return supportsAutoStabilise;
    }

    public void clickedGallery(View view) {
        Log.d("CameraActivity", "clickedGallery");
        openGallery();
    }

    /**
     * Disables the button for one second to absorb repeated taps. The pending flag makes
     * initGridDialog show the dialog.
     */
    public void clickedGrid(final View view) {
        view.setEnabled(false);
        showGridDialogPending = true;
        initGridDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000L);
    }

    /**
     * The purchase dialog opens only with a network; offline, a short Snackbar explains why.
     */
    public void clickedInAPP(View view) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showInAppPurchaseDialog();
        } else {
            Snackbar.make(view, this.getResources().getString(R.string.no_internet_location), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same one-second debounce and pending-flag pattern as clickedGrid, for the resolution picker.
     */
    public void clickedRatio(final View view) {
        view.setEnabled(false);
        showRatioDialogPending = true;
        showRatioDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000L);
    }

    /**
     * Opens the settings screen and re-enables the button after one second.
     */
    public void clickedSettings(final View view) {
        view.setEnabled(false);
        Intent it = new Intent(this, Setting.class);
        startActivity(it);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000L);
    }

    public void clickedTakePhotoVideoSnapshot(View view) {
        Log.d("CameraActivity", "clickedTakePhotoVideoSnapshot");
        takePicture(true);
    }

    /**
     * Cycles the timer 0, 3, 5 and back to 0, storing the new value and swapping the icon. Any
     * other stored value is left as it is.
     */
    public void clickedTimer(View view) {
        timerIcon = findViewById(R.id.img_timer);
        String timerValue = prefs.getString(this, "preference_timer", "0");

        if (timerValue.equals("0")) {
            timerIcon.setImageResource(R.drawable.ic_3_sec);
            prefs.putString(CameraActivity.this, "preference_timer", "3");

        } else if (timerValue.equals("3")) {
            timerIcon.setImageResource(R.drawable.ic_5_sec);
            prefs.putString(CameraActivity.this, "preference_timer", "5");

        } else if (timerValue.equals("5")) {
            timerIcon.setImageResource(R.drawable.ic_off_timer);
            prefs.putString(CameraActivity.this, "preference_timer", "0");

        }
    }

    public boolean hasLargeMemory() {
        return largeMemoryClass >= 512;
    }

    /**
     * True only when the preview view is a TextureView and the large heap is at least 128 MB.
     */
    public boolean isTextureViewPreview() {
        return (preview.getView() instanceof TextureView) && largeMemoryClass >= 128;
    }

    /**
     * Records the second argument as lastTakePictureRepeat, then hands both arguments to the
     * preview.
     */
    public void takePicturePressed(boolean photo_snapshot, boolean during_video) {
        Log.d("CameraActivity", "takePicturePressed");
        this.lastTakePictureRepeat = during_video;

        this.preview.takePicturePressed(photo_snapshot, during_video);
    }

    /**
     * Loads the newest photo or video off the UI thread and shows it on the gallery button, or
     * shows the plain icon when there is none.
     */
    public void updateGalleryIcon() {
        Log.d("CameraActivity", "updateGalleryIcon");
        long time_s = System.currentTimeMillis();

        // The ghost-image preference is read on the calling thread before the task starts, so the
        // task uses this snapshot.
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        String ghost_image_pref = sharedPreference.getString("preference_ghost_image", "preference_ghost_image_off");
        final boolean want_ghost_image_last = ghost_image_pref.equals("preference_ghost_image_last");

        new AsyncTask() {
            public boolean is_video;

            @Override
            public Object doInBackground(Object[] params) {
                Log.d("CameraActi/AsyncTask", "doInBackground");
                StorageUtils storageUtils = CameraActivity.this.appInterface.storageUtils;
                StorageUtils.LatestMedia latest_image = storageUtils.getLatestMedia(false);
                StorageUtils.LatestMedia latest_video = storageUtils.getLatestMedia(true);
                StorageUtils.LatestMedia latest_media = null;
                if (latest_image != null) {
                    if (latest_video != null) {
                        Log.d("StorageUtils", "found images and videos");
                        Log.d("StorageUtils", "latest image date: " + latest_image.date);
                        Log.d("StorageUtils", "latest video date: " + latest_video.date);
                        // The newer of the latest image and the latest video wins. A date tie
                        // picks the image, and if only one kind exists it is used.
                        if (latest_image.date >= latest_video.date) {
                            Log.d("StorageUtils", "latest image is newer");
                            latest_media = latest_image;
                        } else {
                            Log.d("StorageUtils", "latest video is newer");
                            latest_media = latest_video;
                        }
                    } else {
                        Log.d("StorageUtils", "only found images");
                        latest_media = latest_image;
                    }
                } else if (latest_video != null) {
                    Log.d("StorageUtils", "only found videos");
                    latest_media = latest_video;
                }

                Log.d("StorageUtils", "return latest media: " + latest_media);

                KeyguardManager keyguard_manager = (KeyguardManager) CameraActivity.this.getSystemService(KEYGUARD_SERVICE);
                boolean is_locked;
                // Nothing is loaded while the keyguard restricts input, so the button falls back
                // to the plain icon.
                if (keyguard_manager != null && keyguard_manager.inKeyguardRestrictedInputMode()) {
                    is_locked = true;
                } else {
                    is_locked = false;
                }

                Log.d("CameraActi/AsyncTask", "is_locked?: " + is_locked);
                Bitmap result = null;
                if (latest_media != null && CameraActivity.this.getContentResolver() != null && !is_locked) {
                    Bitmap thumbnail = null;
                    // With ghost mode set to the last photo, the full image is decoded and
                    // downsampled to screen size instead of using a small thumbnail.
                    if (want_ghost_image_last && !latest_media.video) {
                        Log.d("CameraActi/AsyncTask", "load full size bitmap for ghost image last photo");

                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            InputStream boundsStream = CameraActivity.this.getContentResolver().openInputStream(latest_media.uri);
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(boundsStream, null, options);
                            int bitmap_width = options.outWidth;
                            int bitmap_height = options.outHeight;
                            Point display_size = new Point();
                            CameraActivity.this.getWindowManager().getDefaultDisplay().getSize(display_size);
                            Log.d("CameraActi/AsyncTask", "bitmap_width: " + bitmap_width);
                            Log.d("CameraActi/AsyncTask", "bitmap_height: " + bitmap_height);
                            Log.d("CameraActi/AsyncTask", "display width: " + display_size.x);
                            Log.d("CameraActi/AsyncTask", "display height: " + display_size.y);
                            // compare in landscape orientation
                            if (display_size.x < display_size.y) {
                                display_size.set(display_size.y, display_size.x);
                            }
                            // The bitmap is also put into landscape, so long side is compared with
                            // long side.
                            if (bitmap_width < bitmap_height) {
                                int temp = bitmap_height;
                                bitmap_height = bitmap_width;
                                bitmap_width = temp;
                            }

                            Log.d("CameraActi/AsyncTask", "bitmap_width: " + bitmap_width);
                            Log.d("CameraActi/AsyncTask", "bitmap_height: " + bitmap_height);
                            Log.d("CameraActi/AsyncTask", "display width: " + display_size.x);
                            Log.d("CameraActi/AsyncTask", "display height: " + display_size.y);

                            // Doubles the sample size while the next halving would still be at
                            // least the display's short side. For example, a 4000x3000 photo on a
                            // 2340x1080 display stops at 2 (3000/2=1500 passes, 3000/4=750 fails)
                            // and decodes to 2000x1500.
                            options.inSampleSize = 1;
                            while (bitmap_height / (options.inSampleSize * 2) >= display_size.y) {
                                options.inSampleSize *= 2;
                            }

                            Log.d("CameraActi/AsyncTask", "inSampleSize: " + options.inSampleSize);
                            options.inJustDecodeBounds = false;
                            // The bounds pass consumed the first stream, so a new one is opened
                            // for the real decode.
                            boundsStream.close();
                            InputStream is = CameraActivity.this.getContentResolver().openInputStream(latest_media.uri);
                            thumbnail = BitmapFactory.decodeStream(is, null, options);
                            if (thumbnail == null) {
                                Log.e("CameraActi/AsyncTask", "decodeStream returned null bitmap for ghost image last");
                            }

                            is.close();
                        } catch (IOException e) {
                            Log.e("CameraActi/AsyncTask", "failed to load bitmap for ghost image last");
                            e.printStackTrace();
                        }
                    }

                    // When no ghost bitmap was made, a MINI_KIND thumbnail is fetched, and
                    // is_video records the video case. Any failure leaves the thumbnail null.
                    if (thumbnail == null) {
                        try {
                            if (latest_media.video) {
                                Log.d("CameraActi/AsyncTask", "load thumbnail for video");
                                thumbnail = MediaStore.Video.Thumbnails.getThumbnail(CameraActivity.this.getContentResolver(), latest_media.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                                this.is_video = true;
                            } else {
                                Log.d("CameraActi/AsyncTask", "load thumbnail for photo");
                                thumbnail = MediaStore.Images.Thumbnails.getThumbnail(CameraActivity.this.getContentResolver(), latest_media.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                            }
                        } catch (Throwable e) {
                            Log.e("CameraActi/AsyncTask", "exif orientation exception");
                            e.printStackTrace();
                        }
                    }

                    // Rotates by the stored orientation around the centre. When a new bitmap
                    // results, the original is recycled and the rotated one returned.
                    if (thumbnail != null && latest_media.orientation != 0) {
                        Log.d("CameraActi/AsyncTask", "thumbnail size is " + thumbnail.getWidth() + " x " + thumbnail.getHeight());
                        Matrix matrix = new Matrix();
                        matrix.setRotate(latest_media.orientation, thumbnail.getWidth() * 0.5F, thumbnail.getHeight() * 0.5F);

                        try {
                            result = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                            if (result != thumbnail) {
                                thumbnail.recycle();
                                return result;
                            }
                        } catch (Throwable e) {
                            Log.d("CameraActi/AsyncTask", "failed to rotate thumbnail");
                        }
                    }
                    result = thumbnail;
                }

                return result;
            }

            @Override
            public void onPostExecute(Object result) {
                Bitmap thumbnail = (Bitmap) result;
                Log.d("CameraActi/AsyncTask", "onPostExecute");
                // Runs on the UI thread and clears the last-scanned media marker, whatever the
                // result.
                CameraActivity.this.appInterface.storageUtils.lastMediaScanned = null;
                if (thumbnail != null) {
                    Log.d("CameraActi/AsyncTask", "set gallery button to thumbnail");
                    CameraActivity.this.setGalleryThumbnail(thumbnail);
                    CameraActivity.this.appInterface.drawPreview.updateThumbnail(thumbnail, this.is_video, false);
                } else {
                    Log.d("CameraActi/AsyncTask", "set gallery button to blank");
                    Log.d("CameraActivity", "updateGalleryIconToBlank");
                    // The padding is read before and restored after swapping to the icon, so the
                    // button keeps its original padding.
                    final GalleryButton galleryView = (GalleryButton) CameraActivity.this.findViewById(R.id.gallery);
                    int bottom = galleryView.getPaddingBottom();
                    int top = galleryView.getPaddingTop();
                    int right = galleryView.getPaddingRight();
                    int left = galleryView.getPaddingLeft();
                    galleryView.setImageBitmap(null);
                    galleryView.setImageResource(R.drawable.ic_gallery);
                    galleryView.setPadding(left, top, right, bottom);
                }
            }
        }.execute(new Void[0]);
        Log.d("CameraActivity", "updateGalleryIcon: total time to update gallery icon: " + (System.currentTimeMillis() - time_s));
    }

    /**
     * Shows the thumbnail and stops the gallery button's fade. If stamp toasts are on and a photo
     * was just taken, it shows the toast and clears the taken flag.
     */
    public void setGalleryThumbnail(Bitmap thumbnail) {
        Log.d("CameraActivity", "updateGalleryIcon: " + thumbnail);
        ImageView galleryView = findViewById(R.id.gallery);
        galleryView.setImageBitmap(thumbnail);
        galleryButton.clearAnimation();
        boolean showStampToast = prefs.getBoolean(this, "stampnotiswitch", true);
        boolean photoTaken = prefs.getBoolean(this, "takenphottto", false);

        if (showStampToast && photoTaken) {
            prefs.putBoolean(this, "takenphottto", false);

            Toast.makeText(this, "Stamp added successfully", Toast.LENGTH_SHORT).show();
            galleryButton.clearAnimation();
        }
    }

    /**
     * Only the gui and everything modes count as immersive. The default, low profile, does not.
     */
    public boolean isImmersiveModeEnabled() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String immersive_mode = sharedPreferences.getString("preference_immersive_mode", "immersive_mode_low_profile");
        return immersive_mode.equals("immersive_mode_gui") || immersive_mode.equals("immersive_mode_everything");
    }

    /**
     * zoomIn moves the zoom seekbar by -1 and zoomOut by +1.
     */
    public void zoomIn() {
        this.mainUi.changeSeekbar(R.id.zoom_seekbar, -1);
    }

    public void zoomOut() {
        this.mainUi.changeSeekbar(R.id.zoom_seekbar, 1);
    }

    /**
     * Updates the camera display orientation before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("CameraActivity", "onConfigurationChanged()");
        this.preview.setCameraDisplayOrientation();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Regaining focus re-applies immersive mode unless immersive handling is suspended.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("CameraActivity", "onWindowFocusChanged: " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (!this.immersiveSuspended && hasFocus) {
            this.refreshImmersiveMode();
        }
    }

    /**
     * Gesture listener that measures fling distance and speed. It always reports flings as not
     * consumed.
     */
    public class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        private SwipeListener() {
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            try {
                Log.d("CameraActivity", "from " + event1.getX() + " , " + event1.getY() + " to " + event2.getX() + " , " + event2.getY());
                ViewConfiguration vc = ViewConfiguration.get(CameraActivity.this);
                // The minimum swipe is 160 dp converted to pixels and rounded. At density 2.0 that
                // is 320 px.
                final int swipeMinDistance = (int) (CameraActivity.this.getResources().getDisplayMetrics().density * 160.0F + 0.5F);
                int swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
                Log.d("CameraActivity", "from " + event1.getX() + " , " + event1.getY() + " to " + event2.getX() + " , " + event2.getY());
                Log.d("CameraActivity", "swipeMinDistance: " + swipeMinDistance);
                float swipe_dist = event1.getX() - event2.getX();
                float swipe_dist_y = event1.getY() - event2.getY();
                // Both distance and velocity are compared as squares, which avoids a square root.
                // For example, a 300 by 200 px move gives 130000, below 320 squared (102400)? No:
                // 130000 is above 102400, so it passes the distance test.
                if (swipe_dist_y * swipe_dist_y + swipe_dist * swipe_dist > swipeMinDistance * swipeMinDistance
                        && velocityY * velocityY + velocityX * velocityX > swipeThresholdVelocity * swipeThresholdVelocity) {
                    // swipes are detected but not acted on
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Returning true from onDown is required for a GestureDetector to report later fling
         * events.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
}
