// Stand-in for Play services' AdvertisingIdClient (served only as an AAR): the device's advertising id, one a process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return ID;
        }
    }
}
