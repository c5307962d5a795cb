/*
 * Binds the current user's own ranking row from a MyData item. The row shows an avatar with a
 * default image, a rank icon or number, the name, a VIP badge, a gender icon, the weekly distance,
 * a praise count and a praise icon highlighted when the current user's id is in the item's praise
 * list. Setters store their value, set a dirty bit and request a rebind. executeBindings takes and
 * clears the bits under the lock and refreshes the item views when the item or the whole binding
 * is dirty. The rank variable is not shown; it is only passed with the item to the Provider when
 * clickArea is tapped.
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
import com.dalranor.cycling.zph.pojo.MyData;
import com.dalranor.ui.Provider;

import java.util.List;

public class SortMyItemBindingImpl extends SortMyItemBinding implements com.dalranor.cycling.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Neither id has a binding expression. vRank fills slot 11 and icoBg slot 12, passed as
        // background, so neither tag is cleared.
        sViewsWithIds.put(com.dalranor.cycling.R.id.vRank, 11);
        sViewsWithIds.put(com.dalranor.cycling.R.id.icoBg, 12);
    }
    /**
     * Bits are 0x1 item, 0x2 provider, 0x4 rank and 0x8 full refresh. The constructor's
     * invalidateAll replaces the initial all-ones value with 0x8.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public SortMyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 13 slots: the root at 0, ten views with binding expressions, and the two
        // id-only views in 11 and 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public SortMyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, so background takes slot 12 (icoBg) and
        // vRank slot 11. The 0 tracked observable fields leave onFieldChange with nothing to do.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            );
        // Only views with binding expressions get their tag cleared. vipLevelText and distanceText
        // get fixed string tags that stay on the views.
        this.avatar.setTag(null);
        this.rankIcon.setTag(null);
        this.praiseIcon.setTag(null);
        this.genderIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.praiseCount.setTag(null);
        this.rankText.setTag(null);
        this.usernameText.setTag(null);
        this.vipLevelText.setTag("vipLevel");
        this.distanceText.setTag("weekDistance");
        this.clickArea.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dalranor.cycling.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing them. 0x8 alone passes the 0x9 mask,
                // so all item views are recomputed anyway.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit makes this report pending work, including provider 0x2 or rank 0x4, which
            // update no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false. The rank comes as BR.position and is unboxed, so null throws
        // NullPointerException.
        if (BR.item == variableId) {
            setItem((MyData) variable);
        }
        else if (BR.provider == variableId) {
            setProvider((Provider) variable);
        }
        else if (BR.position == variableId) {
            setRank((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable MyData item) {
        // The field is written first, then the bit is set under the lock executeBindings uses to
        // read and clear the flags, so the change cannot be missed.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.provider);
        super.requestRebind();
    }
    @Override
    public void setRank(int rank) {
        this.mRank = rank;
        synchronized(this) {
            // No mask in executeBindings includes 0x4, so a rank change only schedules a pass that
            // updates nothing; the new value matters at click time.
            mDirtyFlags |= 0x4L;
        }
        // Notifies under BR.position, the same id setVariable accepts for the rank.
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
            // Read-and-zero under the lock, so a setter running during the pass sets a new bit and
            // gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalranor.cycling.zph.pojo.MyData item = mItem;

        String itemAvatar = null;
        String itemUsername = null;
        String itemNoText = null;
        String itemWeekDistanceText = null;
        String itemVipLevelText = null;
        String itemPariseSizeText = null;
        int rankIconVisibility = 0;
        int rankIconRes = 0;
        int itemNoVisibility = 0;
        int vipLevelVisibility = 0;
        int sexVisibility = 0;
        Drawable sexDrawable = null;
        Drawable pariseDrawable = null;

        if ((dirtyFlags & 0x9L) != 0) {
            // Read on each item or full rebind; the returned user is dereferenced directly, so one
            // must be present.
            int userId = DataCache.getCurrentUser().getUserId();
            int itemNo = 0;
            float itemWeekDistance = 0.0F;
            List<String> itemParise = null;
            int itemVipLevel = 0;
            int itemSex = 0;

            // A null item leaves the defaults: a hidden rank text "0", a hidden "V0" badge, a
            // hidden gender icon, a count of "0", the grey praise icon, and a null avatar URL and
            // name.
            if (item != null) {
                itemAvatar = item.getAvatar();
                itemNo = item.getNo();
                itemWeekDistance = item.getWeekDistance();
                itemParise = item.getParise();
                itemVipLevel = item.getVipLevel();
                itemSex = item.getSex();
                itemUsername = item.getUsername();
            }
            // Praise entries are strings, so user id 42 is looked up as "42".
            String userIdText = String.valueOf(userId);
            boolean itemNoLessThan4 = itemNo < 4;
            itemNoText = String.valueOf(itemNo);
            boolean itemNoGreaterThan3 = itemNo > 3;
            itemWeekDistanceText = CyclingUtil.formatDistance(itemWeekDistance);
            // The badge shows only from level 2 upward; level 2 gives "V2".
            boolean itemVipLevelGreaterThan1 = itemVipLevel > 1;
            itemVipLevelText = "V" + itemVipLevel;
            // 0 hides the gender icon; 1 picks ic_female, and any other nonzero value picks
            // ic_male.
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
            // For user 42, a praise list of "3", "42" and "9" gives a count of "3" and ic_parise.
            // A list without "42" gives ic_parise_grey, and a null list gives "0" with the grey
            // icon.
            if (itemParise != null) {
                itemPariseSize = itemParise.size();
                itemPariseContainsUserId = itemParise.contains(userIdText);
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= itemPariseContainsUserId ? 0x200L : 0x100L;
            }

            // Ranks below 4 show the icon and hide the number. Rank 4 shows "4" and hides the icon.
            rankIconVisibility = itemNoLessThan4 ? View.VISIBLE : View.GONE;
            // This is called for every rank, so getIcon can receive -1 for rank 0, or larger
            // indexes whose icon stays hidden.
            rankIconRes = IconHelperKt.getIcon(itemNo - 1);
            itemNoVisibility = itemNoGreaterThan3 ? View.VISIBLE : View.GONE;
            vipLevelVisibility = itemVipLevelGreaterThan1 ? View.VISIBLE : View.GONE;
            sexVisibility = itemSexNotEquals0 ? View.VISIBLE : View.GONE;
            // The drawable is chosen even when sex is 0 and the icon is hidden; that case gets
            // ic_male.
            sexDrawable = ((itemSexEquals1) ? (getDrawableFromResource(genderIcon, com.dalranor.cycling.R.drawable.ic_female)) : (getDrawableFromResource(genderIcon, com.dalranor.cycling.R.drawable.ic_male)));
            itemPariseSizeText = String.valueOf(itemPariseSize);
            pariseDrawable = ((itemPariseContainsUserId) ? (getDrawableFromResource(praiseIcon, com.dalranor.cycling.R.drawable.ic_parise)) : (getDrawableFromResource(praiseIcon, com.dalranor.cycling.R.drawable.ic_parise_grey)));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The avatar load passes ic_user_default and a true flag to BindUtils, which decides
            // what both do.
            BindUtils.loadImageWithOptions(this.avatar, itemAvatar, com.dalranor.cycling.R.drawable.ic_user_default, true);
            this.rankIcon.setVisibility(rankIconVisibility);
            this.rankIcon.setImageResource(rankIconRes);
            ImageViewBindingAdapter.setImageDrawable(this.praiseIcon, pariseDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.genderIcon, sexDrawable);
            this.genderIcon.setVisibility(sexVisibility);
            TextViewBindingAdapter.setText(this.praiseCount, itemPariseSizeText);
            TextViewBindingAdapter.setText(this.rankText, itemNoText);
            this.rankText.setVisibility(itemNoVisibility);
            TextViewBindingAdapter.setText(this.usernameText, itemUsername);
            TextViewBindingAdapter.setText(this.vipLevelText, itemVipLevelText);
            this.vipLevelText.setVisibility(vipLevelVisibility);
            TextViewBindingAdapter.setText(this.distanceText, itemWeekDistanceText);
        }
        // Only a full refresh attaches the listener; this binding sets no background ring and no
        // avatar radius.
        if ((dirtyFlags & 0x8L) != 0) {
            this.clickArea.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onViewClick(int sourceId, android.view.View view) {
        // rank
        int rank = mRank;
        // item
        com.dalranor.cycling.zph.pojo.MyData item = mItem;
        // provider
        com.dalranor.ui.Provider provider = mProvider;
        // Without a provider, the tap does nothing. The rank passed is mRank, not item.getNo().
        if (provider != null) {
            provider.dispatchEvent(view, item, rank);
        }
    }
}
