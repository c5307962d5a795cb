/*
 * Declares the typed binding for the group_msg_item layout. It holds bindable msg, position and
 * provider variables with getters and abstract setters, and has no view references of its own. The
 * inflate and bind overloads route to ViewDataBinding's inflateInternal or bind with
 * R.layout.group_msg_item, using DataBindingUtil's default component when none is passed.
 * Instances come from these factories, after which callers set variables through the setters.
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
import com.dalranor.cycling.activity.riding.pojo.Msg;
import com.dalranor.ui.Provider;

public abstract class GroupMsgItemBinding extends ViewDataBinding {
  /**
   * Set it through setMsg; a direct write is not shown until some other change triggers a rebind.
   */
  @Bindable
  public Msg msg;

  @Bindable
  public int position;

  @Bindable
  public Provider provider;

  public GroupMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMsg(@Nullable Msg msg);

  @Nullable
  public Msg getMsg() {
    return msg;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return position;
  }

  public abstract void setProvider(@Nullable Provider provider);

  @Nullable
  public Provider getProvider() {
    return provider;
  }

  @NonNull
  public static GroupMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the returned root unattached.
    return ViewDataBinding.<GroupMsgItemBinding>inflateInternal(inflater, R.layout.group_msg_item, null, false, component);
  }

  @NonNull
  public static GroupMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here or in the overload above with the same layout id; only the
    // parent and attach choice differ.
    return ViewDataBinding.<GroupMsgItemBinding>inflateInternal(inflater, R.layout.group_msg_item, root, attachToRoot, component);
  }

  public static GroupMsgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupMsgItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (GroupMsgItemBinding)bind(component, view, R.layout.group_msg_item);
  }
}
