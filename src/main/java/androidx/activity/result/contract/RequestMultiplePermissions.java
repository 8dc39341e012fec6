/*
 * Converts the result of a multiple-permission request into a map from each permission name to
 * whether it was granted. parseResult reads two parallel arrays from the result Intent, turns the
 * grant codes into booleans, drops null permission names, then pairs the two lists by position
 * into a map.
 */
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * parseResult turns a permission-request result Intent into pairs of permission name and grant flag.
 */
public final class RequestMultiplePermissions extends ActivityResultContract {

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // Any code other than RESULT_OK, a null intent, or either missing extra returns an empty
        // map.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        } else if (intent == null) {
            return MapsKt.emptyMap();
        } else {
            // The permission names and the grant codes come from two separate extras, and each is
            // null when its extra is absent.
            String[] stringPermissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] intGrantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (intGrantResults != null && stringPermissions != null) {
                // Sized to the number of grant codes, because exactly one boolean is added per
                // code.
                ArrayList<Boolean> boolGrantResults = new ArrayList(intGrantResults.length);
                int[] grantArray = intGrantResults;
                int grantCount = intGrantResults.length;


                for(int grantIndex = 0; grantIndex < grantCount; ++grantIndex) {
                    int grantResult = grantArray[grantIndex];
                    // Any other value counts as denied.
                    boolGrantResults.add(grantResult == PackageManager.PERMISSION_GRANTED);
                }


                // Only non-null names are copied, so this list can be shorter than the original
                // array.
                ArrayList filteredStringPermissions = new ArrayList();
                String[] permissionArray = stringPermissions;
                int permissionCount = stringPermissions.length;


                for(int permissionIndex = 0; permissionIndex < permissionCount; ++permissionIndex) {
                    String it = permissionArray[permissionIndex];
                    if (it != null) {
                        filteredStringPermissions.add(it);
                    }
                }


                // Pairs each non-null permission with its grant state, up to the shorter list's length
                Iterator permissionIterator = filteredStringPermissions.iterator();
                Iterator grantIterator = boolGrantResults.iterator();
                // collectionSizeOrDefault returns the real size for a Collection, and both
                // arguments here are ArrayLists. For example, 3 names and 2 flags give a capacity
                // of 2, which is also the number of pairs the loop below builds.
                ArrayList pairs = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(filteredStringPermissions, 10), CollectionsKt.collectionSizeOrDefault(boolGrantResults, 10)));


                // The loop stops as soon as either list runs out, so any extra names or flags in
                // the longer list are ignored.
                while(permissionIterator.hasNext() && grantIterator.hasNext()) {
                    Object permission = permissionIterator.next();
                    Object granted = grantIterator.next();
                    pairs.add(new Pair(permission, granted));
                }


                // If a permission name appears twice, toMap keeps the value of the later pair.
                return MapsKt.toMap(pairs);
            } else {
                return MapsKt.emptyMap();
            }
        }
    }
}
