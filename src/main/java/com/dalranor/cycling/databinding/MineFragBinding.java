/*
 * Typed handle for the R.layout.mine_frag view tree. It holds fifteen views found by id, plus two
 * bindable variables: a data object and an OnEventListener. The static inflate methods build the
 * tree and the binding together, while bind attaches to a tree that is already inflated. Both
 * return the binding that ViewDataBinding creates for that layout, cast to this type. Subclasses
 * implement setData and setListener and receive the views through the constructor, so the order of
 * constructor arguments is the contract between the two classes.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.bind.OnEventListener;
import com.dalranor.cycling.R;

public abstract class MineFragBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clWeather;

    @NonNull
    public final GridView gv;

    @NonNull
    public final ImageView ivAccount;

    /**
     * Typed as plain View, so only View methods are reachable without a cast.
     */
    @NonNull
    public final View ivClose;

    @NonNull
    public final ImageView ivWeather;

    @NonNull
    public final LinearLayout llAd;

    @NonNull
    public final LinearLayout llInfo;

    @NonNull
    public final LinearLayout llUser;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvAd;

    @NonNull
    public final TextView tvTotal;

    @NonNull
    public final TextView tvVip;

    @NonNull
    public final TextView tvWeather;

    @NonNull
    public final View vBg;

    @NonNull
    public final View vCenter;

    /**
     * Written by the subclass's setData. getData returns this reference exactly as stored, and it
     * may be null.
     */
    @Bindable
    public Object mData;

    @Bindable
    public OnEventListener mListener;

    /**
     * Each view argument maps one to one onto a final field. _localFieldCount is passed on to
     * ViewDataBinding, which uses it to size its table of observed fields.
     */
    public MineFragBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clWeather, GridView gv, ImageView ivAccount, View ivClose, ImageView ivWeather, LinearLayout llAd
        , LinearLayout llInfo, LinearLayout llUser, TextView tvAccount, TextView tvAd, TextView tvTotal, TextView tvVip
        , TextView tvWeather, View vBg, View vCenter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clWeather = clWeather;
        this.gv = gv;
        this.ivAccount = ivAccount;
        this.ivClose = ivClose;
        this.ivWeather = ivWeather;
        this.llAd = llAd;
        this.llInfo = llInfo;
        this.llUser = llUser;
        this.tvAccount = tvAccount;
        this.tvAd = tvAd;
        this.tvTotal = tvTotal;
        this.tvVip = tvVip;
        this.tvWeather = tvWeather;
        this.vBg = vBg;
        this.vCenter = vCenter;
    }

    /**
     * Abstract so the subclass decides whether assigning a listener also marks the binding dirty
     * and asks for a rebind.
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
    public static MineFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent installed through DataBindingUtil, which is null
        // when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MineFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot has the usual LayoutInflater meaning: when true, the new tree is added to
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_frag, root, attachToRoot, component);
    }

    @NonNull
    public static MineFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MineFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false builds a tree that has no parent layout params and is not
        // attached anywhere, so the caller must add getRoot() itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_frag, null, false, component);
    }

    public static MineFragBinding bind(@NonNull View view) {
        // For a view that was inflated without data binding; the view must be the root of a
        // mine_frag tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MineFragBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the layout id resolves to an implementation of this type.
        return (MineFragBinding) ViewDataBinding.bind(component, view, R.layout.mine_frag);
    }
}
