// Stand-in for OneSignal's device state (served only as an AAR): `a` is the push id, null before initialisation.
package com.onesignal;

public class m0_2 {
    public final String a;

    public m0_2(String a) {
        this.a = a;
    }
}
