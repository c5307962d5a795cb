/*
 * Base list adapter for a mixed list of objects that gives each distinct runtime class of item its
 * own view type number and builds rows through ItemView objects made by the subclass.
 * notifyDataSetChanged assigns the type numbers, so it has to run after items change and before
 * the list asks for types. getItemViewType reads that map. getView reuses a recycled row's
 * ItemView only when its class matches the one last recorded for that type, and otherwise builds a
 * new one.
 */
package com.dalranor.cycling.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一类数据 对应一类视图 DataAdapter
 */
public abstract class DataAdapter extends BaseAdapter {
    public List<Object> items = new ArrayList<>();
    public int typeCount;
    /**
     * Maps a class name to its view type number. Only notifyDataSetChanged fills it, and its size
     * is the view type count.
     */
    public HashMap<String, Integer> typeByClassName = new HashMap<>();
    /**
     * Records the ItemView class last used for each view type, so getView can tell whether a
     * recycled row's ItemView fits.
     */
    public HashMap<Integer, Class> classByType = new HashMap<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public synchronized int getItemViewType(int position) {
        return typeByClassName.get(getItem(position).getClass().getName());
    }

    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        ItemView itemView;
        View view;
        int itemType = getItemViewType(position);
        if (convertView == null) {
            itemView = createItemView(item);
            view = itemView.getContentView();
            view.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
            // A recycled row whose ItemView class differs from the one recorded for this type gets
            // a fresh ItemView and view. The first recycled row of a type also lands here, because
            // nothing is recorded for that type yet.
            if (classByType.get(itemType) != itemView.getClass()) {//rebuild
                itemView = createItemView(item);
                view = itemView.getContentView();
                view.setTag(itemView);
            } else {
                view = convertView;
            }
        }

        // Remembers the class just used, so the next recycled row of this type is compared against
        // it.
        classByType.put(itemType, itemView.getClass());

        try {
            // Exceptions thrown while binding are swallowed, so the view is still returned,
            // possibly holding data from its last use.
            itemView.bindData(item, position);
        } catch (Exception e) {
        }

        return view;
    }

    public abstract ItemView createItemView(Object item);

    @Override
    public synchronized int getViewTypeCount() {
        return typeByClassName.size();
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        // Each new class name gets the next number, from 0 as the list expects: the first class
        // gets 0 and the second gets 1. A number never changes once given.
        for (Object item : items) {
            String className = item.getClass().getName();
            if (!typeByClassName.containsKey(className)) {
                typeByClassName.put(className, typeCount++);
            }
        }

        super.notifyDataSetChanged();
    }
}
