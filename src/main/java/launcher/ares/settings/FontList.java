/*
 * Plain holder for one entry in the font grid: the sample text, the typeface to draw it in, and a
 * flag that FontActivtiy sets from the purchase check.
 */
package launcher.ares.settings;

import android.graphics.Typeface;

class FontList {

    private String string;

    private Typeface typeface;

    private boolean checkPrime;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isCheckPrime() {
        return checkPrime;
    }

    public void setCheckPrime(boolean checkPrime) {
        this.checkPrime = checkPrime;
    }
}
