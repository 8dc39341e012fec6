// Stand-in for Room's TableInfo (served only as an AAR): a table's columns, as the entity expects
// them or as PRAGMA table_info reads them, compared the way Room compares them.
package androidx.room.util;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class TableInfo {
    public static final int CREATED_FROM_ENTITY = 1;
    public static final int CREATED_FROM_DATABASE = 2;

    public final String name;
    public final Map<String, Column> columns;
    // read() leaves these null (this schema has none); equals compares them only when both are set.
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    public static TableInfo read(SupportSQLiteDatabase db, String tableName) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = db.query("PRAGMA table_info(`" + tableName + "`)")) {
            int name = c.getColumnIndex("name"), type = c.getColumnIndex("type"), notNull = c.getColumnIndex("notnull");
            int pk = c.getColumnIndex("pk"), dflt = c.getColumnIndex("dflt_value");
            while (c.moveToNext()) {
                String n = c.getString(name);
                columns.put(n, new Column(n, c.getString(type), c.getInt(notNull) != 0, c.getInt(pk), c.getString(dflt), CREATED_FROM_DATABASE));
            }
        }
        return new TableInfo(tableName, columns, null, null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) return false;
        TableInfo t = (TableInfo) o;
        // Room compares foreign keys even when one side is null, so null differs from a set, and
        // skips only the indices when either side is null. This stub skips both.
        return name.equals(t.name) && columns.equals(t.columns)
                && (foreignKeys == null || t.foreignKeys == null || foreignKeys.equals(t.foreignKeys))
                && (indices == null || t.indices == null || indices.equals(t.indices));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + "}";
    }

    public static class Column {
        public final String name, type, affinity, defaultValue;
        public final boolean notNull;
        public final int primaryKeyPosition, createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
            affinity = affinity(type);
        }

        // SQLite's type affinity rules.
        private static String affinity(String type) {
            String t = type == null ? "" : type.toUpperCase(Locale.US);
            if (t.contains("INT")) return "INTEGER";
            if (t.contains("CHAR") || t.contains("CLOB") || t.contains("TEXT")) return "TEXT";
            if (t.contains("BLOB") || t.isEmpty()) return "BLOB";
            if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")) return "REAL";
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) return false;
            Column c = (Column) o;
            // An entity without a default value accepts any default of the database column.
            String entityDefault = createdFrom == CREATED_FROM_ENTITY ? defaultValue : c.createdFrom == CREATED_FROM_ENTITY ? c.defaultValue : null;
            return name.equals(c.name) && affinity.equals(c.affinity) && notNull == c.notNull
                    && primaryKeyPosition == c.primaryKeyPosition
                    && (entityDefault == null && createdFrom != c.createdFrom || Objects.equals(defaultValue, c.defaultValue));
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, affinity, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    /**
     * Empty here, so two instances are equal only if they are the same object. Room's ForeignKey
     * and Index hold their columns and compare by value.
     */
    public static class ForeignKey {
    }

    public static class Index {
    }
}
