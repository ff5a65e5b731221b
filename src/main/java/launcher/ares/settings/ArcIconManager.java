package launcher.ares.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/** Reads an installed icon pack's res/xml/appfilter.xml to find the drawable it gives an app's component. */
public class ArcIconManager {

    static String loadedPack;
    static final HashMap<String, String> appFilter = new HashMap<>();

    // Drops the appfilter read last, so that the next look-up reads the pack again.
    public static synchronized void clearIconPackStuff() {
        loadedPack = null;
        appFilter.clear();
    }

    public static Drawable getDrawableIconForPackage2(Context context, String iconPackPkg, String pkg, String cls, Drawable fallback) {
        int id = getDrawableId(context, iconPackPkg, pkg, cls);
        try {
            return id == 0 ? fallback : context.getPackageManager().getResourcesForApplication(iconPackPkg).getDrawable(id, null);
        } catch (Exception e) {
            return fallback;
        }
    }

    // The pack's drawable id for ComponentInfo{pkg/cls}; 0 when the pack names none or cannot be read.
    static synchronized int getDrawableId(Context context, String iconPackPkg, String pkg, String cls) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(iconPackPkg);
            if (!iconPackPkg.equals(loadedPack)) {
                appFilter.clear();
                XmlPullParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", iconPackPkg));
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        appFilter.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
                    }
                }
                loadedPack = iconPackPkg;
            }
            String drawableName = appFilter.get("ComponentInfo{" + pkg + "/" + cls + "}");
            return drawableName == null ? 0 : resources.getIdentifier(drawableName, "drawable", iconPackPkg);
        } catch (Exception e) {
            return 0;
        }
    }
}
