/*
 * Main screen: shows the current wallpaper full-bleed with its author credit, a grid of recently
 * displayed wallpapers, and a button that asks for a new wallpaper. Two database LiveData streams
 * feed it: the displayed-wallpaper list goes to the grid adapter, and the last displayed record
 * fills the big image on first load. Later changes arrive as bus events while the activity is
 * started. A start event shows the progress state, and a completion event hides it and swaps in
 * the new image. The credit text is changed only after the new image has loaded. A rating prompt
 * is built on every create.
 */
package com.welridor.dailyWallpaper.screen.main;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.analytics.AnalyticsHandler;
import com.welridor.dailyWallpaper.analytics.CrashHandler;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.databinding.ActivityMainBinding;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.events.AppEventSubscriber;
import com.welridor.dailyWallpaper.events.EventManager;
import com.welridor.dailyWallpaper.events.eventTypes.WallPaperChangeCompleteEvent;
import com.welridor.dailyWallpaper.events.eventTypes.WallpaperChangeStartedEvent;
import com.welridor.dailyWallpaper.imageHandler.ImageLoadCallback;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements AppEventSubscriber {

    /**
     * Passed to the wallpaper view as its fade delay between the old and new image.
     */
    public static final int WALLPAPER_FADE_DELAY = 200;
    private ActivityMainBinding mBinding;
    /**
     * Set once the last-displayed-wallpaper observer is attached, so later resumes don't attach a
     * second one.
     */
    private boolean mIsLastWallpaperObserved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        mBinding.wallpaper.setFadeDelay(WALLPAPER_FADE_DELAY);
        mBinding.toolbarWraper.setTitle(getString(R.string.app_name));
        mBinding.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.theme_accent_action2), PorterDuff.Mode.SRC_ATOP);

        // 3 columns in portrait, 5 otherwise; the value is captured by the span lookup below.
        final int gridColumnCount = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 3 : 5;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, gridColumnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the adapter's options header, so it spans the full row; every
                // image cell takes one column.
                if (position == 0) {
                    return gridColumnCount;
                } else {
                    return 1;
                }
            }
        });
        mBinding.photosGrid.addItemDecoration(new MainActivityImagesSpaceDecoration(this, R.dimen.images_grid_item_spacing));
        mBinding.photosGrid.setLayoutManager(gridLayoutManager);
        mBinding.photosGrid.setItemAnimator(new FadeInAnimator());
        mBinding.photosGrid.setAdapter(new MainScreenAdapter());


        mBinding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCurrentWallpaper();
            }
        });

        // Builds the about dialog by hand: the HTML string is rendered into a TextView and
        // LinkMovementMethod makes its links tappable, which a plain dialog message would not.
        // Padding is two default margins sideways and one vertically.
        mBinding.createdBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //build dialog with clickable links
                TextView textView = new TextView(MainActivity.this);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(Html.fromHtml(getString(R.string.daily_wallpaper_about_description)));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                final int paddingY = getResources().getDimensionPixelSize(R.dimen.default_margin_x1);
                final int paddingX = getResources().getDimensionPixelSize(R.dimen.default_margin_x2);
                textView.setPadding(paddingX, paddingY, paddingX, paddingY);

                AlertDialog d = new AlertDialog.Builder(MainActivity.this).create();
                d.setTitle(getString(R.string.daily_wallpaper_about_title));
                d.setView(textView);
                d.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                d.show();
            }
        });

        //load wallpapers
        DBManager.appDb.wallpapersDao().getAllDisplayedWallpapersAsync().observe(this, new Observer<List<WallpaperRecord>>() {
            @Override
            public void onChanged(@Nullable List<WallpaperRecord> records) {
                // Fires on the first load and again on every change to the displayed-wallpaper
                // table, so the grid follows the database.
                onDisplayedWallpapersLoaded(records);
            }
        });

        initPromotionDialog();

    }

    private void onDisplayedWallpapersLoaded(List<WallpaperRecord> records) {
        MainScreenAdapter mainScreenAdapter = (MainScreenAdapter) mBinding.photosGrid.getAdapter();
        mainScreenAdapter.setData(records);
        AnalyticsHandler.sendEvent(AnalyticsHandler.Category.UX, AnalyticsHandler.Action.Auto, MainActivity.class.getSimpleName(), "User see recent photos. count", records.size());
    }

    private void initPromotionDialog() {
        // Builds and shows the rating prompt on every create, using the library's threshold and
        // session settings of 3. A submitted feedback form is sent through an email chooser with a
        // fixed subject and the feedback as its body.
        new RatingDialog.Builder(this)
                .threshold(3)
                .session(3)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "feedback@wallpaper-app.example", null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Daily Wallpaper: Customer review");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, feedback);
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_to)));
                    }
                }).build()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus events reach this screen only between onStart and onStop, so events fired while it
        // is stopped are lost; onResume makes up for this.
        EventManager.registerEvents(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventManager.unregisterEvents(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the wallpaper view, which has its own resume and pause
        // handling.
        mBinding.wallpaper.onResume();
        // Reloads from the database only when the view has nothing shown and isn't observing it
        // yet, so a plain resume keeps the current image.
        if (!mBinding.wallpaper.hasWallpaper() && !mIsLastWallpaperObserved) {
            loadCurrentWallpaper();
        }

        //sync the loading progressBar status
        setLoading(WallpaperSchedualManager.getInstance().hasWallpaperChangeJobRunning());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.wallpaper.onPause();
    }

    /**
     * Observes the most recently displayed record and shows it. Every later emission also calls
     * updateWallpaper, so the image follows the database too, not only the completion events.
     */
    private void loadCurrentWallpaper() {
        Timber.i("start loading current wallpaper");

        // Set before observing so a resume that happens before the first emission won't subscribe
        // again.
        mIsLastWallpaperObserved = true;
        DBManager.appDb.wallpapersDao().getLastDisplayedWallpaper().observe(this, new Observer<WallpaperRecord>() {
            @Override
            public void onChanged(@Nullable WallpaperRecord wallpaperRecord) {
                if (wallpaperRecord != null) {
                    updateWallpaper(wallpaperRecord.getSourceUrl(), wallpaperRecord.getCreatedBy());
                } else {
                    CrashHandler.log("No wallpaper found on the device or the database.");
                }
            }
        });

    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WallpaperChangeStartedEvent event) {
        // Changes marked as initializing run without showing the progress state.
        if (!event.isInitializing()) {
            setLoading(true);
        }
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WallPaperChangeCompleteEvent event) {
        Timber.i("wallpaper changed completed successfully:%b", event.isSuccess());

        // Loading is cleared on failure too; only a successful change swaps the image and credit.
        setLoading(false);
        if (event.isSuccess()) {
            updateWallpaper(event.getWallpaperUrl(), event.getCreatedBy());
        }
    }


    private void updateWallpaper(String url, final String createdBy) {

        // The credit is updated only from onSuccess, so a failed load leaves the previous image
        // and its author together.
        mBinding.wallpaper.setNextPhoto(url, new ImageLoadCallback() {
            @Override
            public void onSuccess() {
                Timber.i("update wallpaper success");
                updateCreatedBy(createdBy);
            }

            @Override
            public void onFailure() {
                Timber.i("update wallpaper fail");
            }
        });


    }


    private void setLoading(boolean isLoading) {
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout, so toggling it
        // doesn't shift other views.
        mBinding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        mBinding.fab.animateRefresh(isLoading);
    }

    private void updateCreatedBy(final String createdBy) {
        // Fades the credit out over 100 ms, swaps the text while it is hidden, then fades back in
        // over 100 ms.
        mBinding.createdBy.animate().alpha(0).setDuration(100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBinding.createdBy.setText(getString(R.string.at_flicker_all_rights_reserved, createdBy));
                // A ViewPropertyAnimator keeps its listener across animations, so it is cleared
                // first; otherwise the fade-in's end would call this handler again and loop.
                mBinding.createdBy.animate().setListener(null).alpha(1).setDuration(100).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();


    }

    /**
     * Only starts the change with this screen as the caller; progress and the new image come back
     * through the bus events handled above.
     */
    public void refreshCurrentWallpaper() {
        Timber.i("start updating wallpaper");

        WallpaperSchedualManager.getInstance().executeWallpaperChange(MainActivity.class.getSimpleName());

    }
}
