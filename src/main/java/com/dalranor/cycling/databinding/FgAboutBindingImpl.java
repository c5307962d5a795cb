/*
 * Binds the about screen's layout to view fields and applies one fixed setting, the avatar's
 * corner radius. The constructor maps the inflated tree into a 10-slot array, passes seven text
 * views to the parent and keeps the root, avatar and content container itself, then marks
 * everything dirty. There are no variables or observed fields, so the only rebind comes from
 * invalidateAll, and executeBindings then sets the radius.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.R;

public class FgAboutBindingImpl extends FgAboutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps views found by id to slots 3 to 9 of the bindings array; slots 0 to 2 hold the tagged
     * views whose tags the constructor clears.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.tv_version, 3);
        viewIdMap.put(R.id.tv_system_msg, 4);
        viewIdMap.put(R.id.tv_share, 5);
        viewIdMap.put(R.id.tv_feed_back, 6);
        viewIdMap.put(R.id.tvAgreement, 7);
        viewIdMap.put(R.id.tvPrivacy, 8);
        viewIdMap.put(R.id.tv_help, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.dalranor.cycling.utils.RoundImageView ivAvatar;
    @NonNull
    public final android.widget.LinearLayout llContent;

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x1, the only
     * bit this class reads.
     */
    public long dirtyFlags = -1L;

    public FgAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    public FgAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The index order must match the parent constructor's parameter order, or the casts put
        // views in the wrong fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivAvatar = (com.dalranor.cycling.utils.RoundImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.llContent = (android.widget.LinearLayout) bindings[2];
        this.llContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so an invalidateAll that arrives during
            // the pass marks a fresh rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only invalidateAll sets bit 0x1, so the radius is applied on the first bind and on later
        // full invalidations.
        if ((dirtyFlags & 0x1L) != 0) {
            this.ivAvatar.setRadius(36);
        }
    }
}
