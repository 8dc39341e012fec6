/*
 * A location fix of longitude, latitude and timestamp, read from the short JSON keys lo, la and t.
 */
package familymodel;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPoint {
    public long timestamp;
    public double longitude;
    public double latitude;

    public LocationPoint(){}

    /**
     * Longitude comes before latitude, the order fromJson passes them.
     */
    public LocationPoint(double longitude, double latitude, long timestamp){
        this.longitude = longitude;
        this.latitude = latitude;
        this.timestamp = timestamp;
    }

    public static LocationPoint fromJson(JSONObject obj) throws JSONException {
        return new LocationPoint(obj.getDouble("lo"), obj.getDouble("la"), obj.getLong("t"));
    }
}
