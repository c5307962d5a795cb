/*
 * Typed handle for the R.layout.mine_nav_item tree, exposing the icon ImageView and a bindable
 * NavItem. Its static inflate and bind methods return the binding ViewDataBinding creates for that
 * layout, cast to this type. The subclass implements setItem, which stores the item and pushes its
 * fields into the views on the next rebind.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.R;
import com.dalranor.cycling.module.home.pojo.NavItem;

public abstract class MineNavItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivIcon;

    /**
     * Returned by getItem exactly as stored; null is allowed.
     */
    @Bindable
    public NavItem mItem;

    /**
     * Only the icon is exposed here; the layout's other views stay private to the subclass.
     */
    public MineNavItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
    }

    public abstract void setItem(@Nullable NavItem item);

    @Nullable
    public NavItem getItem() {
        return mItem;
    }

    @NonNull
    public static MineNavItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent installed through DataBindingUtil, which is null
        // when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MineNavItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_nav_item, root, attachToRoot, component);
    }

    @NonNull
    public static MineNavItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MineNavItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Builds a detached tree with no parent layout params, so the caller must attach getRoot()
        // itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_nav_item, null, false, component);
    }

    public static MineNavItemBinding bind(@NonNull View view) {
        // The view must be the root of a mine_nav_item tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MineNavItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (MineNavItemBinding) ViewDataBinding.bind(component, view, R.layout.mine_nav_item);
    }
}
