// Stand-in for AdMob's InitializationStatus (served only as an AAR).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
