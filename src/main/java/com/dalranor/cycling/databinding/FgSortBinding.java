/*
 * Declares the typed view references and the view-model variable for the fg_sort layout, along
 * with the static entry points that create a binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fg_sort, and each bind overload casts the
 * library's result, so the object returned is the implementation subclass that fills these fields.
 * The view fields are final and set once in the constructor, while the view model is swapped
 * through setVm.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.cycling.zph.vm.ZPHVm;

public abstract class FgSortBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView icoBg;

  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvPraiseCount;

  @NonNull
  public final TextView tvSortLabel;

  @NonNull
  public final TextView tvNoDisplay;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipLevel;

  @NonNull
  public final TextView tvWeekDistance;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewPad;

  @NonNull
  public final View viewPraise;

  /**
   * Written by setVm in the implementation, which also raises a dirty bit; assigning the field
   * directly leaves the views unrefreshed until some other rebind.
   */
  @Bindable
  public ZPHVm mVm;

  /**
   * Only stores the views it is handed; the implementation decides which bindings slot feeds each
   * parameter, so the parameter order is part of its contract with that subclass.
   */
  public FgSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView icoBg, RoundImageView ivAvatar, ImageView ivPraise,
      ImageView ivGender, RecyclerView recyclerView, CollapsingToolbarLayout toolbarLayout,
      TextView tvPraiseCount, TextView tvSortLabel, TextView tvNoDisplay, TextView tvUsername,
      TextView tvVipLevel, TextView tvWeekDistance, View viewBottom, View viewPad,
      View viewPraise) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.icoBg = icoBg;
    this.ivAvatar = ivAvatar;
    this.ivPraise = ivPraise;
    this.ivGender = ivGender;
    this.recyclerView = recyclerView;
    this.toolbarLayout = toolbarLayout;
    this.tvPraiseCount = tvPraiseCount;
    this.tvSortLabel = tvSortLabel;
    this.tvNoDisplay = tvNoDisplay;
    this.tvUsername = tvUsername;
    this.tvVipLevel = tvVipLevel;
    this.tvWeekDistance = tvWeekDistance;
    this.viewBottom = viewBottom;
    this.viewPad = viewPad;
    this.viewPraise = viewPraise;
  }

  public abstract void setVm(@Nullable ZPHVm vm);

  @Nullable
  public ZPHVm getVm() {
    return mVm;
  }

  @NonNull
  public static FgSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the deprecated overload below lets callers pass their
    // own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FgSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (FgSortBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fg_sort, root, attachToRoot, (component));
  }

  @NonNull
  @Deprecated
  public static FgSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, for callers that add the view themselves.
    return (FgSortBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fg_sort, null, false, (component));
  }

  public static FgSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FgSortBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a layout inflated from fg_sort; the cast relies on the
    // library returning this binding type for that layout.
    return (FgSortBinding)bind(component, view, R.layout.fg_sort);
  }
}
