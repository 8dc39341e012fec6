/*
 * Reads a user's family name, email, history setting and credit balance from JSON, with the parent
 * flag supplied by the caller rather than the JSON. Keys such as id, os, fcm, language and accept
 * are only checked for presence and type.
 */
package familymodel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    public String familyName;
    public long credits;
    public String email;
    public boolean historyEnabled;
    public boolean isParent = false;

    public static UserProfile fromJson(JSONObject userJson, boolean isParent) throws JSONException {
        UserProfile user = new UserProfile();
        userJson.getString("id");

        user.familyName = userJson.getString("family");
        userJson.getString("os");
        userJson.getString("fcm");
        userJson.getString("language");
        user.email = userJson.getString("email");
        userJson.getBoolean("accept");

        user.historyEnabled = userJson.getBoolean("history");
        // Read with getInt, so the credit value must fit in an int even though the field is a
        // long.
        user.credits = userJson.getInt("credit");
        user.isParent = isParent;
        return user;
    }
}
