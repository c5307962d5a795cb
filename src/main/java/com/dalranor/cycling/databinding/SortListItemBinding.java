/*
 * Declares the typed binding for a sort_list_item row. It keeps final references to twelve views:
 * four ImageView fields, the RoundImageView ivAvatar, five TextView fields, and vPraise and vRank.
 * It also has three bindable inputs: a Provider, a position and a SortItem. Subclasses implement
 * the setters, and the getters return the stored fields directly. The static inflate and bind
 * methods create instances for R.layout.sort_list_item, and the shorter overloads use
 * DataBindingUtil's default component.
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

import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.cycling.zph.pojo.SortItem;
import com.dalranor.ui.Provider;

public abstract class SortListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icoBg;

  /**
   * Typed as RoundImageView, so its own methods, such as setRadius, can be called without a cast.
   */
  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivGold;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final TextView tvPraiseCount;

  @NonNull
  public final TextView tvSortNum;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVipLevel;

  @NonNull
  public final TextView tvWeekDistance;

  /**
   * vPraise and vRank are typed as plain View, so only View methods apply to them.
   */
  @NonNull
  public final View vPraise;

  @NonNull
  public final View vRank;

  @Bindable
  public Provider mProvider;

  @Bindable
  public int mPosition;

  /**
   * The row's SortItem, which stays null until setItem is called.
   */
  @Bindable
  public SortItem mItem;

  /**
   * The twelve view arguments must come in this order. Several share a type, so swapping two of
   * them still compiles but stores the wrong view in a field.
   */
  public SortListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icoBg, RoundImageView ivAvatar, ImageView ivGold, ImageView ivPraise,
      ImageView ivSex, TextView tvPraiseCount, TextView tvSortNum, TextView tvUserName,
      TextView tvVipLevel, TextView tvWeekDistance, View vPraise, View vRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icoBg = icoBg;
    this.ivAvatar = ivAvatar;
    this.ivGold = ivGold;
    this.ivPraise = ivPraise;
    this.ivSex = ivSex;
    this.tvPraiseCount = tvPraiseCount;
    this.tvSortNum = tvSortNum;
    this.tvUserName = tvUserName;
    this.tvVipLevel = tvVipLevel;
    this.tvWeekDistance = tvWeekDistance;
    this.vPraise = vPraise;
    this.vRank = vRank;
  }

  public abstract void setProvider(@Nullable Provider provider);

  @Nullable
  public Provider getProvider() {
    return mProvider;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setItem(@Nullable SortItem item);

  @Nullable
  public SortItem getItem() {
    return mItem;
  }

  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is read on each call and passed to the overload that takes an explicit
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The cast relies on sort_list_item producing a SortListItemBinding subclass.
    return (SortListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_list_item, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (SortListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_list_item, null, false, _bindingComponent);
  }

  /**
   * Binds a view already inflated from sort_list_item instead of inflating a new one.
   */
  public static SortListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SortListItemBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (SortListItemBinding)bind(_bindingComponent, view, R.layout.sort_list_item);
  }
}
