/*
 * Concrete binding for mine_frag that locates the views, hands them to the abstract parent and
 * keeps the two variables. A static map from view id to slot lets ViewDataBinding.mapBindings
 * place each view into a sixteen-entry array, with slot 0 read as the root ConstraintLayout.
 * Variables arrive either through the typed setters or through setVariable keyed by BR ids.
 * Nothing here writes them to a view, so executeBindings only clears the dirty flags that
 * invalidateAll sets.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalranor.bind.OnEventListener;
import com.dalranor.core.BR;
import com.dalranor.cycling.R;

public class MineFragBindingImpl extends MineFragBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must match the array indexes read in the constructor below. For example,
     * R.id.clWeather goes to slot 6, which is passed as the clWeather argument. Changing one side
     * without the other hands a view to the wrong field or fails the cast.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vBg, 1);
        sViewsWithIds.put(R.id.llUser, 2);
        sViewsWithIds.put(R.id.ivAccount, 3);
        sViewsWithIds.put(R.id.tvVip, 4);
        sViewsWithIds.put(R.id.tvAccount, 5);
        sViewsWithIds.put(R.id.clWeather, 6);
        sViewsWithIds.put(R.id.ivWeather, 7);
        sViewsWithIds.put(R.id.vCenter, 8);
        sViewsWithIds.put(R.id.tvWeather, 9);
        sViewsWithIds.put(R.id.llInfo, 10);
        sViewsWithIds.put(R.id.tvTotal, 11);
        sViewsWithIds.put(R.id.llAd, 12);
        sViewsWithIds.put(R.id.tvAd, 13);
        sViewsWithIds.put(R.id.ivClose, 14);
        sViewsWithIds.put(R.id.gv, 15);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    public MineFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: slot 0 for the root plus slots 1 to 15 from the id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public MineFragBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, which is why onFieldChange below has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (GridView) bindings[15]
            , (ImageView) bindings[3]
            , (View) bindings[14]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (View) bindings[1]
            , (View) bindings[8]
            );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag left on the root by the layout. setRootTag then links this binding
        // to root so it can be looked up from the view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and asks for a rebind, so hasPendingBindings is true until the
        // first executeBindings.
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    @Override
    public void setListener(@Nullable OnEventListener listener) {
        // Only stores the reference; no dirty flag is set and no rebind is requested.
        this.mListener = listener;
    }
    @Override
    public void setData(@Nullable Object data) {
        this.mData = data;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel feeds setData and BR.event feeds setListener. Any other id returns false,
        // so the caller knows this layout has no such variable. A value passed for BR.event that
        // is not an OnEventListener fails the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setData(variable);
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
    public void executeBindings() {
        synchronized(this) {
            // Nothing here writes to a view; clearing the flags is what ends the pending state
            // reported by hasPendingBindings.
            mDirtyFlags = 0;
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
            // Overwrites rather than ORs, so earlier bits are replaced; any non-zero value makes
            // hasPendingBindings true.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    // dirty flag
    public  long mDirtyFlags = -1L;
}
