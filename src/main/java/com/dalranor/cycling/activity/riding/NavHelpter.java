/*
 * Maps integer direction codes to navigation arrow drawable ids through a static SparseArray that
 * is filled once when the class loads; getNavIcon looks codes up in it.
 */
package com.dalranor.cycling.activity.riding;

import android.util.SparseArray;

import com.dalranor.cycling.R;

public class NavHelpter {

    public static SparseArray<Integer> navIcons = new SparseArray<>();

    static
    {
        navIcons.put(2, R.drawable.ic_nav_left);
        navIcons.put(6, R.drawable.ic_nav_left_back);
        navIcons.put(4, R.drawable.ic_nav_left_front);
        navIcons.put(8, R.drawable.ic_nav_left_turn_around);
        navIcons.put(3, R.drawable.ic_nav_right);
        navIcons.put(7, R.drawable.ic_nav_right_back);
        navIcons.put(5, R.drawable.ic_nav_right_front);
        navIcons.put(9, R.drawable.ic_nav_straight);
    }

    public static int getNavIcon(int dirVal)
    {
        Integer id = navIcons.get(dirVal);
        // Codes with no entry, such as 1 or 10, give null here, so the method returns 0 instead of
        // unboxing null.
        return id == null ? 0 : id;
    }
}
