/*
 * Holds one player's package name, two labels and icon as plain fields filled through setters.
 * Fields never set read back as null. The icon can be stored but not read back here.
 */
package launcher.ares.customlists;

import android.graphics.drawable.Drawable;

// One installed music player offered in the music page's player chooser.
public class MusicAppsList {

    private String packagename;
    private String lName;
    private String appname;
    private Drawable appIcon;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    /**
     * Write-only: no getter returns the icon from this class.
     */
    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
