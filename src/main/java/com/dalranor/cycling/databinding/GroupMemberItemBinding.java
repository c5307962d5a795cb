/*
 * Declares the typed binding for the group_member_item layout. It holds four view references given
 * at construction, three bindable variables (member, position, provider) with getters, and
 * abstract setters that the subclass uses to mark views for rebinding. Every inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with R.layout.group_member_item,
 * using DataBindingUtil's default component when none is given. Callers get an instance from these
 * factories, then assign variables through the setters rather than the public fields so that a
 * rebind is scheduled.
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
import com.dalranor.cycling.activity.riding.pojo.Member;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.ui.Provider;

public abstract class GroupMemberItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RoundImageView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView levelView;

  /**
   * A direct write to this field sets no dirty bit and requests no rebind; setMember does both.
   */
  @Bindable
  public Member member;

  @Bindable
  public int position;

  @Bindable
  public Provider provider;

  /**
   * Stores the view references exactly as passed; the component, root and local field count go
   * straight to ViewDataBinding.
   */
  public GroupMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, RoundImageView avatarView, TextView nameView,
      TextView levelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.levelView = levelView;
  }

  public abstract void setMember(@Nullable Member member);

  @Nullable
  public Member getMember() {
    return member;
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
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is not added to any
    // hierarchy.
    return ViewDataBinding.<GroupMemberItemBinding>inflateInternal(inflater, R.layout.group_member_item, null, false, component);
  }

  @NonNull
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only supplies the default component; the root and attach choice are passed through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupMemberItemBinding>inflateInternal(inflater, R.layout.group_member_item, root, attachToRoot, component);
  }

  public static GroupMemberItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupMemberItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (GroupMemberItemBinding)bind(component, view, R.layout.group_member_item);
  }
}
