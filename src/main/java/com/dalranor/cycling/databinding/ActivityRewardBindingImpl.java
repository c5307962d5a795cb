/*
 * Concrete binding for activity_reward: it wires the found views into the base class and pushes
 * the view model's provider into the grid. Setting the view model marks a dirty bit and requests a
 * rebind; executeBindings later takes and clears the flags under the lock and applies only the
 * parts they cover. Bit 0x1 stands for the view model and bit 0x4 for a full invalidate. The grid
 * rebinds on either; the avatar radius is set only on the full one.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalranor.bind.OnEventListener;
import com.dalranor.core.BR;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.reward.vm.RewardVM;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.ui.BindAdapter;
import com.dalranor.ui.Provider;

public class ActivityRewardBindingImpl extends ActivityRewardBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without expression bindings are registered by id; gridView and avatarView, at
        // slots 1 and 2, are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAppName, 3);
        sViewsWithIds.put(R.id.tvAppDes, 4);
        sViewsWithIds.put(R.id.vSep, 5);
        sViewsWithIds.put(R.id.tvOtherMount, 6);
        sViewsWithIds.put(R.id.tvRewardDes, 7);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityRewardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityRewardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GridView) bindings[2]
            , (RoundImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (View) bindings[5]
            );
        // Clears the binding tags that mapBindings read to locate these two views.
        this.gridView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only the full-rebind bit makes the next executeBindings bind the grid and
            // set the avatar radius.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable( int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller sees it was not taken.
        if (BR.viewModel == variableId) {
            setRewardVm((RewardVM) variable);
        }
        else if (BR.event == variableId) {
            setListener((OnEventListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRewardVm(@Nullable RewardVM rewardVm) {
        this.mRewardVm = rewardVm;
        synchronized(this) {
            // Marks the view model bit, so the next executeBindings rebinds the grid but leaves
            // the avatar radius alone.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable OnEventListener listener) {
        // Only stores the listener; no dirty bit is set and no rebind is requested.
        this.mListener = listener;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change made during binding sets a
        // fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Provider rewardVmProvider = null;
        RewardVM rewardVm = mRewardVm;

        // Example: after the constructor the flags are 0x4, and 0x4 & 0x5 is non-zero; after
        // setRewardVm alone they are 0x1, which also matches.
        if ((dirtyFlags & 0x5L) != 0) {

                if (rewardVm != null) {
                    // read rewardVm.provider
                    rewardVmProvider = rewardVm.getProvider();
                }

        }
        if ((dirtyFlags & 0x5L) != 0) {

            // When the view model is null the provider stays null, and that null is passed to the
            // grid adapter.
            BindAdapter.bindAdapterView(this.gridView, rewardVmProvider);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // A fixed radius, applied only on a full rebind since no data affects it.
            this.avatarView.setRadius(36);
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
