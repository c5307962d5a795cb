/*
 * Declares the view references and two bindable variables, a RewardVM and an OnEventListener, for
 * the activity_reward layout. Callers set the variables through the abstract setters, which the
 * concrete binding implements, and read them back through the getters. The static inflate and bind
 * overloads supply DataBindingUtil's default component unless one is passed. They then call
 * ViewDataBinding with the activity_reward layout id.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.bind.OnEventListener;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.reward.vm.RewardVM;
import com.dalranor.cycling.utils.RoundImageView;

public abstract class ActivityRewardBinding extends ViewDataBinding {
  @NonNull
  public final GridView gridView;

  /**
   * A rounded image view whose radius the concrete binding sets on a full rebind.
   */
  @NonNull
  public final RoundImageView avatarView;

  @NonNull
  public final TextView tvAppDes;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvOtherMount;

  @NonNull
  public final TextView tvRewardDes;

  @NonNull
  public final View vSep;

  /**
   * Read by the subclass's executeBindings; while it is null the grid is bound to a null provider.
   */
  @Bindable
  public RewardVM mRewardVm;

  /**
   * Setting this through setListener only stores it; no rebind is requested.
   */
  @Bindable
  public OnEventListener mListener;

  public ActivityRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView gridView, RoundImageView avatarView, TextView tvAppDes, TextView tvAppName,
      TextView tvOtherMount, TextView tvRewardDes, View vSep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridView = gridView;
    this.avatarView = avatarView;
    this.tvAppDes = tvAppDes;
    this.tvAppName = tvAppName;
    this.tvOtherMount = tvOtherMount;
    this.tvRewardDes = tvRewardDes;
    this.vSep = vSep;
  }

  /**
   * The subclass marks rewardVm dirty, notifies BR.viewModel and requests a rebind.
   */
  public abstract void setRewardVm(@Nullable RewardVM rewardVm);

  @Nullable
  public RewardVM getRewardVm() {
    return mRewardVm;
  }

  /**
   * The getter below returns whatever was last set, or null if nothing was.
   */
  public abstract void setListener(@Nullable OnEventListener listener);

  @Nullable
  public OnEventListener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to an already inflated activity_reward view rather than creating one.
   */
  public static ActivityRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the activity_reward layout id selects this binding's class.
    return (ActivityRewardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reward, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityRewardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reward, null, false, component);
  }

  @Deprecated
  public static ActivityRewardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRewardBinding)ViewDataBinding.bind(component, view, R.layout.activity_reward);
  }
}
