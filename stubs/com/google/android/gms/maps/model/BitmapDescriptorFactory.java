// Stand-in for Google Maps' BitmapDescriptorFactory (served only as an AAR): a marker icon is its bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static Bitmap fromBitmap(Bitmap bitmap) {
        return bitmap;
    }
}
