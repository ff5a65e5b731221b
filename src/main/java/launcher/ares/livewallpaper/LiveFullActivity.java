/*
 * Shows a full-screen loading screen that downloads the file at the intent's "gif_url" into the
 * cache and shows percent progress. After a successful download it applies the passed colours and
 * brightness, then hands off to the system live wallpaper picker for LiveWallService. onCreate
 * checks the intent extras and starts DownloadGif. DownloadGif's onPostExecute writes preferences
 * and Constants statics, sends two local broadcasts, clears the current wallpaper and sets
 * wentToLive. onResume later sees that flag, closes this screen and starts MainActivity. The back
 * arrow and the back key both cancel the download before finishing.
 */
package launcher.ares.livewallpaper;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import launcher.ares.HomeLayout;
import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class LiveFullActivity extends AppCompatActivity
{
    /**
     * Screen size in pixels, read in onCreate; every view size below is a percentage of it.
     */
    int width;
    int height;
    AppCompatImageView backArrowImage;
    AppCompatTextView headerText;
    RelativeLayout main_container, headerlay;
    LinearLayout loadingLay;
    TextView loadingText;
    Typeface typeface;
    RoundCornerProgressBar progress_bar;
    /**
     * The running download task, kept so that both back paths can cancel it.
     */
    DownloadGif downloadGif;
    Uri imgUri;
    /**
     * Hex colour strings from the intent; empty, "null" or unparseable values become "#50000000"
     * in onCreate.
     */
    String primeColor;
    String secondColor;
    String previousPrimeColor;
    String previousSecondryColor;
    /**
     * Brightness text saved under WALLPAPER_BRIGHTNESS; it stays null if the intent has no
     * "brightness" extra.
     */
    String wallBrightness;
    boolean isItemPurchased = false;
    /**
     * Set just before the picker opens so that the next onResume knows the user is coming back
     * from it.
     */
    boolean wentToLive = false;
    SharedPreferences sharedPreferences;
    String priceStr;
    String keyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        // Leaves at once unless Constants.hasLiveWallpaper reports true; the return keeps the rest
        // of the setup from running on a finishing activity.
        if (!Constants.hasLiveWallpaper(this)){
            finish();
            return;
        }
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        setContentView(R.layout.live_full_activity);
        main_container = findViewById(R.id.main_container);
        headerText = findViewById(R.id.header_text);
        backArrowImage = findViewById(R.id.back_arrow);
        headerlay = findViewById(R.id.headerlay);


        headerText.setTypeface(typeface);
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
        RelativeLayout.LayoutParams headertxtparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headertxtparam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        headerText.setLayoutParams(headertxtparam);


        int statusBarHeight = Constants.getStatusBarHeight(LiveFullActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is the status bar plus 2% of the height. For example, with a height of 2000
        // and a status bar of 60, it is 60 + 40 = 100 px, and the bottom margin is 40 px.
        layoutParams.setMargins(0,statusBarHeight+(height*2/100),0,(height*2/100));
        headerlay.setLayoutParams(layoutParams);

        // A square 10% of the width, with a left margin of 4%. At a width of 1080 that is 108 px
        // with a 43 px margin.
        RelativeLayout.LayoutParams arrowrellayoutParams = new RelativeLayout.LayoutParams(width*10/100, width*10/100);
        arrowrellayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        arrowrellayoutParams.setMargins((width*4/100),0,0,0);
        backArrowImage.setLayoutParams(arrowrellayoutParams);

        IconDrawable iconDrawable = new IconDrawable(this, MaterialIcons.md_reply)
                .color(Color.parseColor("#fbfbfb"));
        backArrowImage.setImageDrawable(iconDrawable);
        // Padding of width/100 on each side, about 10 px at a width of 1080, which shrinks the
        // icon inside its square.
        backArrowImage.setPadding(width/100,width/100,width/100,width/100);

        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no
                // colours are saved and no picker opens after the user leaves.
                if (downloadGif != null) {
                    if (!downloadGif.isCancelled()) {
                        downloadGif.cancel(true);
                    }
                }
                finish();
            }
        });

        // Top-to-bottom gradient: three translucent black stops, then two colours from
        // Constants.getBoldColor. onPostExecute replaces it with one based on primeColor.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{
                Color.parseColor("#99000000"),
                Color.parseColor("#99000000"),
                Color.parseColor("#99000000"),
                Constants.getBoldColor(LiveFullActivity.this,100),
                Constants.getBoldColor(LiveFullActivity.this,150)
        });
        gradientDrawable.setCornerRadius(0f);
        main_container.setBackground(gradientDrawable);

        MainActivity.checkLiveWallpaperStatus = true;

        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        previousPrimeColor = sharedPreferences.getString("PRIME_COLOR", "");
        previousSecondryColor = sharedPreferences.getString("SECOND_COLOR", "");

        typeface = Constants.getSelectedTypeface(this);
        loadingLay = findViewById(R.id.loadingLay);

        loadingText = findViewById(R.id.loadingText);
        loadingText.setTypeface(typeface);
        progress_bar = findViewById(R.id.seek_bar);
        // Progress bar is 70% by 10% of the width, 756 x 108 px at a width of 1080, placed 3% of
        // the height below the text.
        LinearLayout.LayoutParams progressbarLayoutParam = new LinearLayout.LayoutParams(width*70/100, width*10/100);
        progressbarLayoutParam.setMargins(0,(height*3/100),0,0);
        progress_bar.setLayoutParams(progressbarLayoutParam);

        if(Constants.isItemPurchased(LiveFullActivity.this)) {
            isItemPurchased = true;
        }
        progress_bar.setProgressColor(Constants.getBoldColor(LiveFullActivity.this,255));
        progress_bar.setProgressBackgroundColor(Color.parseColor("#99808080"));
        // A maximum of 100 lets the percentages from onProgressUpdate go in unchanged.
        progress_bar.setMax(100f);
        String gifUrl = getIntent().getStringExtra("gif_url");
        primeColor = getIntent().getStringExtra("pc");
        secondColor = getIntent().getStringExtra("sc");
        priceStr = getIntent().getStringExtra("price");
        keyStr = getIntent().getStringExtra("key");

        // An empty string or the literal text "null" falls back to the default colour.
        if(primeColor.equalsIgnoreCase("")){
            primeColor = "#50000000";
        }else if(primeColor.equalsIgnoreCase("null")){
            primeColor = "#50000000";
        }

        if(secondColor.equalsIgnoreCase("")){
            secondColor = "#50000000";
        }else if(secondColor.equalsIgnoreCase("null")){
            secondColor = "#50000000";
        }

        // Fall back to the default colour when the given one can't be parsed
        try {
            // The parse result is thrown away; the call only checks the format, so the parseColor
            // calls in onPostExecute don't throw on a bad extra.
            Color.parseColor(primeColor);
        } catch (IllegalArgumentException e) {
            primeColor = "#50000000";
        }
        try {
            Color.parseColor(secondColor);
        } catch (IllegalArgumentException e) {
            secondColor = "#50000000";
        }


        wallBrightness = getIntent().getStringExtra("brightness");

        // Only a non-null brightness is normalised: empty or "null" becomes "50".
        if(wallBrightness!=null) {
            if (wallBrightness.equalsIgnoreCase("")) {
                wallBrightness = "50";
            } else if (wallBrightness.equalsIgnoreCase("null")) {
                wallBrightness = "50";
            }
        }

        // Colours are saved now and again after a successful download; a failed download keeps the
        // ones saved here.
        downloadGif = new DownloadGif(gifUrl);
        downloadGif.execute();
        Constants.setPrimeColor(this,primeColor);
        Constants.setSecondColor(this,secondColor);



    }

    @Override
    protected void onResume() {
        super.onResume();

        // After the picker returns, this screen closes itself and starts MainActivity. Clearing
        // the flag first stops the hand-off from running twice.
        if(wentToLive) {
            wentToLive = false;
            LiveFullActivity.this.finish();
            Intent intent = new Intent(LiveFullActivity.this, MainActivity.class);
            startActivity(intent);
        }


    }


    /**
     * Streams the file at the given URL into the cache and reports percent progress. When it succeeds, it
     * applies the colours and brightness, clears the current wallpaper and opens the live
     * wallpaper picker for LiveWallService.
     */
    private class DownloadGif extends AsyncTask<String, Integer, String> {

        String gifUrl;
        boolean failed;


        public DownloadGif(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        /**
         * params is not read; the URL comes from the field set in the constructor.
         */
        @Override
        protected String doInBackground(String... params) {

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(gifUrl);
                URLConnection conection = url.openConnection();
                conection.connect();
                // The length comes from the first connection. url.openStream() then opens a second
                // connection for the actual bytes.
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // Every download writes to the same file name in the cache directory, replacing
                // the previous one.
                output = new FileOutputStream(getCacheDir() + "/hhbb212"); // This is the wallpaper you downloaded
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow for large files. For
                    // example, 512000 bytes of 1024000 gives 51200000 / 1024000 = 50%.
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (Exception e) {
                failed = true;
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // Both streams are closed whether or not the copy succeeded. A close that throws
                // only logs the error.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The result is always null; success or failure is reported only through failed.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Bottom-to-top gradient ending in primeColor. It runs whether or not the download
            // succeeded, so the screen shows the new colour even on failure.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[]{
                    Color.parseColor("#99000000"),
                    Color.parseColor("#99000000"),
                    Color.parseColor("#99000000"),
                    Color.parseColor(primeColor),
                    Color.parseColor(primeColor)
            });
            gradientDrawable.setCornerRadius(0f);
            main_container.setBackground(gradientDrawable);
            loadingText.setText("0%");
            progress_bar.setProgress(0f);
            // Slides the loading panel out over 300 ms. Only when the animation ends is the panel
            // set to GONE, so the slide stays visible.
            YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingLay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).duration(300).playOn(loadingLay);
            // A failed download leaves the wallpaper and opens no picker.
            if (failed) {
                Toast.makeText(LiveFullActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            // Saves the colours, then raises the Constants reload flags read by other screens.
            Constants.setPrimeColor(LiveFullActivity.this,primeColor);
            Constants.setSecondColor(LiveFullActivity.this,secondColor);
            Constants.RELAOD_ALLAPPS = true;
            Constants.RELAOD_HOME = true;
            Constants.RELAOD_WIDGET = true;
            Constants.RELOAD_CATEGORIES = true;
            Constants.RELOAD_HOME_SEARCH = true;

            sendMessageHomeBright(LiveFullActivity.this);
            sendMessageHomeBright2(LiveFullActivity.this);
            HomeLayout.dullNessCHanghe = true;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Concatenating with "" means a null brightness is saved as the text "null".
            editor.putString("WALLPAPER_BRIGHTNESS", ""+wallBrightness);
            editor.apply();


            WallpaperManager wallpaperManager = WallpaperManager.getInstance(LiveFullActivity.this);
            // The returned name is discarded.
            getDeviceName();
            try {
                // A failed clear is only logged; the flow still goes on to the picker.
                wallpaperManager.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Must be set before the picker starts, because onResume runs when the user returns
            // from it.
            wentToLive = true;
            Constants.ratePlusOne(LiveFullActivity.this);
            // Open the system live wallpaper picker for this app's service
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // The component extra tells the system picker to preselect LiveWallService
                    // from this package.
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(LiveFullActivity.this, LiveWallService.class));
                    startActivity(intent);
                }
            },1000);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground: shows the panel and slides it up in 300
            // ms.
            loadingLay.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(loadingLay);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread for each publishProgress call. It updates both the label and
            // the bar with the same percentage.
            loadingText.setText("Loading "+values[0]+"%");
            progress_bar.setProgress(values[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * The broadcast is local, so only receivers in this process registered for "home_bright" get
     * it.
     */
    private void sendMessageHomeBright(Context mContext) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("home_bright");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Same as sendMessageHomeBright, but with the action "home_bright_2".
     */
    private void sendMessageHomeBright2(Context mContext) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("home_bright_2");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Avoids repeating the maker when the model already starts with it, using a case-sensitive
     * test. With manufacturer "maker": model "maker phone 2" gives "Maker Phone 2", while model
     * "p9" gives "Maker p9".
     */
    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Capitalizes the first letter of each word in the string
     */
    private static String capitalize(String str) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();

        for (char c : arr) {
            // The flag is cleared only by a letter, so leading digits keep it set. For example,
            // "1st gen" becomes "1St Gen".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }

            phrase.append(c);
        }

        return phrase.toString();
    }

    @Override
    public void onBackPressed() {
        // Same cancel-then-finish path as the back arrow, so a running download never reaches
        // onPostExecute.
        if (downloadGif != null) {
            if (!downloadGif.isCancelled()) {
                downloadGif.cancel(true);

            }
        }
        finish();
    }
}
