package com.welridor.dailyWallpaper.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.bumptech.glide.Glide;

public class PhotoGridItemView extends LinearLayout {

    private ImageView gridPhoto;


    public PhotoGridItemView(Context context) {
        super(context);
        init();
    }

    public PhotoGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // The layout is inflated into this view as its root, which is why findViewById can find
        // gridPhoto on the next line.
        LayoutInflater.from(getContext()).inflate(R.layout.photo_grid_item_view, this);
        gridPhoto = findViewById(R.id.gridPhoto);
    }

    // Square item: the width spec is used for both dimensions
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Update the PhotoGridItemView according to the WallpaperRecord given.
     * If a thumbnail was set, the thumbnail will be loaded.
     * If the thumbnail does not exist, a placeholder image will be set.
     *
     * @param record The WallpaperRecord
     */
    public void loadRecord(@Nullable WallpaperRecord record) {
        // A null record and an empty thumbnail path both show the placeholder. The early return
        // keeps the empty path from being passed to Glide.
        if (record == null || TextUtils.isEmpty(record.getThumbnailPath())) {
            gridPhoto.setImageResource(R.drawable.ic_image_white_48dp);
            return;
        }

        Glide.with(getContext())
             .load(record.getThumbnailPath())
             .into(gridPhoto);
    }

}
