/*
 * Abstract data binding for the group_activity layout, exposing its frame container view and one
 * bindable Object data value. The static inflate and bind overloads fill in the default binding
 * component and pass the layout id to ViewDataBinding, which builds the concrete subclass that
 * implements setData.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalranor.cycling.R;

public abstract class GroupActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @Bindable
  public Object mData;

  /**
   * _localFieldCount is the number of observable slots the superclass tracks. The subclass passes
   * the container view it found while mapping the layout.
   */
  public GroupActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
  }

  public abstract void setData(@Nullable Object data);

  @Nullable
  public Object getData() {
    // Returns whatever setData last stored, or null before any call.
    return mData;
  }

  @NonNull
  public static GroupActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding created for group_activity extends this class.
    return (GroupActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.group_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GroupActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false leaves the new view detached, so the caller must add it
    // to a parent.
    return (GroupActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.group_activity, null, false, component);
  }

  public static GroupActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated group_activity view instead of inflating a new one.
    return (GroupActivityBinding)ViewDataBinding.bind(component, view, R.layout.group_activity);
  }
}
