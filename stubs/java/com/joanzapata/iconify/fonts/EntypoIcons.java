// Stand-in for the icons of the unserved Iconify module android-iconify-entypo, written from its callers
// (ArcPerformanceCentreMini, NewSettingsPage, NewWallpaperActivity):
// only the icons the code names, each a character of the font that ships with this stand-in
// (assets/iconify/android-iconify-entypo.ttf, a copy of DejaVu Sans):
// entypo_emoji_happy: white smiling face
// entypo_emoji_neutral: circle with two dots
// entypo_hair_cross: circled plus
// entypo_rocket: airplane
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum EntypoIcons implements Icon {
    entypo_emoji_happy('\u263a'),
    entypo_emoji_neutral('\u2687'),
    entypo_hair_cross('\u2295'),
    entypo_rocket('\u2708');

    private final char character;

    EntypoIcons(char character) {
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
