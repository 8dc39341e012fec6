package d;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class b_2 extends android.support.v4.media.b_2 {

    @Override
    public Object H(int resultCode, Intent intent) {
        // The result code and intent are passed through unchanged, even when the intent is null.
        return new ActivityResult(resultCode, intent);
    }
}
