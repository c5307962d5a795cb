/*
 * Declares the typed binding for the shop_activity layout. It exposes the RecyclerView and the
 * ShopVm variable, and subclasses implement setVm. The static inflate and bind methods create an
 * instance for R.layout.shop_activity, or attach one to an existing view. Overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.module.shop.vm.ShopVm;

public abstract class ShopActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the view model last passed to setVm, and getVm returns this field as is, which may be
   * null.
   */
  @Bindable
  public ShopVm mVm;

  public ShopActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setVm(@Nullable ShopVm vm);

  @Nullable
  public ShopVm getVm() {
    return mVm;
  }

  /**
   * Inflates shop_activity under root, and attaches the result to root only when attachToRoot is
   * true.
   */
  @NonNull
  public static ShopActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShopActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShopActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The cast relies on shop_activity producing a ShopActivityBinding subclass.
    return (ShopActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.shop_activity, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ShopActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
    return (ShopActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.shop_activity, null, false, _bindingComponent);
  }

  /**
   * Binds a view already inflated from shop_activity instead of inflating a new one.
   */
  public static ShopActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShopActivityBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (ShopActivityBinding)bind(_bindingComponent, view, R.layout.shop_activity);
  }
}
