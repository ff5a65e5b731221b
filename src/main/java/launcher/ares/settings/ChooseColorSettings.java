/*
 * Shows two rows of colour circles from R.array.diy_colors, one for the primary and one for the
 * second colour, ringing the colour now saved for each. A tap saves that colour through Constants,
 * raises the reload flags of the other launcher screens and redraws both rows so the ring moves.
 */
package launcher.ares.settings;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

/** DIY colours: picks the primary and the second colour the launcher draws with. */
public class ChooseColorSettings extends AppCompatActivity {

    LinearLayout prime_colors, second_colors;
    /**
     * Circle size, margins and ring width are percentages of it.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.choose_color_settings);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        prime_colors = findViewById(R.id.prime_colors);
        second_colors = findViewById(R.id.second_colors);
        showColors();
    }

    void showColors() {
        addColors(prime_colors, Constants.primeColor(this), true);
        addColors(second_colors, Constants.secondColor(this), false);
    }

    // One circle a colour of R.array.diy_colors; the current one has a white ring.
    void addColors(LinearLayout row, int current, final boolean prime) {
        // Clearing first keeps a redraw from adding a second set of circles.
        row.removeAllViews();
        for (final String color : getResources().getStringArray(R.array.diy_colors)) {
            View circle = new View(this);
            // At 1080 px width, circles are 108 px with 21 px margins and a 10 px ring.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            params.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            circle.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(color));
            // Compared as parsed colour ints, so letter case in the hex strings does not matter;
            // if the saved colour is not in the array, no circle is ringed.
            if (Color.parseColor(color) == current) {
                shape.setStroke(screenWidth / 100, Color.WHITE);
            }
            circle.setBackground(shape);
            circle.setOnClickListener(view -> {
                if (prime) {
                    Constants.setPrimeColor(ChooseColorSettings.this, color);
                } else {
                    Constants.setSecondColor(ChooseColorSettings.this, color);
                }
                Constants.RELAOD_ALLAPPS = true;
                Constants.RELAOD_HOME = true;
                Constants.RELAOD_WIDGET = true;
                Constants.RELOAD_CATEGORIES = true;
                Constants.RELOAD_HOME_SEARCH = true;
                // Both rows are rebuilt, not only the tapped one, from the colours just saved.
                showColors();
            });
            row.addView(circle);
        }
    }
}
