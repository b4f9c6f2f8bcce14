/*
 * Shows the displayed wallpapers as swipeable full-screen pages, opening on the record passed in
 * the launch intent and letting the user apply the visible one as the wallpaper. A database
 * LiveData feeds the list into a pager adapter, and each emission rebuilds the adapter and jumps
 * back to the selected record. The "set as wallpaper" button is lifted above the soft navigation
 * bar. It fades in or out when a gallery image click event arrives, following a static visibility
 * flag shared with the detail fragment.
 */
package com.welridor.dailyWallpaper.screen.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.analytics.AnalyticsHandler;
import com.welridor.dailyWallpaper.analytics.AnalyticsKeys;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.databinding.ImageGalleryActivityBinding;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.events.AppEventSubscriber;
import com.welridor.dailyWallpaper.events.EventManager;
import com.welridor.dailyWallpaper.events.eventTypes.GalleryImageClickedEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagesGalleryActivity extends FragmentActivity implements AppEventSubscriber {
    /**
     * Intent extra key for the record the gallery opens on; the record travels as a Serializable
     * and is read back once the list has loaded.
     */
    private static final String EXT_SELECTED_ITEM = "EXT_SELECTED_ITEM";
    private ImageGalleryActivityBinding mBinding;
    private ImagePagerAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.image_gallery_activity);

        //add bottom margin for the soft navigation bar if present
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources resources = getResources();
            // Looks the system navigation bar height up by resource name; an id of 0 means the
            // platform has no such dimen, so the margin is left as is.
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                // The cast assumes the button's parent is a FrameLayout; the bar height is added
                // to whatever bottom margin the layout already set.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        mBinding.setAsWallpaperBtn.getLayoutParams();
                params.bottomMargin += resources.getDimensionPixelSize(id);
                mBinding.setAsWallpaperBtn.setLayoutParams(params);
            }
        }

        mBinding.setAsWallpaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetWallpaperClick();
            }
        });

        // Resets the static flag the detail fragment shares, so each new gallery starts with
        // metadata, and thus the button, visible.
        ImageDetailFragment.isImageMetaDataVisible = true;

        //load displayed wallpapers
        DBManager.appDb.wallpapersDao().getAllDisplayedWallpapersAsync().observe(this, new Observer<List<WallpaperRecord>>() {
            @Override
            public void onChanged(@Nullable List<WallpaperRecord> wallpaperRecords) {
                onDisplayedWallpapersLoaded(wallpaperRecords);
            }
        });
    }

    private void onDisplayedWallpapersLoaded(List<WallpaperRecord> wallpaperRecords) {
        // Runs on every list emission, so a database change replaces the adapter and moves the
        // pager back to the launch record rather than staying on the current page.
        imageAdapter = new ImagePagerAdapter(getSupportFragmentManager(), wallpaperRecords);
        mBinding.imagePager.setAdapter(imageAdapter);
        // Keeps up to 3 pages on each side of the current one alive, so swiping near the selection
        // doesn't reload images.
        mBinding.imagePager.setOffscreenPageLimit(3);

        WallpaperRecord selectedRecord = (WallpaperRecord) getIntent().getSerializableExtra(EXT_SELECTED_ITEM);
        mBinding.imagePager.setCurrentItem(imageAdapter.getPosition(selectedRecord.getId()));
    }

    protected void onSetWallpaperClick() {

        int currentWallpaperIndex = mBinding.imagePager.getCurrentItem();
        // Reads the record under the current pager page and hands its id, with this screen's name
        // as the caller, to the schedule manager, which performs the change.
        String wallpaperToSetId = imageAdapter.getWallpaper(currentWallpaperIndex).getId();
        WallpaperSchedualManager.getInstance().executeWallpaperChange(ImagesGalleryActivity.class.getSimpleName(), wallpaperToSetId);
        setResult(RESULT_OK);
        finish();

        // finish() only schedules the close, so the analytics event below still runs after it.
        AnalyticsHandler.sendEvent(AnalyticsHandler.Category.UX, AnalyticsHandler.Action.Click, ImagesGalleryActivity.class.getSimpleName(), AnalyticsKeys.SET_WALLPAPER);
    }

    public static Intent getIntent(final Context context, WallpaperRecord clickedItem) {
        Intent intent = new Intent(context, ImagesGalleryActivity.class);
        intent.putExtra(EXT_SELECTED_ITEM, clickedItem);
        return intent;
    }


    @Override
    public void onStart() {
        super.onStart();
        EventManager.registerEvents(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.unregisterEvents(this);
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryImageClicked(GalleryImageClickedEvent event) {
        // Follows the flag the fragment has just toggled: 1 shows the button, 0 hides it, fading
        // over 200 ms.
        float alpha = ImageDetailFragment.isImageMetaDataVisible ? 1 : 0;
        mBinding.setAsWallpaperBtn.animate().alpha(alpha).setDuration(200).start();
    }
}
