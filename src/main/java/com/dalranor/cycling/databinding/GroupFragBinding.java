/*
 * Abstract data binding for the group_frag layout, holding 21 views found by id plus one bindable
 * GroupVm. The concrete subclass passes those views to the constructor in a fixed positional order
 * and implements setVm. The static inflate and bind overloads fill in the default component and
 * hand the group_frag layout id to ViewDataBinding, which builds that subclass. Views that
 * expressions drive are updated by the subclass, while the input fields, labels, dividers and map
 * view are only exposed for the caller to use.
 */
package com.dalranor.cycling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.riding.vm.GroupVm;

public abstract class GroupFragBinding extends ViewDataBinding {
  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText descInput;

  /**
   * A ConstraintLayout Group, so the visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group timeGroup;

  /**
   * The subclass shows this group when the vm's group value is set, and timeGroup when it is not.
   */
  @NonNull
  public final Group memberGroup;

  @NonNull
  public final MapView mapView;

  /**
   * Bound by the subclass to the vm's members provider.
   */
  @NonNull
  public final RecyclerView membersList;

  /**
   * Bound by the subclass to the vm's main provider.
   */
  @NonNull
  public final RecyclerView eventsList;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView descLabel;

  /**
   * Receives the vm's codeText string.
   */
  @NonNull
  public final TextView nameText;

  /**
   * Receives the vm's expireText string.
   */
  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView memberLabel;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final View footerDivider;

  /**
   * Null until setVm is called. The subclass treats a null vm as null values for every expression.
   */
  @Bindable
  public GroupVm mVm;

  /**
   * Parameters are positional. The subclass's super call lists bindings slots in exactly this
   * order, so reordering them here would pass views to the wrong fields, and mismatched types
   * would fail at the casts.
   */
  public GroupFragBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nameInput, EditText descInput, Group timeGroup, Group memberGroup, MapView mapView,
      RecyclerView membersList, RecyclerView eventsList, View divider1, View divider2,
      View divider3, View divider4, View divider5, TextView noteLabel, TextView nameLabel,
      TextView descLabel, TextView nameText, TextView descText, TextView timeLabel,
      TextView memberLabel, TextView countLabel, View footerDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.descInput = descInput;
    this.timeGroup = timeGroup;
    this.memberGroup = memberGroup;
    this.mapView = mapView;
    this.membersList = membersList;
    this.eventsList = eventsList;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.noteLabel = noteLabel;
    this.nameLabel = nameLabel;
    this.descLabel = descLabel;
    this.nameText = nameText;
    this.descText = descText;
    this.timeLabel = timeLabel;
    this.memberLabel = memberLabel;
    this.countLabel = countLabel;
    this.footerDivider = footerDivider;
  }

  public abstract void setVm(@Nullable GroupVm vm);

  @Nullable
  public GroupVm getVm() {
    // Returns the last vm given to setVm, or null.
    return mVm;
  }

  @NonNull
  public static GroupFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding created for group_frag extends this class.
    return (GroupFragBinding)ViewDataBinding.inflateInternal(inflater, R.layout.group_frag, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GroupFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so layout params from a parent are not
    // applied.
    return (GroupFragBinding)ViewDataBinding.inflateInternal(inflater, R.layout.group_frag, null, false, component);
  }

  public static GroupFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupFragBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated group_frag view.
    return (GroupFragBinding)ViewDataBinding.bind(component, view, R.layout.group_frag);
  }
}
