// Stand-in for Google Maps' binder wrapper of a map listener (served only as an AAR): holds the listener.
package mapcore;

public class MapListenerStub {
    public final MapHandle.MapEventListener listener;

    public MapListenerStub(MapHandle.MapEventListener listener) {
        this.listener = listener;
    }
}
