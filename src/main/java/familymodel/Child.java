/*
 * Turns one child's JSON record into a Child with id, name and connection flag, plus a LiveStatus
 * block whose last location LocationPoint parses. Any missing key aborts the whole parse with
 * JSONException.
 */
package familymodel;

import org.json.JSONException;
import org.json.JSONObject;

public class Child {
    public String id, name;

    public LiveStatus live;

    /**
     * flagged starts false and fromJson leaves it untouched.
     */
    public boolean connected, flagged = false;

    public static Child fromJson(JSONObject obj) throws JSONException {
        Child child = new Child();
        child.id = obj.getString("id");
        child.name = obj.getString("name");
        child.connected = obj.getBoolean("isConnected");
        // connectedAt and disconnectedAt must both be present and numeric, or parsing fails here.
        long conSince = obj.getLong("connectedAt");
        long disSince = obj.getLong("disconnectedAt");

        JSONObject jsonLive = obj.getJSONObject("live");
        LiveStatus liveData = new LiveStatus();
        liveData.perLocation = jsonLive.getBoolean("per_location");
        liveData.gps = jsonLive.getBoolean("gps");
        liveData.lastLocation = LocationPoint.fromJson(jsonLive.getJSONObject("last"));

        child.live = liveData;
        return child;
    }
}
