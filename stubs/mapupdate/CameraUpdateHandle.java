// Stand-in for Google Maps' CameraUpdate (served only as an AAR): a camera target and zoom.
package mapupdate;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateHandle {
    public final LatLng target;
    public final float zoom;

    public CameraUpdateHandle(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
