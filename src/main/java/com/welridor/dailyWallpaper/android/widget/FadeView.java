package com.welridor.dailyWallpaper.android.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welridor.dailyWallpaper.bl.ChangeWallpaperFlickerLogic;
import com.welridor.dailyWallpaper.imageHandler.ImageLoadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A View that can hold two images and swap them using a Fade animation.
 */
public class FadeView extends FrameLayout {

    /**
     * Used as the duration of each fade in swapImages, in milliseconds. Changing it affects only
     * later swaps.
     */
    private      long      mFadeDelay         = 1000;
    private ImageView mFirst;
    private ImageView mSecond;
    private boolean   mFirstShowing;
    private String    mVisibleImageUrl;

    public FadeView(final Context context) {
        super(context);
        init(context);
    }

    public FadeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FadeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Init the internal views and the initial state of the FadeView
     *
     * @param context The context
     */
    private void init(Context context) {
        mFirst = new ImageView(context);
        mSecond = new ImageView(context);

        mFirst.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                          ViewGroup.LayoutParams.MATCH_PARENT));
        mSecond.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                           ViewGroup.LayoutParams.MATCH_PARENT));

        mFirst.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSecond.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // In the beginning, the first image is visible and the second one is hidden
        mFirst.setAlpha(1f);
        mSecond.setAlpha(0f);
        mFirstShowing = true;

        // Both views fill the frame and overlap. mSecond is added last, so it draws on top, and
        // its alpha of 0 keeps it invisible until the first swap.
        addView(mFirst);
        addView(mSecond);
    }

    /**
     * The duration of the fade animation.
     *
     * @param fadeDelay The fade delay in milliseconds
     */
    public void setFadeDelay(final long fadeDelay) {
        mFadeDelay = fadeDelay;
    }

    /**
     * Swap the first and second image using animation.
     * The hidden image will animate until it has controlled the view area and the visible
     * image will fade away and at the end will be marked as hidden.
     */
    public void swapImages() {
        // Animate the hidden image to show entirely
        if (mFirstShowing) {
            // setListener(null) removes a ClearBitmapWhenFinish left over from this view's last
            // fade-out, before alpha() cancels that fade and would run it. Without it, the image
            // this view is now showing would be cleared.
            mSecond.animate().setListener(null).alpha(1f).setDuration(mFadeDelay).start();
            // The outgoing view starts fading 100 ms after the incoming one, and its bitmap is
            // released when its fade ends. With a 1000 ms fade, the incoming view is opaque at
            // 1000 ms and the outgoing one is gone at 1100 ms.
            mFirst.animate().alpha(0f).setDuration(mFadeDelay).setStartDelay(100)
                  .setListener(new ClearBitmapWhenFinish(mFirst)).start();
        } else {
            // This mirrors the branch above: mSecond fades out and is cleared, and mFirst fades
            // back in.
            mSecond.animate().alpha(0f).setDuration(mFadeDelay).setStartDelay(100)
                   .setListener(new ClearBitmapWhenFinish(mSecond)).start();
            mFirst.animate().setListener(null).alpha(1f).setDuration(mFadeDelay).start();
        }

        // Switch the flag
        mFirstShowing = !mFirstShowing;
    }

    /**
     * @return The image view that is currently hidden
     */
    private ImageView getHiddenImage() {
        return mFirstShowing ? mSecond : mFirst;
    }

    /**
     * @return The image view that is currently visible
     */
    private ImageView getVisibleImage() {
        // This follows mFirstShowing, which swapImages flips at once. During a fade it already
        // returns the view that is fading in.
        return mFirstShowing ? mFirst : mSecond;
    }

    /**
     * Only the visible image is reloaded after onPause cleared both. Nothing happens if no URL was
     * ever set, and no callback is passed.
     */
    public void onResume() {
        if (hasWallpaper()) {
            setNextPhoto(mVisibleImageUrl, null);
        }
    }

    /**
     * Both bitmaps are released, but the URL is kept so onResume can reload it.
     */
    public void onPause() {
        clearImage(mFirst);
        clearImage(mSecond);
    }

    public void setNextPhoto(final String url, @Nullable final ImageLoadCallback callback) {
        // The photo loads into the view hidden at call time and fades in when ready. A second load
        // begun before then targets the same view, already shown when it ends, so it doesn't swap.
        final ImageView imageView = getHiddenImage();
        // The URL is stored before loading, so hasWallpaper becomes true even if the load later
        // fails.
        mVisibleImageUrl = url;
        Point wallpaperRecommendedSize = ChangeWallpaperFlickerLogic
                .getWallpaperRecommendedSize();

        // The bitmap is decoded and center-cropped to the recommended wallpaper size, not to this
        // view's size.
        Glide.with(getContext())
             .load(url)
             .asBitmap()
             .centerCrop()
             .override(wallpaperRecommendedSize.x, wallpaperRecommendedSize.y)
             .into(new SimpleTarget<Bitmap>() {

                 @Override
                 public void onResourceReady(final Bitmap resource,
                         final GlideAnimation<? super Bitmap> glideAnimation) {
                     imageView.setImageBitmap(resource);
                     if (imageView == getHiddenImage()) {
                         swapImages();
                     }
                     if (callback != null) {
                         callback.onSuccess();
                     }
                 }

                 @Override
                 public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                     super.onLoadFailed(e, errorDrawable);
                     if (callback != null) {
                         callback.onFailure();
                     }
                 }
             });
    }

    public void setNextPhoto(@Nullable final Drawable drawable) {
        getVisibleImage().setImageDrawable(drawable);
    }

    public boolean hasWallpaper() {
        return !TextUtils.isEmpty(mVisibleImageUrl);
    }

    private void clearImage(ImageView imageView) {
        imageView.setImageBitmap(null);
    }

    /**
     * Override the AnimatorListener and release the bitmap of the specific image when done
     */
    private class ClearBitmapWhenFinish implements Animator.AnimatorListener {

        private final ImageView mImageView;

        ClearBitmapWhenFinish(final ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onAnimationStart(final Animator animation) {
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            clearImage(mImageView);
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
        }
    }
}
