/*
 * After the base setup, sets OneSignal's log levels and starts its SDK with this context and app
 * id.
 */
package com.dorrilio.locationfinder.locator;

import base.BaseApplication;

import com.onesignal.OneSignal;

public class MainApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.setLogLevel(7, 1);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }
}
