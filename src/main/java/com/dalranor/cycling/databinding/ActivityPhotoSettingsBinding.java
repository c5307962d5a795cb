/*
 * Declares the typed view references for the activity_photo_settings layout and the static ways to
 * obtain them. Each inflate and bind overload either passes DataBindingUtil's default binding
 * component or one supplied by the caller. Every overload ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with that layout id. The concrete subclass fills the fields from its
 * mapped view array; this class only stores them.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.R;

public abstract class ActivityPhotoSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCommit;

  @NonNull
  public final Button btnVip;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final LinearLayout llId;

  @NonNull
  public final LinearLayout llNick;

  @NonNull
  public final LinearLayout llSex;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvVip;

  /**
   * Receives views already found in the inflated layout; the fields are final, so they stay fixed
   * for the binding's lifetime.
   */
  public ActivityPhotoSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCommit, Button btnVip, ImageView ivIcon, LinearLayout llIcon, LinearLayout llId,
      LinearLayout llNick, LinearLayout llSex, LinearLayout llVip, TextView tvId, TextView tvNick,
      TextView tvSex, TextView tvVip) {
    // The subclass passes zero local fields, as this layout observes no data.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.btnVip = btnVip;
    this.ivIcon = ivIcon;
    this.llIcon = llIcon;
    this.llId = llId;
    this.llNick = llNick;
    this.llSex = llSex;
    this.llVip = llVip;
    this.tvId = tvId;
    this.tvNick = tvNick;
    this.tvSex = tvSex;
    this.tvVip = tvVip;
  }

  @NonNull
  public static ActivityPhotoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPhotoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached, so the returned root stands alone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from activity_photo_settings instead of inflating a new one.
   */
  public static ActivityPhotoSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhotoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the activity_photo_settings layout id selecting this binding class.
    return (ActivityPhotoSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_photo_settings, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPhotoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPhotoSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_photo_settings, null, false, component);
  }

  @Deprecated
  public static ActivityPhotoSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPhotoSettingsBinding)ViewDataBinding.bind(component, view, R.layout.activity_photo_settings);
  }
}
