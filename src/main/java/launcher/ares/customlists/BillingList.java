/*
 * Plain holder pairing an in-app item's name with its icon drawable. Both fields stay null until
 * their setters are called, and the getters return the stored references.
 */
package launcher.ares.customlists;

import android.graphics.drawable.Drawable;

public class BillingList {

    private String inAppName;
    private Drawable inAppIcon;

    public String getInAppName() {
        return inAppName;
    }

    public void setInAppName(String InAppName) {
        inAppName = InAppName;
    }

    public Drawable getInAppIcon() {
        return inAppIcon;
    }

    public void setInAppIcon(Drawable InAppIcon) {
        inAppIcon = InAppIcon;
    }

}
