package host;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * A stand-in for the device wallpaper, used because the Robolectric host cannot build the
 * platform's WallpaperManager on SDK 35 (a class it needs is missing from the host's jar). It hands
 * back a WallpaperManager whose wallpaper is one plain colour (a dark green). Register it with
 * {@code @Config(shadows = WallpaperShadow.class)}.
 */
@Implements(value = WallpaperManager.class, isInAndroidSdk = false)
public class WallpaperShadow {
    public static final int COLOUR = 0xFF2E6B4F;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        // Unlike the platform, this ignores the context and returns a new manager.
        return ReflectionHelpers.callConstructor(WallpaperManager.class);
    }

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(COLOUR);
    }
}
