// Stand-in for Room's RoomDatabase under its minified name (served only as an AAR): only its
// Builder a_2, with h (allowMainThreadQueries) and b() (build).
package g1;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class q {
    public static class a_2 {
        private final Context context;
        private final Class<?> klass;
        private final String name;
        public boolean h;

        a_2(Context context, Class<?> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        // Instantiates the generated <Database>_Impl beside the database class, as Room does.
        public RoomDatabase b() {
            RoomDatabase db;
            try {
                db = (RoomDatabase) Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot find implementation for " + klass.getCanonicalName(), e);
            }
            db.init(new DatabaseConfiguration(context, name, SupportSQLiteOpenHelper::new, h));
            return db;
        }
    }
}
