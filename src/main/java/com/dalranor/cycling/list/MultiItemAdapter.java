/*
 * Base list adapter for mixed items, where the subclass registers, for each view type number, an
 * ItemView class and the extra arguments passed to its constructor. getViewTypeCount triggers that
 * registration and builds the class-to-type map that getItemViewType reads. While the map is null
 * (the default buildTypeMap), every item gets the base adapter's single type. getView creates
 * ItemViews by reflection, calls initView once on each new one, and reuses the ItemView tagged on
 * a recycled row.
 */
package com.dalranor.cycling.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 这是个数据拥有不同的类型的adapter
 */
public abstract class MultiItemAdapter extends BaseAdapter {
    public List<Object> items = new ArrayList<>();
    /**
     * Null until getViewTypeCount runs, and it stays null unless buildTypeMap is overridden.
     */
    public HashMap<Class, Integer> typeByClass;
    public SparseArray<Class> classByType = new SparseArray<>();
    public SparseArray<Object[]> argsByType = new SparseArray<>();//每个类型的构造函数的参数
    public final Context context;

    public MultiItemAdapter(Context context) {
        this.context = context;
    }

    private ItemView createItemView(int position) {
        ItemView itemView = null;
        try {
            // Both the class and its constructor arguments come from the entries registered under
            // this row's view type.
            String className =  classByType.get(getItemViewType(position)).getName();
            Class cls = Class.forName(className);
            Object[] args =  argsByType.get(getItemViewType(position));

            // The registered class needs a public constructor taking (Context, Object[]). Each
            // reflection exception caught here is printed and leaves itemView null.
            itemView =(ItemView) cls.getConstructor(new Class[]{Context.class, Object[].class}).newInstance(context,args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return itemView;
    }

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
    public int getItemViewType(int position) {
        if (typeByClass != null)
            return typeByClass.get(items.get(position).getClass());
        else
            return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        View view;
        if (convertView == null) {
            itemView = createItemView(position);
            // initView runs only when a new ItemView is made, so each row is set up once and
            // recycled rows skip straight to bindData.
            itemView.initView();

            view = itemView.getContentView();
            view.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
            view = convertView;
        }
        itemView.bindData(items.get(position), position);
        return view;
    }

    public abstract void registerItemTypes(SparseArray<Class> classByType,SparseArray<Object[]> argsByType);

    @Override
    public int getViewTypeCount() {
        // Registration runs every time the list asks for the type count. The subclass fills both
        // arrays keyed by type number.
        registerItemTypes(classByType,argsByType);
        typeByClass = buildTypeMap();
        // The count is the number of registered classes, so the list expects every type number to
        // lie in 0 to count minus 1.
        return classByType.size();
    }

    /**
     * The default returns no map, so getItemViewType falls back to the base adapter. Subclasses
     * override this to map item classes to their type numbers.
     */
    public HashMap<Class, Integer> buildTypeMap() {
        return null;
    }

}
