/*
 * Applies a remote image as the device wallpaper. setWallpaper downloads the image through Glide,
 * center-cropped to the size WallpaperManager asks for, stamps the attribution text onto the
 * bitmap with addAllRightsReserved, then hands it to WallpaperManager. The target constants are
 * the values of the stored wallpaper-target preference, which ChangeWallpaperFlickerLogic turns
 * into the setSystem and setLock flags.
 */
package com.welridor.dailyWallpaper.bl;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.analytics.AnalyticsHandler;
import com.welridor.dailyWallpaper.analytics.AnalyticsKeys;
import com.welridor.dailyWallpaper.analytics.CrashHandler;
import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.android.material.TypefaceUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;

public class WallpaperController {

    public static final int WALLPAPER_TARGET_SYSTEM = 0;
    public static final int WALLPAPER_TARGET_LOCK_SCREEN = 1;
    public static final int WALLPAPER_TARGET_SYSTEM_AND_LOCK_SCREEN = 2;

    public static Point getWallpaperRecommendedSize() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppApplication.getInstance());
        int width = wallpaperManager.getDesiredMinimumWidth();
        int height = wallpaperManager.getDesiredMinimumHeight();

        return new Point(width, height);
    }

    /**
     * Blocks on the Glide download, so it must be called off the main thread. A failed download
     * returns false. A failure while drawing the text is logged, and the bitmap is still set
     * because it was already loaded. An IOException from WallpaperManager is logged and returns
     * false.
     */
    public static boolean setWallpaper(String imageUrl, String text, String screenName,
                                       boolean setSystem, boolean setLock) {
        Bitmap loadedBitmap = null;
        try {

            Point screenSize = getWallpaperRecommendedSize();
            loadedBitmap = Glide.with(AppApplication.getInstance())
                    .load(imageUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(screenSize.x, screenSize.y)
                    .get();

            addAllRightsReserved(loadedBitmap, text);

        } catch (Throwable e) {
            CrashHandler.log(e);
        }

        if (loadedBitmap != null) {
            try {

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppApplication.getInstance());

                // Before API 24 setBitmap takes no target flags, so only the system wallpaper is
                // set, whatever setSystem and setLock say.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int which = (setSystem ? WallpaperManager.FLAG_SYSTEM : 0)
                            | (setLock ? WallpaperManager.FLAG_LOCK : 0);
                    wallpaperManager.setBitmap(loadedBitmap, null, true, which);
                } else {
                    wallpaperManager.setBitmap(loadedBitmap);
                }

                AnalyticsHandler.sendEvent(AnalyticsHandler.Category.UX, AnalyticsHandler.Action.Change, screenName, AnalyticsKeys.SET_WALLPAPER);

                return true;
            } catch (IOException e) {
                CrashHandler.log(e);
                return false;
            } finally {
                // Runs after both success and IOException to ask for the large bitmap's memory
                // back.
                System.gc();
            }
        }

        return false;
    }


    /**
     * Draws the text twice with one paint: once centered horizontally with its baseline at
     * topPadding, and once along a vertical path at leftPadding from topPadding to the bottom
     * edge. Example: width 1080 and bounds.centerX 150 put the first line at x 390, so its middle
     * lands on 540. The bitmap must be mutable for the Canvas to draw on it.
     */
    private static void addAllRightsReserved(Bitmap bitmap, String text) {

        Canvas canvas = new Canvas(bitmap);

        Paint watermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Resources res = AppApplication.getInstance().getResources();

        watermarkPaint.setColor(res.getColor(R.color.all_rights_reserved_color));
        watermarkPaint.setTextSize(res.getDimensionPixelSize(R.dimen.all_rights_reserved_text_size));
        watermarkPaint.setTypeface(TypefaceUtils.get(TypefaceUtils.ROBOTO_LIGHT));
        watermarkPaint.setShadowLayer(1, 0, 1, Color.WHITE);

        Rect bounds = new Rect();
        watermarkPaint.getTextBounds(text, 0, text.length(), bounds);


        int topPadding = res.getDimensionPixelSize(R.dimen.all_rights_reserved_text_padding_top);
        int leftPadding = res.getDimensionPixelSize(R.dimen.all_rights_reserved_text_padding_left);

        // Horizontal
        canvas.drawText(text, bitmap.getWidth() / 2 - bounds.centerX(), topPadding, watermarkPaint);

        // Vertical
        Path path = new Path();
        path.moveTo(leftPadding, topPadding);
        path.lineTo(leftPadding, canvas.getHeight());
        path.close();

        canvas.drawPath(path, watermarkPaint);
        canvas.drawTextOnPath(text, path, 0, 0, watermarkPaint);
        canvas.save();

        // Detaches the canvas from the bitmap before the caller hands the bitmap to
        // WallpaperManager.
        canvas.setBitmap(null);
    }
}
