/*
 * Loads Roboto and Roboto Condensed fonts from the app's assets and caches each Typeface, so a
 * font file is read once per process. Callers pass an integer style code; sAssetPaths turns it
 * into an asset path, and sTypefaceCache keeps loaded typefaces keyed by that path. Only
 * ROBOTO_LIGHT is public, and the Roboto widgets use it as their default.
 */
package com.welridor.dailyWallpaper.android.material;

import android.graphics.Typeface;
import android.util.SparseArray;

import com.welridor.dailyWallpaper.android.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class TypefaceUtils {

    /**
     * The widgets pass the robotoType attribute's integer straight to get, so these codes, 0 to
     * 17, are the values that attribute carries.
     */
    private static final int ROBOTO_BLACK = 0;
    private static final int ROBOTO_BLACKITALIC = 1;
    private static final int ROBOTO_BOLD = 2;
    private static final int ROBOTO_BOLDITALIC = 3;
    private static final int ROBOTO_ITALIC = 4;
    public static final int ROBOTO_LIGHT = 5;
    private static final int ROBOTO_LIGHTITALIC = 6;
    private static final int ROBOTO_MEDIUM = 7;
    private static final int ROBOTO_MEDIUMITALIC = 8;
    private static final int ROBOTO_REGULAR = 9;
    private static final int ROBOTO_THIN = 10;
    private static final int ROBOTO_THINITALIC = 11;
    private static final int ROBOTOCONDENSED_BOLD = 12;
    private static final int ROBOTOCONDENSED_BOLDITALIC = 13;
    private static final int ROBOTOCONDENSED_ITALIC = 14;
    private static final int ROBOTOCONDENSED_LIGHT = 15;
    private static final int ROBOTOCONDENSED_LIGHTITALIC = 16;
    private static final int ROBOTOCONDENSED_REGULAR = 17;

    /**
     * Keyed by asset path, not by code; it also serves as the lock in get.
     */
    private static final Map<String, Typeface> sTypefaceCache = new HashMap<>();
    /**
     * Maps each style code to its font file under the assets fonts folder.
     */
    private static final SparseArray<String> sAssetPaths = new SparseArray<>();

    static {
        sAssetPaths.put(ROBOTO_BLACK, "fonts/Roboto-Black.ttf");
        sAssetPaths.put(ROBOTO_BLACKITALIC, "fonts/Roboto-BlackItalic.ttf");
        sAssetPaths.put(ROBOTO_BOLD, "fonts/Roboto-Bold.ttf");
        sAssetPaths.put(ROBOTO_BOLDITALIC, "fonts/Roboto-BoldItalic.ttf");
        sAssetPaths.put(ROBOTO_ITALIC, "fonts/Roboto-Italic.ttf");
        sAssetPaths.put(ROBOTO_LIGHT, "fonts/Roboto-Light.ttf");
        sAssetPaths.put(ROBOTO_LIGHTITALIC, "fonts/Roboto-LightItalic.ttf");
        sAssetPaths.put(ROBOTO_MEDIUM, "fonts/Roboto-Medium.ttf");
        sAssetPaths.put(ROBOTO_MEDIUMITALIC, "fonts/Roboto-MediumItalic.ttf");
        sAssetPaths.put(ROBOTO_REGULAR, "fonts/Roboto-Regular.ttf");
        sAssetPaths.put(ROBOTO_THIN, "fonts/Roboto-Thin.ttf");
        sAssetPaths.put(ROBOTO_THINITALIC, "fonts/Roboto-ThinItalic.ttf");
        sAssetPaths.put(ROBOTOCONDENSED_BOLD, "fonts/RobotoCondensed-Bold.ttf");
        sAssetPaths.put(ROBOTOCONDENSED_BOLDITALIC, "fonts/RobotoCondensed-BoldItalic.ttf");
        sAssetPaths.put(ROBOTOCONDENSED_ITALIC, "fonts/RobotoCondensed-Italic.ttf");
        sAssetPaths.put(ROBOTOCONDENSED_LIGHT, "fonts/RobotoCondensed-Light.ttf");
        sAssetPaths.put(ROBOTOCONDENSED_LIGHTITALIC, "fonts/RobotoCondensed-LightItalic.ttf");
        sAssetPaths.put(ROBOTOCONDENSED_REGULAR, "fonts/RobotoCondensed-Regular.ttf");
    }

    /**
     * robotoType is one of the codes above.
     */
    public static Typeface get(final int robotoType) {
        // Locking on the cache makes check-then-load one step, so two threads asking for the same
        // font load it only once.
        synchronized (sTypefaceCache) {
            // Example: code 5, ROBOTO_LIGHT, gives "fonts/Roboto-Light.ttf".
            String assetPath = sAssetPaths.get(robotoType);
            // Only the first request for a path loads the file; later requests return the same
            // Typeface object.
            if (!sTypefaceCache.containsKey(assetPath)) {
                // Needs AppApplication.getInstance(), which is set when the application object is
                // constructed.
                Typeface typeface = Typeface.createFromAsset(AppApplication.getInstance().getAssets(), assetPath);
                sTypefaceCache.put(assetPath, typeface);
            }
            return sTypefaceCache.get(assetPath);
        }
    }

}
