/*
 * Navigation entry with a name, an int icon and a target class, plus a red-dot flag set
 * separately.
 */
package com.dalranor.cycling.module.home.pojo;

public class NavItem {
    public int icon;
    public String name;
    public boolean showRedDot;

    public Class targetCls;

    public NavItem(String name, int icon, Class targetCls) {
        this.name = name;
        this.icon = icon;
        this.targetCls = targetCls;
    }

    /**
     * Returns this so the flag can be chained onto the constructor call.
     */
    public NavItem setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        return this;
    }
}
