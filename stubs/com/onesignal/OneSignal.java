// Stand-in for OneSignal (served only as an AAR): the device's push id, one a process, once the context and app id are set.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public class OneSignal {
    static final String PUSH_ID = UUID.randomUUID().toString();
    static Context context;
    static String appId;

    // No log is kept here.
    public static void setLogLevel(int logLevel, int visualLogLevel) {
    }

    public static void initWithContext(Context ctx) {
        context = ctx;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static OSDeviceState getDeviceState() {
        return new OSDeviceState(context != null && appId != null ? PUSH_ID : null);
    }
}
