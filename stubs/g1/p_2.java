// Stand-in for Room's Room class under its minified name (served only as an AAR): databaseBuilder.
package g1;

import android.content.Context;

public class p_2 {
    public static q.a_2 a(Context context, Class<?> klass, String name) {
        return new q.a_2(context, klass, name);
    }
}
