/*
 * Binds a WhoPraieVm to a layout holding a root ConstraintLayout, a RecyclerView and an
 * empty-state TextView. Setting the view model, or a change to its empty ObservableBoolean, sets
 * bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * updates only the views they affect. Bit 0x1 marks vm.empty changed, 0x2 a new view model and 0x4
 * everything, so the recycler's provider is rebound on 0x2 or 0x4, while the empty text's
 * visibility is recomputed on any bit.
 */
package com.dalranor.cycling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalranor.core.BR;
import com.dalranor.cycling.praise.vm.WhoPraieVm;

public class WhoPraiseAtyBindingImpl extends WhoPraiseAtyBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // long field to represent the state of all bound variables on field mDirtyFlags
    public long mDirtyFlags = -1L;

    public WhoPraiseAtyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots filled by mapBindings: index 0 is the root layout, 1 the
        // RecyclerView and 2 the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public WhoPraiseAtyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding listens to; the only one is
        // vm.empty, registered under local id 0 in executeBindings.
        super(bindingComponent, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 4 rather than OR-ing is enough because bit 0x4 lies inside both masks that
            // executeBindings tests, so every view is refreshed.
            mDirtyFlags = 4L;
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
            setViewModel((WhoPraieVm) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WhoPraieVm viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the vm.empty observable registered in executeBindings; no other
                // id is registered, so anything else is ignored.
                return onChangeEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmpty(androidx.databinding.ObservableBoolean vmEmpty, int fieldId) {
        // 0 is the "all properties" field id
        if (fieldId == 0) {
            // ObservableBoolean reports its changes with field id 0, so a set() on vm.empty lands
            // here and marks only bit 0x1, which refreshes the empty text but not the recycler.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a change arriving while the views are
            // updated sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalranor.cycling.praise.vm.WhoPraieVm vm = mViewModel;
        // batch finals
        com.dalranor.ui.Provider vmProvider = null;
        androidx.databinding.ObservableBoolean vmEmpty = null;
        boolean emptyGet = false;
        int emptyTextVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {

            // read vm.provider
            vmProvider = ((dirtyFlags & 0x6L) != 0)
                    ? (vm != null) ? vm.getProvider() : null : null;
            // read vm.empty
            vmEmpty = (vm != null) ? vm.getEmpty() : null;
            // Registering again on every pass moves the listener to the current view model's empty
            // field; a null view model leaves nothing registered.
            updateRegistration(0, vmEmpty);

            // read vm.empty.get()
            emptyGet = vmEmpty != null ? vmEmpty.get() : false;
            if ((dirtyFlags & 0x7L) != 0) {
                if (emptyGet) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read emptyGet ? View.VISIBLE : View.GONE
            emptyTextVisibility = emptyGet ? View.VISIBLE : View.GONE;
        }

        // Example: a flags value of 0x1 (only vm.empty changed) fails this 0x6 test, so the
        // adapter is not rebound, while the 0x7 test below still updates visibility.
        if ((dirtyFlags & 0x6L) != 0) {
            com.dalranor.ui.BindAdapter.bindRecyclerView(this.recyclerView, vmProvider);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model or a null empty field, emptyGet stays false and the text is GONE.
            this.emptyText.setVisibility(emptyTextVisibility);
        }
    }


}
