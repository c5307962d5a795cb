/*
 * Typed handle for the R.layout.share_layout tree: two ImageViews and a share TextView, plus
 * bindable data and OnEventListener variables. The static inflate methods build the tree and
 * binding together, and bind attaches to an existing root. Each returns the concrete subclass,
 * which implements setData and setListener. The getters return the stored references, which may be
 * null.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.bind.OnEventListener;
import com.dalranor.cycling.R;

public abstract class ShareLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivPrimary;

    @NonNull
    public final ImageView ivSecondary;

    @NonNull
    public final TextView tvShare;

    @Bindable
    public Object mData;

    /**
     * Written by the subclass's setListener; getListener returns it exactly as stored.
     */
    @Bindable
    public OnEventListener mListener;

    /**
     * Views are passed in declaration order: ivPrimary, ivSecondary, then tvShare. A subclass must
     * cast its slots to match.
     */
    public ShareLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivPrimary, ImageView ivSecondary, TextView tvShare) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPrimary = ivPrimary;
        this.ivSecondary = ivSecondary;
        this.tvShare = tvShare;
    }

    /**
     * Abstract so the subclass decides whether a new listener marks the binding dirty and requests
     * a rebind.
     */
    public abstract void setListener(@Nullable OnEventListener listener);

    @Nullable
    public OnEventListener getListener() {
        return mListener;
    }

    public abstract void setData(@Nullable Object data);

    @Nullable
    public Object getData() {
        return mData;
    }

    @NonNull
    public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was installed through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the new tree to root, as with LayoutInflater.
        return ViewDataBinding.inflateInternal(inflater, R.layout.share_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false builds a detached tree with no parent layout params, so the
        // caller attaches getRoot().
        return ViewDataBinding.inflateInternal(inflater, R.layout.share_layout, null, false, component);
    }

    public static ShareLayoutBinding bind(@NonNull View view) {
        // The view must be the root of a share_layout tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShareLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the layout id resolves to an implementation of this type.
        return (ShareLayoutBinding) ViewDataBinding.bind(component, view, R.layout.share_layout);
    }
}
