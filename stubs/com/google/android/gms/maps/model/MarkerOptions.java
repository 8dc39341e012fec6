// Stand-in for Google Maps' MarkerOptions (served only as an AAR): a position and an icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class MarkerOptions {
    LatLng position;
    Bitmap icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(Bitmap bitmap) {
        icon = bitmap;
        return this;
    }
}
