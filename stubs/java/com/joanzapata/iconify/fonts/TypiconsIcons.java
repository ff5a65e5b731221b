// Stand-in for the icons of the unserved Iconify module android-iconify-typicons, written from its callers
// (AllCatDialog, NewSettingsPage):
// only the icons the code names, each a character of the font that ships with this stand-in
// (assets/iconify/android-iconify-typicons.ttf, a copy of DejaVu Sans Mono):
// typcn_messages: envelope
// typcn_waves: triple tilde
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum TypiconsIcons implements Icon {
    typcn_messages('\u2709'),
    typcn_waves('\u224b');

    private final char character;

    TypiconsIcons(char character) {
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
