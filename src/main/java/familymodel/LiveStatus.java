/*
 * Plain holder for a child's live-tracking flags and latest location point.
 */
package familymodel;

public class LiveStatus {
    public boolean perLocation;

    public boolean gps;

    public LocationPoint lastLocation;
}
