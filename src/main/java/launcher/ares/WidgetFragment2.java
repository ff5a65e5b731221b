/*
 * Shows a user-arranged column of hosted app widgets and keeps their order and heights in a
 * persisted string list. Saved entries are read under one key into appWidgetsSavedIds and parsed
 * into CustomWidgetList models. settingWidgets then turns each model into a row holding a title
 * bar, the hosted widget view and a hidden resize panel. Adding a widget goes through a provider
 * picker and then either a direct bind or the system bind screen, whose result arrives in
 * onActivityResult; both paths end in createWidget. Resizing, dragging and removal each rewrite
 * the saved list at the row's index, so a row's index in widget_lay_main, its entry in
 * appWidgetsSavedIds and its model in customWidgetLists must stay equal.
 */
package launcher.ares;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.CustomWidgetList;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.WidgetView;

/**
 * onAttach must run before onCreateView, because context is read during view creation and by every
 * later builder and dialog.
 */
public class WidgetFragment2 extends Fragment {

    /**
     * Request code for the system bind screen; onActivityResult ignores results that carry any
     * other code.
     */
    public static int WIDGET_SELECTOR_REQUEST_CODE = 2019;
    ImageView addbutton;
    /**
     * Set from Constants.getSelectedTypeface in settingWidgets and reused for the picker labels;
     * it is null until settingWidgets has run once.
     */
    Typeface typeface;
    /**
     * Entries in display order; every change is saved back under the APPWIGDETIDSKEY key at once,
     * and an entry's list index doubles as its row index.
     */
    public ArrayList<String> appWidgetsSavedIds = new ArrayList<>();
    /**
     * Display size in pixels, captured in onCreateView; every size, margin and padding here is a
     * percentage of one of these two values.
     */
    int screenWidth, screenHeight;

    /**
     * Host context kept from onAttach; used for views, dialogs, the package manager and theme
     * lookups.
     */
    Context context;

    ArrayHelper arrayHelper;
    /**
     * Vertical container of widget rows that lets the user drag rows into a new order.
     */
    DragLinearLayout widget_lay_main;
    /**
     * Parsed form of appWidgetsSavedIds. It is rebuilt from that list after an add or remove, and
     * kept in step with it by resize and swap.
     */
    ArrayList<CustomWidgetList> customWidgetLists;

    /**
     * Stores the context before any view is built, since onCreateView and the dialogs read the
     * field rather than calling getContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Loads the saved list, builds the models and the rows, then sizes the add button. A saved
     * entry without a dash makes the parts[1] read throw, and a non-numeric part makes
     * Integer.parseInt throw here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_frag_2, container, false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        customWidgetLists = new ArrayList<>();

        widget_lay_main = view.findViewById(R.id.widget_lay_main);

        arrayHelper = new ArrayHelper(context);
        // Cleared before loading, because the field outlives the view; without this a recreated
        // view would append the saved entries a second time.
        appWidgetsSavedIds.clear();
        appWidgetsSavedIds.addAll(arrayHelper.getArray("APPWIGDETIDSKEY"));

        customWidgetLists.clear();
        addbutton = view.findViewById(R.id.addbutton);
        customWidgetLists.clear();

        // Each saved entry has the form "<appWidgetId>-<size>"
        for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
            String id = appWidgetsSavedIds.get(i);
            String[] parts = id.split("-");
            int hostId = Integer.parseInt(parts[0]);
            int size = Integer.parseInt(parts[1]);
            CustomWidgetList customWidgetList = new CustomWidgetList();
            customWidgetList.setWidgetHostId(hostId + "");
            customWidgetList.setWidgetSize(size + "");
            customWidgetLists.add(customWidgetList);
        }


        // Runs after addbutton is found, because settingWidgets also sets that button's icon and
        // tinted background.
        settingWidgets(customWidgetLists);


        // The add button spans the width and is 10% of screen width tall, for example 108 px on a
        // 1080 px wide screen, with 2% padding on every side.
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10 * screenWidth / 100);
        addParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addbutton.setLayoutParams(addParams);

        addbutton.setPadding(
                2 * screenWidth / 100,
                2 * screenWidth / 100,
                2 * screenWidth / 100,
                2 * screenWidth / 100);

        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial ad is requested only while the fragment is attached to an
                // activity; the picker opens either way.
                if (getActivity() != null) {
                    Constants.loadInterstialAd(getActivity());
                }
                loadAllWidgets();

            }
        });
        return view;
    }

    /**
     * Takes every provider the manager reports as installed and hands the list to the picker
     * dialog.
     */
    void loadAllWidgets() {
        List<AppWidgetProviderInfo> appWidgets = MyApplication.mAppWidgetManager.getInstalledProviders();
        showDialog(appWidgets);
    }

    /**
     * Builds a scrollable picker with one row per provider, showing its icon and label; tapping a
     * row allocates a new widget id and tries to bind it. The list passed in is reordered in
     * place.
     */
    void showDialog(final List<AppWidgetProviderInfo> installedProviders) {
        final Dialog dialog = new Dialog(context);
        ScrollView sv = new ScrollView(context);
        LinearLayout ll = new LinearLayout(context);
        sv.addView(ll);
        ll.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(sv);

        // On Lollipop and later the comparator sorts labels in descending, case-insensitive order,
        // and the reverse below turns that into A to Z: Clock, alarm, Weather sorts to Weather,
        // Clock, alarm, then reverses to alarm, Clock, Weather. A failure while loading labels is
        // swallowed. Below Lollipop there is no sort, so the reverse only flips the manager's
        // order.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Collections.sort(installedProviders, new Comparator<AppWidgetProviderInfo>() {
                    @Override
                    public int compare(AppWidgetProviderInfo o1, AppWidgetProviderInfo o2) {
                        return o2.loadLabel(context.getPackageManager()).compareToIgnoreCase(o1.loadLabel(context.getPackageManager()));
                    }
                });
            }
        } catch (Exception e) {

        }

        Collections.reverse(installedProviders);
        for (int i = 0; i < installedProviders.size(); i++) {

            LinearLayout child = new LinearLayout(context);
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            child.setOrientation(LinearLayout.HORIZONTAL);
            child.setGravity(Gravity.CENTER_VERTICAL);
            String widgetName = null;
            Drawable drawable = null;
            // Labels and icons are read only on Lollipop and later; below that a row shows empty
            // text and no image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                widgetName = installedProviders.get(i).loadLabel(context.getPackageManager());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = installedProviders.get(i).loadIcon(context, DisplayMetrics.DENSITY_MEDIUM);
            }


            TextView textView = new TextView(context);
            LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childParam.setMargins(5 * screenWidth / 100, 0, 0, 0);

            textView.setText(widgetName);

            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // typeface comes from the last settingWidgets run, which onCreateView completes before
            // this dialog can be opened.
            textView.setTypeface(typeface);
            ImageView imag = new ImageView(context);
            // Each icon sits in a square box 10% of screen width on a side, with 2% margins.
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(10 * screenWidth / 100, 10 * screenWidth / 100);
            imgParams.setMargins(2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100, 2 * screenWidth / 100);
            imag.setLayoutParams(imgParams);
            imag.setImageDrawable(drawable);
            child.addView(imag);
            child.addView(textView);

            ll.addView(child);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            // Copied into a final local so the click listener picks the provider for this row.
            final int finalI = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppWidgetProviderInfo appWidget = installedProviders.get(finalI);
                    // A fresh id is allocated on every tap, before binding is tried.
                    int widget_id = MyApplication.mAppWidgetHost.allocateAppWidgetId();
                    // bindAppWidgetIdIfAllowed returns false when the app may not bind this
                    // provider without asking. The system bind screen then asks the user and
                    // reports back to onActivityResult with the same id. On the direct path the
                    // widget is added at once and the picker closes.
                    boolean allowed = MyApplication.mAppWidgetManager.bindAppWidgetIdIfAllowed(widget_id, appWidget.provider);
                    if (!allowed) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget_id);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidget.provider);
                        startActivityForResult(intent, WIDGET_SELECTOR_REQUEST_CODE);
                    } else {
                        createWidget(widget_id);
                        dialog.dismiss();
                    }

                }
            });
        }

        // BOTTOM_TOP lists colours starting from the bottom, so the lower part is translucent
        // black that blends into the theme's bold colour at the top.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000")
                        , Color.parseColor("#99000000"), Constants.getBoldColor(context, 100), Constants.getBoldColor(context, 150)});
        gd.setCornerRadius(0f);
        sv.setBackground(gd);
        // The dialog is shown only while the activity is alive; its window is then set to 90% of
        // screen width.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(90 * screenWidth / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Rebuilds every row from scratch. It clears widget_lay_main, then for each model in order
     * creates the hosted view, a title bar with drag and menu icons, and a hidden resize panel
     * above it. The hosted view is 90% of screen width wide and size% of screen height tall.
     */
    void settingWidgets(ArrayList<CustomWidgetList> customWidgetLists) {

        // An empty theme name means the default look with a Font Awesome plus icon; otherwise the
        // theme supplies the icon bitmap.
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            IconDrawable icon = new IconDrawable(context, FontAwesomeIcons.fa_plus).color(Color.parseColor("#fbfbfb"));
            addbutton.setImageDrawable(icon);
        } else {
            addbutton.setImageBitmap(MyTheme.getAddIcon(context));
        }
        addbutton.setBackgroundResource(R.drawable.left_add_back);
        // The add button background is tinted with the primary colour in MULTIPLY mode.
        addbutton.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);


        // Old rows are dropped first, so repeated calls from add, remove or resume never stack
        // duplicate rows.
        widget_lay_main.removeAllViews();
        typeface = Constants.getSelectedTypeface(context);
        for (int i = 0; i < customWidgetLists.size(); i++) {
            final CustomWidgetList workingNowCustomWidgetList = customWidgetLists.get(i);
            final String widgetHostId = workingNowCustomWidgetList.getWidgetHostId();
            final String widgetSize = workingNowCustomWidgetList.getWidgetSize();
            final int widgetId = Integer.parseInt(widgetHostId);
            final int finalSize = Integer.parseInt(widgetSize);
            Log.e("widgetsize", finalSize + "");
            // If this info is null, the loadLabel call below throws inside its try block, so the
            // title stays empty instead of aborting the build.
            final AppWidgetProviderInfo appWidgetInfo = MyApplication.mAppWidgetManager.getAppWidgetInfo(widgetId);


            // The host must create WidgetView instances; any other view type makes this cast throw
            // ClassCastException.
            final WidgetView hostView = (WidgetView) MyApplication.mAppWidgetHost.
                    createView(context.getApplicationContext(), widgetId, appWidgetInfo);

            hostView.setAppWidget(widgetId, appWidgetInfo);


            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row has a margin of 1% of screen height on every side.
            childParams.setMargins(1 * screenHeight / 100, 1 * screenHeight / 100, 1 * screenHeight / 100, 1 * screenHeight / 100);

            LinearLayout child = new LinearLayout(context);
            child.setOrientation(LinearLayout.VERTICAL);
            child.setLayoutParams(childParams);

            LinearLayout mainLay = new LinearLayout(context);
            mainLay.setGravity(Gravity.CENTER);
            mainLay.setId(widgetId);
            mainLay.setOrientation(LinearLayout.VERTICAL);
            mainLay.setPadding(2 * screenWidth / 100, 0, 0, 2 * screenWidth / 100);

            // Title bar with the label on the left and the drag handle and overflow icon on the
            // right; it is hidden while the resize panel shows.
            final RelativeLayout topLay = new RelativeLayout(context);

            LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topLay.setPadding(0, 0, 5 * screenWidth / 100, 0);

            topLay.setGravity(Gravity.CENTER_VERTICAL);
            topLay.setLayoutParams(relParams);

            TextView widgetTitle = new TextView(context);
            widgetTitle.setTypeface(typeface);
            RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    widgetTitle.setText(appWidgetInfo.loadLabel(context.getPackageManager()));
                }
            } catch (Exception e) {

            }
            widgetTitle.setLayoutParams(titleParam);
            widgetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_size));
            widgetTitle.setTextColor(Color.parseColor("#fbfbfb"));

            ImageView dragImage = new ImageView(context);
            RelativeLayout.LayoutParams dragParam = new RelativeLayout.LayoutParams(10 * screenWidth / 100, 5 * screenWidth / 100);
            dragParam.addRule(RelativeLayout.CENTER_VERTICAL);
            dragImage.setLayoutParams(dragParam);
            dragImage.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_drag).color(Color.parseColor("#fbfbfb")));

            // The drag handle sits 7% of screen width in from the end, so it clears the 5%-wide
            // overflow icon that is also aligned to the end.
            dragParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            dragParam.setMargins(0, 0, 7 * screenWidth / 100, 0);

            ImageView moreImage = new ImageView(context);
            RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(5 * screenWidth / 100, 7 * screenWidth / 100);
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
            moreImage.setLayoutParams(moreParams);
            moreImage.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_more_vertical).color(Color.parseColor("#fbfbfb")));


            topLay.addView(widgetTitle);
            topLay.addView(dragImage);
            topLay.addView(moreImage);

            mainLay.addView(topLay);
            mainLay.addView(hostView);


            // Resize panel, 20% of screen width tall, holding a prompt and the seek bar; it stays
            // GONE until resizeWidget shows it.
            final LinearLayout resizeLay = new LinearLayout(context);
            RelativeLayout.LayoutParams resizeLayParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20 * screenWidth / 100);
            resizeLay.setBackgroundColor(Color.parseColor("#99000000"));
            resizeLay.setLayoutParams(resizeLayParam);
            resizeLay.setPadding(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);
            resizeLay.setOrientation(LinearLayout.VERTICAL);

            TextView resizeText = new TextView(context);
            resizeText.setText(getString(R.string.resize_text));
            resizeText.setTextColor(Color.WHITE);
            resizeText.setTypeface(typeface);

            resizeLay.addView(resizeText);

            final SeekBar seekBar = new SeekBar(context);
            LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10 * screenWidth / 100);
            seekBar.setLayoutParams(seekParams);
            // The row is attached before its contents are complete, so getChildCount below already
            // counts it.
            widget_lay_main.addView(child);
            // Sizes run from 0 to 50, as a percentage of screen height; the saved size is the
            // starting progress, and new widgets start at 20.
            seekBar.setMax(50);
            seekBar.setProgress(finalSize);
            resizeLay.setVisibility(View.GONE);
            resizeLay.addView(seekBar);
            seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Live resize while the thumb moves: at progress 30 on a 2000 px tall screen
                    // the hosted view becomes 600 px tall and the row box 100 + 600 = 700 px, the
                    // extra 5% leaving room for the title bar. Nothing is saved until the touch
                    // ends.
                    LinearLayout.LayoutParams hostParams = new LinearLayout.LayoutParams(90 * screenWidth / 100
                            , (i * screenHeight / (100)));
                    hostView.setLayoutParams(hostParams);
                    int height = screenHeight * 5 / 100;
                    height = height + (i * screenHeight / 100);
                    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, height);
                    mainParams.setMargins(0, 0, 0, 2 * screenWidth / 100);
                    mainLay.setLayoutParams(mainParams);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Clearing the shared flag stops a pending auto-hide from resizeWidget while
                    // the user holds the seek bar.
                    autoHideSeek = false;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Writes the final size at the row's current index, so an earlier drag still
                    // updates the right entry; the saved list and the model list are both updated.
                    String data1 = widgetId + "-" + seekBar.getProgress();
                    int pos = widget_lay_main.indexOfChild(child);
                    appWidgetsSavedIds.set(pos, data1);
                    arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);

                    CustomWidgetList customWidgetList = new CustomWidgetList();
                    customWidgetList.setWidgetHostId(widgetId + "");
                    customWidgetList.setWidgetSize(seekBar.getProgress() + "");
                    customWidgetLists.set(pos, customWidgetList);


                    // After 1.5 s the title bar returns, the panel slides up over 300 ms and is
                    // then set GONE, and auto-hide is enabled again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topLay.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resizeLay.setVisibility(View.GONE);
                                }
                            }, 300);
                            YoYo.with(Techniques.SlideOutUp).duration(300)
                                    .playOn(resizeLay);
                            autoHideSeek = true;
                        }
                    }, 1500);

                }
            });


            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's index is looked up at tap time, because a drag reorders the rows
                    // without rebuilding them.
                    resizeOrRemove(widget_lay_main.indexOfChild(child), widgetId, topLay, resizeLay);
                }
            });

            // The default theme gives the box translucent black with slightly rounded corners; a
            // named theme supplies its own box drawable.
            if (Constants.getThemeName(context).equalsIgnoreCase("")) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#99000000"));
                gradientDrawable.setCornerRadius(5.0f);
                mainLay.setBackground(gradientDrawable);
            } else {
                mainLay.setBackground(MyTheme.getWidgetBox(context));
            }

            child.addView(resizeLay);
            child.addView(mainLay);


            // Initial hosted size comes from the saved value: size 20 on a 1080 by 2000 px screen
            // gives 972 by 400 px.
            LinearLayout.LayoutParams widgetParams = new LinearLayout.LayoutParams(90 * screenWidth / 100, finalSize * screenHeight / 100);
            hostView.setLayoutParams(widgetParams);

            for (int i1 = 0; i1 < widget_lay_main.getChildCount(); i1++) {
                View v = widget_lay_main.getChildAt(i1);
                widget_lay_main.setViewDraggable(v, dragImage);
            }
            // The box's id ends up as the row's index at build time, replacing the widget id set
            // earlier.
            mainLay.setId(widget_lay_main.getChildCount() - 1);

            Log.e("Ids", "Host view id" + hostView.getId() + " linear layout id " + mainLay.getId() + " widget layput main" + widget_lay_main.getId());
            // Each swap of two rows swaps the same two entries in the saved list and the model
            // list, then saves, so indexes stay aligned. The listener is replaced on every loop
            // pass, but each copy does the same.
            widget_lay_main.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
                @Override
                public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                    Collections.swap(appWidgetsSavedIds, firstPosition, secondPosition);
                    Collections.swap(customWidgetLists, firstPosition, secondPosition);
                    arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);

                }
            });


            // Box height is 5% of screen height for the title bar plus size% for the widget; its
            // bottom margin is 1% of width, against 2% after a live resize.
            int height = screenHeight * 5 / 100;
            height = height + (finalSize * screenHeight / 100);

            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, height);
            mainParams.setMargins(0, 0, 0, screenWidth / 100);
            mainLay.setLayoutParams(mainParams);
        }

    }

    /**
     * When Constants.RELAOD_WIDGET is set, the rows are rebuilt from the in-memory models; the
     * saved list is not reread here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Constants.RELAOD_WIDGET) {
            settingWidgets(customWidgetLists);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Handles the result of the system bind screen. On RESULT_OK the id from the extras is added,
     * or -1 if that extra is absent. Any other result shows a toast and adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WIDGET_SELECTOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    createWidget(widgetId);
                }
            } else {
                Toast.makeText(context, "not given", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends the id with the default size 20, so id 57 is stored as 57-20, and saves. It then
     * rebuilds the models from the whole saved list and redraws every row, so the new widget
     * appears last.
     */
    public void createWidget(int widgetId) {
        appWidgetsSavedIds.add(widgetId + "-" + 20);
        arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);
        customWidgetLists.clear();

        for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
            String id = appWidgetsSavedIds.get(i);
            String[] parts = id.split("-");
            int hostId = Integer.parseInt(parts[0]);
            int size = Integer.parseInt(parts[1]);
            CustomWidgetList customWidgetList = new CustomWidgetList();
            customWidgetList.setWidgetHostId(hostId + "");
            customWidgetList.setWidgetSize(size + "");
            customWidgetLists.add(customWidgetList);
        }

        settingWidgets(customWidgetLists);
    }

    /**
     * Shared by every row: false while a seek bar is held, so the 3 s auto-hide in resizeWidget
     * leaves the panel open.
     */
    boolean autoHideSeek = true;
    /**
     * Shows a small menu offering resize or remove for one row; pos is the row's index taken when
     * the menu icon was tapped. Each choice closes the dialog before acting.
     */
    void resizeOrRemove(final int pos, final int appWidgetId, final View topLay, final LinearLayout resizeLay) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.remove_resize_widget);
        TextView remove_widget = dialog.findViewById(R.id.remove_widget);
        TextView resize_widget = dialog.findViewById(R.id.resize_widget);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remove_widget.setLayoutParams(textParams);
        resize_widget.setLayoutParams(textParams);
        remove_widget.setPadding(0, 5 * screenWidth / 100, 0, 5 * screenWidth / 100);
        resize_widget.setPadding(0, 5 * screenWidth / 100, 0, 5 * screenWidth / 100);

        // The menu window is translucent black with rounded corners and 80% of screen width wide.
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable gm = new GradientDrawable();
            gm.setColor(Color.parseColor("#99000000"));
            gm.setCornerRadius(20.0f);
            window.setBackgroundDrawable(gm);
            window.setLayout(80 * screenWidth / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        resize_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                resizeWidget(topLay, resizeLay);
            }
        });

        remove_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                removeWidget(pos, appWidgetId);
            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Persisted state changes first: the entry at pos is removed and saved, and the host releases
     * the id. Only after the row slides out left over 300 ms are the models rebuilt and all rows
     * redrawn.
     */
    public void removeWidget(final int pos, final int appWidgetId) {

        appWidgetsSavedIds.remove(pos);
        arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);
        MyApplication.mAppWidgetHost.deleteAppWidgetId(appWidgetId);
        YoYo.with(Techniques.SlideOutLeft).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Models are rebuilt from the already trimmed saved list, so the removed row is
                // absent from the redraw.
                customWidgetLists.clear();

                for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
                    String id = appWidgetsSavedIds.get(i);
                    String[] parts = id.split("-");
                    int hostId = Integer.parseInt(parts[0]);
                    int size = Integer.parseInt(parts[1]);
                    CustomWidgetList customWidgetList = new CustomWidgetList();
                    customWidgetList.setWidgetHostId(hostId + "");
                    customWidgetList.setWidgetSize(size + "");
                    customWidgetLists.add(customWidgetList);
                }
                settingWidgets(customWidgetLists);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(widget_lay_main.getChildAt(pos));


    }

    /**
     * Swaps the title bar for the resize panel; INVISIBLE keeps the bar's space. After 3 s the
     * panel slides back up and is set GONE 300 ms later, unless autoHideSeek is false because a
     * seek bar is held; in that case the stop-touch handler hides it.
     */
    void resizeWidget(final View topLay, final View resizeLay) {
        topLay.setVisibility(View.INVISIBLE);
        resizeLay.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInDown).duration(300)
                .playOn(resizeLay);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (autoHideSeek) {
                    topLay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resizeLay.setVisibility(View.GONE);
                        }
                    }, 300);
                    YoYo.with(Techniques.SlideOutUp).duration(300)
                            .playOn(resizeLay);

                }
            }
        }, 3000);
    }
}
