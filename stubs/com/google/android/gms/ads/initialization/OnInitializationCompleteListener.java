// Stand-in for AdMob's OnInitializationCompleteListener (served only as an AAR).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
