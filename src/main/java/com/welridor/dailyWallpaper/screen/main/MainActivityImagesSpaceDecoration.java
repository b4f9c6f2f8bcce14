package com.welridor.dailyWallpaper.screen.main;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the main grid: half the given dimen on every side of each item, so neighbouring
 * cells are a whole dimen apart.
 */
public class MainActivityImagesSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mHalfSpace;

    public MainActivityImagesSpaceDecoration(Context context, @DimenRes int spaceRes) {
        mHalfSpace = context.getResources().getDimensionPixelSize(spaceRes) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
