/*
 * Runs the launcher's app drawer: a fast-scroll RecyclerView of apps, drawn as a 4-column grid or
 * a single list, beside a rotated side panel of option icons for sort order, icon and text size,
 * name visibility, list style and search. Long-pressing an app stores it in fragment fields,
 * starts a drag and swaps the panel for seven drop zones; onDrag picks the action from the zone's
 * tag and reads those fields or the dragged view's id to find the app. Sizes, list style and sort
 * order live in the "Mypref" preferences, read when the view is built and written on every change.
 * Local broadcasts tie it to the rest of the launcher: it receives "refresh_all_apps" and
 * "refresh_all_apps_list" and sends "load_all_apps" and "load-home". Each bound row loads its icon
 * on a background AsyncTask.
 */
package launcher.ares;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.areslock.LockedApps;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.EditIconActivity;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * The fragment is also the drag listener for all seven drop zones, so a single onDrag method
 * serves every zone and tells them apart by the tag set on each zone in onCreateView.
 */
public class AllAppsFragment extends Fragment   implements View.OnDragListener {

    /**
     * iconSize is a percentage of screen width and textSize is in sp; both defaults are replaced
     * by saved preference values in onCreateView and change live with the two seek bars.
     */
    private int iconSize = 13;
    private int textSize = 15;
    ImageView searchIcon;
    ImageView icon1;
    ImageView icon2;
    ImageView icon3;
    ImageView icon4;
    ImageView icon5;
    ImageView icon6;

    /**
     * Drop targets laid over the option icons; each gets a string tag in onCreateView, and that
     * tag alone decides what a drop on it does.
     */
    RelativeLayout icon1_drop;
    RelativeLayout icon2_drop;
    RelativeLayout icon3_drop;
    RelativeLayout icon4_drop;
    RelativeLayout icon5_drop;
    RelativeLayout icon6_drop;

    TextView dragHint;
    ImageView home_iconl;
    RelativeLayout home_drop_area;
    ImageView sizeIcon;
    ImageView textVisibleIcon;
    /**
     * Static so the size panel can be reached without a fragment instance; it is reassigned each
     * time the view is created.
     */
    public static RelativeLayout iconSizeLay;
    TextView setPreferredText;
    TextView setPreferredText1;
    SeekBar seekBar;
    SeekBar seekBar2;
    ImageView arcListVIew;
    ImageView simpleListVIew;
    ImageView newlyInstalled;
    ImageView atoZIcon;
    /**
     * Toggled by the text visibility icon and read on every bind; it is never written to
     * preferences, so a new fragment starts with names shown.
     */
    boolean showAppNameText = true;
    Context context;
    int screenHeight;
    int screenWidth;
    SharedPreferences.Editor editor ;
    SharedPreferences sharedPreferences ;
    int   primeColor;
    /**
     * Typeface given to each row's name when a view holder is built; refreshAllAppsList replaces
     * it and rebuilds the adapter so new rows pick it up.
     */
    public static Typeface allAppsTypeface;
    /**
     * The single list behind the adapter; sorting, removal and drop lookups all act on this same
     * object, and a drop finds an app by its index in it.
     */
    public static ArrayList<PInfo> allAppsList;
    IndexFastScrollRecyclerView recyclerView;
    /**
     * Replaced whenever the list style changes or the list is refreshed, so any outside holder of
     * the old instance stops driving the visible list.
     */
    public static AllAppsAdapter adapter;
    RelativeLayout infoiconcontainer;
    RelativeLayout firstOptionLay;
    RelativeLayout appInfoBack;
    RelativeLayout mainlay;
    RelativeLayout tutorial_container;
    ImageView hidden_apps_icon;
    ImageView info_icon;
    private int prevCenterPos;

    /**
     * Receives "refresh_all_apps"; the "message" extra holds a package name, and refreshAdapter
     * drops the first matching entry from the list.
     */
    private BroadcastReceiver removedAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            refreshAdapter(message);
        }
    };

    /**
     * Receives "refresh_all_apps_list" and rebuilds the adapter with a freshly read typeface,
     * keeping the list contents as they are.
     */
    private BroadcastReceiver refreshListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            refreshAllAppsList();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved for the many later calls that need a Context; onCreate and onCreateView depend on
        // this having run first.
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both receivers are registered here and unregistered in onDestroy, so they stay live
        // while the fragment exists, even when its view is gone.
        super.onCreate(savedInstanceState);
        // Register for the particular broadcast based on ACTION string
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(removedAppReceiver,
                new IntentFilter("refresh_all_apps"));

        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(refreshListReceiver,
                new IntentFilter("refresh_all_apps_list"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must undo exactly the two registrations made in onCreate, using the same
        // LocalBroadcastManager instance for the same context.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(removedAppReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshListReceiver);
    }
    /**
     * Icon pack package passed to every icon load; it is read again in onResume when a reload is
     * requested, so a pack change shows after the next bind.
     */
    String iconPackStr = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.all_apps_frag, container, false);
        // Nearly every size below is a percentage of these pixel values; for example, on a 1080 x
        // 1920 screen, 5% of the width is 54 px and 12% of the height is 230 px.
        screenWidth = Objects.requireNonNull(context).getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor =  sharedPreferences.edit();

        hidden_apps_icon = (ImageView)rootView.findViewById(R.id.hidden_apps_icon);
        tutorial_container = (RelativeLayout)rootView.findViewById(R.id.tutorial_container);
        info_icon = (ImageView)rootView.findViewById(R.id.info_icon);
        tutorial_container.setVisibility(View.GONE);

        iconPackStr = sharedPreferences.getString("ICON_PACK_PACKAGE","");

        if( !sharedPreferences.getString(Constants.FIRST_TIME_LAUNCHER,"").equalsIgnoreCase("")) {
            tutorial_container.setVisibility(View.GONE);
        }
        //check size of icon if saved
        if( !sharedPreferences.getString(Constants.ICONSIZE,"").equalsIgnoreCase("")) {
            // Sizes are saved as strings by the seek bar listeners ("" + int), so they parse back
            // here; a stored value that is not a number would throw.
            iconSize =  Integer.parseInt(sharedPreferences.getString(Constants.ICONSIZE,""));
        }
        //check size of text if saved
        if( !sharedPreferences.getString(Constants.TEXTSIZE,"").equalsIgnoreCase("")) {
            textSize =  Integer.parseInt(sharedPreferences.getString(Constants.TEXTSIZE,""));
        }
        allAppsTypeface = Constants.getSelectedTypeface(context);
        // A new empty list is made on each view creation, and the adapter built next holds that
        // exact instance, so later changes to this list show through it.
        allAppsList = new ArrayList<PInfo>();

        //assign id to all items
        mainlay = (RelativeLayout)rootView.findViewById(R.id.mainlay);
        appInfoBack = (RelativeLayout)rootView.findViewById(R.id.appinfoback);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        appInfoBack.setLayoutParams(layoutParams1);
        // Pushes the option panel background down by 32% of screen height (614 px on a 1920 px
        // screen) and shrinks it to 90%; it is also rotated -90 degrees near the end of this
        // method.
        appInfoBack.setY(32 * screenHeight / 100);
        appInfoBack.setScaleX(0.9f);
        appInfoBack.setScaleY(0.9f);
        infoiconcontainer = (RelativeLayout)rootView.findViewById(R.id.infoiconcontainer);
        icon1 =  (ImageView)rootView.findViewById(R.id.icon1);
        icon2 =  (ImageView)rootView.findViewById(R.id.icon2);
        icon3 =  (ImageView)rootView.findViewById(R.id.icon3);
        icon4 =  (ImageView)rootView.findViewById(R.id.icon4);
        icon5 =  (ImageView)rootView.findViewById(R.id.icon5);
        icon6 =  (ImageView)rootView.findViewById(R.id.icon6);
        home_iconl =  (ImageView)rootView.findViewById(R.id.home_icon);
        home_drop_area = (RelativeLayout)rootView.findViewById(R.id.home_drop_area);

        icon1_drop =  (RelativeLayout)rootView.findViewById(R.id.icon1_drop);
        icon2_drop =  (RelativeLayout)rootView.findViewById(R.id.icon2_drop);
        icon3_drop =  (RelativeLayout)rootView.findViewById(R.id.icon3_drop);
        icon4_drop =  (RelativeLayout)rootView.findViewById(R.id.icon4_drop);
        icon5_drop =  (RelativeLayout)rootView.findViewById(R.id.icon5_drop);
        icon6_drop =  (RelativeLayout)rootView.findViewById(R.id.icon6_drop);
        dragHint = (TextView)rootView.findViewById(R.id.drag_hint);
        firstOptionLay = (RelativeLayout)rootView.findViewById(R.id.first_options_lay);
        searchIcon = (ImageView)rootView.findViewById(R.id.search_icon);
        newlyInstalled = (ImageView)rootView.findViewById(R.id.recentAppsIcon);
        atoZIcon = (ImageView)rootView.findViewById(R.id.atozIcon);
        sizeIcon = (ImageView)rootView.findViewById(R.id.sizeIcon);
        textVisibleIcon = (ImageView)rootView.findViewById(R.id.textVisibiltyIcon);
        iconSizeLay = (RelativeLayout)rootView.findViewById(R.id.seekBarLay);
        setPreferredText = (TextView)rootView.findViewById(R.id.setIconSizeText);
        setPreferredText1 = (TextView)rootView.findViewById(R.id.setTextSizeText);
        seekBar = (SeekBar)rootView.findViewById(R.id.seekBar);
        seekBar2 = (SeekBar)rootView.findViewById(R.id.seekBar2);
        arcListVIew = (ImageView) rootView.findViewById(R.id.arclistView);
        simpleListVIew = (ImageView) rootView.findViewById(R.id.simpleListview);

        //set adapter to recyclerview
        adapter= new AllAppsAdapter(context, allAppsList);
        // The adapter is attached before the layout manager is chosen; the manager set below
        // decides grid versus list.
        recyclerView = (IndexFastScrollRecyclerView) rootView.findViewById(R.id.customlist);
        recyclerView.setAdapter(adapter);

        //apply layoutparams on recyclerview
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These parameters are overwritten in either branch below; both keep a bottom margin of
        // 12% of screen height.
        lp1.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp1.setMargins(0,0,0,12*screenHeight/100);
        recyclerView.setLayoutParams(lp1);

        //check layout is grid or simple list
        if(sharedPreferences.getString(Constants.LISTSTYLE,"").equalsIgnoreCase("simplelist")){
            // Simple list: one column, with a left margin of 5% of screen width that the grid does
            // not have.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);


            //apply layoutparams on recyclerview
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(5*screenWidth/100,0,0,12*screenHeight/100);
            recyclerView.setLayoutParams(lp);

        }else {
            // Any stored style other than "simplelist", including none, gives a 4-column grid.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(mLayoutManager);

            //apply layoutparams on recyclerview
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0,0,0,12*screenHeight/100);
            recyclerView.setLayoutParams(lp);
        }

        // Top padding of 5% of the width keeps the first row clear of the top edge; the index bar
        // is kept transparent with no stroke.
        recyclerView.setPadding(0,5*screenWidth/100,0,0);
        recyclerView.setIndexTextSize(12);
        recyclerView.setIndexBarTransparentValue((float) 0.0);
        recyclerView.setIndexBarStrokeWidth(0);




        //apply layoutparameter on options
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(40*screenWidth/100, (55*screenHeight/100));
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        infoiconcontainer.setLayoutParams(lp2);
        firstOptionLay.setLayoutParams(lp2);
        firstOptionLay.setPadding(0,0,5*screenWidth/100,0);
        infoiconcontainer.setPadding(0,0,5*screenWidth/100,0);
        //apply layout parameter on options
        //edit icon and size icon layoutparams
        RelativeLayout.LayoutParams lp37 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        // Icons are 7% of width square (75 px at 1080) and pinned to the parent's end edge with a
        // 10% end margin, so the column lines up under the rotation.
        lp37.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp37.setMargins(0,3*screenHeight/100, 10*screenWidth/100,0);
        icon1.setLayoutParams(lp37);

        RelativeLayout.LayoutParams lp44 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp44.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp44.setMargins(0,5*screenHeight/100, 10*screenWidth/100,0);
        sizeIcon.setLayoutParams(lp44);



        // Drop zones are larger than their icons, 20% x 10% of width (216 x 108 px at 1080), so a
        // drag does not have to hit the small icon exactly.
        RelativeLayout.LayoutParams lp441 = new RelativeLayout.LayoutParams(20*screenWidth/100, 10*screenWidth/100);
        lp441.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp441.setMargins(0,3*screenHeight/100,10*screenWidth/100,0);
        icon1_drop.setLayoutParams(lp441);
        // This tag is compared in onDrag; changing the string here without changing it there
        // disables the zone.
        icon1_drop.setTag("EDIT_APP_ICON");
        icon1_drop.setOnDragListener(this);

        //layoutparams for 2nd item
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_END);
        // BELOW rules stack each icon under the one before it, so the 3% top margins act as gaps
        // between icons.
        lp4.addRule(RelativeLayout.BELOW,icon1.getId());
        lp4.setMargins(0,3*screenHeight/100, 10*screenWidth/100,0);
        icon2.setLayoutParams(lp4);

        RelativeLayout.LayoutParams lp45 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp45.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp45.addRule(RelativeLayout.BELOW,sizeIcon.getId());
        lp45.setMargins(0,4*screenHeight/100, 10*screenWidth/100,0);
        textVisibleIcon.setLayoutParams(lp45);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(20*screenWidth/100, 10*screenWidth/100);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp5.addRule(RelativeLayout.BELOW,icon1.getId());
        lp5.setMargins(0,3*screenHeight/100,0,0);
        icon2_drop.setLayoutParams(lp5);
        icon2_drop.setTag("HIDE_TAG");
        icon2_drop.setOnDragListener(this);

        //layoutparams for 3rd item
        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp7.addRule(RelativeLayout.BELOW,icon2.getId());
        lp7.setMargins(0,3*screenHeight/100, 10*screenWidth/100,0);
        icon3.setLayoutParams(lp7);


        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(20*screenWidth/100, 10*screenWidth/100);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp6.addRule(RelativeLayout.BELOW,icon2.getId());
        lp6.setMargins(0,3*screenHeight/100,0,0);
        icon3_drop.setLayoutParams(lp6);
        icon3_drop.setTag("LOCK_TAG");
        icon3_drop.setOnDragListener(this);


        //layoutparams for 4th item
        RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp10.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The second group of icons begins at 36% of screen height rather than below the first
        // group.
        lp10.setMargins(0,36*screenHeight/100, 10*screenWidth/100,0);
        icon4.setLayoutParams(lp10);


        RelativeLayout.LayoutParams lp50 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp50.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp50.setMargins(0,40*screenHeight/100, 10*screenWidth/100,0);
        newlyInstalled.setLayoutParams(lp50);

        RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(20*screenWidth/100, 10*screenWidth/100);
        lp8.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp8.setMargins(0,36*screenHeight/100,0,0);
        icon4_drop.setLayoutParams(lp8);
        icon4_drop.setOnDragListener(this);
        icon4_drop.setTag("PLAY_STORE_TAG");


        //layoutparams for 5th item
        RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp13.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp13.addRule(RelativeLayout.BELOW,icon4.getId());
        lp13.setMargins(0,3*screenHeight/100, 10*screenWidth/100,0);
        icon5.setLayoutParams(lp13);

        RelativeLayout.LayoutParams lp56 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp56.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp56.addRule(RelativeLayout.BELOW,newlyInstalled.getId());
        lp56.setMargins(0,5*screenHeight/100, 10*screenWidth/100,0);
        atoZIcon.setLayoutParams(lp56);


        RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(20*screenWidth/100, 10*screenWidth/100);
        lp11.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp11.addRule(RelativeLayout.BELOW,icon4.getId());
        lp11.setMargins(0,3*screenHeight/100,0,0);
        icon5_drop.setLayoutParams(lp11);
        icon5_drop.setOnDragListener(this);
        icon5_drop.setTag("INFO_TAG");

        //layoutparms for 6th item
        RelativeLayout.LayoutParams lp1300 = new RelativeLayout.LayoutParams(7*screenWidth/100, 7*screenWidth/100);
        lp1300.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp1300.addRule(RelativeLayout.BELOW,icon5.getId());
        lp1300.setMargins(0,3*screenHeight/100, 10*screenWidth/100,0);
        icon6.setLayoutParams(lp1300);

        // The uninstall zone is wider (25% of width) and, unlike its neighbours, keeps a 10% end
        // margin.
        RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(25*screenWidth/100, 10*screenWidth/100);
        lp15.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp15.addRule(RelativeLayout.BELOW,icon5.getId());
        lp15.setMargins(0,3*screenHeight/100,10*screenWidth/100,0);
        icon6_drop.setLayoutParams(lp15);
        icon6_drop.setOnDragListener(this);
        icon6_drop.setTag("UNINSTALL_TAG");


        //set layoutparams of icons
        RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams( 8*screenWidth/100, 8*screenWidth/100);
        // The home icon and the search icon share the same centred position; which one is visible
        // depends on the panel shown.
        lp9.addRule(RelativeLayout.CENTER_VERTICAL);
        lp9.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp9.setMargins(0,0, 10*screenWidth/100,0);
        home_iconl.setLayoutParams(lp9);

        RelativeLayout.LayoutParams lp2992 = new RelativeLayout.LayoutParams( 8*screenWidth/100, 8*screenWidth/100);
        lp2992.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2992.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp2992.setMargins(0,0, 10*screenWidth/100,0);
        searchIcon.setLayoutParams(lp2992);

        RelativeLayout.LayoutParams lp93 = new RelativeLayout.LayoutParams( 30*screenWidth/100, 20*screenWidth/100);
        // The add-to-home zone is the largest target, 30% x 20% of width, centred on the home
        // icon.
        lp93.addRule(RelativeLayout.CENTER_VERTICAL);
        lp93.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp93.setMargins(0,0, 10*screenWidth/100,0);
        home_drop_area.setLayoutParams(lp93);
        home_drop_area.setTag("ADD_TO_HOME");
        home_drop_area.setOnDragListener(this);
        //add listener to size icon of ui
        sizeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made visible before the fade-in plays, since an animation on a GONE view would
                // not be seen.
                iconSizeLay.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(200).playOn(iconSizeLay);
            }
        });
        iconSizeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel hides itself on any tap; it only becomes GONE when the 200 ms fade
                // ends, so it stays on screen until then.
                YoYo.with(Techniques.FadeOut).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iconSizeLay.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).duration(200).playOn(iconSizeLay);
            }
        });
        //set progress of iconsize
        seekBar.setProgress(iconSize);
        // Icon size runs from 0 to 20 percent of screen width; at 0 the icon has zero size.
        seekBar.setMax(20);
        //set color of seekbar
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Tints both seek bars' tracks and thumbs white, using SRC_ATOP so the drawables' own
        // shapes are kept.
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        seekBar2.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        seekBar2.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        //set layoutparameters of textview and seekbars
        RelativeLayout.LayoutParams lp94 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenHeight * 10/100);
        // Each seek bar is 10% of screen height tall, and each is stacked below its label by id.
        lp94.addRule(RelativeLayout.BELOW,setPreferredText.getId());
        seekBar.setLayoutParams(lp94);

        RelativeLayout.LayoutParams lp95 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp95.addRule(RelativeLayout.BELOW, seekBar.getId());
        lp95.setMargins(0,5*screenWidth/100,0,0);
        setPreferredText1.setLayoutParams(lp95);
        RelativeLayout.LayoutParams lp96 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenHeight * 10/100);
        lp96.addRule(RelativeLayout.BELOW, setPreferredText1.getId());
        seekBar2.setLayoutParams(lp96);

        //set progreschange listener on seekbar 1
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress step rebinds all rows and commits at once, so the new size shows
                // while dragging and survives a restart.
                iconSize = i;
                adapter.notifyDataSetChanged();
                editor.putString(Constants.ICONSIZE,""+iconSize);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //set progreschange listener on seekbar 2
        seekBar2.setMax(30);
        // Text size runs from 0 to 30 sp; max is set before progress here, so a saved value up to
        // 30 is kept.
        seekBar2.setProgress(textSize);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Stored as a string for the same parse in onCreateView; applied in
                // onBindViewHolder through setTextSize in sp.
                textSize = i;
                adapter.notifyDataSetChanged();
                editor.putString(Constants.TEXTSIZE,""+textSize);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //set click listener to icon text visiblity icon
        textVisibleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha 0.7 marks the hidden state and 1.0 the shown state; only the in-memory
                // flag changes.
                if(showAppNameText){
                    v.setAlpha((float) 0.7);
                    Toast.makeText(context, R.string.apps_name_hidden_toast, Toast.LENGTH_LONG).show();
                    showAppNameText = false;
                    adapter.notifyDataSetChanged();

                }else {
                    v.setAlpha((float) 1.0);

                    Toast.makeText(context, R.string.apps_name_shown_toast, Toast.LENGTH_LONG).show();
                    showAppNameText = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //set click listener to icon recently installed icon
        newlyInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Newest first: v2 is compared to v1, so a later install date sorts ahead; the
                // sort changes the shared list in place.
                Collections.sort(allAppsList, new Comparator<PInfo>() {
                    public int compare(PInfo v1, PInfo v2) {
                        return v2.getInstallDate().compareTo(v1.getInstallDate());
                    }
                });

                Toast.makeText(context, R.string.showing_recently_toast, Toast.LENGTH_LONG).show();
                adapter.notifyDataSetChanged();
                // Only the chosen order is saved, not the sorted list; hiddenAppIconSetting and
                // setTypeface read this key back to set the icons' alpha.
                editor.putString("ALL_APPS_ORDER","notaresbetic");
                editor.commit();

                atoZIcon.setAlpha((float) 0.5);
                newlyInstalled.setAlpha((float) 1.0);

            }
        });

        //set click listener to icon a to z icon
        atoZIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Case-insensitive name order, so "apps" and "Apps" sort together.
                Collections.sort(allAppsList, new Comparator<PInfo>() {
                    @Override
                    public int compare(PInfo v1, PInfo v2) {
                        return v1.getAppname().compareToIgnoreCase(v2.getAppname());
                    }
                });

                Toast.makeText(context, R.string.showing_aresbetic_toast, Toast.LENGTH_LONG).show();
                adapter.notifyDataSetChanged();
                // Same key as the recent sort; the value "aresbetic" marks this order and the
                // dimmed icon shows the other one.
                editor.putString("ALL_APPS_ORDER","aresbetic");
                editor.commit();

                atoZIcon.setAlpha((float) 1.0);
                newlyInstalled.setAlpha((float) 0.5);
            }
        });

        //add click listener to search icon
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the sliding panel first; the 100 ms delay before opening the top view
                // lets the collapse begin so the two moves do not fight.
                if(HomeLayout.sliding_layout!=null){
                    HomeLayout.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(HomeLayout.dragTopLayout!=null){
                            HomeLayout.dragTopLayout.openTopView(true);
                        }

                    }
                },100);
            }
        });
        //apply layout params on arclist view and simple list view

        LinearLayout.LayoutParams lp111 = new LinearLayout.LayoutParams(screenWidth*48/100, screenWidth*90/100);
        // Both style previews share one parameter object: 48% x 90% of width, that is 518 x 972 px
        // at 1080.
        arcListVIew.setLayoutParams(lp111);
        simpleListVIew.setLayoutParams(lp111);
        arcListVIew.setPadding(screenWidth*5/100,0,screenWidth*5/100,0);
        simpleListVIew.setPadding(screenWidth*5/100,0,screenWidth*5/100,0);

        //add listener on arc list view
        arcListVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item views are cleared and the adapter detached before the layout manager is
                // swapped, so no rows from the old layout remain.
                recyclerView.removeAllViews();
                recyclerView.setAdapter(null);
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 4);
                recyclerView.setLayoutManager(mLayoutManager);


                //apply layoutparams on recyclerview
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(0,0,0,12*screenHeight/100);
                recyclerView.setLayoutParams(lp);

                // Saved before the new adapter is built, because MyViewHolder reads this
                // preference when each holder is created to choose grid or row layout.
                editor.putString(Constants.LISTSTYLE,"arclist");
                editor.commit();

                // A fresh adapter over the same list makes the RecyclerView create new holders,
                // which pick up the style just saved.
                adapter= new AllAppsAdapter(context, allAppsList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        });

        //add listener on simple list view
        simpleListVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the grid switch, with a linear manager and the 5% left margin of
                // the list style.
                recyclerView.removeAllViews();
                recyclerView.setAdapter(null);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(mLayoutManager);

                //apply layoutparams on recyclerview
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(5*screenWidth/100,0,0,12*screenHeight/100);
                recyclerView.setLayoutParams(lp);

                editor.putString(Constants.LISTSTYLE,"simplelist");
                editor.commit();

                // New holders read "simplelist" and lay each row out horizontally.
                adapter= new AllAppsAdapter(context, allAppsList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        });


        //set layoutparamter when long press on all apps
        RelativeLayout.LayoutParams textParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The drag hint sits centred at the top, 10% of width down, and stays hidden until a drag
        // enters a zone.
        textParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textParm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParm.setMargins(0,10*screenWidth/100,0,0);
        dragHint.setLayoutParams(textParm);
        dragHint.setVisibility(View.GONE);
        dragHint.setPadding(screenWidth*5/100, screenWidth*5/100,screenWidth*5/100,screenWidth*5/100);
        // 60% opaque black with rounded corners and a thin border in the second theme colour; on a
        // 1080 px screen the border is 1080/400 = 2 px wide.
        GradientDrawable topLeftBorder = new GradientDrawable();
        topLeftBorder.setColor(Color.parseColor("#99000000")); //translucent black background
        topLeftBorder.setCornerRadius(30f);
        topLeftBorder.setStroke(screenWidth/400, Constants.secondColor(context));
        dragHint.setBackground(topLeftBorder);

        // Icons and colours are applied after all views are found and sized; setColor also calls
        // hiddenAppIconSetting.
        setColor();
        setTypeface();

        //set layout param for hidden apps icon
        RelativeLayout.LayoutParams comp = new RelativeLayout.LayoutParams(screenWidth*7/100, screenWidth *7/100);
        comp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A 1% padding keeps the eye icon off the edge of its 7% square.
        hidden_apps_icon.setPadding(screenWidth/100,screenWidth/100,screenWidth/100,screenWidth/100);
        hidden_apps_icon.setLayoutParams(comp);
        hidden_apps_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A short 0.95 press scale, undone after 50 ms just before the hidden apps screen
                // opens.
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        startActivity(new Intent(context,HiddenAppsActivity.class));
                    }
                },50);

            }
        });

        //set hidden appicon of actionbar
        hiddenAppIconSetting();

        // The panel background is turned -90 degrees and each icon +90 degrees, so the icons end
        // upright while the panel lies on its side.
        appInfoBack.setRotation(-90);
        searchIcon.setRotation(90);
        sizeIcon.setRotation(90);
        textVisibleIcon.setRotation(90);
        newlyInstalled.setRotation(90);
        atoZIcon.setRotation(90);
        icon1.setRotation(90);
        icon2.setRotation(90);
        icon3.setRotation(90);
        icon4.setRotation(90);
        icon5.setRotation(90);
        icon6.setRotation(90);
        home_iconl.setRotation(90);
        return rootView;
    }

    //method to set hidden app icon
    void hiddenAppIconSetting(){
        // The icon shows when the value is "SHOW_HIDDEN" or unset, and is cleared for any other
        // value; the theme check only decides between the built-in eye and the theme's arrow
        // bitmap.
        String showHidden = sharedPreferences.getString("SHOW_HIDDEN_APP_ICON","");
        if(showHidden!=null) {
            if (Constants.getThemeName(context).equalsIgnoreCase("")) {
                if(showHidden.equalsIgnoreCase("SHOW_HIDDEN")) {
                    IconDrawable icon = new IconDrawable(context, IoniconsIcons.ion_eye).color(Color.parseColor("#fbfbfb"));
                    hidden_apps_icon.setImageDrawable(icon);
                }else if(showHidden.equalsIgnoreCase("")) {
                    IconDrawable icon = new IconDrawable(context, IoniconsIcons.ion_eye).color(Color.parseColor("#fbfbfb"));
                    hidden_apps_icon.setImageDrawable(icon);
                }else {
                    hidden_apps_icon.setImageDrawable(null);
                }
            } else {

                if(showHidden.equalsIgnoreCase("SHOW_HIDDEN")) {

                    hidden_apps_icon.setImageBitmap(MyTheme.getArrowIcon(context));
                }else if(showHidden.equalsIgnoreCase("")) {
                    hidden_apps_icon.setImageBitmap(MyTheme.getArrowIcon(context));
                }else {
                    hidden_apps_icon.setImageDrawable(null);
                }

            }
        }

        // Dims whichever sort icon is not in use; with no saved order both keep their current
        // alpha.
        String order = sharedPreferences.getString("ALL_APPS_ORDER","");

        if(order.equalsIgnoreCase("aresbetic")){
            atoZIcon.setAlpha((float) 1.0);
            newlyInstalled.setAlpha((float) 0.5);

        }else if(order.equalsIgnoreCase("notaresbetic")){
            newlyInstalled.setAlpha((float) 1.0);
            atoZIcon.setAlpha((float) 0.5);
        }

    }
    /**
     * Sends a "show_search" local broadcast to whatever receiver the launcher registered for it.
     */
    private void sendMessageHome(Context context) {

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("show_search");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //method to show drog hint text
    void showDraghint(String txt){
        // Shown before the 50 ms zoom so the animation is visible, then filled with the zone's
        // label.
        dragHint.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.ZoomIn).duration(50).playOn(dragHint);
        dragHint.setText(txt);
    }
    //method to hide drops hint text
    void hideDraghint(){
        // The text is cleared as well as hidden, so a stale label never flashes when the hint next
        // appears.
        dragHint.setText("");
        dragHint.setVisibility(View.GONE);
    }

    //method to add apps to home layout
    void addAppTOHome(){

        // Appends "package//launch" to the stored HOMEAPPSLIST array and saves it, then places the
        // app on a page and tells the home screen to reload.
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> pagesList =arrayHelper.getArray("HOMEAPPSLIST");
        // pNameToAdd and lNameToAdd come from the long press that began this drag; without that
        // long press both are empty strings.
        pagesList.add(pNameToAdd+"//"+lNameToAdd);
        arrayHelper.saveArray("HOMEAPPSLIST",pagesList);
        Toast.makeText(context,appNameToAdd+" Added To Home", Toast.LENGTH_LONG).show();
        // Writing the list alone is not enough; addAppToPage and the "load-home" broadcast make
        // the home screen show the new app.
        Constants.addAppToPage(context,pNameToAdd,lNameToAdd);
        loadHomeApps(context);
    }

    //method to go to playstore
    public void goToMyApp(boolean isGooglePlay, String packName) {
        // Tries the store's app scheme first; if no activity handles it, the catch below opens the
        // store's web page, and if that fails too only a toast shows.
        String PlayStoreLink = "market://details?id=";
        String AmazonStoreLink = "amzn://apps/android?p=";
        try {
            Intent intent=new Intent(Intent.ACTION_VIEW,
                    Uri.parse((isGooglePlay==true? PlayStoreLink:AmazonStoreLink) + packName));
            startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException anfe){
            // Second try with a plain web link, for devices with no store app.
            try {
                Intent intent=new Intent(Intent.ACTION_VIEW,
                        Uri.parse((isGooglePlay==true? "http://play.google.com/store/apps/details?id=":
                                "http://www.amazon.com/gp/mas/dl/android?p=") + packName));
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe1) {
                Toast.makeText(context, "",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private float orignalPointX = 0, orignalPointY = 0;
    @Override
    public boolean onDrag(final View view, DragEvent event) {

        // The local state is the row view passed to startDrag in the long press; its tag and id
        // tell onDrag the drag came from this list and which position it holds.
        final View dragedView = (View) event.getLocalState();

        final int action = event.getAction();
        // Events arrive once per listening zone, and view is the zone receiving the event, so each
        // branch checks the zone's tag first.
        switch (action) {

            case DragEvent.ACTION_DRAG_ENTERED:

                // Only drags tagged "ALL_APPS_DRAG_TAG" react; the zone's icon is tinted with the
                // second theme colour and the hint shows the action's name.
                if(view.getTag() == "ADD_TO_HOME")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {//check if dragged view is ffrom all apps layout
                        home_iconl.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY); //set color to icon add
                        showDraghint(getString(R.string.add_to_homescreen));
                    }
                if(view.getTag() == "EDIT_APP_ICON")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {//check if dragged view is ffrom all apps layout
                        icon1.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY);//set color to icon edit
                        showDraghint(getString(R.string.edit_app_icon));
                    }
                if(view.getTag() == "HIDE_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {//check if dragged view is ffrom all apps layout
                        icon2.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY);//set color to icon hide
                        showDraghint(getString(R.string.hide_app));
                    }
                if(view.getTag() == "LOCK_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {//check if dragged view is from all apps layout
                        icon3.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY); //set color to icon lock
                        showDraghint(getString(R.string.lock_app));
                    }
                if(view.getTag() == "PLAY_STORE_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {//check if dragged view is from all apps layout
                        icon4.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY); //set color to icon playstore
                        showDraghint(getString(R.string.go_to_playstore));
                    }
                if(view.getTag() == "INFO_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {//check if dragged view is from all apps layout
                        icon5.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY); //set color to icon app info
                        showDraghint(getString(R.string.application_manager));
                    }
                if(view.getTag() == "UNINSTALL_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {//check if dragged view is from all apps layout
                        icon6.getDrawable().setColorFilter(Constants.secondColor(context), PorterDuff.Mode.MULTIPLY); //set color to icon uninstall
                        showDraghint(getString(R.string.uninstall_app));
                    }
                break;
            case DragEvent.ACTION_DRAG_EXITED:

                // Leaving a zone returns its icon to white; the hint is hidden for any zone at the
                // end of this case.
                if(view.getTag() == "ADD_TO_HOME")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {
                        home_iconl.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY); //set color to icon
                    }
                if(view.getTag() == "EDIT_APP_ICON")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") { //set color to icon edit
                        icon1.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    }
                if(view.getTag() == "HIDE_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") { //set color to icon hide
                        icon2.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    }
                if(view.getTag() == "LOCK_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") { //set color to icon lock
                        icon3.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    }
                if(view.getTag() == "PLAY_STORE_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") { //set color to icon playstore
                        icon4.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    }
                if(view.getTag() == "INFO_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") { //set color to icon app info
                        icon5.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    }
                if(view.getTag() == "UNINSTALL_TAG")
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") { //set color to icon uninstall
                        icon6.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    }
                hideDraghint();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Resetting the start point lets the next drag record a fresh one in
                // ACTION_DRAG_LOCATION.
                orignalPointX = 0;
                orignalPointY = 0;
                //restore the dragged item and the first options layout
                dragedView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the dragged view so the restore runs on its message queue
                        // after the drag ends: the row reappears, the first option panel returns
                        // and the dimmed background gets its prime colour back.
                        dragedView.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeOut).duration(200).playOn(infoiconcontainer);
                        YoYo.with(Techniques.SlideOutLeft).duration(200).playOn(infoiconcontainer);
                        YoYo.with(Techniques.FadeIn).duration(200).playOn(firstOptionLay);
                        YoYo.with(Techniques.SlideInLeft).duration(200).playOn(firstOptionLay);
                        appInfoBack.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
                        hideDraghint();
                    }
                });
                break;

            case DragEvent.ACTION_DROP:
                // A drop also resets the start point, since the drag is over.
                orignalPointX = 0;
                orignalPointY =0;
                if(view.getTag() == "ADD_TO_HOME"){ //check if drag view is dragged from all apps layout

                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {
                        // Each drop resets its zone's icon to white itself before acting.
                        home_iconl.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        addAppTOHome();
                    }


                }
                if(view.getTag() == "EDIT_APP_ICON"){ //check if drag view is dragged from all apps layout
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {
                        icon1.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        // Builds the same text ComponentName.toString gives,
                        // "ComponentInfo{package/class}", from the values saved at long press, for
                        // EditIconActivity to match against.
                        String toCompare = "ComponentInfo{"+LONG_CLICK_PACK+"/"+LONG_CLICK_LAUNCH+"}";
                        editIcon(LONG_CLICK_PACK,toCompare,LONG_CLICK_LAUNCH,LONG_CLICK_PACK);
                    }
                }
                if(view.getTag() == "HIDE_TAG"){//check if drag view is dragged from all apps layout
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {
                        icon2.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

                        // The row's id was set to its adapter position at long press, so this
                        // reads the app from the shared list; a list that was reordered or shrunk
                        // during the drag would give a different entry.
                        int itemPOsition  = dragedView.getId();
                        String packageName = allAppsList.get(itemPOsition).getPname();
                        String launchName = allAppsList.get(itemPOsition).getLaunchName();
                        Constants.hideApp(context,packageName+"//"+launchName);
                        // Asks the launcher to reload its app list so the hidden app drops out of
                        // view.
                        sendMessageMain(context);
                    }


                }
                if(view.getTag() == "LOCK_TAG"){//check if drag view is dragged from all apps layout
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {
                        icon3.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

                        // With no master PIN set, the user is sent to LockedApps instead of the
                        // PIN dialog.
                        if(Constants.GET_MASTER_KEY(context).equalsIgnoreCase("")){
                            startActivity(new Intent(context, LockedApps.class));
                        }else {
                            int itemPOsition  = dragedView.getId();
                            String packageName = allAppsList.get(itemPOsition).getPname();
                            String launchName = allAppsList.get(itemPOsition).getLaunchName();
                            addAppToLockList(packageName + "//" + launchName);
                        }
                    }

                }
                if(view.getTag() == "PLAY_STORE_TAG"){//check if drag view is dragged from all apps layout
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {
                        icon4.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        // Opens the store page for the app saved at long press.
                        goToMyApp(true, pNameToAdd);
                    }

                }
                if(view.getTag() == "INFO_TAG"){//check if drag view is dragged from all apps layout
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {
                        icon5.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        // Opens the app's own details screen; if nothing handles that, the general
                        // app list in settings opens instead.
                        try {
                            //Open the specific App Info page:
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + pNameToAdd));
                            startActivity(intent);
                        } catch ( ActivityNotFoundException e ) {
                            //Open the generic Apps page:
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivity(intent);
                        }
                    }

                }
                if(view.getTag() == "UNINSTALL_TAG"){//check if drag view is dragged from all apps layout
                    if(dragedView.getTag() == "ALL_APPS_DRAG_TAG") {

                        // The package comes from the list position, while the result comes back in
                        // onActivityResult under FROM_UNINSTALL.
                        int itemPOsition  = dragedView.getId();
                        String packageName = allAppsList.get(itemPOsition).getPname();
                        icon6.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                        intent.setData(Uri.parse("package:"+packageName));
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        // EXTRA_RETURN_RESULT makes the system report whether the uninstall
                        // finished, which onActivityResult needs before reloading the list.
                        startActivityForResult(intent, FROM_UNINSTALL);
                    }

                }

                 // Runs for every drop, whatever the zone, so the hint never outlives the drag.
                 hideDraghint();
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                // The first LOCATION event records where the drag started; 0 is the reset value,
                // so a start at exactly x = 0 or y = 0 is recorded again on the next event.
                if( orignalPointX ==0){
                    orignalPointX = event.getX();
                }
                if( orignalPointY ==0){
                    orignalPointY = event.getY();
                }
                //hide the shortcuts popup once the drag moves away from its start point
                int xDivider =  screenWidth *5/100;
                // The band is 5% of screen width in both axes; at 1080 px, moving more than 54 px
                // from the start in any direction closes the shortcut popup.
                int yDivider =  screenWidth *5/100;
                if(event.getX() > (orignalPointX + xDivider) || event.getX() < (orignalPointX - xDivider) ||
                        event.getY() >orignalPointY + (yDivider)|| event.getY() < (orignalPointY - (yDivider))){
                    Constants.hidePopUpWindow();
                }
                break;

            default:
                break;
        }
        // Returning true for every event, including ACTION_DRAG_STARTED in the default branch,
        // keeps each zone receiving the rest of the drag's events.
        return true;
    }

    //method to add app to lock list
    private void addAppToLockList(final String pNameAndLName){


        // Dialog padding and border are scaled from screen width like the rest of the UI.
        final int w = context.getResources().getDisplayMetrics().widthPixels;

        final  Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.enter_pin_dialog);

        // mainlay here is the dialog's own layout and shadows the fragment field of the same name.
        RelativeLayout mainlay = (RelativeLayout)dialog.findViewById(R.id.mainlay);
        TextView cancelText = (TextView)dialog.findViewById(R.id.cancelText);

        mainlay.setPadding(w*5/100,w*5/100,w*5/100,w*5/100);

        final EditText editext = (EditText)dialog.findViewById(R.id.edittext);
        TextView enterpasscode = (TextView)dialog.findViewById(R.id.enterpasscode);
        enterpasscode.setText(R.string.enter_pincode);

        GradientDrawable shape= new GradientDrawable();
        // One pixel per 300 of width: 3 px on a 1080 px screen, used for both borders.
        int strokeThickness = 1*w/300;
        shape.setStroke(strokeThickness,  Color.WHITE);
        editext.setBackground(shape);

        GradientDrawable shape3 = new GradientDrawable();
        shape3.setStroke(strokeThickness, Color.WHITE);
        shape3.setColor(Color.BLACK);
        mainlay.setBackground(shape3);

        cancelText.setPadding(w*5/100,w*5/100,w*5/100,w*5/100);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The PIN is checked as it is typed; no confirm button is involved.
        editext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks only when exactly 4 characters are in the box; a master key of any other
                // length can never match here.
                if(s.length() == 4) {
                    if (Constants.GET_MASTER_KEY(context).equalsIgnoreCase("" + s)) {

                        // The same drop toggles: an app not in the lock list is added, one already
                        // there is removed, and the dialog closes either way.
                        if(!Constants.isThisAppLocked(context,pNameAndLName)) {
                            Constants.addToLockList(context, pNameAndLName);

                            dialog.dismiss();

                            Toast.makeText(context, context.getResources().getString(R.string.app_loced), Toast.LENGTH_LONG).show();
                        }else {


                            Constants.removeFromLockedList(context,pNameAndLName);
                            dialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.app_unlocked), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // A wrong PIN shakes the field and clears it; clearing calls this listener
                        // again with length 0, which does nothing.
                        YoYo.with(Techniques.Shake).duration(300).playOn(editext);
                        editext.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setCancelable(true);
        // The dialog is shown only while the host activity is not finishing; otherwise the method
        // returns before touching the window.
        if(context != null && !getActivity().isFinishing()){
            dialog.show();
        }else {
            return;
        }

        // The window is sized after show(), to 90% of the width, for example 972 px on a 1080 px
        // screen.
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setLayout(90 * w / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //method to load home apps to homepage
    private void loadHomeApps(Context context) {

        // The "load-home" broadcast tells the home screen to reload its apps after one is added.
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //method to set color to theme items
    void setColor(){
        // An empty theme name means the built-in look: drawable resources, with the panel
        // background tinted by the prime colour; any theme name loads bitmaps from MyTheme
        // instead.
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            appInfoBack.setBackgroundResource(R.drawable.appinfoback);
            appInfoBack.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);

            searchIcon.setImageResource(R.drawable.search_icon);
            icon1.setImageResource(R.drawable.info_edit_icon);
            sizeIcon.setImageResource(R.drawable.size_icon);
            textVisibleIcon.setImageResource(R.drawable.text_icon);
            newlyInstalled.setImageResource(R.drawable.recent_icon);
            atoZIcon.setImageResource(R.drawable.alphabetic_icon);
            icon3.setImageResource(R.drawable.info_lock);
            icon2.setImageResource(R.drawable.info_hide);
            icon4.setImageResource(R.drawable.info_playstore);
            icon5.setImageResource(R.drawable.info_appinfo);
            icon6.setImageResource(R.drawable.info_uninstall);
            home_iconl.setImageResource(R.drawable.info_home);
        }else {
            // Themed mode also replaces the main background, which the built-in branch leaves
            // alone.
            mainlay.setBackground(MyTheme.getAllAppsBack(context));
            appInfoBack.setBackground(MyTheme.getAppInfoBack(context));
            sizeIcon.setImageBitmap(MyTheme.getSizeIcon(context));
            textVisibleIcon.setImageBitmap(MyTheme.getTextIcon(context));
            newlyInstalled.setImageBitmap(MyTheme.getRecentIcon(context));
            atoZIcon.setImageBitmap(MyTheme.getaresbeticIcon(context));
            searchIcon.setImageBitmap(MyTheme.getSearchIcon(context));
            icon1.setImageBitmap(MyTheme.getEditIcon(context));
            icon3.setImageBitmap(MyTheme.getLockIcon(context));
            icon2.setImageBitmap(MyTheme.getHideIcon(context));
            icon4.setImageBitmap(MyTheme.getPlayIcon(context));
            icon5.setImageBitmap(MyTheme.getInfoIcon(context));
            icon6.setImageBitmap(MyTheme.getDeletIcon(context));
            home_iconl.setImageBitmap(MyTheme.getHomeIcon(context));
        }

       // Called here so the hidden apps icon follows the same theme choice as the other icons.
       hiddenAppIconSetting();

        // Kept in a field for later use; the drag hint border is rebuilt so a theme change also
        // updates its stroke colour.
        primeColor = Constants.primeColor(context);
        GradientDrawable topLeftBorder = new GradientDrawable();
        topLeftBorder.setColor(Color.parseColor("#99000000")); //translucent black background
        topLeftBorder.setCornerRadius(30f);
        topLeftBorder.setStroke(screenWidth/400, Constants.secondColor(context));
        dragHint.setBackground(topLeftBorder);

        GradientDrawable shapenew= new GradientDrawable();
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom-right corner is rounded by 30 px.
        shapenew.setCornerRadii(new float[]{0,0, 0,0,30,30,0,0});
        int boldColor = Constants.getBoldColor(context,255);
        shapenew.setColor(boldColor);
        hidden_apps_icon.setBackground(shapenew);

    }
    @Override
    public void onResume() {
        super.onResume();
        //check for any refresh to do
        if(HomeLayout.sliding_layout!=null){
            // The sliding panel is told the list is its scrollable child, so scrolling the list
            // does not drag the panel.
            HomeLayout.sliding_layout.setScrollableView(recyclerView);
        }

        // Each static flag in Constants is a one-shot request: it is cleared as soon as it is
        // handled, so the work runs on the first resume after it is set.
        if(Constants.RELAOD_ALLAPPS){

            iconPackStr = sharedPreferences.getString("ICON_PACK_PACKAGE","");
            adapter.notifyDataSetChanged();
            Constants.RELAOD_ALLAPPS = false;
            setColor();
        }

        // Shows the hidden apps quick action once, anchored to the hidden apps icon.
        if(Constants.SHOW_HIDE_TUTORIAL){
            Constants.SHOW_HIDE_TUTORIAL = false;
            showHideTutorial(hidden_apps_icon);
        }

        // Redraws the hidden apps icon after its preference changed elsewhere.
        if(Constants.REFRESH_HIDDEN_ICON){
            Constants.REFRESH_HIDDEN_ICON = false;
            hiddenAppIconSetting();
        }
    }

    //method to reload the typeface and the adapter of all apps
    void refreshAllAppsList(){
        // Falls back to the default typeface when the fragment has no context.
        if(context == null){
            allAppsTypeface = Typeface.DEFAULT;
        }else {
            allAppsTypeface = Constants.getSelectedTypeface(context);
        }
        setTypeface();
        // Detaching first and attaching a new adapter forces new holders, because holders read
        // allAppsTypeface only when they are built.
        recyclerView.setAdapter(null);
        adapter = new AllAppsFragment.AllAppsAdapter(getContext(), allAppsList);
        recyclerView.setAdapter(adapter);

    }
    //method to remove an app from the list
    void refreshAdapter(String packageName){
        // Matching ignores case and stops at the first hit, so only one entry per call is removed
        // even if a package has several launch entries.
        for (int i =0; i< allAppsList.size(); i++){
            if(allAppsList.get(i).getPname().equalsIgnoreCase(packageName)){
                // Removal shifts later items down, so positions stored in row ids during a drag
                // point one place off afterwards.
                allAppsList.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed uninstall triggers the app list reload broadcast.
        if(requestCode == FROM_UNINSTALL && resultCode == Activity.RESULT_OK){
            sendMessageMain(context);
        }
    }
    /**
     * The "load_all_apps" broadcast asks the launcher to rebuild its app list, after a hide or a
     * confirmed uninstall.
     */
    private void sendMessageMain(Context context) {

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //method toset typeface to all views
    void setTypeface(){
        // Sets the typeface on the index bar and the drag hint; row names get allAppsTypeface when
        // their holders are built.
        Typeface appNameTypeface = Constants.getSelectedTypeface(Objects.requireNonNull(context));
        recyclerView.setTypeface(appNameTypeface);
        dragHint.setTypeface(appNameTypeface);

        // Same restore of sort icon alpha as in hiddenAppIconSetting, so either call leaves the
        // icons matching the saved order.
        String order = sharedPreferences.getString("ALL_APPS_ORDER","");

        if(order.equalsIgnoreCase("aresbetic")){
            atoZIcon.setAlpha((float) 1.0);
            newlyInstalled.setAlpha((float) 0.5);

        }else if(order.equalsIgnoreCase("notaresbetic")){
            newlyInstalled.setAlpha((float) 1.0);
            atoZIcon.setAlpha((float) 0.5);
        }
    }

    /**
     * Request code that ties the uninstall intent to its result in onActivityResult.
     */
    private int FROM_UNINSTALL = 103;
    /**
     * Written by the long press and read by later drops; they keep the last long-pressed app until
     * the next long press.
     */
    private String pNameToAdd = "";
    private String lNameToAdd = "";
    private String appNameToAdd = "";


    //method to show quick action for hidden apps
    void showHideTutorial(View anchor){
        // A one-item popup whose single action opens the hidden apps screen.
        QuickAction mQuickAction  = new QuickAction(context);

        final ActionItem info = new ActionItem(R.drawable.info_hide, getString(R.string.show_hidden_apps));
        mQuickAction.setColor(Color.parseColor("#fbfbfb"));
        mQuickAction.setTextColor(Color.parseColor("#333333"));

        /* This is where we add action items to quickaction */
        mQuickAction.addActionItem(info);

        /* show - method used for start quickaction */
        mQuickAction.show(anchor);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {

                // Compared by identity against the one item added, so only that action starts the
                // activity.
                if(item == info) {
                    startActivity(new Intent(context,HiddenAppsActivity.class));

                }
            }
        });
    }



    //check the animation to use
    int lastPosition = -1;

    void checkAnimation(int postion,View view){
        // Called on every bind; any exception, such as a failed animation load, is swallowed so
        // binding goes on without animation.
        try{
            // An empty value or "Default Animation" means no item animation; an unknown name also
            // plays nothing.
            String animation = sharedPreferences.getString("APP_DRAWER_ANIM","");
            if(!animation.equalsIgnoreCase("") && !animation.equalsIgnoreCase("Default Animation")) {
                if (animation.equalsIgnoreCase("Up Down Animation")) {
                    // lastPosition gives the direction: a position above the last one bound, as
                    // when scrolling down, plays up_from_bottom, otherwise down_from_top.
                    Animation animation1 = AnimationUtils.loadAnimation(context, (postion > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
                    view.startAnimation(animation1);
                    lastPosition = postion;
                } else if (animation.equalsIgnoreCase("Come In Left Animation")) {
                    Animation animation1 = AnimationUtils.loadAnimation(context, (postion > lastPosition) ? R.anim.come_from_left : R.anim.come_from_left);
                    view.startAnimation(animation1);
                    lastPosition = postion;
                } else if (animation.equalsIgnoreCase("Zoom In Animation")) {
                    Animation animation1 = AnimationUtils.loadAnimation(context, (postion > lastPosition) ? R.anim.zoom_in_aim : R.anim.zoom_in_aim);
                    view.startAnimation(animation1);
                    lastPosition = postion;
                } else if (animation.equalsIgnoreCase("Zoom Out Animation")) {
                    Animation animation1 = AnimationUtils.loadAnimation(context, (postion > lastPosition) ? R.anim.zoom_out_anim : R.anim.zoom_out_anim);
                    view.startAnimation(animation1);
                    lastPosition = postion;
                }else if (animation.equalsIgnoreCase("ares Zoom Animation")) {
                    Animation animation1 = AnimationUtils.loadAnimation(context, (postion > lastPosition) ? R.anim.alpha_zoom_anim : R.anim.alpha_zoom_anim);
                    view.startAnimation(animation1);
                    lastPosition = postion;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Package and launch name of the last long-pressed app, read by the edit icon drop.
     */
    String LONG_CLICK_PACK ="";
    String LONG_CLICK_LAUNCH="";
    //method ro edit app ICON
    void editIcon(String appPackageName,String cmp,String lname ,String pname){
        //Initialize PackageManager
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        //Initialize ApplicationInfo using try-catch block
        ApplicationInfo ai = null;
        // A package that is not found leaves ai null, and the label falls back to "(unknown)".
        try {
            ai = pm.getApplicationInfo( appPackageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        //Fetch app name to variable "name" if exists
        final String name = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        // EditIconActivity receives the label, launch name, package and the comparison string
        // built in onDrag.
        Intent i = new Intent(context,EditIconActivity.class);
        i.putExtra("appname",name);
        i.putExtra("launchname",lname);
        i.putExtra("packagename",pname);
        i.putExtra("compareString",cmp);
        startActivity(i);

    }


    //adapter of the all apps recyclerview
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements SectionIndexer {
        /**
         * Holds the same list object it was given, so sorting or removal in the fragment shows
         * here after notifyDataSetChanged.
         */
        private List<PInfo> appsInfos;

        /**
         * The adapter's own context, used for icon loading, shortcuts and launching; it shadows
         * the fragment's context inside this class.
         */
        private Context context;

        public AllAppsAdapter(Context context, ArrayList<PInfo> appsList) {
            this.appsInfos = appsList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout; grid or list is decided in MyViewHolder, not by view
            // type.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.all_apps_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // All handlers set below capture this app and position, so they act on the item bound
            // here even after the holder is reused.
            final PInfo app = appsInfos.get(position);
            holder.textview1.setText(app.getAppname());
            final String  pname= app.getPname();
            final  String lname = app.getLaunchName();

            // A new AsyncTask per bind loads the icon off the main thread and sets it when done.
            new AllAppsFragment.setImage(context, pname, lname, iconPackStr,  holder.imageView).execute();
            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {

                    // On API 25 and up, the app's launcher shortcuts are fetched and a popup shows
                    // if there are any; the drag started below can close it again.
                    ComponentName componentName = new ComponentName(pname, lname);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

                        List<ShortcutInfo> shortcuts = Constants.getLauncherShortcuts(context, String.valueOf(componentName), pname);
                        if(shortcuts.size() >0){

                            Constants.showPopUpShorcut(context,view,shortcuts);
                        }
                    }

                    // The app is saved in fragment fields before the drag starts, because drops
                    // read these fields rather than the drag data.
                    pNameToAdd = app.getPname();
                    lNameToAdd = app.getLaunchName();
                    appNameToAdd = app.getAppname();
                    // The tag marks the drag as coming from this list and the id stores the
                    // position; onDrag reads both from the local state.
                    view.setTag("ALL_APPS_DRAG_TAG");
                    view.setId( position);
                    LONG_CLICK_LAUNCH = lname;
                    LONG_CLICK_PACK = pname;
                    View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(holder.imageView);
                    // The row itself is the local state and the enlarged icon is the shadow; null
                    // clip data means the drag carries no payload for other apps.
                    view.startDrag(null, shadowBuilder, view, 0);
                    // The row is hidden while dragged and made visible again in ACTION_DRAG_ENDED.
                    view.setVisibility(View.INVISIBLE);

                    // The drop zone panel fades and slides in while the first panel slides out;
                    // ACTION_DRAG_ENDED plays the reverse.
                    infoiconcontainer.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(infoiconcontainer);
                    YoYo.with(Techniques.SlideInLeft).duration(200).playOn(infoiconcontainer);
                    YoYo.with(Techniques.FadeOut).duration(200).playOn(firstOptionLay);
                    YoYo.with(Techniques.SlideOutLeft).duration(200).playOn(firstOptionLay);
                    // The panel background is tinted with the bold colour at alpha 30 during the
                    // drag and gets the prime colour back when the drag ends.
                    appInfoBack.getBackground().setColorFilter(Constants.getBoldColor(context,30), PorterDuff.Mode.MULTIPLY);

                    Constants.vibratePhone(context);

                    return true;

                }
            });


            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // A brief 1.05 scale and a sound mark the tap; the app launches 30 ms later,
                    // after the scale is undone.
                    v.setScaleX(1.05f);
                    v.setScaleY(1.05f);
                    Constants.playToong(context);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);
                            LaunchApp.launcheActivity(context, app.getPname(), app.getLaunchName());

                        }
                    },30);

                }
            });

            //set layoutparams of icons
            RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams( iconSize*screenWidth/100, iconSize*screenWidth/100);
            // iconSize is a percentage of screen width. At 13 on a 1080 px screen the icon is 140
            // px square.
            lp9.setMargins(screenWidth/100, screenWidth/100,screenWidth/100,screenWidth/100);
            holder.imageView.setLayoutParams(lp9);

            // Set on every bind, so icon and text size changes show after notifyDataSetChanged.
            holder.textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
            // Read on every bind, so toggling the flag and calling notifyDataSetChanged hides or
            // shows every name.
            if(showAppNameText){
                holder.textview1.setVisibility(View.VISIBLE);
            }else {
                holder.textview1.setVisibility(View.GONE);
            }

            // Runs for every bind, so rows animate as they scroll into view as well as on first
            // load.
            checkAnimation(position,holder.itemView);
        }


        @Override
        public int getItemCount() {
            // Tracks the shared list directly, so its size is always that list's current size.
            return appsInfos.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position maps to section 0.
            return 0;
        }

        /**
         * Filled only by getSections; getPositionForSection reads it, so getSections must have run
         * first or this is still null.
         */
        private ArrayList<Integer> mSectionPositions;
        @Override
        public Object[] getSections() {
            // One section per distinct upper-cased first letter, recorded at its first position;
            // for names "Apple", "Avast", "Bing" the sections are "A", "B" at positions 0 and 2.
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);
            // An empty list gives no sections and leaves the position list empty.
            if (appsInfos == null || appsInfos.size() <= 0)
                return new String[0];
            int mListSize = appsInfos.size();
            for (int i = 0; i < mListSize; i++) {
                // Sections are found in list order, so in recent-install order the letters come
                // out in whatever order they first appear.
                if(appsInfos.get(i).getAppname().length() >0 ){

                    String section = String.valueOf(appsInfos.get(i).getAppname().charAt(0)).toUpperCase();
                    if (!sections.contains(section)) {
                        sections.add(section);
                        mSectionPositions.add(i);
                    }
                }else {
                    // Each app with an empty name adds its own "##" section, so such names can
                    // give repeated entries.
                    sections.add("##");
                    mSectionPositions.add(i);
                }

            }
            // The section array and mSectionPositions share indexes, so section i starts at
            // mSectionPositions.get(i).
            return sections.toArray(new String[0]);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Throws if the index is past the sections found, or if getSections has not run yet.
            return mSectionPositions.get(sectionIndex);
        }

        /**
         * Sizes and layout are fixed when a holder is built, which is why a list style change
         * needs a new adapter.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView textview1;
            public LinearLayout singleList;


            public MyViewHolder(View view) {
                super(view);

                imageView = (ImageView)view.findViewById(R.id.appicon);
                textview1 = (TextView)view.findViewById(R.id.textview1);
                singleList = (LinearLayout)view.findViewById(R.id.mainlay);

                // These first parameters are replaced in both branches below; each branch sets its
                // own width.
                ViewGroup.LayoutParams comp = new ViewGroup.LayoutParams(screenWidth*30/100, ViewGroup.LayoutParams.WRAP_CONTENT);
                singleList.setLayoutParams(comp);
                singleList.setPadding(0,screenWidth*3/100,screenWidth*3/100,0);




                imageView.setPadding(screenWidth*1/100,screenWidth*1/100,screenWidth*1/100,screenWidth*1/100);

                // Uses the static typeface as it is when this holder is built.
                textview1.setTypeface(allAppsTypeface);

                // List style lays out icon then name in a full-width row with the name at the
                // start; any other style stacks them in an 18% wide cell (194 px on a 1080 px
                // screen).
                if(sharedPreferences.getString(Constants.LISTSTYLE,"").equalsIgnoreCase("simplelist")){
                    singleList.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    singleList.setLayoutParams(ff);


                    LinearLayout.LayoutParams text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textview1.setLayoutParams(text);
                    textview1.setGravity(Gravity.START);
                }else {

                    singleList.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(screenWidth*18/100, LinearLayout.LayoutParams.WRAP_CONTENT);
                    singleList.setLayoutParams(ff);

                }


            }
        }
    }

    //drage shodow builder for custom icon drag
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        /**
         * The shadow size saved by onProvideShadowMetrics and then used in onDrawShadow to scale
         * the drawing; onDrawShadow depends on the metrics call coming first.
         */
        private Point mScaleFactor;

        /**
         * Takes the row's icon view, so the drag shadow is the icon alone.
         */
        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            int width, height;

            // The shadow is 1.5 times the view in each axis; a 140 px icon gives a 210 px shadow.
            width = getView().getWidth()+(getView().getWidth()/2);
            height = getView().getHeight()+(getView().getHeight()/2);

            size.set(width, height);
            // Keeps the same Point the framework passed in, after it has been set to the shadow
            // size.
            mScaleFactor = size;

            // The touch point is the shadow's centre, so the shadow stays centred under the
            // finger.
            touch.set(width/2, height/2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling by shadow size over view size, 210/140 = 1.5 in the example, draws the view
            // to fill the larger shadow.
            canvas.scale(
                    (float)mScaleFactor.x / getView().getWidth(),
                    (float)mScaleFactor.y / getView().getHeight());
            getView().draw(canvas);

        }
    }

    //class to set icon too recyclerview
    private class setImage extends AsyncTask<String, Void, String> {
        /**
         * Set on the background thread and read in onPostExecute on the main thread; the AsyncTask
         * orders the two.
         */
        Drawable icon;
        Context context;
        String pname;
        String lname;
        String iconPackStr;
        ImageView imageView;


        /**
         * Captures everything the load needs, including the target ImageView of the holder it was
         * started for.
         */
        private setImage(Context context, String pname,String lname,String iconPackStr,ImageView imageView) {
            this.context = context;
            this.pname =pname;
            this.lname =lname;
            this.iconPackStr =iconPackStr;
            this.imageView =imageView;
        }
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // The icon lookup, with the icon pack if one is set, runs off the main thread; the
            // returned string is unused, so null is returned.
            icon =  Constants.getAppIcon(context, pname, lname, iconPackStr);
            return  null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Sets whatever icon was loaded, which may be null, on the ImageView given at
            // construction.
            imageView.setImageDrawable(icon);
        }
    }
}
