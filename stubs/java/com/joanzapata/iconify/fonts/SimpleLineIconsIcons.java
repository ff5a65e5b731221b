// Stand-in for the icons of the unserved Iconify module android-iconify-simplelineicons, written from its callers
// (WeatherWidget, AresMusicPlayer, NewSettingsPage):
// only the icons the code names, each a character of the font that ships with this stand-in
// (assets/iconify/android-iconify-simplelineicons.ttf, a copy of DejaVu Serif):
// icon_settings: wheel (the font has no gear)
// icon_refresh: clockwise open circle arrow
// icon_shuffle: crossing arrows
// icon_social_facebook: letter f
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum SimpleLineIconsIcons implements Icon {
    icon_settings('\u2638'),
    icon_refresh('\u21bb'),
    icon_shuffle('\u292e'),
    icon_social_facebook('f');

    private final char character;

    SimpleLineIconsIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
