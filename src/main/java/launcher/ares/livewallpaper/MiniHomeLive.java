/*
 * Builds a circular home-screen preview inside a fragment and tints it with the theme's colours.
 * onCreateView inflates a layout and sizes almost every view as a percentage of the screen width
 * or height. It stacks layered ring images in the centre, places six shortcut icons on a circle,
 * and loads a clock fragment into a child container. All the view fields are filled in
 * onCreateView, so setColors, hideAppRemover and replaceFragments must run after it. setColors
 * tints the rings and backgrounds with the two Constants colours, hideAppRemover zooms the
 * app-info panel away, and removeFromHome edits the saved home-app list by index.
 */
package launcher.ares.livewallpaper;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ClockFragment;

/**
 * Holds every view as a package-visible field so the helper methods below can reach the views that
 * onCreateView built.
 */
public class MiniHomeLive extends Fragment {

    /**
     * Static, so it can be reached without an instance of this fragment; each onCreateView call
     * replaces it with a fresh layout.
     */
    public static RelativeLayout wallpaper_dull_lay;
    InputMethodManager imm;
    RelativeLayout mainLay, centreLay;
    CircleLayout circleLayout;
    ImageView app_widget_image, home_search_back_circle;
    RelativeLayout dock_drop;
    RelativeLayout fragmentContainer;
    FragmentTransaction fragmentTransaction;
    EditText searchView, searchEditText;
    boolean isSearchShowing = false;
    Context context;
    ImageView arcImage, circleLineImage, circleBackImage, circleCogImage, homeInnerImage, homeSelectImage;
    TextView circleText;
    CircleLayout homeAppsLay;
    boolean homeShow = false;
    TextView appInfoText, removeText;
    RelativeLayout appInfoLayout;
    ImageView appInfoIcon, removeIcon;
    RelativeLayout dropLay1, dropLay2, allStuffContinaer;
    /**
     * These are display sizes in pixels, read once in onCreateView. Every size below uses integer
     * division, so 7% of a 1080-pixel width is 1080*7/100 = 75, not 75.6.
     */
    int screenWidth, screenHeight;
    RelativeLayout searchLay;
    RecyclerView searchRecyler;

    /**
     * The fragment lifecycle calls this before onCreateView. onCreateView and setColors read the
     * stored context.
     */
    @Override
    public void onAttach(Context thisContext) {
        super.onAttach(thisContext);
        this.context = thisContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.home_layout_dummy_live, container, false);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mainLay = root.findViewById(R.id.mainlay);
        centreLay = root.findViewById(R.id.centreLay);
        dock_drop = root.findViewById(R.id.dock_drop);
        app_widget_image = root.findViewById(R.id.app_widget_image);
        fragmentContainer = root.findViewById(R.id.fragment_container);
        home_search_back_circle = root.findViewById(R.id.home_circle_back);
        searchLay = root.findViewById(R.id.searchlay);
        searchEditText = root.findViewById(R.id.searchEdit);
        searchView = root.findViewById(R.id.editext);
        appInfoLayout = root.findViewById(R.id.appinfo_layout);
        appInfoIcon = root.findViewById(R.id.appinfoIcon);
        appInfoText = root.findViewById(R.id.appInfoText);
        removeIcon = root.findViewById(R.id.removeIcon);
        removeText = root.findViewById(R.id.removeText);
        dropLay1 = root.findViewById(R.id.dropLay1);
        dropLay2 = root.findViewById(R.id.dropLay2);
        allStuffContinaer = root.findViewById(R.id.all_stuff_container);

        // This ring layout holds the six shortcut icons and is built in code rather than taken
        // from the inflated layout.
        circleLayout = new CircleLayout(context);
        circleText = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        circleText.setLayoutParams(textParams);
        circleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Both sides come from the screen width so the ring stays square on any aspect ratio. For
        // example, 1080*98/100 gives 1058 by 1058.
        int cl_width = screenWidth * 98 / 100;
        int cl_height = screenWidth * 98 / 100;
        circleText.setTextColor(Color.parseColor("#fbfbfb"));
        RelativeLayout.LayoutParams clParams = new RelativeLayout.LayoutParams(cl_width, cl_height);
        clParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLayout.setLayoutParams(clParams);
        // Rotates the position where CircleLayout starts placing children by 30 degrees.
        circleLayout.setAngleOffset(30f);
        int aw_width = screenWidth * 7 / 100;
        int aw_height = screenWidth * 7 / 100;
        RelativeLayout.LayoutParams awParams = new RelativeLayout.LayoutParams(aw_width, aw_height);
        awParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        awParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Gives the bottom-centred widget image a 5% margin of screen width on every side, which
        // is 54 px on a 1080-pixel screen.
        awParams.setMargins(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        app_widget_image.setLayoutParams(awParams);
        // Index i chooses the drawable and also becomes the view id, so the shortcuts are told
        // apart by ids 0 through 5.
        for (int i = 0; i < 6; i++) {
            ImageView img = new ImageView(context);
            int child_width = screenWidth * 7 / 100;
            int child_height = screenWidth * 7 / 100;
            RelativeLayout.LayoutParams childParalms = new RelativeLayout.LayoutParams(child_width, child_height);
            img.setLayoutParams(childParalms);
            if (i == 0) {
                img.setImageResource(R.drawable.music);
            } else if (i == 1) {
                img.setImageResource(R.drawable.flashlight);
            } else if (i == 2) {
                img.setImageResource(R.drawable.ram_boost_icon);
            } else if (i == 3) {
                img.setImageResource(R.drawable.weather);
            } else if (i == 4) {
                img.setImageResource(R.drawable.time_icon);
            } else if (i == 5) {
                img.setImageResource(R.drawable.assistent);
            }
            img.setId(i);

            circleLayout.addView(img);
        }
        // Padding of 5% of width on each side pulls the ring of icons inward from the edges of the
        // 98% square.
        circleLayout.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        // Dock icons are built but not added to any layout
        for (int i = 0; i < 4; i++) {
            ImageView img = new ImageView(context);
            int dock_width = screenWidth * 8 / 100;
            int dock_height = screenWidth * 8 / 100;
            RelativeLayout.LayoutParams dockParams = new RelativeLayout.LayoutParams(dock_width, dock_height);
            img.setLayoutParams(dockParams);
            if (i == 0) {
                // Each of the four dock icons is an Ionicons glyph tinted #fbfbfb and sized at 8%
                // of width.
                IoniconsIcons icons = IoniconsIcons.ion_android_call;

                IconDrawable faDraw = new IconDrawable(context, icons)
                        .color(Color.parseColor("#fbfbfb"));
                img.setImageDrawable(faDraw);
            } else if (i == 1) {
                IoniconsIcons icons = IoniconsIcons.ion_android_textsms;

                IconDrawable faDraw = new IconDrawable(context, icons)
                        .color(Color.parseColor("#fbfbfb"));
                img.setImageDrawable(faDraw);

            } else if (i == 2) {
                IoniconsIcons icons = IoniconsIcons.ion_social_chrome;

                IconDrawable faDraw = new IconDrawable(context, icons)
                        .color(Color.parseColor("#fbfbfb"));
                img.setImageDrawable(faDraw);
            } else if (i == 3) {
                IoniconsIcons icons = IoniconsIcons.ion_android_camera;

                IconDrawable faDraw = new IconDrawable(context, icons)
                        .color(Color.parseColor("#fbfbfb"));
                img.setImageDrawable(faDraw);
            }
        }
        arcImage = new ImageView(context);
        arcImage.setImageResource(R.drawable.home_circle_arcs);
        // The arc image matches the parent's width but is 150% of the screen width tall, so it
        // extends beyond a square. With a width of 1080 its height is 1620.
        int archeight = screenWidth * 150 / 100;
        RelativeLayout.LayoutParams arcParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, archeight);
        arcParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcImage.setLayoutParams(arcParams);

        circleLineImage = new ImageView(context);
        circleLineImage.setImageResource(R.drawable.home_circle_line);
        // This ring is slightly taller than it is wide, 105% by 110% of width, and is centred like
        // the other layers.
        int clWidth = screenWidth * 105 / 100;
        int clHeight = screenWidth * 110 / 100;
        RelativeLayout.LayoutParams clImageParams = new RelativeLayout.LayoutParams(clWidth, clHeight);
        clImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLineImage.setLayoutParams(clImageParams);

        circleBackImage = new ImageView(context);
        circleBackImage.setImageResource(R.drawable.home_circle_back);
        int cbWidth = screenWidth * 92 / 100;
        int cbHeight = screenWidth * 92 / 100;
        RelativeLayout.LayoutParams cbImageParams = new RelativeLayout.LayoutParams(cbWidth, cbHeight);
        cbImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleBackImage.setLayoutParams(cbImageParams);

        homeInnerImage = new ImageView(context);
        homeInnerImage.setImageResource(R.drawable.home_cog);
        int hiiWidth = screenWidth * 68 / 100;
        int hiiHeight = screenWidth * 68 / 100;
        RelativeLayout.LayoutParams hiiParams = new RelativeLayout.LayoutParams(hiiWidth, hiiHeight);
        hiiParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeInnerImage.setLayoutParams(hiiParams);

        circleCogImage = new ImageView(context);
        circleCogImage.setImageResource(R.drawable.home_cog);
        int ccWidth = screenWidth * 68 / 100;
        int ccHeight = screenWidth * 68 / 100;
        RelativeLayout.LayoutParams ccParams = new RelativeLayout.LayoutParams(ccWidth, ccHeight);
        ccParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleCogImage.setLayoutParams(ccParams);

        homeSelectImage = new ImageView(context);
        homeSelectImage.setImageResource(R.drawable.home_selector);
        int hsWidth = screenWidth * 94 / 100;
        int hsHeight = screenWidth * 94 / 100;
        RelativeLayout.LayoutParams hsParams = new RelativeLayout.LayoutParams(hsWidth, hsHeight);
        hsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeSelectImage.setLayoutParams(hsParams);
        // The order of addView sets the drawing order. Later children are drawn on top, so
        // circleText ends up above the arcs, line, back, cog and selector.
        centreLay.addView(arcImage);
        centreLay.addView(circleLineImage);
        centreLay.addView(circleBackImage);
        centreLay.addView(circleCogImage);
        centreLay.addView(homeSelectImage);
        centreLay.addView(circleText);
        // The shortcut ring goes into mainLay, not centreLay, so it is laid out apart from the
        // ring images.
        mainLay.addView(circleLayout);
        // This full-width square starts GONE and is centred over the same area as the other rings.
        homeAppsLay = new CircleLayout(Objects.requireNonNull(context));
        int roundWidth = screenWidth * 100 / 100;
        int roundHeight = screenWidth * 100 / 100;
        RelativeLayout.LayoutParams roundParams = new RelativeLayout.LayoutParams(roundWidth, roundHeight);
        roundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeAppsLay.setLayoutParams(roundParams);
        mainLay.addView(homeAppsLay);
        homeAppsLay.setVisibility(View.GONE);
        wallpaper_dull_lay = new RelativeLayout(context);
        RelativeLayout.LayoutParams wdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Leaves a margin of 1% of width on every side, which is 10 px at 1080.
        wdParams.setMargins(screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100);
        wallpaper_dull_lay.setLayoutParams(wdParams);
        // Moves mainLay to the end of its parent's drawing order so it is drawn above its
        // siblings.
        mainLay.bringToFront();

        // The app-info panel matches the cog's 68% square and starts hidden.
        int alWidth = screenWidth * 68 / 100;
        int alHeight = screenWidth * 68 / 100;
        RelativeLayout.LayoutParams alParams = new RelativeLayout.LayoutParams(alWidth, alHeight);
        alParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        appInfoLayout.setLayoutParams(alParams);
        appInfoLayout.setVisibility(View.GONE);
        int aiWidth = screenWidth * 7 / 100;
        int aiHeight = screenWidth * 7 / 100;
        RelativeLayout.LayoutParams aiParams = new RelativeLayout.LayoutParams(aiWidth, aiHeight);
        aiParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin uses height but the bottom uses width/200. With a 1080x1920 screen that
        // gives 153 px on top and 5 px below.
        aiParams.setMargins(0, screenHeight * 8 / 100, 0, screenWidth * 1 / 200);

        appInfoIcon.setLayoutParams(aiParams);

        appInfoIcon.setImageResource(R.drawable.info_appinfo);
        removeIcon.setImageResource(R.drawable.info_uninstall);
        int riWidth = screenWidth * 7 / 100;
        int riHeight = screenWidth * 7 / 100;
        RelativeLayout.LayoutParams riParams = new RelativeLayout.LayoutParams(riWidth, riHeight);
        riParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        riParams.setMargins(0, screenHeight * 18 / 100, 0, screenWidth * 1 / 200);
        removeIcon.setLayoutParams(riParams);

        appInfoText.setTypeface(Typeface.DEFAULT_BOLD);
        removeText.setTypeface(Typeface.DEFAULT_BOLD);
        appInfoText.setTextColor(Color.parseColor("#fbfbfb"));
        removeText.setTextColor(Color.parseColor("#fbfbfb"));
        // These tags name the two drop zones, with dropLay2 as "REMOVE_TAG" and dropLay1 as
        // "OPTION_TAG", so code handling drops can tell them apart.
        dropLay2.setTag("REMOVE_TAG");
        dropLay2.setTag("REMOVE_TAG");
        dropLay1.setTag("OPTION_TAG");
        dropLay1.setTag("OPTION_TAG");

        // Each drop zone is a square of 25% of width. dropLay1 sits 3% of height down and dropLay2
        // sits 18% down, the same top margin given to removeIcon.
        int drop1Width = screenWidth * 25 / 100;
        int drop1Height = screenWidth * 25 / 100;
        RelativeLayout.LayoutParams drop1Params = new RelativeLayout.LayoutParams(drop1Width, drop1Height);
        drop1Params.setMargins(0, screenHeight * 3 / 100, 0, 0);
        drop1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dropLay1.setLayoutParams(drop1Params);

        int drop2Width = screenWidth * 25 / 100;
        int drop2Height = screenWidth * 25 / 100;
        RelativeLayout.LayoutParams drop2Params = new RelativeLayout.LayoutParams(drop2Width, drop2Height);
        drop2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        drop2Params.setMargins(0, screenHeight * 18 / 100, 0, 0);
        dropLay2.setLayoutParams(drop2Params);
        // Moves the panel to the end of its parent's drawing order so it is drawn above its
        // siblings when shown.
        appInfoLayout.bringToFront();

        // The search field is 75% of the screen width, centred, 7% of height from the top.
        int se_width = screenWidth * 75 / 100;
        RelativeLayout.LayoutParams seParams = new RelativeLayout.LayoutParams(se_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        seParams.setMargins(0, screenHeight * 7 / 100, 0, 0);
        seParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        searchEditText.setLayoutParams(seParams);

        RelativeLayout.LayoutParams ssParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ssParams.setMargins(screenWidth * 2 / 100, screenHeight * 2 / 100, screenWidth * 2 / 100, 0);
        searchView.setLayoutParams(ssParams);
        // The second search field starts hidden and centres its text.
        searchView.setVisibility(View.GONE);
        searchView.setGravity(Gravity.CENTER);

        // This builds a pill-shaped background with a 50 px corner radius. The stroke is width/400
        // pixels, 2 px at 1080. searchEditText is stroked in the second colour; searchView is
        // stroked in its own fill colour, so its border blends in.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(screenWidth * 1 / 400, Constants.secondColor(context));
        shape.setCornerRadius(50);
        shape.setColor(Constants.primeColor(context));
        searchEditText.setBackground(shape);
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setStroke(screenWidth * 1 / 400, Constants.primeColor(context));
        shape2.setCornerRadius(50);
        shape2.setColor(Constants.primeColor(context));
        searchView.setBackground(shape2);

        // This strip spans the full width and is 15% of screen height tall, 288 px at 1920.
        int cscHeight = screenHeight * 15 / 100;
        RelativeLayout.LayoutParams cscParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cscHeight);
        home_search_back_circle.setLayoutParams(cscParams);

        searchEditText.setTypeface(Constants.getSelectedTypeface(context));
        searchView.setTypeface(Constants.getSelectedTypeface(context));

        // The clock container is a centred square of 60% of width, 648 px at 1080.
        int fcWidth = screenWidth * 60 / 100;
        int fcHeight = screenWidth * 60 / 100;
        RelativeLayout.LayoutParams fcParams = new RelativeLayout.LayoutParams(fcWidth, fcHeight);
        fcParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fragmentContainer.setLayoutParams(fcParams);
        // Runs after the container is sized, since replaceFragments animates that container.
        replaceFragments(new ClockFragment(), "CLOCK_FRAG");
        searchRecyler = root.findViewById(R.id.searchAppsRecy);

        RelativeLayout.LayoutParams ssdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ssdParams.setMargins(0, screenHeight * 3 / 100, 0, 0);
        // Places the results list under searchView by id, with a gap of 3% of height.
        ssdParams.addRule(RelativeLayout.BELOW, searchView.getId());
        searchRecyler.setLayoutParams(ssdParams);
        IconDrawable widgetIcon = new IconDrawable(context, FontAwesomeIcons.fa_circle_o_notch).color(Color.parseColor("#fbfbfb"));

        app_widget_image.setImageDrawable(widgetIcon);
        // Runs last because it tints the ring images and backgrounds created above.
        setColors();

        return root;
    }

    /**
     * Returns a tinted copy through LightingColorFilter(color, 1). The filter scales each RGB
     * channel by the matching channel of color over 255, then adds 1. As a colour value, 1 is
     * 0x000001, so it adds only to the blue channel.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color)
    {
        // The copied region is one pixel smaller in each dimension, so a 100x100 source gives a
        // 99x99 result.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);

        Canvas canvasResult = new Canvas(resultBitmap);
        canvasResult.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the list saved under "HOMEAPPSLIST", removes the entry at an index and saves the list
     * back. position must lie in 0..size-1, or ArrayList.remove(int) throws
     * IndexOutOfBoundsException before anything is saved.
     */
    void removeFromHome(int position) {
        ArrayHelper ah = new ArrayHelper(context);
        ArrayList<String> hal = ah.getArray("HOMEAPPSLIST");
        hal.remove(position);
        ah.saveArray("HOMEAPPSLIST", hal);
    }

    void hideAppRemover() {
        // Only a visible panel is animated. Otherwise the call does nothing.
        if (appInfoLayout.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.ZoomOut)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            appInfoLayout.setVisibility(View.GONE);
                            circleLineImage.setVisibility(View.VISIBLE);
                            circleCogImage.setVisibility(View.VISIBLE);
                            homeInnerImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .duration(200)
                    .playOn(appInfoLayout);
        }
    }

    void replaceFragments(Fragment fragment, String tag) {
        // The container is hidden before the swap. A Handler shows it again 800 ms later, and the
        // ZoomIn animation, with a 400 ms delay and 400 ms duration, also ends at 800 ms.
        fragmentContainer.setVisibility(View.GONE);
        try {
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
            // commitAllowingStateLoss lets the transaction commit even after the host state was
            // saved. Any exception is caught and ignored, and the container still reappears on
            // schedule.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
        // A Handler built with no arguments uses the current thread's looper, which is the UI
        // thread when called from onCreateView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        }, 800);

        YoYo.with(Techniques.ZoomIn)
                .delay(400)
                .duration(400)
                .playOn(fragmentContainer);
    }

    void setColors()
    {
        // Returns early with the colours unchanged if the fragment has no context, since Constants
        // needs one to look up the colours.
        if(context == null)
        {
            return;
        }
        int mC = Constants.primeColor(context);
        int sC = Constants.secondColor(context);

        // MULTIPLY mode multiplies each pixel by the tint, so white areas take the tint colour and
        // black areas stay black. The arcs, back ring and inner image use the primary colour, and
        // the selector uses the second colour.
        arcImage.getDrawable().setColorFilter(mC, PorterDuff.Mode.MULTIPLY);
        circleLineImage.getDrawable().setColorFilter(getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY);
        circleBackImage.getDrawable().setColorFilter(mC, PorterDuff.Mode.MULTIPLY);
        circleCogImage.getDrawable().setColorFilter(getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY);
        homeInnerImage.getDrawable().setColorFilter(mC, PorterDuff.Mode.MULTIPLY);
        homeSelectImage.getDrawable().setColorFilter(sC, PorterDuff.Mode.MULTIPLY);
        // The background resource is set first so the filter on the next line applies to that
        // drawable.
        home_search_back_circle.setBackgroundResource(R.drawable.home_search_back_circle);
        home_search_back_circle.getBackground().setColorFilter(sC, PorterDuff.Mode.MULTIPLY);
        // The dock drop area keeps its layout background and only gets the second colour's tint.
        dock_drop.getBackground().setColorFilter(sC, PorterDuff.Mode.MULTIPLY);
    }
}
