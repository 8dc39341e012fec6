// Stand-in for AdMob's LoadAdError (served only as an AAR); no load fails here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
