package host;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A stand-in for the start-up of lifecycle-process's process lifecycle, used because the Robolectric
 * host does not create the manifest's content providers, so ProcessLifecycleOwnerInitializer never
 * attaches the owner and the process lifecycle never moves (no ON_START for the app-open ad). It
 * hands each application its own ProcessLifecycleOwner, attached to that application as the
 * initializer does, so the process lifecycle and observers of one test do not reach the next (the
 * library's owner is one static instance). Register it with
 * {@code @Config(shadows = ProcessLifecycleShadow.class)}.
 */
@Implements(value = ProcessLifecycleOwner.class, isInAndroidSdk = false)
public class ProcessLifecycleShadow {
    private static final Map<Application, ProcessLifecycleOwner> OWNERS = new WeakHashMap<>();

    @Implementation
    protected static LifecycleOwner get() {
        Application application = RuntimeEnvironment.getApplication();
        synchronized (OWNERS) {
            // Attached lazily on the first get, unlike the library's initializer, which attaches
            // at start-up.
            ProcessLifecycleOwner owner = OWNERS.get(application);
            if (owner == null) {
                owner = ReflectionHelpers.callConstructor(ProcessLifecycleOwner.class);
                ReflectionHelpers.callInstanceMethod(owner, "attach", ClassParameter.from(Context.class, application));
                OWNERS.put(application, owner);
            }
            return owner;
        }
    }
}
