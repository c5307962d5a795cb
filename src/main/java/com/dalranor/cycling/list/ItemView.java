/*
 * Base for one list row that holds the context, constructor arguments and inflated root view, and
 * gives subclasses shortcuts onto that view. A subclass calls setItemView to inflate its layout
 * before getContentView or the view helpers are used. bindData then fills the reused row for each
 * position.
 */
package com.dalranor.cycling.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 *
 * 列表项  需要注意的是 这个ItemView 是重用的  ，包括initView 中的持有的 view也是重用的！！
 *
 */
public abstract class ItemView {
    public Context context;
    public LayoutInflater inflater;
    public Object[] args;
    public View contentView;

    public ItemView(Context context, Object[] args) {
        this.context = context;
        this.args = args;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return contentView.getResources();
    }

    public void setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    public  void  setItemView(int res){
        // Inflates with no parent view and replaces any earlier contentView. findViewById,
        // getResources and setBackgroundColor all depend on it having run.
        contentView =  inflater.inflate(res, null);
    }


    /**
     * 初始化时调用一次
     */

    public abstract void initView();

    public abstract void bindData(Object data, int position);
}
