// Stand-in for Google Analytics' blocking result (served only as an AAR): a string a queued task posts; null when it comes too late.
package measurement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BlockingStringResult {
    final CountDownLatch posted = new CountDownLatch(1);
    volatile String value;

    void post(String value) {
        this.value = value;
        posted.countDown();
    }

    public String await(long ms) {
        try {
            posted.await(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return value;
    }
}
