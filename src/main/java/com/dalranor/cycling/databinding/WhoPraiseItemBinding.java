/*
 * Declares the view references and bindable variables for the who_praise_item layout, and leaves
 * the setters abstract so the subclass can mark what changed and request a rebind. The static
 * inflate and bind methods create a binding for that layout or attach one to an existing view,
 * using either the default DataBindingComponent or one passed in. The getters only return the
 * stored fields.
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
import com.dalranor.cycling.praise.pojo.Result;
import com.dalranor.ui.Provider;

public abstract class WhoPraiseItemBinding extends ViewDataBinding {

    @NonNull
    public final View ringView;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView sexView;
    @NonNull
    public final TextView praiseLabelView;
    @NonNull
    public final TextView usernameView;
    @NonNull
    public final TextView vipLevelView;

    @Bindable
    public Result mItem;
    @Bindable
    public int mPosition;

    @Bindable
    public Provider mProvider;

    /**
     * The view arguments arrive already found in the inflated layout and are stored as final
     * fields, so they stay fixed for the life of the binding.
     */
    public WhoPraiseItemBinding(Object bindingComponent, View root, int localFieldCount
        , View ringView
        , ImageView avatarView
        , ImageView sexView
        , TextView praiseLabelView
        , TextView usernameView
        , TextView vipLevelView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ringView = ringView;
        this.avatarView = avatarView;
        this.sexView = sexView;
        this.praiseLabelView = praiseLabelView;
        this.usernameView = usernameView;
        this.vipLevelView = vipLevelView;
    }

    public abstract void setItem(@Nullable Result item);

    @Nullable
    public Result getItem() {
        return mItem;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setProvider(@Nullable Provider provider);

    @Nullable
    public Provider getProvider() {
        return mProvider;
    }

    @NonNull
    public static WhoPraiseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default component; the four-argument overload does the actual
        // inflation of who_praise_item.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static WhoPraiseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.who_praise_item, root, attachToRoot, component);
    }
    @NonNull
    public static WhoPraiseItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and no parent's layout params are
        // applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static WhoPraiseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.who_praise_item, null, false, component);
    }
    public static WhoPraiseItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WhoPraiseItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires the view to come from who_praise_item; the binding registered for that
        // layout is what comes back.
        return (WhoPraiseItemBinding) ViewDataBinding.bind(component, view, R.layout.who_praise_item);
    }
}
