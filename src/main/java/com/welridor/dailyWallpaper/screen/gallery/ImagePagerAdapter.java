package com.welridor.dailyWallpaper.screen.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;

import java.util.List;

/**
 * <p>Adapter holds data for the loop pager.
 * Positions wrap around the wallpaper records, so the pager can be swiped
 * in both directions as a loop.</p>
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    //region private fields

    static public int LOOP_INTERVAL = 1000;
    /**
     * Must not be empty before getItem or getWallpaper run, since the % size would divide by zero.
     */
    List<WallpaperRecord> wallpaperRecords;

    //endregion

    //region Constructor

    /**
     * <p>Basic constructor.</p>
     *
     * @param fm               fragment manager
     * @param wallpaperRecords data to show
     */
    public ImagePagerAdapter(FragmentManager fm, List<WallpaperRecord> wallpaperRecords) {
        super(fm);
        this.wallpaperRecords = wallpaperRecords;
    }

    //endregion

    //region public methods

    @Override
    public Fragment getItem(int position) {
        // Positions wrap around the records: with 5 records, position 2502 maps to index 2.
        final int index = position % wallpaperRecords.size();
        return ImageDetailFragment.newInstance(wallpaperRecords.get(index));
    }

    @Override
    public int getCount() {
        // For example, 5 records × 1000 = 5000 pages. A large list times LOOP_INTERVAL can
        // overflow int.
        return wallpaperRecords.size() * LOOP_INTERVAL;
    }

    /**
     * <p>Return position of a wallpaper by its id.</p>
     *
     * @param wallpaperId id to look for.
     * @return position of the item (integer absolute value)
     */
    public int getPosition(String wallpaperId) {
        for (int i = 0; i < wallpaperRecords.size(); i++) {
            if (wallpaperRecords.get(i).getId().equals(wallpaperId)) {
                // Starts in the middle so the user can swipe both ways. With 5 records, index 2
                // gives 2500 + 2 = 2502. LOOP_INTERVAL must stay even so that getCount()/2 is a
                // multiple of size and the position maps back to i.
                return i + (getCount() / 2);
            }
        }

        // An unknown id falls back to position 0, the first record at the left edge.
        return 0;
    }

    /**
     * <p>Return the wallpaper representation by the position.
     * We need to do division.</p>
     *
     * @param position overriding position
     * @return wallpaper record
     */
    public WallpaperRecord getWallpaper(int position) {
        final int wallpaperPosition = position % wallpaperRecords.size();
        return wallpaperRecords.get(wallpaperPosition);
    }

    public void setData(List<WallpaperRecord> wallpaperRecords) {
        this.wallpaperRecords = wallpaperRecords;
        // Makes the pager recount its pages for the new list.
        notifyDataSetChanged();
    }

    //endregion
}
