/*
 * Ordered list of save folders with no duplicates, mirrored in the default preferences as a size
 * key plus one numbered key per entry. The constructor loads the stored list, then moves the
 * current folder to the end without writing. updateFolderHistory does the same move and, when
 * asked, rewrites every entry.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recently used save folders, newest last, kept in the default preferences under prefKey.
 */
public class SaveLocationHistory {
    public final CameraActivity activity;
    public final String prefKey;
    public final List<String> history = new ArrayList<>();

    public SaveLocationHistory(CameraActivity activity, String prefKey, String folder) {
        super();
        this.activity = activity;
        this.prefKey = prefKey;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Entries live under prefKey_size and prefKey_0 to prefKey_(size-1); a missing entry is
        // skipped, so the list can be shorter than the stored size.
        int size = sharedPreferences.getInt(prefKey + "_size", 0);
        for (int i = 0; i < size; i++) {
            String string = sharedPreferences.getString(prefKey + "_" + i, null);
            if (string != null) {
                history.add(string);
            }
        }
        // Passing false keeps the stored copy unchanged until a later call saves.
        updateFolderHistory(folder, false);
    }

    public void updateFolderHistory(String folder, boolean save) {
        // Removing the folder first keeps entries unique: with [a, b, c], updating b gives [a, c,
        // b], and a new folder d gives [a, b, c, d].
        history.remove(folder);
        history.add(folder);
        if (save) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            // The whole list is rewritten from index 0, so the stored order matches memory after
            // apply.
            editor.putInt(prefKey + "_size", history.size());
            for (int i = 0; i < history.size(); i++) {
                editor.putString(prefKey + "_" + i, history.get(i));
            }
            editor.apply();
        }
    }
}
