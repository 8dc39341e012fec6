// Stand-in for Room's InvalidationTracker (served only as an AAR): only created, as nothing in this
// app observes tables.
package androidx.room;

import java.util.Map;
import java.util.Set;

public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables, String... tableNames) {
    }
}
