/*
 * Shows a search panel that filters apps by typed text, listing matches in a RecyclerView and
 * otherwise showing a recent-searches child fragment. Each text change cancels the pending Timer,
 * and a non-empty edit schedules showResult 150 ms later on the UI thread, so only the last
 * keystroke in a burst triggers a search. showResult refills the list shared with
 * HomeSearchAdapter from allAppsList: prefix matches first, then substring matches when fewer than
 * four were found. Tapping a result records it in the stored RECENTSEARCHLIST and launches it.
 * Long-pressing opens a quick-action menu whose uninstall path reports back through
 * onActivityResult.
 */
package launcher.ares;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PInfo;
import launcher.ares.helper.CustomEditText;
import launcher.ares.settings.AppInfo;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class HomeSearch extends Fragment {

    RecyclerView recyclerView;
    Typeface typeface ;

    /**
     * Static so setBottomPadding can reach it without an instance; null until the first
     * onCreateView.
     */
    public static LinearLayout mainlay;
    Context context;
    public static CustomEditText searchText;
    /**
     * Adapter's backing list, held by reference; showResult clears and refills it in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<PInfo> applistitem;
    /**
     * Source list that searches run over; onCreateView replaces it with a new empty list each time
     * a view is built.
     */
    public static ArrayList<PInfo> allAppsList;
    HomeSearchAdapter homeSearchAdapter;
    ArrayHelper arrayHelper;
    int screenWidth, screenHeight;
    LinearLayout recent_container;
    FragmentTransaction fragmentTransactionRecent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }
    @Override
    public void onResume() {
        super.onResume();
        if(Constants.RELOAD_HOME_SEARCH)
        {
            Constants.RELOAD_HOME_SEARCH = false;

            setColors();

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails immediately if onAttach did not supply a context, rather than failing later in
        // onCreateView.
        Objects.requireNonNull(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
          // Undoes the registration made in onCreateView, so a destroyed view's fragment no longer
          // receives "load-recent".
          LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadRecent);
    }

    /**
     * On each "load-recent" broadcast a fresh RecentSearchFragment replaces whatever occupies
     * recent_container.
     */
    private BroadcastReceiver reloadRecent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RecentSearchFragment recentSearchFragment = new RecentSearchFragment();
            showRecentFragment(recentSearchFragment, "RECENT_FRAG");

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_search, container, false);

        arrayHelper = new ArrayHelper(context);
        // Pixel sizes used for percentage layout; e.g. a 1080 px width gives side padding
        // 1080*2/100 = 21 and top padding 1080*4/100 = 43 (integer division).
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mainlay = view.findViewById(R.id.mainlay);

        recyclerView = view.findViewById(R.id.search_result_recyler);
        recent_container = view.findViewById(R.id.recent_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        allAppsList = new ArrayList<>();
        applistitem = new ArrayList<>();

        typeface = Constants.getSelectedTypeface(context);

        searchText = view.findViewById(R.id.editext);

        LinearLayout.LayoutParams searchparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchparams.setMargins(0, 0, 0, 0);
        searchText.setLayoutParams(searchparams);
        searchText.setGravity(Gravity.CENTER);



        // Passes applistitem itself, which is why showResult mutates it rather than replacing it.
        homeSearchAdapter = new HomeSearchAdapter(context, applistitem);
        recyclerView.setAdapter(homeSearchAdapter);

        recyclerView.setPadding(screenWidth * 2 / 100, screenWidth * 4/100, screenWidth * 2 / 100, screenWidth *2 / 100);

        setColors();
        // Results start hidden with the recent container showing; the text watcher swaps the two
        // as text appears or empties.
        recyclerView.setVisibility(View.GONE);
        searchText.addTextChangedListener(textWatcher);

        LinearLayout.LayoutParams recyclerparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerparams.setMargins(screenWidth * 2 / 100, 0, screenWidth * 2 / 100, 0);
        recyclerView.setLayoutParams(recyclerparams);

        // Paired with onDestroyView, so each new view of this fragment gets the broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadRecent,
                new IntentFilter("load-recent"));

        return view;
    }
    /**
     * isAdded guards against using the child fragment manager while detached, which throws;
     * commitAllowingStateLoss lets a broadcast arriving after state save still commit, at the risk
     * of the change not surviving a restore.
     */
    void showRecentFragment(Fragment fragment, String tag) {
        if (isAdded() && context != null) {
            fragmentTransactionRecent = getChildFragmentManager().beginTransaction();
            fragmentTransactionRecent.replace(R.id.recent_container, fragment, tag);
            fragmentTransactionRecent.commitAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Debounces typing: onTextChanged cancels the previous Timer and afterTextChanged starts a new
     * one, so a search runs only after 150 ms without edits.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling also stops that Timer's thread; afterTextChanged then creates a
            // replacement.
            if (timer != null) {
                timer.cancel();
            }

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The check uses the raw length, so text of only spaces shows the results list, while
            // showResult's trimmed check then leaves it empty.
            if (s.length() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recent_container.setVisibility(View.GONE);

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread; views and the adapter are
                        // touched only after posting to the UI thread, and only if the fragment
                        // still has an activity.
                        if(context!=null && getActivity()!=null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        showResult();
                                }
                            });
                        }
                    }
                }, 150);
            }
            else if(s.length() == 0){
              recyclerView.setVisibility(View.GONE);
                recent_container.setVisibility(View.VISIBLE);
            }

        }
    };


    private Timer timer;

    /**
     * The trimmed length only decides whether to search; the untrimmed text is what gets matched.
     * The list is cleared and the adapter notified before searching, so an empty query shows no
     * rows.
     */
    void showResult() {
        String searchNamestr = searchText.getText().toString().trim();
        int xLen = searchNamestr.length();
        applistitem.clear();
        homeSearchAdapter.notifyDataSetChanged();
        if (xLen > 0) {
            searchitem(searchText.getText().toString());

        }
    }

    /**
     * Two passes over allAppsList, case-insensitive. E.g. query "ma" over Maps, Mail, Gmail,
     * Camera: pass one adds Maps and Mail (prefix); two is under four, so pass two adds Gmail,
     * skips Maps and Mail as already present, and skips Camera, which has no "ma".
     */
    private void searchitem(String textToSearch) {

        for (PInfo cs : allAppsList) {
            if (cs.getAppname().toLowerCase().startsWith(textToSearch.toLowerCase())) {
                applistitem.add(cs);
            }
            homeSearchAdapter.notifyDataSetChanged();
        }
        // The substring pass only widens results when prefix matches are sparse, keeping prefix
        // hits first in order.
        if (applistitem.size()<4) {
            for (PInfo cs : allAppsList) {
                if (cs.getAppname().toLowerCase().contains(textToSearch.toLowerCase())) {
                    // Uses PInfo's equals to avoid listing an app twice across the two passes.
                    if(!applistitem.contains(cs)) {
                        applistitem.add(cs);
                    }
                }
                homeSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True when any space-separated word of str starts with substr, or, for substr longer than one
     * character, when it appears anywhere in str. E.g. ("Google Maps","m") is true via "maps";
     * ("Gmail","a") is false since single characters need a word prefix; ("Gmail","ma") is true by
     * substring. Null in either argument gives false.
     */
    public static boolean containsForApp(final String str, final String substr) {
        if (str != null && substr != null) {
            final String[] splitwords;
            final String strs = str.toLowerCase();
            final String substrs = substr.toLowerCase();
            //split string
            splitwords = strs.split(" ");
            for (int i = 0; i < splitwords.length; i++) {
                //startswith
                if (splitwords[i].startsWith(substrs)) {
                    return true;
                }
                //contains
                if (substrs.length() > 1) {
                    if (strs.contains(substrs)) {
                        return true;
                    }
                }
            }
            //Nofound
            return false;
        }
        return false;
    }
    /**
     * Icon pack package read by setColors and passed to Constants.getAppIcon for each row; empty
     * when no preference is stored.
     */
    String iconNameStr = "";
    void setColors() {
        SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        iconNameStr = pref.getString("ICON_PACK_PACKAGE","");
        searchText.setTypeface(typeface);
        // An empty theme name selects a drawn background; radii pairs run top-left, top-right,
        // bottom-right, bottom-left, so only the bottom corners are rounded by 10 px.
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(new float[]{0,0,0,0,10,10,10,10});
            drawable.setColor(Constants.getBoldColor(context,255));
            searchText.setBackground(drawable);
        } else {
            searchText.setBackground(MyTheme.getSearchBack(context));
        }
    }

    /**
     * Zero or negative values are ignored, and it does nothing before a view has set mainlay.
     */
    public static void setBottomPadding(int bottomPadding) {
        if (bottomPadding > 0) {
            if (mainlay != null) {
                mainlay.setPadding(0, 0, 0, bottomPadding);
            }
        }
    }
    public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.MyViewHolder> {
        private Context context;
        private List<PInfo> apps;

        public HomeSearchAdapter(Context context, List<PInfo> apps) {
            this.apps = apps;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_search_single, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Binds one app per row; click and long-press listeners are rebuilt on each bind so
            // they capture the current app.
            final PInfo app = apps.get(position);

            holder.nameText.setText(app.getAppname());
            Drawable appIcon = Constants.getAppIcon(context, app.getPname(), app.getLaunchName(),iconNameStr);

            holder.imageView.setImageDrawable(appIcon);

            holder.nameText.setTypeface(typeface);
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Shrinks the row to 95% as press feedback, then restores it and does the
                    // launch work 30 ms later.
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1f);
                            view.setScaleY(1f);

                            ArrayList<String> recentApps;
                            recentApps = arrayHelper.getArray("RECENTSEARCHLIST");
                            // Entries are keyed "package//launchName"; a repeat is not added
                            // again, and new entries go to the end, so the list runs oldest to
                            // newest.
                            if (!recentApps.contains(app.getPname()+"//"+app.getLaunchName())) {
                                recentApps.add(app.getPname()+"//"+ app.getLaunchName());
                            }

                            arrayHelper.saveArray("RECENTSEARCHLIST", recentApps);

                            // Keeps only the newest five by taking the tail; e.g. seven entries
                            // keep indices 2 to 6. When over five, the array is saved twice, the
                            // trimmed copy last.
                            if (recentApps.size() > 5) {
                                List<String> subList = recentApps.subList(recentApps.size() - 5, recentApps.size());
                                ArrayList<String> newestItems = new ArrayList<>(subList);
                                arrayHelper.saveArray("RECENTSEARCHLIST", newestItems);
                            }
                            Constants.playToong(context);
                            LaunchApp.launcheActivity(context, app.getPname(), app.getLaunchName());
                            if (HomeLayout.dragTopLayout != null) {
                                HomeLayout.dragTopLayout.closeTopView(true);
                            }
                        }
                    }, 30);
                }

            });


            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    if ((context != null) && isAdded()) {
                        showQuickAction(view, app.getPname(), app.getLaunchName());
                        Constants.vibratePhone(context);
                    }
                    return true;
                }
            });

        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView imageView;
            public LinearLayout singleList;

            public MyViewHolder(final View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.text1);
                imageView = itemView.findViewById(R.id.icon1);
                singleList = itemView.findViewById(R.id.mainlay);

                // Icons are square at 13% of screen width with a 3% right gap; e.g. 1080 px gives
                // 140 px icons and a 32 px gap.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 13 / 100, screenWidth * 13 / 100);
                layoutParams.setMargins(0,0,screenWidth * 3 / 100,0);
                imageView.setLayoutParams(layoutParams);

                singleList.setPadding(screenWidth/100,screenHeight*3/100,screenWidth/100,0);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameText.setLayoutParams(layoutParams1);

                nameText.setEllipsize(TextUtils.TruncateAt.END);
                nameText.setGravity(Gravity.CENTER);
                nameText.setMaxLines(2);
            }
        }

    }

    /**
     * Builds three actions and shows them before attaching the listener; items are matched by
     * reference to the instances created here.
     */
    void showQuickAction(View anchorView, String packageName, String launchName) {
        final QuickAction mQuickAction  = new QuickAction(context);

        ActionItem appInfo     = new ActionItem(R.drawable.alphabetic_icon, "Application Information");
        ActionItem addtohome   = new ActionItem(R.drawable.alphabetic_icon, "Add to Home Screen");
        ActionItem uninstall    = new ActionItem(R.drawable.alphabetic_icon, "Uninstall Application");

        // OR-ing in 0xff000000 forces the background fully opaque whatever alpha primeColor
        // returns.
        mQuickAction.setColor(0xff000000 | Constants.primeColor(context));

        mQuickAction.setTextColor(Color.parseColor("#fbfbfb"));

        mQuickAction.addActionItem(addtohome);
        mQuickAction.addActionItem(appInfo);

        mQuickAction.addActionItem(uninstall);


        mQuickAction.show(anchorView);

        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item == appInfo) {


                    if (HomeLayout.dragTopLayout != null) {
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }

                    Intent applicationInfo = new Intent(context, AppInfo.class);
                    // Passes the app in the same "package//launchName" form used by the stored
                    // lists.
                    applicationInfo.putExtra("app_info", packageName + "//" + launchName);
                    startActivity(applicationInfo);

                } else if (item == addtohome) {

                    // Records the app both in this file's HOMEAPPSLIST and through
                    // Constants.addAppToPage.
                    addAppTOHome(packageName, launchName);
                    Constants.addAppToPage(context,packageName, launchName);

                } else if (item == uninstall) {
                    // Remembers which package is being removed before the system uninstall screen
                    // opens.
                    Constants.RECENT_UNINSTALL = packageName;
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse("package:" + packageName));
                    // EXTRA_RETURN_RESULT asks the uninstaller to report its outcome, which
                    // onActivityResult needs to tell success from cancel.
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    startActivityForResult(intent, FROM_UNINSTALL);
                }

            }
        });

    }
    public static final int FROM_UNINSTALL = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode ==FROM_UNINSTALL)
        {
            if(resultCode == Activity.RESULT_OK) {
                sendMessageMain(context);
                if (HomeLayout.dragTopLayout != null) {
                    HomeLayout.dragTopLayout.closeTopView(true);
                }
            }
        }
    }

    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Appends the app to the end of HOMEAPPSLIST, saves it, shows a toast, then broadcasts
     * "load-home" so listeners reload the home apps.
     */
    void addAppTOHome(String pName ,String launchName){

        ArrayHelper arrayHelper = new ArrayHelper(context);

        ArrayList<String> list;
        list = arrayHelper.getArray("HOMEAPPSLIST");
        list.add(pName+"//"+launchName);

        arrayHelper.saveArray("HOMEAPPSLIST", list);

        Toast.makeText(context," Added To Home",Toast.LENGTH_LONG).show();

        loadHomeApps(context);

    }
    private void loadHomeApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
