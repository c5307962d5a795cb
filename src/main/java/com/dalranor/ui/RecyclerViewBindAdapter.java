/*
 * Supplies RecyclerView rows from a Provider. onCreateViewHolder inflates the layout for each view
 * type with data binding, and RecyclerBindViewHolder sets the row's variables. setProvider must
 * run before use. It shares the provider's items list and registers changeNotifier, so
 * provider.notifyChanged refreshes all rows.
 */
package com.dalranor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewBindAdapter extends RecyclerView.Adapter<RecyclerBindViewHolder> {

    public List<Object> items;
    public Provider provider;
    /**
     * The notifier is held strongly here and weakly by the provider, so refreshes reach this
     * adapter only while the adapter stays reachable.
     */
    public ObservableInt changeNotifier = new ObservableInt();
    public final LayoutInflater inflater;

    public RecyclerViewBindAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        changeNotifier.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Rebinds every row, since changes to individual items are not tracked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBindViewHolder holder, int position) {
        holder.bind(items.get(position), position, provider);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setProvider(Provider provider) {
        this.items = provider.items;
        this.provider = provider;
        provider.addObservable(changeNotifier);
    }

    // The view type is the layout id supplied by the provider
    @NonNull
    @Override
    public RecyclerBindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new RecyclerBindViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        return provider.getViewType(position, items.get(position));
    }

}
