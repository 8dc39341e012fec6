// Stand-in for Google Analytics' queued set conditional user property call (served only as an AAR).
package measurement;

import android.os.Bundle;

public class SetConditionalUserPropertyTask implements Runnable {
    final MeasurementClient client;
    final Bundle property;

    public SetConditionalUserPropertyTask(MeasurementClient client, Bundle property) {
        this.client = client;
        this.property = property;
    }

    @Override
    public void run() {
        client.setConditionalUserProperty(property);
    }
}
