// Stand-in for the unserved Iconify module android-iconify-simplelineicons: registers SimpleLineIconsIcons with the font that
// ships with this stand-in (a copy of DejaVu Serif under the module's file name).
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class SimpleLineIconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-simplelineicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return SimpleLineIconsIcons.values();
    }
}
