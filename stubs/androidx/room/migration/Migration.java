// Stand-in for Room's Migration (served only as an AAR): only the type of the generated
// getAutoMigrations list, which is empty in this app.
package androidx.room.migration;

public abstract class Migration {
}
