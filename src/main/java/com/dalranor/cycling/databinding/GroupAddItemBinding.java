/*
 * Abstract data binding for the group_add_item layout, exposing its icon and title views and three
 * bindable values: an Add vm, an int position and a Provider. The inflate and bind overloads pass
 * the group_add_item layout id and the default component to ViewDataBinding, which creates the
 * concrete subclass. That subclass implements the three setters, and the getters return what they
 * stored.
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
import com.dalranor.cycling.activity.riding.vm.Add;
import com.dalranor.ui.Provider;

public abstract class GroupAddItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @Bindable
  public Add mVm;

  /**
   * An int, so it reads 0 until setPosition is called.
   */
  @Bindable
  public int mPosition;

  @Bindable
  public Provider mProvider;

  /**
   * The subclass passes icon and title from bindings slots 1 and 2, in that order.
   */
  public GroupAddItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public abstract void setVm(@Nullable Add vm);

  @Nullable
  public Add getVm() {
    // Returns null until setVm is called with a value.
    return mVm;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setProvider(@Nullable Provider provider);

  @Nullable
  public Provider getProvider() {
    // Returns null until setProvider is called with a value.
    return mProvider;
  }

  @NonNull
  public static GroupAddItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupAddItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding created for group_add_item extends this class.
    return (GroupAddItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.group_add_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GroupAddItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false leaves the view detached, which suits list adapters that
    // attach item views themselves.
    return (GroupAddItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.group_add_item, null, false, component);
  }

  public static GroupAddItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupAddItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing group_add_item view instead of inflating one.
    return (GroupAddItemBinding)ViewDataBinding.bind(component, view, R.layout.group_add_item);
  }
}
