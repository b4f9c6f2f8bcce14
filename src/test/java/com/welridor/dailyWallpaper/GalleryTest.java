/*
 * Builds a main screen with two shown wallpapers, opens the gallery from the grid, and checks the
 * gallery's pager, its tap-to-toggle texts and its set-as-wallpaper button. openGallery drives the
 * main screen through two refreshes and captures the intent that the grid tap starts. It then
 * builds the gallery from that intent, because Robolectric records started activities instead of
 * launching them. pageOf finds a record's live page by its title, because the pager holds only
 * some pages as children and not in adapter order.
 */
package com.welridor.dailyWallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.screen.gallery.ImagePagerAdapter;
import com.welridor.dailyWallpaper.screen.gallery.ImagesGalleryActivity;
import com.welridor.dailyWallpaper.screen.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** The gallery of shown wallpapers, opened from the main screen's grid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PhoneWallpaperManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppHarness {

    /** Two wallpapers shown, then the grid's first thumbnail tapped: the gallery on that record. */
    private ImagesGalleryActivity openGallery() throws Exception {
        // Eight photos cover both changes: afterwards two records are DISPLAYED and the
        // five-record buffer is full again, seven in all.
        flickr = startFlickr(photos(8));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two shown records make the pager alternate between them, and the adjacent-page checks in
        // both tests rely on that.
        for (int shown = 1; shown <= 2; shown++) {
            // A lambda can capture only effectively final locals, and shown changes on each pass,
            // so its value is copied here.
            int count = shown;
            // Each refresh waits for a full five-record buffer and an enabled button, so the
            // change has a photo to take.
            runUntil("the buffer", () -> records(DisplayedMode.NOT_DISPLAYED).size() == 5
                    && main.findViewById(R.id.fab).isEnabled());
            main.findViewById(R.id.fab).performClick();
            // The DISPLAYED count must reach the pass number: 1 after the first tap, 2 after the
            // second.
            runUntil("wallpaper " + shown, () -> records(DisplayedMode.DISPLAYED).size() == count);
        }
        RecyclerView grid = main.findViewById(R.id.photosGrid);
        // Position 0 is the header card, so positions 1 and 2 are the cells of the two shown
        // records; both must be bound before one is tapped.
        runUntil("the grid's cells", () -> grid.findViewHolderForAdapterPosition(1) != null
                && grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagesGalleryActivity.class.getName(), intent.getComponent().getClassName());
        ImagesGalleryActivity gallery = Robolectric.buildActivity(ImagesGalleryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.imagePager);
        runUntil("the pages", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return gallery;
    }

    /**
     * Returns null when no attached page shows the record's title, so callers wait on it rather
     * than asserting at once.
     */
    private static View pageOf(ViewPager pager, WallpaperRecord record) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // getText returns a CharSequence that may be styled, so contentEquals compares the
            // characters rather than String equality.
            if (record.getTitle().contentEquals(((TextView) page.findViewById(R.id.title)).getText())) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void galleryLoopsOverTheShownWallpapersAndTapsToggleTheTexts() throws Exception {
        ImagesGalleryActivity gallery = openGallery();
        ViewPager pager = gallery.findViewById(R.id.imagePager);
        ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
        // the record of the tapped thumbnail
        WallpaperRecord newest = (WallpaperRecord) gallery.getIntent().getSerializableExtra("EXT_SELECTED_ITEM");
        // With two records, the page count is 2 × LOOP_INTERVAL.
        assertEquals(2 * ImagePagerAdapter.LOOP_INTERVAL, adapter.getCount());
        int current = pager.getCurrentItem();
        // Pages alternate between the two records: if page current is the tapped record A, then
        // current + 1 is the other record B and current + 2 is A again.
        assertEquals(newest.getId(), adapter.getWallpaper(current).getId());
        assertEquals(newest.getId(), adapter.getWallpaper(current + 2).getId());
        assertNotEquals(newest.getId(), adapter.getWallpaper(current + 1).getId());

        // the tapped record's page shows its creator and title
        runUntil("the record's page", () -> pageOf(pager, newest) != null);
        View page = pageOf(pager, newest);
        assertEquals(newest.getCreatedBy(), ((TextView) page.findViewById(R.id.createdBy)).getText().toString());
        runUntil("the image", () -> ((ImageView) page.findViewById(R.id.galleryImage)).getDrawable() != null);

        // The first tap hides the texts and the button with an animation. The wait ends when the
        // button's alpha reaches 0, and then every attached page's credit must be transparent too,
        // within 0.01.
        page.performClick();
        View button = gallery.findViewById(R.id.setAsWallpaperBtn);
        runUntil("the texts hidden", () -> button.getAlpha() == 0f);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(0f, pager.getChildAt(i).findViewById(R.id.createdBy).getAlpha(), 0.01f);
        }
        // The second tap fades everything back in; pageOf runs again inside the wait, so a page
        // replaced in the meantime is still found.
        page.performClick();
        runUntil("the texts shown", () -> button.getAlpha() == 1f && pageOf(pager, newest) != null
                && pageOf(pager, newest).findViewById(R.id.title).getAlpha() == 1f);
    }

    @Test
    public void setAsWallpaperSetsThePagesRecordAgain() throws Exception {
        ImagesGalleryActivity gallery = openGallery();
        ViewPager pager = gallery.findViewById(R.id.imagePager);
        // One page on holds the other shown record, the older of the two.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        WallpaperRecord older = ((ImagePagerAdapter) pager.getAdapter()).getWallpaper(pager.getCurrentItem());

        gallery.findViewById(R.id.setAsWallpaperBtn).performClick();
        // The button closes the gallery with RESULT_OK, and the record update is awaited after the
        // activity has finished.
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // DISPLAYED again, and newest: the wallpaper manager took it (a failure marks it FAILED_TO_DISPLAY)
        runUntil("the record shown again", () -> older.getId().equals(records(DisplayedMode.DISPLAYED).stream()
                .max((a, b) -> a.getCreatedAt().compareTo(b.getCreatedAt())).get().getId()));
        // the same record, set again: no new one
        assertEquals(2, records(DisplayedMode.DISPLAYED).size());
    }
}
