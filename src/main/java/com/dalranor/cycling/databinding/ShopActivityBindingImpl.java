/*
 * Binds shop_activity by passing the view model's Provider to BindAdapter.bindRecyclerView for the
 * RecyclerView. setVm stores the model, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings runs the RecyclerView binding when either bit is
 * set, and calls getProvider only when the model is non-null.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranor.core.BR;
import com.dalranor.cycling.module.shop.vm.ShopVm;
import com.dalranor.ui.BindAdapter;
import com.dalranor.ui.Provider;

public class ShopActivityBindingImpl extends ShopActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // bit set of bindings that still have to be executed
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public ShopActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has two slots: the root ConstraintLayout at 0 and the RecyclerView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ShopActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            // A value that is not a ShopVm throws ClassCastException, while null is accepted and
            // stored.
            setVm((ShopVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ShopVm vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // vm.getProvider()
        Provider vmGetProvider = null;
        // vm
        ShopVm vm = mVm;
        // Mask 0x3 covers a new model (0x1) and full invalidation (0x2). For example, after
        // setVm(null) the flags are 0x1, so dirtyVm is 1, vm is null, and bindRecyclerView
        // receives a null provider.
        long dirtyVm = dirtyFlags & 0x3L;

        // The provider stays null when the model is null, but the adapter below is still called
        // with that null.
        if (dirtyVm != 0 && vm != null) {
            vmGetProvider = vm.getProvider();
        }
        if (dirtyVm != 0) {
            BindAdapter.bindRecyclerView(this.recyclerView, vmGetProvider);
        }
    }
}
