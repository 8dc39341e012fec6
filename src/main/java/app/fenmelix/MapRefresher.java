/*
 * Re-centres the map on the selected kid's location, forcing the camera to move every time it
 * runs.
 */
package app.fenmelix;

import android.util.Log;

public class MapRefresher implements Runnable {
    public final MapsFragment fragment;
    public MapRefresher(MapsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        Log.d("pa_mf", "go1");
        MapsFragment.updateKidLocation(fragment, true);
    }
}
