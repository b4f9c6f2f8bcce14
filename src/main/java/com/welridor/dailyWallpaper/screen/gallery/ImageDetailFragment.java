package com.welridor.dailyWallpaper.screen.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.databinding.GalleryItemFragmentBinding;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.events.AppEventSubscriber;
import com.welridor.dailyWallpaper.events.EventManager;
import com.welridor.dailyWallpaper.events.eventTypes.GalleryImageClickedEvent;
import com.welridor.dailyWallpaper.imageHandler.NetworkDisablingLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment to show the image in detail.
 * Can be seen when choosing an item in the list
 */
public class ImageDetailFragment extends Fragment implements AppEventSubscriber {


    //region private static fields
    private static final String EXT_RECORD = "EXT_RECORD";
    //endregion

    //region private fields
    private WallpaperRecord mRecord;
    private GalleryItemFragmentBinding mBinding;
    /**
     * Static, so every page in the pager shares one shown/hidden state, which survives fragment
     * recreation within the process. It starts as visible.
     */
    public static boolean isImageMetaDataVisible = true;
    //endregion

    //region lifecycle callbacks
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager attaches the view itself, hence attachToRoot false.
        mBinding = GalleryItemFragmentBinding.inflate(inflater, container, false);

        // The arguments come from newInstance. A fragment created any other way has no arguments
        // and fails here.
        mRecord = (WallpaperRecord) getArguments().getSerializable(EXT_RECORD);

        // handle the detection of click on the image
        mBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flipped before posting, so every subscriber, this fragment included, reads the
                // new value when it animates.
                ImageDetailFragment.isImageMetaDataVisible = !ImageDetailFragment.isImageMetaDataVisible;
                // post event on the bus with the synchronyzed data
                EventManager.post(new GalleryImageClickedEvent());
            }
        });


        /* #alignment
        * The following code is used to push the text labels up according to the NavigationBar size
        * */
        // Get padding
        int rightPadding = mBinding.allRightsReserved.getPaddingRight();   // save right padding
        // Both paddings are read from the freshly inflated view, so repeated onCreateView calls do
        // not pile up the offset.
        int bottomPadding = mBinding.allRightsReserved.getPaddingBottom();   // save bottom padding

        // navigationBarSize = action button min height + twice the vertical button padding
        int navigationBarSize = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material) + getResources().getDimensionPixelSize(R.dimen.abc_button_padding_vertical_material) * 2;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Resources resources = getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the system dimen does not exist; then only the
            // button-based size is used.
            if (id > 0) {
                // For example, a 48 px button height, 4 px padding and a 96 px bar give 48 + 2*4 +
                // 96 = 152 px. The saved bottom padding is added on top, and left and top padding
                // become 0.
                navigationBarSize += resources.getDimensionPixelSize(id);
            }
        }

        // this will push the texts up to according the navigation bar size
        mBinding.allRightsReserved.setPadding(0, 0, rightPadding, navigationBarSize + bottomPadding);
        /* Push textes up finished*/


        // Synchronize current data on screen with final image state
        if (!isImageMetaDataVisible) {
            // The click event only reached fragments registered when it was posted. So pages
            // created while the metadata is hidden must start fully transparent to match.
            mBinding.progressBar.setAlpha(0);
            mBinding.createdBy.setAlpha(0);
            mBinding.title.setAlpha(0);
            mBinding.atFlicker.setAlpha(0);
            mBinding.allRightsReserved.setAlpha(0);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load wallpaper
        loadWallpaperImage();

        // Update the record value for the UI. We already have it here, even before the callback for image loading.
        mBinding.createdBy.setText(mRecord.getCreatedBy());
        mBinding.title.setText(mRecord.getTitle());

        // hide the loading bar at the center and show it again after an interval
        mBinding.progressBar.setVisibility(View.GONE);
        // The bar is hidden at once and made visible again after 1000 ms; nothing here waits for
        // the image to finish loading.
        mBinding.progressBar.postDelayed(new Runnable() { // sometime need to wait because UI not get refreshed since data change..
            @Override
            public void run() {
                mBinding.progressBar.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    //endregion


    /**
     * <p>Load the actual wallpaper bitmap.
     *
     * <p>Logic of loading:</p>
     * <ol>
     *     <li>Load the source image without network access (from the cache only).</li>
     *     <li>If it fails, load the preview image, then load the source image with the
     *     current image as a place holder.</li>
     *     <li>If the preview image fails too, load the source image directly.</li>
     * </ol>
     */
    private void loadWallpaperImage() {

        // Loads use the application context, so they are not tied to this fragment's lifecycle.
        // Each failure falls through to the next step, and the last step has no failure handler.
        Glide.with(AppApplication.getInstance())
                .using(new NetworkDisablingLoader())
                .load(mRecord.getSourceUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mBinding.galleryImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        // Try to load from preview
                        Glide.with(AppApplication.getInstance())
                                .load(mRecord.getThumbnailPath())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    // The placeholder is whatever drawable the gallery image holds
                                    // at this moment.
                                    @Override
                                    public void onResourceReady(Bitmap resource,
                                                                GlideAnimation<? super Bitmap> glideAnimation) {
                                        mBinding.galleryImage.setImageBitmap(resource);

                                        // Start glide and set the placeholder
                                        // Before making a network request, Glide first checks the cache
                                        // TODO check if cache works
                                        Glide
                                                .with(AppApplication.getInstance())
                                                .load(mRecord.getSourceUrl())
                                                .placeholder(mBinding.galleryImage.getDrawable())
                                                .into(mBinding.galleryImage);

                                    }


                                    // The last fallback; a failure here leaves the image view
                                    // without this image.
                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                        // Try to load original size
                                        Glide.with(AppApplication.getInstance())
                                                .load(mRecord.getSourceUrl())
                                                .into(mBinding.galleryImage);
                                    }

                                });
                    }
                });
    }

    //region static methods
    public static Fragment newInstance(WallpaperRecord wallpaperRecord) {
        Fragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        // The record travels in the arguments so it is restored with the fragment; WallpaperRecord
        // has to stay Serializable.
        args.putSerializable(EXT_RECORD, wallpaperRecord);
        f.setArguments(args);
        return f;
    }
    //endregion

    //region Events


    @Override
    public void onStart() {
        super.onStart();

        // Registered only between onStart and onStop. A second registration throws, so this pair
        // must stay matched.
        EventManager.registerEvents(this);
    }


    @Override
    public void onStop() {
        super.onStop();

        EventManager.unregisterEvents(this);
    }

    /**
     * Switch between two state modes of the image, with or without progress bar and text data
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryImageClicked(GalleryImageClickedEvent event) {

        // Animate
        mBinding.progressBar.animate().alpha(isImageMetaDataVisible ? 1 : 0).setDuration(200).start();
        // All five views fade over 200 ms: to alpha 1 when the metadata is visible, to 0 when
        // hidden. MAIN thread mode keeps this view access on the UI thread.
        mBinding.createdBy.animate().alpha(isImageMetaDataVisible ? 1 : 0).setDuration(200).start();
        mBinding.title.animate().alpha(isImageMetaDataVisible ? 1 : 0).setDuration(200).start();
        mBinding.atFlicker.animate().alpha(isImageMetaDataVisible ? 1 : 0).setDuration(200).start();
        mBinding.allRightsReserved.animate().alpha(isImageMetaDataVisible ? 1 : 0).setDuration(200).start();
    }

    //endregion
}
