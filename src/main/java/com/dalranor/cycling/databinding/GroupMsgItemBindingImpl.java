/*
 * Implements the message row binding, which shows msg.getText() in a single TextView inside the
 * root layout. setMsg stores the message, sets dirty bit 0x1 under the object lock, notifies
 * observers under BR.item and requests a rebind. executeBindings then snapshots and clears the
 * flags and writes the text when bit 0x1 or the full-invalidate bit 0x8 is set. Position and
 * provider are only stored: they set no flag, request no rebind and feed no view.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalranor.core.BR;
import com.dalranor.cycling.activity.riding.pojo.Msg;
import com.dalranor.ui.Provider;

public class GroupMsgItemBindingImpl extends GroupMsgItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flags: 0x1 msg, 0x8 all
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView textView;

    public GroupMsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: slot 0 is the root layout and slot 1 the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public GroupMsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass writes the text, even when msg is still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x8, which the 0x9 mask in executeBindings
                // accepts.
                mDirtyFlags = 0x8L;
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
        // For BR.position a null variable throws NullPointerException on unboxing.
        if (BR.item == variableId) {
            setMsg((Msg) variable);
        }
        else if (BR.position == variableId) {
            setPosition((int) variable);
        }
        else if (BR.provider == variableId) {
            setProvider((Provider) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMsg(@Nullable com.dalranor.cycling.activity.riding.pojo.Msg msg) {
        this.msg = msg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setPosition(int position) {
        // Only stores the value; no dirty bit or rebind follows, and executeBindings never reads
        // position.
        this.position = position;
    }
    @Override
    public void setProvider(@Nullable com.dalranor.ui.Provider provider) {
        // Same as setPosition: the provider is kept on the field and nothing here reads it.
        this.provider = provider;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setMsg during binding leaves its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String msgText = null;
        Msg msg = this.msg;

        if ((dirtyFlags & 0x9L) != 0) {

                // A null msg leaves msgText null, and that null is what setText receives below.
                if (msg != null) {
                    // read msg.text
                    msgText = msg.getText();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.textView, msgText);
        }
    }

}
