// Stand-in for OneSignal's device state (served only as an AAR): the push id, null before initialisation.
package com.onesignal;

public class OSDeviceState {
    final String userId;

    OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
