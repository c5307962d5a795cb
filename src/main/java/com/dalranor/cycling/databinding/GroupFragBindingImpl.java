/*
 * Concrete binding for group_frag that keeps six views in sync with a GroupVm: two text views from
 * observable strings, two Group helpers toggled by whether the observable group holds a value, and
 * two recycler views bound to providers. It observes three ObservableFields in local slots 0 to 2.
 * A change to one sets its own dirty bit through onFieldChange, setVm sets 0x8 and invalidateAll
 * sets 0x10. executeBindings takes and clears the flags under the lock, reads only the values
 * whose masks match, re-registers those observers and then writes the matching views.
 */
package com.dalranor.cycling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalranor.core.BR;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.riding.pojo.Group;
import com.dalranor.cycling.activity.riding.vm.GroupVm;
import com.dalranor.ui.BindAdapter;
import com.dalranor.ui.Provider;

public class GroupFragBindingImpl extends GroupFragBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 7 to 21 are views found by id that executeBindings() never writes. Slots 0 to 6 are the root and
        // the six views the expressions update.
        sViewsWithIds.put(R.id.countLabel, 7);
        sViewsWithIds.put(R.id.nameLabel, 8);
        sViewsWithIds.put(R.id.noteLabel, 9);
        sViewsWithIds.put(R.id.nameInput, 10);
        sViewsWithIds.put(R.id.divider1, 11);
        sViewsWithIds.put(R.id.timeLabel, 12);
        sViewsWithIds.put(R.id.descLabel, 13);
        sViewsWithIds.put(R.id.divider5, 14);
        sViewsWithIds.put(R.id.divider3, 15);
        sViewsWithIds.put(R.id.mapView, 16);
        sViewsWithIds.put(R.id.divider2, 17);
        sViewsWithIds.put(R.id.descInput, 18);
        sViewsWithIds.put(R.id.divider4, 19);
        sViewsWithIds.put(R.id.memberLabel, 20);
        sViewsWithIds.put(R.id.footerDivider, 21);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public GroupFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root plus 21 views with ids. Slots 1 to 6 are not in sViewsWithIds, so
        // mapBindings fills them from the binding tags on the views that carry expressions.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public GroupFragBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields: slots 0, 1 and 2 are the codeText, expireText and group observables passed in executeBindings()
        // and dispatched in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (com.amap.api.maps.MapView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[21]
            );
        // The six views written by executeBindings() and the root get their tags reset to null.
        this.timeGroup.setTag(null);
        this.memberGroup.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.membersList.setTag(null);
        this.eventsList.setTag(null);
        this.nameText.setTag(null);
        this.descText.setTag(null);
        setRootTag(root);
        // Sets 0x10, which is in every mask, so the first pass reads and writes everything.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Dirty bits: 0x1 codeText changed, 0x2 expireText, 0x4 group, 0x8 vm replaced, 0x10 full refresh
        // from invalidateAll. Each block below tests its own bit plus 0x8 and 0x10.
        long dirtyFlags = 0;
        // These defaults are what the views get when vm is null. For example, with vm null,
        // vmGroup and vmGroupGet stay null, so groupEmpty is true and groupNotEmpty is false:
        // timeGroup is passed true and memberGroup false, and both texts are set to null.
        String vmCodeTextGet = null;
        boolean groupEmpty = false;
        String vmExpireTextGet = null;
        ObservableField<Group> vmGroup = null;
        ObservableField<String> vmCodeText = null;
        Provider vmProviderMembers = null;
        ObservableField<String> vmExpireText = null;
        Group vmGroupGet = null;
        boolean groupNotEmpty = false;
        Provider vmProvider = null;

        synchronized(this) {
            // Taking a snapshot and clearing under the lock means bits set by observers during
            // this pass are kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupVm vm = mVm;
        // 0x1f covers all five bits. When the snapshot is 0, no values are read and no view is
        // written.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10 | 0x8 | 0x1. Example: an expireText change alone gives 0x2, which misses this
            // mask and matches only 0x1a.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        // read Vm.codeText
                        vmCodeText = vm.getCodeText();
                    }
                    // Index 0 must match case 0 in onFieldChange. A null vmCodeText is passed as well.
                    updateRegistration(0, vmCodeText);


                    if (vmCodeText != null) {
                        // read Vm.codeText.get()
                        vmCodeTextGet = vmCodeText.get();
                    }
            }
            // 0x18 is 0x10 or 0x8 only. The providers are not observable, so they are reread only
            // on a full refresh or a new vm.
            if ((dirtyFlags & 0x18L) != 0) {


                if (vm != null) {
                    // read Vm.provider
                    vmProvider = vm.getProvider();
                    // read Vm.providerMembers
                    vmProviderMembers = vm.getProviderMembers();
                }
            }
            // 0x1a is 0x10, 0x8 or 0x2.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        // read Vm.expireText
                        vmExpireText = vm.getExpireText();
                    }
                    // Index 1 pairs with case 1 in onFieldChange.
                    updateRegistration(1, vmExpireText);


                    if (vmExpireText != null) {
                        // read Vm.expireText.get()
                        vmExpireTextGet = vmExpireText.get();
                    }
            }
            // 0x1c is 0x10, 0x8 or 0x4. A change to the group observable alone (0x4) reaches this
            // block but neither the text blocks nor the provider block.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        // read Vm.group
                        vmGroup = vm.getGroup();
                    }
                    // Index 2 pairs with case 2 in onFieldChange.
                    updateRegistration(2, vmGroup);


                    // When vmGroup is null, vmGroupGet stays null, so groupEmpty becomes true.
                    if (vmGroup != null) {
                        // read Vm.group.get()
                        vmGroupGet = vmGroup.get();
                    }


                    // read Vm.group.get() == null
                    groupEmpty = (vmGroupGet) == (null);


                    // read Vm.group.get() != null
                    groupNotEmpty = (vmGroupGet) != (null);
            }
        }
        // Each write uses the same mask as its read, so a view is written only when its value was
        // just recomputed. For example, a snapshot of 0x1 writes only nameText.
        if ((dirtyFlags & 0x1cL) != 0) {
            BindAdapter.setVisible(this.timeGroup, groupEmpty);
            BindAdapter.setVisible(this.memberGroup, groupNotEmpty);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // membersList gets providerMembers and eventsList gets provider. Both may be null when
            // vm is null.
            BindAdapter.bindRecyclerView(this.membersList, vmProviderMembers);
            BindAdapter.bindRecyclerView(this.eventsList, vmProvider);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // codeText is shown in nameText.
            TextViewBindingAdapter.setText(this.nameText, vmCodeTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // expireText is shown in descText.
            TextViewBindingAdapter.setText(this.descText, vmExpireTextGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over, including those set during a pass, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs, so this single bit stands for a full refresh.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings, so cases 0 to
        // 2 must stay paired with those calls.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCodeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmExpireText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmGroup((androidx.databinding.ObservableField<com.dalranor.cycling.activity.riding.pojo.Group>) object, fieldId);
        }
        // An unknown slot returns false, so nothing is marked dirty and no rebind follows.
        return false;
    }
    public final boolean onChangeVmCodeText(androidx.databinding.ObservableField<java.lang.String> vmCodeText, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableField reports when set. Returning
        // true makes ViewDataBinding request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmExpireText(androidx.databinding.ObservableField<java.lang.String> vmExpireText, int fieldId) {
        // Sets bit 0x2, which only the expireText read and the descText write test, apart from the
        // shared 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmGroup(androidx.databinding.ObservableField<com.dalranor.cycling.activity.riding.pojo.Group> vmGroup, int fieldId) {
        // Sets bit 0x4, which drives the two Group visibility writes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A value that is not a GroupVm throws ClassCastException. A null value clears the vm.
        if (BR.viewModel == variableId) {
            setVm((GroupVm) variable);
        }
        else {
            // Any id other than BR.viewModel is ignored and reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable GroupVm vm) {
        // Bit 0x8 is in every mask, so the next pass reruns all blocks against the new vm,
        // including the updateRegistration calls for slots 0 to 2.
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged tells callbacks observing this binding that viewModel changed.
        // requestRebind schedules the pass that consumes bit 0x8.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
