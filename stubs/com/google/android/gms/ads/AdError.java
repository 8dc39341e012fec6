// Stand-in for AdMob's AdError (served only as an AAR); no ad fails here.
package com.google.android.gms.ads;

public class AdError {
}
