// Stand-in for Google Analytics' queued set user property call (served only as an AAR).
package measurement;

public class SetUserPropertyTask implements Runnable {
    final MeasurementClient client;
    final String name;

    public SetUserPropertyTask(MeasurementClient client, String name) {
        this.client = client;
        this.name = name;
    }

    @Override
    public void run() {
        client.setUserProperty(name);
    }
}
