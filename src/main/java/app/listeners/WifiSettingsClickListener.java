/*
 * Dialog button handler that resets noInternetDialogCount to 0, closes the dialog and opens the
 * system wireless settings screen through the android.settings.WIRELESS_SETTINGS action.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public WifiSettingsClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.noInternetDialogCount = 0;
        dialog.dismiss();
        Intent i = new Intent("android.settings.WIRELESS_SETTINGS");
        this.activity.startActivity(i);
    }
}
