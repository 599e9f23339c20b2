/*
 * Dialog button handler that resets noInternetDialogCount to 0, closes the dialog and opens the
 * system Wi-Fi network picker through the android.net.wifi.PICK_WIFI_NETWORK action.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class WifiPickerClickListener implements DialogInterface.OnClickListener {

    public final CameraActivity activity;
    public WifiPickerClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.noInternetDialogCount = 0;
        dialog.dismiss();
        Intent i = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
        this.activity.startActivity(i);
    }
}
