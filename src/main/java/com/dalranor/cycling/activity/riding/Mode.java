package com.dalranor.cycling.activity.riding;

/**
 * 2D = 骑行界面地图模式：2D地图  3D地图 手动地图
 */
public enum Mode {
    /**
     * Riding screen map modes: M2D is the 2D map and M3D the 3D map.
     */
    M2D, M3D,
    /**
     * MAUAL is the manual map mode.
     */
    MAUAL,
}
