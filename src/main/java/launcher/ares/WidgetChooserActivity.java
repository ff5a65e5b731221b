/*
 * Shows five live widget previews stacked in mainlay, each followed by an "Add to Home Screen"
 * button. Each preview is a fragment attached to its own RelativeLayout frame. A button tap sets
 * Constants.RELOAD_WIDGET_HOME, stores that widget's key through Constants.setChoosenWidget and
 * finishes the activity. The digital clock entry first checks Constants.isItemPurchased and shows
 * a dialog instead when that fails. Every size is a percentage of the screen dimensions read at
 * the start of onCreate, so the helper methods depend on those fields being set first.
 */
package launcher.ares;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.MusicMainFragment;
import launcher.ares.fragments.ClockWeatherFrag;
import launcher.ares.homewidgets.ArcPerformanceCentreMini;

public class WidgetChooserActivity extends AppCompatActivity {
    /**
     * Pixel size of the display, set in onCreate before any view is built. addToHomeButton and
     * getBackGroundDrawableText read these, so calling them earlier would give zero margins,
     * padding and radius.
     */
    int screenWidth, screenHeight;
    LinearLayout mainlay;
    TextView select_widget_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_chooser_activitty);
        Constants.EFFECT_DONE=true;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mainlay = findViewById(R.id.mainlay);
        select_widget_text = findViewById(R.id.select_widget_text);

        Constants.setTextStyle(this,select_widget_text,18);
        // Top padding uses 5% of the height, while the sides and the bottom use 3% of the width.
        // On a 1080x2000 screen that is 32 px on the sides and bottom and 100 px on top, since
        // integer division truncates 32.4 to 32.
        select_widget_text.setPadding(screenWidth*3/100,screenHeight*5/100,screenWidth*3/100,screenWidth*3/100);

        // Scaling only changes how mainlay is drawn, shrinking it to 95% around its pivot. Its
        // measured layout size is not reduced.
        mainlay.setScaleX((float) 0.95);
        mainlay.setScaleY((float) 0.95);

        // This one LayoutParams instance is shared by all five preview frames, so changing it
        // changes every frame. The height is 30% of the screen: 2000 px tall gives 600 px.
        LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenHeight * 30) / 100);
        // Left, top and right margins are 2% of the width, for example 21 px on a 1080 px screen.
        // The bottom margin is 0 because the button below each frame supplies its own spacing.
        innerparams.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, 0);

        //CLOCK+WEATHER
        {
            RelativeLayout previewFrame = new RelativeLayout(this);
            previewFrame.setLayoutParams(innerparams);
            // replaceFrags uses this id as the fragment container. Ids 1 to 5 keep the five
            // containers distinct, so each fragment lands in its own frame.
            previewFrame.setId(1);
            // The frame is added to the hierarchy before the transaction, so the fragment manager
            // can find a view with this id when the transaction later runs.
            mainlay.addView(previewFrame);
            ClockWeatherFrag clockWeatherFrag = new ClockWeatherFrag();
            // commitAllowingStateLoss schedules the transaction, so the fragment's view is
            // attached after this line returns and not right away.
            replaceFrags(clockWeatherFrag, "CLOCK_W", previewFrame);
            previewFrame.setBackground(getBackGroundDrawable());
            previewFrame.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            previewFrame.setGravity(Gravity.CENTER);

            TextView add_to_home = addToHomeButton();
            mainlay.addView(add_to_home);
            add_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reload flag is set before the choice is stored and the activity closes.
                    // The other three plain entries use the same three-step order with their own
                    // key.
                    Constants.RELOAD_WIDGET_HOME = true;
                    Constants.setChoosenWidget(WidgetChooserActivity.this, "WIDGET_CLOCK_WEATHER");
                    finish();
                }
            });
        }

        //WEATHER
        {
            RelativeLayout previewFrame = new RelativeLayout(this);
            previewFrame.setLayoutParams(innerparams);
            previewFrame.setId(2);
            mainlay.addView(previewFrame);
            WeatherWidget weatherWidget = new WeatherWidget();
            replaceFrags(weatherWidget, "WEATHER_W", previewFrame);
            previewFrame.setBackground(getBackGroundDrawable());
            previewFrame.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            previewFrame.setGravity(Gravity.CENTER);

            TextView add_to_home = addToHomeButton();
            mainlay.addView(add_to_home);
            add_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.RELOAD_WIDGET_HOME = true;
                    Constants.setChoosenWidget(WidgetChooserActivity.this, "WIDGET_DETAILED_WATHER");
                    finish();
                }
            });
        }
        //PERFORMANCE CENTER
        {
            RelativeLayout previewFrame = new RelativeLayout(this);
            previewFrame.setLayoutParams(innerparams);
            previewFrame.setId(3);
            mainlay.addView(previewFrame);
            ArcPerformanceCentreMini arcPerformanceCentreMini = new ArcPerformanceCentreMini();
            replaceFrags(arcPerformanceCentreMini, "PERFORMANCE_W", previewFrame);
            previewFrame.setBackground(getBackGroundDrawable());
            previewFrame.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            previewFrame.setGravity(Gravity.CENTER);

            TextView add_to_home = addToHomeButton();
            mainlay.addView(add_to_home);
            add_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.RELOAD_WIDGET_HOME = true;
                    Constants.setChoosenWidget(WidgetChooserActivity.this, "WIDGET_PERFORMANCE");
                    finish();
                }
            });
        }

        //MUSIC
        {
            RelativeLayout previewFrame = new RelativeLayout(this);
            previewFrame.setLayoutParams(innerparams);
            previewFrame.setId(4);
            mainlay.addView(previewFrame);
            MusicMainFragment musicMainFragment= new MusicMainFragment();
            replaceFrags(musicMainFragment, "MUSIC_W", previewFrame);
            previewFrame.setBackground(getBackGroundDrawable());
            previewFrame.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            previewFrame.setGravity(Gravity.CENTER);

            TextView add_to_home = addToHomeButton();
            mainlay.addView(add_to_home);
            add_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.RELOAD_WIDGET_HOME = true;
                    Constants.setChoosenWidget(WidgetChooserActivity.this, "WIDGET_MUSIC");
                    finish();
                }
            });
        }

        //DIGITAL CLOCK
        {
            RelativeLayout previewFrame = new RelativeLayout(this);
            previewFrame.setLayoutParams(innerparams);
            previewFrame.setId(5);
            mainlay.addView(previewFrame);
            ArcDigitalClock arcDigitalClock= new ArcDigitalClock();
            replaceFrags(arcDigitalClock, "DIGITAL_W", previewFrame);
            previewFrame.setBackground(getBackGroundDrawable());
            previewFrame.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            previewFrame.setGravity(Gravity.CENTER);

            // Adds the layout returned by Constants.getLockLay to this frame, marking the one
            // entry whose button is gated by the purchase check below.
            previewFrame.addView(Constants.getLockLay(this,false));

            TextView add_to_home = addToHomeButton();
            mainlay.addView(add_to_home);
            add_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a purchased item follows the same store-and-finish path as the other
                    // entries. Otherwise the dialog opens and this activity stays open with
                    // nothing stored.
                    if (Constants.isItemPurchased(WidgetChooserActivity.this)) {
                        Constants.RELOAD_WIDGET_HOME = true;
                        Constants.setChoosenWidget(WidgetChooserActivity.this, "WIDGET_DIGITAL_CLOCK");
                        finish();
                    } else {
                        Constants.showPrimeDialog(WidgetChooserActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Each call returns a new TextView with its own LayoutParams, unlike the shared innerparams.
     * Side margins are 10% of the width and the bottom margin is 5%, so a 1080 px screen gives 108
     * px and 54 px. Text is 20sp.
     */
    TextView addToHomeButton() {
        TextView add_to_home = new TextView(this);
        add_to_home.setTextColor(Color.WHITE);
        add_to_home.setText("Add to Home Screen");
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textparams.setMargins(screenWidth * 10 / 100, 0, screenWidth * 10 / 100, screenWidth * 5 / 100);
        add_to_home.setLayoutParams(textparams);
        add_to_home.setGravity(Gravity.CENTER);
        add_to_home.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        add_to_home.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        add_to_home.setTypeface(Constants.getSelectedTypeface(this));
        add_to_home.setBackground(getBackGroundDrawableText());
        return add_to_home;
    }

    /**
     * replace removes any fragment already in the container whose id is where's id, then adds f
     * under the given tag. commitAllowingStateLoss does not throw when the activity's state has
     * already been saved, but a commit made after that point can be lost on restore.
     */
    void replaceFrags(Fragment f, String tag, RelativeLayout where) {
        FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
        transact.replace(where.getId(), f, tag);
        transact.commitAllowingStateLoss();
    }

    /**
     * A new drawable is built on each call, so each frame owns its background instead of sharing
     * one instance. It has a fixed ARGB fill and a fixed 10 px corner radius.
     */
    Drawable getBackGroundDrawable() {
        GradientDrawable sd = new GradientDrawable();
        sd.setColor(Color.parseColor("#99333333"));
        sd.setCornerRadius(10f);
        return sd;
    }

    Drawable getBackGroundDrawableText() {
        GradientDrawable sd = new GradientDrawable();
        sd.setColor(Constants.getBoldColor(this,200));
        // The corner radius is 5% of the screen width, for example 54 px on a 1080 px screen. The
        // fill colour is computed by Constants.getBoldColor from the value 200.
        sd.setCornerRadius((screenWidth * 5) / 100);
        return sd;
    }
}
