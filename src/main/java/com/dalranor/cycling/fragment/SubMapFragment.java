/*
 * Hosts an AMap MapView for one track and forwards the fragment's lifecycle calls to it. The track
 * comes from the "track" argument. In onResume the map is fetched, centred on the cached map
 * centre at zoom 10 if there is one, and given this fragment as its load listener. Helper methods
 * add icon markers, widen a stored latitude and longitude box from a list of points, and move the
 * camera to a point or to fit that box.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.dalranor.cycling.R;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.utils.DataCache;

import java.util.List;

public class SubMapFragment extends Fragment implements
        AMap.OnMapLoadedListener, View.OnClickListener {

    public MapView mapView;
    public AMap map;
    public TrackInfo track;

    /**
     * The bounding box starts at the double default of 0.0 on all four sides, and updateBounds
     * only ever widens it.
     */
    public double minLatitude;
    public double minLongitude;
    public double maxLatitude;
    public double maxLongitude;
    /**
     * The zoom of the last camera move made with an explicit zoom; moveCamera reuses it when given
     * -1.
     */
    public int zoom;

    private void updateBounds(List<LatLng> points) {
        for (LatLng point : points) {
            // Each side is checked on its own, so a single point can move both a minimum and a
            // maximum.
            if (point.latitude < minLatitude) {
                minLatitude = point.latitude;
            }
            if (point.longitude < minLongitude) {
                minLongitude = point.longitude;
            }
            if (point.latitude > maxLatitude) {
                maxLatitude = point.latitude;
            }
            if (point.longitude > maxLongitude) {
                maxLongitude = point.longitude;
            }
        }
    }

    private void addMarker(LatLng latlng, int icon) {
        map.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(BitmapDescriptorFactory.fromResource(icon)));
    }

    private void moveCamera(LatLng latlng, int zoom) {
        // -1 means keep the current zoom: the stored value is used and left unchanged. Any other
        // value is applied and stored, so moveCamera(p, 10) followed by moveCamera(q, -1) shows q
        // at zoom 10.
        if (zoom == -1) {
            CameraPosition cp = new CameraPosition.Builder()
                    .target(latlng).zoom(this.zoom).bearing(0).tilt(0).build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
            map.moveCamera(cu);
        } else {
            CameraPosition cp = new CameraPosition.Builder()
                    .target(latlng).zoom(zoom).bearing(0).tilt(0).build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
            map.moveCamera(cu);
            this.zoom = zoom;
        }
    }

    private void zoomToBounds() {
        LatLng southwest = new LatLng(minLatitude, minLongitude);//西南角
        LatLng northeast = new LatLng(maxLatitude, maxLongitude);//东北角
        // Built from the stored extremes, so updateBounds must have been called with the track's
        // points first.
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        // The bounds are fitted into an area of this width and height, with 10 as the padding.
        int width = 320;
        int height = 480;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, 10);
        map.moveCamera(cameraUpdate);
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_sub_track_map, container, false);
        mapView = v.findViewById(R.id.map);
        // The MapView needs onCreate with the saved state before it is used; the other lifecycle
        // methods below forward the matching calls.
        mapView.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            track = (TrackInfo) bundle.getSerializable("track");
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is fetched again on each resume, so map is null until the first onResume and the
        // marker and camera helpers must not run before then.
        map = mapView.getMap();
        LatLng latlng = DataCache.getMapCenter(getActivity());
        if (latlng != null) {
            // Opens at a fixed zoom of 10, which also becomes the zoom used by later moveCamera
            // calls with -1.
            moveCamera(latlng, 10);
        }
        map.setOnMapLoadedListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
