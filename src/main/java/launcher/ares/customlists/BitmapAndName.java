/*
 * Pairs a name string with a Bitmap. Both fields are null until set, and the getters hand back the
 * same references that were stored.
 */
package launcher.ares.customlists;

import android.graphics.Bitmap;

public class BitmapAndName {

    private String bitName;
    private Bitmap bitmap;

    public String getBitName() {
        return bitName;
    }

    public void setBitName(String BitName) {
        bitName = BitName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap Bitmap) {
        bitmap = Bitmap;
    }

}
