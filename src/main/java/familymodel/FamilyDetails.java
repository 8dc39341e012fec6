/*
 * Builds a family record from JSON: two access codes, a list of children each parsed by
 * Child.fromJson, and a list of parent id strings. Lookups whose results are discarded still act
 * as required-key checks, because a missing key throws JSONException and nothing is returned.
 */
package familymodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyDetails {
    public ArrayList<Child> kids = new ArrayList<>();

    public ArrayList<String> parents = new ArrayList<>();

    public AccessCode kidCode, parentCode;

    static public FamilyDetails fromJson(JSONObject obj) throws JSONException {
        FamilyDetails familyDetails = new FamilyDetails();

        // id and ownerId must be present as strings even though their values are not kept.
        obj.getString("id");

        obj.getString("ownerId");

        familyDetails.kidCode = AccessCode.fromJson(obj.getJSONObject("kid_code"));
        familyDetails.parentCode = AccessCode.fromJson(obj.getJSONObject("parent_code"));

        familyDetails.kids = new ArrayList<Child>();
        familyDetails.parents = new ArrayList<>();

        JSONArray jsonKids = obj.getJSONArray("kids");
        JSONArray jsonParents = obj.getJSONArray("parents");

        // Requires at least one parent entry, since an empty parents array makes getString(0)
        // throw before any child is read.
        jsonParents.getString(0);
        for (int i = 0; i < jsonKids.length(); ++i){
            // Each kids element must be a JSON object, or the cast throws ClassCastException.
            familyDetails.kids.add(Child.fromJson((JSONObject) jsonKids.get(i)));
        }
        for (int i = 0; i < jsonParents.length(); ++i){
            familyDetails.parents.add((jsonParents.getString(i)));
        }
        return familyDetails;
    }
}
