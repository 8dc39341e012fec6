// Stand-in for Google Analytics' queued app instance id call (served only as an AAR).
package measurement;

public class AppInstanceIdTask implements Runnable {
    final MeasurementClient client;
    final BlockingStringResult result;

    public AppInstanceIdTask(MeasurementClient client, BlockingStringResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.post(client.appInstanceId);
    }
}
