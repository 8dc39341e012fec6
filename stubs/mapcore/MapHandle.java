// Stand-in for Google Maps' GoogleMap (served only as an AAR): draws nothing, keeps its markers, polylines and camera.
package mapcore;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import mapmodel.MarkerHandle;
import mapupdate.CameraUpdateHandle;

public class MapHandle {
    public interface MapEventListener {
    }

    public final List<MarkerHandle> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public LatLng cameraTarget;
    public float cameraZoom;
    public MapListenerStub listener;
    public final Delegate delegate = new Delegate();

    public class Delegate {
        public void setListener(MapListenerStub stub) throws RemoteException {
            listener = stub;
        }

        public void clear() throws RemoteException {
            markers.clear();
            polylines.clear();
        }

        public PolylineOptions addPolyline(PolylineOptions options) throws RemoteException {
            polylines.add(options);
            return options;
        }
    }

    public MarkerHandle addMarker(MarkerOptions options) {
        MarkerHandle marker = new MarkerHandle(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdateHandle update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }
}
