package camera.stamp.base.core;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import app.ads.utils.ListUtils;

public class StringUtils {

    /**
     * A plain replace of every occurrence (the ignoreCase and mask arguments ask for nothing else here).
     */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return text.replace(oldValue, newValue);
    }

    /**
     * Shows the ad-loading dialog before the exit interstitial loads.
     */
    public static void checkVerify(CameraActivity activity) {
        ListUtils.prepareAd(activity);
    }
}
