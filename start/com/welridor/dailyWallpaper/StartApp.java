package com.welridor.dailyWallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.screen.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the system would: the Flickr stand-in on the shipped
 * placeholder photos, AppApplication from the manifest, then MainActivity. Prints what the main
 * screen shows and writes a screenshot of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PhoneWallpaperManager.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        flickr = startFlickr(new File("stubs/flickr/photos"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil("the first buffered photos", () -> records(DisplayedMode.NOT_DISPLAYED).size() == 5);
        System.out.println("Initial change: " + records().size() + " photos buffered from the Flickr stand-in");

        activity.findViewById(R.id.fab).performClick();
        runUntil("the first wallpaper", () -> records(DisplayedMode.DISPLAYED).size() == 1);
        TextView createdBy = activity.findViewById(R.id.createdBy);
        runUntil("the credit line", () -> createdBy.getText().length() > 0);
        RecyclerView grid = activity.findViewById(R.id.photosGrid);
        runUntil("the wallpaper in the grid", () -> grid.findViewHolderForAdapterPosition(1) != null
                && !(((ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridPhoto))
                        .getDrawable() instanceof BitmapDrawable));

        System.out.println("Main screen:");
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("Grid: " + grid.getAdapter().getItemCount() + " items (the header card and the cells)");

        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The screen is drawn a frame at a time as the clock moves on, as on a device, until the
        // credit line is shown and the grid's new cell has faded in and shows its thumbnail in the
        // last frame drawn.
        int[] cell = new int[2];
        runUntil("the new cell shown", () -> {
            drawFrame(root, screenshot);
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(1);
            if (holder == null || holder.itemView.getAlpha() < 1f || createdBy.getAlpha() < 1f
                    || holder.itemView.findViewById(R.id.gridPhoto).getAnimation() != null) {
                return false;
            }
            holder.itemView.getLocationInWindow(cell);
            return screenshot.getPixel(cell[0] + holder.itemView.getWidth() / 2, cell[1] + holder.itemView.getHeight() / 2)
                    != activity.getColor(R.color.grid_background);
        });
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Draws the screen as the system does each frame, at the frame's time, which the images'
     * fade-in animations run on.
     */
    private static void drawFrame(View root, Bitmap screenshot) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        screenshot.eraseColor(0);
        root.draw(new Canvas(screenshot));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": \"" + ((TextView) view).getText() + "\"");
        } else if (!name.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
