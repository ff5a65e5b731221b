/*
 * Picks the images the launcher draws, from either an unpacked theme or the bundled defaults.
 * Every method asks Constants.getThemeName for the current theme. A non-empty name makes it decode
 * one fixed file name from the folder "ares Themes/<theme>" under the app cache directory. An
 * empty name makes it decode a bundled drawable resource, build a font icon or shape, or leave the
 * result null. Nothing is cached and no state is shared, so each call re-reads the theme name,
 * decodes a fresh image, and picks up a theme change on its next call.
 */
package launcher.ares.customlists;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import launcher.ares.R;

/**
 * Static helpers only; each method takes a Context solely to reach the theme name, the cache
 * directory and the app Resources.
 */
public class MyTheme {
    /**
     * Returns home_circle_back.png from the theme folder, or the bundled home_circle_back drawable
     * under the default theme. With a named theme, a missing or unreadable file makes decodeFile
     * return null, and nothing falls back to the resource, so callers can still receive null.
     */
    public static Bitmap getHomeCircleBack(Context context) {
        Bitmap icon = null;
        // The name is tested by calling equalsIgnoreCase on the returned value, so a null name
        // would throw NullPointerException instead of taking the default branch; only the exact
        // empty string selects the bundled images.
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            // The path is plain concatenation: theme "Neon" gives <cacheDir>/ares
            // Themes/Neon/home_circle_back.png, including the space in the folder name. Appending
            // "" turns the parsed Uri back into text, because decodeFile takes a String path.
            icon  = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/home_circle_back.png") + "");
        } else {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_circle_back);
        }

        return icon;

    }

    /**
     * Same two-branch lookup as getHomeCircleBack, for home_circle_arcs.png or the
     * home_circle_arcs resource.
     */
    public static Bitmap getHomeCircleArcs(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/home_circle_arcs.png") + "");
        } else {
           icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_circle_arcs);
        }

        return icon;

    }

    /**
     * The theme file is home_circle_line.png, singular, matching the home_circle_line resource; a
     * theme must ship that exact name or this returns null.
     */
    public static Bitmap getHomeCircleLines(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/home_circle_line.png") + "");
        } else {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_circle_line);
        }

        return icon;

    }

    /**
     * Same pattern for home_cog.png with the home_cog resource as default.
     */
    public static Bitmap getHomeCog(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/home_cog.png") + "");
        } else {
           icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_cog);
        }

        return icon;

    }

    /**
     * Same pattern for dock_bottom.png with the dock_bottom resource as default.
     */
    public static Bitmap getDockBottom(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/dock_bottom.png") + "");
        } else {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dock_bottom);
        }

        return icon;

    }

    /**
     * Unlike the getters above, this one has no default branch and returns null when no theme is
     * set, so the caller must supply its own image. The same holds for every Bitmap getter from
     * here through getRamBoost except getHomeSelector and getWallpaper.
     */
    public static Bitmap getSettingsIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/settings.png") + "");
        }

        return icon;

    }

    /**
     * Reads recent_search_back.png; null under the default theme.
     */
    public static Bitmap getRecentSearchBack(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/recent_search_back.png") + "");
        }

        return icon;

    }

    /**
     * Has a bundled fallback, the home_selector resource, like the home circle getters.
     */
    public static Bitmap getHomeSelector(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/home_selector.png") + "");
        } else {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_selector);
        }

        return icon;

    }

    /**
     * The only lookup that reads a JPEG, wallpaper.jpg, and its default is the wall_back_new
     * resource. The image is decoded at full size on every call with no sampling options, so
     * repeated calls each allocate a full-screen bitmap.
     */
    public static Bitmap getWallpaper(Context context) {
        Bitmap picture = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            picture = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+ "/" + themeName + "/wallpaper.jpg") + "");
        } else {
            picture = BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_back_new);

        }


        return picture;

    }

    /**
     * Reads edit_icon.png; null under the default theme, as for the add, size, text and recent
     * icons below.
     */
    public static Bitmap getEditIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes"+"/" + themeName + "/edit_icon.png") + "");
        }

        return icon;

    }

    /**
     * Reads add_icon.png.
     */
    public static Bitmap getAddIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/add_icon.png") + "");
        }

        return icon;

    }

    /**
     * Reads size_icon.png.
     */
    public static Bitmap getSizeIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/size_icon.png") + "");
        }

        return icon;

    }

    /**
     * Reads text_icon.png.
     */
    public static Bitmap getTextIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/text_icon.png") + "");
        }

        return icon;

    }

    /**
     * Reads recent_icon.png.
     */
    public static Bitmap getRecentIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/recent_icon.png") + "");
        }

        return icon;

    }

    /**
     * Reads aresbetic_icon.png; null under the default theme.
     */
    public static Bitmap getaresbeticIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/aresbetic_icon.png") + "");
        }

        return icon;

    }

    /**
     * Reads search_icon.png, a different file from the search.png used by getSearchBack.
     */
    public static Bitmap getSearchIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/search_icon.png") + "");
        }

        return icon;

    }

    /**
     * Reads hide.png; null under the default theme.
     */
    public static Bitmap getHideIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/hide.png") + "");
        }

        return icon;

    }
    /**
     * The lock, home, play, info and delete getters read files ending in _all_apps. The theme file
     * name does not always follow the method name: this one reads lock_all_apps.png.
     */
    public static Bitmap getLockIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/lock_all_apps.png") + "");
        }

        return icon;

    }

    /**
     * Reads home_all_apps.png.
     */
    public static Bitmap getHomeIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/home_all_apps.png") + "");
        }

        return icon;

    }


    /**
     * Reads play_all_apps.png.
     */
    public static Bitmap getPlayIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/play_all_apps.png") + "");
        }

        return icon;

    }

    /**
     * Reads info_all_apps.png.
     */
    public static Bitmap getInfoIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/info_all_apps.png") + "");
        }

        return icon;

    }

    /**
     * Reads remove_all_apps.png, not a file named after the method.
     */
    public static Bitmap getDeletIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/remove_all_apps.png") + "");
        }

        return icon;

    }

    /**
     * Reads arrow.png; null under the default theme.
     */
    public static Bitmap getArrowIcon(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/arrow.png") + "");
        }

        return icon;

    }

    /**
     * Reads the same arrow.png as getArrowIcon. Each call decodes its own Bitmap, so the two
     * results are separate objects with identical pixels.
     */
    public static Bitmap getArrowIcon2(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/arrow.png") + "");
        }

        return icon;

    }

    /**
     * Reads minimise_one.png.
     */
    public static Bitmap getMinimiseOne(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/minimise_one.png") + "");
        }

        return icon;

    }

    /**
     * Reads minimise_two.png.
     */
    public static Bitmap getMinimiseTwo(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/minimise_two.png") + "");
        }

        return icon;

    }
    /**
     * Reads rocket.png, a different file from the ram.png used by getRamIcon; null under the
     * default theme.
     */
    public static Bitmap getRamBoost(Context context) {
        Bitmap icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            icon = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/rocket.png") + "");
        }

        return icon;

    }
    /**
     * Drawable variant. A named theme's music.png is wrapped in a BitmapDrawable bound to the
     * context's Resources, so it is scaled for the screen density. The default theme gets a
     * MaterialIcons music-note font icon tinted with a fixed colour parsed from a hex string.
     */
    public static Drawable getMusicIcon(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/music.png") + "");
            // The bitmap is wrapped without a null check, so a missing music.png still yields a
            // non-null drawable around a null bitmap instead of falling back to the font icon; the
            // same holds for every Drawable getter below.
            icon = new BitmapDrawable(context.getResources(), bt);

        } else {
            // IconDrawable draws a glyph from the icon font, so it needs no image file; color()
            // tints it and returns it for direct assignment.
            icon = new IconDrawable(context, MaterialIcons.md_music_note).color(Color.parseColor("#fbfbfb"));
        }

        return icon;

    }

    /**
     * Same pattern: mic.png, or the md_mic glyph in the same colour.
     */
    public static Drawable getMicIcon(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/mic.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        } else {
            icon = new IconDrawable(context, MaterialIcons.md_mic).color(Color.parseColor("#fbfbfb"));
        }

        return icon;

    }
    /**
     * Same pattern: clock.png, or the md_alarm glyph.
     */
    public static Drawable getClockIcon(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/clock.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        } else {
            icon = new IconDrawable(context, MaterialIcons.md_alarm).color(Color.parseColor("#fbfbfb"));
        }

        return icon;

    }

    /**
     * Same pattern: news.png, or the md_receipt glyph.
     */
    public static Drawable getNewsIcon(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/news.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        } else {
            icon = new IconDrawable(context, MaterialIcons.md_receipt).color(Color.parseColor("#fbfbfb"));
        }

        return icon;

    }

    /**
     * Same pattern: ram.png, or the fa_rocket glyph. This is the only fallback taken from the
     * FontAwesome set rather than MaterialIcons.
     */
    public static Drawable getRamIcon(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/ram.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        } else {
            icon = new IconDrawable(context, FontAwesomeIcons.fa_rocket).color(Color.parseColor("#fbfbfb"));
        }

        return icon;

    }
     /**
      * Same pattern: dialer.png, or the md_dialpad glyph.
      */
     public static Drawable getDialerIcon(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/dialer.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        } else {
            icon = new IconDrawable(context, MaterialIcons.md_dialpad).color(Color.parseColor("#fbfbfb"));
        }

        return icon;

    }

    /**
     * From here to the end, every Drawable getter except getWidgetBox has no default branch. Under
     * the default theme it returns null, while a named theme always yields a BitmapDrawable, even
     * when the file is absent.
     */
    public static Drawable getSearchBack(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            // search.png here is distinct from the search_icon.png that getSearchIcon reads.
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/search.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        }

        return icon;

    }

    /**
     * Reads home_search_back_circle.png.
     */
    public static Drawable getHomeSearchBackCircle(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/home_search_back_circle.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        }

        return icon;

    }

    /**
     * Reads widgetback.png; note the file is not widget_box.png, which getWidgetBox reads.
     */
    public static Drawable getWidgetBack(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/widgetback.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        }

        return icon;

    }

    /**
     * Reads allappsback.png.
     */
    public static Drawable getAllAppsBack(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/allappsback.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        }

        return icon;

    }

    /**
     * Reads appinfoback.png.
     */
    public static Drawable getAppInfoBack(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/appinfoback.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        }

        return icon;

    }

    /**
     * The only getter whose default is built in code: a GradientDrawable outline rather than a
     * resource or font glyph.
     */
    public static Drawable getWidgetBox(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/widget_box.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        } else {
           // A fresh GradientDrawable per call, so callers can change it without affecting other
           // users; no fill colour is set here, only the stroke.
           GradientDrawable shape=new GradientDrawable();
            // setStroke takes its width in pixels, so the 5-pixel border is not scaled for
            // density. Its colour is whatever Constants.primeColor returns at call time.
            shape.setStroke(5, Constants.primeColor(context));
            icon = shape;
        }

        return icon;

    }

    /**
     * Reads dialer_sidelines.png; null under the default theme.
     */
    public static Drawable getDialerBack(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/dialer_sidelines.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        }

        return icon;

    }

    /**
     * Reads dialer_bottom_arc.png; null under the default theme.
     */
    public static Drawable getDialerBottom(Context context) {
        Drawable icon = null;
        String themeName = Constants.getThemeName(context);
        if (!themeName.equalsIgnoreCase("") ) {
            Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() +"/ares Themes"+ "/" + themeName + "/dialer_bottom_arc.png") + "");
            icon = new BitmapDrawable(context.getResources(), bt);

        }
            return icon;

        }

        /**
         * Reads dialer_number_back.png and follows the same rule: null with no theme, and a
         * possibly empty BitmapDrawable with one.
         */
        public static Drawable getNumberBack(Context context) {
            Drawable icon = null;
            String themeName = Constants.getThemeName(context);
            if (!themeName.equalsIgnoreCase("")) {
                Bitmap bt = BitmapFactory.decodeFile(Uri.parse(context.getCacheDir() + "/ares Themes" + "/" + themeName + "/dialer_number_back.png") + "");
                icon = new BitmapDrawable(context.getResources(), bt);

            }

            return icon;

        }



}
