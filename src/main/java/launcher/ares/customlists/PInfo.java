/*
 * Loads every launchable activity on the device in the background, then hands the name-sorted list
 * to shared lists used by other screens. getPackages starts LoadAppsTask. Its worker step calls
 * getInstalledApps, which builds one PInfo per main/launcher activity, records its first install
 * time and skips entries on the hidden list. Its main-thread step sorts the list, publishes it to
 * Constants, to the static lists in HomeSearch and AllAppsFragment, and to local broadcasts. On
 * the first run, which a shared-preferences flag records, addToHomeApp picks default home entries
 * from fixed package/activity tables and saves them through ArrayHelper.
 */
package launcher.ares.customlists;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import launcher.ares.AllAppsFragment;
import launcher.ares.HomeSearch;
import launcher.ares.MainActivity;

/**
 * Each instance plays two roles: a record for one launchable activity (label, package, activity
 * class, install date), or, for the instance that calls getPackages, the owner of the loaded list
 * and the load timer.
 */
public class PInfo {
    /**
     * Filled by LoadAppsTask on the enclosing instance. It is replaced with a fresh list on every
     * load, and that same list object is then handed to Constants and copied into the screen
     * lists.
     */
    ArrayList<PInfo> apps;
    /**
     * Wall-clock milliseconds. startTime is set in onPreExecute and endTime in onPostExecute, so
     * their difference spans one whole load.
     */
    long startTime, endTime;

    /**
     * Set from the activity label in getInstalledApps and used as the sort key. The empty default
     * keeps compareToIgnoreCase from meeting null on records built elsewhere.
     */
    private String appname = "";
    private String pname = "";
    /**
     * getInstalledApps never fills versionName, versionCode or icon; they keep these defaults
     * unless a setter is called.
     */
    private String versionName = "";
    private String launchName = "";
    private int versionCode = 0;
    private Drawable icon;

    /**
     * First install time of the package. It is the epoch when the lookup fails, and null on a
     * PInfo that getInstalledApps did not build.
     */
    private Date installDate;

    /**
     * Returns at once. The list reaches apps and the shared lists later, after onPostExecute runs
     * on the main thread, so callers must not read apps right after this call.
     */
    public void getPackages(Context c) {

        new LoadAppsTask(c).execute();
    }

    /**
     * An inner class, not static, so it reads and writes the enclosing PInfo's apps, startTime and
     * endTime fields. It holds the given Context until the task finishes.
     */
    public class LoadAppsTask extends AsyncTask<String, Void, String> {
        Context context;
        private LoadAppsTask(Context con) {
            this.context = con;
        }

        /**
         * Runs on the AsyncTask worker thread and does only the package-manager query. All
         * sorting, view changes and publishing wait for onPostExecute on the main thread.
         */
        @Override
        protected String doInBackground(String... params) {
            // Empties the previous list before replacing it. Any holder of that old list object
            // sees it become empty.
            if (apps != null) {
                apps.clear();
            }

            apps = getInstalledApps(context);

            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so apps is already set. The order is: name
         * sort, hide progress, publish, first-run seeding, home search list, home broadcast,
         * all-apps list, categories broadcast.
         */
        @Override
        protected void onPostExecute(String s) {
            endTime = System.currentTimeMillis();
            // Prints the load time in whole seconds, because long division truncates. For example,
            // 2500 ms prints 2.
            System.out.println((endTime - startTime) / 1000);

            // Sorts by label, ignoring case. The first-run seeding below walks this order, so for
            // example "Camera" is tested before "camera2 app" when the category tables pick their
            // first match.
            Collections.sort(apps, new Comparator<PInfo>() {
                @Override
                public int compare(PInfo a, PInfo b) {

                    return a.getAppname().compareToIgnoreCase(b.getAppname());

                }
            });

            // progLay is a static view on MainActivity. It is null when that screen has not set
            // it, and then the step is skipped.
            if(MainActivity.progLay!=null) {
                MainActivity.progLay.setVisibility(View.GONE);
            }

            Constants.getInstance().setAllPackages(apps);

            // Same preferences file ("Mypref") and same editor for both the first-run flag and the
            // all-apps order setting read below.
            SharedPreferences homePrefs = context.getSharedPreferences(
                    "Mypref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = homePrefs.edit();

            // First launch: seed the home screen with default apps
            if (homePrefs.getString(Constants.FIRST_TIME_LAUNCHER,"").equalsIgnoreCase("")) {
                // The flag is written before seeding runs, so seeding happens at most once per
                // data install, even if addToHomeApp stops partway. apply() writes to disk
                // asynchronously.
                editor.putString(Constants.FIRST_TIME_LAUNCHER, "done");
                editor.apply();

                // Gets the already name-sorted list, so the first matching activity in each
                // category table is the one earliest by label.
                addToHomeApp(context, apps);
            }

            // Copies into the existing static list instead of assigning a new one, so adapters
            // already bound to that list object see the new contents. It is skipped when that
            // screen has not created its list.
            if (HomeSearch.allAppsList != null) {
                HomeSearch.allAppsList.clear();
                HomeSearch.allAppsList.addAll(apps);
            }
            // Sent after the home search list is refreshed and after any first-run seeding, so
            // receivers of "load-home" see the saved defaults.
            loadHomeApps(context);

            // The adapter is notified only inside this check. When the list is null the fragment
            // is not touched at all.
            if (AllAppsFragment.allAppsList != null) {
                AllAppsFragment.allAppsList.clear();
                AllAppsFragment.allAppsList.addAll(apps);
                // With this stored value, which is compared ignoring case, the copy is re-sorted
                // newest install first; b is compared to a to reverse the order. Any other value
                // keeps the name order. Entries whose lookup failed hold the epoch and land last.
                if (homePrefs.getString("ALL_APPS_ORDER", "").equalsIgnoreCase("notaresbetic")) {
                    Collections.sort(AllAppsFragment.allAppsList, new Comparator<PInfo>() {
                        @Override
                        public int compare(PInfo a, PInfo b) {
                            return b.getInstallDate().compareTo(a.getInstallDate());
                        }
                    });
                }
                AllAppsFragment.adapter.notifyDataSetChanged();
            }

            // Sent last, after every shared list has the new contents.
            sendMessageCategories(context);
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before doInBackground, so the timer covers the background
            // query as well.
            startTime = System.currentTimeMillis();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Sends a local broadcast with action "load-home" within this app's process only. Which
     * receivers react is decided where they register for that action.
     */
    private void loadHomeApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same mechanism as loadHomeApps, with action "reload_cat". It is static because it uses no
     * instance state.
     */
    private static void sendMessageCategories(Context c) {

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("reload_cat");
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    /**
     * Builds one new PInfo per activity that answers the main/launcher intent. A package with two
     * launcher activities yields two entries. It does not sort; callers get the package manager's
     * order, and an empty list when nothing resolves.
     */
    public ArrayList<PInfo> getInstalledApps(Context context) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();

        // ACTION_MAIN plus CATEGORY_LAUNCHER matches the activities a launcher shows as app icons.
        // The 0 flags apply no extra filtering.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packs = context.getPackageManager()
                .queryIntentActivities(mainIntent, 0);

        // Entries are stored as "package//activity". For example
        // "com.example.app//com.example.app.Main" hides only that one activity and leaves the
        // package's other launcher activities visible.
        List<String> hiddenPackList = Constants.getHiddenList(context);

        for (int i = 0; i < packs.size(); i++) {
            ResolveInfo info = packs.get(i);
            PInfo newInfo = new PInfo();
            // The label is what the user sees for the activity, which may differ from the
            // application's own label.
            newInfo.appname = info.activityInfo
                    .loadLabel(context.getPackageManager()).toString();
            newInfo.pname = info.activityInfo.packageName;
            newInfo.launchName = info.activityInfo.name;

            try {
                // firstInstallTime is stored in milliseconds since the epoch and stays the same
                // across updates, so the newest-first order reflects when the app first arrived,
                // not its last update.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(newInfo.pname, 0);
                newInfo.installDate = new Date(packageInfo.firstInstallTime);

            } catch (PackageManager.NameNotFoundException e) {
                // When the package cannot be looked up, installDate is the epoch, so the entry
                // sorts as the oldest, and the entry is still added below.
                newInfo.installDate = new Date(0);
                e.printStackTrace();
            }


            // The key is built the same way as in addToHomeApp and the hidden list, so all three
            // compare in one format.
            if (!hiddenPackList.contains(newInfo.getPname() + "//" + newInfo.getLaunchName()))
                res.add(newInfo);
        }

        return res;
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the application's flags, meaning the app is part of
     * the system image.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? true
                : false;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getLaunchName() {
        return launchName;
    }

    public void setLaunchName(String launchName) {
        this.launchName = launchName;
    }

    /**
     * There is no setter; the date is written directly by getInstalledApps.
     */
    public Date getInstallDate() {
        return installDate;
    }

    /**
     * Picks default home entries on first run. It keeps at most one activity each from the dialer,
     * camera and messaging tables, plus every entry whose package matches the fixed names below,
     * then saves the keys under "HOMEAPPSLIST". Each table entry is "package/activity", compared
     * to the app ignoring case.
     */
    private void addToHomeApp(Context c, ArrayList<PInfo> aList) {

        // Known dialer and contacts launch activities across device makers. Only the first
        // installed one, by label order, is kept.
        ArrayList<String> dialArray = new ArrayList<>();

        dialArray.add("com.android.contacts/com.android.contacts.BbDialtactsMainFrameActivity");
        dialArray.add("com.android.contacts/com.android.contacts.CallDialtactsActivity");
        dialArray.add("com.android.contacts/com.android.contacts.CallLog");
        dialArray.add("com.android.contacts/com.android.contacts.CallLogActivity");
        dialArray.add("com.android.contacts/com.android.contacts.CallLogShortcut");
        dialArray.add("com.android.contacts/com.android.contacts.DialerFragment");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsActivityAlias");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsCallListEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsCallLogActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsCallLogEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsCallsEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsContactsEntryActivityForDialpad");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsContactsEntryActivityForRecentCalls");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsDialerEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsPhoneEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsRecentCallEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsRecentCallsEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.DialtactsRecentEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.PhoneContactsActivity");
        dialArray.add("com.android.contacts/com.android.contacts.PhoneDialtactsActivity");
        dialArray.add("com.android.contacts/com.android.contacts.RecentCallsLauncherActivity");
        dialArray.add("com.android.contacts/com.android.contacts.SmartDialerActivity");
        dialArray.add("com.android.contacts/com.android.contacts.TwelveKeyDialer");
        dialArray.add("com.android.contacts/com.android.contacts.activities.CallLogActivity");
        dialArray.add("com.android.contacts/com.android.contacts.activities.DialtactsActivity");
        dialArray.add("com.android.contacts/com.android.contacts.activities.PCUDialtactsActivity");
        dialArray.add("com.android.contacts/com.android.contacts.activities.PhoneFrontDoor");
        dialArray.add("com.android.contacts/com.android.contacts.activities.TwelveKeyDialer");
        dialArray.add("com.android.contacts/com.android.contacts.activities.WtDialerActivity");
        dialArray.add("com.android.contacts/com.android.contacts.dialer.DialerPhoneActivity");
        dialArray.add("com.android.contacts/com.android.dialer.DialtactsActivity");
        dialArray.add("com.android.contacts/com.oneplus.contacts.activities.OPDialtactsActivity");
        dialArray.add("com.android.contacts/com.oppo.contacts.OppoDialtactsActivity");
        dialArray.add("com.android.contacts/com.sec.android.app.contacts.DialerEntryActivity");
        dialArray.add("com.android.dialer/com.android.dialer.DialtactsActivity");
        dialArray.add("com.android.dialer/com.android.dialer.DialtactsActivityKc");
        dialArray.add("com.android.dialer/com.android.dialer.HQDialtactsActivity");
        dialArray.add("com.android.dialer/com.android.dialer.TwelveKeyDialer");
        dialArray.add("com.android.dialer/com.android.dialer.calllog.CallLogActivity");
        dialArray.add("com.android.dialer/com.google.android.dialer.extensions.GoogleDialtactsActivity");
        dialArray.add("com.android.dialer/com.oneplus.contacts.activities.OPDialtactsActivity");
        dialArray.add("com.android.htccontacts/com.android.htccontacts.ContactsSearch");
        dialArray.add("com.android.htccontacts/com.android.htccontacts.ContactsTabActivity");
        dialArray.add("com.android.htccontacts/com.android.htccontacts.DialerTabActivity");
        dialArray.add("com.android.htccontacts/com.android.htccontacts.HtcDialer");
        dialArray.add("com.android.htcdialer/com.android.htcdialer.Dialer");
        dialArray.add("com.android.incallui/com.android.incallui.DialerLauncher");
        dialArray.add("com.android.phone/com.android.phone.DialerSClass");
        dialArray.add("com.android.phone/com.android.phone.DialtactsCallLogActivity");
        dialArray.add("com.android.phone/com.android.phone.DialtactsContactsEntryActivity");
        dialArray.add("com.android.phone/com.android.phone.LaunchCallInterface");
        dialArray.add("com.android.phone/com.android.phone.LaunchRecentCallsActivity");
        dialArray.add("com.android.phone/com.android.phone.PhoneApp");
        dialArray.add("com.android.phone/com.android.phone.RecentCallsListActivity");
        dialArray.add("com.android.phone/com.android.phone.Settings");
        dialArray.add("com.android.phone/com.android.phone.TwDialer");
        dialArray.add("com.android.phone/com.android.phone.dualsim.SmartCallActivity");
        dialArray.add("com.android.phone/com.android.phone.firewall.PhoneFireWall");
        dialArray.add("com.android.phone/com.samsung.android.incallui");
        dialArray.add("com.asus.contacts/com.android.contacts.activities.DialtactsActivity");
        dialArray.add("com.cootek.smartdialer/com.cootek.smartdialer.TDialer");
        dialArray.add("com.cyngn.dialer/com.android.dialer.DialtactsActivity");
        dialArray.add("com.google.android.dialer/com.google.android.dialer.extensions.GoogleDialtactsActivity");
        dialArray.add("com.htc.contacts/com.htc.contacts.DialerTabActivity");
        dialArray.add("com.htc.htcdialer/com.htc.htcdialer.HomeDialing Activity");
        dialArray.add("com.huawei.android.dialer/com.huawei.android.dialer.TwelveKeyDialer");
        dialArray.add("com.huawei.systemmanager/com.huawei.systemmanager.SystemManagerMainActivity");
        dialArray.add("com.lenovo.ideafriend/com.lenovo.ideafriend.alias.DialtactsActivity");
        dialArray.add("com.motorola.blur/com.motorola.blur.ViewIdentitiesFacetActivity");
        dialArray.add("com.motorola.dialer/com.motorola.dialer.CallLogShortcut");
        dialArray.add("com.motorola.dialer/com.motorola.dialer.DialtactsContactsEntryActivity");
        dialArray.add("com.samsung.android.app.dialertab/com.samsung.android.app.dialertab.DialerTabActivity");
        dialArray.add("com.samsung.android.contacts/com.android.dialer.DialtactsActivity");
        dialArray.add("com.samsung.dialer/com.samsung.dialer.SplashScreen");
        dialArray.add("com.sec.android.app.dialertab/com.sec.android.app.dialertab.DialerTabActivity");
        dialArray.add("com.sec.android.app.dialertab/com.sec.android.app.dialertab.DialerTabDialerActivity");
        dialArray.add("com.simpler.dialer/com.simpler.ui.activities.DialerFragment");
        dialArray.add("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.DialerEntryActivity");
        dialArray.add("com.sonymobile.android.dialer/com.android.dialer.DialtactsActivity");
        dialArray.add("com.yulong.android.contacts/com.yulong.android.contacts.dial.DialActivity");
        dialArray.add("com.yulong.coolmessage/com.yulong.android.contacts.dial.DialActivity");
        dialArray.add("com.zui.contacts/com.android.newcontact.vl.activity.DialpadShutcut");
        dialArray.add("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.DialerEntryActivity");
        dialArray.add("com.android.contacts/com.android.contacts.TwelveKeyDialer");
        dialArray.add("com.android.contacts/com.android.contacts.activities.DialtactsActivity");

        // Camera launch activities. Matching stops after the first hit, so an entry listed twice
        // still adds that app only once.
        ArrayList<String> camArray = new ArrayList<>();

        camArray.add("com.android.camera2/com.android.camera.CameraActivity");
        camArray.add("com.android.camera2/com.android.camera.CameraActivity");
        camArray.add("com.android.camera2/com.android.camera.CameraLauncher");
        camArray.add("com.android.camera/com.android.camera.ArcCamera");
        camArray.add("com.android.camera/com.android.camera.CamcorderEntry");
        camArray.add("com.android.camera/com.android.camera.Camera");
        camArray.add("com.android.camera/com.android.camera.CameraEntry");
        camArray.add("com.android.camera/com.android.camera.CameraLauncher");
        camArray.add("com.android.camera/com.android.camera.IfHdmi");
        camArray.add("com.android.gallery3d/com.android.camera.CameraLauncher");
        camArray.add("com.android.gallery3d/com.android.hwcamera");
        camArray.add("com.android.hwcamera/com.android.hwcamera.Camera");
        camArray.add("com.asus.camera/com.asus.camera.CameraApp");
        camArray.add("com.bellabytes.xcamlg/com.bellabytes.xcamlg.CameraAppLauncher");
        camArray.add("com.cyngn.cameranext/com.android.camera.CameraLauncher");
        camArray.add("com.cyngn.cameranextmod2/com.android.camera.CameraLauncher");
        camArray.add("com.dama.camera2/com.dama.camera2.MainActivity");
        camArray.add("com.google.android.camera/com.android.camera.Camera");
        camArray.add("com.google.android.gallery3d/com.android.camera.CameraLauncher");
        camArray.add("com.htc.camera2/com.htc.camera2.CameraEntry");
        camArray.add("com.htc.camera/com.htc.camera.CameraEntry");
        camArray.add("com.huawei.camera/com.huawei.camera");
        camArray.add("com.jrdcom.android.gallery3d/com.android.jrdcamera.CameraLauncher");
        camArray.add("com.lenovo.scg/com.android.camera.CameraLauncher");
        camArray.add("com.lenovo.scg/com.lenovo.minicamera.activity.MiniCameraActivity");
        camArray.add("com.lenovo.scg/com.lenovo.scg.camera.CameraLauncher");
        camArray.add("com.lge.camera8i8h/com.lge.camera8i8h.CameraAppLauncher");
        camArray.add("com.lge.camera/com.lge.camera.CamLoading");
        camArray.add("com.lge.camera/com.lge.camera.CamcorderLoading");
        camArray.add("com.lge.camera/com.lge.camera.CameraApp");
        camArray.add("com.lge.camera/com.lge.camera.CameraAppLauncher");
        camArray.add("com.lge.camera/com.lge.camera.CameraLoading");
        camArray.add("com.lge.camera/com.lge.camera.CameraMain");
        camArray.add("com.mediatek.camera/com.mediatek.camera.Camera");
        camArray.add("com.mediatek.camera/com.mediatek.camera.CameraIndex");
        camArray.add("com.mediatek.camera/com.mediatek.camera.LaunchCamera");
        camArray.add("com.mediatek.camera/com.mediatek.camera.VideoCamera");
        camArray.add("com.miui.camera1/com.miui.camera1.Camera");
        camArray.add("com.miui.camera/com.miui.camera.Camera");
        camArray.add("com.moblynx.cameraicsplus/com.moblynx.cameraics.Camera");
        camArray.add("com.modaco.cameralauncher/com.modaco.cameralauncherActivity");
        camArray.add("com.motorola.camera/com.motorola.camera.Camera");
        camArray.add("com.netco.camera/com.netco.camera.Main");
        camArray.add("com.oneplus.camera/com.oneplus.camera.OPCameraActivity");
        camArray.add("com.oppo.camera/com.oppo.camera.Camera");
        camArray.add("com.oppo.camera/com.oppo.camera.CameraLauncher");
        camArray.add("com.oppo.camera/com.oppo.camera.OppoCamera");
        camArray.add("com.oppo.camera/com.oppo.camera.activity.CameraActivity");
        camArray.add("com.pantech.app.skycamera/com.pantech.app.skycamera.Camera");
        camArray.add("com.radcam.camera/com.android.camera.CameraLauncher");
        camArray.add("com.samsung.camera/com.samsung.camera.Camera");
        camArray.add("com.sec.android.app.camera/com.sec.android.app.camera.Camera");
        camArray.add("com.sec.android.app.latin.launcher.camera/com.sec.android.app.latin.launcher.camera.Launcher");
        camArray.add("com.sonyericsson.android.camera3d/com.sonyericsson.android.camera3d.CameraActivity");
        camArray.add("com.sonyericsson.android.camera3d/com.sonyericsson.android.camera3d.viewer.Browser");
        camArray.add("com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity");
        camArray.add("com.sonyericsson.camera/com.sonyericsson.camera.photo.Camera");
        camArray.add("com.vertu.camera/com.vertu.camera.CameraLauncher");
        camArray.add("net.sourceforge.opencamera/net.sourceforge.opencamera.MainActivity");
        camArray.add("zte.com.cn.camera/zte.com.cn.camera.Camera");
        camArray.add("com.oneplus.camera/com.oneplus.camera.OPCameraActivity");

        // Messaging launch activities, handled the same way as the dialer and camera tables.
        ArrayList<String> mesArray = new ArrayList<>();
        mesArray.add("com.android.messaging/com.android.messaging.ui.conversationlist.ConversationListActivity");
        mesArray.add("com.android.mms/com.android.mms.mainUISelection");
        mesArray.add("com.android.mms/com.android.mms.ui.BootActivity");
        mesArray.add("com.android.mms/com.android.mms.ui.ConversationComposer");
        mesArray.add("com.android.mms/com.android.mms.ui.ConversationList");
        mesArray.add("com.android.mms/com.android.mms.ui.EntryActivity");
        mesArray.add("com.android.mms/com.android.mms.ui.MessageTabActivity");
        mesArray.add("com.android.mms/com.android.mms.ui.MmsTabActivity");
        mesArray.add("com.android.mms/com.android.mms.ui.UiController");
        mesArray.add("com.android.mms/com.android.mms.ui.traditional.MessageLaunchActivity");
        mesArray.add("com.android.mms/com.yulong.android.mms.ui.MmsMainListFormActivity");
        mesArray.add("com.asus.message/com.android.mms.ui.ConversationList");
        mesArray.add("com.htc.sense.mms/com.htc.sense.mms.ui.CmasListActivityShortCut");
        mesArray.add("com.htc.sense.mms/com.htc.sense.mms.ui.ConversationList");
        mesArray.add("com.htc.sense.mms/com.htc.sense.mms.ui.MessageTabActivity");
        mesArray.add("com.lenovo.ideafriend/com.lenovo.ideafriend.alias.MmsActivity");
        mesArray.add("com.lge.message/com.lge.message.ui.ConversationList");
        mesArray.add("com.mobile9.messaging/com.mobile9.messaging.MainActivity");
        mesArray.add("com.motorola.blur.conversations/com.motorola.blur.conversations.ui.ConversationList");
        mesArray.add("com.motorola.blur.messaging/com.motorola.blur.messaging.MessagingActivity");
        mesArray.add("com.motorola.messaging/com.android.mms.ui.ConversationList");
        mesArray.add("com.motorola.messaging/com.motorola.messaging.activity.ConversationListActivity");
        mesArray.add("com.rim.messaging/com.rim.messaging.NativeSmsMms");
        mesArray.add("com.samsung.android.messaging/com.android.mms.ui.ConversationComposer");
        mesArray.add("com.sonyericsson.conversations/com.sonyericsson.conversations.ui.ConversationListActivity");
        mesArray.add("com.android.contacts/com.android.mms.ui.ConversationList");

        // Persists the chosen list once the loop ends. Nothing is saved before then.
        ArrayHelper aHelper = new ArrayHelper(c);

        // Keys in "package//activity" form, in the order they were found. An app that matches a
        // category table and a fixed name test is added twice.
        ArrayList<String> tList = new ArrayList<>();

        // One flag per category. They are kept outside the app loop, so once one activity is
        // chosen for a category, later apps are never tested against that table.
        boolean isDialAdded = false;
        boolean isCamAdded = false;
        boolean isMesAdded = false;
        for (int i = 0; i < aList.size(); i++) {

            PInfo target = aList.get(i);
            String clName = target.getLaunchName();
            String pckName = target.getPname();


            for (int d = 0; d < dialArray.size(); d++) {
                // Splitting "pkg/activity" on "/" gives two parts. Entries without a "/" produce
                // one part and are skipped by the length check.
                String[] dPair = dialArray.get(d).split("/");
                if (dPair.length > 1) {
                    String dp = dPair[0]; // com.example.package
                    String dc = dPair[1]; // com.example.launchname
                    // Both package and activity class must match. For example
                    // "com.android.dialer/com.android.dialer.DialtactsActivity" matches only that
                    // exact class of that package.
                    if (!isDialAdded && (pckName.equalsIgnoreCase(dp) && clName.equalsIgnoreCase(dc))) {
                        tList.add(target.getPname() + "//" + target.getLaunchName());
                        isDialAdded = true;
                    }
                }
            }

            // The loop variable is c2 because c is already the Context parameter.
            for (int c2 = 0; c2 < camArray.size(); c2++) {
                String[] cPair = camArray.get(c2).split("/");
                if (cPair.length > 1) {
                    String dp = cPair[0]; // com.example.package
                    String dc = cPair[1]; // com.example.launchname
                    if (!isCamAdded && (pckName.equalsIgnoreCase(dp) && clName.equalsIgnoreCase(dc))) {
                        tList.add(target.getPname() + "//" + target.getLaunchName());
                        isCamAdded = true;
                    }
                }
            }

            for (int m = 0; m < mesArray.size(); m++) {
                String[] mPair = mesArray.get(m).split("/");
                if (mPair.length > 1) {
                    String dp = mPair[0]; // com.example.package
                    String dc = mPair[1]; // com.example.launchname
                    if (!isMesAdded && (pckName.equalsIgnoreCase(dp) && clName.equalsIgnoreCase(dc))) {
                        tList.add(target.getPname() + "//" + target.getLaunchName());
                        isMesAdded = true;
                    }
                }
            }
            // These name tests use contains, so any package whose name includes the text matches,
            // and every matching activity is added; no per-name flag limits them.
            if (pckName.contains("com.android.chrome")) {
                tList.add(target.getPname() + "//" + target.getLaunchName());
            }
            if (pckName.contains("com.facebook.katana")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                // Besides the list saved at the end, each of these matches is also passed to
                // Constants.addFirstTimeHome with its package and activity.
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            if (pckName.contains("com.google.android.googlequicksearchbox")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            // This test needs the whole package name to match, ignoring case, not just a part of
            // it.
            if (pckName.equalsIgnoreCase("com.whatsapp")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            if (pckName.contains("com.snapchat.android")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            if (pckName.contains("com.google.android.gm")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            if (pckName.contains("com.google.android.music")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            if (pckName.contains("com.instagram.android")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            if (pckName.contains("com.skype.raider")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
            if (pckName.contains("com.android.vending")) {
                String entry = target.getPname() + "//"
                        + target.getLaunchName();
                tList.add(entry);
                Constants.addFirstTimeHome(c, target.getPname(), target.getLaunchName());
            }
        }

        // Overwrites whatever is stored under this key. When nothing matched, an empty list is
        // saved.
        aHelper.saveArray("HOMEAPPSLIST",tList);
    }
}
