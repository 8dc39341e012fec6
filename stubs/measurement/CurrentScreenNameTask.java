// Stand-in for Google Analytics' queued current screen name call (served only as an AAR).
package measurement;

public class CurrentScreenNameTask implements Runnable {
    final MeasurementClient client;
    final BlockingStringResult result;

    public CurrentScreenNameTask(MeasurementClient client, BlockingStringResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.post(client.currentScreenName());
    }
}
