/*
 * Holds one point shown in a route point row: its title, an optional description, an icon resource
 * and a map position.
 */
package com.dalranor.cycling.module.routeplan;

import com.amap.api.maps.model.LatLng;

public class PoiData {
  public String title;
  public String description;
  public LatLng position;
  public int iconRes;

  public PoiData(String title, String description, int iconRes, LatLng position) {
    this.title = title;
    this.description = description;
    this.iconRes = iconRes;
    this.position = position;
  }
}
