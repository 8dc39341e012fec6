/*
 * Runnable that writes AppSettings.userProfile.credits into the MapsFragment's credit text as a
 * decimal string; for example, 12 credits shows "12".
 */
package app.fenmelix;

import app.data.AppSettings;

public class CounterTextUpdater implements Runnable {
    public final MapsFragment mainFragment;

    public CounterTextUpdater(MapsFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        mainFragment.creditText.setText(String.valueOf(AppSettings.userProfile.credits));
    }
}
