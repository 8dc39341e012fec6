// Stand-in for Google Analytics' measurement API (served only as an AAR): what a measurement client offers.
package measurementapi;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The calls a measurement client answers, with raw List and Map results.
 */
public interface MeasurementApi {
    int getMaxUserProperties(String origin);

    List getConditionalUserProperties(String origin, String namePrefix);

    Map getUserProperties(String origin, String namePrefix, boolean includeInternal);

    void setUserId(String userId);

    void setUserProperty(String name);

    void logEvent(String origin, String name, Bundle params);

    void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams);

    long getTimeNow();

    String getAppInstanceId();

    String getGmpAppId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    void setConditionalUserProperty(Bundle property);
}
