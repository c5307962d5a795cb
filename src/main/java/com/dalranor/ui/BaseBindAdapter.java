/*
 * Supplies rows for a ListView or other AdapterView from a Provider, inflating each row's layout
 * with data binding and setting its item, position and provider variables. setProvider must run
 * before the adapter is used. It shares the provider's items list and registers changeNotifier, so
 * provider.notifyChanged bumps that value and the callback refreshes the list.
 */
package com.dalranor.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.dalranor.core.BR;

import java.util.List;

public class BaseBindAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<Object> items;
    public Provider provider;
    /**
     * The provider keeps only a weak reference to this value, so refreshes reach the adapter only
     * while the adapter itself stays reachable.
     */
    public ObservableInt changeNotifier = new ObservableInt();
    public SparseArray<Integer> viewTypes = new SparseArray<>();
    public int nextViewType = 0;

    public BaseBindAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        changeNotifier.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                notifyDataSetChanged();
            }
        });
    }

    public void setProvider(Provider provider) {
        this.items = provider.items;
        this.provider = provider;
        provider.addObservable(changeNotifier);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // AdapterView needs every view type to be below this count, so at most 20 distinct layouts
        // can appear.
        return 20;
    }

    // Maps the provider's layout ids to consecutive view types
    @Override
    public int getItemViewType(int position) {
        int layoutId = provider.getViewType(position, items.get(position));
        // For example, rows with layouts A, B, A get types 0, 1, 0, and the mapping lasts for the
        // adapter's lifetime.
        Integer type = viewTypes.get(layoutId);
        if (type == null) {
            type = nextViewType++;
            viewTypes.put(layoutId, type);
        }
        return type;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewDataBinding dataBinding;
        View rootView;
        if (convertView == null) {
            dataBinding = DataBindingUtil.inflate(inflater, provider.getViewType(i, items.get(i)), viewGroup, false);
            rootView = dataBinding.getRoot();
            // The binding is kept in the root view's tag, so a recycled convertView of the same
            // type can be rebound without inflating again.
            rootView.setTag(dataBinding);
        } else {
            rootView = convertView;
            dataBinding = (ViewDataBinding) rootView.getTag();
        }
        dataBinding.setVariable(BR.item, getItem(i));
        dataBinding.setVariable(BR.position, i);
        dataBinding.setVariable(BR.provider, provider);
        // Runs the bindings immediately, so the row shows the new item before it is measured.
        dataBinding.executePendingBindings();
        return rootView;
    }
}
