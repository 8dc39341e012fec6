// Stand-in for Room's AutoMigrationSpec (served only as an AAR): only the type named by the
// generated AppDatabase_Impl.
package androidx.room.migration;

public interface AutoMigrationSpec {
}
