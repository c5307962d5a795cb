/*
 * Binds one NavItem to the icon, name and red-dot views of mine_nav_item. setItem stores the item,
 * sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings takes
 * and clears the flags under the object lock. When either bit was set, it copies the item's icon,
 * name and showRedDot into the views. The red dot is VISIBLE only when showRedDot is true and GONE
 * otherwise.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalranor.core.BR;
import com.dalranor.cycling.module.home.pojo.NavItem;

public class MineNavItemBindingImpl extends MineNavItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings finds views only through their binding tags: slot 0 is the root, 1 the
     * icon, 2 the name and 3 the red dot.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    @NonNull
    public final TextView mTvName;
    @NonNull
    public final View mRedDot;

    public MineNavItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public MineNavItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        // Each bound view's tag is cleared after mapping so the marker does not stay on the view.
        this.ivIcon.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTvName = (TextView) bindings[2];
        this.mTvName.setTag(null);
        this.mRedDot = (View) bindings[3];
        this.mRedDot.setTag(null);
        setRootTag(root);
        // Sets the flags to 2, so the first executeBindings writes all three views even if setItem
        // is never called.
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setItem(@Nullable NavItem item) {
        this.mItem = item;
        synchronized(this) {
            // Locked because executeBindings reads and clears the same field inside the same lock.
            mDirtyFlags |= 1;
        }
        // Notifies registered property-change callbacks first; the views themselves are updated
        // later by the requested rebind.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            // A value that is not a NavItem fails the cast, while null passes and clears the item.
            setItem((NavItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and zeroing the field together means a setItem arriving during
            // this pass sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemShowRedDot = false;
        java.lang.String itemName = null;
        int itemIcon = 0;
        int redDotVisibility = 0;
        NavItem item = mItem;

        // The 0x3 mask covers bit 1 from setItem and bit 2 from invalidateAll; either one
        // refreshes all three views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stay in place: name null, icon 0 and showRedDot
                // false, so the dot is hidden.
                if (item != null) {
                    // read item.name
                    itemName = item.name;
                    // read item.showRedDot
                    itemShowRedDot = item.showRedDot;
                    // read item.icon
                    itemIcon = item.icon;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShowRedDot) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.showRedDot ? View.VISIBLE : View.GONE
                redDotVisibility = ((itemShowRedDot) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivIcon.setImageResource(itemIcon);
            // A null name leaves the TextView blank.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvName, itemName);
            // For example, showRedDot true gives View.VISIBLE, while false or a null item gives
            // View.GONE, which also frees the dot's layout space.
            this.mRedDot.setVisibility(redDotVisibility);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits rather than ORing them; because 2 falls inside the 0x3 mask, a
            // full refresh follows.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // dirty flag
    public  long mDirtyFlags = -1L;
}
