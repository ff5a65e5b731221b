/*
 * Shows each app from Constants.getAllPackages with a lock toggle, but only after the user types
 * the stored four-digit master PIN into a dialog that cannot be cancelled. onCreate sends the user
 * to CreateMasterKey when no key exists. Otherwise it lays out the screen and starts
 * LoadListAsync, which builds rows off the main thread and hands them to AllAppsAdapter through
 * two list objects the activity and adapter share. Taps on a row's lock icon add or remove its
 * "package//launch activity" entry through Constants. A settings dialog can clear the master key,
 * which disables the locker, or verify the current PIN before moving to CreateMasterKey.
 */
package launcher.ares.areslock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.SettingsList;

/**
 * Sizes are percentages of the screen in pixels. For example, on a 1080 px wide screen, 5% is 54
 * px.
 */
public class LockedApps extends AppCompatActivity {

    AppCompatTextView headerText;
    AppCompatImageView backArrowImage;
    RelativeLayout headerlay;
    RelativeLayout main_container;
    int screenWidth;
    int screenHeight;
    AllAppsAdapter allAppsAdapter;
    ImageView setting_icon_img;
    TextView premium_feature;
    /**
     * This is the same list object the adapter reads. It stays empty until LoadListAsync appends
     * every row at once in onPostExecute.
     */
    ArrayList<SettingsList> settingsLists;
    RelativeLayout allAppsListLay;
    RecyclerView allAppsRecylerview;
    TextView addButton;
    /**
     * A copy of the stored locked entries taken once in onCreate, before the task starts.
     * doInBackground reads it to mark rows, so a lock change made later does not alter it.
     */
    ArrayList<String> lockedAppsList;
    TextView headertext;
    Typeface typeface;
    /**
     * Filled in step with settingsLists, one flag per row at the same index.
     */
    ArrayList<Boolean> isAppLocked;
    /**
     * Set from the "ICON_PACK_PACKAGE" preference when the adapter is constructed, and passed to
     * Constants.getAppIcon for every row.
     */
    String iconPackStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#99000000"));
        }
        // Lets the layout extend under the status bar. The header margin below adds the status bar
        // height to make up for that.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Without a master key the locker has to be set up first
        String masterKey = Constants.GET_MASTER_KEY(this);
        // equalsIgnoreCase("") is true only for an empty key. The return skips all view setup,
        // because this activity has already been finished and replaced by CreateMasterKey.
        if (masterKey.equalsIgnoreCase("")) {
            finish();
            startActivity(new Intent(this, CreateMasterKey.class));
            return;
        }
        typeface= Constants.getSelectedTypeface(this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.locked_apps_activity);


        main_container = findViewById(R.id.main_container);
        headerText = findViewById(R.id.header_text);
        backArrowImage = findViewById(R.id.back_arrow);
        headerlay = findViewById(R.id.headerlay);

        // GradientDrawable spaces the five colours evenly from top to bottom. The top three stops
        // are the same translucent black, so the accent colour only fades in over the lower part
        // of the screen.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(this,100), Constants.getBoldColor(this,150)});
        drawable.setCornerRadius(0f);
        main_container.setBackground(drawable);

        headerText.setTypeface(typeface);
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        RelativeLayout.LayoutParams headerTextParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerTextParam);


        int statusHeight = Constants.getStatusBarHeight(this);


        RelativeLayout.LayoutParams headerlayParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is the status bar height plus 2% of screen height. On a 2000 px tall screen
        // with a 60 px status bar, that is 60 + 40 = 100 px.
        headerlayParam.setMargins(0, statusHeight + screenHeight * 2 / 100, 0, screenHeight * 2 / 100);
        headerlay.setLayoutParams(headerlayParam);

        // Square 10% of screen width, so 108 px on a 1080 px screen, inset 4% from the left.
        RelativeLayout.LayoutParams arrowRightParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        arrowRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowRightParams.setMargins(screenWidth * 4 / 100, 0, 0, 0);

        backArrowImage.setLayoutParams(arrowRightParams);
        Drawable infoDrawable = new IconDrawable(this, MaterialIcons.md_reply)
                .color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(infoDrawable);
        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

        backArrowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });


        premium_feature = findViewById(R.id.premium_feature);
        // Shows the PIN dialog before the rest of the screen is built. Because that dialog cannot
        // be cancelled, the list behind it stays out of reach until the PIN matches or the user
        // leaves.
        enterLockApps(this);

        setting_icon_img = findViewById(R.id.setting_icon_img);

        Drawable settingIcon = new IconDrawable(this, IoniconsIcons.ion_android_settings)
                .color(Color.parseColor("#fbfbfb"));
        setting_icon_img.setImageDrawable(settingIcon);
        // Settings icon is 8% of width square with 2% padding on each side. That leaves 4% of
        // width for the glyph itself.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_END);
        setting_icon_img.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        layoutParams5.setMargins(0, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        setting_icon_img.setLayoutParams(layoutParams5);


        headertext = findViewById(R.id.headertext);
        headertext.setPadding(screenWidth*5/100,screenWidth*5/100,screenWidth*5/100,screenWidth*5/100);
        headertext.setTypeface(typeface);

        allAppsListLay = findViewById(R.id.all_apps_list);
        allAppsRecylerview = findViewById(R.id.lockedAppsRecyclerView);
        addButton = findViewById(R.id.add_button);
        // Hidden from the start. Its click handler only makes allAppsListLay visible.
        addButton.setVisibility(View.GONE);
        settingsLists = new ArrayList<>();
        isAppLocked = new ArrayList<>();

        // The adapter receives settingsLists and isAppLocked by reference, so the later addAll
        // calls in onPostExecute show up in it without handing over new lists.
        allAppsAdapter = new AllAppsAdapter(this, settingsLists,isAppLocked);
        lockedAppsList = new ArrayList<>();
        // Constants.getLockedList is read into a new list, so entries added or removed later
        // through Constants do not change this snapshot.
        lockedAppsList.addAll(Constants.getLockedList(this));

        for (int i = 0; i < lockedAppsList.size(); i++) {
            Log.e("lockedLisy", lockedAppsList.get(i));
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        allAppsRecylerview.setLayoutManager(mLayoutManager);
        // The task fills settingsLists and isAppLocked, which are the same list objects held by
        // the adapter, in onPostExecute on the main thread, then notifies the adapter.
        new LoadListAsync().execute();
        // Setting the adapter after execute() is fine, because the task only touches the shared
        // lists in onPostExecute, which runs on the main thread after this method returns.
        allAppsRecylerview.setAdapter(allAppsAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allAppsListLay.setVisibility(View.VISIBLE);

            }
        });
        setting_icon_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog();
            }
        });
        premium_feature.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        premium_feature.setBackgroundColor(Constants.primeColor(this));

        // The banner starts hidden. It appears only when a lock attempt goes over the free limit
        // in onBindViewHolder.
        premium_feature.setVisibility(View.GONE);
        // Tapping the banner hides it again and opens BillingActivity.
        premium_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_feature.setVisibility(View.GONE);
                startActivity(new Intent(LockedApps.this, BillingActivity.class));

            }
        });
    }

    /**
     * The switch reflects whether a master key exists. Turning it off while a key exists clears
     * the key and closes the screen. The change PIN entry hands off to changePin.
     */
    void settingDialog() {
        final Dialog dialog = new Dialog(LockedApps.this);
        dialog.setContentView(R.layout.lock_setting_dialog);
        // Showing a dialog on a finishing activity is skipped. The views are still looked up and
        // styled either way.
        if (!isFinishing())
            dialog.show();
        RelativeLayout mainLay = dialog.findViewById(R.id.mainlay);
        final Switch aSwitch = dialog.findViewById(R.id.lock_switch);

        GradientDrawable layBg = new GradientDrawable();
        layBg.setColor(Color.parseColor("#242424"));
        layBg.setStroke(5, Color.WHITE);
        mainLay.setBackground(layBg);
        mainLay.setPadding(screenWidth * 3 / 100, screenWidth * 8 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);

        TextView changePinText = dialog.findViewById(R.id.change_pin_text);
        changePinText.setPadding(0, screenWidth * 5 / 100, 0, screenWidth * 5 / 100);


        // Checked exactly when a non-empty key is stored, so the only toggle a user can make from
        // a locked state is switching it off.
        if (Constants.GET_MASTER_KEY(this).equalsIgnoreCase("")) {
            aSwitch.setChecked(false);
        } else {
            aSwitch.setChecked(true);
        }


        // The listener ignores the new value b and acts only when a key is stored. Once the key is
        // cleared and the activity finishes, a later toggle does nothing.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Clearing the master key disables the locker
                if (!(Constants.GET_MASTER_KEY(LockedApps.this).equalsIgnoreCase(""))) {
                    aSwitch.setChecked(false);
                    Constants.SAVE_MASTER_KEY(LockedApps.this, "");
                    Toast.makeText(LockedApps.this, "App Locker Disabled", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        changePinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // changePin opens its own dialog before this one is dismissed, so the user never
                // sees a gap between them.
                changePin();
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for the current PIN. Only a match finishes this screen and opens CreateMasterKey, where
     * a new key can be set. A wrong entry shakes the field and clears it.
     */
    void changePin() {

        final Dialog dialog1 = new Dialog(LockedApps.this);
        dialog1.setContentView(R.layout.change_pin_dialog);
        RelativeLayout relativeLayout = dialog1.findViewById(R.id.mainlay);
        relativeLayout.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        final EditText editText = dialog1.findViewById(R.id.edittext);

        GradientDrawable bg = new GradientDrawable();
        // Stroke width uses integer division. For example, 1080 * 1 / 300 = 3 px, and any width
        // under 300 px gives a zero-width stroke.
        bg.setStroke(screenWidth * 1 / 300, Color.WHITE);
        editText.setBackground(bg);

        GradientDrawable mainBG = new GradientDrawable();
        mainBG.setStroke(screenWidth * 1 / 300, Color.WHITE);
        mainBG.setColor(Color.BLACK);
        relativeLayout.setBackground(mainBG);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The PIN is checked once four digits are entered
                if (s.length() == 4) {

                    // The full four characters are compared with the stored key. A stored key of
                    // any other length can never match here.
                    if ((Constants.GET_MASTER_KEY(LockedApps.this)).equalsIgnoreCase("" + s)) {
                        finish();

                        startActivity(new Intent(LockedApps.this, CreateMasterKey.class));

                    } else {
                        YoYo.with(Techniques.Shake).duration(300).playOn(editText);
                        // Clearing the text fires onTextChanged again with length 0, which fails
                        // the length check, so the reset does not loop.
                        editText.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // getWindow().setLayout after show sizes the dialog to 90% of screen width, overriding its
        // default width.
        if (!isFinishing())
            dialog1.show();
        Objects.requireNonNull(dialog1.getWindow()).setLayout(screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Builds the gate dialog shown on entry. A matching four-character entry dismisses it and
     * leaves the list usable. Cancel dismisses it and finishes the activity. A wrong entry shakes
     * the field and clears it.
     */
    void enterLockApps(final Context context) {

        // This local shadows the field with the same display metrics, so sizes here match the
        // rest of the screen.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.enter_pin_dialog);

        final RelativeLayout relativeLayout = dialog.findViewById(R.id.mainlay);
        TextView button = dialog.findViewById(R.id.cancelText);

        relativeLayout.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        final EditText editText = dialog.findViewById(R.id.edittext);

        TextView textView = dialog.findViewById(R.id.enterpasscode);
        textView.setText(R.string.enter_pincode);

        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(screenWidth * 1 / 300, Color.WHITE);
        editText.setBackground(bg);
        GradientDrawable mainBG = new GradientDrawable();
        mainBG.setStroke(screenWidth * 1 / 300, Color.WHITE);
        mainBG.setColor(Color.BLACK);
        relativeLayout.setBackground(mainBG);

        button.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        // Cancel is the only way out without the PIN, since setCancelable(false) below blocks both
        // back and outside taps.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4) {

                    // Dismissing is the only effect of a correct PIN. The activity below was
                    // already fully built by onCreate.
                    if ((Constants.GET_MASTER_KEY(context)).equalsIgnoreCase("" + s)) {
                        dialog.dismiss();
                    } else {
                        YoYo.with(Techniques.Shake).duration(300).playOn(editText);
                        editText.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Without this, back or an outside tap would close the dialog and expose the list without
        // a PIN.
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();

            Objects.requireNonNull(dialog.getWindow()).setLayout(screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

    }


    /**
     * Binds the rows built by LoadListAsync. Each row's icon shows whether Constants currently
     * stores the row's entry as locked, and tapping it flips that stored state.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {
        private List<SettingsList> apps;
        private Context context;
        private ArrayList<Boolean>  isAppLocked;

        public AllAppsAdapter(Context context, List<SettingsList> apps, ArrayList<Boolean>  isAppLocked) {
            this.apps = apps;
            this.context = context;
            this.isAppLocked=isAppLocked;
            // Writes the outer activity's iconPackStr field rather than a field of the adapter.
            SharedPreferences pref = context.getSharedPreferences("Mypref", MODE_PRIVATE);
            iconPackStr=pref.getString("ICON_PACK_PACKAGE","");
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mahaMainLay;
            LinearLayout mainLay;
            ImageView appIcon;
            TextView appName;
            ImageView lockView;

            public MyViewHolder(View itemView) {
                super(itemView);
                mahaMainLay=itemView.findViewById(R.id.mahaMainLay);
                appIcon = itemView.findViewById(R.id.appicon);
                appName = itemView.findViewById(R.id.textview1);
                mainLay = itemView.findViewById(R.id.mainlay);
                lockView = itemView.findViewById(R.id.lockView);

                // Icon is 12% of width square, and the lock icon below is 7%. On a 1080 px screen
                // that is 129 px and 75 px.
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 12 / 100);
                appIcon.setLayoutParams(layoutParams3); appName.setTypeface(typeface);

                mahaMainLay.setPadding(screenWidth*5/100,screenWidth*5/100,
                        screenWidth*5/100,0);
                appName.setPadding(screenWidth*5/100,0,0,0);
                appName.setPadding(screenWidth*5/100,0,0,0);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);

                layoutParams2.setMargins(0, 0, screenWidth * 5 / 100, 0);
                lockView.setLayoutParams(layoutParams2);


            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.locked_apps_single, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder for the same
         * position it was created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Reads the lock state live from Constants rather than from the isAppLocked flags, so the
         * icon follows any change made by an earlier tap.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final SettingsList settingsList = apps.get(position);

            // Second name holds "package//launch activity"
            String[] separated = settingsList.getSecondName().split("//");
            final String pName = separated[0];
            // The task always joins the package and launch names with "//", so splitting puts the
            // package first and the launch activity second.
            String launchName = separated[1];

            holder.appIcon.setImageDrawable(Constants.getAppIcon(context,pName,launchName,iconPackStr));
            holder.appName.setText(settingsList.getName());


            final Drawable unlockIcon = new IconDrawable(context, FontAwesomeIcons.fa_unlock)
                    .color(Color.WHITE);

            final Drawable lockIcon = new IconDrawable(context, FontAwesomeIcons.fa_lock)
                    .color(Color.RED);

            // The lock state is checked against the full "package//launch" string, so two launch
            // entries of one package are locked separately.
            if(Constants.isThisAppLocked(context,settingsList.getSecondName()))
                holder.lockView.setImageDrawable(lockIcon);
            else
                holder.lockView.setImageDrawable(unlockIcon);

            holder.lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.vibratePhone(context);
                    // Lookups use the same key string as addToLockList, so unlocking removes the
                    // exact entry a lock added.
                    if(Constants.isThisAppLocked(context,settingsList.getSecondName())){
                        Constants.removeFromLockedList(context,settingsList.getSecondName());
                        holder.lockView.setImageDrawable(unlockIcon);                   }
                    else {
                        // Locking more apps requires the purchase
                        ArrayList<String> lockedAppsArray=new ArrayHelper(context).getArray("LOCKED_APPS_LIST");
                        // The count is read fresh from the stored "LOCKED_APPS_LIST" array. With 2
                        // entries the size is not above 2, so a third lock is allowed. With 3
                        // entries it is blocked unless the item is purchased, which shows the
                        // banner instead.
                        if (lockedAppsArray.size()>2 && !Constants.isItemPurchased(context)) {

                            premium_feature.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInUp)
                                    .duration(300)
                                    .playOn(premium_feature);

                        } else {
                            // The icon changes only after the entry is stored, so a blocked
                            // attempt leaves the unlock icon in place.
                            Constants.addToLockList(context, settingsList.getSecondName());
                            holder.lockView.setImageDrawable(lockIcon);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }


    /**
     * Builds one SettingsList and one lock flag per package on a background thread, in private
     * lists. The lists shared with the adapter are only touched on the main thread.
     */
    public class LoadListAsync extends AsyncTask<String, Void, String> {
        ArrayList<SettingsList> loadedLists = new ArrayList<>();
        ArrayList<Boolean> loadedLocked = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            Constants constants = Constants.getInstance();
            ArrayList<PInfo> packageNameList = new ArrayList<>();

            // The packages are copied into a local list, so the loop works on its own copy while
            // indexing.
            packageNameList.addAll(constants.getAllPackages());

            for (int i = 0; i < packageNameList.size(); i++) {

                PInfo packObj = packageNameList.get(i);
                String name = packObj.getAppname();
                String secondName = packObj.getPname();
                String launchName=packObj.getLaunchName();
                SettingsList settingsList = new SettingsList();
                settingsList.setName(name);
                settingsList.setSecondName(secondName+"//"+launchName);

                // loadedLists and loadedLocked grow together, so the same index refers to the
                // same app in both.
                loadedLists.add(settingsList);

                // Matches the same "package//launch" format that Constants stores, against the
                // lockedAppsList snapshot from onCreate.
                if(lockedAppsList.contains(secondName+"//"+launchName))
                    loadedLocked.add(true);
                else
                    loadedLocked.add(false);
            }
            // The result is null and onPostExecute does not use its argument.
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Both lists are appended in one step on the main thread, then one
            // notifyDataSetChanged redraws every row. The index pairing built in the loop is kept.
            settingsLists.addAll(loadedLists);
            isAppLocked.addAll(loadedLocked);
            allAppsAdapter.notifyDataSetChanged();

        }
    }

}
