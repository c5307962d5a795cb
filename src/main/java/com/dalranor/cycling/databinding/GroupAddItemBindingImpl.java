/*
 * Concrete binding for group_add_item that maps the root, icon and title, and stores vm, position
 * and provider without writing any of them to views. setVariable routes each BR id to its setter,
 * and the dirty flags only signal that a rebind is pending.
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
import com.dalranor.cycling.activity.riding.vm.Add;
import com.dalranor.ui.Provider;

public class GroupAddItemBindingImpl extends GroupAddItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Icon and title take slots 1 and 2, and the root takes slot 0.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public GroupAddItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array size: the root plus the two views with ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public GroupAddItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observable is registered and onFieldChange is never reached
        // with real changes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root so a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // No expression writes a view, so a pass only resets the flags.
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
            // Overwrites the all-ones value from the field initializer with one bit, so hasPendingBindings reports
            // pending work.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because there are no observed fields to react to.
        return false;
    }



    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.item is routed to setVm. A null variable is stored as is.
        if (BR.item == variableId) {
            setVm((Add) variable);
        }
        else if (BR.position == variableId) {
            // A null value for BR.position throws NullPointerException on unboxing. A value of the wrong
            // type for any id throws ClassCastException.
            setPosition((Integer) variable);
        }
        else if (BR.provider == variableId) {
            setProvider((Provider) variable);
        }
        else {
            // Unknown ids leave all three values unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable Add vm) {
        // These setters only store the value and set no dirty bit, so changing one after inflation
        // does not request a rebind.
        this.mVm = vm;
    }
    @Override
    public void setPosition(int position) {
        this.mPosition = position;
    }
    @Override
    public void setProvider(@Nullable Provider provider) {
        this.mProvider = provider;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
