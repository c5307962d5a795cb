package com.dalranor.cycling.module.routeplan;

/**
 * 添加POI
 */

public class PoiAddData {

}
