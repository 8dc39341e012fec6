/*
 * Puts the selected kid's name into the map screen's name label. kidNameText must already be bound
 * by onViewCreated.
 */
package app.fenmelix;

import app.data.AppSettings;

public class KidNameRefresher implements Runnable {

    public final MapsFragment fragment;

    public KidNameRefresher(MapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String kidName = AppSettings.getSelectedKidName();
        this.fragment.kidNameText.setText(kidName);
    }
}
