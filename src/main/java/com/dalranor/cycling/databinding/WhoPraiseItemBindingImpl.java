/*
 * Fills one row of the praise list from a Result item and its position. setItem and setPosition
 * set bits 0x1 and 0x2 in mDirtyFlags and request a rebind, and invalidateAll sets 0x8.
 * executeBindings then refreshes the avatar, sex icon, username and VIP label when bit 0x1 or 0x8
 * is set, and the ring background when 0x2 or 0x8 is set. The provider is only stored and no
 * observable fields are watched, so only the setters and invalidateAll cause work.
 */
package com.dalranor.cycling.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalranor.core.BR;
import com.dalranor.cycling.praise.pojo.Result;
import com.dalranor.cycling.utils.IconHelperKt;
import com.dalranor.ui.Provider;

public class WhoPraiseItemBindingImpl extends WhoPraiseItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The praise label has no binding expression, so it is located by its id and placed in
        // slot 6 of the bindings array instead of being found by tag.
        sViewsWithIds.put(com.dalranor.cycling.R.id.tvPraiseLable, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // long field to represent the state of all bound variables on field mDirtyFlags
    public long mDirtyFlags = -1L;

    public WhoPraiseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 ring, 2 avatar, 3 VIP label, 4 username, 5 sex icon, 6 praise
        // label; the constructor below maps them to fields by these indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public WhoPraiseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.ringView.setTag(null);
        this.avatarView.setTag(null);
        this.sexView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.usernameView.setTag(null);
        // The VIP label keeps the string tag "vipLevel" after setup, while the other bound views
        // have their tags cleared.
        this.vipLevelView.setTag("vipLevel");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 lies in both masks that executeBindings tests, 0x9 and 0xa, so a full
            // invalidation refreshes every bound view.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.dalranor.cycling.praise.pojo.Result) variable);
        }
        else if (BR.position == variableId) {
            // The value is unboxed, so a variable passed for position must be an Integer.
            setPosition((int) variable);
        }
        else if (BR.provider == variableId) {
            setProvider((com.dalranor.ui.Provider) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Result item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public void setProvider(@Nullable Provider provider) {
        // the provider is not read by any binding expression, so no rebind is requested
        this.mProvider = provider;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so changes made during this pass
            // schedule another one instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalranor.cycling.praise.pojo.Result item = mItem;
        int position = mPosition;
        java.lang.String itemAvatar = null;
        boolean itemSexNotEquals0 = false;
        java.lang.String itemVipLevelText = null;
        int itemVipLevel = 0;
        int positionRing = 0;
        java.lang.String itemUsername = null;
        // batch finals
        boolean itemSexEquals1 = false;
        Drawable sexDrawable = null;
        int vipLevelVisibility = 0;
        int sexVisibility = 0;
        int itemSex = 0;

        // Example: sex 1 shows ic_female, sex 2 shows ic_male and sex 0 hides the icon; VIP level
        // 3 shows "V3", while level 1 yields "V1" but hides it.
        if ((dirtyFlags & 0x9L) != 0) {

            // With a null item every value keeps its default: no avatar string, sex 0, VIP level 0
            // and no username, so the sex icon and VIP label end up GONE.
            if (item != null) {
                // read item.avatar
                itemAvatar = item.getAvatar();
                // read item.sex
                itemSex = item.getSex();
                // read item.vipLevel
                itemVipLevel = item.getVipLevel();
                // read item.username
                itemUsername = item.getUsername();
            }


            // read item.sex != 0
            itemSexNotEquals0 = (itemSex) != (0);
            // read item.sex == 1
            itemSexEquals1 = (itemSex) == (1);
            // read item.vipLevel > 1
            boolean itemVipLevelGreaterThan1 = (itemVipLevel) > (1);
            // read "V" + item.vipLevel
            itemVipLevelText = ("V") + (itemVipLevel);
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemSexNotEquals0) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemSexEquals1) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemVipLevelGreaterThan1) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }


            // read item.sex != 0 ? View.VISIBLE : View.GONE
            sexVisibility = itemSexNotEquals0 ? View.VISIBLE : View.GONE;
            // read getDrawableFromResource(sexView, item.sex == 1 ? @drawable/ic_female : @drawable/ic_male)
            sexDrawable = androidx.databinding.ViewDataBinding.getDrawableFromResource(sexView, itemSexEquals1   ? com.dalranor.cycling.R.drawable.ic_female : com.dalranor.cycling.R.drawable.ic_male);
            // read item.vipLevel > 1 ? View.VISIBLE : View.GONE
            vipLevelVisibility = itemVipLevelGreaterThan1 ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // The ring resource for a position comes from IconHelperKt.getRing and is recomputed
            // only when the position or everything is dirty, so changing the item alone keeps the
            // ring.
            positionRing = IconHelperKt.getRing(position);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.ringView.setBackgroundResource(positionRing);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // com.dalranor.cycling.utils.BindUtils
            com.dalranor.cycling.utils.BindUtils.loadImageWithOptions(this.avatarView, itemAvatar, com.dalranor.cycling.R.drawable.ic_user_default, true);
            // The drawable is set even when sex is 0; only the visibility on the next line hides
            // it.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.sexView, 
                    sexDrawable);
            this.sexView.setVisibility(sexVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameView, itemUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vipLevelView, itemVipLevelText);
            this.vipLevelView.setVisibility(vipLevelVisibility);
        }
    }


}
