/*
 * Declares the view fields and bindable variables for the sort_my_item layout: a MyData item, a
 * Provider and an int rank. Subclasses implement the setters, which store the value and schedule a
 * rebind, while the getters here only return the stored fields. The static inflate and bind
 * methods let ViewDataBinding build the concrete binding for that layout and cast it to this type.
 */
package com.dalranor.cycling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.dalranor.cycling.zph.pojo.MyData;
import com.dalranor.ui.Provider;

public abstract class SortMyItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Filled from the view with id icoBg; no binding expression writes to it.
     */
    @NonNull
    public final android.view.View background;
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.ImageView rankIcon;
    @NonNull
    public final android.widget.ImageView praiseIcon;
    @NonNull
    public final android.widget.ImageView genderIcon;
    @NonNull
    public final android.widget.TextView praiseCount;
    @NonNull
    public final android.widget.TextView rankText;
    @NonNull
    public final android.widget.TextView usernameText;
    @NonNull
    public final android.widget.TextView vipLevelText;
    @NonNull
    public final android.widget.TextView distanceText;
    /**
     * Receives the click listener; a tap is forwarded to the Provider with the item and rank.
     */
    @NonNull
    public final android.view.View clickArea;
    @NonNull
    public final android.view.View vRank;
    /**
     * Written only by setItem and may be null, in which case the row shows default values.
     */
    @Bindable
    public MyData mItem;
    @Bindable
    public Provider mProvider;
    /**
     * The concrete setter stores this and reports it under the position property id, not a rank
     * id.
     */
    @Bindable
    public int mRank;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
     * are stored as given and must match the layout's views in this order.
     */
    public SortMyItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View background
        , android.widget.ImageView avatar
        , android.widget.ImageView rankIcon
        , android.widget.ImageView praiseIcon
        , android.widget.ImageView genderIcon
        , android.widget.TextView praiseCount
        , android.widget.TextView rankText
        , android.widget.TextView usernameText
        , android.widget.TextView vipLevelText
        , android.widget.TextView distanceText
        , android.view.View clickArea
        , android.view.View vRank
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.avatar = avatar;
        this.rankIcon = rankIcon;
        this.praiseIcon = praiseIcon;
        this.genderIcon = genderIcon;
        this.praiseCount = praiseCount;
        this.rankText = rankText;
        this.usernameText = usernameText;
        this.vipLevelText = vipLevelText;
        this.distanceText = distanceText;
        this.clickArea = clickArea;
        this.vRank = vRank;
    }

    /**
     * Implementations store the item and mark it dirty; the views change on the next binding pass,
     * not during this call.
     */
    public abstract void setItem(@Nullable MyData item);

    @Nullable
    public MyData getItem() {
        return mItem;
    }

    public abstract void setRank(int rank);

    public int getRank() {
        return mRank;
    }

    public abstract void setProvider(@Nullable Provider provider);

    @Nullable
    public Provider getProvider() {
        return mProvider;
    }

    @NonNull
    public static SortMyItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated overloads below take one
        // explicitly.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SortMyItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SortMyItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.dalranor.cycling.R.layout.sort_my_item, root, attachToRoot, component);
    }

    /**
     * No parent is given, so layout params from the layout root are not applied and the view is
     * not attached.
     */
    @NonNull
    public static SortMyItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SortMyItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (SortMyItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.dalranor.cycling.R.layout.sort_my_item, null, false, component);
    }

    /**
     * The view must be the root of an inflated sort_my_item layout.
     */
    public static SortMyItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SortMyItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (SortMyItemBinding)androidx.databinding.ViewDataBinding.bind(component, view, com.dalranor.cycling.R.layout.sort_my_item);
    }
}
