// Stand-in for OneSignal (served only as an AAR): the device's push id, one a process, once the context and app id are set.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public class OneSignal {
    static final String PUSH_ID = UUID.randomUUID().toString();
    static Context context;
    static String appId;

    // setLogLevel: no log is kept here.
    public static void X(int logLevel, int visualLogLevel) {
    }

    public static void E(Context ctx) {
        context = ctx;
    }

    public static void V(String id) {
        appId = id;
    }

    public static m0_2 p() {
        return new m0_2(context != null && appId != null ? PUSH_ID : null);
    }
}
