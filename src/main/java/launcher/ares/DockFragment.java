/*
 * Builds a horizontally scrolling dock of app icons and handles drag and drop on it. dockApps
 * reads the saved "DOCKAPPSLIST" entries, each a package and activity joined by "//". For every
 * installed, non-hidden entry it adds an icon with a label. Entries whose package is gone are
 * dropped from the list, the list is saved, and the row is rebuilt. A local "load_dock" broadcast
 * also rebuilds the row. The fragment is the drag listener for the dock area and for every icon,
 * and view tags decide what each drag event does: dock icons dropped on each other swap places in
 * the saved list, and home apps dropped on the dock go to the parent HomeLayout.
 */
package launcher.ares;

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
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

public class DockFragment extends Fragment implements View.OnDragListener{

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so the requireNonNull
     * check in onCreate passes on the normal path.
     */
    Context context;
    /**
     * Screen size in pixels, read in onCreateView. Icon, label, margin, padding and drag
     * thresholds are all taken as percentages of w.
     */
    int w,h;
    RelativeLayout mainlay;
    /**
     * Holds the most recent slide animation; each call to gotoDraggedViewLocation or
     * comeBackToStillView replaces it.
     */
    TranslateAnimation ta;
    ImageView imageView;
    HorizontalScrollView hori_scroll;
    private BroadcastReceiver loadDockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            dockApps(12);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Objects.requireNonNull(context);
        // The receiver is registered here and unregistered in onDestroy, so it lasts for the
        // fragment's whole life, not just the life of its view.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                (loadDockReceiver),
                new IntentFilter("load_dock")
        );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For example, a 1080 px wide screen gives labels of 1080*18/100 = 194 px and large icons
        // of 129 px.
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;

        View view = inflater.inflate (R.layout.dock_frag, container, false);

        imageView = (ImageView) view.findViewById (R.id.test);
        // No onDrag branch checks for "haha", so this view only reacts to the branches that ignore
        // the target's tag (drag end and drag location).
        imageView.setTag ("haha");
        imageView.setOnDragListener (this);

        mainlay = (RelativeLayout) view.findViewById (R.id.mainlay);
        hori_scroll = (HorizontalScrollView) view.findViewById(R.id.hori_scroll);

        // The "DOCK_DROP" tag makes this container the only target that accepts apps dragged from
        // the home layout.
        mainlay.setTag ("DOCK_DROP");
        mainlay.setOnDragListener (this);
        // hori_scroll has to be looked up before this call, because dockApps clears it and fills
        // it.
        dockApps (12);

        return view;
    }

    Typeface typeface;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loadDockReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Any NameNotFoundException counts as "not installed"; other outcomes of the lookup count as
     * installed.
     */
    private static boolean isPackageExisted(Context context,String targetPackage){
        PackageManager pm=context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
    /**
     * Rebuilds the whole dock row from the saved list each time it is called, so earlier icons,
     * listeners and ids are thrown away.
     */
    void dockApps(int iconSize) {

        ArrayList<String> removeList = new ArrayList<>();
        typeface = Constants.getSelectedTypeface(context);
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> apps = arrayHelper.getArray("DOCKAPPSLIST");
        // Clears the previous row so repeated rebuilds do not stack rows inside the scroll view.
        hori_scroll.removeAllViews();
        LinearLayout linearLayoutHori = new LinearLayout(context);
        linearLayoutHori.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayoutHori.setOrientation(LinearLayout.HORIZONTAL);
        hori_scroll.addView(linearLayoutHori);
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        // Icon pack package passed on to getAppIcon; it defaults to an empty string when none is
        // saved.
        String operator = sharedPreferences.getString("ICON_PACK_PACKAGE", "");

        ArrayList<String> hiddenApps = Constants.getHiddenList(context);

        // i indexes the full saved list, including skipped entries, and later becomes the icon's
        // view id. This keeps the ids equal to list positions for Collections.swap in onDrag.
        for (int i = 0; i < apps.size(); i++) {
            String app = apps.get(i);
            // For example, "com.example//com.example.Main" splits into two parts. An entry that
            // splits into any other number of parts is skipped but left in the saved list.
            String[] apppackagename = app.split("//");

            // Hidden entries are not shown, but they stay in the saved list and keep their index.
            if (!hiddenApps.contains(app)) {
                if (apppackagename.length == 2) {
                    final String packageName = apppackagename[0];
                    final String activityName = apppackagename[1];

                    // Entries whose package is not installed are not shown; they are queued in
                    // removeList and pruned after the loop.
                    if (isPackageExisted(context, packageName)) {
                        final LinearLayout imageLayout = new LinearLayout(context);
                        imageLayout.setOrientation(LinearLayout.VERTICAL);
                        imageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayoutHori.addView(imageLayout);

                        ImageView imageView = new ImageView(context);
                        imageView.setImageDrawable(Constants.getAppIcon(context, packageName, activityName, operator));

                        final TextView newText = new TextView(context);
                        // Each label, and so each icon column, is 18% of the screen width wide.
                        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams((w*18)/100,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        relativeLayout.addView(imageView);

                        imageLayout.addView(relativeLayout);
                        imageLayout.addView(newText);

                        // Small phones get a 9% icon and a 1% gap above the label; other phones
                        // get 12% and 2%.
                        if(Constants.isSmallPhone(context)){
                            lparam.setMargins(0, w/100, 0, 0);

                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w * 9 / 100, w * 9 / 100);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            imageView.setLayoutParams(layoutParams);
                        }else{
                            lparam.setMargins(0, w*2/100, 0, 0);

                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            imageView.setLayoutParams(layoutParams);
                        }

                        newText.setMaxLines(1);
                        newText.setGravity(Gravity.CENTER);
                        newText.setEllipsize(TextUtils.TruncateAt.END);
                        newText.setLayoutParams(lparam);
                        newText.setTypeface(typeface);
                        newText.setTextColor(Color.parseColor("#fbfbfb"));
                        newText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                        // getDimension already returns pixels, so the size is set in
                        // COMPLEX_UNIT_PX to keep it from being scaled a second time.
                        float size = context.getResources().getDimension(R.dimen.text_medium_size);
                        newText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        PackageManager packageManager = context.getApplicationContext().getPackageManager();
                        ApplicationInfo ai;
                        try {
                            ai = packageManager.getApplicationInfo(packageName, 0);
                        } catch (final PackageManager.NameNotFoundException e) {
                            ai = null;
                        }
                        // If the package disappears between the install check and this lookup, the
                        // label reads "(unknown)".
                        final String applicationName = String.valueOf((ai != null) ? packageManager.getApplicationLabel(ai) : "(unknown)");
                        newText.setText(applicationName);


                        imageLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The column shrinks to 95% as press feedback, and the launch is
                                // posted 30 ms later so the shrink can draw first.
                                view.setScaleX(0.95f);
                                view.setScaleY(0.95f);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LaunchApp.launcheActivity(context, packageName, activityName);
                                    }
                                }, 30);
                            }
                        });
                        imageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {

                                // On API 25 and above a long press shows the app's shortcut popup
                                // when it has any. In every case it then starts dragging the
                                // column.
                                ComponentName componentName = new ComponentName(packageName, activityName);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

                                    List<ShortcutInfo> infoList = Constants.getLauncherShortcuts(
                                            context,
                                            String.valueOf(componentName)
                                            , packageName);
                                    if (infoList.size() > 0) {
                                        Constants.showPopUpShorcut(context, view, infoList);
                                    }
                                }
                                // The drag tag and the local state both point to this column;
                                // onDrag reads it back through getLocalState. The column stays
                                // invisible until drag end restores its visibility and its still
                                // tag.
                                imageLayout.setTag("DOCK_APPS_DRAG_TAG");
                                View.DragShadowBuilder myShadow = new MyDragShadowBuilder(imageLayout);
                                imageLayout.startDrag(null, myShadow, imageLayout, 0);
                                imageLayout.setVisibility(View.INVISIBLE);
                                HomeLayout.showAppRemover();
                                Constants.vibratePhone(context);
                                return true;
                            }
                        });

                        // The still tag marks the column as a swap target; the id holds its index
                        // in the saved list.
                        imageLayout.setTag("DOCK_APPS_STILL_TAG");
                        imageLayout.setOnDragListener(this);
                        imageLayout.setId(i);
                        imageLayout.setGravity(Gravity.CENTER);

                        ImageView notIcon = new ImageView(context);
                        // The notification dot is sized as a percentage of the screen width from
                        // getNotificationSize and sits near the right edge with a 1% margin.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w * Constants.getNotificationSize(context) / 100, w * Constants.getNotificationSize(context) / 100);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, imageView.getId());
                        layoutParams.setMargins(0, 0, w / 100, 0);

                        notIcon.setLayoutParams(layoutParams);
                        notIcon.setImageDrawable(Constants.getNotificationIcon(context));
                        relativeLayout.addView(notIcon);
                        // INVISIBLE rather than GONE keeps the dot's space in the layout, so icons
                        // do not shift when the dot appears.
                        if (Constants.MY_NOTIFICATIONS.contains(packageName)) {
                            notIcon.setVisibility(View.VISIBLE);
                        } else {
                            notIcon.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        removeList.add(apps.get(i));
                    }
                }
            }
        }



        // Rebuilding is needed because removal shifts list positions. For example, with [A,
        // B(missing), C], C first gets id 2; after B is removed C is at index 1, and the rebuild
        // gives it id 1. The rebuild finds no missing packages unless more were removed in the
        // meantime.
        if (removeList.size() > 0) {
            for (int i = 0; i < removeList.size(); i++) {
                apps.remove(removeList.get(i));
            }
            arrayHelper.saveArray("DOCKAPPSLIST", apps);
            dockApps(12);
        }
        // 5% padding on the left, top and right; for example, 54 px on a 1080 px screen.
        linearLayoutHori.setPadding((5*w)/100,(5*w)/100,(5*w)/100,0);
    }

    /**
     * v is the view getting the event and view is the column or app that started the drag.
     * Returning true for every event keeps this listener getting the rest of the drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        View view = (View) event.getLocalState();
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_ENTERED:
            {

                if (v.getTag() == "DOCK_DROP" && view.getTag() == "HOME_APPS_DRAG_TAG") {
                    showDraghint(getString(R.string.add_to_dock));
                }

                if (v.getTag() == "DOCK_APPS_STILL_TAG" && view.getTag() == "DOCK_APPS_DRAG_TAG") {
                    // Both first arguments are the dragged view, so the offset is zero and the
                    // target slides by the gap to the dragged view's slot. Example: dragged view
                    // at x=100 and target at x=300 give endx=200, so the target moves -200.
                    gotoDraggedViewLocation(view, view, v);
                }
                break;
            }

            case DragEvent.ACTION_DROP:
            {
                    // Resetting the start point lets the next drag record its own start position
                    // in ACTION_DRAG_LOCATION.
                    orignalPointX = 0;
                    orignalPointY = 0;
                    if (v.getTag() == "DOCK_APPS_STILL_TAG" && view.getTag() == "DOCK_APPS_DRAG_TAG") {
                        ArrayHelper arrayHelper = new ArrayHelper(context);
                        ArrayList<String> homedockapps = arrayHelper.getArray("DOCKAPPSLIST");
                        // The ids are list indices. For example, dropping the column with id 0
                        // onto id 2 swaps the first and third saved entries before the rebuild.
                        Collections.swap(homedockapps, view.getId(), v.getId());
                        arrayHelper.saveArray("DOCKAPPSLIST", homedockapps);
                        dockApps(12);
                    }
                    if (v.getTag() == "DOCK_DROP" && view.getTag() == "HOME_APPS_DRAG_TAG") {
                        // The dragged home view's id is its index in HOMEAPPSLIST, the circle's
                        // list, so the hosting HomeLayout moves that entry to the end of the dock.
                        ((HomeLayout) getParentFragment()).addAppToDock(view.getId());
                        dockApps(12);
                    }
                    // The app remover is hidden after any drop these views handle, whether or not
                    // a case above matched.
                    HomeLayout.hideAppRemover();
                    hideDraghint();

                break;
            }

            case DragEvent.ACTION_DRAG_ENDED:
            {

                // The drag has ended, so the start point is reset again.
                orignalPointX = 0;
                orignalPointY = 0;
                // The local state is null for a drag that carries none. Posting the restore runs
                // it after the drag event is handled, which makes the dragged column visible again
                // and gives it back its still tag.
                if (view != null) {
                    view.post(new Runnable() {

                        public void run() {
                            hideDraghint();
                            view.setVisibility(View.VISIBLE);
                            view.setTag("DOCK_APPS_STILL_TAG");
                        }
                    });
                }


                break;
            }

            case DragEvent.ACTION_DRAG_EXITED:
            {

                // Reverses the slide started in ACTION_DRAG_ENTERED, moving the target back to its
                // own slot.
                if (v.getTag() == "DOCK_APPS_STILL_TAG" && view.getTag() == "DOCK_APPS_DRAG_TAG") {
                    comeBackToStillView(view, view, v);
                }

                if (v.getTag() == "DOCK_DROP" && view.getTag() == "HOME_APPS_DRAG_TAG") {
                    hideDraghint();
                }

                break;
            }

            case DragEvent.ACTION_DRAG_LOCATION:
            {
                // Zero means "unset", so the first location event of a drag records the start
                // point.
                if(orignalPointX==0){
                    orignalPointX = event.getX();
                }if(orignalPointY==0) {
                    orignalPointY = event.getY();
                }
                // For example, with w = 1080 the gap is 54 px. Moving more than 54 px from the
                // start on either axis closes the shortcut popup opened by the long press.
                int gap = (5*w)/100;
                if (event.getX() > (orignalPointX + gap) || event.getX() < (orignalPointX - gap) || event.getY() > (orignalPointY + gap) || event.getY() < (orignalPointY - gap)) {
                    Constants.hidePopUpWindow();
                }

                break;
            }

        }
        return true;
    }

    void showDraghint(String text) {
    }

    void hideDraghint() {
    }

    /**
     * Draws the drag shadow as the dragged view enlarged by a third of its width on both axes,
     * with the touch point at the center.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) {
            int width, height;
            // Both dimensions grow by width/3. For example, a 120x150 view gives a 160x190 shadow.
            width = getView().getWidth() + getView().getWidth()/3;
            height = getView().getHeight() + getView().getWidth()/3;

            shadowSize.set(width, height);

            // Keeps the shadow size for onDrawShadow, which the framework calls after
            // onProvideShadowMetrics.
            mScaleFactor = shadowSize;


            shadowTouchPoint.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {

            // Stretches the view to the shadow size. For the 120x150 example the scales are
            // 160/120 = 1.33 and 190/150 = 1.27.
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                    mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }
    }

    /**
     * Start position of the current drag in the target's coordinates; it is used to decide when
     * the shortcut popup should close.
     */
    float orignalPointX = 0;
    float orignalPointY = 0;


    /**
     * Animates targetView from the dragged view's slot back to its own place. Offsets are window
     * positions relative to originView. Because onDrag passes the dragged view as both first
     * arguments, x and y are 0 and the start offset is -endx.
     */
    void comeBackToStillView(View originView, View draggedView, View targetView) {
        int[] location3 = new int[2];
        draggedView.getLocationInWindow(location3);
        int[] location1 = new int[2];
        originView.getLocationInWindow(location1);
        int x = location3[0] - location1[0];
        int y = location3[1] - location1[1];
        int[] location2 = new int[2];
        targetView.getLocationInWindow(location2);
        int[] p_location1 = new int[2];
        originView.getLocationInWindow(p_location1);
        int endx = location2[0] - location1[0];
        int endy = location2[1] - p_location1[1];

        // Runs from the offset to 0 over 200 ms, and fill-after holds the final position once it
        // ends.
        ta = new TranslateAnimation(x - endx, 0.0f, y - endy, 0.0f);
        ta.setDuration(200);
        ta.setFillAfter(true);

        targetView.startAnimation(ta);
    }

    /**
     * Slides targetView over 200 ms to the dragged view's slot, using window positions relative to
     * originView. Fill-after keeps it there until comeBackToStillView or a rebuild replaces the
     * view.
     */
    void gotoDraggedViewLocation(View originView, View draggedView, View targetView) {
        int[] location3 = new int[2];
        draggedView.getLocationInWindow(location3);
        int[] location1 = new int[2];
        originView.getLocationInWindow(location1);
        int x = location3[0] - location1[0];
        int y = location3[1] - location1[1];
        int[] location2 = new int[2];
        targetView.getLocationInWindow(location2);
        int[] p_location1 = new int[2];
        originView.getLocationInWindow(p_location1);
        // p_location1 is read from the same view as location1, so endy is measured from the same
        // origin as endx.
        int endx = location2[0] - location1[0];
        int endy = location2[1] - p_location1[1];

        ta = new TranslateAnimation(0.0f, x - endx, 0.0f, y - endy);
        ta.setDuration(200);
        ta.setFillEnabled(true);
        ta.setFillAfter(true);
        ta.setFillEnabled(true);
        targetView.startAnimation(ta);
    }


}
