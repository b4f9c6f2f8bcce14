/*
 * Builds the gallery_item_fragment binding from an inflated root. The six mapped view ids fill
 * slots 1 to 6 of a 7-slot array, and slot 0 is the root FrameLayout, which is kept in a private
 * field rather than exposed. No variables or observable fields are bound, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear one dirty bit.
 */
package com.welridor.dailyWallpaper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welridor.dailyWallpaper.R;

public class GalleryItemFragmentBindingImpl extends GalleryItemFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number is the slot this view occupies in bindings[]. For example, title is slot 4
        // and is read from bindings[4].
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.galleryImage, 2);
        sViewsWithIds.put(R.id.createdBy, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.atFlicker, 5);
        sViewsWithIds.put(R.id.allRightsReserved, 6);
    }
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public GalleryItemFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GalleryItemFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order. allRightsReserved comes first, from
        // slot 6, and title comes last, from slot 4.
        super(bindingComponent, root, 0
            , (com.welridor.dailyWallpaper.android.material.RobotoTextView) bindings[6]
            , (com.welridor.dailyWallpaper.android.material.RobotoTextView) bindings[5]
            , (com.welridor.dailyWallpaper.android.material.RobotoTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (com.welridor.dailyWallpaper.android.material.RobotoTextView) bindings[4]
            );
        // Slot 0 is the root; its tag is cleared before setRootTag stores this binding on root.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means invalidateAll has run since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the lock; no view is changed.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Set after the super constructor finishes; the constructor body's invalidateAll then sets it
     * to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
