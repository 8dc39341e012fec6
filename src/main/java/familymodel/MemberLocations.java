/*
 * Maps numeric keys to location trails, starting from a new empty hash map.
 */
package familymodel;

import java.util.HashMap;
import java.util.Map;

public class MemberLocations {
    public Map<Long, LocationTrail> locationsById;

    public MemberLocations(String familyId){
        this.locationsById = new HashMap<Long, LocationTrail>();
    }
}
