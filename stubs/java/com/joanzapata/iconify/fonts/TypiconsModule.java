// Stand-in for the unserved Iconify module android-iconify-typicons: registers TypiconsIcons with the font that
// ships with this stand-in (a copy of DejaVu Sans Mono under the module's file name).
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class TypiconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-typicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return TypiconsIcons.values();
    }
}
