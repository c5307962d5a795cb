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

/**
 * Abstract binding for R.layout.sort_list_item. It holds twelve child views plus the provider,
 * position and item variables.
 */
public abstract class SortListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbView;

  /**
   * This is a RoundImageView, unlike the other image fields, which are typed as ImageView.
   */
  @NonNull
  public final RoundImageView avatarView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView statusView;

  /**
   * divider and bottomDivider are typed as plain View, so only View methods apply to them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View bottomDivider;

  /**
   * Set these through their setters. A direct field write sets no dirty bit and requests no
   * rebind.
   */
  @Bindable
  public Provider mProvider;

  /**
   * Defaults to 0 until setPosition is called.
   */
  @Bindable
  public int mPosition;

  @Bindable
  public SortItem mItem;

  /**
   * The view arguments are matched by position. A subclass must pass them in exactly this order,
   * or the fields get the wrong views.
   */
  public SortListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbView, RoundImageView avatarView, ImageView checkIcon, ImageView arrowIcon,
      ImageView moreIcon, TextView nameView, TextView priceView, TextView countView,
      TextView timeView, TextView statusView, View divider, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbView = thumbView;
    this.avatarView = avatarView;
    this.checkIcon = checkIcon;
    this.arrowIcon = arrowIcon;
    this.moreIcon = moreIcon;
    this.nameView = nameView;
    this.priceView = priceView;
    this.countView = countView;
    this.timeView = timeView;
    this.statusView = statusView;
    this.divider = divider;
    this.bottomDivider = bottomDivider;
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
    // Uses the default component. The overloads that take a component are deprecated.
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
    // The cast holds only for a view inflated from R.layout.sort_list_item.
    return (SortListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_list_item, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (SortListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sort_list_item, null, false, _bindingComponent);
  }

  /**
   * The view must be the root of a sort_list_item layout.
   */
  public static SortListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SortListItemBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (SortListItemBinding)bind(_bindingComponent, view, R.layout.sort_list_item);
  }
}
