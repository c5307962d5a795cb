/*
 * Implements the member row binding. Each setter stores its variable, sets its bit in mDirtyFlags
 * under the object lock, notifies observers and requests a rebind. executeBindings later consumes
 * the flags and writes only the views they affect. Member data drives the ring background, avatar
 * image, name, and VIP level text and visibility. Position and provider are read only when the
 * root layout is clicked, through mCallback1, which forwards to provider.dispatchEvent. The
 * constructor takes the five views from the bindings array and calls invalidateAll, so the first
 * pass applies every view, including the fixed avatar radius and the click listener.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalranor.core.BR;
import com.dalranor.cycling.activity.riding.pojo.Member;
import com.dalranor.cycling.generated.callback.OnClickListener;
import com.dalranor.cycling.utils.BindUtils;
import com.dalranor.cycling.utils.IconHelperKt;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.ui.BindAdapter;
import com.dalranor.ui.Provider;

public class GroupMemberItemBindingImpl extends GroupMemberItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flags: 0x1 member, 0x2 position, 0x4 provider, 0x8 all
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public GroupMemberItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root for five views and returns them in the array the next constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public GroupMemberItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root layout, 1 icon, 2 avatar, 3 level, 4 name, so nameView takes slot 4
        // and levelView slot 3.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RoundImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.iconView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        // Unlike the other views, levelView keeps a string tag after mapping instead of having it
        // cleared.
        this.levelView.setTag("vipLevel");
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits; 0x8 alone passes both the 0x9 and
                // 0x8 checks in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the position and provider bits that change
            // no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false. For BR.position a null variable fails to unbox and throws
        // NullPointerException.
        if (BR.item == variableId) {
            setMember((Member) variable);
        }
        else if (BR.position == variableId) {
            setPosition((int) variable);
        }
        else if (BR.provider == variableId) {
            setProvider((Provider) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable com.dalranor.cycling.activity.riding.pojo.Member member) {
        this.member = member;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified under BR.item, the same id that setVariable maps to member.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            // Bit 0x2 is in neither mask tested by executeBindings, so this changes no view; the
            // click callback reads position directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setProvider(@Nullable com.dalranor.ui.Provider provider) {
        this.provider = provider;
        synchronized(this) {
            // Like position, bit 0x4 only marks the binding pending; provider is used at click
            // time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.provider);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter called during binding sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String memberAvatar = null;
        int memberUserId = 0;
        int memberVipLevel = 0;
        Member member = this.member;
        int memberRing = 0;
        String memberUsername = null;
        boolean memberVipLevelGreaterThan1 = false;
        String memberVipLevelText = null;

        // Mask 0x9 means member (0x1) or full invalidate (0x8). For vipLevel 3 the level is shown
        // as "V3"; for vipLevel 1 it is hidden with text "V1".
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null member, userId and vipLevel stay 0 and avatar and username stay
                // null. The icon comes from getRing(0), the level is hidden and its text is
                // "V0".
                if (member != null) {
                    // read member.avatar
                    memberAvatar = member.getAvatar();
                    // read member.userId
                    memberUserId = member.getUserId();
                    // read member.vipLevel
                    memberVipLevel = member.getVipLevel();
                    // read member.username
                    memberUsername = member.getUsername();
                }

                // read IconHelperKt.getRing(memberUserId)
                memberRing = IconHelperKt.getRing(memberUserId);
                // read memberVipLevel > 1
                memberVipLevelGreaterThan1 = memberVipLevel > 1;
                // read "V" + memberVipLevel
                memberVipLevelText = "V" + memberVipLevel;
        }
        // Views are written only after every value above has been computed, using the same mask.
        if ((dirtyFlags & 0x9L) != 0) {
            this.iconView.setBackgroundResource(memberRing);
            BindUtils.loadImage(this.avatarView, memberAvatar);
            TextViewBindingAdapter.setText(this.nameView, memberUsername);
            BindAdapter.setVisible(this.levelView, memberVipLevelGreaterThan1);
            TextViewBindingAdapter.setText(this.levelView, memberVipLevelText);
        }
        // Radius 20 and the click listener are set only on a full invalidate, since no variable
        // changes them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.avatarView.setRadius(20);
            this.rootLayout.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId , View view) {
        // localize variables for thread safety
        // member
        Member member = this.member;
        // position
        int position = this.position;
        // provider
        Provider provider = this.provider;

        // The fields were copied into locals once, so the null check and the dispatch see the same
        // provider; with no provider a click does nothing, and member may be forwarded as null.
        if (provider != null) {
            provider.dispatchEvent(view, member, position);
        }
    }

}
