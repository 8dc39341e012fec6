// Stand-in for Google Analytics' queued current screen class call (served only as an AAR).
package measurement;

public class CurrentScreenClassTask implements Runnable {
    final MeasurementClient client;
    final BlockingStringResult result;

    public CurrentScreenClassTask(MeasurementClient client, BlockingStringResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.post(client.currentScreenClass());
    }
}
