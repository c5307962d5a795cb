/*
 * Typed handle for the R.layout.privacy tree: one TextView and one bindable data object. The
 * static inflate methods build the tree and binding together, and bind attaches to an existing
 * root; both return the concrete binding for that layout. The subclass implements setData, and
 * getData returns the stored object, which may be null.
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

public abstract class PrivacyBinding extends ViewDataBinding {

    @NonNull
    public final TextView tv;

    @Bindable
    public Object mData;

    /**
     * _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed
     * fields.
     */
    public PrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public static PrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was installed through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the new tree to root, as with LayoutInflater.
        return ViewDataBinding.inflateInternal(inflater, R.layout.privacy, root, attachToRoot, component);
    }

    @NonNull
    public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false leaves the new tree detached, without parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.privacy, null, false, component);
    }

    public static PrivacyBinding bind(@NonNull View view) {
        // The view must be the root of a privacy tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PrivacyBinding bind(@NonNull View view, @Nullable Object component) {
        return (PrivacyBinding) ViewDataBinding.bind(component, view, R.layout.privacy);
    }
}
