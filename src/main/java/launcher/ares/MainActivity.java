/*
 * Runs the launcher's home screen: a three-page pager (widget page, home layout, categories) over
 * a dimmed wallpaper. The pager's scroll position drives both wallpaper parallax and a navigation
 * bar color blend. onCreate sets up the window, pager and receivers in a fixed order. onResume
 * acts on static flags in Constants, HomeLayout and this class: when one is set, it rebuilds the
 * pager, restarts the activity or rebroadcasts refresh requests, then clears the flag. At startup
 * it also subscribes to a messaging topic from the stored purchase flag, then asks the store again
 * to update that flag.
 */
package launcher.ares;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gaurav.gesto.OnGestureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import launcher.ares.categories.CategoriesFragment;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;
import launcher.ares.fragments.ArcMusic.receiver.NotificationBroadcast;
import launcher.ares.settings.CustomViewPager;
import launcher.ares.settings.NewSettingsPage;
import launcher.ares.settings.RateMe;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "sample_MainActivity";
    RelativeLayout mainlay;
    ValueAnimator navBarColorAnimation;
    ProgressBar progressBar;
    /**
     * Static so other classes can show or hide this overlay and reach the pager and the dimming
     * layer. They point at the views of the most recently created MainActivity, because each
     * onCreate reassigns them.
     */
    public static RelativeLayout progLay;
    public static CustomViewPager viewPager;
    public static RelativeLayout wallpaper_dull_lay;
    ArrayList<Fragment> fragmentsList;
    BatteryBroadcasrReceiver mReceiver;
    NotificationBroadcast notificationBroadcast;
    AppListener appListener;
    int currentPage = 0;
    Timer timer;
    int w, h;
    /**
     * Flags this class reads and clears. viewPagerTransChange makes the next onResume rebuild the
     * pager with the stored transformer. checkLiveWallpaperStatus starts true, so the first
     * onResume decides whether parallax stays on.
     */
    public static boolean viewPagerTransChange, checkLiveWallpaperStatus = true;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    Typeface transform;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    Button b1, b2;

    public static String ARC_REACTOR = "/aresreactor.png";


    BillingClient billingClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        // A window feature must be requested before setContentView, so full screen can only be
        // applied here. Clearing CHECK_FULL_SCREEN keeps onResume from restarting an activity that
        // already has these flags.
        if (Constants.isAppFullScreen(MainActivity.this)) {
            Constants.CHECK_FULL_SCREEN = false;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Constants.InitializeMediaPlayer(MainActivity.this);


        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // The topic is chosen from the purchase flag already stored. checkInapp runs at the end of
        // onCreate and only updates that flag asynchronously, so anything it finds affects the
        // subscription from the next onCreate on.
        if (Constants.isItemPurchased(MainActivity.this)) {
            FirebaseMessaging.getInstance().subscribeToTopic("pro_users")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {

                            }
                        }
                    });
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic("free_users")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {


                            }
                        }
                    });
        }


        context = this;
        // The sound preference is copied into a static once per creation; this class does not read
        // it again.
        Constants.playSound = Constants.isSoundOnOff(MainActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The same "Mypref" file is written directly in onResume for RATE_COUNT.
        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        transform = Typeface.createFromAsset(getAssets(), "font7.ttf");


        setContentView(R.layout.activity_main);


        // A missing FIRST_TIME_LAUNCHER key reads as the empty default. That triggers setting the
        // bundled wallpaper and the default primary and secondary colors. A failed setBitmap is
        // only logged, and the colors are still applied.
        String firstTimeLauncher = sharedPreferences.getString(Constants.FIRST_TIME_LAUNCHER, "");
        if (firstTimeLauncher.equalsIgnoreCase("")) {

            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(this);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wall_back_new);
            try {
                myWallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Constants.setPrimeColor(MainActivity.this, "#991e69c9");
            Constants.setSecondColor(MainActivity.this, "#fbfbfb");

        }


        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        wallpaper_dull_lay = findViewById(R.id.wallpaper_dull_lay);
        // The dimming layer and both system bars get the same brightness color.
        // setNavigationBarColor and setStatusBarColor exist only from Lollipop on, which is why
        // every call to them here is guarded by the version check.
        wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Constants.getWallpaperBrightness(context));
            getWindow().setStatusBarColor(Constants.getWallpaperBrightness(context));
        }
        fragmentsList = new ArrayList<>();

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mainlay = (RelativeLayout) findViewById(R.id.mainlay);
        progLay = (RelativeLayout) findViewById(R.id.progLay);
        progressBar = (ProgressBar) findViewById(R.id.prBar);

        // The overlay starts hidden; onResume shows it before a delayed pager rebuild. The empty
        // click listener makes it clickable, so taps on it are consumed instead of reaching the
        // pages beneath.
        progLay.setVisibility(View.GONE);

        progLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // navBarColorAnimation must exist before the page listener is added. Any scroll callback
        // dereferences it.
        changeBottomColors();

        // A limit of 5 is larger than the three pages, so every fragment stays attached while the
        // user swipes.
        viewPager.setOffscreenPageLimit(5);
        // The adapter constructor fills fragmentsList, so the list is empty before this line and
        // holds three fragments after it.
        myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);


        // The stored transformer index picks an entry from the list Constants builds;
        // changePageTransformer repeats this lookup on rebuild.
        ArrayList<ViewPager.PageTransformer> pageTransformerArrayList = Constants.getPageTransformerList();
        int pos = Constants.getViewPagerTransformer(MainActivity.this);
        viewPager.setPageTransformer(false, pageTransformerArrayList.get(pos));


        // Page 1 is HomeLayout, so the screen opens on home, with the widget page to its left and
        // categories to its right.
        viewPager.setCurrentItem(1, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The wallpaper x offset runs from 0 to 1 across the pages. With three fragments
                // the divisor is 2, so resting on home (position 1, offset 0) gives 0.5, and
                // halfway to categories (1 + 0.5) gives 0.75. The call needs a window token, which
                // is null until the pager is attached.
                if (wallpaperParallax) {
                    if (MainActivity.viewPager.getWindowToken() != null) {
                        WallpaperManager.getInstance(getBaseContext()).setWallpaperOffsets(MainActivity.viewPager.getWindowToken(), (position + positionOffset) / (fragmentsList.size() - 1), 0);
                    }
                }
                // Scroll position becomes play time on the 20000000000 ms animator built in
                // changeBottomColors. Position 0 gives time 0 and the primary color. Home,
                // position 1, gives 10000000000, the midpoint, and the brightness color. Position
                // 2 reaches the end and the primary color again.
                navBarColorAnimation.setCurrentPlayTime((long) ((positionOffset + position) * 10000000000.0f));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // PInfo.getPackages runs here once; it runs again on each load_all_apps broadcast and
        // after each pager rebuild.
        loadPackages();


        // Music notification actions and media-button intents go to NotificationBroadcast. Like
        // the receivers below, it stays registered until onDestroy.
        notificationBroadcast = new NotificationBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("futureconcept.music.delete");
        filter.addAction("futureconcept.music.pause");
        filter.addAction("futureconcept.music.next");
        filter.addAction("futureconcept.music.play");
        filter.addAction("futureconcept.music.previous");
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        registerReceiver(notificationBroadcast, filter);


        // In-process broadcasts only: load_all_apps reruns loadPackages, and home_bright_2
        // reapplies the brightness color.
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(loadAppsReceiver,
                new IntentFilter("load_all_apps"));


        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(brighnessReceive,
                new IntentFilter("home_bright_2"));


        // Package added and removed broadcasts carry a package: URI, so the filter must name that
        // data scheme or none of them would match.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        appListener = new AppListener();
        registerReceiver(appListener, packageFilter);





        // A long press anywhere on the root layout opens NewSettingsPage. The double-click
        // override only defers to the base listener.
        mainlay.setOnTouchListener(new OnGestureListener(MainActivity.this) {
            @Override
            public void onLongClick() {
                super.onLongClick();

                Intent intent = new Intent(MainActivity.this, NewSettingsPage.class);
                startActivity(intent);


            }

            @Override
            public void onDoubleClick() {
                super.onDoubleClick();
            }


        });

        b1 = (Button) findViewById(R.id.b1);
        b2 = (Button) findViewById(R.id.b2);
        b1.setVisibility(View.GONE);
        b2.setVisibility(View.GONE);


        // The battery receiver is only created here. It is registered in onStart and unregistered
        // in onStop, so it listens only while the activity is visible. onCreate always runs before
        // the first onStart, so the field is set by then.
        mReceiver = new BatteryBroadcasrReceiver();
        checkInapp();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These were registered in onCreate. They are removed here, not in onStop, so they
        // keep listening while the home screen is in the background.
        unregisterReceiver(notificationBroadcast);
        unregisterReceiver(appListener);
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(loadAppsReceiver);
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(brighnessReceive);

    }




    /**
     * Each call builds a new PInfo and passes this activity as the context for getPackages.
     */
    void loadPackages() {
        PInfo pInfo = new PInfo();
        pInfo.getPackages(MainActivity.this);
    }

    private BroadcastReceiver loadAppsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPackages();
        }
    };

    /**
     * Besides recoloring the layer and bars, this rebuilds navBarColorAnimation so its middle
     * keyframe is the new brightness color. The new animator only follows the scroll position from
     * the next onPageScrolled call on.
     */
    private BroadcastReceiver brighnessReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Constants.getWallpaperBrightness(context));
                getWindow().setStatusBarColor(Constants.getWallpaperBrightness(context));
            }
            changeBottomColors();

        }
    };

    /**
     * Sends reload_cat through LocalBroadcastManager, so only receivers registered in this process
     * get it. It is static because onBackPressed and onResume both use it with the activity as
     * context.
     */
    private static void sendMessageCategories(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("reload_cat");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }



    /**
     * Back never reaches super, so it never closes the home screen. Leaving category edit mode,
     * and broadcasting reload_cat, happens first and does not stop the later checks. A visible
     * icon-size panel is then hidden and ends the handling. Otherwise an expanded sliding panel is
     * collapsed.
     */
    @Override
    public void onBackPressed() {

        if (Constants.CAT_REMOVE_ACTIVE) {
            Constants.CAT_REMOVE_ACTIVE = false;
            Constants.EDIT_CAT_BOX = false;
            Constants.EDITABLE_BOX = "EDITABLE_BOX";

            sendMessageCategories(MainActivity.this);

        }

        if (AllAppsFragment.iconSizeLay != null && AllAppsFragment.iconSizeLay.getVisibility() == View.VISIBLE) {

            AllAppsFragment.iconSizeLay.setVisibility(View.GONE);
            return;
        }

        if (HomeLayout.sliding_layout != null) {
            if (AllAppsFragment.iconSizeLay != null && AllAppsFragment.iconSizeLay.getVisibility() == View.VISIBLE) {

                AllAppsFragment.iconSizeLay.setVisibility(View.GONE);
                return;
            }
            if (HomeLayout.sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                HomeLayout.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }


    /**
     * Pairs with onStart: each stop unregisters the battery receiver that the matching start
     * registered.
     */
    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }


    /**
     * Set only in onResume from the live-wallpaper check and read only in onPageScrolled, where
     * false skips the wallpaper offset updates.
     */
    boolean wallpaperParallax = true;

    /**
     * The animator is never started. It works as a lookup from play time to color, with keyframes
     * at fractions 0, 0.5 and 1: primary, brightness, primary. The huge duration leaves room for
     * the scroll-based play times. Each update writes the blended color to the navigation bar.
     * Called from onCreate and again on every brightness change.
     */
    void changeBottomColors() {

        int prime_color = Constants.primeColor(context);


        navBarColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), prime_color, Constants.getWallpaperBrightness(context), prime_color);
        navBarColorAnimation.setDuration(20000000000L); // milliseconds
        navBarColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor((Integer) animator.getAnimatedValue());
                }
            }

        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the counter from Constants exceeds 10, RATE_COUNT in Mypref is written as -6. That
        // happens before, and regardless of, whether showRateMe lets the dialog appear.
        Constants.ratePlusOne(context);
        int rateCount = Constants.getRatePlusOne(MainActivity.this);

        if (rateCount > 10) {
            context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putInt("RATE_COUNT", -6).apply();
            if (Constants.showRateMe(MainActivity.this)) {
                RateMe.showDialog(MainActivity.this, true);
            }
        }
        changePageTransformer();

        // The live wallpaper is checked only while the static flag is set. The first resume clears
        // it, and an active live wallpaper turns parallax off until a later check.
        if (checkLiveWallpaperStatus) {
            checkLiveWallpaperStatus = false;

            if (Constants.isLiveWallpaperActive(MainActivity.this)) {

                wallpaperParallax = false;
            } else {
                wallpaperParallax = true;
            }
        }


        // The overlay is shown first and the rebuild is posted 100 ms later, so the overlay can
        // draw before the work starts. The old adapter is detached and fragmentsList cleared
        // before a new adapter is made, because the constructor appends three fragments; without
        // the clear the pager would hold six.
        if (Constants.HOME_VIEW_CHANGED) {
            progLay.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.HOME_VIEW_CHANGED = false;
                    viewPager.setAdapter(null);
                    fragmentsList.clear();
                    myAdapter = new MyAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(myAdapter);
                    loadPackages();
                    viewPager.setCurrentItem(1, true);

                }
            }, 100);
        }

        // Full screen can only be applied at creation. So when this flag is set, the activity
        // finishes and starts a new instance, whose onCreate reads the setting again.
        if (Constants.CHECK_FULL_SCREEN) {
            Constants.CHECK_FULL_SCREEN = false;
            finish();
            startActivity(new Intent(MainActivity.this, MainActivity.class));

        }
        // Incremented on every resume; this class does not read it.
        Constants.SHOWAD++;
        // A font change is pushed out as three in-process broadcasts (reload_cat, load-home and
        // refresh_all_apps_list). The home search field, if it exists, gets the selected typeface
        // directly.
        if (Constants.TYPEFACE_CHANGED) {
            Constants.TYPEFACE_CHANGED = false;

            sendMessageCategories(MainActivity.this);
            loadHomeLay(MainActivity.this);
            refreshAllAppsList(MainActivity.this);
            if (HomeSearch.searchText != null) {
                HomeSearch.searchText.setTypeface(Constants.getSelectedTypeface(context));
            }
            Toast.makeText(this, "Font Change", Toast.LENGTH_LONG).show();
        }

        // Reapplies the brightness color to the layer and bars when HomeLayout has flagged a
        // change, then clears the flag.
        if (HomeLayout.dullNessCHanghe) {
            HomeLayout.dullNessCHanghe = false;
            wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Constants.getWallpaperBrightness(context));
                getWindow().setStatusBarColor(Constants.getWallpaperBrightness(context));
            }

        }
    }

    /**
     * These helpers each post one LocalBroadcastManager intent whose action string is all the
     * receiver sees.
     */
    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void refreshAllAppsList(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("refresh_all_apps_list");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void loadHomeLay(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    MyAdapter myAdapter;

    /**
     * This is the same rebuild as in onResume, but it runs right away. It reloads packages first
     * and sets the offscreen limit to the page count, three. viewPagerTransChange is cleared
     * before the try, so an exception swallowed by the catch does not cause a second attempt on
     * the next resume.
     */
    void changePageTransformer() {
        if (viewPagerTransChange) {

            viewPagerTransChange = false;
            try {
                loadPackages();
                fragmentsList.clear();
                viewPager.setAdapter(null);
                myAdapter = new MyAdapter(getSupportFragmentManager());
                viewPager.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                viewPager.setOffscreenPageLimit(fragmentsList.size());
                ArrayList<ViewPager.PageTransformer> pageTransformerArrayList = Constants.getPageTransformerList();
                int pos = Constants.getViewPagerTransformer(MainActivity.this);
                viewPager.setPageTransformer(false, pageTransformerArrayList.get(pos));
                viewPager.setCurrentItem(1, true);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Pages come from the activity's fragmentsList, which this constructor appends to. getItem
     * returns those stored instances rather than creating new ones, so every caller clears the
     * list before making a new adapter.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);

            fragmentsList.add(new WidgetFragment2());
            fragmentsList.add(new HomeLayout());
            fragmentsList.add(new CategoriesFragment());


        }


        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }
    }


    /**
     * The billing client is built with pending purchases enabled and an empty purchase listener,
     * and is kept in billingClient. Once setup reports OK, two async queries run, one for one-time
     * products and one for subscriptions. Each callback writes the stored purchase flag that
     * onCreate reads at the next launch.
     */
    void checkInapp() {
        BillingClient finalBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                }).build();
        billingClient = finalBillingClient;
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            (billingResult1, list1) -> {
                                {
                                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                        Log.d("testOffer", list1.size() + " size");

                                        // An empty one-time-product list clears the flag. Inside
                                        // the loop, each product id writes true if it equals
                                        // ares.launcher.premium (ignoring case) and false
                                        // otherwise.
                                        if (list1.size() == 0) {

                                            Constants.setItemPurchased(MainActivity.this.context, false);
                                        }
                                        for (int i = 0; i < list1.size(); i++) {

                                            List<String> skus = list1.get(i).getProducts();
                                            for (int j = 0; j < skus.size(); j++) {
                                                String sku = skus.get(j);
                                                Log.e("products_", sku);
                                                if (sku.equalsIgnoreCase("ares.launcher.premium")) {
                                                    Constants.setItemPurchased(MainActivity.this.context, true);
                                                } else {
                                                    Constants.setItemPurchased(MainActivity.this.context, false);
                                                }

                                            }

                                        }


                                    }
                                }

                            }

                    );

                    // Here either the monthly or the yearly subscription id writes true, and any
                    // other id writes false. Unlike the one-time query, an empty list writes
                    // nothing and leaves the flag as it was.
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().
                                    setProductType(BillingClient.ProductType.SUBS).build(),
                            (billingResult1, list1) -> {
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                    Log.d("testOffer", list1.size() + " size");
                                    for (int i = 0; i < list1.size(); i++) {

                                        List<String> skus = list1.get(i).getProducts();
                                        for (int j = 0; j < skus.size(); j++) {
                                            String sku = skus.get(j);
                                            Log.e("products_", sku);
                                            if (sku.equalsIgnoreCase("ares.prime.monthly")) {
                                                Constants.setItemPurchased(MainActivity.this.context, true);
                                            } else if (sku.equalsIgnoreCase("ares.prime.yearly")) {
                                                Constants.setItemPurchased(MainActivity.this.context, true);
                                            } else {
                                                Constants.setItemPurchased(MainActivity.this.context, false);
                                            }

                                        }

                                    }

                                }
                            }
                    );

                }

            }

            // Nothing reconnects here. The next onCreate builds a new client and queries both
            // product types again.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }


}
