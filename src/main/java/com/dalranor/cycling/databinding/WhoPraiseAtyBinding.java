/*
 * Declares the binding for the who_praise_aty layout: a RecyclerView, a TextView and a WhoPraieVm
 * view model variable. A subclass implements setViewModel. The static inflate and bind methods
 * have ViewDataBinding create that subclass for the layout and cast it to this type.
 */
package com.dalranor.cycling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.dalranor.cycling.praise.vm.WhoPraieVm;

public abstract class WhoPraiseAtyBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView emptyText;
    /**
     * Set only through the subclass's setViewModel and null until then; getViewModel returns it as
     * stored.
     */
    @Bindable
    public WhoPraieVm mViewModel;

    /**
     * Stores the two views as handed in by the subclass; their order must match these parameters.
     */
    public WhoPraiseAtyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(@Nullable WhoPraieVm viewModel);

    @Nullable
    public WhoPraieVm getViewModel() {
        return mViewModel;
    }

    /**
     * Passes the default DataBindingComponent to the deprecated overload, which attaches the
     * inflated layout to root only when attachToRoot is true.
     */
    @NonNull
    public static WhoPraiseAtyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WhoPraiseAtyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (WhoPraiseAtyBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.dalranor.cycling.R.layout.who_praise_aty, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the result is detached and its root layout params are not
     * applied.
     */
    @NonNull
    public static WhoPraiseAtyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WhoPraiseAtyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (WhoPraiseAtyBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.dalranor.cycling.R.layout.who_praise_aty, null, false, component);
    }

    /**
     * The view must come from the who_praise_aty layout.
     */
    public static WhoPraiseAtyBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WhoPraiseAtyBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (WhoPraiseAtyBinding)androidx.databinding.ViewDataBinding.bind(component, view, com.dalranor.cycling.R.layout.who_praise_aty);
    }
}
