package appstate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Date;

/**
 * Shows pairing codes: their expiry as text and a view rendered into a bitmap.
 */
public class KidCodeFormatter {
    /**
     * millis is an epoch time; the result is the local medium date and short time of it.
     */
    public static String formatExpireTime(Context ctx, long millis) {
        Date date = new Date(millis);
        return DateFormat.getMediumDateFormat(ctx).format(date) + " " + DateFormat.getTimeFormat(ctx).format(date);
    }

    /**
     * The view needs no parent: it is measured at its wanted size and laid out first. A view that
     * wants no room still gives a 1x1 bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
