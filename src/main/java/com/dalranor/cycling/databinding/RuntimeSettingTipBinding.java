/*
 * Typed handle for the R.layout.runtime_setting_tip tree: a single TextView plus a bindable data
 * object. The static inflate methods build the tree and binding together, and bind attaches to an
 * existing root. All of them return the concrete subclass, which implements setData.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.R;

public abstract class RuntimeSettingTipBinding extends ViewDataBinding {

    @NonNull
    public final TextView tv;

    /**
     * Returned by getData exactly as stored; it may be null.
     */
    @Bindable
    public Object mData;

    /**
     * The TextView comes from the subclass constructor after view mapping. _localFieldCount sizes
     * ViewDataBinding's observed-field table.
     */
    public RuntimeSettingTipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tv = tv;
    }

    public abstract void setData(@Nullable Object data);

    @Nullable
    public Object getData() {
        return mData;
    }

    @NonNull
    public static RuntimeSettingTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was installed through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RuntimeSettingTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the tree is added to root, as with LayoutInflater.
        return ViewDataBinding.inflateInternal(inflater, R.layout.runtime_setting_tip, root, attachToRoot, component);
    }

    @NonNull
    public static RuntimeSettingTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RuntimeSettingTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Builds a detached tree without parent layout params, so the caller attaches getRoot().
        return ViewDataBinding.inflateInternal(inflater, R.layout.runtime_setting_tip, null, false, component);
    }

    public static RuntimeSettingTipBinding bind(@NonNull View view) {
        // The view must be the root of a runtime_setting_tip tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RuntimeSettingTipBinding bind(@NonNull View view, @Nullable Object component) {
        return (RuntimeSettingTipBinding) ViewDataBinding.bind(component, view, R.layout.runtime_setting_tip);
    }
}
