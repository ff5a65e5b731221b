/*
 * Plays a bundled tutorial video in a ScalableView sized to 80% of the screen above styled text,
 * and pauses and resumes the playback with the activity.
 */
package launcher.ares;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import launcher.ares.customlists.Constants;
import launcher.ares.livewallpaper.ScalableView;

public class VideoTutorialActivity extends AppCompatActivity {
    int screenWidth,screenHeight;
    TextView  video_tutorial_text;
    ScalableView video_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_tutorial_activity);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        video_tutorial_text=(TextView)findViewById(R.id.video_tutorial_text);
        video_view = (ScalableView)findViewById(R.id.video_view);
        // The android.resource URI combines the package name with the raw resource id, so the
        // package must match the app's own package.
        video_view.setVideoURI(Uri.parse("android.resource://launcher.ares/"+R.raw.video_tutorial_low));
        video_view.start();
        // For a 1080x1920 screen this gives 864x1536; integer division drops any fraction.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ( screenWidth*80/100 ),
                ( screenHeight*80/100 ) );
        video_view.setLayoutParams(lp);
        video_tutorial_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        video_tutorial_text.setTypeface(Constants.getSelectedTypeface(this));
        // Padding is 2% of the width on every side, for example 2*1080/100 = 21 px.
        video_tutorial_text.setPadding(2*screenWidth/100,2*screenWidth/100,2*screenWidth/100,2*screenWidth/100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle: it pauses here and resumes in onResume.
        if (video_view!= null)
            video_view.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (video_view != null)
            video_view.resume();
    }
}
