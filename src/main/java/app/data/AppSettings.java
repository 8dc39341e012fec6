package app.data;

import java.util.HashMap;

import familymodel.AccessCode;
import familymodel.Child;
import familymodel.FamilyDetails;
import familymodel.MemberLocations;
import familymodel.UserProfile;

/**
 * Session state shared by every screen and the socket handlers. Nothing here is persisted;
 * PrefsHelper keeps what must survive a restart.
 */
public class AppSettings {
    public static String parentId = "";
    public static String familyName = "";
    public static FamilyDetails familyDetails;
    public static UserProfile userProfile;
    public static AccessCode accessCode;
    public static String selectedKidId;
    /**
     * Kid id to the history ranges received for that kid.
     */
    public static HashMap<String, MemberLocations> memberLocations = new HashMap<>();

    /**
     * Null when no family is loaded or no kid has that id.
     */
    public static Child findKid(String id) {
        if (familyDetails == null || id == null)
            return null;
        for (Child child : familyDetails.kids) {
            if (id.equals(child.id))
                return child;
        }
        return null;
    }

    public static boolean hasKid(String id) {
        return findKid(id) != null;
    }

    public static String getSelectedKidName() {
        Child child = findKid(selectedKidId);
        return child == null ? "" : child.name;
    }
}
