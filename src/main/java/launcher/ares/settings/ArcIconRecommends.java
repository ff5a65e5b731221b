package launcher.ares.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The icons EditIconActivity recommends for one app: what an installed pack's appfilter gives it (null or 0 = none). */
public class ArcIconRecommends {

    public static void clearIconPackStuff() {
        ArcIconManager.clearIconPackStuff();
    }

    public static Drawable getDrawableIconForPackage2(Context context, String iconPackPkg, String pkg, String cls, Drawable fallback) {
        return ArcIconManager.getDrawableIconForPackage2(context, iconPackPkg, pkg, cls, fallback);
    }

    public static int getDrawableId(Context context, String iconPackPkg, String pkg, String cls, Drawable fallback) {
        return ArcIconManager.getDrawableId(context, iconPackPkg, pkg, cls);
    }
}
