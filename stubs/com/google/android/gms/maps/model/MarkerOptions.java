// Stand-in for Google Maps' MarkerOptions (served only as an AAR): `s` position, `v` icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class MarkerOptions {
    public LatLng s;
    public Bitmap v;
}
