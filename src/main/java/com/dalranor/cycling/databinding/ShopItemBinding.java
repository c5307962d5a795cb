/*
 * Declares the typed binding for one shop_item row. It holds the product image, title and
 * description views, plus three bindable inputs: the Goods shown, its position, and a Provider for
 * clicks. Subclasses implement the three setters. The static inflate and bind methods create
 * instances for R.layout.shop_item, using DataBindingUtil's default component when none is given.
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
import com.dalranor.cycling.module.shop.pojo.Goods;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.ui.Provider;

public abstract class ShopItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView productImage;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView titleView;

  @Bindable
  public Goods mGoods;

  /**
   * The row index that goes with the goods when a click is dispatched. It stays 0 until
   * setPosition is called.
   */
  @Bindable
  public int mPosition;

  /**
   * Receives the row's click events. The implementation drops a tap while this is null.
   */
  @Bindable
  public Provider mProvider;

  /**
   * The view parameters come in the order image, description, title, and the subclass fills them
   * from slots 1, 3 and 2.
   */
  public ShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView productImage, TextView descriptionView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productImage = productImage;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
  }

  public abstract void setGoods(@Nullable Goods goods);

  @Nullable
  public Goods getGoods() {
    return mGoods;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setProvider(@Nullable Provider provider);

  @Nullable
  public Provider getProvider() {
    return mProvider;
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // This overload takes an explicit binding component, and the shorter overloads delegate to it.
    return (ShopItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.shop_item, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
    return (ShopItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.shop_item, null, false, _bindingComponent);
  }

  /**
   * Binds a view already inflated from shop_item instead of inflating a new one.
   */
  public static ShopItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShopItemBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (ShopItemBinding)bind(_bindingComponent, view, R.layout.shop_item);
  }
}
