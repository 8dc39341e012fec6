// Stand-in for Google Maps' Marker (served only as an AAR): keeps its position, title and info window state.
package mapmodel;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerHandle {
    LatLng position;
    String title;
    boolean infoWindowShown;
    public final Delegate delegate = new Delegate();

    public MarkerHandle(MarkerOptions options) {
        position = options.s;
    }

    public class Delegate {
        public void setPosition(LatLng latLng) throws RemoteException {
            position = latLng;
        }

        public void showInfoWindow() throws RemoteException {
            infoWindowShown = true;
        }

        public void hideInfoWindow() throws RemoteException {
            infoWindowShown = false;
        }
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
