/*
 * Screen with one checkbox that stores whether hidden-app icons are shown, under the
 * "SHOW_HIDDEN_APP_ICON" key in the "Mypref" preferences. onCreate sets the checkbox from the
 * stored value. It then attaches a listener that, on each toggle, writes the new value, sets
 * Constants.REFRESH_HIDDEN_ICON and shows a toast.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class HiddenAppSettings extends AppCompatActivity {
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Typeface typeface;
    TextView header,text1;
    CheckBox checkBox1;
    int screenHeight,screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        // Header and label use Constants.getSelectedTypeface, the same call the font screen uses
        // for its header.
        typeface = Constants.getSelectedTypeface(this);
        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.hidden_app_setting);

        header = findViewById(R.id.hidden_header);
        text1 = findViewById(R.id.hidden_apps_text);
        checkBox1 = findViewById(R.id.checkbox1);

        header.setTypeface(typeface);
        text1.setTypeface(typeface);

        // An empty default means the key was never written; both that and "SHOW_HIDDEN" (in any
        // case) check the box, and any other stored string leaves it unchecked.
        String show_hidden_apps = sharedPreferences.getString("SHOW_HIDDEN_APP_ICON","");
        if(show_hidden_apps.equalsIgnoreCase("SHOW_HIDDEN")) {
            checkBox1.setChecked(true);
        }else {
            if(show_hidden_apps.equalsIgnoreCase("")) {
                checkBox1.setChecked(true);
            }else {
                checkBox1.setChecked(false);
            }
        }

        // The listener is attached after the initial setChecked, so restoring the state writes
        // nothing and shows no toast.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked) {
                    editor.putString("SHOW_HIDDEN_APP_ICON","DONT_SHOW_HIDDEN");
                    // apply saves in the background, though this preferences object sees the new
                    // value at once.
                    editor.apply();
                }else {
                    editor.putString("SHOW_HIDDEN_APP_ICON","SHOW_HIDDEN");
                    editor.apply();
                }
                // The flag is set on every toggle, even one that returns to the earlier state.
                Constants.REFRESH_HIDDEN_ICON = true;
                Toast.makeText(HiddenAppSettings.this, getString(R.string.toast_hidden_icons_can_click), Toast.LENGTH_LONG).show();
            }
        });

    }
}
