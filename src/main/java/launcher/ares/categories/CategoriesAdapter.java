/*
 * Shows one category's apps as cells sized from the screen width, and writes taps and drags back
 * to a saved package list. The constructor reads the display width and loads the saved array once.
 * Binding, clicks and drags then share that width, the apps list and the array. The global
 * Constants.EDIT_CAT_BOX flag decides both how a cell is drawn and what a tap does: launch the
 * app, or remove it from the list. onItemMove swaps entries in the shown list and in the saved
 * array together, so both keep the same order.
 */
package launcher.ares.categories;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.ares.R;
import launcher.ares.areslock.LaunchApp;
import launcher.ares.categories.helper.ItemTouchHelperAdapter;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.settings.SettingsList;

/**
 * Shows one category's entries and keeps them in step with the string list saved under
 * savedArrayName. That list may also hold hidden and uninstalled packages, so reordering and
 * removal find its entries by package.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

    /**
     * The caller's list itself is stored, so removals and swaps made here also change the list the
     * caller holds.
     */
    private List<SettingsList> apps;
    private Context context;

    /**
     * The width in pixels drives every size below as a percentage. For example, at 1080 px a 12%
     * icon is 1080*12/100 = 129 px after integer division.
     */
    int screenWidth, screenHeight;
    String savedArrayName;
    ArrayHelper arrayHelper;
    /**
     * Loaded once, in the constructor. Removals and swaps change it and then save the whole list
     * again.
     */
    ArrayList<String> array;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView appicon, removeIcon;
        public TextView appname;
        public LinearLayout mainlay;
        public ImageView noti_icon;

        public MyViewHolder(View view) {
            super(view);

            appicon = (ImageView) view.findViewById(R.id.appicon);
            removeIcon = (ImageView) view.findViewById(R.id.remove_icon);
            appname = (TextView) view.findViewById(R.id.appname);
            mainlay = (LinearLayout) view.findViewById(R.id.mainlay);
            noti_icon = (ImageView) view.findViewById(R.id.noti_icon);


            // The icon is a square 12% of the screen width, with a 2% top gap, centered across the
            // cell.
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(12*screenWidth/100,12*screenWidth/100);
            parms.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parms.setMargins(0,2*screenWidth/100,0,0);
            appicon.setLayoutParams(parms);


            removeIcon.setImageResource(R.drawable.category_remove_icon);

            // The remove badge is half the icon's size (6%) and sits at the end with a 1% gap.
            RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(6*screenWidth/100,6*screenWidth/100);
            parms2.addRule(RelativeLayout.ALIGN_PARENT_END,appicon.getId());
            parms2.setMargins(0,0,screenWidth/100,0);
            removeIcon.setLayoutParams(parms2);


            appname.setTextColor(Color.WHITE);
            appname.setPadding(0, screenWidth/100, 0,0);
            appicon.setPadding(0,0,0,0);
            appname.setMaxLines(1);
            appname.setEllipsize(TextUtils.TruncateAt.END);
            appname.setPadding(screenWidth/200,screenWidth/200,screenWidth/200,0);
            appname.setTypeface(Constants.getSelectedTypeface(context));


            // The notification size from Constants is a percentage of the width. A value of 4 on a
            // 1080 px screen gives 43 px, offset 11% from the left edge.
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(Constants.getNotificationSize(context) * screenWidth / 100, Constants.getNotificationSize(context) * screenWidth / 100);
            imgParams.setMargins(11 * screenWidth / 100, 1 * screenWidth / 100, 0, 0);
            noti_icon.setLayoutParams(imgParams);
            noti_icon.setImageDrawable(Constants.getNotificationIcon(context));

        }
    }

    /**
     * The display width must be read here, because every holder uses screenWidth while it is
     * built.
     */
    public CategoriesAdapter(Context context, List<SettingsList> apps, String savedArrayName) {
        this.apps = apps;
        this.context = context;
        this.savedArrayName = savedArrayName;

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        arrayHelper = new ArrayHelper(context);
        array = arrayHelper.getArray(savedArrayName);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categories_single, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each bind reads the item at this position fresh. The listeners capture this item, which
        // is why edit-mode removal asks the holder for its current position.
        final SettingsList item = apps.get(position);
        final Drawable icon = item.getIcon();
        final String app_name = item.getName();

        holder.appicon.setImageDrawable(icon);
        holder.appname.setText(app_name);


        holder.mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The flag is read when the tap happens, so a cell bound before edit mode was
                // switched still follows the current mode.
                if(Constants.EDIT_CAT_BOX) {

                    // In edit mode a click removes the entry, but only from the editable box, at
                    // the position it has now: drags move holders without binding them again, and
                    // a removed holder has none.
                    if(Constants.EDITABLE_BOX.equalsIgnoreCase(savedArrayName) && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                        int position = holder.getAdapterPosition();
                        apps.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the cells after the gap so that their shown state matches their
                        // new positions.
                        notifyItemRangeChanged(position, apps.size());

                        // secondName has the form "package//launch". Only the package part is
                        // kept in the saved array. List.remove drops just the first equal entry.
                        String packageName = item.getSecondName().split("//")[0];
                        array.remove(packageName);
                        arrayHelper.saveArray(savedArrayName,array);
                    }

                } else {

                    // The cell shrinks to 98% as press feedback and is restored 30 ms later, just
                    // before the launch.
                    v.setScaleX(0.98f);
                    v.setScaleY(0.98f);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);

                            String secondName = item.getSecondName();
                            String[] splitName = secondName.split("//");

                            String packageName = splitName[0];
                            // This requires a "//" in secondName. Without a second part, indexing
                            // [1] throws ArrayIndexOutOfBoundsException.
                            String launchName = splitName[1];

                            LaunchApp.launcheActivity(context,packageName,launchName);

                        }
                    }, 30);

                }

            }
        });

        holder.mainlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click fires after it.
                Constants.vibratePhone(context);
                return true;
            }
        });

        // Only the package part is matched against the notification set.
        String packageName = item.getSecondName();
        String[] splitName = packageName.split("//");

        packageName = splitName[0];

        if(Constants.EDIT_CAT_BOX) {
            holder.removeIcon.setVisibility(View.VISIBLE);
            holder.noti_icon.setVisibility(View.GONE);

            // Holders are reused, so edit mode starts the wobble here and normal mode clears it
            // below; otherwise a recycled cell could keep wobbling.
            Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            holder.mainlay.startAnimation(rotate);

        } else {
            holder.removeIcon.setVisibility(View.GONE);
            holder.noti_icon.setVisibility(Constants.MY_NOTIFICATIONS.contains(packageName) ? View.VISIBLE : View.GONE);
            holder.mainlay.clearAnimation();
        }

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // The saved entries of both packages swap places. The new order is saved on every single
        // move step.
        Collections.swap(array, array.indexOf(apps.get(fromPosition).getSecondName().split("//")[0]),
                array.indexOf(apps.get(toPosition).getSecondName().split("//")[0]));
        // Both packages must be in array. indexOf returns -1 for a missing one, and
        // Collections.swap then throws IndexOutOfBoundsException before apps is touched.
        Collections.swap(apps, fromPosition, toPosition);

        arrayHelper.saveArray(savedArrayName,array);
        notifyItemMoved(fromPosition, toPosition);

        // Always reports the move as accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }


}
