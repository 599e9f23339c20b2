package app.util;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

/**
 * Beeps of the photo timer, loaded into a SoundPool keyed by raw resource id.
 */
public class SoundPoolManager {
    public final CameraActivity activity;
    public SoundPool soundPool;
    public SparseIntArray soundIds;

    public SoundPoolManager(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    public void loadSound(int rawRes) {
        if (soundPool != null && soundIds.indexOfKey(rawRes) < 0) {
            soundIds.put(rawRes, soundPool.load(activity, rawRes, 1));
        }
    }

    /** Plays a loaded sound (none while the pool is released, as when the activity is paused). */
    public void playSound(int rawRes) {
        if (soundPool != null && soundIds.indexOfKey(rawRes) >= 0) {
            soundPool.play(soundIds.get(rawRes), 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }
}
