// Stand-in for Google Maps' binder wrapper of a map listener (served only as an AAR): holds the listener.
package com.google.android.gms.maps;

public class MapListenerStub {
    public final GoogleMap.MapEventListener listener;

    public MapListenerStub(GoogleMap.MapEventListener listener) {
        this.listener = listener;
    }
}
