/*
 * Backs the main screen grid with a header at position 0 followed by image cells. It always offers
 * at least six image cells, filling the slots past the real records with empty placeholders.
 * setData works out which placeholder rows turn into real records and reports them to RecyclerView
 * as range changes, falling back to a full refresh when no records were added. A tapped cell that
 * holds a record opens the gallery on it.
 */
package com.welridor.dailyWallpaper.screen.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welridor.dailyWallpaper.android.widget.PhotoGridItemView;
import com.welridor.dailyWallpaper.android.widget.PhotosOptions;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.screen.gallery.ImagesGalleryActivity;

import java.util.List;

public class MainScreenAdapter extends RecyclerView.Adapter<MainScreenAdapter.Holder> {

    /**
     * Minimum number of image cells shown, filled with placeholders when fewer records exist.
     */
    public static final int DEFAULT_IMAGE_COUNT = 6;
    private final int ITEM_TYPE_HEADER = 1;
    private final int ITEM_TYPE_IMAGE = 2;

    private List<WallpaperRecord> wallpaperRecords;


    @Override
    public MainScreenAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new Holder(new PhotosOptions(viewGroup.getContext()), false);
        } else {
            return new Holder(new PhotoGridItemView(viewGroup.getContext()), true);
        }

    }

    @Override
    public void onBindViewHolder(Holder holder, int dataPosition) {

        int viewType = getItemViewType(dataPosition);

        if (viewType == ITEM_TYPE_IMAGE) {
            // Adapter positions are shifted by one because of the header, so cell 1 shows record
            // 0.
            int position = dataPosition - 1;
            if (wallpaperRecords != null && wallpaperRecords.size() > position) {
                holder.loadPhoto(wallpaperRecords.get(position));

            } else {
                // Slots past the last record get null, which the cell view shows as a placeholder
                // and the click handler ignores.
                holder.loadPhoto(null);
            }
        }


    }


    public void setData(List<WallpaperRecord> records) {
        // Must be read before the list is replaced, since the count depends on the old records.
        int imageCount = getItemCount();
        int oldRecordsCount = wallpaperRecords != null ? wallpaperRecords.size() : 0;
        int newRecordsCount = records != null ? records.size() : 0;
        wallpaperRecords = records;

        if (wallpaperRecords != null) {

            int differenceTo6 = DEFAULT_IMAGE_COUNT - newRecordsCount;
            int change = newRecordsCount - oldRecordsCount;
            int itemsToRemoveIncludedNewItems = DEFAULT_IMAGE_COUNT - oldRecordsCount;
            // placeholders that get replaced by the new records
            int itemToRemove = itemsToRemoveIncludedNewItems - Math.max(differenceTo6, 0);

            if (itemsToRemoveIncludedNewItems > 0 && itemToRemove > 0) {
                notifyItemRangeRemoved(imageCount - itemToRemove, itemToRemove);
            }

            if (change > 0) {
                notifyItemRangeInserted(1, change);
            } else { //NOTE: nothing was added, the items can't be matched to the old ones so the whole list is refreshed.
                notifyDataSetChanged();   //TODO: use diff util for this.
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_IMAGE;
        }

    }

    @Override
    public int getItemCount() {
        // Header plus the larger of the record count and 6, so a null or short list still shows 6
        // cells.
        return Math.max(wallpaperRecords != null ? wallpaperRecords.size() : 0, DEFAULT_IMAGE_COUNT) + 1;
    }

    protected static class Holder extends RecyclerView.ViewHolder {
        private WallpaperRecord record;

        /**
         * Only image cells get a click listener; the header holder passes false.
         */
        public Holder(View itemView, boolean isImageItem) {
            super(itemView);

            if (isImageItem) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (record != null) {
                            // The record is read at click time, so a recycled holder opens
                            // whatever it was last bound to.
                            Intent intent = ImagesGalleryActivity.getIntent(v.getContext(), record);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }

        /**
         * Casts to the grid cell view, so it must only be called on holders created for image
         * cells.
         */
        public void loadPhoto(WallpaperRecord record) {
            this.record = record;
            ((PhotoGridItemView) itemView).loadRecord(this.record);
        }
    }

}
