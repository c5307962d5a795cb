/*
 * Plain data holder for one sortable list entry. It keeps the display name and the sort letters
 * that PinyinComparator orders by, where "@" sorts first and "#" last. It also keeps a position
 * and a sort order value.
 */
package com.dalranor.cycling.utils;

public class SortModel {
    public static final int ORDER_BEFORE = -1;
    public static final int ORDER_EQUAL = 0;
    /**
     * 显示数据
     */
    public String name;
    /**
     * 显示数据拼音的首字母
     */
    public String sortLetters;
    public int position;
    public int sortOrder;

    public String getName() {
        return name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
