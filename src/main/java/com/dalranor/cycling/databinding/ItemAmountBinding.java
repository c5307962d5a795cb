/*
 * Declares the typed views and three bindable variables for the item_amount layout, along with the
 * static entry points that inflate or bind it. The variables are written through abstract setters,
 * so the implementation can mark what changed and request a rebind; the getters return the stored
 * fields. Inflate overloads end in inflateInternal with R.layout.item_amount, and bind overloads
 * cast the library's result.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.R;
import com.dalranor.cycling.module.reward.pojo.Reward;
import com.dalranor.ui.Provider;

public abstract class ItemAmountBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvYuan;

  @Bindable
  public Reward mReward;

  /**
   * Bound under the position variable id in the implementation, and read only when the root view
   * is clicked, never when the views are rebound.
   */
  @Bindable
  public Integer mAmount;

  /**
   * Receives click events from the implementation together with the reward and amount; with no
   * provider set, clicks do nothing.
   */
  @Bindable
  public Provider mProvider;

  /**
   * Stores the views only; the three variables stay null until their setters run.
   */
  public ItemAmountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llPrice, TextView tvPrice, TextView tvYuan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPrice = llPrice;
    this.tvPrice = tvPrice;
    this.tvYuan = tvYuan;
  }

  public abstract void setReward(@Nullable Reward reward);

  @Nullable
  public Reward getReward() {
    return mReward;
  }

  public abstract void setAmount(@Nullable Integer amount);

  @Nullable
  public Integer getAmount() {
    return mAmount;
  }

  public abstract void setProvider(@Nullable Provider provider);

  @Nullable
  public Provider getProvider() {
    return mProvider;
  }

  @NonNull
  public static ItemAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemAmountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_amount, root, attachToRoot, (component));
  }

  @NonNull
  @Deprecated
  public static ItemAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return (ItemAmountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_amount, null, false, (component));
  }

  public static ItemAmountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAmountBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a layout inflated from item_amount.
    return (ItemAmountBinding)bind(component, view, R.layout.item_amount);
  }
}
