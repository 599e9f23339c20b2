package app.util;

import android.renderscript.RenderScript;
import android.renderscript.Script;

/**
 * Panorama stitching; holds the RenderScript context and its align and blend scripts.
 */
public class PanoramaProcessor {
    /**
     * All three stay null until a caller assigns them.
     */
    public RenderScript renderScript;
    public Script alignScript;
    public Script blendScript;
}
