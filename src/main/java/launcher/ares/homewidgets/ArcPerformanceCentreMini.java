/*
 * Shows three ring gauges for RAM use, battery level and storage use, each with a percentage in
 * its centre and text lines with the totals. onCreateView inflates and sizes the views and stores
 * them in static fields. One second later it calls the three static update methods. Each update
 * reads system figures, adds a gray full ring and a colored fill series to its DecoView, and
 * animates the fill for one second while a listener rewrites the percentage text. Each update sets
 * its own flag to reject repeat calls, and a Handler clears that flag after 1000 ms.
 */
package launcher.ares.homewidgets;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

import java.io.File;

import launcher.ares.BatteryBroadcasrReceiver;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class ArcPerformanceCentreMini extends Fragment {

    /**
     * The views are static so the static update methods can reach them. They point at the views
     * from the latest onCreateView and stay null until it first runs, which is what the null
     * checks in the update methods test for.
     */
    public static DecoView ramDeco;
    public static TextView ramPercentText;

    public static TextView memoryText;
    public static TextView topOneText;
    public static TextView topTwoText;

    public static DecoView batteryDeco;
    public static TextView batteryPercentText;
    public static TextView batteryText;
    public static TextView middleOneText;
    public static TextView middleTwoText;

    public static DecoView storageDeco;
    public static TextView storagePercentText;
    public static TextView storageText;
    public static TextView bottomOneText;
    public static TextView bottomTwoText;

    /**
     * The third text of each row only gets a typeface and color in this class; nothing here sets
     * its text.
     */
    public static TextView topThreeText;
    public static TextView middleThreeText;
    public static TextView bottomThreeText;
    
    public static Typeface typeface;
    LinearLayout mainLay,memoryLay,batteryLay,storageLay, topTextLay, middleTextLay,bottomTextLay;
    /**
     * Each flag is cleared at the start of an accepted update and set again by a Handler 1000 ms
     * later, matching the fill animation's duration, so any call in between is ignored.
     */
    public static boolean updateAllowRam = true;
    public static boolean updateAllowBattery = true;
    public static boolean updateAllowStorage = true;
    /**
     * Set in onCreateView and read by the static helpers, such as totalRamMemorySize and
     * getBatteryCapacity, so those helpers need onCreateView to have run first.
     */
    public static Activity context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Screen size in pixels, used as the base for every percentage-based size below.
     */
    int w,h;

    public static ImageView boostMemory, batterySaver, storageCleaner;

    /**
     * Series indices returned by batteryDeco.addSeries, overwritten on each accepted
     * batteryUpdate.
     */
    public static int backIndexB, series1IndexB;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.arc_performance_centre_mini, container, false);
        context= getActivity();
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        // The preferences and editor are fetched here but nothing else in this class reads them.
        sharedPreferences=getActivity().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        typeface= Constants.getSelectedTypeface(context);
        editor=sharedPreferences.edit();

        mainLay = view.findViewById(R.id.mainLay);
        memoryLay = view.findViewById(R.id.memoryLay);
        batteryLay = view.findViewById(R.id.batteryLay);
        storageLay = view.findViewById(R.id.storageLay);
        mainLay.setGravity(Gravity.CENTER);

        // Each of the three columns gets a third of the width and a quarter of the height, e.g.
        // 356 by 585 px on a 1080 by 2340 screen, using integer math.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (33*w/100, 25*h/100);

        memoryLay.setLayoutParams(layoutParams);
        batteryLay.setLayoutParams(layoutParams);
        storageLay.setLayoutParams(layoutParams);


        // Top padding of 1% of the height, e.g. 23 px when h is 2340.
        mainLay.setPadding(0, h/100, 0,0);

        memoryText = view.findViewById(R.id.memmoryText);
        batteryText = view.findViewById(R.id.batteryText);
        storageText = view.findViewById(R.id.storageText);

        ramDeco =  view.findViewById(R.id.dynamicArcView);
        ramPercentText = view.findViewById(R.id.ramPercentText);

        batteryDeco = view.findViewById(R.id.batteryDeco);
        batteryPercentText = view.findViewById(R.id.batteryPercentText);

        storageDeco = view.findViewById(R.id.storageDeco);
        storagePercentText = view.findViewById(R.id.storagePercentText);

        topTextLay = view.findViewById(R.id.topTextLay);
        middleTextLay = view.findViewById(R.id.middleTextLay);
        bottomTextLay = view.findViewById(R.id.bottomTextLay);

        boostMemory = view.findViewById(R.id.boostMemory);
        batterySaver = view.findViewById(R.id.batterySaver);
        storageCleaner = view.findViewById(R.id.storageClean);

        topTextLay.setPadding(0,0,0,0);
        middleTextLay.setPadding(0,0,0,0);
        bottomTextLay.setPadding(0,0,0,0);

        topOneText = view.findViewById(R.id.topOneText);
        topTwoText = view.findViewById(R.id.topTwoText);
        topThreeText = view.findViewById(R.id.topThreeText);

        middleOneText = view.findViewById(R.id.middleOneText);
        middleTwoText = view.findViewById(R.id.middleTwoText);
        middleThreeText = view.findViewById(R.id.middleThreeText);

        bottomOneText = view.findViewById(R.id.bottomOneText);
        bottomTwoText = view.findViewById(R.id.bottomTwoText);
        bottomThreeText = view.findViewById(R.id.bottomThreeText);


        memoryText.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        storageText.setTypeface(typeface);

        memoryText.setTextColor(Color.parseColor("#fbfbfb"));
        storageText.setTextColor(Color.parseColor("#fbfbfb"));
        batteryText.setTextColor(Color.parseColor("#fbfbfb"));

        // Gap above each label of 2% of the width, e.g. 21 px when w is 1080.
        memoryText.setPadding(0,2*w/100,0,0);
        storageText.setPadding(0,2*w/100,0,0);
        batteryText.setPadding(0,2*w/100,0,0);


        topOneText.setTypeface(typeface);
        topTwoText.setTypeface(typeface);
        topThreeText.setTypeface(typeface);

        middleOneText.setTypeface(typeface);
        middleTwoText.setTypeface(typeface);
        middleThreeText.setTypeface(typeface);

        bottomOneText.setTypeface(typeface);
        bottomTwoText.setTypeface(typeface);
        bottomThreeText.setTypeface(typeface);

        topOneText.setTextColor(Color.parseColor("#fbfbfb"));
        topTwoText.setTextColor(Color.parseColor("#fbfbfb"));
        topThreeText.setTextColor(Color.parseColor("#fbfbfb"));

        middleOneText.setTextColor(Color.parseColor("#fbfbfb"));
        middleTwoText.setTextColor(Color.parseColor("#fbfbfb"));
        middleThreeText.setTextColor(Color.parseColor("#fbfbfb"));

        bottomOneText.setTextColor(Color.parseColor("#fbfbfb"));
        bottomTwoText.setTextColor(Color.parseColor("#fbfbfb"));
        bottomThreeText.setTextColor(Color.parseColor("#fbfbfb"));


        // Both sides come from h so the ring stays square, e.g. 187 by 187 px when h is 2340. The
        // same size is used for the battery and storage rings.
        RelativeLayout.LayoutParams ramDecoLayoutParams = new RelativeLayout.LayoutParams
                (h*8/100, h*8/100);

        ramDecoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ramDeco.setLayoutParams(ramDecoLayoutParams);

        // Wrap-content and centered in the same RelativeLayout as the ring, so the percentage sits
        // in the middle of the arc.
        RelativeLayout.LayoutParams ramPercentTextLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ramPercentTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ramPercentText.setLayoutParams(ramPercentTextLayoutParams);

        RelativeLayout.LayoutParams batteryDecoLayoutParams = new RelativeLayout.LayoutParams
                (h*8/100, h*8/100);

        batteryDecoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        batteryDeco.setLayoutParams(batteryDecoLayoutParams);

        RelativeLayout.LayoutParams batteryPercentTextLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        batteryPercentTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        batteryPercentText.setLayoutParams(batteryPercentTextLayoutParams);


        RelativeLayout.LayoutParams storageDecoLayoutParams = new RelativeLayout.LayoutParams
                (h*8/100, h*8/100);

        storageDecoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        storageDeco.setLayoutParams(storageDecoLayoutParams);

        RelativeLayout.LayoutParams storagePercentTextLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        storagePercentTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        storagePercentText.setLayoutParams(storagePercentTextLayoutParams);

        // Action icons are 6% of the width square, e.g. 64 px, with a top margin of 5% of the
        // width, e.g. 54 px when w is 1080.
        RelativeLayout.LayoutParams boostMemoryLayoutParams = new RelativeLayout.LayoutParams
                (6*w/100, 6*w/100);

        boostMemoryLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        boostMemoryLayoutParams.setMargins(0, 5* w/100,0,0);

        boostMemory.setLayoutParams(boostMemoryLayoutParams);

        // Icon font glyphs are tinted with the theme color from Constants.primeColor, the same
        // color used for the ring fills.
        IconDrawable boostMemoryIcon = new IconDrawable(context, EntypoIcons.entypo_rocket)
                .color(Constants.primeColor(context));

        boostMemory.setImageDrawable(boostMemoryIcon);

        RelativeLayout.LayoutParams storageCleanerLayoutParams = new RelativeLayout.LayoutParams
                (6*w/100, 6*w/100);

        storageCleanerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        storageCleanerLayoutParams.setMargins(0, 5* w/100,0,0);

        storageCleaner.setLayoutParams(storageCleanerLayoutParams);

        IconDrawable storageCleanerIcon = new IconDrawable(context, FontAwesomeIcons.fa_database)
                .color(Constants.primeColor(context));

        storageCleaner.setImageDrawable(storageCleanerIcon);

        RelativeLayout.LayoutParams batterySaverLayoutParams = new RelativeLayout.LayoutParams
                (6*w/100, 6*w/100);

        batterySaverLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        batterySaverLayoutParams.setMargins(0, 5* w/100,0,0);

        batterySaver.setLayoutParams(batterySaverLayoutParams);

        IconDrawable batterySaverIcon = new IconDrawable(context, MaterialCommunityIcons.mdi_battery_outline)
                .color(Constants.primeColor(context));

        batterySaver.setImageDrawable(batterySaverIcon);

        // The only effect of a tap is to dim the icon to half alpha for 100 ms as press feedback;
        // the other two icons get no listener here.
        boostMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boostMemory.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostMemory.setAlpha(1f);
                    }
                },100);
            }
        });



        LinearLayout main = view.findViewById(R.id.main);

        main.setVisibility(View.VISIBLE);



        // The first fill waits one second after the view is built. isAdded() skips it if the
        // fragment was detached during that second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    ramUpdate();

                    batteryUpdate();

                    storageUpdate();
                }
            }
        },1000);


        return view;
    }


    /**
     * MemoryInfo.totalMem is in bytes; dividing by 1048576 gives whole mebibytes, so 4,000,000,000
     * bytes becomes 3814.
     */
    public static long totalRamMemorySize(){
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long totalMemory = mi.totalMem / 1048576L;
        return totalMemory;
    }


    /**
     * availMem is the memory the system reports as available, truncated to whole mebibytes like
     * the total.
     */
    public static long freeRamMemorySize(){
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }


    public static void ramUpdate(){

        // A null ramDeco means no view has been inflated yet; a false flag means an update ran
        // less than a second ago.
        if (ramDeco!=null && updateAllowRam) {

            updateAllowRam = false;

            // Resets the label before the new animation starts; the listener then counts it up
            // frame by frame.
            ramPercentText.setText("0%");

            // The gray back series starts full (initial value 100 on a 0 to 100 range) and forms
            // the track behind the fill.
            final SeriesItem backSeriesItem = new SeriesItem.Builder(Color.parseColor("#333333"))
                    .setRange(0, 100, 100)
                    .build();
            final int backIndex = ramDeco.addSeries(backSeriesItem);

            // The fill series starts at 0, so the event below animates it up from empty.
            final SeriesItem seriesItem = new SeriesItem.Builder(Constants.primeColor(context))
                    .setRange(0, 100, 0)
                    .build();
            // Each accepted update adds two more series to the same DecoView and draws on the
            // indices just returned.
            final int series1Index = ramDeco.addSeries(seriesItem);
            seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemAnimationProgress(float v, float currentPosition) {

                    // The back series spans 0 to 100, so this is currentPosition/100. A
                    // currentPosition of 63.4 shows as " 63%" because the width-3 format pads it.
                    final float percentFilled = ((currentPosition - backSeriesItem.getMinValue()) / (backSeriesItem.getMaxValue() - backSeriesItem.getMinValue()));
                    ramPercentText.setText(String.format("%3.0f%%", percentFilled * 100f));
                }

                @Override
                public void onSeriesItemDisplayProgress(float v) {

                }
            });
            ramPercentText.setTypeface(typeface);

            // Shows the back series at its full value with no delay.
            ramDeco.addEvent(new DecoEvent.Builder(100)
                    .setIndex(backIndex)
                    .setDelay(0)
                    .build());

            long total_mem = totalRamMemorySize();
            long used_mem = total_mem- freeRamMemorySize();
            // Integer percentage, truncated: with 3814 MB total and 1200 MB free, used is 2614 and
            // 261400 / 3814 gives 68.
            long percentUsed = (used_mem*100)/total_mem;
            ramDeco.addEvent(new DecoEvent.Builder(percentUsed)
                    .setIndex(series1Index)
                    .setDuration(1000)
                    .build());

            // The labels are set at once from the same numbers; only the ring and its percentage
            // animate.
            topOneText.setText(total_mem+" MB");

            topTwoText.setText(context.getString(R.string.used_text)+" "+used_mem+" MB");

            // new Handler() binds to the calling thread's Looper, so the flag is reset on that
            // thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAllowRam = true;
                }
            },1000);
        }


    }


    public static void batteryUpdate(){

        if (batteryDeco!=null && updateAllowBattery) {

            updateAllowBattery = false;

            batteryPercentText.setText("0%");

            final SeriesItem seriesItem = new SeriesItem.Builder(Color.parseColor("#333333"))
                    .setRange(0, 100, 100)
                    .build();

            // seriesItemB is the gray full back track for the battery ring; its index is kept in
            // backIndexB.
            final SeriesItem seriesItemB = new SeriesItem.Builder(Color.parseColor("#333333"))
                    .setRange(0, 100, 100)
                    .build();

            backIndexB = batteryDeco.addSeries(seriesItemB);

            // The colored fill starts at 0 and is animated to the battery level by the second
            // event below.
            final SeriesItem seriesItem1 = new SeriesItem.Builder(Constants.primeColor(context))
                    .setRange(0, 100, 0)
                    .build();
            series1IndexB = batteryDeco.addSeries(seriesItem1);
            batteryPercentText.setTypeface(typeface);
            seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemAnimationProgress(float v, float currentPosition) {

                    // Both range items span 0 to 100, so this equals currentPosition / 100 and the
                    // label shows the fill position as a percentage.
                    final float percentFilled = ((currentPosition - seriesItemB.getMinValue()) / (seriesItemB.getMaxValue() - seriesItem.getMinValue()));
                    batteryPercentText.setText(String.format("%3.0f%%", percentFilled * 100f));
                }

                @Override
                public void onSeriesItemDisplayProgress(float v) {

                }
            });

            batteryDeco.addEvent(new DecoEvent.Builder(100)
                    .setIndex(backIndexB)
                    .setDelay(0)
                    .build());

            // BatteryBroadcasrReceiver.level is used directly as the target on the 0 to 100 range,
            // animated over one second.
            batteryDeco.addEvent(new DecoEvent.Builder(BatteryBroadcasrReceiver.level)
                    .setIndex(series1IndexB)
                    .setDelay(0)
                    .setDuration(1000)
                    .build());

            // Capacity is printed as a double, e.g. "4000.0 mah", and is 0.0 when the reflective
            // lookup fails.
            middleOneText.setText(getBatteryCapacity()+" mah");

            // Remaining charge is level times capacity over 100, truncated to an int, e.g. 45 *
            // 4000 / 100 = 1800. getBatteryCapacity is called again here, repeating the
            // reflection.
            int remainingPower = (int) ((BatteryBroadcasrReceiver.level*getBatteryCapacity())/100);

            middleTwoText.setText(context.getString(R.string.remaining_text)+" "+remainingPower+" mah");



            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    updateAllowBattery = true;
                }
            },1000);
        }

    }


    /**
     * Reads the design capacity through reflection on the platform's internal PowerProfile class.
     * It builds an instance with the static context and asks for its "battery.capacity" average
     * power.
     */
    public static double getBatteryCapacity() {
        Object powerProfile = null;

        // On failure the exception is printed and powerProfile stays null; the invoke below then
        // throws and is caught too.
        try {
            powerProfile = Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure in either step leaves this at 0, so callers get 0 rather than an exception.
        double batteryCapacity = 0;
        try {
            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  batteryCapacity;
    }


    public static void storageUpdate(){

        if (storageDeco!=null && updateAllowStorage) {

            updateAllowStorage = false;

            storagePercentText.setText("0%");

            final SeriesItem seriesItem = new SeriesItem.Builder(Color.parseColor("#333333"))
                    .setRange(0, 100, 100)
                    .build();

            final int backIndex = storageDeco.addSeries(seriesItem);

            final SeriesItem seriesItem1 = new SeriesItem.Builder(Constants.primeColor(context))
                    .setRange(0, 100, 0)
                    .build();
            final int seriesIndex1 = storageDeco.addSeries(seriesItem1);
            seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemAnimationProgress(float v, float currentPosition) {

                    final float percentFilled = ((currentPosition - seriesItem.getMinValue()) / (seriesItem.getMaxValue() - seriesItem.getMinValue()));
                    storagePercentText.setText(String.format("%3.0f%%", percentFilled * 100f));
                }

                @Override
                public void onSeriesItemDisplayProgress(float v) {

                }
            });
            storagePercentText.setTypeface(typeface);

            storageDeco.addEvent(new DecoEvent.Builder(100)
                    .setIndex(backIndex)
                    .setDelay(0)
                    .build());

            // Only one of the two pairs below is filled; the other stays 0.
            long availableExternalMemory  = 0;
            long totalExternalMemory  = 0;

            long availableInternalMemory  = 0;
            long totalInternalMemory  = 0;



            // When a second storage volume is reported, figures come from the file system holding
            // the app cache directory. Otherwise they come from the data directory.
            if (externalMemoryAvailable(context)){
                availableExternalMemory = getAvailableExternalMemorySize(context);
                totalExternalMemory = getTotalExternalMem(context);
            }else {
                availableInternalMemory = getAvailableInternalMemorySize();
                totalInternalMemory = getTotalInternalMemorySize();
            }

            // changeSize(0) is 0, so the unused pair adds nothing and each sum reflects only the
            // branch taken above.
            long total_storage = changeSize(totalExternalMemory) + changeSize(totalInternalMemory);
            long used_storage = total_storage - (changeSize(availableExternalMemory) + changeSize(availableInternalMemory));

            // The division is done in long arithmetic, so the percentage is a whole number before
            // widening to double, e.g. 31 rather than 31.7.
            double percentUsed = (used_storage*100)/total_storage;

            bottomOneText.setText(total_storage+" MB");

            bottomTwoText.setText(context.getString(R.string.used_text)+" "+used_storage+" MB");

            // The storage fill animates to the used percentage over one second, with the same
            // listener pattern as the RAM ring.
            storageDeco.addEvent(new DecoEvent.Builder((float) percentUsed)
                    .setIndex(seriesIndex1)
                    .setDuration(1000)
                    .build());


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    updateAllowStorage = true;
                }
            },1000);
        }


    }



    /**
     * Divides by 1024 once, and again if the result is still at least 1024. A 64,000,000,000 byte
     * volume becomes 62,500,000 and then 61035. Values under 1024 come back unchanged, and values
     * from 1024 up to about a mebibyte come back in kibibytes.
     */
    public static long changeSize(long size){

        long mb = size;
        if (size >= 1024){
            mb = (size/1024);
            if (mb >= 1024){
                mb = (mb/1024);
            }
        }
        return mb;
    }

    /**
     * true only when getExternalFilesDirs returns at least two directories and the first two are
     * non-null, that is when a second volume is present and mounted.
     */
    public static boolean externalMemoryAvailable(Activity context) {
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);

        return externalDirs.length > 1 && externalDirs[0] != null && externalDirs[1] != null;
    }

    /**
     * Bytes free on the file system of the cache directory, as available blocks times block size,
     * e.g. 15,000,000 * 4096 = 61,440,000,000.
     */
    public static long getAvailableExternalMemorySize(Context context) {

        File path = context.getCacheDir();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        long availableSize = availableBlocks * blockSize;
        return availableSize;
    }

    /**
     * Total size of that file system in bytes, as the block count times the block size.
     */
    public static long getTotalExternalMem(Context context) {

        File path = context.getCacheDir();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();

        long totalSize = totalBlocks * blockSize;
        return totalSize;
    }

    /**
     * Same block arithmetic as above, but for the file system holding
     * Environment.getDataDirectory().
     */
    public static long getAvailableInternalMemorySize() {

        File path = Environment.getDataDirectory();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        long availableSize = availableBlocks * blockSize;
        return availableSize;
    }

    /**
     * Total bytes of the data directory's file system, used as the storage total when no second
     * volume is found.
     */
    public static long getTotalInternalMemorySize() {

        File path = Environment.getDataDirectory();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();

        long totalSize = totalBlocks * blockSize;
        return totalSize;
    }

    /**
     * The static view fields are left as they are here, so the update methods keep referring to
     * the last inflated views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds a drag shadow two thirds of the view's size, touched at its centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        /**
         * Holds the size Point handed to onProvideShadowMetrics, so onDrawShadow relies on that
         * callback having run first. For a 300 by 150 view it is 200 by 100, and integer division
         * makes a 301 wide view 201 wide.
         */
        private Point mScaleFactor;

        // Defines the constructor for myDragShadowBuilder
        public MyDragShadowBuilder(View v) {

            // Stores the View parameter passed to myDragShadowBuilder.
            super(v);

        }

        // Defines a callback that sends the drag shadow dimensions and touch point back to the
        // system.
        @Override
        public void onProvideShadowMetrics (Point size, Point touch) {
            // Defines local variables
            int width, height;

            // Sets the width of the shadow to two thirds of the width of the original View
            width = getView().getWidth() - getView().getWidth()/3;

            // Sets the height of the shadow to two thirds of the height of the original View
            height = getView().getHeight() - getView().getHeight()/3;

            // Sets the size parameter's width and height values. These get back to the system
            // through the size parameter.
            size.set(width, height);

            // Sets size parameter to member that will be used for scaling shadow image.
            mScaleFactor = size;

            // Sets the touch point's position to be in the middle of the drag shadow
            touch.set(width / 2, height / 2);
        }

        // Defines a callback that draws the drag shadow in a Canvas that the system constructs
        // from the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {

                /*
                 * Draw the View in the canvas.
                 * Scale the Canvas so that both width and height are scaled, to
                 * avoid distortion.
                 */
            canvas.scale(
                    (float)mScaleFactor.x / getView().getWidth(),
                    (float)mScaleFactor.y / getView().getHeight());
            // Drawing after the scale shrinks the whole view into the shadow, e.g. by 200 / 300 on
            // both axes for a 300 by 150 view.
            getView().draw(canvas);
        }
    }

}
