/*
 * Data binding adapters for layout attributes. The provider attribute installs a new adapter of
 * the matching kind on a RecyclerView, AdapterView or ViewPager, and the visible attribute
 * switches between VISIBLE and GONE.
 */
package com.dalranor.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class BindAdapter {

    @BindingAdapter("provider")
    public static void bindRecyclerView(RecyclerView view, Provider provider) {
        // Each binding of the attribute builds a fresh adapter that replaces the view's current
        // one. Data binding picks among the three methods by the view's type.
        RecyclerViewBindAdapter adapter = new RecyclerViewBindAdapter(view.getContext());
        adapter.setProvider(provider);
        view.setAdapter(adapter);
    }

    @BindingAdapter("provider")
    public static void bindAdapterView(AdapterView view, Provider provider) {
        BaseBindAdapter adapter = new BaseBindAdapter(view.getContext());
        adapter.setProvider(provider);
        view.setAdapter(adapter);
    }

    @BindingAdapter("provider")
    public static void bindViewPager(ViewPager view, Provider provider){
        BasePageAdapter adapter = new BasePageAdapter(view.getContext());
        adapter.setProvider(provider);
        view.setAdapter(adapter);
    }

    /**
     * Shows the view, or removes it from the layout (GONE); also covers constraint Groups.
     */
    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
