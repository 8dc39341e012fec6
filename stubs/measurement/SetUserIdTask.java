// Stand-in for Google Analytics' queued set user id call (served only as an AAR).
package measurement;

public class SetUserIdTask implements Runnable {
    final MeasurementClient client;
    final String userId;

    public SetUserIdTask(MeasurementClient client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public void run() {
        client.setUserId(userId);
    }
}
