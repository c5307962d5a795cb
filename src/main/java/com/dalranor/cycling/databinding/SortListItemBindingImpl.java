/*
 * Binds one SortItem and its list position to a ranking row. The row shows an avatar, a rank icon
 * or rank number, the user name, a VIP badge, a gender icon, the weekly distance, a praise count
 * and a praise icon that is highlighted when the current user's id is in the item's praise list.
 * Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the object lock and updates only the views whose inputs
 * changed. A click on the praise view goes through mCallback1 to onViewClick, which passes the
 * view, item and position to the Provider.
 */
package com.dalranor.cycling.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalranor.core.BR;
import com.dalranor.cycling.utils.BindUtils;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.IconHelperKt;
import com.dalranor.cycling.zph.pojo.SortItem;
import com.dalranor.ui.Provider;

import java.util.List;

public class SortListItemBindingImpl extends SortListItemBinding implements com.dalranor.cycling.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // vRank has no binding expression, so it is located by id and placed in slot 12 of the
        // 13-slot array built by mapBindings.
        sViewsWithIds.put(com.dalranor.cycling.R.id.vRank, 12);
    }
    /**
     * Bits are 0x1 item, 0x2 provider, 0x4 position and 0x8 full refresh; bits from 0x10 upward
     * are only set on the local copy in executeBindings. The field starts with all bits set, and
     * the constructor's invalidateAll replaces that with 0x8.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public SortListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the number of view slots: the root in slot 0 plus the twelve views passed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public SortListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of tracked observable fields, which is why onFieldChange has nothing
        // to handle. The casts follow the superclass parameter order, not the slot numbering.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.dalranor.cycling.utils.RoundImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            );
        // Clearing each bound view's tag removes the marker used while mapping bindings.
        // tvVipLevel and tvWeekDistance instead get fixed string tags that stay on the views.
        this.icoBg.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivGold.setTag(null);
        this.ivPraise.setTag(null);
        this.ivSex.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPraiseCount.setTag(null);
        this.tvSortNum.setTag(null);
        this.tvUserName.setTag(null);
        this.tvVipLevel.setTag("vipLevel");
        this.tvWeekDistance.setTag("weekDistance");
        this.vPraise.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dalranor.cycling.generated.callback.OnClickListener(this, 1);
        // Sets 0x8 so the first executeBindings computes every view, including the one-time avatar
        // radius and click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending item, provider or position bits are
                // dropped. 0x8 alone passes both the 0x9 and 0xc masks, so every expression is
                // still recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, so a provider change alone reports pending work even though
            // executeBindings updates no view for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false. For BR.position the value is unboxed, so null throws
        // NullPointerException and a non-Integer throws ClassCastException.
        if (BR.item == variableId) {
            setItem((SortItem) variable);
        }
        else if (BR.provider == variableId) {
            setProvider((Provider) variable);
        }
        else if (BR.position == variableId) {
            setPosition((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable SortItem item) {
        // The field is written first, then the bit is set under the same lock executeBindings uses
        // to read and clear the flags, so the change cannot be missed.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setProvider(@Nullable Provider provider) {
        this.mProvider = provider;
        synchronized(this) {
            // Bit 0x2 is in neither the 0x9 nor the 0xc mask, so a new provider changes no view;
            // it is read only when the praise view is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.provider);
        super.requestRebind();
    }
    @Override
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized(this) {
            // 0x4 is covered only by the 0xc mask, so a new position refreshes the icoBg
            // background ring and none of the item views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter called during this pass
            // sets a fresh bit and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalranor.cycling.zph.pojo.SortItem item = mItem;
        int position = mPosition;

        String itemAvatar = null;
        String itemUsername = null;
        String itemNoText = null;
        String itemWeekDistanceText = null;
        String itemVipLevelText = null;
        String itemPariseSizeText = null;
        int rankIconVisibility = 0;
        int rankIcon = 0;
        int itemNoVisibility = 0;
        int vipLevelVisibility = 0;
        int sexVisibility = 0;
        Drawable sexDrawable = null;
        Drawable pariseDrawable = null;

        // 0x9 means the item changed or everything was invalidated; a position-only change skips
        // this whole block.
        if ((dirtyFlags & 0x9L) != 0) {
            // The current user is read on every item rebind, and its result is dereferenced
            // without a check, so a user must be present here.
            int userId = DataCache.getCurrentUser().getUserId();
            int itemNo = 0;
            float itemWeekDistance = 0.0F;
            List<String> itemParise = null;
            int itemVipLevel = 0;
            int itemSex = 0;

            // With a null item, every view is derived from the defaults above. That gives a hidden
            // rank text "0", a hidden "V0" badge, a hidden gender icon, a count of "0", the grey
            // praise icon, and a null avatar URL and name.
            if (item != null) {
                itemAvatar = item.getAvatar();
                itemNo = item.getNo();
                itemWeekDistance = item.getWeekDistance();
                itemParise = item.parise;
                itemVipLevel = item.getVipLevel();
                itemSex = item.getSex();
                itemUsername = item.getUsername();
            }
            // The praise list holds strings, so user id 42 is looked up as "42".
            String userIdText = String.valueOf(userId);
            boolean itemNoLessThan4 = itemNo < 4;
            itemNoText = String.valueOf(itemNo);
            boolean itemNoGreaterThan3 = itemNo > 3;
            itemWeekDistanceText = CyclingUtil.formatDistance(itemWeekDistance);
            // Level 1 or below hides the badge; level 3 shows "V3".
            boolean itemVipLevelGreaterThan1 = itemVipLevel > 1;
            itemVipLevelText = "V" + itemVipLevel;
            // 0 hides the gender icon; 1 selects ic_female, and any other value, such as 2,
            // selects ic_male.
            boolean itemSexNotEquals0 = itemSex != 0;
            boolean itemSexEquals1 = itemSex == 1;

            // record which branch of each condition was taken
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= itemNoLessThan4 ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= itemNoGreaterThan3 ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= itemVipLevelGreaterThan1 ? 0x2000L : 0x1000L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= itemSexNotEquals0 ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= itemSexEquals1 ? 0x800L : 0x400L;
            }

            int itemPariseSize = 0;
            boolean itemPariseContainsUserId = false;
            // With user id 42 and a praise list of "7" and "42", the count text is "2" and
            // ic_parise is shown. A null list gives "0" and ic_parise_grey.
            if (itemParise != null) {
                itemPariseSize = itemParise.size();
                itemPariseContainsUserId = itemParise.contains(userIdText);
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= itemPariseContainsUserId ? 0x200L : 0x100L;
            }

            // Ranks below 4, including 0 from a null item, show the icon and hide the number. Rank 5
            // hides the icon and shows "5".
            rankIconVisibility = itemNoLessThan4 ? View.VISIBLE : View.GONE;
            // This is computed for every rank, so getIcon also receives indexes whose icon stays
            // hidden, such as -1 for rank 0 or 4 for rank 5. The resource is set even while ivGold
            // is gone.
            rankIcon = IconHelperKt.getIcon(itemNo - 1);
            itemNoVisibility = itemNoGreaterThan3 ? View.VISIBLE : View.GONE;
            vipLevelVisibility = itemVipLevelGreaterThan1 ? View.VISIBLE : View.GONE;
            sexVisibility = itemSexNotEquals0 ? View.VISIBLE : View.GONE;
            // The drawable is chosen even when sex is 0 and the icon is hidden; that case gets
            // ic_male.
            sexDrawable = ((itemSexEquals1) ? (getDrawableFromResource(ivSex, com.dalranor.cycling.R.drawable.ic_female)) : (getDrawableFromResource(ivSex, com.dalranor.cycling.R.drawable.ic_male)));
            itemPariseSizeText = String.valueOf(itemPariseSize);
            pariseDrawable = ((itemPariseContainsUserId) ? (getDrawableFromResource(ivPraise, com.dalranor.cycling.R.drawable.ic_parise)) : (getDrawableFromResource(ivPraise, com.dalranor.cycling.R.drawable.ic_parise_grey)));
        }
        // getRing is only called when the position or the whole binding is dirty. Otherwise the 0
        // is never applied and the existing background stays.
        int positionBackground = ((dirtyFlags & 0xcL) != 0) ? IconHelperKt.getRing(position) : 0;
        if ((dirtyFlags & 0xcL) != 0) {
            this.icoBg.setBackgroundResource(positionBackground);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Every item-derived view is written together, even if only one of its inputs changed.
            BindUtils.loadImage(this.ivAvatar, itemAvatar);
            this.ivGold.setVisibility(rankIconVisibility);
            this.ivGold.setImageResource(rankIcon);
            ImageViewBindingAdapter.setImageDrawable(this.ivPraise, pariseDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.ivSex, sexDrawable);
            this.ivSex.setVisibility(sexVisibility);
            TextViewBindingAdapter.setText(this.tvPraiseCount, itemPariseSizeText);
            TextViewBindingAdapter.setText(this.tvSortNum, itemNoText);
            this.tvSortNum.setVisibility(itemNoVisibility);
            TextViewBindingAdapter.setText(this.tvUserName, itemUsername);
            TextViewBindingAdapter.setText(this.tvVipLevel, itemVipLevelText);
            this.tvVipLevel.setVisibility(vipLevelVisibility);
            TextViewBindingAdapter.setText(this.tvWeekDistance, itemWeekDistanceText);
        }
        // The radius and click listener depend on no variable, so they are set only on a full
        // refresh, not on each item change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.ivAvatar.setRadius(20);
            this.vPraise.setOnClickListener(mCallback1);
        }
    }

    /**
     * Item, position and provider are read at click time, so the event carries current values even
     * while a rebind is pending. sourceId is the listener id, always 1 here.
     */
    @Override
    public final void onViewClick(int sourceId, android.view.View view) {
        // item
        com.dalranor.cycling.zph.pojo.SortItem item = mItem;
        // position
        int position = mPosition;
        // provider
        com.dalranor.ui.Provider provider = mProvider;
        // With no provider, the click is dropped.
        if (provider != null) {
            provider.dispatchEvent(view, item, position);
        }
    }
}
