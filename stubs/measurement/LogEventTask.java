// Stand-in for Google Analytics' queued log event call (served only as an AAR).
package measurement;

import android.os.Bundle;

public class LogEventTask implements Runnable {
    final MeasurementClient client;
    final String origin, name;
    final Bundle params;

    public LogEventTask(MeasurementClient client, String origin, String name, Bundle params) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        client.logEvent(origin, name, params);
    }
}
