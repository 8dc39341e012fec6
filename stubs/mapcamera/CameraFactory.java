// Stand-in for Google Maps' CameraUpdateFactory (served only as an AAR).
package mapcamera;

import com.google.android.gms.maps.model.LatLng;

import mapupdate.CameraUpdateHandle;

public class CameraFactory {
    public static CameraUpdateHandle newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdateHandle(latLng, zoom);
    }
}
