/*
 * Builds an about screen whose view sizes, margins and paddings are computed at runtime as integer
 * percentages of the screen width or height, then styles text with the typeface from Constants.
 * All setup happens once in onCreate: it hides the action bar, tints the system bars, finds the
 * layout's views and resizes them. Constants.isItemPurchased chooses between a purchased state and
 * an offer row that leads to the store. Link texts fire ACTION_VIEW intents, and goToMyApp turns a
 * package name into a store URI with a web fallback.
 */
package launcher.ares.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class VersionInfoActivity extends AppCompatActivity{

    /**
     * Screen size in pixels, read at the start of onCreate before any sizing, since every
     * dimension below is derived from these values.
     */
    int w, h;
    SharedPreferences sharedPreferences;
    TextView appNameText;
    LinearLayout bottomLay, centreLay, liteLay, proLay;
    ImageView arrowCredit, arrowLicense, arrowImage, arcStandardImage, arcProImage;
    TextView creditText, licenceText, designedText, appTechLink, versionBuild, liteText, proText;
    View lineView;

    /**
     * Order matters: the window flags and bar colours are set before setContentView, and every
     * findViewById lookup comes after it, since those calls only find views once the layout is
     * inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The ARGB colour has alpha 0x90, so the status bar stays partly see-through over
                // the content, while the navigation bar is opaque black.
                getWindow().setStatusBarColor(Color.parseColor("#90000000"));
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            }
        }


        sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);
        setContentView(R.layout.version_info_activity);

        appNameText = (TextView)findViewById(R.id.appNameText);
        LinearLayout.LayoutParams appNameTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 10% of screen height, e.g. 192 px on a 1920 px tall screen.
        appNameTextParams.setMargins(0, h*10/100, 0, 0);
        appNameText.setLayoutParams(appNameTextParams);
        appNameText.setTextColor(Color.parseColor("#fbfbfb"));
        appNameText.setTypeface(Constants.getSelectedTypeface(this));
        appNameText.setGravity(Gravity.CENTER);


        bottomLay = (LinearLayout)findViewById(R.id.bottomLay);
        arrowCredit = (ImageView)findViewById(R.id.arrowRight);
        arrowLicense = (ImageView)findViewById(R.id.arrowRighttow);

        creditText = (TextView)findViewById(R.id.creditsText);
        licenceText = (TextView)findViewById(R.id.licenses);
        designedText = (TextView)findViewById(R.id.designedAndDev);

        lineView = findViewById(R.id.line);

        liteLay = (LinearLayout)findViewById(R.id.liteLay);
        proLay = (LinearLayout)findViewById(R.id.proLay);

        versionBuild = (TextView)findViewById(R.id.buildVersion);
        appTechLink = (TextView)findViewById(R.id.appTechLink);
        // A square of 5% of width, e.g. 54 px on a 1080 px wide screen; the multiply comes before
        // the integer divide so small widths do not truncate to zero early. This one params object
        // is shared by both arrow views.
        RelativeLayout.LayoutParams  lp = new RelativeLayout.LayoutParams (w*5/100, w*5/100);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, 0, w*5/100, 0);

        arrowCredit.setLayoutParams(lp);

        arrowLicense.setLayoutParams(lp);

        // One IconDrawable instance is set on both arrowCredit and arrowImage, so changing its
        // colour or bounds later would affect both views.
        IconDrawable arrowIcon = new IconDrawable(VersionInfoActivity.this, IoniconsIcons.ion_ios_arrow_right).color(Color.parseColor("#fbfbfb"));
        arrowCredit.setImageDrawable(arrowIcon);

        creditText.setTypeface(Constants.getSelectedTypeface(this));
        licenceText.setTypeface(Constants.getSelectedTypeface(this));
        designedText.setTypeface(Constants.getSelectedTypeface(this));


        creditText.setPadding(w*3/100, w*3/100, w*3/100, w*5/100);
        licenceText.setPadding(w*3/100, w*3/100, w*3/100, w*3/100);
        designedText.setPadding(w*3/100, w*3/100, w*3/100, w*3/100);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLay.setLayoutParams(params);

        // The divider height is w/500 in whole pixels: 1080 px gives 2 px, and any width under 500
        // px gives 0, so the line disappears.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w*1/500);
        lineParams.setMargins(w*10/100, 0, w*10/100, w*3/100);
        lineView.setLayoutParams(lineParams);

        centreLay = (LinearLayout)findViewById(R.id.centreLay);
        arcStandardImage = (ImageView)findViewById(R.id.arcImageStandard);
        arrowImage = (ImageView)findViewById(R.id.arrowImage);
        arcProImage = (ImageView)findViewById(R.id.arcPro);

        RelativeLayout.LayoutParams centreLayParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centreLayParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        centreLay.setLayoutParams(centreLayParam);

        arcStandardImage.setImageResource(R.drawable.ic_launcher);


        arrowImage.setImageDrawable(arrowIcon);
        designedText.setText(getString(R.string.design_develop));

        // The same 20%-of-width params object sizes both the standard and pro images, so they
        // always share size and margins.
        LinearLayout.LayoutParams arcImageStandardParams = new LinearLayout.LayoutParams(w*20/100, w*20/100);
        arcImageStandardParams.setMargins(w*2/100, w*2/100, w*2/100, w*2/100);
        arcStandardImage.setLayoutParams(arcImageStandardParams);
        arcProImage.setLayoutParams(arcImageStandardParams);

        LinearLayout.LayoutParams arrowImageParams = new LinearLayout.LayoutParams(w*5/100, w*5/100);
        arrowImage.setLayoutParams(arrowImageParams);

        centreLay.setGravity(Gravity.CENTER);
        liteLay.setGravity(Gravity.CENTER_HORIZONTAL);
        proLay.setGravity(Gravity.CENTER_HORIZONTAL);
        liteText = (TextView)findViewById(R.id.liteText);
        proText = (TextView)findViewById(R.id.proText);
        liteText.setTypeface(Constants.getSelectedTypeface(this));
        proText.setTypeface(Constants.getSelectedTypeface(this));
        arcProImage.setImageResource(R.drawable.ic_prime);
        liteText.setTextColor(Color.parseColor("#fbfbfb"));
        // The 0x50 alpha dims the pro label against the fully opaque lite label, setting the
        // not-yet-owned option apart.
        proText.setTextColor(Color.parseColor("#50fbfbfb"));

        // When the purchase is recorded, the pro row and arrow are hidden and the lite label is
        // renamed; only otherwise does the pro row get a click handler.
        if(Constants.isItemPurchased(VersionInfoActivity.this)){
            proLay.setVisibility(View.GONE);
            liteText.setText(getString(R.string.ares_prime));
            arrowImage.setVisibility(View.GONE);
        }else{
            proLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() is called before the store intent is started, so this screen is
                    // dismissed as the store opens, and the view changes after it act on a
                    // finishing activity.
                    finish();
                    try{
                        // Any exception from launching the store is swallowed here, on top of the
                        // fallbacks inside goToMyApp.
                        goToMyApp(true, "launcher.ares.prime");
                    }catch (Exception e){}
                    proLay.setVisibility(View.GONE);
                    liteText.setText(getString(R.string.ares_only));
                    arrowImage.setVisibility(View.GONE);
                }
            });

        }

        appTechLink.setTypeface(Constants.getSelectedTypeface(this));
        versionBuild.setTypeface(Constants.getSelectedTypeface(this));
        // The build label is a string resource with a fixed version suffix appended, not one read
        // from the package info.
        versionBuild.setText(getString(R.string.built_version) + "3.5");
        appTechLink.setText("www.appsite.example");
        appTechLink.setTextColor(Constants.primeColor(VersionInfoActivity.this));

        // Opens the site in whatever app handles http view intents; if none can, the exception is
        // caught and the click has no visible effect.
        appTechLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent appTech = new Intent(Intent.ACTION_VIEW);
                    appTech.setData(Uri.parse("http://www.product.example/"));
                    startActivity(appTech);
                }catch (Exception e){
                }

            }
        });




        // Same pattern as the site link above, pointing to a separate page; a failed launch is
        // silently ignored.
        creditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent appTech = new Intent(Intent.ACTION_VIEW);
                    appTech.setData(Uri.parse("http://studio.example/pp.html"));
                    startActivity(appTech);
                }catch (Exception e){
                }
            }
        });






    }

    // Opens the store page, falling back to the web page when no store app handles the link.
    public void goToMyApp(boolean isMarket, String packageName) {
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse((isMarket ? "market://details?id=" : "amzn://apps/android?p=") + packageName));
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e1) {
            try {
                // Reached only when no installed app handles the store scheme; the same isMarket
                // choice picks the matching https-less web page so a browser can open it instead.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse((isMarket ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + packageName));
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e2) {
                // Both attempts failed, meaning neither a store app nor a browser accepted the
                // intent, so the user only sees a short toast.
                Toast.makeText(VersionInfoActivity.this, getString(R.string.toast_ooops), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
