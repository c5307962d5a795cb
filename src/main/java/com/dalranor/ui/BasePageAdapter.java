/*
 * Supplies ViewPager pages from a Provider. Each page is a layout inflated with data binding and
 * given item, position and provider, and the root view itself serves as the page key. setProvider
 * shares the provider's items list and registers changeNotifier, so provider.notifyChanged
 * triggers notifyDataSetChanged.
 */
package com.dalranor.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import com.dalranor.core.BR;

import java.util.ArrayList;
import java.util.List;

public class BasePageAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public Provider provider;
    public List<Object> items = new ArrayList<>();
    public ObservableInt changeNotifier = new ObservableInt();
    /**
     * Page views are stored by position so destroyItem can find the view to remove.
     */
    public SparseArray<View> views = new SparseArray<>();

    public BasePageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        changeNotifier.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the root view as the key, so an identity check matches each page
        // to its view.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, provider.getViewType(position, items.get(position)), container, false);
        dataBinding.setVariable(BR.item, items.get(position));
        dataBinding.setVariable(BR.position, position);
        dataBinding.setVariable(BR.provider, provider);
        View view = dataBinding.getRoot();
        views.put(position, view);
        container.addView(view, 0);
        dataBinding.executePendingBindings();
        return view;
    }

    public void setProvider(Provider provider) {
        items = provider.items;
        this.provider = provider;
        provider.addObservable(changeNotifier);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes each notifyDataSetChanged destroy and recreate the current pages, so
        // changes to items appear on refresh.
        return PagerAdapter.POSITION_NONE;
    }
}
