/*
 * Concrete binding for group_activity that maps the root ConstraintLayout and the container, and
 * stores the data object without writing it to any view. Its dirty flags only signal that a rebind
 * is pending, and executeBindings just clears them.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalranor.core.BR;
import com.dalranor.cycling.R;

public class GroupActivityBindingImpl extends GroupActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 of the bindings array becomes frameContainer. Slot 0 is the root.
        sViewsWithIds.put(R.id.container, 1);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public GroupActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of the bindings array: the root plus the container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public GroupActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done.
        this.mboundView0.setTag(null);
        // Links this binding to the root view so bind and DataBindingUtil lookups on that view
        // find it.
        setRootTag(root);
        // Sets bit 0x2 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // No expressions write views, so a pass only resets the flags.
                mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit this binding uses, and any nonzero value makes
            // hasPendingBindings true.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can mark this binding dirty.
        return false;
    }



    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel, the screen's data, is accepted. Any other id returns
        // false so the caller knows nothing was set.
        if (BR.viewModel == variableId) {
            setData(variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Object data) {
        // Only stores the value. No dirty bit is set and no rebind is requested, because nothing
        // in the layout reads it.
        this.mData = data;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
