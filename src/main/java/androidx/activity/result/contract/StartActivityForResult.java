/*
 * Wraps an activity's raw result code and its returned Intent, which may be null, into an
 * ActivityResult without inspecting either.
 */
package androidx.activity.result.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityForResult extends ActivityResultContract {

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
