// Stand-in for Google Maps' PolylineOptions (served only as an AAR): `s` points, `t` width, `u` colour.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public final List<LatLng> s = new ArrayList<>();
    public float t = 10f;
    public int u = 0xFF000000;
}
