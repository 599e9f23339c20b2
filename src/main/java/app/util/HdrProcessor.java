package app.util;

import android.renderscript.RenderScript;
import android.util.Log;

/**
 * HDR merge; holds the RenderScript context its scripts run in.
 */
public class HdrProcessor {
    /**
     * Null until a caller sets it; freeScripts neither reads nor destroys it.
     */
    public RenderScript renderScript;

    /**
     * It keeps no scripts besides the context, so there is nothing else to free.
     */
    public void freeScripts() {
        Log.d("HDRProcessor", "freeScripts");
    }
}
