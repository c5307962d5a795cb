/*
 * Fills a shop row from a Goods object and forwards taps on the row to a Provider. Each setter
 * stores its value, sets its dirty bit (goods 0x1, position 0x2, provider 0x4) and requests a
 * rebind, while invalidateAll sets 0x8. executeBindings updates the image and texts when the goods
 * changed or on full invalidation, and sets the corner radius and the root click listener only on
 * full invalidation. Position and provider never touch the views; onViewClick reads them, together
 * with the goods, at the moment of the tap.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalranor.core.BR;
import com.dalranor.cycling.generated.callback.OnClickListener;
import com.dalranor.cycling.module.shop.pojo.Goods;
import com.dalranor.cycling.utils.BindUtils;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.ui.Provider;

public class ShopItemBindingImpl extends ShopItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // bit set of bindings that still have to be executed
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    // click callback of the root view
    @Nullable
    public final View.OnClickListener mCallback1;

    public ShopItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: root at 0, image at 1, title at 2 and description at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ShopItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RoundImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.productImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the first binding pass can attach it to the root.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // The Goods value arrives under the item variable id.
        if (BR.item == variableId) {
            setGoods((Goods) variable);
        }
        else if (BR.position == variableId) {
            // The value is unboxed, so null throws NullPointerException and a non-Integer throws
            // ClassCastException.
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
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setGoods(@Nullable Goods goods) {
        this.mGoods = goods;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // goods
        Goods goods = mGoods;
        String goodsTitle = null;
        String goodsDesc = null;
        String goodsImg = null;

        // Mask 0x9 means the goods changed (0x1) or a full invalidation happened (0x8). For
        // example, setPosition alone leaves the flags at 0x2, 0x2 & 0x9 is 0, and no view is
        // touched.
        if ((dirtyFlags & 0x9L) != 0) {


                // With null goods all three strings stay null, so the image and both texts are
                // bound with null.
                if (goods != null) {
                    // read goods.title
                    goodsTitle = goods.getTitle();
                    // read goods.desc
                    goodsDesc = goods.getDesc();
                    // read goods.img
                    goodsImg = goods.getImg();
                }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            BindUtils.loadImage(this.productImage, goodsImg);
            TextViewBindingAdapter.setText(this.descriptionView, goodsDesc);
            TextViewBindingAdapter.setText(this.titleView, goodsTitle);
        }
        // The radius and listener never change, so they are applied only on full invalidation,
        // which the constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            this.productImage.setRadius(5);
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // goods
        Goods goods = mGoods;
        // position
        int position = mPosition;
        // provider
        Provider provider = mProvider;

        // sourceId is not checked because the root is the only view with this callback. The values
        // come from the fields at click time, so the latest setter calls apply even before a
        // rebind runs. A tap with no provider is dropped.
        if (provider != null) {
            provider.dispatchEvent(view, goods, position);
        }
    }
}
