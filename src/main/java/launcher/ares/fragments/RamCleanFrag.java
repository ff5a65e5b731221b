/*
 * Shows RAM usage on an arc gauge, then asks ActivityManager to kill background processes and
 * reports how many megabytes became available. onCreateView draws the gauge from
 * totalRamMemorySize and freeRamMemorySize and starts a repeating shake on the boost button. One
 * second later it runs LongOperation, whose background thread calls cleanMem. cleanMem stores its
 * result in freedMb, and one second after the task ends the main thread reads it to reveal the
 * bottom panel and show a toast. The static Constants.RAM_FRAG_ALIVE flag, set in onCreateView and
 * cleared in onDestroy, keeps a late result from touching a destroyed fragment.
 */
package launcher.ares.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;

public class RamCleanFrag extends Fragment {


    ArcProgress seekBar;
    RelativeLayout mainlay;
    TextView totalMem, freeMem;
    ImageView boostButton;
    LinearLayout bottomLay;
    int screenWidth, screenHeight;
    /**
     * Set in onAttach; the memory helpers and cleanMem (which runs on a background thread) all use
     * it, so none of them can be called before attachment.
     */
    Context context;
    /**
     * Available megabytes after cleaning minus before; written by cleanMem on the worker thread
     * and read in onPostExecute. It can be zero or negative if other apps claimed memory in the
     * meantime.
     */
    long freedMb;

    @Override
    public void onAttach(Context mcontext) {
        super.onAttach(mcontext);
        context = mcontext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ram_clean_frag, container, false);

        Constants.RAM_FRAG_ALIVE = true;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        mainlay = view.findViewById(R.id.mainlay);

        mainlay.setScaleX(0.9f);
        mainlay.setScaleY(0.9f);

        seekBar = view.findViewById(R.id.progressSeek);
        totalMem = view.findViewById(R.id.totalMem);
        freeMem = view.findViewById(R.id.freeMem);
        bottomLay = view.findViewById(R.id.bottomLay);
        boostButton = view.findViewById(R.id.boostButton);

        // A color with zero alpha hides the gauge's own text; the labels below show the figures
        // instead.
        seekBar.setTextColor(Color.parseColor("#00000000"));
        seekBar.setUnfinishedStrokeColor(Constants.primeColor(context));
        seekBar.setFinishedStrokeColor(Constants.secondColor(context));


        // An empty theme name means the built-in icon, tinted with the theme's second color via
        // MULTIPLY; any other theme supplies its own bitmap.
        String themeName = Constants.getThemeName(context);
        if (themeName.equalsIgnoreCase("")) {

            boostButton.setImageResource(R.drawable.big_ram_icon);

            boostButton.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY);

        } else {
            boostButton.setImageBitmap(MyTheme.getRamBoost(context));
        }


        // Square button 25% of screen width, placed 7% of screen height below the top: 270 px at
        // 1080 px wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 25 / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, screenHeight * 7 / 100, 0, 0);

        boostButton.setLayoutParams(params);

        // The gauge max is total RAM in MB and the progress is used MB, e.g. total 3800 and free
        // 1200 give 2600 of 3800; megabyte values fit an int.
        long totalMemory = totalRamMemorySize();

        seekBar.setMax((int) totalMemory);

        long used = totalMemory - freeRamMemorySize();

        seekBar.setProgress((int) used);


        totalMemory = totalRamMemorySize();
        long freeMemory = freeRamMemorySize();

        // Float math, then truncation: 1200 free of 3800 is 31.57, shown as 31%. Both values are
        // read again here, so they may differ slightly from the gauge's.
        int percentFree = (int) ((freeMemory * 100.0f) / totalMemory);


        totalMem.setText(getString(R.string.total_text) + " " + totalMemory + " MB");
        freeMem.setText(percentFree + "% " + getString(R.string.free_str));


        freeMem.setTypeface(Constants.getSelectedTypeface(context));
        totalMem.setTypeface(Constants.getSelectedTypeface(context));

        bottomLay.setVisibility(View.INVISIBLE);

        // Shakes repeatedly while cleaning runs; the bottom panel stays invisible until the result
        // arrives.
        YoYo.with(Techniques.Shake)
                .repeat(-1)
                .interpolate(new AccelerateDecelerateInterpolator()).playOn(boostButton);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                new LongOperation().execute();

            }
        }, 1000);

        return view;
    }


    /**
     * Reads the available MB, then kills background processes, first for each running process and
     * then for each installed package. It reads the available MB again and stores the difference
     * in freedMb. Any exception propagates to doInBackground, which reports failure instead.
     */
    void cleanMem() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // 1048576 is 1024*1024, so this converts bytes to whole megabytes, truncating any
        // remainder.
        long availableMegs = mi.availMem / 1048576L;
        long availableRatio = mi.availMem / mi.totalMem;

        Log.i("tag1", String.valueOf(availableMegs));
        Log.i("tag2", String.valueOf(availableRatio));

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // Running processes whose name contains "cleanram" are skipped; all others are passed to
        // killBackgroundProcesses.
        for (int i = 0; i < processes.size(); ++i) {
            if (processes.get(i).processName.contains("cleanram")) {

            } else {
                manager.killBackgroundProcesses(processes.get(i).processName);
            }
        }

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);


        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String mPackageName = context.getPackageName();

        // Second pass over all installed packages. It leaves out this app's own package, and those
        // that both pass the FLAG_SYSTEM test and contain "cleanram".
        for (ApplicationInfo packageInfo : packages) {
            if (((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) & packageInfo.packageName.contains("cleanram")) {
                continue;
            }

            if (packageInfo.packageName.equals(mPackageName)) continue;

            mActivityManager.killBackgroundProcesses(packageInfo.packageName);

        }

        activityManager.getMemoryInfo(mi);
        long availableMegs1 = mi.availMem / 1048576L;
        long availableRatio1 = mi.availMem / mi.totalMem;

        Log.i("tag3", String.valueOf(availableMegs1));
        Log.i("tag4", String.valueOf(availableRatio1));


        // E.g. 1200 MB available before and 1350 after give 150.
        freedMb = availableMegs1 - availableMegs;


    }


    /**
     * Each call queries a fresh MemoryInfo and converts bytes to whole MB; it requires the context
     * from onAttach.
     */
    public long totalRamMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / 1048576L;
    }

    public long freeRamMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / 1048576L;
    }


    /**
     * Runs cleanMem off the main thread; the String result is null on success or the exception
     * text on failure.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failure is returned to onPostExecute, which then says so instead of the freed
            // amount.
            try {
                cleanMem();
            } catch (Exception e) {
                return e.toString();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(final String result) {

            // Checks both isAdded and the static alive flag, then waits another second. The views
            // and context are checked again inside the delayed run, because the fragment can
            // detach during the wait.
            if (isAdded() && Constants.RAM_FRAG_ALIVE) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (bottomLay != null && boostButton != null) {

                            YoYo.with(Techniques.SlideOutUp)
                                    .duration(300)
                                    .playOn(boostButton);

                            bottomLay.setVisibility(View.VISIBLE);

                            YoYo.with(Techniques.FadeIn)
                                    .duration(200)
                                    .playOn(bottomLay);


                            if (context != null && isAdded()) {
                                // A null result shows freedMb followed by the freed-MB text; an
                                // exception shows only the generic error text, not the exception's
                                // message.
                                Toast.makeText(context, result == null ? freedMb + getString(R.string.toast_mb_of_ram_freed)
                                        : getString(R.string.toast_something_went_wrong), Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                }, 1000);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared here so a LongOperation finishing after destruction skips its UI work; the flag
        // is static, so every instance of this fragment shares it.
        Constants.RAM_FRAG_ALIVE = false;
    }


}
