// Stand-in for AndroidX's ActivityResultContract (served only as an AAR): parseResult.
package androidx.activity.result.contract;

import android.content.Intent;

public abstract class ActivityResultContract {
    public abstract Object parseResult(int resultCode, Intent intent);
}
