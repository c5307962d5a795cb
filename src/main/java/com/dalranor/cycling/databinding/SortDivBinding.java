/*
 * Declares the typed binding for the sort_div layout, which exposes no child views. It has only
 * three bindable inputs: a Provider, an untyped data object and a position. Subclasses implement
 * the setters. The static inflate and bind methods create instances for R.layout.sort_div, using
 * DataBindingUtil's default component unless one is supplied.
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

import com.dalranor.cycling.R;
import com.dalranor.ui.Provider;

public abstract class SortDivBinding extends ViewDataBinding {
  @Bindable
  public Provider mProvider;

  /**
   * Typed as Object, so any value can be stored, and getData returns it unchanged.
   */
  @Bindable
  public Object mData;

  @Bindable
  public int mPosition;

  /**
   * No view fields are passed up, only the component, the root and the count of observed fields.
   */
  public SortDivBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setProvider(@Nullable Provider provider);

  @Nullable
  public Provider getProvider() {
    return mProvider;
  }

  public abstract void setData(@Nullable Object data);

  @Nullable
  public Object getData() {
    return mData;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  @NonNull
  public static SortDivBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SortDivBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SortDivBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The cast relies on sort_div producing a SortDivBinding subclass.
    return (SortDivBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_div, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static SortDivBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
    return (SortDivBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_div, null, false, _bindingComponent);
  }

  /**
   * Binds a view already inflated from sort_div instead of inflating a new one.
   */
  public static SortDivBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SortDivBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (SortDivBinding)bind(_bindingComponent, view, R.layout.sort_div);
  }
}
