/*
 * Mutable holder for one Toast reference, which stays null until code assigns it.
 */
package app.util;

import android.widget.Toast;

public class ToastHolder {
    public Toast toast;
}
