/*
 * Static helpers for checking connectivity and for UI feedback: an alert dialog with one OK
 * button, a short snackbar, and closing a shared progress dialog. The static fields hold app-wide
 * flags and key strings that other code reads and writes. The progress dialog must be assigned
 * elsewhere before dismissProgress has anything to close.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {

    static {
        Environment.getExternalStoragePublicDirectory("/DCIM/Camera/").getPath();
        new ArrayList<>();
    }

    /**
     * Shared across the app; dismissProgress reads it and resets it to null.
     */
    public static ProgressDialog progressDialog;
    public static boolean active = false;
    public static List<Purchase> entries;
    public static boolean purchased;
    public static boolean shortSplash;
    public static String fromNotificationKey = "isfromnotification";
    public static String fromNotificationMessageKey = "isfromnotificationmessage";
    public static String fromNotificationTypeKey = "isfromnotificationtype";
    public static String purchaseFlagKey = "isPurcheshOrNot";

    /**
     * Returns TRUE only when a context is given and the active network reports connected or
     * connecting. A null context or no active network gives FALSE, never null.
     */
    public static Boolean isNetworkAvailable(final Context context) {
        Boolean isNetworkAvailable = Boolean.FALSE;
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if (info != null && info.isConnectedOrConnecting()) {
                isNetworkAvailable = Boolean.TRUE;
            }
        }
        return isNetworkAvailable;
    }

    /**
     * Clears the field only after dismissing a dialog that is showing, so a hidden dialog stays
     * referenced. Any exception from dismissing is swallowed.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception ignored) {

        }
    }

     public static void showDialog(Activity activity, String title, String message) {
	{
		Log.e("::::oneSignal::::", "showDialog: " + title);
		// The dialog is built and shown immediately on the given activity, and its OK button only
		// closes it.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
		dialog.create().show();
	}
    }

    public static void showSnackbar(View view, String msg) {
        // Joining with an empty string turns a null message into the text "null" rather than
        // passing null.
        Snackbar.make(view, "" + msg, Snackbar.LENGTH_SHORT).show();
    }


}
