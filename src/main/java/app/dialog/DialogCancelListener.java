/*
 * Closes a dialog from a button press by cancelling it; one shared instance serves every dialog
 * that uses it.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
   public static final DialogCancelListener INSTANCE = new DialogCancelListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }

   private DialogCancelListener() {
   }
}
