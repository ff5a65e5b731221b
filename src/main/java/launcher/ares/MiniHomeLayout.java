/*
 * Builds a circular launcher home screen as a fragment. onCreateView inflates a layout, sizes
 * nearly every view as a percentage of the screen, stacks ring images in a centred container,
 * places six shortcut icons around a circle, loads a cached wallpaper under a dimming overlay, and
 * shows a clock fragment in the middle. setColors tints the rings with theme colours from
 * Constants, and it is called last in onCreateView because it needs those image views to exist.
 * replaceFragments swaps the centre child fragment with a delayed zoom-in, hideAppRemover animates
 * the app-info panel away, and removeFromHome edits the saved home app list. onAttach must run
 * first, since onCreateView reads the stored context.
 */
package launcher.ares;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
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
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Objects;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ClockFragment;

public class MiniHomeLayout extends Fragment {

    /**
     * Public and static, so it refers to the overlay built by the most recent onCreateView call.
     * Its background holds the dimming colour from Constants.getWallpaperBrightness.
     */
    public static RelativeLayout wallpaper_dull_lay;

    /**
     * Read once in onCreateView and used for almost every size and margin below. Most sizes use
     * the width alone so the circular pieces stay square: on a 1080 px wide screen, 98% gives 1058
     * px.
     */
    int screenWidth;
    int screenHeight;
    CircleLayout circleLayout;

    TextView circleText;
    RelativeLayout dropLay1,dropLay2,dock_drop,appInfoLayout,allStuffContinaer;
    RelativeLayout fragmentContainer;
    ImageView home_search_back_circle;
    FragmentTransaction fragmentTransaction;
    ImageView arcImage,circleLineImage,circleBackImage, circleCogImage, homeInnerImage, homeSelectImage,removeIcon,appInfoIcon,app_widget_image;

    EditText searchView,searchEditText;
    RelativeLayout searchLay;

    CircleLayout homeAppsLay;

    /**
     * Set in onAttach and used by onCreateView to build views. setColors returns early while it is
     * null.
     */
    Context context;

    RelativeLayout mainLay;
    RelativeLayout centreLay;
    boolean homeShow = false;
    TextView appInfoText,removeText;

    boolean isSearchShowing = false;

    RecyclerView searchRecyler;

    InputMethodManager imm;

    /**
     * An empty public no-argument constructor lets the fragment framework re-create this fragment
     * by reflection.
     */
    public MiniHomeLayout() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreateView and the helper methods need a Context, and they run after
        // attachment.
        this.context = context;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_layout_dummy, container, false);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Pixel sizes of the current display. Integer percentages are taken as value*percent/100,
        // multiplying first so small percentages are not lost to truncation.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;


        mainLay = view.findViewById(R.id.mainlay);
        centreLay = view.findViewById(R.id.centreLay);

        dock_drop = view.findViewById(R.id.dock_drop);
        app_widget_image = view.findViewById(R.id.app_widget_image);



        fragmentContainer = view.findViewById(R.id.fragment_container);

        home_search_back_circle = view.findViewById(R.id.home_circle_back);

        searchLay = view.findViewById(R.id.searchlay);
        searchEditText = view.findViewById(R.id.searchEdit);
        searchView = view.findViewById(R.id.editext);

        appInfoLayout = view.findViewById(R.id.appinfo_layout);
        appInfoIcon = view.findViewById(R.id.appinfoIcon);
        appInfoText = view.findViewById(R.id.appInfoText);
        removeIcon = view.findViewById(R.id.removeIcon);
        removeText = view.findViewById(R.id.removeText);

        dropLay1 = view.findViewById(R.id.dropLay1);
        dropLay2 = view.findViewById(R.id.dropLay2);

        allStuffContinaer = view.findViewById(R.id.all_stuff_container);

        //circleLayout
        circleLayout = new CircleLayout(context);

        //circle text
        circleText = new TextView(context);
        RelativeLayout.LayoutParams circleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred in the ring container and added to it last, so the text draws above all the ring
        // images.
        circleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        circleText.setLayoutParams(circleTextParams);
        circleText.setTypeface(Typeface.DEFAULT_BOLD);
        circleText.setTextColor(Color.parseColor("#fbfbfb"));

       //circle lay
        RelativeLayout.LayoutParams circleLayoutParams = new RelativeLayout.LayoutParams(screenWidth*98/100, screenWidth*98/100);
        // The shortcut circle is a square of 98% of the width, centred in mainLay: 1080*98/100 =
        // 1058 px per side.
        circleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLayout.setLayoutParams(circleLayoutParams);
        // Shifts where the circle layout starts placing its children by 30 degrees.
        circleLayout.setAngleOffset(30);

        //for widgets as an icon
        RelativeLayout.LayoutParams widget = new RelativeLayout.LayoutParams(screenWidth*7/100, screenWidth*7/100);
        // Sized at 7% of the width, for example 75 px on a 1080 px screen, with 5% (54 px) margins
        // on every side, pinned bottom-centre.
        widget.addRule(RelativeLayout.CENTER_HORIZONTAL);
        widget.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        widget.setMargins(screenWidth*5/100,screenWidth*5/100,screenWidth*5/100,screenWidth*5/100);
        app_widget_image.setLayoutParams(widget);

        // Creates the six shortcut icons in a fixed order. The circle layout spaces its children
        // around the ring in the order they are added.
        for (int i = 0; i<6; i++){
            ImageView img = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(screenWidth*7/100, screenWidth*7/100);
            img.setLayoutParams(imageParams);

            if(i==0){
                img.setImageResource(R.drawable.music);
            }else if(i==1){
                img.setImageResource(R.drawable.flashlight);
            }else if(i==2){
                img.setImageResource(R.drawable.ram_boost_icon);
            }else if(i==3){
                img.setImageResource(R.drawable.weather);
            }else if(i==4){
                img.setImageResource(R.drawable.time_icon);
            }else if(i==5){
                img.setImageResource(R.drawable.assistent);
            }

            // The view id equals the loop index, so ids 0 to 5 follow the order of the drawables
            // above.
            img.setId(i);


            circleLayout.addView(img);

        }


        // A 5% padding pulls the icons inward from the edge of the 98% circle.
        circleLayout.setPadding(screenWidth*5/100,screenWidth*5/100,screenWidth*5/100,screenWidth*5/100);



        for (int i=0; i<4;i++){
            final ImageView img = new ImageView(context);
            RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(screenWidth*8/100, screenWidth*8/100);
            img.setLayoutParams(imageParams);
            if(i==0){
                img.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_call)
                    .color(Color.parseColor("#fbfbfb")));
            }else if(i==1){
                img.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_textsms)
                    .color(Color.parseColor("#fbfbfb")));
            }else if(i==2){
                img.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_social_chrome)
                    .color(Color.parseColor("#fbfbfb")));
            }else if(i==3){
                img.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_camera)
                    .color(Color.parseColor("#fbfbfb")));
            }

        }

        arcImage = new ImageView(context);
        arcImage.setImageResource(R.drawable.home_circle_arcs);
        RelativeLayout.LayoutParams arcImageParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth*150/100);
        arcImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcImage.setLayoutParams(arcImageParams);

        circleLineImage = new ImageView(context);
        circleLineImage.setImageResource(R.drawable.home_circle_line);
        // The line ring is slightly non-square (105% wide by 110% tall), unlike the other rings.
        RelativeLayout.LayoutParams cIP = new RelativeLayout.LayoutParams(screenWidth*105/100, screenWidth*110/100);
        cIP.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLineImage.setLayoutParams(cIP);

        circleBackImage = new ImageView(context);
        circleBackImage.setImageResource(R.drawable.home_circle_back);
        RelativeLayout.LayoutParams cB = new RelativeLayout.LayoutParams(screenWidth*92/100, screenWidth*92/100);
        cB.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleBackImage.setLayoutParams(cB);

        homeInnerImage = new ImageView(context);
        homeInnerImage.setImageResource(R.drawable.home_cog);
        RelativeLayout.LayoutParams hl = new RelativeLayout.LayoutParams(screenWidth*68/100, screenWidth*68/100);
        hl.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeInnerImage.setLayoutParams(hl);



        circleCogImage = new ImageView(context);
        circleCogImage.setImageResource(R.drawable.home_cog);
        RelativeLayout.LayoutParams ci = new RelativeLayout.LayoutParams(screenWidth*68/100, screenWidth*68/100);
        ci.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleCogImage.setLayoutParams(ci);

        homeSelectImage = new ImageView(context);
        homeSelectImage.setImageResource(R.drawable.home_selector);
        RelativeLayout.LayoutParams hlai = new RelativeLayout.LayoutParams(screenWidth*94/100, screenWidth*94/100);
        hlai.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeSelectImage.setLayoutParams(hlai);






        // Add order sets drawing order in centreLay: arcs at the bottom, then line, back disc,
        // cog, selector, and the label on top.
        centreLay.addView(arcImage);
        centreLay.addView(circleLineImage);
        centreLay.addView(circleBackImage);
        centreLay.addView(circleCogImage);
        centreLay.addView(homeSelectImage);
        centreLay.addView(circleText);




        mainLay.addView(circleLayout);




        //circle layout for home apps
        homeAppsLay = new CircleLayout(Objects.requireNonNull(context));
        // The home-apps circle fills the full screen width. It starts GONE, so only the shortcut
        // circle shows at first.
        RelativeLayout.LayoutParams hal = new RelativeLayout.LayoutParams(screenWidth*100/100, screenWidth*100/100);
        hal.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeAppsLay.setLayoutParams(hal);
        mainLay.addView(homeAppsLay);

        homeAppsLay.setVisibility(View.GONE);

        ImageView wallpaper = new ImageView(context);
        RelativeLayout.LayoutParams wallParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A 2% margin leaves a thin border of the container around the wallpaper image.
        wallParams.setMargins(screenWidth*2/100, screenWidth*2/100, screenWidth*2/100, screenWidth*2/100);
        allStuffContinaer.addView(wallpaper);
        wallpaper.setLayoutParams(wallParams);
        wallpaper.setScaleType(ScaleType.CENTER_CROP);

        // Without the storage permission this block is skipped, and the wallpaper view stays
        // visible with no image loaded.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

            // When a live wallpaper is active, the static image is hidden rather than loaded.
            boolean isSet = Constants.isLiveWallpaperActive(context);

            if(isSet){
                wallpaper.setVisibility(View.GONE);

            }else{
                wallpaper.setVisibility(View.VISIBLE);
                String wallPath = context.getCacheDir()+"/areswallpaper.jpeg";
                // Disk and memory caching are both disabled, so each load reads the file again. A
                // new image written to the same cache path is therefore shown instead of a stale
                // cached copy.
                Glide.with(context)
                    .load(wallPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(wallpaper);

            }


        }




        // Added after the wallpaper, so it draws above it and dims it. Its 1% margin is narrower
        // than the wallpaper's 2%, so it also covers the wallpaper's border.
        wallpaper_dull_lay = new RelativeLayout(context);
        RelativeLayout.LayoutParams wallPD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wallPD.setMargins(screenWidth*1/100, screenWidth*1/100, screenWidth*1/100, screenWidth*1/100);
        wallpaper_dull_lay.setLayoutParams(wallPD);
        wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
        allStuffContinaer.addView(wallpaper_dull_lay);


        // Raises mainLay above its siblings, so the shortcut circle is not covered by the
        // wallpaper layers.
        mainLay.bringToFront();





        //appinfo layouts
        RelativeLayout.LayoutParams appinfo = new RelativeLayout.LayoutParams(screenWidth*68/100, screenWidth*68/100);
        // The app-info panel matches the cog's 68% size, so it sits over the ring centre. It
        // starts hidden, and hideAppRemover hides it again.
        appinfo.addRule(RelativeLayout.CENTER_IN_PARENT);
        appInfoLayout.setLayoutParams(appinfo);
        appInfoLayout.setVisibility(View.GONE);

        //set icon layout params
        RelativeLayout.LayoutParams appInfoIconParams = new RelativeLayout.LayoutParams(screenWidth*7/100, screenWidth*7/100);
        appInfoIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Vertical margins use the height and the small bottom gap uses the width. On 1080x1920
        // that is a top margin of 153 px and 1080*1/200 = 5 px below.
        appInfoIconParams.setMargins(0,screenHeight*8/100,0,screenWidth*1/200);
        appInfoIcon.setLayoutParams(appInfoIconParams);


        appInfoIcon.setImageResource(R.drawable.info_appinfo);
        removeIcon.setImageResource(R.drawable.info_uninstall);

        //set remove icon layout
        RelativeLayout.LayoutParams removeIconParams = new RelativeLayout.LayoutParams(screenWidth*7/100, screenWidth*7/100);
        removeIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Placed at 18% of the height (345 px on a 1920 px screen), below the info icon's 8%, so
        // the two icons stack in the panel.
        removeIconParams.setMargins(0,screenHeight*18/100,0,screenWidth*1/200);
        removeIcon.setLayoutParams(removeIconParams);



        appInfoText.setTypeface(Typeface.DEFAULT_BOLD);
        removeText.setTypeface(Typeface.DEFAULT_BOLD);

        appInfoText.setTextColor(Color.parseColor("#fbfbfb"));
        removeText.setTextColor(Color.parseColor("#fbfbfb"));

        // The two drop zones differ only by these tag strings, so any code comparing tags must use
        // exactly "REMOVE_TAG" and "OPTION_TAG".
        dropLay2.setTag("REMOVE_TAG");
        dropLay2.setTag("REMOVE_TAG");

        dropLay1.setTag("OPTION_TAG");
        dropLay1.setTag("OPTION_TAG");



        RelativeLayout.LayoutParams remIcPara = new RelativeLayout.LayoutParams(screenWidth*25/100, screenWidth*25/100);
        remIcPara.setMargins(0,screenHeight*3/100,0,0);
        remIcPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Both drop zones are 25%-width squares, centred horizontally. dropLay1 sits 3% from the
        // top and dropLay2 sits 18% down, which on a 1920 px tall screen is 57 px and 345 px.
        dropLay1.setLayoutParams(remIcPara);


        RelativeLayout.LayoutParams remIconPara = new RelativeLayout.LayoutParams(screenWidth*25/100, screenWidth*25/100);
        remIconPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
        remIconPara.setMargins(0,screenHeight*18/100,0,0);
        dropLay2.setLayoutParams(remIconPara);


        // Keeps the panel above the drop zones and the other children of its parent while it is
        // shown.
        appInfoLayout.bringToFront();


        //search layout here
        int sWidth = (screenWidth*75)/100;
        // The search field is 75% of the width, for example 810 px on a 1080 px screen, and 7% of
        // the height from the top.
        RelativeLayout.LayoutParams searchEditParams = new RelativeLayout.LayoutParams(sWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchEditParams.setMargins(0,screenHeight*7/100,0,0);
        searchEditParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchEditText.setLayoutParams(searchEditParams);

        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(screenWidth*2/100,screenHeight*2/100,screenWidth*2/100,0);
        searchView.setLayoutParams(searchParams);
        // The second search field starts hidden and centres its text.
        searchView.setVisibility(View.GONE);
        searchView.setGravity(Gravity.CENTER);

        GradientDrawable gd = new GradientDrawable();
        // The stroke is 1/400 of the width (1080/400 truncates to 2 px). The corner radius is a
        // fixed 50 px and does not scale with the screen.
        gd.setStroke(screenWidth*1/400,Constants.secondColor(context));
        gd.setCornerRadius(50);
        gd.setColor(Constants.primeColor(context));

        searchEditText.setBackground(gd);

        GradientDrawable gd2 = new GradientDrawable();
        // Stroke and fill use the same primary colour, so this pill shows no visible border,
        // unlike the one above.
        gd2.setStroke(screenWidth*1/400,Constants.primeColor(context));
        gd2.setCornerRadius(50);
        gd2.setColor(Constants.primeColor(context));
        searchView.setBackground(gd2);

        RelativeLayout.LayoutParams searchBackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight*15/100);
        // The backdrop height is 15% of the screen height, for example 288 px on a 1920 px screen.
        home_search_back_circle.setLayoutParams(searchBackParams);

        searchEditText.setTypeface(Constants.getSelectedTypeface(context));
        searchView.setTypeface(Constants.getSelectedTypeface(context));


        //lay params
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth*60/100, screenWidth*60/100);
        // The centre container is 60% of the width, a little smaller than the 68% cog, so the
        // hosted fragment fits inside the ring.
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        fragmentContainer.setLayoutParams(params2);


        // The clock is the first fragment shown in the centre. It is tagged "CLOCK_FRAG" so it can
        // be found by tag later.
        replaceFragments(new ClockFragment(),"CLOCK_FRAG");

        searchRecyler = (RecyclerView) view.findViewById(R.id.searchAppsRecy);
        RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        s.setMargins(0,(screenHeight*3)/100,0,0);
        // Placing the list BELOW the search field only works if that field has an id from the
        // inflated layout.
        s.addRule(RelativeLayout.BELOW, searchView.getId());

        searchRecyler.setLayoutParams(s);

        IconDrawable loading = new IconDrawable(context,FontAwesomeIcons.fa_circle_o_notch)
                .color(Color.parseColor("#fbfbfb"));

        // Shows a spinner-style font icon as a placeholder on the widget image.
        app_widget_image.setImageDrawable(loading);


        // Must run after all ring images are assigned, since it tints their drawables directly.
        setColors();


        return view;

    }

    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
            sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);


        Canvas canvas = new Canvas(resultBitmap);



        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    void removeFromHome(int pos){
        // Loads the saved "HOMEAPPSLIST", removes the entry at pos, and saves the list back. Later
        // entries shift down by one: removing pos 1 from [a, b, c] saves [a, c]. pos must be a
        // valid index, or ArrayList.remove throws IndexOutOfBoundsException before anything is
        // saved.
        ArrayHelper helper = new ArrayHelper(context);

        ArrayList<String> appList = helper.getArray("HOMEAPPSLIST");
        appList.remove(pos);
        helper.saveArray("HOMEAPPSLIST", appList);

    }


    void hideAppRemover() {
        // Does nothing when the panel is already hidden or gone, so repeated calls are harmless.
        if (appInfoLayout.getVisibility() == View.VISIBLE) {

            // A 200 ms zoom-out plays on the panel. Visibility changes wait for onAnimationEnd, so
            // the panel stays on screen while it shrinks.
            YoYo.with(Techniques.ZoomOut)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // The panel is hidden and the ring images are shown again, but only
                            // once the animation has finished.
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

    void replaceFragments(Fragment fragment,String tag){

        // The container is hidden before the swap, so the new fragment never appears before its
        // zoom-in.
        fragmentContainer.setVisibility(View.GONE);
        try{
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment,tag);
            // commitAllowingStateLoss does not throw after the host's state is saved, but the
            // replacement may then be lost on restore. Any other failure is swallowed, and the
            // container still reappears below.
            fragmentTransaction.commitAllowingStateLoss();
        }catch (Exception e){
            //catch and do nothing
        }

        // A no-argument Handler posts to the calling thread's looper, which here is the UI thread.
        // The container is shown again 400 ms after the call, when the zoom-in starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        },400);



        // The 400 ms delay matches the Handler above, so the zoom-in starts as the container
        // becomes visible and ends about 800 ms after the call.
        YoYo.with(Techniques.ZoomIn)
                .delay(400)
                .duration(400)
                .playOn(fragmentContainer);
    }

    void setColors(){
        // Returns without tinting when no context is attached.
        if(context==null){
            return;
        }
        int primary = Constants.primeColor(context);
        int secondary = Constants.secondColor(context);

        // MULTIPLY scales each colour channel of the drawable by the tint. White areas take the
        // tint exactly, black stays black, and mid-grey 128 with a tint channel of 200 becomes
        // about 100.
        arcImage.getDrawable().setColorFilter(primary, PorterDuff.Mode.MULTIPLY);
        // The line and cog rings use a fixed translucent white from resources instead of a theme
        // colour, so they stay neutral in every theme.
        circleLineImage.getDrawable().setColorFilter(getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY);
        circleBackImage.getDrawable().setColorFilter(primary, PorterDuff.Mode.MULTIPLY);
        circleCogImage.getDrawable().setColorFilter(getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY); homeInnerImage.getDrawable().setColorFilter(primary, PorterDuff.Mode.MULTIPLY);
        homeSelectImage.getDrawable().setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);

        // The background resource is set here, right before it is tinted, so getBackground()
        // returns the drawable that receives the filter.
        home_search_back_circle.setBackgroundResource(R.drawable.home_search_back_circle);
        home_search_back_circle.getBackground().setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);

        // This relies on dock_drop having a background from the inflated layout, since
        // getBackground() is tinted directly.
        dock_drop.getBackground().setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);

    }


}
