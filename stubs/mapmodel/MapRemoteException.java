// Stand-in for Google Maps' RuntimeRemoteException (served only as an AAR): a map call's remote failure, unchecked.
package mapmodel;

import android.os.RemoteException;

public class MapRemoteException extends RuntimeException {
    public MapRemoteException(RemoteException cause) {
        super(cause);
    }
}
