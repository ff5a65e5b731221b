/*
 * Builds the launcher's home screen as a fragment: a circular ring of pinned app icons, four
 * corner tab shortcuts, a widget area, a dock, a pull-down search panel and a slide-up all-apps
 * panel. Home and dock apps are kept as "package//activity" strings in the ArrayHelper lists
 * HOMEAPPSLIST and DOCKAPPSLIST. Every edit rewrites the stored list and then redraws, either
 * directly through setUpHomeApps or through a local broadcast. Long-pressing an icon starts a
 * platform drag, and onDrag turns the drop target into a swap, a move to or from the dock, a
 * removal or an app-info screen. Local broadcasts registered in onCreate, and flags in Constants
 * checked in onResume, trigger rebuilds when settings change elsewhere. Several views are held in
 * static fields so that other classes and the static helpers can reach the live instance's views.
 */
package launcher.ares;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gaurav.gesto.OnGestureListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.WidgetView;
import launcher.ares.fragments.ArcMusic.MusicMainFragment;
import launcher.ares.fragments.ClockWeatherFrag;
import launcher.ares.fragments.NewsFullActivity;
import launcher.ares.fragments.VoiceAssistantActivity;
import launcher.ares.homewidgets.ArcPerformanceCentreMini;
import launcher.ares.newdialer.DialerMainActivity;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.HomeSettingsFragment;
import launcher.ares.settings.NewSettingsPage;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * Acts both as the home screen's view owner and as the single drag listener for the icon ring,
 * every icon cell and the remove and info drop targets, so one onDrag method sees every drag
 * event.
 */
public class HomeLayout extends Fragment implements View.OnDragListener {
    /**
     * Ring of home icons built in code rather than inflated. Its children are rebuilt from
     * HOMEAPPSLIST on every setUpHomeApps call, and each child's id is that app's index in the
     * stored list.
     */
    CircleLayout homeAppsLay;
    RelativeLayout home_widgets_container;
    RelativeLayout home_search_container;
    /**
     * Static so that other classes can open or close the pull-down search panel and read its
     * state; it is replaced each time onCreateView runs.
     */
    public static DragTopLayout dragTopLayout;
    /**
     * Slide-up panel that holds AllAppsFragment. Swipe-up and the all-apps icon expand it, and its
     * touch is disabled while the search panel is open.
     */
    public static SlidingUpPanelLayout sliding_layout;
    RelativeLayout sliding_bottom_lay;
    ImageView all_app_icon;
    ScaleAnimation scaleAnimation;
    public static RelativeLayout mahaMainLay;
    TranslateAnimation translateAnimation;
    FragmentTransaction fragmentTransactionSearch;
    RelativeLayout allStuffContinaer, home_main_bottom, home_main_bottom_invert;
    ArrayHelper arrayHelper;
    /**
     * Centre image of the home screen; showAppRemover zooms it out and hideAppRemover zooms it
     * back in, so it trades places with the remove/info targets during a drag.
     */
    public static ImageView arc_reactor;
    RelativeLayout middleLay;
    ImageView settings_icon;
    boolean doubleBackToExitPressedOnce = false;
    FragmentTransaction fragmentTransactionHomeWidget;
    /**
     * Colour animators that are never started; they are scrubbed with setCurrentPlayTime from
     * slide callbacks so that window and overlay colours follow a panel's position. setColors
     * creates them.
     */
    ValueAnimator mColorAnimation, mColorAnimationBlack, mColorAnimationStatusBar;
    RelativeLayout mainLay;
    ImageView click_1_image, click_2_image, click_3_image, click_4_image;
    /**
     * Drop targets shown during an icon drag. They are static because showAppRemover and
     * hideAppRemover are static, and those methods do nothing until onCreateView has assigned
     * them.
     */
    public static LinearLayout app_info_container;
    public static RelativeLayout lay_app_info, lay_remove, homeKeItem;
    public static ImageView img_app_info, img_remove;
    /**
     * Preference key of the corner tab that was long-pressed ("HOME_TAB_1" to "HOME_TAB_4"). It is
     * set just before the tab chooser dialog opens so the choice can be stored for that tab.
     */
    public static String HOME_TAB_CLICKED = "";
    SharedPreferences sharedPreferences;

    /**
     * Handles "load-home", which loadHomeApps sends after an app is added to home. The isAdded and
     * context checks skip the rebuild when the fragment is not attached; the widget area is
     * rebuilt too.
     */
    private BroadcastReceiver loadHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context != null && isAdded()) {
                int size = Constants.getHomeAppSize(context);
                setUpHomeApps(size);
                replaceHomeWidget();

            }
        }
    };
    private BroadcastReceiver showSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * Handles "home_notification": rebuilds the icons so that each badge re-reads
     * Constants.MY_NOTIFICATIONS, re-applies the dock setting and re-reads whether pulling down
     * may open search.
     */
    private BroadcastReceiver reloadHome = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUpHomeApps(Constants.getHomeAppSize(context));
            setUpDock();
            if (dragTopLayout != null) {
                // Uses the fragment's own context for the search-bar setting, not the context
                // passed to the receiver.
                dragTopLayout.setTouchMode(Constants.showHomeSearchBar(HomeLayout.this.context));
            }
        }
    };

    /**
     * Handles "redo_home_tabs" by reloading the four corner tab icons from their stored items.
     */
    private BroadcastReceiver redoHomeTabs = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            redoHomeTabs();
        }
    };

    /**
     * Handles "home_widget_select" with the same choice dialog that a long press on the widget
     * area opens.
     */
    private BroadcastReceiver home_widget_select = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            homeWidgetOrSystemWidgetDialog();

        }
    };

    /**
     * Set in onAttach and used by almost every method. onCreate and onCreateView pass it through
     * requireNonNull, so they expect the fragment to be attached.
     */
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static ImageView resizerIcon;

    public HomeLayout() {
    }

    /**
     * Filled in onCreateView. Nearly every size and margin in this class is a percentage of these
     * pixel values, for example screenWidth * 35 / 100.
     */
    int screenWidth, screenHeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_layout, container, false);
        // All settings read here live in the private "Mypref" preferences file; editor is kept in
        // a field for the first-run block below.
        sharedPreferences = Objects.requireNonNull(context).getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        arrayHelper = new ArrayHelper(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);


        // An empty FIRST_TIME_LAUNCHER value selects first-run defaults. This block does not write
        // that key, so the defaults are written again on each view creation while the key stays
        // empty. The first value is committed synchronously and the other two are saved with
        // apply.
        if (sharedPreferences.getString(Constants.FIRST_TIME_LAUNCHER, "").equalsIgnoreCase("")) {


            editor.putString("HOME_APPS_SIZE", "14");
            editor.commit();
            editor.putString("SHOW_RECENT_BOX", "SHOW_RECENT");
            editor.putString("SHOW_NEW_APPS_BBOX", "SHOW_NEW");
            editor.apply();


        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        sliding_layout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        sliding_bottom_lay = (RelativeLayout) view.findViewById(R.id.sliding_bottom_lay);
        dragTopLayout = (DragTopLayout) view.findViewById(R.id.dragtoplay);
        // Starts with the search panel closed; onPanelStateChanged and onSliding then drive its
        // look.
        dragTopLayout.closeTopView(true);
        // Pulling down opens the search panel only while the home settings' search bar option is on.
        dragTopLayout.setTouchMode(Constants.showHomeSearchBar(context));
        arc_reactor = (ImageView) view.findViewById(R.id.arc_reactor);

        // Square arc image, 35% of the screen width on each side; on a 1080 px wide screen that
        // gives 378 px, centred in its parent.
        arc_reactor.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 35 / 100, screenWidth * 35 / 100));
        ((RelativeLayout.LayoutParams) arc_reactor.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        arc_reactor.setImageBitmap(Constants.getMainArcOld(context));
        // A panel height of 0 hides the all-apps panel completely while collapsed, so it appears
        // only when expanded by swipe-up or by releasing the all-apps icon.
        sliding_layout.setPanelHeight(0);
        sliding_layout.setOverlayed(false);
        home_widgets_container = (RelativeLayout) view.findViewById(R.id.home_widgets_container);
        home_widgets_container.setPadding(0, 2 * screenHeight / 100, 0, 0);
        // The dock ends where the circle's top bar begins (68% of the height from the bottom). The
        // widget area fills the space above that bar and is scaled down, from its top edge, to the
        // room left above the dock.
        View dock = view.findViewById(R.id.dock_container);
        ((RelativeLayout.LayoutParams) dock.getLayoutParams()).setMargins(0, 0, 0, screenHeight * 68 / 100);
        // Pivot at top centre, so the scale set below shrinks the widget area toward its top edge
        // and keeps it horizontally centred.
        home_widgets_container.setPivotX(screenWidth / 2f);
        home_widgets_container.setPivotY(0);
        dock.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Ratio of the dock's top to its bottom in parent coordinates; for example, a dock
                // laid out from 400 to 640 scales the widget area to 0.625. The ratio is
                // recomputed on every layout pass of the dock.
                home_widgets_container.setScaleX((float) top / bottom);
                home_widgets_container.setScaleY((float) top / bottom);
            }
        });
        home_search_container = (RelativeLayout) view.findViewById(R.id.home_search_container);
        home_main_bottom = (RelativeLayout) view.findViewById(R.id.home_main_bottom);
        home_main_bottom_invert = (RelativeLayout) view.findViewById(R.id.home_main_bottom_invert);
        all_app_icon = (ImageView) view.findViewById(R.id.all_app_icon);
        settings_icon = (ImageView) view.findViewById(R.id.settings_icon);
        homeKeItem = (RelativeLayout) view.findViewById(R.id.home_ke_item);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainlay);

        mainLay = (RelativeLayout) view.findViewById(R.id.mainlay);
        middleLay = (RelativeLayout) view.findViewById(R.id.middle_content);
        // Middle area is half the screen height and sits at the bottom with a 10% bottom margin;
        // on a 2000 px tall screen it is 1000 px tall and ends 200 px above the parent's bottom.
        middleLay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 50 / 100));

        ((RelativeLayout.LayoutParams) middleLay.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) middleLay.getLayoutParams());
        layoutParams.setMargins(0,0,0,screenHeight*10/100);
        middleLay.setLayoutParams(layoutParams);

        allStuffContinaer = (RelativeLayout) view.findViewById(R.id.all_stuff_container);


        mahaMainLay = (RelativeLayout) view.findViewById(R.id.home_lay_main);
        // Both bottom bars are 18% of the screen height and aligned to the parent's bottom; the
        // inverted one then gets a bottom margin of half the screen height, which lifts it into
        // the middle of the screen.
        home_main_bottom.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 18 / 100));
        ((RelativeLayout.LayoutParams) home_main_bottom.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        home_main_bottom_invert.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 18 / 100));
        ((RelativeLayout.LayoutParams) home_main_bottom_invert.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        RelativeLayout.LayoutParams invertParams = ((RelativeLayout.LayoutParams) home_main_bottom_invert.getLayoutParams());
        invertParams.setMargins(0,0,0,screenHeight*50/100);
        home_main_bottom_invert.setLayoutParams(invertParams);

        // Square ring, as wide as the screen, centred in the middle area. Its HOME_DROP tag and
        // drag listener let a dock icon dropped on empty ring space reach onDrag and be moved to
        // home.
        homeAppsLay = new CircleLayout(context);
        homeAppsLay.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 100 / 100, screenWidth * 100 / 100));
        ((RelativeLayout.LayoutParams) homeAppsLay.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        homeAppsLay.setVisibility(View.VISIBLE);
        homeAppsLay.setTag("HOME_DROP");
        homeAppsLay.setOnDragListener(this);

        middleLay.addView(homeAppsLay);


        /*ALL APPS ICON*/
        all_app_icon.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 15 / 100));
        ((RelativeLayout.LayoutParams) all_app_icon.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) all_app_icon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) all_app_icon.getLayoutParams()).setMargins(0, 0, 0, screenHeight / 100);

        /*SETTINGS ICON*/
        settings_icon.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 15 / 100));
        ((RelativeLayout.LayoutParams) settings_icon.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) settings_icon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((RelativeLayout.LayoutParams) settings_icon.getLayoutParams()).setMargins(0, screenHeight / 100, 0, 0);





        click_1_image = (ImageView) view.findViewById(R.id.click_1_image);
        click_2_image = (ImageView) view.findViewById(R.id.click_2_image);
        click_3_image = (ImageView) view.findViewById(R.id.click_3_image);
        click_4_image = (ImageView) view.findViewById(R.id.click_4_image);


        // Corner tab images sit inside the corner tabs, inset by 14% of the width horizontally and
        // 7% of the height vertically; each starts with a placeholder drawable until redoHomeTabs
        // sets the stored tab icon.
        click_1_image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100));
        ((RelativeLayout.LayoutParams) click_1_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START);
        ((RelativeLayout.LayoutParams) click_1_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((RelativeLayout.LayoutParams) click_1_image.getLayoutParams()).setMargins(screenWidth * 14 / 100,
                screenHeight * 7 / 100, 0, 0);
        click_1_image.setImageResource(R.drawable.ic_lines);

        click_2_image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100));
        ((RelativeLayout.LayoutParams) click_2_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout.LayoutParams) click_2_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((RelativeLayout.LayoutParams) click_2_image.getLayoutParams()).setMargins(0,
                screenHeight * 7 / 100, screenWidth * 14 / 100, 0);
        click_2_image.setImageResource(R.drawable.ic_lines);

        click_3_image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100));
        ((RelativeLayout.LayoutParams) click_3_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START);
        ((RelativeLayout.LayoutParams) click_3_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) click_3_image.getLayoutParams()).setMargins(screenWidth * 14 / 100,
                0, 0, screenHeight * 7 / 100);
        click_3_image.setImageResource(R.drawable.ic_lines);

        click_4_image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100));
        ((RelativeLayout.LayoutParams) click_4_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout.LayoutParams) click_4_image.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) click_4_image.getLayoutParams()).setMargins(0,
                0, screenWidth * 14 / 100, screenHeight * 7 / 100);
        click_4_image.setImageResource(R.drawable.ic_lines);








        // A long press on the widget area lets the user choose between a built-in widget and a
        // system app widget.
        home_widgets_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                homeWidgetOrSystemWidgetDialog();
                return true;
            }
        });


        /*SETTINGS ICON CODE*/
        settings_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shrinks the icon to 90% as press feedback, then restores it and opens the
                // settings page 80 ms later.
                view.setScaleX((float) 0.9);
                view.setScaleY((float) 0.9);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1);
                        view.setScaleY(1);
                        startActivity(new Intent(context, NewSettingsPage.class));
                    }
                }, 80);
            }
        });

        // A long press opens the system settings screen instead. FLAG_ACTIVITY_NEW_TASK is added
        // because the start goes through the context rather than the fragment.
        settings_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        });


        int appSize = Constants.getHomeAppSize(context);
        setUpHomeApps(appSize);

        // Gestures on the main layout: swipe up expands the all-apps panel, a double tap locks the
        // screen through lock, and a long press vibrates and opens the launcher settings.
        mainLay.setOnTouchListener(new OnGestureListener(context) {
            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
            }

            @Override
            public void onSwipeTop() {
                super.onSwipeTop();
                if (HomeLayout.sliding_layout != null) {
                    HomeLayout.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }

            @Override
            public void onClick() {
                super.onClick();

                if (isSearchShowing) {

                }

            }

            @Override
            public void onDoubleClick() {
                super.onDoubleClick();
                lock();
            }

            @Override
            public void onLongClick() {
                super.onLongClick();
                Constants.vibratePhone(context);
                startActivity(new Intent(context, NewSettingsPage.class));
            }
        });

        // On phones that Constants reports as small, the middle area and the ring inside it are
        // shown at 90% size.
        if (Constants.isSmallPhone(context)) {

            middleLay.setScaleX((float) 0.9);
            middleLay.setScaleY((float) 0.9);

        }

        middleLay.bringToFront();

        // Search starts fully transparent; onSliding raises its alpha and scale as the panel is
        // pulled down.
        home_search_container.setAlpha(0);
        replaceSearchFragment(new HomeSearch(), "HOME_SEARCH");

        // Keeps the search panel, the all-apps panel and the main pager from fighting over
        // touches: while search is open, slide-up touch and paging are switched off, and
        // collapsing turns them back on.
        dragTopLayout.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                if (panelState == DragTopLayout.PanelState.COLLAPSED) {
                    // On collapse the search text is cleared, focus and the keyboard are dropped,
                    // and isRecentCalled is reset so that the next opening asks for recent apps
                    // again. The container is also hidden so it stops taking touches.
                    if (HomeSearch.searchText != null) {
                        HomeSearch.searchText.setText("");
                        HomeSearch.searchText.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(HomeSearch.searchText.getWindowToken(), 0);
                        }
                        isRecentCalled = false;
                        home_search_container.setVisibility(View.GONE);
                    }
                    sliding_layout.setTouchEnabled(true);
                    if (MainActivity.viewPager != null) {
                        MainActivity.viewPager.setPagingEnabled(true);
                    }
                } else if (panelState == DragTopLayout.PanelState.EXPANDED) {
                    sliding_layout.setTouchEnabled(false);
                    if (HomeSearch.searchText != null) {
                        HomeSearch.searchText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (imm != null) {
                            imm.showSoftInput(HomeSearch.searchText, InputMethodManager.SHOW_IMPLICIT);
                        }

                        // Recent apps are requested once per opening, not on every EXPANDED event,
                        // because the flag stays set until the panel collapses.
                        if (!isRecentCalled) {
                            isRecentCalled = true;
                            loadRecentApps(context);
                        }
                    }
                    if (MainActivity.viewPager != null) {
                        MainActivity.viewPager.setPagingEnabled(false);
                    }
                }
            }

            @Override
            public void onSliding(float v) {

                // v runs from 0 (closed) to 1 (open). At v = 0.25 the home items and the all-apps
                // area are 75% opaque, while search is 25% opaque and drawn at a quarter of its
                // size.
                homeKeItem.setAlpha(1 - v);
                sliding_bottom_lay.setAlpha(1 - v);
                home_search_container.setVisibility(View.VISIBLE);
                home_search_container.setAlpha(v);
                home_search_container.setScaleX(v);
                home_search_container.setScaleY(v);
                // The animators last 2×10^10 ms, so this play time gives the fraction (v + 1) / 2,
                // which runs from 0.5 to 1. With three colour stops, v = 0 shows the middle stop
                // (the wallpaper brightness colour) and v = 1 the last stop (black, or the bold
                // colour for the status bar).
                mColorAnimation.setCurrentPlayTime((long) (10000000000L * (v + 1)));
                mColorAnimationStatusBar.setCurrentPlayTime((long) (10000000000L * (v + 1)));

            }
        });


        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The status bar colour follows the all-apps panel the same way: it shows the
                // wallpaper brightness colour when closed and the bold colour when fully open.
                mColorAnimationStatusBar.setCurrentPlayTime((long) (10000000000L * (slideOffset + 1)));
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });


        app_info_container = (LinearLayout) view.findViewById(R.id.app_info_container);
        lay_app_info = (RelativeLayout) view.findViewById(R.id.lay_app_info);
        lay_remove = (RelativeLayout) view.findViewById(R.id.lay_remove);
        img_remove = (ImageView) view.findViewById(R.id.img_remove);
        img_app_info = (ImageView) view.findViewById(R.id.img_app_info);

        lay_remove.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 20 / 100));
        lay_app_info.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 20 / 100));

        // These tags, together with the tags on the ring and the icon cells, are what onDrag
        // compares to decide what a drop means.
        lay_remove.setTag("REMOVE_TAG");
        lay_app_info.setTag("OPTION_TAG");

        lay_remove.setOnDragListener(this);
        lay_app_info.setOnDragListener(this);

        img_app_info.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100));
        img_remove.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100));


        ((RelativeLayout.LayoutParams) img_app_info.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout.LayoutParams) img_remove.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        img_app_info.setImageResource(R.drawable.info_appinfo);
        img_remove.setImageResource(R.drawable.option_remove);


        // Multiplying by opaque white leaves the drawable's colours unchanged, so this is the "not
        // highlighted" state; onDrag swaps in the bold colour while a drag hovers over a target.
        img_app_info.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
        img_remove.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);


        app_info_container.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 40 / 100));
        ((RelativeLayout.LayoutParams) app_info_container.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        app_info_container.setGravity(Gravity.CENTER);


        // All-apps list lives inside the slide-up panel's content view and is added through the
        // child fragment manager.
        showAllAppsFragment(new AllAppsFragment(), "ALL_APPS_FRAGMENT");


        /*  HOME TAB ITEMS */
        final RelativeLayout click_1 = (RelativeLayout) view.findViewById(R.id.click_1);
        final RelativeLayout click_2 = (RelativeLayout) view.findViewById(R.id.click_2);
        final RelativeLayout click_3 = (RelativeLayout) view.findViewById(R.id.click_3);
        final RelativeLayout click_4 = (RelativeLayout) view.findViewById(R.id.click_4);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ALIGN_PARENT_END);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params4.addRule(RelativeLayout.ALIGN_PARENT_END);

        click_1.setLayoutParams(params1);
        click_2.setLayoutParams(params2);
        click_3.setLayoutParams(params3);
        click_4.setLayoutParams(params4);

        click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = Constants.getTabItem(context, "HOME_TAB_1");
                LaunchTabItemsIntent(item);
            }
        });
        click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = Constants.getTabItem(context, "HOME_TAB_2");
                LaunchTabItemsIntent(item);
            }
        });

        click_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = Constants.getTabItem(context, "HOME_TAB_3");
                LaunchTabItemsIntent(item);
            }
        });
        click_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = Constants.getTabItem(context, "HOME_TAB_4");
                LaunchTabItemsIntent(item);
            }
        });

        click_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                HOME_TAB_CLICKED = "HOME_TAB_1";
                showHomeTabChooseDialog();
                return true;
            }
        });

        click_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                HOME_TAB_CLICKED = "HOME_TAB_2";
                showHomeTabChooseDialog();
                return true;
            }
        });

        click_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                HOME_TAB_CLICKED = "HOME_TAB_3";
                showHomeTabChooseDialog();
                return true;
            }
        });

        click_4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                HOME_TAB_CLICKED = "HOME_TAB_4";
                showHomeTabChooseDialog();
                return true;
            }
        });



        /*  end HOME TAB ITEMS  */

        setColors();
        replaceHomeWidget();
        setUpDock();
        onTouchAllAppsIcon();
        redoHomeTabs();

        return view;
    }

    /**
     * Called when an icon drag starts. It brings the remove and info targets above other views,
     * zooms them in, and resets their tint in case a previous drag left them highlighted.
     */
    public static void showAppRemover() {
        if (app_info_container != null) {
            app_info_container.bringToFront();
            app_info_container.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.ZoomIn)
                    .duration(200)
                    .playOn(app_info_container);
            YoYo.with(Techniques.ZoomOut)
                    .duration(200)
                    .playOn(arc_reactor);
            img_app_info.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
            img_remove.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Called on drop and at drag end. It resets the tints, hides the targets and zooms the centre
     * arc back in.
     */
    public static void hideAppRemover() {
        if (app_info_container != null) {
            app_info_container.bringToFront();
            img_app_info.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
            img_remove.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
            app_info_container.setVisibility(View.GONE);
            YoYo.with(Techniques.ZoomIn)
                    .duration(200)
                    .playOn(arc_reactor);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receivers live as long as the
        // fragment rather than its view.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(loadHomeReceiver, new IntentFilter("load-home"));
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(showSearchReceiver, new IntentFilter("show_search"));
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(reloadHome, new IntentFilter("home_notification"));
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(redoHomeTabs, new IntentFilter("redo_home_tabs"));
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(home_widget_select, new IntentFilter("home_widget_select"));
        LocalBroadcastManager.getInstance(context).registerReceiver(brighnessReceive, new IntentFilter("home_bright"));


    }

    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown package, which maps to false.
     */
    private static boolean isPackageExisted(Context context, String targetPackage) {

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(brighnessReceive);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loadHomeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(showSearchReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadHome);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(redoHomeTabs);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(home_widget_select);


    }

    void setUpHomeApps(int size) {
        // Removes every cell and rebuilds the whole ring from the stored list, so any change only
        // needs to save the list and call this again.
        homeAppsLay.removeAllViews();
        ArrayHelper helper = new ArrayHelper(context);
        final ArrayList<String> arrayList = helper.getArray("HOMEAPPSLIST");
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        final String icon = sharedPreferences.getString("ICON_PACK_PACKAGE", "");
        ArrayList<String> hiddenApps = Constants.getHiddenList(context);


        // Hidden apps and packages that are no longer installed are skipped, but the index i still
        // counts them. Cell ids therefore stay equal to positions in HOMEAPPSLIST, which
        // removeFromHome, addAppToDock and the swap code depend on.
        for (int i = 0; i < arrayList.size(); i++) {
            if (!hiddenApps.contains(arrayList.get(i))) {
                // Each entry must contain "//"; an entry without it makes index 1 of the split
                // throw.
                String[] adapterStringSplit = arrayList.get(i).split("//");
                final String pName = adapterStringSplit[0];
                final String lName = adapterStringSplit[1];
                if (Constants.isPackageExisted(context, pName)) {
                    //load the app icon and app name
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    final ImageView imageView = new ImageView(context);
                    // Icons are size% of the screen width; with size 14 on a 1080 px wide screen
                    // the icon is 151 px and its label box 194 px wide.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * size / 100, screenWidth * size / 100);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(params);
                    relativeLayout.addView(imageView);
                    homeAppsLay.addView(relativeLayout);


                    imageView.setImageDrawable(Constants.getAppIcon(context, pName, lName, icon));

                    relativeLayout.setTag("HOME_APPS_STILL_TAG");
                    // The id is the list index, read back from the dragged view in onDrag.
                    relativeLayout.setId(i);

                    //text
                    TextView textView = new TextView(context);
                    PackageManager pm = context.getPackageManager();
                    String text = "";
                    ApplicationInfo ai;
                    // If the label cannot be read, the stack trace is printed and the label stays
                    // empty instead of failing the whole ring.
                    try {
                        ai = pm.getApplicationInfo(pName, PackageManager.GET_META_DATA);
                        text = String.valueOf(pm.getApplicationLabel(ai));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    textView.setText(text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.getAppNameSize(context));
                    textView.setTextColor(Color.WHITE);
                    textView.setShadowLayer(1, 1, 1, Color.BLACK);
                    textView.setTypeface(Constants.getSelectedTypeface(context));
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth * (size + 4) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The top margin equals the label width, (size + 4)% of the screen width,
                    // which places the label below the centred icon.
                    params1.setMargins(0, screenWidth * (size + 4) / 100, 0, 0);
                    params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    textView.setLayoutParams(params1);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    if (Constants.showAppNameHome(context)) {
                        relativeLayout.addView(textView);
                    }
                    relativeLayout.setOnDragListener(this);

                    // On Android 7.1 and later, any app shortcuts are shown in a popup first. The
                    // cell is then retagged as the dragged view, started as a drag whose local
                    // state is the cell itself, and hidden so that only the shadow moves.
                    // ACTION_DRAG_LOCATION closes the popup once the finger moves away.
                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                ComponentName componentName = new ComponentName(pName, lName);
                                List<ShortcutInfo> shortcutInfos = Constants.getLauncherShortcuts(context, String.valueOf(componentName), pName);
                                if (shortcutInfos.size() > 0) {
                                    Constants.showPopUpShorcut(context, view, shortcutInfos);
                                }

                            }
                            relativeLayout.setTag("HOME_APPS_DRAG_TAG");
                            View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(relativeLayout);
                            relativeLayout.startDrag(null, shadowBuilder, relativeLayout, 0);
                            relativeLayout.setVisibility(View.INVISIBLE);
                            Constants.vibratePhone(context);
                            showAppRemover();
                            return true;
                        }
                    });

                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Press feedback: shrinks to 95%, plays a sound, and launches the
                            // activity 30 ms later after restoring the scale.
                            view.setScaleX((float) 0.95);
                            view.setScaleY((float) 0.95);
                            Constants.playToong(context);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setScaleX(1);
                                    view.setScaleY(1);
                                    LaunchApp.launcheActivity(context, pName, lName);
                                }
                            }, 30);
                        }
                    });

                    // Notification badge is Constants.getNotificationSize percent of the screen
                    // width. Its left margin is one screen-width percent less than the icon size,
                    // so it overlaps the icon's right edge; with size 14 on 1080 px that margin is
                    // 151 − 10 = 141 px.
                    final ImageView appNotification = new ImageView(context);
                    RelativeLayout.LayoutParams notificationParams = new RelativeLayout.LayoutParams(Constants.getNotificationSize(context) * screenWidth / 100,
                            Constants.getNotificationSize(context) * screenWidth / 100);

                    notificationParams.setMargins((size * screenWidth / 100) - (screenWidth / 100), 0, 0, 0);
                    appNotification.setLayoutParams(notificationParams);
                    appNotification.setImageDrawable(Constants.getNotificationIcon(context));
                    relativeLayout.addView(appNotification);
                    // Badges are visible for packages listed in Constants.MY_NOTIFICATIONS; the
                    // "home_notification" broadcast rebuilds the ring to refresh them.
                    if (Constants.MY_NOTIFICATIONS.contains(pName)) {
                        appNotification.setVisibility(View.VISIBLE);
                    } else {
                        appNotification.setVisibility(View.INVISIBLE);
                    }

                }
            }
            // Ring padding is 3% of the width on all sides; because it is set inside the loop, it
            // is applied only when the list has at least one entry.
            homeAppsLay.setPadding(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);
        }
    }

    /**
     * pos is a position in the stored list, which is the dropped cell's id. The list is rewritten
     * first and the ring is then rebuilt from it.
     */
    void removeFromHome(int pos) {

        ArrayHelper helper = new ArrayHelper(context);
        ArrayList<String> homelist = helper.getArray("HOMEAPPSLIST");
        homelist.remove(pos);
        helper.saveArray("HOMEAPPSLIST", homelist);
        setUpHomeApps(Constants.getHomeAppSize(context));
    }

    /**
     * Removes a dock entry and asks the dock to redraw itself through the "load_dock" broadcast.
     */
    void removeFromDock(int pos) {

        ArrayHelper helper = new ArrayHelper(context);
        ArrayList<String> docklist = helper.getArray("DOCKAPPSLIST");
        docklist.remove(pos);
        helper.saveArray("DOCKAPPSLIST", docklist);
        sendMessageDock(context);
    }

    private void sendMessageDock(Context ctx) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_dock");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Offset between the all-apps icon's position and the finger, captured on ACTION_DOWN in
     * onTouchAllAppsIcon.
     */
    float dX, dY;

    /**
     * Tags are compared with ==, which matches because every tag involved is set from a string
     * literal and equal literals share one instance; a tag built at runtime would never match.
     * Drops whose target or dragged view carries the dock tags are handled here as well.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onDrag(View v, DragEvent event) {


        // Local state is the view passed as the third argument of startDrag, which is the icon
        // cell being dragged.
        View draggedView = (View) event.getLocalState();

        switch (event.getAction()) {


            case DragEvent.ACTION_DRAG_STARTED:
                break;

            case DragEvent.ACTION_DRAG_ENTERED:

                if (v == null || draggedView == null) {
                    return true;
                }

                //highlighting the view below which current view is

                if (v.getTag() == "HOME_DROP") {
                    draggedView.getTag();
                }
                if (v.getTag() == "DOCK_DROP") {
                    draggedView.getTag();
                }
                // When a dragged home icon hovers over another home icon, that icon slides toward
                // the dragged icon's empty slot to preview the swap; ACTION_DRAG_EXITED slides it
                // back.
                if ((v.getTag() == "HOME_APPS_STILL_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    gotoDraggedViewLocation(draggedView, draggedView, v);
                }
                if ((v.getTag() == "REMOVE_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    img_remove.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                    img_remove.setScaleX(1.2f);
                    img_remove.setScaleY(1.2f);
                }
                if ((v.getTag() == "OPTION_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    img_app_info.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                    img_app_info.setScaleX(1.2f);
                    img_app_info.setScaleY(1.2f);
                }

                if ((v.getTag() == "REMOVE_TAG") && (draggedView.getTag() == "DOCK_APPS_DRAG_TAG")) {
                    img_remove.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                    img_remove.setScaleX(1.2f);
                    img_remove.setScaleY(1.2f);
                }
                if ((v.getTag() == "OPTION_TAG") && (draggedView.getTag() == "DOCK_APPS_DRAG_TAG")) {
                    img_app_info.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                    img_app_info.setScaleX(1.2f);
                    img_app_info.setScaleY(1.2f);
                }
                break;

            case DragEvent.ACTION_DRAG_LOCATION:

                // A value of 0 means "not yet recorded", so the first location event of a drag
                // fixes the starting point; the drop and drag-end cases reset it to 0 for the next
                // drag.
                if(orignalPointX==0) {
                    orignalPointX = event.getX();
                }
                if(orignalPointY==0) {
                    orignalPointY = event.getY();
                }
                // 5% of the screen width, for example 54 px on a 1080 px wide screen; moving
                // farther than that in any direction closes the shortcut popup.
                float limitPoint = screenWidth*5/100;
                // hide the shortcut popup once the drag moves away from where it started
                if(event.getX()>orignalPointX+limitPoint || event.getX()<orignalPointX-limitPoint || event.getY()>orignalPointY+limitPoint || event.getY()<orignalPointY-limitPoint) {
                    Constants.hidePopUpWindow();
                }


                break;

            case DragEvent.ACTION_DRAG_EXITED:

                if (v == null || draggedView == null) {
                    return true;
                }
                if (v.getTag() == "HOME_DROP") {
                    draggedView.getTag();
                }
                if (v.getTag() == "DOCK_DROP") {
                    draggedView.getTag();
                }
                if ((v.getTag() == "HOME_APPS_STILL_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    comeBackToStillView(draggedView, draggedView, v);
                }
                if ((v.getTag() == "REMOVE_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    img_remove.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
                    img_remove.setScaleX(1f);
                    img_remove.setScaleY(1f);
                }
                if ((v.getTag() == "OPTION_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    img_app_info.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
                    img_app_info.setScaleX(1f);
                    img_app_info.setScaleY(1f);
                }

                if ((v.getTag() == "REMOVE_TAG") && (draggedView.getTag() == "DOCK_APPS_DRAG_TAG")) {
                    img_remove.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
                    img_remove.setScaleX(1f);
                    img_remove.setScaleY(1f);
                }
                if ((v.getTag() == "OPTION_TAG") && (draggedView.getTag() == "DOCK_APPS_DRAG_TAG")) {
                    img_app_info.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
                    img_app_info.setScaleX(1f);
                    img_app_info.setScaleY(1f);
                }


                break;

            case DragEvent.ACTION_DROP:


                orignalPointX = 0;
                orignalPointY = 0;

                if (v == null || draggedView == null) {
                    return true;
                }

                // Dock icon dropped on the ring: the dock entry at the dragged view's id is added
                // to home, removed from the dock, and the dock is told to redraw. Entries that do
                // not split into exactly two parts are left alone.
                if (v.getTag() == "HOME_DROP" && draggedView.getTag() == "DOCK_APPS_DRAG_TAG") {

                    int pos = draggedView.getId();


                    ArrayHelper helper = new ArrayHelper(context);
                    final ArrayList<String> arrayList = helper.getArray("DOCKAPPSLIST");
                    String text = arrayList.get(pos);
                    String[] adapterStringSplit = text.split("//");
                    if (adapterStringSplit.length == 2) {
                        String pName = adapterStringSplit[0];
                        String lName = adapterStringSplit[1];
                        addAppTOHome(pName, lName);
                        arrayList.remove(pos);
                        helper.saveArray("DOCKAPPSLIST", arrayList);
                        sendMessageDock(context);
                    }


                }



                /*if dragging  and dropping in apps in apps drawer section like dock*/
                if (v.getTag() == "DOCK_DROP" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {

                    int pos = draggedView.getId();

                    addAppToDock(pos);

                }

                /*swapping views code */

                if ((v.getTag() == "HOME_APPS_STILL_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {

                    ArrayHelper helper = new ArrayHelper(context);
                    final ArrayList<String> homeList = helper.getArray("HOMEAPPSLIST");
                    int STILLPOS, MOVINGPOS;
                    STILLPOS = v.getId();
                    MOVINGPOS = draggedView.getId();
                    Collections.swap(homeList, STILLPOS, MOVINGPOS);
                    helper.saveArray("HOMEAPPSLIST", homeList);
                    int appSize = Constants.getHomeAppSize(context);
                    setUpHomeApps(appSize);   //load the home apps if change occurs
                }


                if ((v.getTag() == "REMOVE_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    int pos = draggedView.getId();
                    removeFromHome(pos);
                }
                if ((v.getTag() == "REMOVE_TAG") && (draggedView.getTag() == "DOCK_APPS_DRAG_TAG")) {
                    int pos = draggedView.getId();
                    removeFromDock(pos);
                }

                // The info screen receives the raw "package//activity" entry from the list.
                if ((v.getTag() == "OPTION_TAG") && (draggedView.getTag() == "HOME_APPS_DRAG_TAG")) {
                    int pos = draggedView.getId();
                    ArrayHelper helper = new ArrayHelper(context);
                    final ArrayList<String> homeList = helper.getArray("HOMEAPPSLIST");
                    String appInfo = homeList.get(pos);

                    Intent intent = new Intent(context, AppInfo.class);
                    intent.putExtra("app_info", appInfo);
                    startActivity(intent);

                }
                if ((v.getTag() == "OPTION_TAG") && (draggedView.getTag() == "DOCK_APPS_DRAG_TAG")) {
                    int pos = draggedView.getId();
                    ArrayHelper helper = new ArrayHelper(context);
                    final ArrayList<String> dockList = helper.getArray("DOCKAPPSLIST");
                    String appInfo = dockList.get(pos);

                    Intent intent = new Intent(context, AppInfo.class);
                    intent.putExtra("app_info", appInfo);
                    startActivity(intent);

                }

                hideAppRemover();
                break;

            // The platform sends ACTION_DRAG_ENDED to every view that received
            // ACTION_DRAG_STARTED, so this branch runs once per listening view. Each run posts a
            // task that shows the dragged cell again and restores its still tag so it can be
            // dragged next time.
            case DragEvent.ACTION_DRAG_ENDED:

                orignalPointX = 0;
                orignalPointY = 0;

                if (v == null || draggedView == null) {
                    return true;
                }

                final View viewToShow = (View) event.getLocalState();
                if (viewToShow != null) {
                    viewToShow.post(new Runnable() {
                        @Override
                        public void run() {
                            viewToShow.setVisibility(View.VISIBLE);
                            viewToShow.setTag("HOME_APPS_STILL_TAG");
                            hideAppRemover();
                        }
                    });

                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Takes the dock list before changing home. The entry at pos is removed from home and the ring
     * rebuilt, then the entry is appended to the end of the dock list and saved.
     */
    void addAppToDock(int pos) {
        if (context == null) {
            return;
        }
        final ArrayList<String> dockList = arrayHelper.getArray("DOCKAPPSLIST");
        //getting the panel area bar views and adding the selected app
        ArrayHelper helper = new ArrayHelper(context);
        final ArrayList<String> arrayList = helper.getArray("HOMEAPPSLIST");
        String text = arrayList.get(pos);
        arrayList.remove(pos);
        helper.saveArray("HOMEAPPSLIST", arrayList);
        int appSize = Constants.getHomeAppSize(context);
        setUpHomeApps(appSize);
        dockList.add(text);
        helper.saveArray("DOCKAPPSLIST", dockList);

    }

    /**
     * Scales from the given factor back to 1 around the view's centre over 300 ms; fill-after
     * keeps the final scale once the animation ends.
     */
    void scaleNormalAnimate(View v, float endX, float endY) {
        scaleAnimation = new ScaleAnimation(endX, 1, endY, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        v.startAnimation(scaleAnimation);
    }

    /**
     * Reverse of scaleNormalAnimate: scales from 1 to the given factor around the centre and keeps
     * that scale.
     */
    void scaleZoomAnimate(View v, float endX, float endY) {
        scaleAnimation = new ScaleAnimation(1, endX, 1, endY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        v.startAnimation(scaleAnimation);
    }


    /**
     * Drag shadow drawn a third larger than the view, with the touch point at its centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            // the shadow is a third larger than the view
            int width = getView().getWidth() + getView().getWidth() / 3;
            int height = getView().getHeight() + getView().getHeight() / 3;
            shadowSize.set(width, height);
            // Holds the shadow size for onDrawShadow; the platform calls onProvideShadowMetrics
            // before it draws, so the field is set by then.
            mScaleFactor = shadowSize;
            shadowTouchPoint.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Apply the scale to the canvas
            canvas.scale(this.mScaleFactor.x / (float) getView().getWidth(), this.mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }
    }

    /**
     * Rotates from the angle of the previous call to end and remembers end, so successive calls
     * chain; calling with 90 and then 45 turns the view from 0 to 90 and then back from 90 to 45.
     */
    void roatateAnim(float end, final View view) {

        if (view == null)
            return;
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        RotateAnimation animation = new RotateAnimation(lastRotVal, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        view.startAnimation(animationSet);
        lastRotVal = end;

    }

    /**
     * Shows the text, zooms it in over 700 ms, and fades it out over 200 ms when the zoom ends.
     */
    void textAnim(final TextView textView, String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        android.animation.Animator.AnimatorListener listener = new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
                YoYo.with(Techniques.FadeOut)
                        .duration(200)
                        .playOn(textView);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {

            }
        };

        YoYo.with(Techniques.ZoomIn)
                .duration(700)
                .withListener(listener)
                .playOn(textView);

    }

    /**
     * onDrag passes the dragged cell as both originView and draggedView, so x and y are 0 and the
     * target is translated by minus its offset from the dragged cell. For example, a target at x =
     * 500 with the dragged cell at x = 200 moves 300 px left, onto the dragged cell's empty slot.
     */
    void gotoDraggedViewLocation(View originView, View draggedView, View targetView) {
        //getting start point of current grabbed view
        int[] originPosition = new int[2];
        draggedView.getLocationInWindow(originPosition);

        //getting start point of original position
        int[] draggedViewPosition = new int[2];
        originView.getLocationInWindow(draggedViewPosition);

        // changing all dimension to int format for further use
        int x = originPosition[0] - draggedViewPosition[0];
        int y = originPosition[1] - draggedViewPosition[1];

        int[] endPosition = new int[2];
        int[] draggedendPosition = new int[2];
        targetView.getLocationInWindow(endPosition);
        originView.getLocationInWindow(draggedendPosition);

        // changing all dimension to int format for further use
        int endx = endPosition[0] - draggedViewPosition[0];
        int endy = endPosition[1] - draggedendPosition[1];

        // animating the target view towards the dragged view when the dragged view enters
        translateAnimation = new TranslateAnimation(0, x - endx, 0, y - endy);
        translateAnimation.setDuration(200);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);

        translateAnimation.setFillEnabled(true);

        targetView.startAnimation(translateAnimation);


    }

    /**
     * Mirror of gotoDraggedViewLocation: starts at the same offset and translates the target back
     * to 0, its laid-out place.
     */
    void comeBackToStillView(View originView, View draggedView, View targetView) {
        //getting start point of current grabbed view
        int[] originPosition = new int[2];
        draggedView.getLocationInWindow(originPosition);

        //getting start point of original position
        int[] draggedViewPosition = new int[2];
        originView.getLocationInWindow(draggedViewPosition);

        // changing all dimension to int format for further use
        int x = originPosition[0] - draggedViewPosition[0];
        int y = originPosition[1] - draggedViewPosition[1];

        int[] endPosition = new int[2];
        int[] draggedendPosition = new int[2];
        targetView.getLocationInWindow(endPosition);
        originView.getLocationInWindow(draggedendPosition);

        // changing all dimension to int format for further use
        int endx = endPosition[0] - draggedViewPosition[0];
        int endy = endPosition[1] - draggedendPosition[1];

        // animating the target view back to its place when the dragged view leaves
        translateAnimation = new TranslateAnimation(x - endx, 0, y - endy, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        targetView.startAnimation(translateAnimation);


    }

    /**
     * A stored system widget takes precedence over the built-in widgets. The container is emptied
     * first, so an unknown widget name leaves the area blank.
     */
    void replaceHomeWidget() {

        home_widgets_container.removeAllViews();
        String widgetSizeData = sharedPreferences.getString("HOME_WIDGET_ID_SIZE", "");
        if (!widgetSizeData.equalsIgnoreCase("")) {
            setUpSystemWidget();
            return;
        }


        Fragment fragment = null;
        String widget = Constants.getChoosenOne(context);


        if (widget.equalsIgnoreCase("WIDGET_CLOCK_WEATHER")) {
            fragment = new ClockWeatherFrag();
        } else if (widget.equalsIgnoreCase("WIDGET_DETAILED_WATHER")) {
            fragment = new WeatherWidget();
        } else if (widget.equalsIgnoreCase("WIDGET_PERFORMANCE")) {

            fragment = new ArcPerformanceCentreMini();
        } else if (widget.equalsIgnoreCase("WIDGET_MUSIC")) {
            fragment = new MusicMainFragment();
        } else if (widget.equalsIgnoreCase("WIDGET_DIGITAL_CLOCK")) {
            fragment = new ArcDigitalClock();
        }

        if (isAdded()) {
            if (fragment == null) {
                return;
            }
            if (context != null) {
                FragmentManager fragmentManager = (getChildFragmentManager());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransactionHomeWidget = fragmentTransaction;
                // commitAllowingStateLoss lets broadcasts and onResume replace the widget even
                // after the activity state has been saved.
                fragmentTransactionHomeWidget.replace(R.id.home_widgets_container, fragment, "HOME_WIDGETS");
                fragmentTransactionHomeWidget.commitAllowingStateLoss();
            }

        }

    }

    /**
     * Shows DockFragment in dock_container while the home settings' dock option is on, and removes
     * it when the option is turned off.
     */
    void setUpDock() {
        Fragment dock = getChildFragmentManager().findFragmentByTag("DOCK");
        if (Constants.showDock(context)) {
            // The replace runs only when no "DOCK" fragment exists, so repeated reloads do not
            // recreate a dock that is already shown.
            if (dock == null) {
                getChildFragmentManager().beginTransaction().replace(R.id.dock_container, new DockFragment(), "DOCK").commitAllowingStateLoss();
            }
        } else if (dock != null) {
            getChildFragmentManager().beginTransaction().remove(dock).commitAllowingStateLoss();
        }
    }

    /**
     * Puts the given fragment into the pull-down search container under the given tag; nothing
     * happens when the fragment is not attached.
     */
    void replaceSearchFragment(Fragment fragment, String tag) {

        if (isAdded()) {
            if (context != null) {
                FragmentManager fragmentManager = (getChildFragmentManager());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransactionSearch = fragmentTransaction;
                fragmentTransactionSearch.replace(R.id.home_search_container, fragment, tag);
                fragmentTransactionSearch.commitAllowingStateLoss();
            }

        }
    }

    /**
     * Puts the given fragment into the slide-up panel's content view under the given tag.
     */
    void showAllAppsFragment(Fragment fragment, String tag) {

        if (isAdded()) {
            if (context != null) {
                FragmentTransaction transaction = (getChildFragmentManager()).beginTransaction();
                transaction.replace(R.id.sliding_bottom_lay, fragment, tag);
                transaction.commitAllowingStateLoss();
            }

        }

    }

    /**
     * Stores the new translation in the translateAnimation field, which scaleAnimation later
     * combines with its scale.
     */
    void translateView(View view, float startx, float endx, float starty, float endy, long time) {
        translateAnimation = new TranslateAnimation(startx, endx, starty, endy);
        translateAnimation.setDuration(time);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        view.startAnimation(translateAnimation);
    }

    /**
     * Plays the scale together with the translation last stored in translateAnimation, so
     * translateView or one of the drag animations must have run before this is called.
     */
    void scaleAnimation(View view, float startx, float endx, float starty, float endy, long time, boolean goTOStartPoint) {
        if (goTOStartPoint) {
            scaleAnimation = new ScaleAnimation(startx, endx, starty, endy, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(time);

        } else {
            scaleAnimation = new ScaleAnimation(startx, endx, starty, endy, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(time);
        }


        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        view.startAnimation(animationSet);

    }

    InputMethodManager imm;

    /**
     * Builds three colour animators with three stops each (end colour, wallpaper brightness
     * colour, end colour) and tints the bottom bars and both icons with the prime colour. It runs
     * again on the "home_bright" broadcast and on a home reload, replacing the animators.
     */
    void setColors() {

        if (context == null) {
            return;
        }
        mColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#000000"), Constants.getWallpaperBrightness(context), Color.parseColor("#000000"));
        mColorAnimationStatusBar = ValueAnimator.ofObject(new ArgbEvaluator(), Constants.getBoldColor(context, 255), Constants.getWallpaperBrightness(context), Constants.getBoldColor(context, 255));
        mColorAnimationBlack = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#000000"), Constants.getWallpaperBrightness(context), Color.parseColor("#000000"));

        mColorAnimationStatusBar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                    }
                }
            }

        });

        mColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                        getActivity().getWindow().setNavigationBarColor((Integer) animator.getAnimatedValue());
                    }
                }
                // Besides the system bars, the main animator also recolours the wallpaper dimming
                // overlay owned by MainActivity.
                MainActivity.wallpaper_dull_lay.setBackgroundColor((int) animator.getAnimatedValue());

            }

        });

        mColorAnimationBlack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                        getActivity().getWindow().setNavigationBarColor((Integer) animator.getAnimatedValue());
                    }
                }
            }

        });


        // A very long duration makes the millisecond play times computed from panel offsets map to
        // fine-grained fractions; the animators are scrubbed and never run on their own.
        mColorAnimation.setDuration(20000000000L);
        mColorAnimationBlack.setDuration(20000000000L);
        mColorAnimationStatusBar.setDuration(20000000000L);


        // MULTIPLY tints the existing background shapes with the prime colour while keeping their
        // transparency.
        home_main_bottom.getBackground().setColorFilter(Constants.primeColor(context),
                PorterDuff.Mode.MULTIPLY);
        home_main_bottom_invert.getBackground().setColorFilter(Constants.primeColor(context),
                PorterDuff.Mode.MULTIPLY);


        all_app_icon.setImageResource(R.drawable.all_apps_icon);
        settings_icon.setImageResource(R.drawable.settin_icon_home);


        all_app_icon.setBackgroundResource(R.drawable.all_app_icon_back);
        all_app_icon.setPadding(2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100);
        all_app_icon.getBackground().setColorFilter(Constants.primeColor(context),
                PorterDuff.Mode.MULTIPLY);


        settings_icon.setBackgroundResource(R.drawable.setting_icon_back);
        settings_icon.setPadding(2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100);
        settings_icon.getBackground().setColorFilter(Constants.primeColor(context),
                PorterDuff.Mode.MULTIPLY);


    }


    public static boolean isSearchShowing;
    /**
     * Ensures that recent apps are requested once per opening of the search panel; it is reset
     * when the panel collapses.
     */
    boolean isRecentCalled = false;
    /**
     * Handles "home_bright": sets the new dimming colour right away, then rebuilds the animators
     * so that later slides use it too.
     */
    private BroadcastReceiver brighnessReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
            setColors();

        }
    };

    public static boolean dullNessCHanghe;

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Popup hint anchored on the first corner tab; tapping its single item opens the chooser for
     * tab 1.
     */
    void showHomeTabTut(View view) {

        final QuickAction quickAction = new QuickAction(context);
        final ActionItem actionItem1 = new ActionItem(R.drawable.info_hide, "Long press to change home tabs");
        quickAction.setColor(Constants.getBoldColor(context, 200));
        quickAction.setTextColor(Color.parseColor("#fbfbfb"));
        quickAction.addActionItem(actionItem1);
        quickAction.show(view);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {

                if (item == actionItem1) {
                    HOME_TAB_CLICKED = "HOME_TAB_1";
                    showHomeTabChooseDialog();
                }


            }
        });


    }

    /**
     * Starting point of the current drag, in the coordinates of the view that received the first
     * location event.
     */
    float orignalPointX = 0, orignalPointY = 0;
    boolean allowToogleHome = true;
    float lastRotVal = 0;
    /**
     * Counts resumes: on the eighth resume it is reset to 0 and the tab hint may show, so the hint
     * can appear every eighth return to home.
     */
    int homeTabTut = 0;

    /**
     * On each return to home the ring turns from 20° back to 0 over 200 ms, and the bottom bars,
     * first pushed off by a few percent of the width, slide back into place afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();


        //animation for home tab bottom bar
        homeAppsLay.setRotation(20);
        homeAppsLay.animate().rotation(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                home_main_bottom.animate().translationY(0).setDuration(200);
                home_main_bottom_invert.animate().translationY(0).setDuration(250);
            }
        }).setDuration(200);

        home_main_bottom.setTranslationY(10 * screenWidth / 100);
        home_main_bottom_invert.setTranslationY(-5 * screenWidth / 100);
        homeTabTut++;
        if (homeTabTut > 7) {
            homeTabTut = 0;
            if(Constants.showLongPressForTabs(context)) {
                showHomeTabTut(click_1_image);
            }
        }


        // A pending widget reload clears the stored system widget, so replaceHomeWidget falls back
        // to the chosen built-in widget.
        if (Constants.RELOAD_WIDGET_HOME) {
            sharedPreferences.edit().putString("HOME_WIDGET_ID_SIZE", "").apply();
            Constants.RELOAD_WIDGET_HOME = false;
            replaceHomeWidget();
        }

        // Flags in Constants are cleared before acting, so each request is handled once. A home
        // reload redraws colours, icons (through the broadcast), the arc image and the widget.
        if (Constants.RELAOD_HOME) {
            Constants.RELAOD_HOME = false;
            setColors();
            loadHomeApps(context);
            arc_reactor.setImageBitmap(Constants.getMainArcOld(context));
            replaceHomeWidget();
        }

        // Opening home settings disables the main pager first so that swipes go to the dialog.
        if (Constants.SHOW_HOME_SETTINGS) {
            Constants.SHOW_HOME_SETTINGS = false;
            if (MainActivity.viewPager != null) {
                MainActivity.viewPager.setEnabled(false);
            }
            showHomeSettingsDialog();
        }
    }

    /**
     * Locks only when the screen is on. Without device admin rights lockNow throws
     * SecurityException, which shows a toast and opens settings with an extra asking for those
     * rights.
     */
    private void lock() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        if (screenOn) {
            DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            try {
                policyManager.lockNow();
            } catch (SecurityException e) {
                Toast.makeText(context, getString(R.string.toast_permission_need_double_tap), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, NewSettingsPage.class);
                intent.putExtra("ADMIN_RIGHTS", "ADMIN_RIGHTS");
                startActivity(intent);

            }
        }


    }

    /**
     * Appends in "package//activity" form with no duplicate check. The redraw comes through the
     * load-home broadcast, which this fragment's own loadHomeReceiver also handles, reloading
     * icons and widget.
     */
    void addAppTOHome(String pname, String lname) {

        ArrayHelper helper = new ArrayHelper(context);
        ArrayList<String> homeList = helper.getArray("HOMEAPPSLIST");
        homeList.add(pname + "//" + lname);
        helper.saveArray("HOMEAPPSLIST", homeList);
        Toast.makeText(context, " Added To Home", Toast.LENGTH_LONG).show();
        loadHomeApps(context);

    }

    /**
     * Sent within the app; this fragment's own loadHomeReceiver handles it and rebuilds the ring
     * and the widget.
     */
    private void loadHomeApps(Context ctx) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);

    }

    /**
     * Asks for recent apps with the "load-recent" broadcast when the search panel opens.
     */
    private void loadRecentApps(Context ctx) {
        Log.d("sender_load_recent", "load recent apps called");

        Intent intent = new Intent("load-recent");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);

    }


    /**
     * Broadcasts "load_all_apps" within the app.
     */
    private void sendMessageMain(Context ctx) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    SharedPreferences.Editor editor;

    /**
     * Any earlier "dialog" fragment is removed in the same transaction before the new one is
     * shown, and the back stack entry lets Back dismiss it.
     */
    void showHomeSettingsDialog() {

        HomeSettingsFragment frag = new HomeSettingsFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        frag.show(ft, "dialog");

    }

    /**
     * Same pattern as showHomeSettingsDialog under the "dialogHomeTab" tag; HOME_TAB_CLICKED must
     * be set beforehand to say which tab is being changed.
     */
    void showHomeTabChooseDialog() {

        HomeTabsChoose frag = new HomeTabsChoose();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialogHomeTab");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        frag.show(ft, "dialogHomeTab");

    }






    /**
     * One animation instance is started on both views, so they turn from 30° to 0 in step over 300
     * ms.
     */
    void rotateAnimation(View fab, View text) {


        RotateAnimation rotateAnimation = new RotateAnimation(30, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        fab.startAnimation(rotateAnimation);
        text.startAnimation(rotateAnimation);

    }


    /**
     * Static popup hint that opens the launcher settings page when tapped, and records that the
     * hint has been shown.
     */
    public static void showSettingTut(Context context, final View view) {
        final QuickAction quickAction = new QuickAction(context);
        final ActionItem actionItem1 = new ActionItem(R.drawable.info_hide, context.getResources().getString(R.string.main_settings_settingsText_text));
        quickAction.setColor(Color.parseColor("#fbfbfb"));
        quickAction.setTextColor(Color.parseColor("#333333"));
        quickAction.addActionItem(actionItem1);
        quickAction.show(view);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item == actionItem1) {
                    context.startActivity(new Intent(context, NewSettingsPage.class));
                }

            }
        });
        Constants.setSettingDialogShown(context);
    }

    /**
     * Lets the all-apps icon be dragged up and down: x is held and y follows the finger plus the
     * offset saved on ACTION_DOWN. Other actions, such as cancel, return false.
     */
    void onTouchAllAppsIcon() {
        all_app_icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:


                        v.animate()
                                .x(v.getX())
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    case MotionEvent.ACTION_UP:

                        // On release the icon snaps back to the bottom of the bottom bar in 100
                        // ms; with an 18% bar of 360 px and an icon 162 px tall, y becomes 198.
                        // 120 ms later the all-apps panel expands, so a plain tap opens it too.
                        v.animate()
                                .x(v.getX())
                                .y(home_main_bottom.getHeight() - v.getHeight())
                                .setDuration(100)
                                .start();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);


                            }
                        }, 120);


                        break;


                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Choice dialog: the first option opens the built-in widget chooser, and the second lists
     * system app widgets when Constants.isItemPurchased is true, otherwise it shows the purchase
     * dialog.
     */
    private void homeWidgetOrSystemWidgetDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.home_or_system_widget);
        dialog.show();
        TextView home_widget, system_widget;

        home_widget = (TextView) dialog.findViewById(R.id.home_widget);
        system_widget = (TextView) dialog.findViewById(R.id.system_widget);

        Constants.setTextStyle(context, home_widget, 18);
        Constants.setTextStyle(context, system_widget, 18);

        home_widget.setPadding(5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100);
        system_widget.setPadding(5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100);

        if (dialog.getWindow() != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Constants.getBoldColor(context, 150));
            drawable.setCornerRadius(10);
            dialog.getWindow().setBackgroundDrawable(drawable);
        }

        home_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(context, WidgetChooserActivity.class);
                startActivity(intent);
            }
        });
        system_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Constants.isItemPurchased(context)) {
                    loadAllWidgets();
                } else {
                    Constants.showPrimeDialog(context);
                }
            }
        });

    }


    void loadAllWidgets() {

        // Lists every installed widget provider through the application's shared AppWidgetManager.
        List<AppWidgetProviderInfo> appWidgets = MyApplication.mAppWidgetManager.getInstalledProviders();

        showDialog(appWidgets);
    }


    void showDialog(final List<AppWidgetProviderInfo> installedProviders) {
        final Dialog dialog = new Dialog(context);
        ScrollView scrollView = new ScrollView(context);
        final LinearLayout linearLayoutRoot = new LinearLayout(context);
        scrollView.addView(linearLayoutRoot);
        linearLayoutRoot.setOrientation(LinearLayout.VERTICAL);

        dialog.setContentView(scrollView);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                // Sorts labels in descending order, ignoring case, and the reverse below makes the
                // list ascending. For example, "b", "A", "c" sorts to c, b, A and is shown as A,
                // b, c. A failure while loading labels is caught, and the reverse still runs.
                Collections.sort(installedProviders, new Comparator<AppWidgetProviderInfo>() {
                    @Override
                    public int compare(AppWidgetProviderInfo appWidgetProviderInfo, AppWidgetProviderInfo t1) {

                        return t1.loadLabel(context.getPackageManager()).compareToIgnoreCase(appWidgetProviderInfo.loadLabel(context.getPackageManager()));

                    }
                });
            }
        } catch (Exception e) {

        }
        Collections.reverse(installedProviders);

        for (int i = 0; i < installedProviders.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            // On versions below Lollipop, rows get neither label nor icon, because both loaders
            // need that API level.
            String name = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                name = installedProviders.get(i).loadLabel(context.getPackageManager());
            }
            Drawable icon = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon = installedProviders.get(i).loadIcon(context, DisplayMetrics.DENSITY_MEDIUM);
            }


            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(5 * screenWidth / 100, 0, 0, 0);
            textView.setText(name);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTypeface(Constants.getSelectedTypeface(context));

            ImageView iconImage = new ImageView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(10 * screenWidth / 100, 10 * screenWidth / 100);
            params2.setMargins(2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100);

            iconImage.setLayoutParams(params2);
            iconImage.setImageDrawable(icon);
            linearLayout.addView(iconImage);
            linearLayout.addView(textView);
            linearLayoutRoot.addView(linearLayout);
            linearLayoutRoot.setGravity(Gravity.CENTER_VERTICAL);

            final int finalI = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    AppWidgetProviderInfo info = installedProviders.get(finalI);
                    // Each tap allocates a new widget id. If binding is allowed right away the
                    // widget is saved and shown; otherwise the system bind screen is opened and
                    // onActivityResult finishes the job.
                    final int appWidgetId = MyApplication.mAppWidgetHost.allocateAppWidgetId();
                    boolean permission = MyApplication.mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider);

                    if (permission) {
                        saveWidgetToShow(appWidgetId);
                        dialog.dismiss();
                    } else {
                        Intent in = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
                        startActivityForResult(in, WIDGET_SELECTOR_REQUEST_CODE);
                        dialog.dismiss();

                    }

                }
            });

        }

        GradientDrawable colors = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"), Constants.getBoldColor(context, 100), Constants.getBoldColor(context, 150)}
        );
        colors.setCornerRadius(0f);

        scrollView.setBackground(colors);
        // The dialog is shown only while the activity is alive, and the window is resized to 90%
        // of the screen width after show.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(90 * screenWidth / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        }




    }

    public static int WIDGET_SELECTOR_REQUEST_CODE = 2020;

    /**
     * The system bind screen's answer: once the user allows, the widget is placed like a directly
     * bound one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIDGET_SELECTOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // A missing id extra falls back to -1.
                    saveWidgetToShow(extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
                }
            } else {
                Toast.makeText(context, "not given", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores the widget as "id-size", with 30 as the starting size percentage; widget 57, for
     * example, becomes "57-30" and fills 30% of the screen height.
     */
    private void saveWidgetToShow(int widgetID) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        String idToSave = widgetID + "";
        sharedPreferences.edit().putString("HOME_WIDGET_ID_SIZE", idToSave + "-30").apply();
        setWidgetAtHome(idToSave + "-30");

    }

    /**
     * Puts back the widget saved in "HOME_WIDGET_ID_SIZE" when one is stored.
     */
    void setUpSystemWidget() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        String widgetData = sharedPreferences.getString("HOME_WIDGET_ID_SIZE", "");
        if (!widgetData.equalsIgnoreCase("")) {
            setWidgetAtHome(widgetData);
        }


    }

    public static LinearLayout seekBarLay;

    /**
     * Parses "id-size", asks the shared AppWidgetHost for a view, and places it in a frame that is
     * size% of the screen height, so a size of 30 on a 2000 px tall screen gives 600 px. The cast
     * expects the host to create WidgetView instances.
     */
    void setWidgetAtHome(String widgetData) {
        RelativeLayout widgetFrame = new RelativeLayout(context);
        widgetFrame.setGravity(Gravity.CENTER);
        widgetFrame.setPadding(2 * screenWidth / 100, 0, 0, 2 * screenWidth / 100);

        final ImageView resizerIcon = new ImageView(context);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(5 * screenWidth / 100, 5 * screenWidth / 100);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        resizerIcon.setImageResource(R.drawable.two_circle);
        resizerIcon.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        resizerIcon.setLayoutParams(params4);
        resizerIcon.getDrawable().setColorFilter(Constants.getBoldColor(context, 150), PorterDuff.Mode.MULTIPLY);


        String[] split = widgetData.split("-");
        final int appWidgetId = Integer.parseInt(split[0]);
        int size = Integer.parseInt(split[1]);
        AppWidgetProviderInfo info = MyApplication.mAppWidgetManager.getAppWidgetInfo(appWidgetId);


        WidgetView hostView = (WidgetView) MyApplication.mAppWidgetHost.createView(context.getApplicationContext(), appWidgetId, info);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        params3.setMargins(0, 10 * screenWidth / 100, 0, 0);
        hostView.setLayoutParams(params3);
        hostView.setAppWidget(appWidgetId, info);


        widgetFrame.addView(hostView);

        Log.e("sizesize", size + "");


        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * size / 100);
        containerParams.setMargins(0, 0, 0, screenWidth / 100);
        widgetFrame.setLayoutParams(containerParams);

        // The container is emptied first, so there is at most one system widget on home.
        home_widgets_container.removeAllViews();
        home_widgets_container.addView(widgetFrame);

        widgetFrame.addView(resizerIcon);

        // The seek bar is kept in a static field and replaced each time a widget is placed; it
        // stays hidden until the resize icon is tapped.
        seekBarLay = new LinearLayout(context);
        seekBarLay.setOrientation(LinearLayout.VERTICAL);
        widgetFrame.addView(seekBarLay);
        seekBarLay.setVisibility(View.GONE);


        TextView resizetitle = new TextView(context);
        Constants.setTextStyle(context, resizetitle, 14);
        resizetitle.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        resizetitle.setText(context.getResources().getString(R.string.resize_text));

        seekBarLay.addView(resizetitle);

        final SeekBar seekBar = new SeekBar(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(90 * screenWidth / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekBar.setLayoutParams(layoutParams);
        seekBarLay.addView(seekBar);
        // The seek bar runs from 0 to 30, but values below 10 are ignored, so the usable height is
        // 10% to 30% of the screen.
        seekBar.setMax(30);
        seekBar.setProgress(size);

        final Handler handler = new Handler();


        seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {

                if (progress < 10) {
                    return;
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * progress / 100);
                widgetFrame.setLayoutParams(layoutParams);
                // The new size is saved on every change, so the next replaceHomeWidget brings the
                // widget back at that height.
                sharedPreferences.edit().putString("HOME_WIDGET_ID_SIZE", appWidgetId + "-" + progress).apply();


                // Cancels any pending hide while the user is still adjusting, so the bar stays
                // open during the drag.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }


            }

            public void onStartTrackingTouch(SeekBar seek) {
            }

            // Two seconds after the finger lifts, the bar is hidden and the resize icon comes
            // back.
            public void onStopTrackingTouch(SeekBar seek) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBarLay.setVisibility(View.GONE);
                        resizerIcon.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }
        });


        // Tapping the icon swaps it for the seek bar and schedules a hide after three seconds;
        // moving the bar cancels that hide.
        resizerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBarLay.setVisibility(View.VISIBLE);
                resizerIcon.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBarLay.setVisibility(View.GONE);
                        resizerIcon.setVisibility(View.VISIBLE);
                    }
                }, 3000);


            }
        });

    }

    /**
     * Reads the stored item of each corner tab and shows the matching icon; the "redo_home_tabs"
     * broadcast calls this after a tab is changed.
     */
    void redoHomeTabs() {
        String tab1 = Constants.getTabItem(context, "HOME_TAB_1");
        String tab2 = Constants.getTabItem(context, "HOME_TAB_2");
        String tab3 = Constants.getTabItem(context, "HOME_TAB_3");
        String tab4 = Constants.getTabItem(context, "HOME_TAB_4");
        Log.e("tabitems", tab1 + "  " + tab2 + "  " + tab3 + "  " + tab4);
        click_1_image.setImageDrawable(getTabItemsImage(tab1));
        click_2_image.setImageDrawable(getTabItemsImage(tab2));
        click_3_image.setImageDrawable(getTabItemsImage(tab3));
        click_4_image.setImageDrawable(getTabItemsImage(tab4));
    }

    /**
     * Matches item names case-insensitively; the app-folder and contact-folder items each share
     * one icon. Unknown names get a white ring whose stroke is 1% of the screen width.
     */
    Drawable getTabItemsImage(String item) {
        // fallback outline used when the tab item has no icon of its own
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(screenWidth / 100, Color.WHITE);
        if (item.equalsIgnoreCase("ITEM_DIALER")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_dialer, null);
        }
        if (item.equalsIgnoreCase("ITEM_NEWS")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_news, null);
        }
        if (item.equalsIgnoreCase("ITEM_RAM_CLEAN")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_ram, null);
        }
        if (item.equalsIgnoreCase("ITEM_LAUNCHER_ASSISTANT")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_launcher_assistant, null);
        }
        if (item.equalsIgnoreCase("ITEM_GOOGLE_ASSISTANT")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_google_assistant, null);
        }
        if (item.equalsIgnoreCase("ITEM_GOOGLE_SEARCH")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_google_search, null);
        }
        if (item.equalsIgnoreCase("ITEM_PHONE_SETTINGS")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_phone_settings, null);
        }
        if (item.equalsIgnoreCase("ITEM_TAP_TO_LOCK")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_tap_to_lock, null);
        }
        if (item.equalsIgnoreCase("ITEM_DROP_NOTIFICATION")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_drop_notification_bar, null);
        }
        if (item.equalsIgnoreCase("ITEM_SELECT_APP")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_app_folder, null);
        }
        if (item.equalsIgnoreCase("ITEM_CREATE_APP_FOLDER")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_app_folder, null);
        }
        if (item.equalsIgnoreCase("ITEM_SELECT_CONTACT")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_contact_folder, null);
        }
        if (item.equalsIgnoreCase("ITEM_CONTACT_FOLDER")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_contact_folder, null);
        }
        return drawable;
    }

    /**
     * Runs the action for a corner tab's stored item name, compared case-insensitively.
     */
    void LaunchTabItemsIntent(String item) {
        if (item.equalsIgnoreCase("ITEM_DIALER")) {
            startActivity(new Intent(context, DialerMainActivity.class));
        } else if (item.equalsIgnoreCase("ITEM_NEWS")) {
            startActivity(new Intent(context, NewsFullActivity.class));
        } else if (item.equalsIgnoreCase("ITEM_RAM_CLEAN")) {
            startActivity(new Intent(context, RamCleanFragment.class));
        } else if (item.equalsIgnoreCase("ITEM_LAUNCHER_ASSISTANT")) {
            startActivity(new Intent(context, VoiceAssistantActivity.class));
        } else if (item.equalsIgnoreCase("ITEM_GOOGLE_ASSISTANT")) {
            // If the fixed package has no launch intent, for example when it is not installed, the
            // resulting exception is caught and a short toast is shown.
            try {
                startActivity(context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.googleassistant"));
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (item.equalsIgnoreCase("ITEM_GOOGLE_SEARCH")) {
            try {
                startActivity(context.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox"));
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (item.equalsIgnoreCase("ITEM_PHONE_SETTINGS")) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (item.equalsIgnoreCase("ITEM_TAP_TO_LOCK")) {
            lock();
        } else if (item.equalsIgnoreCase("ITEM_DROP_NOTIFICATION")) {
            Constants.dropStatusBar(context);
        } else if (item.equalsIgnoreCase("ITEM_SELECT_APP")) {
        } else if (item.equalsIgnoreCase("ITEM_CREATE_APP_FOLDER")) {
        } else if (item.equalsIgnoreCase("ITEM_SELECT_CONTACT")) {
        } else if (item.equalsIgnoreCase("ITEM_CONTACT_FOLDER")) {
        }
    }


    /**
     * Turns an app's icon into a bitmap: a BitmapDrawable gives its own bitmap, and an adaptive
     * icon has its background and foreground layers drawn into a new bitmap. Any other drawable
     * type, or an unknown package, returns null.
     */
    public static class AppIconHelperV26 {
        public static Bitmap getAppIcon(PackageManager mPm, String packageName) {
            Bitmap bitmap = null;
            try {
                Drawable icon = mPm.getApplicationIcon(packageName);
                if (icon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else if (icon instanceof AdaptiveIconDrawable) {
                    Drawable backgroundDr = ((AdaptiveIconDrawable) icon).getBackground();
                    Drawable foregroundDr = ((AdaptiveIconDrawable) icon).getForeground();

                    Drawable[] drr = new Drawable[2];
                    drr[0] = backgroundDr;
                    drr[1] = foregroundDr;

                    LayerDrawable layerDrawable = new LayerDrawable(drr);

                    // The new bitmap takes the layered drawable's intrinsic size, and the drawable
                    // is stretched over the whole canvas.
                    int width = layerDrawable.getIntrinsicWidth();
                    int height = layerDrawable.getIntrinsicHeight();

                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);

                    layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    layerDrawable.draw(canvas);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }





    /**
     * Loads an app icon off the main thread in doInBackground and sets it on the image view in
     * onPostExecute, which runs on the main thread.
     */
    private class setImage extends AsyncTask<String, Void, String> {

        Context context;
        String pname, lname, iconPackStr;
        Drawable icon;
        ImageView imageView;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {
            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            icon = Constants.getAppIcon(context, pname, lname, iconPackStr);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            imageView.setImageDrawable(icon);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

}
