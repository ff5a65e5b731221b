package launcher.ares.settings;

import android.graphics.drawable.Drawable;

// One row of a chooser list: a name, a second name ("pkg//cls" or a package) and an icon.
public class SettingsList {

    private String name;
    private String secondName;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
