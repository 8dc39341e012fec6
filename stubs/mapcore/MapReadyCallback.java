// Stand-in for Google Maps' OnMapReadyCallback (served only as an AAR).
package mapcore;

public interface MapReadyCallback {
    void onMapReady(MapHandle map);
}
