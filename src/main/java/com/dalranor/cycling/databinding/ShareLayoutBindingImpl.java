/*
 * Binds the share layout so that taps on its two image views reach an OnEventListener with an
 * index: 1 for ivPrimary and 0 for ivSecondary. setVariable sends the viewModel variable to
 * setData and the event variable to setListener, which store them in mData and mListener.
 * executeBindings reads and clears mDirtyFlags under the object lock, and attaches the click
 * listeners only when the full-invalidation bit 0x4 is set, which the constructor sets. Each click
 * reads mListener at the moment of the tap, so a listener set after binding still receives it.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalranor.bind.OnEventListener;
import com.dalranor.core.BR;
import com.dalranor.cycling.R;
import com.dalranor.cycling.generated.callback.OnClickListener;

public class ShareLayoutBindingImpl extends ShareLayoutBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tvShare is found by its view id and placed in slot 3 of the bindings array.
        sViewsWithIds.put(R.id.tvShare, 3);
    }
    // bit set of bindings that still have to be executed
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    // click callbacks, one per source id
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * Source id 1 belongs to ivSecondary and source id 2 to ivPrimary, and onViewClick switches on
     * these ids.
     */
    @Nullable
    public final View.OnClickListener mCallback1;

    public ShareLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 4 slots: root at 0, ivSecondary at 1, ivPrimary at 2 and tvShare at
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The base constructor takes the slots in the order ivPrimary (2), ivSecondary (1), tvShare
     * (3), so the casts must match the slot numbers given by mapBindings.
     */
    public ShareLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            );
        // The tags used to find these views during mapping are cleared once the views are held in
        // fields.
        this.ivPrimary.setTag(null);
        this.ivSecondary.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Both callbacks must exist before invalidateAll, because the first executeBindings
        // attaches them.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit, and it replaces any pending bits instead of
                // adding to them.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Any other variable id returns false, so the caller learns that this layout does not
        // declare it.
        if (BR.viewModel == variableId) {
            setData(variable);
        }
        else if (BR.event == variableId) {
            // A value that is not an OnEventListener throws ClassCastException here, while null is
            // accepted.
            setListener((OnEventListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Object data) {
        this.mData = data;
    }
    @Override
    public void setListener(@Nullable OnEventListener listener) {
        this.mListener = listener;
        synchronized(this) {
            // Bit 0x2 marks the listener change, but executeBindings tests only 0x4, so a new
            // listener takes effect through onViewClick, which reads mListener on every tap.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside one lock means a setter called during this pass
        // sets fresh bits for the next pass, and those bits are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.ivPrimary.setOnClickListener(mCallback2);
            this.ivSecondary.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // Each source id maps to an event index one lower, so a tap on ivPrimary (2) reports 1 and
        // a tap on ivSecondary (1) reports 0. A tap with no listener set is ignored.
        switch(sourceId) {
            case 2: {
                OnEventListener listener = mListener;
                if (listener != null) {
                    listener.onViewClick(view, 1);
                }
                break;
            }
            case 1: {
                OnEventListener listener = mListener;
                if (listener != null) {
                    listener.onViewClick(view, 0);
                }
                break;
            }
        }
    }
}
