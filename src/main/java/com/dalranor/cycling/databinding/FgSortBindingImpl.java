/*
 * Pushes a user's data from the view model's observable MyData into the views above the list, and
 * hands the view model's provider to the recycler view. A long of dirty bits tracks what changed:
 * setVm and an observed change of myData each set their bit and request a rebind. executeBindings
 * later snapshots and clears the bits, recomputes every display value from MyData and the cached
 * current user, and writes them to the views. Its updateRegistration call subscribes to myData,
 * and onFieldChange turns those notifications back into a dirty bit, so the subscription follows
 * whichever view model is currently set.
 */
package com.dalranor.cycling.databinding;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalranor.core.BR;
import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.BindUtils;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.RoundImageView;
import com.dalranor.cycling.zph.pojo.MyData;
import com.dalranor.cycling.zph.vm.ZPHVm;
import com.dalranor.ui.BindAdapter;
import com.dalranor.ui.Provider;

import java.util.List;

public class FgSortBindingImpl extends FgSortBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  /**
   * Views reached by id only, in slots 13 to 16; slots 0 to 12 are the tagged views the
   * constructor clears or retags.
   */
  @Nullable
  public static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.vBottom, 13);
    viewIdMap.put(R.id.vPad, 14);
    viewIdMap.put(R.id.icoBg, 15);
    viewIdMap.put(R.id.vPraise, 16);
  }

  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Starts with all bits set until the constructor's invalidateAll replaces them with 0x4.
   */
  public long dirtyFlags = -1L;

  public FgSortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
  }

  public FgSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 sizes the registration table for the one observed field.
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[2]
        , (ImageView) bindings[15]
        , (RoundImageView) bindings[5]
        , (ImageView) bindings[11]
        , (ImageView) bindings[9]
        , (RecyclerView) bindings[12]
        , (CollapsingToolbarLayout) bindings[1]
        , (TextView) bindings[10]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[3]
        , (View) bindings[13]
        , (View) bindings[14]
        , (View) bindings[16]
        );
    this.constraintLayout.setTag(null);
    this.ivAvatar.setTag(null);
    this.ivPraise.setTag(null);
    this.ivGender.setTag(null);
    this.recyclerView.setTag(null);
    this.toolbarLayout.setTag(null);
    this.rootView = (CoordinatorLayout) bindings[0];
    this.rootView.setTag(null);
    this.tvPraiseCount.setTag(null);
    this.tvSortLabel.setTag(null);
    this.tvNoDisplay.setTag(null);
    this.tvUsername.setTag(null);
    // These two are given fixed string tags, where the other tagged views are cleared to null.
    this.tvVipLevel.setTag("vipLevel");
    this.tvWeekDistance.setTag("weekDistance");
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bits: 0x1 means vm.myData changed, 0x2 means the vm was replaced, 0x4 means full
      // invalidation. A test against 0x7 therefore means any source changed.
      dirtyFlags = 0x4L;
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
    // Any other id is rejected.
    if (BR.viewModel == variableId) {
      setVm((ZPHVm) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable ZPHVm vm) {
    // Bit 0x2 makes the next pass rebuild all views and rebind the recycler, but leaves the avatar
    // radius alone.
    this.mVm = vm;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is vm.getMyData(), registered in executeBindings.
        return onVmDataChanged((ObservableField<MyData>) object, fieldId);
    }
    return false;
  }

  /**
   * ObservableField.set reports its change with field id 0; any other id is ignored and returns
   * false, so no rebind is requested.
   */
  private boolean onVmDataChanged(ObservableField<MyData> vmData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ZPHVm vm = mVm;
    long vmDataDirty = dirtyFlags & 0x7L;
    Drawable praiseDrawable;
    Provider vmProvider;
    String vipLevelText;
    int vipLevelVisibility;
    int genderVisibility;
    GradientDrawable vmDataDrawableByRankLevel;
    int vmDataColorByRankLevel;
    String vmDataSortLabel;
    String vmDataUsername;
    String vmDataNoDisplay;
    String weekDistanceText;
    String praiseCountText;
    Drawable genderDrawable;
    int praiseVisibility;
    String vmDataAvatar;
    if (vmDataDirty != 0) {
      // The current user's id, as a string, is the value the praise list is searched for.
      String userId = String.valueOf(DataCache.getCurrentUser().getUserId());
      ObservableField<MyData> vmData;
      if (vm != null) {
        vmData = vm.getMyData();
      } else {
        vmData = null;
      }
      // Registers slot 0 on the current view model's myData, or on null when there is no view
      // model, which drops the old subscription after a vm swap.
      updateRegistration(0, vmData);
      MyData data;
      if (vmData != null) {
        data = vmData.get();
      } else {
        data = null;
      }
      int vmDataSex;
      List<String> vmDataParise;
      float vmDataWeekDistance;
      int vmDataVipLevel;
      // With no data every value falls back to zero or null: the VIP text becomes "V0" and is
      // hidden, the gender icon is hidden, and the praise count reads "0" with the praise views
      // invisible.
      if (data != null) {
        vmDataColorByRankLevel = data.getColorByRankLevel();
        vmDataDrawableByRankLevel = data.getDrawableByRankLevel();
        vmDataVipLevel = data.getVipLevel();
        vmDataSortLabel = data.getSortLabel();
        vmDataSex = data.getSex();
        vmDataParise = data.getParise();
        vmDataUsername = data.getUsername();
        vmDataAvatar = data.getAvatar();
        vmDataNoDisplay = data.getNoDisplay();
        vmDataWeekDistance = data.getWeekDistance();
      } else {
        vmDataSex = 0;
        vmDataParise = null;
        vmDataVipLevel = 0;
        vmDataWeekDistance = 0.0F;
        vmDataDrawableByRankLevel = null;
        vmDataColorByRankLevel = 0;
        vmDataSortLabel = null;
        vmDataUsername = null;
        vmDataAvatar = null;
        vmDataNoDisplay = null;
      }
      vipLevelText = "V" + vmDataVipLevel;
      // The VIP badge shows only above level 1: level 1 gives a hidden "V1", level 2 gives a
      // visible "V2".
      boolean showVipLevel = vmDataVipLevel > 1;
      // Sex 0 hides the gender icon; 1 picks the female drawable and any other nonzero value picks
      // the male one.
      boolean isFemale = vmDataSex == 1;
      boolean hasSex = vmDataSex != 0;
      // weekDistance is in km already, as the rows show it.
      weekDistanceText = CyclingUtil.formatDistance(vmDataWeekDistance) + "km";
      boolean hasWeekDistance = vmDataWeekDistance != 0.0F;
      if (vmDataDirty != 0) {
        dirtyFlags |= showVipLevel ? 0x40L : 0x20L;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= isFemale ? 0x1000L : 0x800L;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= hasSex ? 0x100L : 0x80L;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= hasWeekDistance ? 0x400L : 0x200L;
      }
      boolean praisedByUser;
      int praiseCount;
      // The praise list holds user ids; a list of three ids that includes the current user's gives
      // the ic_parise icon instead of the grey one, and the count "3".
      if (vmDataParise != null) {
        praisedByUser = vmDataParise.contains(userId);
        praiseCount = vmDataParise.size();
      } else {
        praisedByUser = false;
        praiseCount = 0;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= praisedByUser ? 0x10L : 0x8L;
      }
      vipLevelVisibility = showVipLevel ? View.VISIBLE : View.GONE;
      genderDrawable = isFemale ? ViewDataBinding.getDrawableFromResource(ivGender, R.drawable.ic_female)
          : ViewDataBinding.getDrawableFromResource(ivGender, R.drawable.ic_male);
      genderVisibility = hasSex ? View.VISIBLE : View.GONE;
      // Praise icon and count follow week distance: zero distance makes them INVISIBLE, which
      // keeps their space in the layout, instead of GONE.
      praiseVisibility = hasWeekDistance ? View.VISIBLE : View.INVISIBLE;
      praiseDrawable = ViewDataBinding.getDrawableFromResource(ivPraise,
          praisedByUser ? R.drawable.ic_parise : R.drawable.ic_parise_grey);
      praiseCountText = String.valueOf(praiseCount);
      // The provider is fetched only on a vm swap or full invalidation; a myData change alone
      // leaves it null, and the recycler is rebound only under the same 0x6 test.
      if ((dirtyFlags & 0x6L) != 0 && vm != null) {
        vmProvider = vm.getProvider();
      } else {
        vmProvider = null;
      }
    } else {
      // Reached only when no bit in 0x7 is set; these defaults are never written, because every
      // view write below is guarded by a test on those same bits.
      vmDataDrawableByRankLevel = null;
      vmDataAvatar = null;
      praiseVisibility = 0;
      genderDrawable = null;
      genderVisibility = 0;
      praiseDrawable = null;
      vmDataColorByRankLevel = 0;
      praiseCountText = null;
      vmDataSortLabel = null;
      vmDataNoDisplay = null;
      vmDataUsername = null;
      vipLevelText = null;
      vipLevelVisibility = 0;
      weekDistanceText = null;
      vmProvider = null;
    }
    // After invalidateAll the flags are 0x4, so this block, the radius and the recycler all run;
    // after setVm (0x2), all but the radius; after a myData change (0x1), only this block.
    if ((dirtyFlags & 0x7L) != 0) {
      ViewBindingAdapter.setBackground(constraintLayout, vmDataDrawableByRankLevel);
      BindUtils.loadImage(ivAvatar, vmDataAvatar);
      ImageViewBindingAdapter.setImageDrawable(ivPraise, praiseDrawable);
      ivPraise.setVisibility(praiseVisibility);
      ImageViewBindingAdapter.setImageDrawable(ivGender, genderDrawable);
      ivGender.setVisibility(genderVisibility);
      toolbarLayout.setBackgroundColor(vmDataColorByRankLevel);
      TextViewBindingAdapter.setText(tvPraiseCount, praiseCountText);
      tvPraiseCount.setVisibility(praiseVisibility);
      TextViewBindingAdapter.setText(tvSortLabel, vmDataSortLabel);
      TextViewBindingAdapter.setText(tvNoDisplay, vmDataNoDisplay);
      TextViewBindingAdapter.setText(tvUsername, vmDataUsername);
      TextViewBindingAdapter.setText(tvVipLevel, vipLevelText);
      tvVipLevel.setVisibility(vipLevelVisibility);
      TextViewBindingAdapter.setText(tvWeekDistance, weekDistanceText);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      ivAvatar.setRadius(30);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      BindAdapter.bindRecyclerView(recyclerView, vmProvider);
    }
  }
}
