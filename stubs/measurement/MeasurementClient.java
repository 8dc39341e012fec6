// Stand-in for Google Analytics' measurement client (served only as an AAR): keeps what it is told in memory.
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps ids, properties, events and the last screen view in synchronized memory, sending nothing
 * anywhere; setters, logEvent and the id and screen getters are package-private and reached
 * through task objects run on the single-thread executor.
 */
public class MeasurementClient {
    public final Executor executor = Executors.newSingleThreadExecutor();
    final String gmpAppId;
    /**
     * A fresh random id for each client, so it does not survive the process as Analytics' app
     * instance id does.
     */
    final String appInstanceId = UUID.randomUUID().toString();
    String userId;
    Bundle lastScreenView = new Bundle();
    final Map<String, Object> userProperties = new HashMap<>();
    final List<Bundle> conditionalUserProperties = new ArrayList<>();
    final List<String> events = new ArrayList<>();

    public MeasurementClient(String gmpAppId) {
        this.gmpAppId = gmpAppId;
    }

    // Analytics keeps at most 25 user properties.
    public int getMaxUserProperties(String origin) {
        return 25;
    }

    public synchronized List<Bundle> getConditionalUserProperties(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties)
            if (namePrefix == null || property.getString("name", "").startsWith(namePrefix)) found.add(property);
        return found;
    }

    // Names starting with "_" are internal.
    public synchronized Map<String, Object> getUserProperties(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> e : userProperties.entrySet())
            if ((namePrefix == null || e.getKey().startsWith(namePrefix)) && (includeInternal || !e.getKey().startsWith("_")))
                found.put(e.getKey(), e.getValue());
        return found;
    }

    public synchronized void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
        conditionalUserProperties.removeIf(property -> name.equals(property.getString("name")));
        if (clearEventName != null) logEvent("app", clearEventName, clearEventParams);
    }

    public long getTimeNow() {
        return System.currentTimeMillis();
    }

    synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    synchronized void setUserProperty(String name) {
        userProperties.put(name, "");
    }

    synchronized void setConditionalUserProperty(Bundle property) {
        conditionalUserProperties.add(property);
    }

    // A "screen_view" event names the current screen and its class.
    synchronized void logEvent(String origin, String name, Bundle params) {
        events.add(name);
        if (name.equals("screen_view") && params != null) lastScreenView = params;
    }

    synchronized String currentScreenName() {
        return lastScreenView.getString("screen_name");
    }

    synchronized String currentScreenClass() {
        return lastScreenView.getString("screen_class");
    }
}
