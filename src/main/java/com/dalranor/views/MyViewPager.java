/*
 * ViewPager that never intercepts touch events, so children always see them first and the pager
 * only gets what they leave unconsumed.
 */
package com.dalranor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 从不拦截触摸事件，交给子视图处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
