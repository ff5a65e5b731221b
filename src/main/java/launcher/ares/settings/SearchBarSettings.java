/*
 * A settings screen with two checkboxes that mirror the string flags SHOW_RECENT_BOX and
 * SHOW_NEW_APPS_BBOX in the Mypref preferences. Each box is set from its stored value when the
 * screen opens, and every toggle writes the matching string back at once with apply.
 */
package launcher.ares.settings;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class SearchBarSettings extends AppCompatActivity {
    TextView header;
    int screenWidth;
    int screenHeight;
    TextView text1,text2;
    Typeface typeface;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    CheckBox checkBox1,checkBox2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.parseColor("#000000"));
        }
        // Loaded before setContentView but applied to the header and labels only after they are
        // found.
        typeface  = Constants.getSelectedTypeface(this);

        sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.search_bar_settings);
        header = (TextView)findViewById(R.id.search_settings_text);
        text1 = (TextView)findViewById(R.id.recent_search_apps);
        text2 = (TextView)findViewById(R.id.new_install_apps);
        checkBox1 = (CheckBox)findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox)findViewById(R.id.checkbox2);

        header.setTypeface(typeface);
        text1.setTypeface(typeface);
        text2.setTypeface(typeface);

        // A missing key reads as the empty string, which matches neither value, so both boxes
        // start unchecked on first run.
        String recentBox = sharedPreferences.getString("SHOW_RECENT_BOX", "");
        String newAppsBox = sharedPreferences.getString("SHOW_NEW_APPS_BBOX", "");

        // Matching ignores case; any stored value other than SHOW_RECENT, including DONT_SHOW_REC,
        // leaves the box unchecked.
        if (recentBox.equalsIgnoreCase("SHOW_RECENT")){
            checkBox1.setChecked(true);
        }else {
            checkBox1.setChecked(false);
        }

        if (newAppsBox.equalsIgnoreCase("SHOW_NEW")){
            checkBox2.setChecked(true);
        }else {
            checkBox2.setChecked(false);
        }
        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // writes nothing back.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){

                    // Unchecking stores an explicit DONT_SHOW_REC string rather than removing the
                    // key.
                    editor.putString("SHOW_RECENT_BOX", "DONT_SHOW_REC");
                    editor.apply();
                }else {
                    editor.putString("SHOW_RECENT_BOX", "SHOW_RECENT");
                    editor.apply();
                }

            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){

                    // Same scheme for the second flag: DONT_SHOW_NEW when cleared, SHOW_NEW when
                    // set. The key has a doubled B and must match exactly wherever it is read.
                    editor.putString("SHOW_NEW_APPS_BBOX", "DONT_SHOW_NEW");
                    editor.apply();
                }else {
                    editor.putString("SHOW_NEW_APPS_BBOX", "SHOW_NEW");
                    editor.apply();
                }

            }
        });




    }
}
