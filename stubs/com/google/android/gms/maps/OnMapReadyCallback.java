// Stand-in for Google Maps' OnMapReadyCallback (served only as an AAR).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
