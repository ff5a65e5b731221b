/*
 * Builds the launcher's recent-search panel. onCreateView fills two five-column grids, each shown
 * only when its SharedPreferences switch is set: one from the stored RECENTSEARCHLIST entries,
 * with the last stored shown first and hidden apps dropped, and one from the five most recently
 * installed packages. Both grids use RecentSearchAdapter, whose items carry a "package//activity"
 * key. A tap launches that key; a long press parses it to open a QuickAction menu. Menu choices
 * open AppInfo, append the app to HOMEAPPSLIST and broadcast "load-home", or start the system
 * uninstaller, whose OK result broadcasts "load_all_apps". The context saved in onAttach is used
 * by every later step.
 */
package launcher.ares;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.SettingsList;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * Fragment for the recent-search panel; its views and lists are rebuilt on every onCreateView, so
 * nothing carries over between creations.
 */
public class RecentSearchFragment extends Fragment {

    LinearLayout mainlay,lay1,lay2;
    /**
     * Screen size in pixels, read once per onCreateView; most paddings and sizes below are
     * percentages of screenWidth.
     */
    int screenWidth,screenHeight;
    /**
     * Set in onAttach and used by every method and the inner adapter, so none of them may run
     * before the fragment is attached.
     */
    Context context;
    Typeface selectedTypeface;
    RecentSearchAdapter recentSearchAdapter;
    TextView recentlySearched,newText,no_apps_searched;
    SharedPreferences sharedPreferences;
    RecyclerView newAppsRecyler,recentAppsRecyler;
    /**
     * Backing lists for the two grids, created empty in onCreateView and handed to the adapters by
     * reference.
     */
    ArrayList<SettingsList> recentAppList,newAppsList;
    ArrayHelper arrayHelper;
    /**
     * Icon pack package from the ICON_PACK_PACKAGE preference, passed to every
     * Constants.getAppIcon call so both grids use the same icon source.
     */
    String iconPackStr="";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both sections start GONE below and become visible only when their preference switch
        // matches, so a missing preference leaves that section hidden.
        View recentSearch = inflater.inflate(R.layout.recent_search, container, false);
        selectedTypeface= Constants.getSelectedTypeface(context);
        arrayHelper  = new ArrayHelper(context);
        Log.e("recent_frag_reloaded","------------------");
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        lay1= recentSearch.findViewById(R.id.lay1);
        lay2= recentSearch.findViewById(R.id.lay2);
        no_apps_searched= recentSearch.findViewById(R.id.no_apps_searched);
        mainlay= recentSearch.findViewById(R.id.mainlay);
        recentlySearched= recentSearch.findViewById(R.id.recentText);
        recentAppsRecyler= recentSearch.findViewById(R.id.recentRecyler);
        newText= recentSearch.findViewById(R.id.newText);
        newAppsRecyler= recentSearch.findViewById(R.id.newRecyler);
        lay1.setVisibility(View.GONE);
        lay2.setVisibility(View.GONE);
        // Paddings use integer division, so on a 1080-pixel-wide screen 2% gives 21 pixels and 3%
        // gives 32.
        newText.setPadding(0,screenWidth*2/100,0,screenWidth*3/100);
        recentlySearched.setPadding(0,screenWidth*2/100,0,0);
        mainlay.setPadding(screenWidth*3/100,screenWidth*3/100,screenWidth*3/100,screenWidth*3/100);
        recentAppsRecyler.setPadding(0, screenWidth*3/100,0,0);
        recentAppList= new ArrayList<>();
        newAppsList=new ArrayList<>();
        sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        iconPackStr= sharedPreferences.getString("ICON_PACK_PACKAGE","");
        // The recent box is built only when SHOW_RECENT_BOX equals "SHOW_RECENT", ignoring case.
        if((sharedPreferences.getString("SHOW_RECENT_BOX","")).equalsIgnoreCase("SHOW_RECENT")) {

    GridLayoutManager recentLayoutManager1 = new GridLayoutManager(context, 5);
        recentAppsRecyler.setLayoutManager(recentLayoutManager1);
        List<String> recentList = arrayHelper.getArray("RECENTSEARCHLIST");
        // Reversed so the entry stored last is shown first.
        Collections.reverse(recentList);
        // The empty-state label is a full-width strip 20% of the screen width tall, 216 pixels on
        // a 1080-pixel screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth*20/100);
        no_apps_searched.setLayoutParams(params);
        no_apps_searched.setGravity(Gravity.CENTER);
        no_apps_searched.setVisibility(View.GONE);
        no_apps_searched.setTypeface(selectedTypeface);
        ArrayList<String> hiddenList=Constants.getHiddenList(context);
        for(int i=0;i<recentList.size();i++) {
            String packageName="";
            String whole = recentList.get(i);

            // The hidden list is matched against the whole "package//activity" string, so only
            // that exact activity is skipped. Each remaining entry must contain "//" followed by
            // an activity, because split[1] is read directly.
            if(!hiddenList.contains(whole)) {
                    String[] split = whole.split("//");
                     packageName = split[0];
                    String activityName = split[1];

                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo ai;
                    try {
                        ai = packageManager.getApplicationInfo(packageName, 0);
                    } catch (final PackageManager.NameNotFoundException e) {
                        ai = null;
                    }
                    // When the package is no longer installed, the label falls back to "???" and
                    // the entry is still listed.
                    final String applicationName = String.valueOf(ai != null ? packageManager.getApplicationLabel(ai) : "???");
                    SettingsList settingsList = new SettingsList();
                    settingsList.setName(applicationName);
                    // Keeps the raw "package//activity" key; the click and long-click handlers
                    // split it again to launch or act on the app.
                    settingsList.setSecondName(recentList.get(i));

                    settingsList.setIcon(Constants.getAppIcon(context,packageName,activityName,iconPackStr));
                    recentAppList.add(settingsList);
            }
        }
       // Checked after filtering, so a list holding only hidden or no entries shows the
       // placeholder text.
       if(recentAppList.size()==0){
            no_apps_searched.setVisibility(View.VISIBLE);
        }
        recentSearchAdapter= new RecentSearchAdapter(recentAppList);
        recentAppsRecyler.setAdapter(recentSearchAdapter);
        // The themed background bitmap is applied only when a theme name is set; otherwise the
        // layout's own background stays.
        if(!Constants.getThemeName(context).equalsIgnoreCase("")) {
            Bitmap bg= MyTheme.getRecentSearchBack(context);
            Drawable background = new BitmapDrawable(context.getResources(), bg);
            lay1.setBackground(background);
        }
        lay1.setPadding(screenWidth*3/100,0,screenWidth*3/100,0);
        lay1.setVisibility(View.VISIBLE);
    }

        // The new-apps box is built only when SHOW_NEW_APPS_BBOX equals "SHOW_NEW", ignoring case.
        if((sharedPreferences.getString("SHOW_NEW_APPS_BBOX","")).equalsIgnoreCase("SHOW_NEW")) {

           Constants instance = Constants.getInstance();
            // Works on its own list filled from the shared Constants package list, so sorting it
            // below reorders only this list.
            recentPackages = new ArrayList<>();
            if (instance.getAllPackages() != null)
            {
                recentPackages.addAll(instance.getAllPackages());
            }
            if (recentPackages.size()>0)
                Collections.sort(recentPackages, new Comparator<PInfo>() {
                    @Override
                    public int compare(PInfo lhs, PInfo rhs) {
                        // Comparing rhs to lhs sorts by install date in descending order, so the
                        // newest install comes first.
                        return rhs.getInstallDate().compareTo(lhs.getInstallDate());
                    }
                });
            GridLayoutManager newLayoutManager1 = new GridLayoutManager(context, 5);
        newAppsRecyler.setLayoutManager(newLayoutManager1);

        // Takes the five newest packages, one full row of the five-column grid, or all of them
        // when fewer are known.
        if (recentPackages != null) {
            for (int i = 0; i < 5 && i < recentPackages.size(); i++) {
                PInfo pInfo = recentPackages.get(i);
                String applicationName = pInfo.getAppname();
                String launchName = pInfo.getLaunchName();
                String pname = pInfo.getPname();
                SettingsList settingsList = new SettingsList();
                settingsList.setIcon(Constants.getAppIcon(context,pname,launchName,iconPackStr));
                settingsList.setName(applicationName);
                // Builds the same "package//activity" key format that the recent list stores, so
                // one adapter handles both grids.
                settingsList.setSecondName(pname + "//" + launchName);

                newAppsList.add(settingsList);

            }
        }
        RecentSearchAdapter newAdapter = new RecentSearchAdapter(newAppsList);
            newAppsRecyler.setAdapter(newAdapter);
            if(!Constants.getThemeName(context).equalsIgnoreCase("")){
                Bitmap bg= MyTheme.getRecentSearchBack(context);
                Drawable background= new BitmapDrawable(context.getResources(),bg);
                lay2.setBackground(background);
            }
            // The top margin of 3% of the screen width separates this box from the recent box
            // above it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,screenWidth*3/100,0,0);
            lay2.setLayoutParams(params);
            lay2.setPadding(screenWidth*3/100,0,screenWidth*3/100,0);
            lay2.setVisibility(View.VISIBLE);
        }

        setTypeface();
        return recentSearch;
    }

    void setTypeface(){
        recentlySearched.setTypeface(selectedTypeface);
        newText.setTypeface(selectedTypeface);

    }
    /**
     * Adapter shared by both grids. It binds name and icon from each SettingsList and turns the
     * item's "package//activity" key into a launch on tap and a QuickAction menu on long press.
     */
    public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.MyViewHolder> {

        private List<SettingsList> apps;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public LinearLayout singleList;
            public ImageView imageView,noti_icon;

            public MyViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.text1);
                imageView = view.findViewById(R.id.icon1);
                noti_icon = view.findViewById(R.id.noti_icon);
                singleList= view.findViewById(R.id.mainlay);

                // Sizes are percentages of the fragment's screenWidth, so each cell scales with
                // the device width.
                singleList.setPadding(screenWidth*1/100,screenWidth*1/100,screenWidth*1/100,screenWidth*2/100);
                nameText.setPadding(0,screenWidth*2/100,0,0);
                nameText.setGravity(Gravity.CENTER);
                nameText.setMaxLines(1);
                // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
                // scaling it twice.
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                nameText.setTextColor(Color.parseColor("#fbfbfb"));

                RelativeLayout.LayoutParams logolp3 = new RelativeLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 12 / 100);
                imageView.setLayoutParams(logolp3);
                // The badge is a square whose side is getNotificationSize percent of the screen
                // width; the left margin of 9% puts it near the right edge of the 12%-wide icon.
                RelativeLayout.LayoutParams logolp2 = new RelativeLayout.LayoutParams(Constants.getNotificationSize(context) * screenWidth / 100, Constants.getNotificationSize(context) * screenWidth / 100);
                logolp2.setMargins(screenWidth * 9 / 100, 0, 0, 0);
                noti_icon.setLayoutParams(logolp2);
                noti_icon.setImageDrawable(Constants.getNotificationIcon(context));

                nameText.setTypeface(selectedTypeface);

            }
        }

        public RecentSearchAdapter(List<SettingsList> apps) {
            this.apps = apps;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_search_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final SettingsList settingsList = apps.get(position);
            holder.nameText.setText(settingsList.getName());
            holder.imageView.setImageDrawable(settingsList.getIcon());
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shrinks the cell to 95% as press feedback; the delayed task restores it to
                    // full size after 30 ms.
                    holder.singleList.setScaleX(0.95f);
                    holder.singleList.setScaleY(0.95f);
                    Constants.playToong(context);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the static top panel when one exists before the app is
                            // launched.
                            if(HomeLayout.dragTopLayout!=null){
                                HomeLayout.dragTopLayout.closeTopView(true);
                            }
                            holder.singleList.setScaleX(1f);
                            holder.singleList.setScaleY(1f);
                            String[] split = settingsList.getSecondName().split("//");
                            // Entries without exactly one "//" separator are not launched, but the
                            // scale is still restored above.
                            if(split.length==2) {
                                String packageName = split[0];
                                String launchName = split[1];
                                LaunchApp.launcheActivity(context,packageName,launchName);
                            }

                        }
                    },30);
                }
            });
            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String[] split = settingsList.getSecondName().split("//");
                    if (split.length == 2) {
                        String packageName = split[0];
                        String launchName = split[1];
                        // Shows the menu only while the fragment is attached, because the menu
                        // actions call startActivity and getString on the fragment.
                        if (context!=null&&isAdded()){
                            showQuickAction(holder.singleList,packageName,launchName);
                            Constants.vibratePhone(context);
                        }
                    }
                    // Always returns true so that the long press is consumed and no normal click
                    // follows it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    /**
     * Request code for the uninstall intent; onActivityResult reacts only to this code.
     */
    public static final int FROM_UNINSTALL = 101;
    /**
     * Filled only when the new-apps box is enabled, and null otherwise.
     */
    ArrayList<PInfo>recentPackages;
    void showQuickAction(View anchorView,String packageName, String activityName){
        QuickAction mQuickAction  = new QuickAction(context);
        ActionItem actionItem = new ActionItem(R.drawable.alphabetic_icon, "Application Information");
        ActionItem actionItem2 = new ActionItem(R.drawable.alphabetic_icon, "Add to Home Screen");
        ActionItem actionItem3 = new ActionItem(R.drawable.alphabetic_icon, "Uninstall Application");

        // OR-ing with 0xff000000 forces full opacity; a color of 0x00336699 becomes 0xff336699.
        int col = (0xff000000 | Constants.primeColor(context));
        mQuickAction.setColor(col);
        mQuickAction.setTextColor(Color.parseColor("#fbfbfb"));
        // Items are added in the order Add to Home, Application Information, Uninstall, and the
        // menu lists them in that order.
        mQuickAction.addActionItem(actionItem2);

        mQuickAction.addActionItem(actionItem);
        mQuickAction.addActionItem(actionItem3);
        mQuickAction.show(anchorView);
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                // Matches by reference against the three local items created above.
                if(item==actionItem){
                    if(HomeLayout.dragTopLayout!=null) {
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }
                    Intent intent= new Intent(context, AppInfo.class);
                    intent.putExtra("app_info",packageName+"//"+activityName);
                    startActivity(intent);
                }else if(item==actionItem2){
                    addAppTOHome(packageName,activityName);
                    if(HomeLayout.dragTopLayout!=null) {
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }
                }else if(item==actionItem3){
                    // Records the package being uninstalled in a shared static field before the
                    // system dialog opens.
                    Constants.RECENT_UNINSTALL=packageName;
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse("package:" + packageName));
                    // EXTRA_RETURN_RESULT asks the installer to return a result, so
                    // onActivityResult learns whether the uninstall finished.
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    startActivityForResult(intent, FROM_UNINSTALL);
                    if(HomeLayout.dragTopLayout!=null) {
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }
                }
            }
        });
    }

    /**
     * Appends the key to HOMEAPPSLIST without checking for an existing entry, so adding the same
     * app twice stores it twice. It then places the app on a page and asks the home screen to
     * reload.
     */
    void addAppTOHome(String packageName, String activityName) {
        ArrayHelper arrayHelper = new  ArrayHelper(context);
        ArrayList<String> list = arrayHelper.getArray("HOMEAPPSLIST");

        list.add(packageName + "//" + activityName);
        arrayHelper.saveArray("HOMEAPPSLIST", list);
        Toast.makeText(context, getString(R.string.added_to_home), Toast.LENGTH_LONG).show();
        Constants.addAppToPage(context, packageName, activityName);
        loadHomeApps(context);
    }

    /**
     * Sends the local "load-home" broadcast, which receivers registered for that action use to
     * reload home apps.
     */
    private void loadHomeApps(Context context){
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the uninstall request triggers the reload broadcast; a cancelled
        // or failed uninstall changes nothing.
        if (requestCode == FROM_UNINSTALL) {
            if (resultCode != Activity.RESULT_OK ) {
            } else {
                sendMessageMain(context);
            }
        }
    }

    /**
     * Sends the local "load_all_apps" broadcast so receivers can rebuild the app lists after a
     * package is removed.
     */
    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
