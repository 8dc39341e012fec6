// Stand-in for a minified AndroidX ActivityResultContract (served only as an AAR): parseResult as H.
package android.support.v4.media;

import android.content.Intent;

public abstract class b_2 {
    public abstract Object H(int resultCode, Intent intent);
}
