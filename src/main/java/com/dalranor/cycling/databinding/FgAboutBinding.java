/*
 * Declares the text views of the fg_about layout and the static inflate and bind overloads that
 * produce a binding for it. Overloads without a component fetch DataBindingUtil's default one and
 * forward to the overloads that take it. Those call ViewDataBinding with the fg_about layout id
 * and cast the result to this type.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.R;

public abstract class FgAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvFeedBack;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSystemMsg;

  @NonNull
  public final TextView tvVersion;

  /**
   * Stores the views passed in by a subclass that has already located them in the layout; the
   * fields are final.
   */
  public FgAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAgreement, TextView tvFeedBack, TextView tvHelp, TextView tvPrivacy,
      TextView tvShare, TextView tvSystemMsg, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAgreement = tvAgreement;
    this.tvFeedBack = tvFeedBack;
    this.tvHelp = tvHelp;
    this.tvPrivacy = tvPrivacy;
    this.tvShare = tvShare;
    this.tvSystemMsg = tvSystemMsg;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static FgAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's choice of parent and whether to attach to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works on a view already inflated from fg_about; no new views are created.
   */
  public static FgAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (FgAboutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fg_about, root, attachToRoot, component);
  }

  @NonNull
  public static FgAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root stands alone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FgAboutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fg_about, null, false, component);
  }

  @Deprecated
  public static FgAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FgAboutBinding)ViewDataBinding.bind(component, view, R.layout.fg_about);
  }
}
