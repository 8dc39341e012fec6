// Stand-in for Google Maps' Marker (served only as an AAR): keeps its position, title and info window state.
package com.google.android.gms.maps.model;

public class Marker {
    LatLng position;
    String title;
    boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
