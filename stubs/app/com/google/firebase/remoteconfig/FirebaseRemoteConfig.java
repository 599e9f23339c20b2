// Stand-in for Firebase Remote Config, used because that library is not served by the registry.
// Defaults come from an XML resource of <entry><key>..</key><value>..</value></entry>.
// fetchAndActivate reads a JSON object of key -> value from the location named by the Java system
// property "remoteconfig.url" (any URL java.net.URL opens, e.g. file: or http:), read when fetching;
// with none set the task fails. The fetch runs on a background thread; on the main thread the
// fetched values become active and the task ends. A fetch from the same location within the
// minimum fetch interval reuses the active values (result false). getString answers the active
// value, else the default, else "".
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps one shared instance whose defaults, active values and last fetch location and time feed
 * getString and the fetch-interval check. setDefaultsAsync parses the XML on the calling thread
 * and ends its task before returning, whereas the library does this work in the background. Active
 * values live only in memory, so each new process starts from the defaults until a fetch succeeds,
 * while the library keeps the last activated values on disk and answers with them after a restart.
 */
public class FirebaseRemoteConfig {
    private static final String URL_PROPERTY = "remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private String fetchedFrom;
    private long fetchedAt;

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            Map<String, String> read = new HashMap<>();
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlResourceParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlResourceParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        read.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
            }
            defaults.clear();
            defaults.putAll(read);
            source.setResult(null);
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "Could not read the defaults resource.", e);
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        final String location = System.getProperty(URL_PROPERTY);
        final Handler main = new Handler(Looper.getMainLooper());
        if (location != null && location.equals(fetchedFrom)
                && SystemClock.elapsedRealtime() - fetchedAt < settings.getMinimumFetchIntervalInSeconds() * 1000) {
            main.post(() -> source.setResult(false));
            return source.getTask();
        }
        new Thread(() -> {
            try {
                if (location == null || location.isEmpty()) {
                    throw new IllegalStateException("No config location: the system property " + URL_PROPERTY + " is not set.");
                }
                final Map<String, String> fetched = read(location);
                main.post(() -> {
                    active = fetched;
                    fetchedFrom = location;
                    fetchedAt = SystemClock.elapsedRealtime();
                    source.setResult(true);
                });
            } catch (final Exception e) {
                main.post(() -> source.setException(e));
            }
        }).start();
        return source.getTask();
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    private static Map<String, String> read(String location) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(location).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        }
        JSONObject json = new JSONObject(bytes.toString("UTF-8"));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, String.valueOf(json.get(key)));
        }
        return values;
    }
}
