// The host's part for the start and the home tests: launcher apps in the package manager, the stand-in server, the HOME intent.
package launcher.ares;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import launcher.ares.settings.NewSettingsPage;
import standin.StandInServer;


public class HomeHost {

    /** Launcher apps: PInfo puts the first four on a new home and leaves Notes in the drawer. */
    static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"com.android.camera2", "com.android.camera.CameraActivity", "Camera"},
            {"com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome"},
            {"com.whatsapp", "com.whatsapp.Main", "WhatsApp"},
            {"org.example.notes", "org.example.notes.NotesActivity", "Notes"},
    };

    public static void installApps(Context context) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (String[] app : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[2];
            pm.installPackage(info);
            pm.addActivityIfNotPresent(new ComponentName(app[0], app[1]));
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(new ComponentName(app[0], app[1]), filter);
        }
        // PInfo's load runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static StandInServer server;
    /** The stand-in server's data folder; tests may add answers to it. */
    static File data;
    /** The launcher's activity as Android drives it: paused when another screen opens, resumed on return. */
    public static ActivityController<MainActivity> home;

    /** The app's servers answer from the stand-in on loopback, reached through the JVM's proxy setting. */
    static void startServer() throws IOException {
        data = Files.createTempDirectory("standin").toFile();
        server = StandInServer.start(data);
        server.pointJvmAtIt();
    }

    public static void stop() {
        FirebaseApp.clearInstancesForTest();
        // Firebase keeps its topic store, with the preferences of this test's application, in a static.
        ReflectionHelpers.callStaticMethod(HomeHost.class.getClassLoader(), "com.google.firebase.messaging.TopicsStore", "clearCaches");
        server.stop();
    }

    /** Robolectric's networks have no type names; these are named as on a phone, Wi-Fi up or down. */
    public static void connect(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean up = wifi && type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, up);
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /** What Android and the host do before the launcher shows: apps, networks, memory, storage, server, FirebaseApp, then the HOME intent. */
    public static MainActivity start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        installApps(context);
        connect(true);
        // A phone reports its memory, 4096 MB with 1536 MB free, and its storage, 32 GB in 4096-byte blocks with 12 GB free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1048576;
        memory.availMem = 1536L * 1048576;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8388608, 3145728, 3145728);
        startServer();
        FirebaseApp.initializeApp(context);
        // As on a device, the app list arrives after the pages are built.
        java.util.List<Runnable> loads = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        home = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
        MainActivity activity = home.get();
        finishLoading();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable load : loads) {
            load.run();
        }
        finishLoading();
        return activity;
    }

    /** The home page's settings icon, then the hub's row: the screen that row starts, opened. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> throughSettings(int row) throws ClassNotFoundException {
        ((HomeLayout) home.get().fragmentsList.get(1)).getView().findViewById(R.id.settings_icon).performClick();
        later(100);
        Activity hub = Robolectric.buildActivity(NewSettingsPage.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        hub.findViewById(row).performClick();
        later(100);
        Intent screen = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(screen.getComponent().getClassName()), screen).setup();
    }

    public static void finishLoading() {
        shadowOf(getMainLooper()).idle();
    }

    static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Robolectric draws no frames: the panels' slide animations advance as frames would advance them. */
    static void frames(View view) {
        for (int i = 0; i < 60; i++) {
            later(16);
            view.computeScroll();
        }
    }

    /** One finger event on the view's touch listener, at ms after the gesture's down time. */
    static void touch(View view, int action, long down, long ms, float x, float y) {
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(down, down + ms, action, x, y, 0));
    }

    /** A finger tap at the view's centre as drawn, through its parents' scales: the window hands it to whatever view is on top there. */
    static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float scaleX = 1, scaleY = 1;
        for (View drawn = view; drawn != null; drawn = drawn.getParent() instanceof View ? (View) drawn.getParent() : null) {
            scaleX *= drawn.getScaleX();
            scaleY *= drawn.getScaleY();
        }
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 40 * action, action,
                    at[0] + view.getWidth() * scaleX / 2, at[1] + view.getHeight() * scaleY / 2, 0));
        }
    }

    /** A quick tap at (x, y), starting at ms after down. */
    static void tap(View view, long down, long ms, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, down, ms, x, y);
        touch(view, MotionEvent.ACTION_UP, down, ms + 40, x, y);
    }
}
