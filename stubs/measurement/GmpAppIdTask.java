// Stand-in for Google Analytics' queued app id call (served only as an AAR).
package measurement;

public class GmpAppIdTask implements Runnable {
    final MeasurementClient client;
    final BlockingStringResult result;

    public GmpAppIdTask(MeasurementClient client, BlockingStringResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.post(client.gmpAppId);
    }
}
