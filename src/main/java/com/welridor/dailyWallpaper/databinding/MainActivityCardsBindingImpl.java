/*
 * Binds the merge layout's views for MainActivityCardsBinding. The public constructor has
 * mapBindings collect the views into seven slots by the id table. The private one casts the slots
 * into the parent's fields, keeps the root card and marks the binding dirty. The layout binds no
 * variables or observables, so the dirty flags are the only state; they are guarded by the
 * binding's lock, and executeBindings just clears them.
 */
package com.welridor.dailyWallpaper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welridor.dailyWallpaper.R;

public class MainActivityCardsBindingImpl extends MainActivityCardsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Index 0 is the card at the root of the merge, so 6 ids plus the root give the count of 7.
        sViewsWithIds.put(R.id.pulsator, 1);
        sViewsWithIds.put(R.id.autoWallpaper, 2);
        sViewsWithIds.put(R.id.everyHourPicker, 3);
        sViewsWithIds.put(R.id.everyHourPickerSelectedItem, 4);
        sViewsWithIds.put(R.id.lockTargetPicker, 5);
        sViewsWithIds.put(R.id.lockTargetPickerSelectedItem, 6);
    }
    /**
     * The root card has no public field and is held here.
     */
    @NonNull
    private final androidx.cardview.widget.CardView rootCard;

    public MainActivityCardsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainActivityCardsBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // No observable fields are tracked, which is why onFieldChange always returns false. The
        // slots are passed in the parent's parameter order, not by id index, so the pulsator in
        // slot 1 goes last.
        super(bindingComponent, root[0], 0
            , (com.welridor.dailyWallpaper.android.material.RobotoSwitch) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.welridor.dailyWallpaper.android.material.RobotoTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.welridor.dailyWallpaper.android.material.RobotoTextView) bindings[6]
            , (pl.bclogic.pulsator4droid.library.PulsatorLayout) bindings[1]
            );
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        // setRootTag lets a later bind on these roots find this binding.
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs executeBindings, which clears the flag
        // and leaves hasPendingBindings false.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as set and nothing is stored.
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
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll narrows them to the single bit 0x1;
     * any nonzero value counts as pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
