// Stand-in for the system wallpaper service under Robolectric (not the real service): keeps the
// pictures set as the home and lock wallpaper. Robolectric 4.18.1's own ShadowWallpaperManager
// names android.app.wallpaper.WallpaperDescription (API 36) and so cannot load on SDK 35.
package stubs;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(WallpaperManager.class)
public class WallpaperShadow {
    private static Bitmap home;
    private static Bitmap lock;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            home = fullImage;
        }
        if ((which & WallpaperManager.FLAG_LOCK) != 0) {
            lock = fullImage;
        }
        return 1;
    }

    /** The picture last set for FLAG_SYSTEM (home) or FLAG_LOCK. */
    public static Bitmap getBitmap(int which) {
        return which == WallpaperManager.FLAG_LOCK ? lock : home;
    }

    @Resetter
    public static void reset() {
        home = null;
        lock = null;
    }
}
