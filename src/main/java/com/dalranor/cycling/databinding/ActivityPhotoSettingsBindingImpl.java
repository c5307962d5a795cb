/*
 * Concrete binding for activity_photo_settings: it locates the layout's views by id, hands them to
 * the base class and keeps the root LinearLayout. The layout has no variables or expressions, so
 * executeBindings only clears the dirty flag and setVariable stores nothing. Dirty state is a
 * single long guarded by synchronizing on the binding; invalidateAll sets it and
 * hasPendingBindings reads it.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityPhotoSettingsBindingImpl extends ActivityPhotoSettingsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings; slot 0 is left for the
        // root, making 13 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dalranor.cycling.R.id.llId, 1);
        sViewsWithIds.put(com.dalranor.cycling.R.id.tvId, 2);
        sViewsWithIds.put(com.dalranor.cycling.R.id.llIcon, 3);
        sViewsWithIds.put(com.dalranor.cycling.R.id.iv_icon, 4);
        sViewsWithIds.put(com.dalranor.cycling.R.id.llNick, 5);
        sViewsWithIds.put(com.dalranor.cycling.R.id.tvNick, 6);
        sViewsWithIds.put(com.dalranor.cycling.R.id.llSex, 7);
        sViewsWithIds.put(com.dalranor.cycling.R.id.tvSex, 8);
        sViewsWithIds.put(com.dalranor.cycling.R.id.llVip, 9);
        sViewsWithIds.put(com.dalranor.cycling.R.id.tvVip, 10);
        sViewsWithIds.put(com.dalranor.cycling.R.id.btnVip, 11);
        sViewsWithIds.put(com.dalranor.cycling.R.id.btnCommit, 12);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityPhotoSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityPhotoSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indices must match the slots registered above; btnCommit was put at 12, so it is
        // read from bindings[12].
        super(bindingComponent, root, 0
            , (Button) bindings[12]
            , (Button) bindings[11]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag and then tagging the root view lets the library find this
        // binding again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // Nothing is bound from data, so running the bindings only marks them done.
                dirtyFlags = 0;
        }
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
            // Replaces the initial all-ones value with the single full-rebind bit, so
            // hasPendingBindings reports true until executeBindings runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable( int variableId, @Nullable Object variable) {
        // No variable is stored for any id; true is returned regardless.
        return true;
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
