// Stand-in for Google Maps' GoogleMap (served only as an AAR): draws nothing, keeps its markers, polylines and camera.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Records markers, polyline options and camera moves in public fields and draws nothing;
 * addPolyline returns its options, not a Polyline as in Google Maps.
 */
public class GoogleMap {
    public interface MapEventListener {
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public LatLng cameraTarget;
    public float cameraZoom;
    public MapListenerStub listener;
    public final Delegate delegate = new Delegate();

    public class Delegate {
        public void setListener(MapListenerStub stub) throws RemoteException {
            listener = stub;
        }
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public PolylineOptions addPolyline(PolylineOptions options) {
        polylines.add(options);
        return options;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }
}
