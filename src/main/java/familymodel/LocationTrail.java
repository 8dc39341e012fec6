/*
 * Wraps a list of location points, either one supplied by the caller or a new empty list.
 */
package familymodel;

import java.util.ArrayList;
import java.util.List;

public class LocationTrail {
    public List<LocationPoint> points;

    public LocationTrail(long from, long to, List<LocationPoint> points){
        // The caller's list is kept by reference, so later changes to it show here.
        this.points = points;
    }

    public LocationTrail(long from, long to){
        this.points = new ArrayList<LocationPoint>();
    }
}
