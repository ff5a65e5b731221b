/*
 * Shows a weather card inside a fragment, sizing every part as a percentage of the screen,
 * fetching current conditions for a city kept in shared preferences, and filling in date and clock
 * text. onCreateView binds the views, styles them in settingViews, then runs callWeatherUpdate,
 * setDate and doTime. The fetch callback writes temperature, wind, pressure, humidity and cloud
 * fields, then stamps the update time. The settings dialog stores the unit flag and city, then
 * fetches again. The stored unit flag sets both the request units and the shown suffixes, so it
 * and weatherMap's units must change together.
 */
package launcher.ares;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callbacks.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import launcher.ares.customlists.Constants;

/**
 * Every view field is assigned in onCreateView, so the helpers below must not run before a view
 * has been created.
 */
public class WeatherWidget extends Fragment {
    /**
     * Set in onAttach and read by onCreateView and every helper, so these calls need the fragment
     * to be attached.
     */
    Context context;
    LinearLayout mainlay;
    LinearLayout firstLay, thirdLay;
    RelativeLayout secondLay;
    TextView rightText, leftText, noNetText;
    /**
     * Static, so doTime can reach it with only a Context; each onCreateView points it at that
     * fragment's clock view, and the last assignment wins across instances.
     */
    public static TextView timeText;
    TextView weatherText, weatherDescText, cityText, windText, updatedText;
    TextView leftText1, leftText2, leftText3, celOrF;
    TextView tempText;
    RelativeLayout weatherLay;
    LinearLayout noNetLay;
    ImageView weatherImage, settingIcon, refreshImage;
    RelativeLayout settinglay;
    OpenWeatherMapHelper weatherMap;
    String lastUpdatedString = "";

    /**
     * Rewritten from Constants.isTime12 on every doTime and lastUpdated call, so it holds the
     * result of the latest of those calls.
     */
    public static boolean show24Hour;

    Typeface typeface;
    /**
     * Created once per onCreateView; the dialog's radio and save listeners write through it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Read once per onCreateView; sizes, paddings and margins are integer percentages of these,
     * truncated, so a 1080 px width gives 1080*37/100 = 399 px for the header boxes.
     */
    int screenWidth;
    int screenHeight;

    @Override
    public void onAttach(Context context) {
        // Keeps the Context before onCreateView runs, since onCreateView reads preferences through
        // it.
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is not attached to container here; the fragment machinery adds it.
        View v = inflater.inflate(R.layout.weather_widget, container,false);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // A new helper is built for each created view, keyed by a string resource, so units must
        // be set on it again below.
        weatherMap = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        // The unit flag is kept under "WEATHER_WIDGET_UNIT" and the city query under "New York".
        // Units are metric only when the flag equals "c" ignoring case; any other value, empty
        // included, gives imperial.
        if(sharedPreferences.getString("WEATHER_WIDGET_UNIT","").equalsIgnoreCase("c")){
            weatherMap.setUnits("metric");
        }else{
            weatherMap.setUnits("imperial");
        }

        // Taken after the unit is applied; later writes through it use commit, which finishes
        // before the next read.
        editor = sharedPreferences.edit();

        mainlay = (LinearLayout) v.findViewById(R.id.mainLay);
        // Gives side padding of 1% of width, top padding of 1% of height and no bottom padding; on
        // 1080 by 2340 pixels that is 10 px at the sides and 23 px on top.
        mainlay.setPadding(screenWidth*1/100,screenHeight/100,screenWidth*1/100,0);

        noNetLay = (LinearLayout) v.findViewById(R.id.notNetworkLay);
        noNetText = (TextView) v.findViewById(R.id.notNetWorkText);
        leftText = (TextView) v.findViewById(R.id.leftText);
        rightText = (TextView) v.findViewById(R.id.rightText);
        weatherText = (TextView) v.findViewById(R.id.weatherText);
        weatherLay = (RelativeLayout) v.findViewById(R.id.weatherLay);
        firstLay = (LinearLayout)v.findViewById(R.id.firstLay);
        secondLay = (RelativeLayout)v.findViewById(R.id.secondLay);
        thirdLay = (LinearLayout)v.findViewById(R.id.thirdLay);
        settinglay = (RelativeLayout)v.findViewById(R.id.settingLay);
        // Keeps the settings row clear of the top and right edges by 1% of height and 1% of width.
        settinglay.setPadding(0,screenHeight*1/100,screenWidth*1/100,0);
        weatherImage = (ImageView)v.findViewById(R.id.weatherBackImage);
        tempText = (TextView)v.findViewById(R.id.tempText);
        cityText = (TextView)v.findViewById(R.id.cityText);
        weatherDescText = (TextView)v.findViewById(R.id.weatheDesc);
        windText = (TextView)v.findViewById(R.id.weatheDesc2);
        leftText1 = (TextView)v.findViewById(R.id.leftText1);
        leftText2 = (TextView)v.findViewById(R.id.leftText2);
        leftText3 = (TextView)v.findViewById(R.id.leftText3);
        celOrF = (TextView)v.findViewById(R.id.corf);
        updatedText = (TextView)v.findViewById(R.id.updated);
        refreshImage = (ImageView) v.findViewById(R.id.refreshIcon);
        timeText = (TextView) v.findViewById(R.id.timeText);
        settingIcon = (ImageView)v.findViewById(R.id.setting_icon);
        // Must follow every findViewById above, since it dereferences all of these fields and also
        // wires the settings and refresh click handlers.
        settingViews();

        // Starts the first fetch; the date and clock are then filled right away and do not depend
        // on the fetch.
        callWeatherUpdate();
        setDate();
        doTime(context);
        return v;
    }

    /**
     * Toggles between the weather views and the offline panel based on connectivity, then sends
     * the city request in both cases. The refresh icon and stamp are cleared here, and only
     * onSuccess restores them.
     */
    void callWeatherUpdate(){
        if(!haveNetworkConnection()){
            weatherImage.setVisibility(View.GONE);
            weatherText.setVisibility(View.GONE);
            settingIcon.setVisibility(View.GONE);
            noNetLay.setVisibility(View.VISIBLE);
            noNetText.setText(getString(R.string.toast_no_internet_connection) + "\n" + getString(R.string.okay_str));
            noNetText.setGravity(Gravity.CENTER);
            // A tap dims the panel for 300 ms and then runs the whole update again; if still
            // offline, the same listener is set once more.
            noNetLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setAlpha(0.5f);
                    // Handler binds to the looper of the thread running the click, which is the
                    // main thread, so the delayed run may touch views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setAlpha(1f);
                            callWeatherUpdate();
                        }
                    }, 300);
                }
            });
        }else{
            weatherImage.setVisibility(View.VISIBLE);
            weatherText.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.VISIBLE);
            noNetLay.setVisibility(View.GONE);
        }
        // Hidden while a request is pending; onSuccess makes it visible again and writes a new
        // stamp.
        refreshImage.setVisibility(View.GONE);
        updatedText.setText("");
        // An empty string is sent as the city when none has been saved yet.
        weatherMap.getCurrentWeatherByCityName(sharedPreferences.getString("New York",""), new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                // The suffix is picked from the flag as stored when the response arrives, not when
                // the request was sent.
                if(sharedPreferences.getString("WEATHER_WIDGET_UNIT","").equalsIgnoreCase("c")){
                    celOrF.setText("C");
                }else{
                    celOrF.setText("F");
                }
                // Uses only the first condition entry in the response for the description.
                String weatherDesc = currentWeather.getWeather().get(0).getDescription();
                String cityName = currentWeather.getName()+" , "+currentWeather.getSys().getCountry();
                cityText.setText(cityName);
                cityText.setSingleLine(true);
                cityText.setEllipsize(TextUtils.TruncateAt.END);
                // Upper-cases the first character and keeps the rest, so "light rain" becomes
                // "Light rain".
                weatherDesc = weatherDesc.substring(0,1).toUpperCase()+weatherDesc.substring(1,weatherDesc.length());
                weatherDescText.setText(weatherDesc);
                weatherDescText.setSingleLine(true);
                weatherDescText.setEllipsize(TextUtils.TruncateAt.END);
                // The cast drops the fraction toward zero, so 21.8 shows as 21 and -3.7 as -3.
                int temp = (int)currentWeather.getMain().getTemp();
                double windSpeed = currentWeather.getWind().getSpeed();

                // The service gives metres per second in metric units and miles per hour in imperial.
                String wind = "Wind "+windSpeed+ (sharedPreferences.getString("WEATHER_WIDGET_UNIT","").equalsIgnoreCase("c") ? " m/s" : " mph");
                windText.setText(wind);
                double press = currentWeather.getMain().getPressure();
                double humidity = currentWeather.getMain().getHumidity();
                double clouds = currentWeather.getClouds().getAll();

                // Each value is cast to int before formatting, so a pressure of 1013.6 shows as
                // "Pressure 1013 hPa".
                String pressure = "Pressure "+(int)press+" hPa";
                String humid = "Humidity "+(int)humidity+" %";
                String cloud = "Cloudiness "+(int)clouds+" %";

                leftText1.setText(pressure);
                leftText2.setText(humid);
                leftText3.setText(cloud);

                // Only the number and a degree sign go here; the C or F letter is a separate view.
                tempText.setText(temp+"\u00b0");

                // Shows refresh again and stamps local time, so the stamp marks when the response
                // was received.
                refreshImage.setVisibility(View.VISIBLE);
                lastUpdated();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });

        // Refreshes the date line straight after the request is issued, apart from the fetch
        // result.
        setDate();
    }

    /**
     * Formats as hour without padding, minutes and marker in the default locale, so 14:05 gives
     * "2:05 PM".
     */
    public static String formatTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
        return formatter.format(date);

    }

    /**
     * Applies the shared typeface, text colour, sizes, percentage layout params, icons and click
     * handlers to the bound views. Everything is computed from screenWidth and screenHeight, so
     * those must be set first.
     */
    void settingViews(){
        // One typeface from Constants is shared by every text view in the card.
        typeface = Constants.getSelectedTypeface(context);
        leftText.setTypeface(typeface);
        rightText.setTypeface(typeface);
        weatherText.setTypeface(typeface);
        tempText.setTypeface(typeface);
        celOrF.setTypeface(typeface);
        timeText.setTypeface(typeface);
        noNetText.setTypeface(typeface);
        weatherDescText.setTypeface(typeface);
        cityText.setTypeface(typeface);
        windText.setTypeface(typeface);
        leftText1.setTypeface(typeface);
        leftText2.setTypeface(typeface);
        leftText3.setTypeface(typeface);
        updatedText.setTypeface(typeface);

        // Only the temperature gets an explicit size, 35 scaled pixels; other sizes come from the
        // layout.
        tempText.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
        leftText.setTextColor(Color.parseColor("#fbfbfb"));
        rightText.setTextColor(Color.parseColor("#fbfbfb"));
        weatherText.setTextColor(Color.parseColor("#fbfbfb"));
        tempText.setTextColor(Color.parseColor("#fbfbfb"));
        celOrF.setTextColor(Color.parseColor("#fbfbfb"));
        timeText.setTextColor(Color.parseColor("#fbfbfb"));
        noNetText.setTextColor(Color.parseColor("#fbfbfb"));
        leftText1.setTextColor(Color.parseColor("#fbfbfb"));
        leftText2.setTextColor(Color.parseColor("#fbfbfb"));
        leftText3.setTextColor(Color.parseColor("#fbfbfb"));
        updatedText.setTextColor(Color.parseColor("#fbfbfb"));
        weatherDescText.setTextColor(Color.parseColor("#fbfbfb"));
        cityText.setTextColor(Color.parseColor("#fbfbfb"));
        windText.setTextColor(Color.parseColor("#fbfbfb"));

        // These backgrounds must be set before the colour filters at the end of this method, which
        // call getBackground on these two views.
        leftText.setBackgroundResource(R.drawable.arc_industries_left);
        rightText.setBackgroundResource(R.drawable.arc_industries_right);

        // The wider 6% padding sits on the inner edge of each header box, with 1% on the other
        // sides.
        leftText.setPadding(screenWidth*1/100,screenWidth*1/100,screenWidth*6/100,screenWidth*1/100);
        rightText.setPadding(screenWidth*6/100,screenWidth*1/100,screenWidth*1/100,screenWidth*1/100);
        weatherText.setPadding(screenWidth*2/100,screenWidth*2/100,screenWidth*2/100,screenWidth*2/100);

        LinearLayout.LayoutParams mainlayParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        weatherLay.setLayoutParams(mainlayParam);

        // Each header box is 37% of width by 5% of height, e.g. 399 by 117 px on 1080 by 2340
        // pixels, pinned to opposite sides.
        RelativeLayout.LayoutParams leftFirstParam = new RelativeLayout.LayoutParams(
                screenWidth*37/100,
                screenHeight*5/100);
        leftFirstParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftText.setLayoutParams(leftFirstParam);

        RelativeLayout.LayoutParams rightFirstParam = new RelativeLayout.LayoutParams(
                screenWidth*37/100,
                screenHeight*5/100);
        rightFirstParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightText.setLayoutParams(rightFirstParam);

        leftText.setGravity(Gravity.CENTER);
        rightText.setGravity(Gravity.CENTER);

        // The side columns take 50% of width each, pinned to start and end, and the middle column
        // takes 33%, centred.
        RelativeLayout.LayoutParams firstlayParam = new RelativeLayout.LayoutParams(
                screenWidth*50/100,
                ViewGroup.LayoutParams.MATCH_PARENT);
        firstlayParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        firstLay.setLayoutParams(firstlayParam);

        RelativeLayout.LayoutParams secondlayParam = new RelativeLayout.LayoutParams(
                screenWidth*33/100,
                ViewGroup.LayoutParams.MATCH_PARENT);
        secondlayParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        secondLay.setLayoutParams(secondlayParam);
        RelativeLayout.LayoutParams thirdlayParam = new RelativeLayout.LayoutParams(
                screenWidth*50/100,
                ViewGroup.LayoutParams.MATCH_PARENT);
        thirdlayParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        thirdLay.setLayoutParams(thirdlayParam);

        // Both sides use width, so the image stays square in either orientation, e.g. 345 by 345
        // px at 1080 px wide.
        RelativeLayout.LayoutParams secondMaintlayParam = new RelativeLayout.LayoutParams(
                screenWidth*32/100,
                screenWidth*32/100);
        secondMaintlayParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherImage.setLayoutParams(secondMaintlayParam);

        LinearLayout.LayoutParams cityTextParam = new LinearLayout.LayoutParams(
                screenWidth*30/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right column lines use left margins of 16%, 22% and 16% of width, so the middle line
        // sits further in. The left column mirrors this with right margins below.
        cityTextParam.setMargins(screenWidth*16/100,screenWidth*4/100,0,0);
        cityText.setLayoutParams(cityTextParam);

        LinearLayout.LayoutParams descTextParam = new LinearLayout.LayoutParams(
                screenWidth*30/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descTextParam.setMargins(screenWidth*22/100,screenWidth*6/100,0,0);
        weatherDescText.setLayoutParams(descTextParam);

        LinearLayout.LayoutParams windTextParam = new LinearLayout.LayoutParams(
                screenWidth*30/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        windTextParam.setMargins(screenWidth*16/100,screenWidth*6/100,0,0);
        windText.setLayoutParams(windTextParam);

        // Gravity END pushes the left column's lines toward the centre of the card.
        firstLay.setGravity(Gravity.END);

        LinearLayout.LayoutParams lefText1Param = new LinearLayout.LayoutParams(
                screenWidth*30/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right margins of 16%, 22% and 16% mirror the left margins used for the right column.
        lefText1Param.setMargins(0,screenWidth*4/100,screenWidth*16/100,0);
        leftText1.setLayoutParams(lefText1Param);

        LinearLayout.LayoutParams leftText2Param = new LinearLayout.LayoutParams(
                screenWidth*30/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftText2Param.setMargins(0,screenWidth*6/100,screenWidth*22/100,0);
        leftText2.setLayoutParams(leftText2Param);

        LinearLayout.LayoutParams leftText3Param = new LinearLayout.LayoutParams(
                screenWidth*30/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftText3Param.setMargins(0,screenWidth*6/100,screenWidth*16/100,0);
        leftText3.setLayoutParams(leftText3Param);

        leftText1.setGravity(Gravity.CENTER);
        leftText2.setGravity(Gravity.CENTER);
        leftText3.setGravity(Gravity.CENTER);

        cityText.setGravity(Gravity.CENTER);
        weatherDescText.setGravity(Gravity.CENTER);
        windText.setGravity(Gravity.CENTER);

        // One line each with an end ellipsis keeps long values inside the 30% wide text boxes.
        leftText1.setMaxLines(1);
        leftText2.setMaxLines(1);
        leftText3.setMaxLines(1);
        cityText.setMaxLines(1);
        weatherDescText.setMaxLines(1);
        windText.setMaxLines(1);

        leftText1.setEllipsize(TextUtils.TruncateAt.END);
        leftText2.setEllipsize(TextUtils.TruncateAt.END);
        leftText3.setEllipsize(TextUtils.TruncateAt.END);

        cityText.setEllipsize(TextUtils.TruncateAt.END);
        weatherDescText.setEllipsize(TextUtils.TruncateAt.END);
        windText.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams celOrFParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the unit letter to the image's bottom and right edges, which needs the image to
        // have an id from the layout.
        celOrFParam.addRule(RelativeLayout.ALIGN_BOTTOM,weatherImage.getId());
        celOrFParam.addRule(RelativeLayout.ALIGN_RIGHT,weatherImage.getId());
        // Moves the letter in from those edges by 10% of width and up by 5% of height.
        celOrFParam.setMargins(0,0,screenWidth*10/100,screenHeight*5/100);
        celOrF.setLayoutParams(celOrFParam);

        LinearLayout.LayoutParams settingIconParam = new LinearLayout.LayoutParams(
                screenWidth*5/100,
                screenWidth*5/100);
        settingIcon.setLayoutParams(settingIconParam);
        // The gear is drawn from an icon font and tinted with the same text colour as the card.
        IconDrawable icon = new IconDrawable(context, SimpleLineIconsIcons
                .icon_settings)
                .color(Color.parseColor("#fbfbfb"));
        settingIcon.setImageDrawable(icon);
        settingIcon.setPadding(screenWidth*1/100,screenWidth*1/100,screenWidth*1/100,
                screenWidth*1/100);
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a new dialog on every tap; each one reads the current preferences.
                setWeatherDialog();
            }
        });

        LinearLayout.LayoutParams refreshIconParam = new LinearLayout.LayoutParams(
                screenWidth*5/100,
                screenWidth*5/100);
        refreshImage.setLayoutParams(refreshIconParam);
        IconDrawable icon1 = new IconDrawable(context, SimpleLineIconsIcons
                .icon_refresh)
                .color(Color.parseColor("#fbfbfb"));
        refreshImage.setImageDrawable(icon1);
        refreshImage.setPadding(screenWidth*1/100,screenWidth*1/100,screenWidth*1/100,
                screenWidth*1/100);
        // Runs the full update again, including the connectivity check and the date line.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWeatherUpdate();
            }
        });

        // MULTIPLY tints each existing background with the theme colour from Constants, so the
        // three backgrounds must exist before this runs.
        weatherImage.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
        leftText.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
        rightText.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);


    }

    /**
     * Builds the settings dialog. Radio changes commit the unit flag and switch weatherMap's units
     * at once; Save stores the city, fetches again and closes. A new dialog is built on each call.
     */
    void setWeatherDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.new_weather_setting_dialog);

        RelativeLayout relativeLayout = (RelativeLayout)dialog.findViewById(R.id.mainBack);
        Drawable draw = relativeLayout.getBackground();
        // Tints the dialog's own background drawable with the theme colour.
        draw.setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Sizes the dialog window to 90% of screen width and 55% of screen height.
        dialog.getWindow().setLayout(screenWidth*90/100,screenHeight*55/100);
        TextView headerText = (TextView)dialog.findViewById(R.id.headerText);
        headerText.setTextColor(Constants.primeColor(context));
        headerText.setTypeface(Constants.getSelectedTypeface(context));
        headerText.setPadding(screenWidth*8/100,screenHeight*5/100,0,0);

        LinearLayout mainLay = (LinearLayout)dialog.findViewById(R.id.weatherStuff);
        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(
                screenWidth*80/100,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Insets the content by 5% of width and drops it 15% of height below the header.
        mainParam.setMargins(screenWidth*5/100,screenHeight*15/100,0,0);
        mainLay.setLayoutParams(mainParam);
        mainLay.setGravity(Gravity.CENTER);

        final EditText searchText = (EditText)dialog.findViewById(R.id.search_weather_edittext);
        LinearLayout.LayoutParams searchParam = new LinearLayout.LayoutParams(
                screenWidth*65/100,
                screenWidth*10/100);
        searchText.setLayoutParams(searchParam);
        searchText.setPadding(screenWidth*2/100,screenWidth*2/100,screenWidth*2/100,
                screenWidth*2/100);
        // This fixed hint stays only below API 21; on newer systems it is replaced by the stored
        // city inside the version check.
        searchText.setHint("Search City");
        searchText.setTypeface(Constants.getSelectedTypeface(context));


        RadioGroup group = (RadioGroup)dialog.findViewById(R.id.radiogroup);
        RadioButton c = (RadioButton)dialog.findViewById(R.id.radio1);
        RadioButton f = (RadioButton)dialog.findViewById(R.id.radio2);
        RadioButton k = (RadioButton)dialog.findViewById(R.id.radio3);
        c.setTypeface(Constants.getSelectedTypeface(context));
        f.setTypeface(Constants.getSelectedTypeface(context));
        k.setTypeface(Constants.getSelectedTypeface(context));
        // With the third option hidden, only the first two radio buttons can be selected, matching
        // the two switch cases below.
        k.setVisibility(View.GONE);
        LinearLayout.LayoutParams radioParam = new LinearLayout.LayoutParams(
                screenWidth*65/100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        radioParam.setMargins(0,screenHeight*3/100,0,0);
        group.setLayoutParams(radioParam);

        // setButtonTintList exists only from API 21, so the tint and the city hint are applied
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ColorStateList uses the first state set that matches, so disabled buttons get the
            // first colour and enabled buttons the second.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_enabled} // enabled
            };

            int[] colors = new int[]{
                    Color.BLACK,
                    Color.parseColor("#d1001f")
            };
            ColorStateList myList = new ColorStateList(states, colors);
            c.setButtonTintList(myList);
            c.invalidate();
            f.setButtonTintList(myList);
            f.invalidate();
            k.setButtonTintList(myList);
            k.invalidate();
            searchText.setHint(sharedPreferences.getString("New York",""));
        }


        TextView save = (TextView)dialog.findViewById(R.id.save);
        LinearLayout.LayoutParams saveParam = new LinearLayout.LayoutParams(
                screenWidth*40/100,
                screenWidth*12/100);
        saveParam.setMargins(0,screenHeight*3/100,0,screenHeight*5/100);

        save.setGravity(Gravity.CENTER);
        save.setTextColor(Color.parseColor("#fbfbfb"));
        save.setPadding(screenWidth*2/100,screenWidth*3/100,screenWidth*2/100,
                screenWidth*2/100);
        save.setBackgroundResource(R.drawable.new_button);
        save.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
        save.setTypeface(Constants.getSelectedTypeface(context));
        save.setLayoutParams(saveParam);

        // The saved choice is checked before the change listener is attached, so opening the
        // dialog writes nothing.
        if(sharedPreferences.getString("WEATHER_WIDGET_UNIT","").equalsIgnoreCase("c")){
            c.setChecked(true);
        }else{
            f.setChecked(true);
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio1:
                        // Commit is synchronous, so the next fetch and the suffix check both read
                        // the new flag. The helper's units change together with it.
                        editor.putString("WEATHER_WIDGET_UNIT","c");
                        editor.commit();
                        weatherMap.setUnits("metric");
                        break;
                    case R.id.radio2:
                        editor.putString("WEATHER_WIDGET_UNIT","f");
                        editor.commit();
                        weatherMap.setUnits("imperial");
                        break;

                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field keeps the stored city. Otherwise the trimmed text replaces it.
                if(searchText.getText().length()>0){
                    editor.putString("New York",searchText.getText().toString().trim());
                    editor.commit();
                    searchText.setText("");
                }
                // Runs after the city write, so the request uses the new city when one was
                // entered.
                callWeatherUpdate();
                // Updates the unit letter before any response arrives; onSuccess sets it again
                // from the same flag.
                if(sharedPreferences.getString("WEATHER_WIDGET_UNIT","").equalsIgnoreCase("c")){
                    celOrF.setText("C");
                }else{
                    celOrF.setText("F");
                }
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Builds the header date as weekday abbreviation, comma, two-digit day, first three letters of
     * the full month name, then the year. Names follow the default locale.
     */
    void setDate(){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");

        String nameOfDay = sdf.format(date.getTime());
        String day           = (String) DateFormat.format("dd",   date);
        String monthString  = (String) DateFormat.format("MMMM",  date);
        String year         = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // substring(0, 3) takes the first three characters of the full month name instead of using
        // a short-month pattern.
        String text = nameOfDay+", "+day+" "+monthString.substring(0, 3)+" "+year;
        rightText.setText(text);
        rightText.setMaxLines(1);
        rightText.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onResume(){
        super.onResume();
        setDate();
        doTime(context);
    }

    /**
     * Writes the current time to the static clock view in 24-hour or 12-hour form, based on
     * Constants.isTime12. Being static, it can be called with only a Context.
     */
    public static void doTime(final Context context) {

        // timeText stays null until the first onCreateView, so early calls do nothing.
        if (timeText == null) {
            return;
        }
        Calendar mCalendar = Calendar.getInstance();


        if(Constants.isTime12(context)){
            show24Hour =false;
        }else{
            show24Hour = true;
        }

        int m = mCalendar.get(Calendar.MINUTE);
        int h;

        if (show24Hour) {
            h = mCalendar.get(Calendar.HOUR_OF_DAY);
        } else {
            // Calendar.HOUR runs 0 to 11; the twelve o'clock hour shows as 12, so 12:30 noon is "12:30 PM".
            // Single-digit hours are zero-padded, so 9:05 shows "09:05 AM".
            h = mCalendar.get(Calendar.HOUR);
            if (h == 0)
                h = 12;
        }
        // Calendar reports 0 for AM and 1 for PM, which picks the marker below.
        int am = mCalendar.get(Calendar.AM_PM);
        if (show24Hour) {
            // In 24-hour form both parts are zero-padded, so 9:05 shows "09:05" and 21:05 shows
            // "21:05".
            String minute = String.format("%02d", m);
            String hour = String.format("%02d", h);
            timeText.setText("" + hour + ":" + minute);
        } else {

            if (am == 0) {
                String minute = String.format("%02d", m);
                String hour = String.format("%02d", h);
                timeText.setText("" + hour + ":" + minute + " AM");
            } else {
                String minute = String.format("%02d", m);
                String hour = String.format("%02d", h);
                timeText.setText("" + hour + ":" + minute + " PM");
            }
        }

    }

    /**
     * Writes the current local time to updatedText with an "Updated @" prefix, using the same 12
     * or 24 hour rules as doTime. It is called only from the fetch success path.
     */
    void lastUpdated(){

        if (timeText == null) {
            return;
        }
        Calendar mCalendar = Calendar.getInstance();

        if(Constants.isTime12(context)){
            show24Hour =false;
        }else{
            show24Hour = true;
        }

        int m = mCalendar.get(Calendar.MINUTE);
        int h;

        if (show24Hour) {
            h = mCalendar.get(Calendar.HOUR_OF_DAY);
        } else {
            // As in doTime, hour 0 of the half-day becomes 12, so 12:07 in the afternoon reads
            // "12:07 PM".
            h = mCalendar.get(Calendar.HOUR);
            if (h == 0)
                h = 12;
        }
        int am = mCalendar.get(Calendar.AM_PM);
        updatedText.setPadding(0,screenWidth*1/100,screenWidth*1/100,0);
        if (show24Hour) {
            String minute = String.format("%02d", m);
            String hour = String.format("%02d", h);
            updatedText.setText("Updated @ " + hour + ":" + minute );
        } else {

            if (am == 0) {
                String minute = String.format("%02d", m);
                String hour = String.format("%02d", h);
                updatedText.setText("Updated @ " +  hour + ":" + minute+ " AM");
            } else {
                String minute = String.format("%02d", m);
                String hour = String.format("%02d", h);
                updatedText.setText("Updated @ " + hour + ":" + minute + " PM");
            }
        }
        // The stamp is shown at half opacity.
        updatedText.setAlpha(.5f);
    }

    /**
     * Scans every network the system reports and returns true when one whose type name is WIFI or
     * MOBILE, ignoring case, is connected. Other types do not count.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = manager.getAllNetworkInfo();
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
     * Builds a drag shadow two thirds the size of the dragged view, with the touch point at its
     * centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        // Defines the constructor for myDragShadowBuilder
        public MyDragShadowBuilder(View v) {

            // Stores the View parameter passed to myDragShadowBuilder.
            super(v);


        }
        // Defines a callback that sends the drag shadow dimensions and touch point back
        // to the
        // system.
        @Override
        public void onProvideShadowMetrics (Point size, Point touch){
            // Defines local variables
            int width, height;
            // Sets the width of the shadow to two thirds of the width of the original
            // View
            width = getView().getWidth() - getView().getWidth() / 3;
            // Sets the height of the shadow to two thirds of the height of the original
            // View
            height = getView().getHeight() - getView().getHeight() / 3;
            // Sets the size parameter's width and height values.
            // These get back to the system through the size parameter.
            size.set(width, height);
            // Sets size parameter to member that will be used for scaling
            // shadow image.
            mScaleFactor = size;
            // Sets the touch point's position to be in the middle of the drag
            // shadow
            touch.set(width / 2, height / 2);
        }

        // Defines a callback that draws the drag shadow in a Canvas that
        // the system constructs
        // from the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow (Canvas canvas){
            // The scale is shadow size over view size; a 300 by 150 view gives a 200 by 100 shadow
            // and a scale of about 0.667 on each axis. This relies on onProvideShadowMetrics
            // having set mScaleFactor first.
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                    mScaleFactor.y / (float) getView().getHeight());

            getView().draw(canvas);

        }
        /**
         * Holds the same Point the system passed as size, not a copy, so it reflects the width and
         * height set there.
         */
        private Point mScaleFactor;
    }
}
