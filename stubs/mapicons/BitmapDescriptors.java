// Stand-in for Google Maps' BitmapDescriptorFactory (served only as an AAR): a marker icon is its bitmap.
package mapicons;

import android.graphics.Bitmap;

public class BitmapDescriptors {
    public static Bitmap fromBitmap(Bitmap bitmap) {
        return bitmap;
    }
}
