// Stand-in for Google Maps' RuntimeRemoteException (served only as an AAR): a map call's remote failure, unchecked.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
