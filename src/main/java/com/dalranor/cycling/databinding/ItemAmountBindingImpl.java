/*
 * Fills an amount item from a Reward and forwards clicks on its root to the provider. The setters
 * for reward, amount and provider each set their own dirty bit and request a rebind.
 * executeBindings reads only the reward and full-invalidation bits: it rewrites the tip and price
 * when the reward changes, and attaches the click listener on full invalidation. Amount and
 * provider are read at click time in onViewClick instead.
 */
package com.dalranor.cycling.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalranor.core.BR;
import com.dalranor.cycling.R;
import com.dalranor.cycling.generated.callback.OnClickListener;
import com.dalranor.cycling.module.reward.pojo.Reward;
import com.dalranor.ui.Provider;

public class ItemAmountBindingImpl extends ItemAmountBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  public static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.llPrice, 3);
    viewIdMap.put(R.id.tvYuan, 4);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTip;

  /**
   * Created once in the constructor, with this binding as its listener and source id 1, and
   * attached to the root on full invalidation.
   */
  @Nullable
  public final View.OnClickListener rootClickListener;

  /**
   * Bits: 0x1 reward, 0x2 amount, 0x4 provider, 0x8 full invalidation; all bits start set until
   * invalidateAll leaves only 0x8.
   */
  public long dirtyFlags = -1L;

  public ItemAmountBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  public ItemAmountBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0: nothing here is observed, so onFieldChange never has work to do.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvTip = (TextView) bindings[2];
    this.tvTip.setTag(null);
    this.tvPrice.setTag(null);
    setRootTag(root);
    rootClickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown ids return false.
    if (BR.item == variableId) {
      setReward((Reward) variable);
    } else if (BR.position == variableId) {
      setAmount((Integer) variable);
    } else if (BR.provider == variableId) {
      setProvider((Provider) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setReward(@Nullable Reward reward) {
    this.mReward = reward;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void setAmount(@Nullable Integer amount) {
    this.mAmount = amount;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.position);
    super.requestRebind();
  }

  @Override
  public void setProvider(@Nullable Provider provider) {
    this.mProvider = provider;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.provider);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Reward reward = mReward;
    // Mask 0x9 covers the reward and full invalidation, so setAmount or setProvider alone changes
    // no view.
    long rewardDirty = dirtyFlags & 0x9L;
    String rewardTip = null;
    int tipVisibility = View.VISIBLE;
    String rewardPriceText;
    if (rewardDirty != 0) {
      int rewardPrice;
      // A null reward gives a null tip and price 0, so the tip is hidden and the price reads "0".
      if (reward != null) {
        rewardTip = reward.getTip();
        rewardPrice = reward.getPrice();
      } else {
        rewardPrice = 0;
      }
      boolean tipEmpty = TextUtils.isEmpty(rewardTip);
      rewardPriceText = String.valueOf(rewardPrice);
      if (rewardDirty != 0) {
        dirtyFlags |= tipEmpty ? 0x20L : 0x10L;
      }
      // TextUtils.isEmpty treats null and "" alike, so either one hides the tip with GONE; any
      // other text shows it.
      if (tipEmpty) {
        tipVisibility = View.GONE;
      }
    } else {
      rewardPriceText = null;
    }
    if ((dirtyFlags & 0x8L) != 0) {
      rootLayout.setOnClickListener(rootClickListener);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      TextViewBindingAdapter.setText(tvTip, rewardTip);
      tvTip.setVisibility(tipVisibility);
      TextViewBindingAdapter.setText(tvPrice, rewardPriceText);
    }
  }

  @Override
  public final void onViewClick(int sourceId, View view) {
    // Reads the current values at click time, so a reward, amount or provider set since the last
    // rebind is what gets dispatched.
    Reward reward = mReward;
    Integer amount = mAmount;
    Provider provider = mProvider;

    if (provider != null) {
      // An amount never set is passed as 0.
      provider.dispatchEvent(view, reward, safeUnbox(amount));
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
