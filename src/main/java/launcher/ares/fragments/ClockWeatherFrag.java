/*
 * Builds a home-screen panel that shows the time, day, date and current weather, with shortcuts
 * for alarms, calendar events, search and voice. onCreateView sizes the views from the screen
 * width and wires the click handlers. It then starts a background thread that calls doWork every
 * 30 seconds and fetches weather for the saved city. doWork, setDate and the weather callback
 * write into view fields that onCreateView assigns, so they depend on it having run first. Tapping
 * any clock or weather text opens a dialog whose radio buttons save the time and unit preferences,
 * and whose search box fetches weather for another city, closing the dialog on success.
 */
package launcher.ares.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callbacks.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import launcher.ares.HomeLayout;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class ClockWeatherFrag extends Fragment {

    /**
     * Filled by doWork (time and AM/PM), setDate (day and date) and the weather success callback
     * (temperature, city and description).
     */
    TextView timetext, temptext, daytext, datetext, citytext, weather_report, ampmText;
    RelativeLayout topLay, google_lay, mainLay, proglay;
    LinearLayout lay2, lay3;
    /**
     * Read once in onCreateView; nearly every size below is a percentage of screenWidth, e.g. on a
     * 1080 px wide screen screenWidth * 10 / 100 = 108 px.
     */
    int screenHeight, screenWidth;
    ImageView addAlarmImg, addReminderImg, setting_icon_img, mic_icon;
    TextView searc_google_text;
    /**
     * Holds the latest preferences dialog; each showTimeWeatherDialog call replaces it, and the
     * weather success callback dismisses it if it is still showing.
     */
    Dialog dialog;
    Typeface selectedTypeface;

    Context context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for preference reads and writes, toasts and intents throughout the fragment,
        // including callbacks that run after onCreateView.
        this.context = context;
    }

    /**
     * Read by the clock thread on every tick and overwritten by the dialog's time listener, so a
     * change also holds for later ticks.
     */
    boolean is12Hour;
    /**
     * Created on each onCreateView with the key from string resources; getWeatherByNameZip sets
     * its units before every request.
     */
    OpenWeatherMapHelper weatherMap;
    Calendar cal;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.clock_weather_frag, container, false);
        is12Hour = Constants.isTime12(context);

        weatherMap = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));

        mainLay = rootview.findViewById(R.id.mainlay);
        selectedTypeface = Constants.getSelectedTypeface(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        topLay = rootview.findViewById(R.id.toplay);
        google_lay = rootview.findViewById(R.id.google_lay);
        lay2 = rootview.findViewById(R.id.lay2);
        lay3 = rootview.findViewById(R.id.lay3);
        daytext = rootview.findViewById(R.id.day_text);
        datetext = rootview.findViewById(R.id.date_text);
        timetext = rootview.findViewById(R.id.time_text);
        temptext = rootview.findViewById(R.id.temp_text);
        citytext = rootview.findViewById(R.id.city_text);
        weather_report = rootview.findViewById(R.id.weather_report);
        ampmText = rootview.findViewById(R.id.ampmtext);
        setting_icon_img = rootview.findViewById(R.id.setting_icon_img);
        addAlarmImg = rootview.findViewById(R.id.add_alarm_img);
        addReminderImg = rootview.findViewById(R.id.add_reminder_img);
        searc_google_text = rootview.findViewById(R.id.searc_google_text);
        mic_icon = rootview.findViewById(R.id.mic_icon);

        // Search bar is 90% wide and 10% tall: on a 1080 px screen that is 972 x 108 px, centered
        // horizontally.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(screenWidth * 90 / 100, screenWidth * 10 / 100);
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        google_lay.setLayoutParams(llp);

        // Mic icon is an 8% square with a 3% end margin; 1080 gives 86 x 86 px and a 32 px margin,
        // since integer division truncates 86.4 and 32.4.
        RelativeLayout.LayoutParams micParam = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
        micParam.setMargins(0, 0, screenWidth * 3 / 100, 0);
        micParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        micParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mic_icon.setLayoutParams(micParam);

        mic_icon.setPadding(screenWidth/100,screenWidth/100,screenWidth/100,screenWidth/100);

        GradientDrawable drawable = new GradientDrawable();
        // A corner radius equal to the bar height (108 px) is at least half of it, which gives the
        // bar fully rounded ends; the 1080 / 300 = 3 px stroke matches the fill color.
        drawable.setCornerRadius(screenWidth * 10 / 100);
        drawable.setColor(Constants.primeColor(context));
        drawable.setStroke(screenWidth / 300, Constants.primeColor(context));
        google_lay.setBackground(drawable);

        // lay2 and lay3 each take half the width, pinned to the start and end edges.
        RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(screenWidth * 50 / 100, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        lllp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lay2.setLayoutParams(lllp);

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(screenWidth * 50 / 100, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lay3.setLayoutParams(rllp);

        // Alarm and reminder icons are 10% squares on the bottom edge with mirrored 35% margins:
        // on 1080 px they span 378–486 and 594–702 from the start, sitting either side of the
        // center with a 108 px gap.
        RelativeLayout.LayoutParams addAlarmImgParam = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        addAlarmImgParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addAlarmImgParam.setMargins(screenWidth * 35 / 100,0,0,0);

        addAlarmImg.setLayoutParams(addAlarmImgParam);

        IconDrawable alarmIcon = new IconDrawable(context, MaterialIcons.md_alarm).color(Color.parseColor("#fbfbfb"));
        addAlarmImg.setImageDrawable(alarmIcon);

        addAlarmImg.setPadding(screenWidth * 2 / 100,screenWidth * 2 / 100,screenWidth * 2 / 100,screenWidth * 2 / 100);

        RelativeLayout.LayoutParams addReminderImgParam = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        addReminderImgParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addReminderImgParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        addReminderImgParam.setMargins(0,0,screenWidth * 35 / 100,0);

        addReminderImg.setLayoutParams(addReminderImgParam);

        IconDrawable reminderIcon = new IconDrawable(context, IoniconsIcons.ion_android_notifications_none).color(Color.parseColor("#fbfbfb"));
        addReminderImg.setImageDrawable(reminderIcon);

        addReminderImg.setPadding(screenWidth * 2 / 100,screenWidth * 2 / 100,screenWidth * 2 / 100,screenWidth * 2 / 100);

        searc_google_text.setPadding(screenWidth * 5 / 100, 0, 0, 0);

        IconDrawable setIcon = new IconDrawable(context, IoniconsIcons.ion_android_settings).color(Color.parseColor("#fbfbfb"));
        // Settings icon is a 7% square pinned to the top end corner.
        RelativeLayout.LayoutParams setParam = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        setParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        setParam.setMargins(screenWidth / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth / 100);

        setting_icon_img.setLayoutParams(setParam);
        setting_icon_img.setImageDrawable(setIcon);

        setting_icon_img.setPadding(screenWidth/100,screenWidth/100,screenWidth/100,screenWidth/100);

        addAlarmImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Shrinks the icon to 95% as press feedback, then 100 ms later restores it and
                // launches the alarm screen; any exception from the launch shows a toast.
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        try {
                            Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
                            // NEW_TASK goes with starting through the stored context rather than
                            // through the fragment.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch(Exception e) {
                            Toast.makeText(context, getString(R.string.toast_something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }
                },100);

            }
        });

        addReminderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        try {
                            // Opens an insert screen for the calendar events provider; if no app
                            // handles it, the thrown exception becomes a toast.
                            Intent intent = new Intent(Intent.ACTION_INSERT)
                                    .setData(CalendarContract.Events.CONTENT_URI);
                            startActivity(intent);
                        } catch(Exception e) {
                            Toast.makeText(context, getString(R.string.toast_something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }
                },100);
            }
        });

        google_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks up the launch intent of a fixed package; any exception from the lookup
                    // or start, such as when the package has no launch intent, falls back to
                    // opening HomeLayout's top view when that view exists.
                    Intent openSearch = context.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                    startActivity(openSearch);
                } catch (Exception e) {
                    if (HomeLayout.dragTopLayout != null)
                        HomeLayout.dragTopLayout.openTopView(true);
                }
            }
        });

        mic_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same pattern as the search bar: a fixed assistant package is tried first,
                    // and any failure opens VoiceAssistantActivity instead.
                    Intent i = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.googleassistant");
                    startActivity(i);
                } catch (Exception e) {
                    Intent i = new Intent(context, VoiceAssistantActivity.class);
                    startActivity(i);
                }
            }
        });
        // Clears the layout's text and applies the shared style; only the time and temperature get
        // the 35 sp size.
        setTextStyleAndStr(daytext, "", false);
        setTextStyleAndStr(datetext, "", false);
        setTextStyleAndStr(timetext, "", true);
        setTextStyleAndStr(temptext, "", true);
        setTextStyleAndStr(citytext, "", false);
        setTextStyleAndStr(weather_report, "", false);

        // All six texts and the settings icon open the same preferences dialog.
        temptext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWeatherDialog();
            }
        });

        citytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWeatherDialog();
            }
        });

        weather_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWeatherDialog();
            }
        });

        timetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWeatherDialog();
            }
        });

        datetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWeatherDialog();
            }
        });

        daytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWeatherDialog();
            }
        });

        setting_icon_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWeatherDialog();
            }
        });

        // The settings icon is hidden right after it is wired, so the dialog is reached by tapping
        // the texts.
        setting_icon_img.setVisibility(View.GONE);

        // The clock thread keeps a reference in myThread so onDestroyView can interrupt it.
        Runnable r = new CountDownRunner();
        myThread = new Thread(r);
        myThread.start();

        // The date is set once per view creation; the clock thread only updates the time.
        setDate();

        // Weather for the saved city is requested only when a Wi-Fi or mobile network reports as
        // connected; otherwise only a toast is shown.
        if(!haveNetworkConnection()) {
            Toast.makeText(context, getString(R.string.toast_no_internet_connection), Toast.LENGTH_LONG).show();
        } else {
            getWeatherByNameZip(Constants.getWeatherCity(context));
        }

        return rootview;
    }

    /**
     * Counts only networks whose type name is WIFI or MOBILE (case-insensitive) and that are
     * connected; any other network type alone gives false.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Also styles EditText and RadioButton, which extend TextView; every view gets 15 sp first,
     * and isBigText raises it to 35 sp.
     */
    void setTextStyleAndStr(TextView textView, String textString, boolean isBigText) {
        textView.setTextColor(Color.parseColor("#fbfbfb"));
        textView.setTypeface(selectedTypeface);
        textView.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        textView.setText(textString);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);

        if(isBigText)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
    }

    /**
     * Set by onCreateView and interrupted by onDestroyView.
     */
    Thread myThread = null;

    /**
     * Builds a fresh dialog on each call with time-format and unit choices, a city search box and
     * a location icon, then shows it while the activity is alive.
     */
    private void showTimeWeatherDialog() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.clock_weather_dialog);

        RelativeLayout mainLay = dialog.findViewById(R.id.mainlay);

        // Bottom-to-top gradient: the lower three stops are translucent black and the top two come
        // from Constants.getBoldColor, so the color appears only at the top.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000") , Constants.getBoldColor(context, 100), Constants.getBoldColor(context, 150)});
        drawable.setCornerRadius(0f);
        mainLay.setBackground(drawable);

        proglay = dialog.findViewById(R.id.proglay);

        ProgressBar progressBar = dialog.findViewById(R.id.pr);
        // Tints the spinner white; the progress layout starts hidden, and the weather callbacks
        // hide it again.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

        proglay.setVisibility(View.GONE);

        final TextView timepref = dialog.findViewById(R.id.timepref);

        final RadioButton twelve_hour_clock = dialog.findViewById(R.id.twelve_hour_clock);
        final RadioButton twf_hour_clock = dialog.findViewById(R.id.twf_hour_clock);

        final TextView weather_pref = dialog.findViewById(R.id.weather_pref);
        final EditText search_box = dialog.findViewById(R.id.search_city);
        final TextView ortext = dialog.findViewById(R.id.ortext);

        final ImageView find_location = dialog.findViewById(R.id.find_location);

        IconDrawable locationIcon = new IconDrawable(context, MaterialIcons.md_location_on).color(Color.parseColor("#fbfbfb"));
        find_location.setImageDrawable(locationIcon);

        final RadioGroup timegroup = dialog.findViewById(R.id.radiogrp);
        final RadioGroup radio_weather_group = dialog.findViewById(R.id.radio_weather_group);
        final RadioButton radio_weather_metric = dialog.findViewById(R.id.radio_weather_metric);
        final RadioButton radio_weather_imperial = dialog.findViewById(R.id.radio_weather_imperial);

        setTextStyleAndStr(timepref, getString(R.string.time_pref), false);
        setTextStyleAndStr(weather_pref, getString(R.string.weather_pref), false);
        setTextStyleAndStr(twelve_hour_clock, getString(R.string.twelve_hour), false);
        setTextStyleAndStr(twf_hour_clock, getString(R.string.twenty_four), false);
        setTextStyleAndStr(radio_weather_imperial, getString(R.string.fahrenheit), false);
        setTextStyleAndStr(radio_weather_metric, getString(R.string.celsius), false);

        setTextStyleAndStr(search_box, "", false);
        setTextStyleAndStr(ortext, getString(R.string.or_use_gps), false);

        timegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Saves "twelve" or "twenty", updates is12Hour and calls doWork at once, so the
                // clock redraws without waiting up to 30 s for the next tick.
                int id = timegroup.getCheckedRadioButtonId();

                if (twelve_hour_clock.getId() == id) {
                    Constants.setTimePref(context, "twelve");
                    is12Hour = true;
                    doWork(is12Hour);
                } else if (twf_hour_clock.getId() == id) {
                    Constants.setTimePref(context, "twenty");
                    is12Hour = false;
                    doWork(is12Hour);
                }
            }
        });

        radio_weather_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the saved unit changes here; the temperature on screen keeps its unit until
                // the next fetch.
                int id = radio_weather_group.getCheckedRadioButtonId();

                if (radio_weather_imperial.getId() == id) {
                    Constants.setWeatherpref(context, "imperial");
                } else if (radio_weather_metric.getId() == id) {
                    Constants.setWeatherpref(context, "metric");
                }
            }
        });

        // The listeners are attached before these setChecked calls, so the calls fire them:
        // opening the dialog re-saves the current preferences and redraws the clock once.
        if(Constants.isTime12(context)) {
            twelve_hour_clock.setChecked(true);
        } else {
            twf_hour_clock.setChecked(true);
        }

        if(Constants.isWeatherMetric(context)) {
            radio_weather_metric.setChecked(true);
        } else {
            radio_weather_imperial.setChecked(true);
        }

        // The weather heading gets twice the top padding of the time heading, which separates the
        // two sections.
        timepref.setPadding(0, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        weather_pref.setPadding(0, screenWidth * 10 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        twelve_hour_clock.setPadding(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 5 / 100, screenWidth * 2 / 100);
        twf_hour_clock.setPadding(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 5 / 100, screenWidth * 2 / 100);


        search_box.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);

        radio_weather_imperial.setPadding(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 5 / 100, screenWidth * 2 / 100);
        radio_weather_metric.setPadding(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 5 / 100, screenWidth * 2 / 100);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        llp.setMargins(screenWidth * 5 / 100, screenWidth * 3 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        search_box.setLayoutParams(llp);

        // White rounded outline for the search box, with a 3 px stroke on a 1080 px screen.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(screenWidth / 300, Color.WHITE);
        gd.setCornerRadius(30);
        search_box.setBackground(gd);
        search_box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        search_box.setHint(getString(R.string.search_by_city_name));


        search_box.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Enter triggers a fetch, so one press makes one request;
                // returning true consumes the key so no newline is inserted.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            getWeatherByNameZip(search_box.getText().toString().trim());

                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Location icon is a 12% square, centered, with a 10% top margin.
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 12 / 100);
        fl.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl.setMargins(0, screenWidth * 10 / 100, 0, 0);

        find_location.setLayoutParams(fl);

        if(dialog.getWindow()!=null) {
            // A transparent window background lets the gradient show as the dialog's whole face;
            // the width is fixed at 90% of the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // setButtonTintList exists only from API 21, so older devices keep the default radio
        // colors; enabled buttons are white, disabled ones black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled}, //disabled
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[] {
                            Color.BLACK //disabled
                            ,Color.WHITE //enabled
                    }
            );
            twelve_hour_clock.setButtonTintList(colorStateList);
            twelve_hour_clock.invalidate();

            twf_hour_clock.setButtonTintList(colorStateList);
            twf_hour_clock.invalidate();

            radio_weather_imperial.setButtonTintList(colorStateList);
            radio_weather_imperial.invalidate();

            radio_weather_metric.setButtonTintList(colorStateList);
            radio_weather_metric.invalidate();
        }

        // Skips showing when the fragment has no activity or the activity is finishing.
        if(getActivity() == null || getActivity().isFinishing())
            return;
        dialog.show();
    }

    void getWeatherByNameZip(final String str) {
        // Does nothing once the fragment is detached; str is sent unchanged as the city name.
        if(!isAdded())
            return;

        // Units are taken from the saved preference at request time.
        if(Constants.isWeatherMetric(context)) {
            weatherMap.setUnits("metric");
        } else {
            weatherMap.setUnits("imperial");

        }
        weatherMap.getCurrentWeatherByCityName(str, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                // The response can arrive after the fragment is detached, so it returns before
                // touching views or context.
                if(!isAdded() || context == null)
                    return;

                currentWeather.getCoord();

                String cityString = currentWeather.getName();
                // The cast truncates toward zero: 23.7 becomes 23 and -3.6 becomes -3.
                int temp = (int)currentWeather.getMain().getTempMax();

                // The city is saved only on success, so a failed search keeps the previous city
                // for the next launch.
                Constants.setWeatherCity(context, str);

                String weReport=currentWeather.getWeather().get(0).getDescription();

                // Capitalizes the first letter only: "light rain" becomes "Light rain".
                weReport=weReport.substring(0,1).toUpperCase()+weReport.substring(1,weReport.length());

                weather_report.setText(weReport);

                citytext.setText(cityString);
                // The suffix follows the preference at response time, matching the units set just
                // before the request.
                if(Constants.isWeatherMetric(context))
                    temptext.setText(temp + "°c");
                else
                    temptext.setText(temp + "°f");


                if(proglay != null)
                    proglay.setVisibility(View.GONE);

                if(getActivity() == null || getActivity().isFinishing())
                    return;

                // Closes the dialog when the search came from it; for the startup fetch, dialog is
                // still null.
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if(!isAdded() || context == null)
                    return;

                // On failure the dialog stays open and the saved city is unchanged, so the user
                // can retry.
                if(proglay != null)
                    proglay.setVisibility(View.GONE);
                Toast.makeText(context, getString(R.string.toast_unable_fetch_weather), Toast.LENGTH_LONG).show();
            }
        });
    }

    class CountDownRunner implements Runnable{
        public void run(){
            // The loop runs until interrupted; onDestroyView sends the interrupt. Because the clock
            // refreshes only every 30 s, the shown minute can lag the real time by up to that
            // long.
            while(!Thread.currentThread().isInterrupted()) {
                try {
                    // Any exception other than an interrupt is swallowed, and the loop keeps
                    // ticking.
                    doWork(is12Hour);
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    // Sleep clears the interrupt flag when it throws; setting it again lets the
                    // while test end the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Can be called from the clock thread or from the dialog; it posts the update to the UI
     * thread, because views may only be changed there.
     */
    public void doWork(final boolean is12Hr) {
        // A tick can fire after the fragment is detached; with no activity the update is skipped.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try{
                    // gets calendar details
                    cal = Calendar.getInstance();
                    int hour =0;
                    hour = cal.get(Calendar.HOUR);
                    // Gets minutes
                    int min = cal.get(Calendar.MINUTE);

                    // gets AM_PM data to decide which text to show on AM PM
                    Calendar now = Calendar.getInstance();
                    // AM/PM text is set in both modes but is visible only in 12-hour mode.
                    if (now.get(Calendar.AM_PM) == Calendar.AM)
                        ampmText.setText("AM");
                    else
                        ampmText.setText("PM");
                    // a true flag means the 12-hour clock with AM/PM
                    if(is12Hr) {
                        hour = cal.get(Calendar.HOUR);
                        // HOUR runs 0–11, so midnight and noon read 0 and are shown as 12: 00:05
                        // displays "12:05" with AM, and 12:30 displays "12:30" with PM.
                        if (hour == 0)
                            hour = 12;
                        ampmText.setVisibility(View.VISIBLE);
                    } else {
                        // HOUR_OF_DAY runs 0–23, so 13:07 displays "13:07".
                        hour = cal.get(Calendar.HOUR_OF_DAY);
                        ampmText.setVisibility(View.GONE);
                    }
                    // Both fields are zero-padded to two digits: 9:05 displays "09:05".
                    String curTime = String.format("%02d:%02d", hour, min);
                    timetext.setText(curTime);
                }catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting ends the clock loop; the next onCreateView starts a new thread.
        if(myThread != null) {
            myThread.interrupt();
        }
    }

    void setDate() {

        // Fills the day text with the full weekday name and the date text with the full month name
        // followed by a two-digit day, e.g. day 4 is shown as "04", in the default locale.
        final Calendar c = Calendar.getInstance();

        Date d = c.getTime();
        String weekDayName = new SimpleDateFormat("EEEE").format(d.getTime());
        String date = (String) DateFormat.format("dd", d);
        String month_name = (String) DateFormat.format("MMMM", d);
        String dateText = month_name+" "+date;
        daytext.setText(weekDayName);
        datetext.setText(dateText);

    }
}
