package entity;

/**
 * A row of LocationHistory: t, lo and la.
 */
public class LocationEntity {
    public long timestamp;
    public double longitude;
    public double latitude;
}
