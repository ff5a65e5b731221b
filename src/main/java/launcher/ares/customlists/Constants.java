/*
 * Static hub for launcher settings. Many values go through getPref and setPref on the private
 * "Mypref" SharedPreferences as strings, including on/off switches. List data (hidden, locked,
 * custom icons and the home page) goes through ArrayHelper under its own keys. Public static flags
 * and strings carry state between screens in the same process, and a lazily created singleton
 * holds the installed-app list. Some helpers cache results in static fields, such as the typeface
 * with its key, the open shortcut popup and the two click-sound players, so these last as long as
 * the process.
 */
package launcher.ares.customlists;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.settings.ArcIconManager;
import launcher.ares.settings.BillingActivity;

// The launcher's shared keys, run-time flags and settings, and the helpers every screen calls.
public class Constants {

    // Mypref keys
    public static final String FIRST_TIME_LAUNCHER = "FIRST_TIME_LAUNCHER";
    public static final String ICONSIZE = "ICONSIZE";
    public static final String TEXTSIZE = "TEXTSIZE";
    public static final String LISTSTYLE = "LISTSTYLE";
    public static final String SELECTED_TYPEFACE = "SELECTED_TYPEFACE";
    // ArrayHelper keys
    public static final String CUSTOM_ICONS_LIST = "CUSTOM_ICONS_LIST";
    public static final String FIREBASE_ADDED_FRAGMENTS = "FIREBASE_ADDED_FRAGMENTS";
    public static final String FIREBASE_SOCIAL_APPS = "FIREBASE_SOCIAL_APPS";
    public static final String FIREBASE_MEDIA_APPS = "FIREBASE_MEDIA_APPS";
    public static final String FIREBASE_VIDEO_APPS = "FIREBASE_VIDEO_APPS";
    public static final String FIREBASE_GAME_APPS = "FIREBASE_GAME_APPS";
    public static final String FIREBASE_SHOPPING_APPS = "FIREBASE_SHOPPING_APPS";
    public static final String FIREBASE_KIDS_APPS = "FIREBASE_KIDS_APPS";
    public static final String FIREBASE_LIFESTYLE_APPS = "FIREBASE_LIFESTYLE_APPS";
    public static final String FIREBASE_MUSIC_APPS = "FIREBASE_MUSIC_APPS";
    public static final String FIREBASE_PHOTOS_APPS = "FIREBASE_PHOTOS_APPS";
    public static final String FIREBASE_PRODUCTIVITY_APPS = "FIREBASE_PRODUCTIVITY_APPS";
    public static final String FIREBASE_TOOLS_APPS = "FIREBASE_TOOLS_APPS";
    public static final String FIREBASE_BUISNESS_APPS = "FIREBASE_BUISNESS_APPS";
    public static final String FIREBASE_COMMUNICATION_APPS = "FIREBASE_COMMUNICATION_APPS";
    public static final String FIREBASE_ENTERTAINMENT_APPS = "FIREBASE_ENTERTAINMENT_APPS";
    public static final String FIREBASE_TRANSPORT_APPS = "FIREBASE_TRANSPORT_APPS";
    public static final String FIREBASE_PERSONALIZATION_APPS = "FIREBASE_PERSONALIZATION_APPS";
    // Music list keys and values, the same as AresMusicPlayer's
    public static final String FILTER_PREF = "filter_prefrence";
    public static final String LIST_ATOZ = "list_a_to_z";
    public static final String LIST_RECENT_DOWLOAD = "list_recent_download";
    public static final String LIST_BY_DURATION = "list_by_duration";
    public static final String REPEAT_SONG = "repeat_song";
    public static final String SHUFFLE_SONG = "shufflesong";
    // Local broadcast actions of the music player
    public static final String MESSAGE_CHANGE_UI = "message_change_ui";
    public static final String MESSAGE_CHANGE_BUTTON = "message_change_button";
    public static final String MESSAGE_SONG_STOPPED = "message_song_stopped";

    public static final String[] NEWS_API_KEY = {"00000000000000000000000000000000"};

    // Run-time flags: raised by one screen, read and cleared by another when it resumes.
    public static boolean RELAOD_ALLAPPS, RELAOD_HOME, RELAOD_WIDGET, RELOAD_CATEGORIES, RELOAD_HOME_SEARCH;
    public static boolean RELOAD_WIDGET_HOME, SHOW_HOME_SETTINGS, TYPEFACE_CHANGED, CHECK_FULL_SCREEN;
    public static boolean HOME_VIEW_CHANGED, REFRESH_HIDDEN_ICON, SHOW_HIDE_TUTORIAL, RAM_FRAG_ALIVE;
    public static boolean CAT_REMOVE_ACTIVE, EDIT_CAT_BOX;
    public static String EDITABLE_BOX = "EDITABLE_BOX";
    public static boolean EFFECT_DONE, ZOOM_SHOW, reloadNews, playSound;
    public static int SHOWAD;
    public static String RECENT_UNINSTALL = "";
    public static String MUSIC_TEXT_1 = "", MUSIC_TEXT_2 = "", SONG_WAS_PLAYING = "";
    // Packages with a notification showing, filled by MyNotificationService.
    public static HashSet<String> MY_NOTIFICATIONS = new HashSet<>();

    /**
     * Entry n - 3 serves key "font_n", so the fourteen entries cover "font_3" through "font_16".
     */
    private static final String[] FONT_ASSETS = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.otf",
            "font6.ttf", "font7.ttf", "font8.ttf", "font9.ttf", "font10.ttf", "font11.ttf", "font12.ttf",
            "font13.otf", "font14.ttf"};
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static Constants instance;
    /**
     * The preference key behind the cached typeface. It is null until the first lookup, so the
     * first call always builds a typeface.
     */
    private static String typefaceKey;
    private static Typeface typeface;
    /**
     * At most one shortcut popup is tracked; showing a new one dismisses the old one.
     */
    private static PopupWindow popupWindow;
    private static MediaPlayer toongPlayer, jaanaPlayer;

    private ArrayList<PInfo> allPackages = new ArrayList<>();

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setAllPackages(ArrayList<PInfo> allPackages) {
        // Stores the caller's list itself, so later changes the caller makes to that list show
        // here too.
        this.allPackages = allPackages;
    }

    public ArrayList<PInfo> getAllPackages() {
        return allPackages;
    }

    /**
     * Every helper here uses this one preference file, the same "Mypref" file HomeTabsChoose
     * writes to.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    private static String getPref(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Reads the whole list, appends the item and writes the list back. When the item is already
     * present it returns false and writes nothing, so the list keeps one copy of each entry.
     */
    private static boolean addToList(Context context, String key, String item) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> list = arrayHelper.getArray(key);
        if (list.contains(item)) {
            return false;
        }
        list.add(item);
        arrayHelper.saveArray(key, list);
        return true;
    }

    private static void removeFromList(Context context, String key, String item) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> list = arrayHelper.getArray(key);
        // removeAll with a singleton drops every copy of the item, not just the first.
        list.removeAll(Collections.singleton(item));
        arrayHelper.saveArray(key, list);
    }

    // ---- Hidden apps ("pkg//cls" entries)

    public static ArrayList<String> getHiddenList(Context context) {
        // The same ArrayHelper key that hideApp and unHideApp update.
        return new ArrayHelper(context).getArray("HIDDEN_APPS_LIST");
    }

    public static void hideApp(Context context, String pNameAndLName) {
        addToList(context, "HIDDEN_APPS_LIST", pNameAndLName);
        // Raised so a screen can show the hide tutorial the next time it checks the flag.
        SHOW_HIDE_TUTORIAL = true;
    }

    public static void unHideApp(Context context, String pNameAndLName) {
        removeFromList(context, "HIDDEN_APPS_LIST", pNameAndLName);
    }

    public static boolean checkHiddenAppsLock(Context context) {
        // Off by default.
        return prefs(context).getBoolean("HIDDEN_APPS_LOCK", false);
    }

    public static void setHiddenAppLock(Context context, boolean lock) {
        prefs(context).edit().putBoolean("HIDDEN_APPS_LOCK", lock).apply();
    }

    // ---- App lock

    public static String GET_MASTER_KEY(Context context) {
        return getPref(context, "MASTER_KEY", "");
    }

    public static void SAVE_MASTER_KEY(Context context, String key) {
        setPref(context, "MASTER_KEY", key);
    }

    public static ArrayList<String> getLockedList(Context context) {
        return new ArrayHelper(context).getArray("LOCKED_APPS_LIST");
    }

    public static boolean isThisAppLocked(Context context, String pNameAndLName) {
        // An exact, case-sensitive match on the "package//class" string.
        return getLockedList(context).contains(pNameAndLName);
    }

    public static void addToLockList(Context context, String pNameAndLName) {
        addToList(context, "LOCKED_APPS_LIST", pNameAndLName);
    }

    public static void removeFromLockedList(Context context, String pNameAndLName) {
        removeFromList(context, "LOCKED_APPS_LIST", pNameAndLName);
    }

    // ---- Icons

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static ArrayList<String> getCustomList(Context context) {
        return new ArrayHelper(context).getArray(CUSTOM_ICONS_LIST);
    }

    public static void addToCustomList(String record, Context context) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        // Appends without checking for an existing record for the same component. getAppIcon takes
        // the first match it finds, so the earliest record wins.
        ArrayList<String> list = arrayHelper.getArray(CUSTOM_ICONS_LIST);
        list.add(record);
        arrayHelper.saveArray(CUSTOM_ICONS_LIST, list);
    }

    /**
     * A custom-icon record for the activity comes first, then the icon pack's appfilter entry,
     * then the activity's own icon.
     */
    public static Drawable getAppIcon(Context context, String pName, String lName, String iconPack) {
        PackageManager pm = context.getPackageManager();
        // The same text ComponentName.toString gives, for example
        // "ComponentInfo{com.example/com.example.Main}", and it is how custom-icon records name
        // their component.
        String component = "ComponentInfo{" + pName + "/" + lName + "}";
        for (String record : getCustomList(context)) {
            // A record has the form "component//resource package//resource id"; a record that does
            // not split into exactly three parts is skipped.
            String[] parts = record.split("//");
            if (parts.length == 3 && parts[0].equals(component)) {
                try {
                    return pm.getResourcesForApplication(parts[1]).getDrawable(Integer.parseInt(parts[2]), null);
                } catch (Exception e) {
                    // A missing package, resource or bad id falls through to the next record, and
                    // then to the icon pack.
                    e.printStackTrace();
                }
            }
        }
        // A null or blank iconPack skips the pack lookup, and a pack with no entry for this
        // activity also falls through.
        if (iconPack != null && !iconPack.equals("")) {
            Drawable packIcon = ArcIconManager.getDrawableIconForPackage2(context, iconPack, pName, lName, null);
            if (packIcon != null) {
                return packIcon;
            }
        }
        try {
            return pm.getActivityIcon(new ComponentName(pName, lName));
        } catch (PackageManager.NameNotFoundException e) {
            // An activity that no longer exists gets the system's default icon, so the result is
            // never null.
            return pm.getDefaultActivityIcon();
        }
    }

    // ---- App shortcuts (API 25+)

    public static List<ShortcutInfo> getLauncherShortcuts(Context context, String componentFlat, String packageName) {
        List<ShortcutInfo> result = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
        query.setPackage(packageName);
        // Asks for the package's dynamic, manifest and pinned shortcuts for the current user, then
        // keeps only those tied to componentFlat.
        query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
        try {
            List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, Process.myUserHandle());
            if (shortcuts != null) {
                for (ShortcutInfo info : shortcuts) {
                    // String.valueOf on the activity gives the same ComponentInfo{...} text, so
                    // componentFlat must be in that form. A shortcut with no activity yields
                    // "null" and never matches.
                    if (componentFlat.equals(String.valueOf(info.getActivity()))) {
                        result.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // Only the default launcher may read shortcuts.
        }
        return result;
    }

    public static void showPopUpShorcut(final Context context, View anchor, List<ShortcutInfo> shortcuts) {
        // Only one popup at a time: any open popup is closed before the new list is built.
        hidePopUpWindow();
        final LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        int w = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor("#fbfbfb"));
        // Sizes scale with screen width using integer division. On 1080 pixels the corner radius
        // is 21, the side padding 43 and the vertical padding 27.
        back.setCornerRadius(w / 50);
        list.setBackground(back);
        for (final ShortcutInfo info : shortcuts) {
            TextView row = new TextView(context);
            row.setText(info.getShortLabel());
            row.setTextColor(Color.parseColor("#333333"));
            setTextStyle(context, row, 15);
            row.setPadding(w / 25, w / 40, w / 25, w / 40);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A failure to start the shortcut is printed, and the popup still closes.
                        launcherApps.startShortcut(info, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hidePopUpWindow();
                }
            });
            list.addView(row);
        }
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // popup dismisses it; the transparent background lets the rounded list background show.
        popupWindow = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public static void hidePopUpWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    // ---- Home page list (AH:PAGE_0, "pkg//cls", "" = empty slot)

    public static ArrayList<String> getPageAppList(Context context) {
        return new ArrayHelper(context).getArray("PAGE_0");
    }

    public static void addAppToPage(Context context, String packageName, String className) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> page = arrayHelper.getArray("PAGE_0");
        // Fills the first empty slot before growing the page. For example, ["a//A", "", "b//B"]
        // becomes ["a//A", "x//X", "b//B"], while a page with no gap gets the entry appended.
        int empty = page.indexOf("");
        if (empty >= 0) {
            page.set(empty, packageName + "//" + className);
        } else {
            page.add(packageName + "//" + className);
        }
        arrayHelper.saveArray("PAGE_0", page);
    }

    public static void addFirstTimeHome(Context context, String packageName, String className) {
        // Unlike addAppToPage, this skips an app already on the page and never fills empty slots.
        addToList(context, "PAGE_0", packageName + "//" + className);
    }

    public static void swapAppInPage(Context context, int posA, int posB) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> page = arrayHelper.getArray("PAGE_0");
        // Both positions must lie inside the page, or Collections.swap throws.
        Collections.swap(page, posA, posB);
        arrayHelper.saveArray("PAGE_0", page);
    }

    public static void removeAppFromHome(Context context, int position) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> page = arrayHelper.getArray("PAGE_0");
        // Removes the entry and shifts later entries left, rather than leaving an empty slot.
        page.remove(position);
        arrayHelper.saveArray("PAGE_0", page);
    }

    public static void loadHomeBroadcast(Context context) {
        // Heard only by receivers registered with LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load-home"));
    }

    // ---- Colours, fonts, sizes

    public static int primeColor(Context context) {
        // Stored colours must be valid Color.parseColor input, because a malformed value throws
        // here.
        return Color.parseColor(getPref(context, "PRIME_COLOR", "#991e69c9"));
    }

    public static int secondColor(Context context) {
        return Color.parseColor(getPref(context, "SECOND_COLOR", "#fbfbfb"));
    }

    public static void setPrimeColor(Context context, String color) {
        setPref(context, "PRIME_COLOR", color);
    }

    public static void setSecondColor(Context context, String color) {
        setPref(context, "SECOND_COLOR", color);
    }

    // The prime colour at the given alpha (0..255).
    public static int getBoldColor(Context context, int alpha) {
        int color = primeColor(context);
        // Keeps the prime colour's RGB and replaces its alpha. For example, alpha 200 on the
        // default #991e69c9 gives #c81e69c9.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    // Same rule as HomeSettingsFragment: the decimal 10..99 is read as the hex alpha of black.
    public static int getWallpaperBrightness(Context context) {
        int brightness;
        try {
            brightness = Integer.parseInt(getPref(context, "WALLPAPER_BRIGHTNESS", ""));
        } catch (NumberFormatException e) {
            brightness = 0;
        }
        // For example, "80" gives #80000000, which is black at alpha 128. "5" gives a transparent
        // overlay, and so does a missing or non-numeric value, since it parses to 0.
        return brightness < 10 ? Color.TRANSPARENT : Color.parseColor("#" + brightness + "000000");
    }

    public static String getThemeName(Context context) {
        return getPref(context, "THEME_NAME", "");
    }

    public static void setTheme(Context context, String themeName) {
        setPref(context, "THEME_NAME", themeName);
    }

    // "font_0".."font_2" are the system faces, "font_3".."font_16" the asset fonts in FontActivtiy's order.
    public static Typeface getSelectedTypeface(Context context) {
        String key = getPref(context, SELECTED_TYPEFACE, "");
        // Rebuilds only when the stored key differs from the cached key, so an asset font is
        // loaded once per change.
        if (!key.equals(typefaceKey)) {
            // For example, "font_5" gives index 5 and asset FONT_ASSETS[2], "font3.ttf". Index 0,
            // a key without the prefix, or an index past the table falls back to Typeface.DEFAULT.
            int index = key.startsWith("font_") ? Integer.parseInt(key.substring(5)) : 0;
            if (index == 1) {
                typeface = Typeface.DEFAULT_BOLD;
            } else if (index == 2) {
                typeface = Typeface.MONOSPACE;
            } else if (index >= 3 && index - 3 < FONT_ASSETS.length) {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSETS[index - 3]);
            } else {
                typeface = Typeface.DEFAULT;
            }
            typefaceKey = key;
        }
        return typeface;
    }

    public static void setTextStyle(Context context, TextView textView, int sp) {
        textView.setTypeface(getSelectedTypeface(context));
        // The size is in scaled pixels, so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isSmallPhone(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A height below 600 dp counts as small. For example, 1920 pixels at density 3 is 640 dp,
        // so that screen is not small.
        return metrics.heightPixels / metrics.density < 600;
    }

    // The home centre image ArcFrag saves; null until one is chosen.
    public static Bitmap getMainArcOld(Context context) {
        return BitmapFactory.decodeFile(context.getCacheDir() + MainActivity.ARC_REACTOR);
    }

    // Notification badge size in percent of the screen width.
    public static int getNotificationSize(Context context) {
        // Fixed at 4, whatever the context.
        return 4;
    }

    public static Drawable getNotificationIcon(Context context) {
        // A red oval whose size comes from the view it is drawn in.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        return dot;
    }

    public static Drawable getLockIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.app_lock);
    }

    // Premium mark for a feature: true = at the end of a LinearLayout row, false = corner of a RelativeLayout.
    public static View getLockLay(Context context, boolean inRow) {
        // A square mark 6% of the screen width wide, which is 64 pixels on a 1080-pixel screen.
        int size = context.getResources().getDisplayMetrics().widthPixels * 6 / 100;
        ImageView mark = new ImageView(context);
        mark.setImageResource(R.drawable.ic_prime);
        if (inRow) {
            mark.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            mark.setLayoutParams(params);
        }
        // Hidden once a purchase is recorded and shown otherwise; the visibility is fixed when the
        // view is built.
        mark.setVisibility(isItemPurchased(context) ? View.GONE : View.VISIBLE);
        return mark;
    }

    public static ArrayList<ViewPager.PageTransformer> getPageTransformerList() {
        // Holds one entry, the no-op transformer at index 0, which is also
        // getViewPagerTransformer's default.
        ArrayList<ViewPager.PageTransformer> list = new ArrayList<>();
        // 0: plain slide
        list.add(new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });
        return list;
    }

    public static int getViewPagerTransformer(Context context) {
        return prefs(context).getInt("VIEWPAGER_TRANSFORMER", 0);
    }

    public static boolean isAppFullScreen(Context context) {
        // Only "on", in any case, enables full screen.
        return getPref(context, "FULL_SCREEN", "off").equalsIgnoreCase("on");
    }

    public static void setFullScreenOnOff(Context context, String onOff) {
        setPref(context, "FULL_SCREEN", onOff);
    }

    public static boolean isLiveWallpaperActive(Context context) {
        // A non-null WallpaperInfo means a live wallpaper is set.
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    public static boolean hasLiveWallpaper(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
    }

    public static int getHomeAppSize(Context context) {
        String size = getPref(context, "HOME_APPS_SIZE", "");
        // Defaults to 14 when unset; any other stored text must be a number, or parseInt throws.
        return size.equals("") ? 14 : Integer.parseInt(size);
    }

    public static int getAppNameSize(Context context) {
        String size = getPref(context, "APP_NAME_SIZE", "");
        // Defaults to 12, under the same number rule as getHomeAppSize.
        return size.equals("") ? 12 : Integer.parseInt(size);
    }

    public static boolean showAppNameHome(Context context) {
        // Shown by default; only a stored value other than "true" hides names.
        return getPref(context, "SHOW_APP_NAME", "true").equalsIgnoreCase("true");
    }

    public static void setShowAppName(Context context, String show) {
        setPref(context, "SHOW_APP_NAME", show);
    }

    public static boolean showHomeSearchBar(Context context) {
        // Same rule as showAppNameHome: on unless something other than "true" is stored.
        return getPref(context, "SHOW_HOME_SEARCH_BAR", "true").equalsIgnoreCase("true");
    }

    public static void setShowHomeSearchBar(Context context, String show) {
        setPref(context, "SHOW_HOME_SEARCH_BAR", show);
    }

    public static boolean showDock(Context context) {
        return getPref(context, "SHOW_DOCK", "true").equalsIgnoreCase("true");
    }

    public static void setShowDock(Context context, String show) {
        setPref(context, "SHOW_DOCK", show);
    }

    // ---- Home tabs, widgets, device

    // The ITEM_* HomeTabsChoose stored under the tab's own key ("HOME_TAB_1".."4"), "" when none.
    public static String getTabItem(Context context, String tab) {
        return getPref(context, tab, "");
    }

    // The long-press hint is offered until a tab has been chosen.
    public static boolean showLongPressForTabs(Context context) {
        for (int i = 1; i <= 4; i++) {
            if (!getTabItem(context, "HOME_TAB_" + i).equals("")) {
                return false;
            }
        }
        return true;
    }

    public static void setSettingDialogShown(Context context) {
        setPref(context, "SETTING_DIALOG_SHOWN", "true");
    }

    public static String getChoosenOne(Context context) {
        return getPref(context, "CHOOSEN_WIDGET", "");
    }

    public static void setChoosenWidget(Context context, String widget) {
        setPref(context, "CHOOSEN_WIDGET", widget);
    }

    public static void dropStatusBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            // Calls the hidden StatusBarManager.expandNotificationsPanel through reflection; any
            // failure is only printed.
            Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel").invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void vibratePhone(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A 30 ms pulse, skipped when no vibrator service is returned.
            vibrator.vibrate(30);
        }
    }

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static int getSelectedSim(Context context) {
        return prefs(context).getInt("SELECTED_SIM", 1);
    }

    public static void setSelectedSim(Context context, int sim) {
        prefs(context).edit().putInt("SELECTED_SIM", sim).apply();
    }

    // ---- Sound, rating, premium, ads

    public static void InitializeMediaPlayer(Context context) {
        try {
            // Uses the application context, so the players are not tied to the screen that creates
            // them. A player that could not be created is skipped by play.
            toongPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.button_click);
            jaanaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.button_click);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same setting as ArcVoiceCommands.playSoundOnClick: on unless "off".
    public static boolean isSoundOnOff(Context context) {
        // On by default: anything but "off" counts as enabled.
        return !getPref(context, "SOUND_PREF", "").equalsIgnoreCase("off");
    }

    public static void setSoundOnOff(Context context, String onOff) {
        setPref(context, "SOUND_PREF", onOff);
        // Keeps the static playSound flag in step with the stored setting, since play reads only
        // the flag.
        playSound = isSoundOnOff(context);
    }

    public static void playToong(Context context) {
        play(toongPlayer);
    }

    public static void playJaana(Context context) {
        play(jaanaPlayer);
    }

    private static void play(MediaPlayer player) {
        // Silent while playSound is false, which is its value until something sets it, such as
        // setSoundOnOff.
        if (playSound && player != null) {
            try {
                // Rewinding first makes rapid clicks restart the sound from its beginning.
                player.seekTo(0);
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void ratePlusOne(Context context) {
        // A read-then-write increment of the stored count.
        prefs(context).edit().putInt("RATE_COUNT", getRatePlusOne(context) + 1).apply();
    }

    public static int getRatePlusOne(Context context) {
        return prefs(context).getInt("RATE_COUNT", 0);
    }

    public static boolean showRateMe(Context context) {
        // On by default until turned off through setRateMeEnabled.
        return prefs(context).getBoolean("SHOW_RATE_ME", true);
    }

    public static void setRateMeEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("SHOW_RATE_ME", enabled).apply();
    }

    // Unpaid until a purchase is recorded through setItemPurchased.
    public static boolean isItemPurchased(Context context) {
        return prefs(context).getBoolean("ITEM_PURCHASED", false);
    }

    public static void setItemPurchased(Context context, boolean purchased) {
        prefs(context).edit().putBoolean("ITEM_PURCHASED", purchased).apply();
    }

    public static void showPrimeDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.ares_prime)
                .setMessage(R.string.prime_dialog_message)
                .setIcon(R.drawable.ic_prime)
                .setPositiveButton(R.string.prime_dialog_get, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, BillingActivity.class));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // Stands in for the interstitial ad service, which is not rebuilt: no ad is shown.
    public static void loadInterstialAd(Activity activity) {
    }

    // ---- Clock, weather, news, music, notifications

    public static boolean isTime12(Context context) {
        // Only "twelve", in any case, returns true.
        return getPref(context, "TIME_PREF", "").equalsIgnoreCase("twelve");
    }

    public static void setTimePref(Context context, String pref) {
        setPref(context, "TIME_PREF", pref);
    }

    public static boolean isWeatherMetric(Context context) {
        // Only "metric", in any case, returns true.
        return getPref(context, "WEATHER_PREF", "").equalsIgnoreCase("metric");
    }

    public static void setWeatherpref(Context context, String pref) {
        setPref(context, "WEATHER_PREF", pref);
    }

    public static String getWeatherCity(Context context) {
        return getPref(context, "WEATHER_CITY", "");
    }

    public static void setWeatherCity(Context context, String city) {
        setPref(context, "WEATHER_CITY", city);
    }

    public static String getNewsCountry(Context context) {
        return getPref(context, "NEWS_COUNTRY", "");
    }

    public static void setNewsCountry(Context context, String country) {
        setPref(context, "NEWS_COUNTRY", country);
    }

    public static boolean isNewsFromCountry(Context context) {
        // News comes by country unless the setting is "SOURCE" in any case; COUNTRY is the
        // default.
        return !getPref(context, "NEWS_SOURCE_OR_COUNTRY", "COUNTRY").equalsIgnoreCase("SOURCE");
    }

    public static void setNewsSourceOrCountry(Context context, String sourceOrCountry) {
        setPref(context, "NEWS_SOURCE_OR_COUNTRY", sourceOrCountry);
    }

    public static void setNewsSource(Context context, String source) {
        setPref(context, "NEWS_SOURCE", source);
    }

    public static void setNewsSourceName(Context context, String name) {
        setPref(context, "NEWS_SOURCE_NAME", name);
    }

    public static String getNewsSourceName(Context context) {
        return getPref(context, "NEWS_SOURCE_NAME", "");
    }

    public static String getSelectedMusicPlayer(Context context) {
        return getPref(context, "SELECTED_MUSIC_PLAYER", "");
    }

    public static void setSelectMusicPlayer(Context context, String packageName) {
        setPref(context, "SELECTED_MUSIC_PLAYER", packageName);
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names with each running service reported; Integer.MAX_VALUE asks for as
        // many as the call will return.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // "on" shows unread badges on app icons.
    public static String isNotification(Context context) {
        // Returns the raw stored string rather than a boolean, so callers compare it with "on"
        // themselves.
        return getPref(context, "NOTIFICATION_BADGE", "");
    }
}
