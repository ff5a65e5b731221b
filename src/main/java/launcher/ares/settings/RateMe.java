/*
 * Builds a rating prompt dialog entirely in code: a translucent vertical layout with a bold
 * heading, a description and one button inside a card, stretched to the full screen width. Every
 * size, margin and padding is a percentage of the display width. Tapping the button opens the
 * app's store page, falling back to the web listing, then switches the prompt off through
 * Constants.setRateMeEnabled and dismisses the dialog. Cancelling with back closes it without
 * changing that setting.
 */
package launcher.ares.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class RateMe {


    /**
     * The Context must be able to host a Dialog window, such as an activity, because the Dialog is
     * created from it.
     */
    public static void showDialog(Context activity,boolean RATEONLY) {


        int windowWidth;
        // whatTodo picks the button action: 0 opens the store page and 1 writes a feedback email.
        // The click listener captures it, so it must stay effectively final.
        int whatTodo = 0;
        windowWidth = activity.getResources().getDisplayMetrics().widthPixels;


        final Dialog dialog = new Dialog(activity);

        //main layout Defination
        final LinearLayout main = new LinearLayout(activity);
        main.setGravity(Gravity.CENTER_HORIZONTAL);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundColor(Color.parseColor("#30000000"));
        // Padding is 2% of the width on three sides and 4% at the bottom; on a 1080 px screen that
        // is 21 px and 43 px.
        main.setPadding(windowWidth * 2 / 100, windowWidth * 2 / 100, windowWidth * 2 / 100, windowWidth * 4 / 100);
        dialog.setContentView(main);


        //heading layout defination

        final TextView headingText = new TextView(activity);

        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headingText.setTypeface(Typeface.DEFAULT_BOLD);
        headingText.setLayoutParams(headingParams);
        headingText.setTextColor(Color.parseColor("#fbfbfb"));
        headingText.setShadowLayer(1, 1, 1, Color.BLACK);

        String appname = activity.getString(R.string.app_name);
        String greet = activity.getString(R.string.greetings_from);
        headingText.setText(greet+" "+appname);
        headingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // Only right and bottom padding (2% and 5% of the width), so the centered text is shifted
        // slightly left.
        headingText.setPadding(0, 0, windowWidth * 2 / 100, windowWidth * 5 / 100);
        main.addView(headingText);
        headingText.setGravity(Gravity.CENTER);


        //Description TextView defination

        final TextView descText = new TextView(activity);

        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descText.setTypeface(Typeface.DEFAULT);
        descText.setLayoutParams(descParams);
        descText.setGravity(Gravity.CENTER);
        descText.setTextColor(Color.parseColor("#fbfbfb"));
        descText.setShadowLayer(1, 1, 1, Color.BLACK);
        String desc = activity.getString(R.string.rate_more_desc);
        descText.setText(desc);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        descText.setPadding(windowWidth * 2 / 100, 0, windowWidth * 2 / 100, windowWidth * 2 / 100);
        main.addView(descText);





        // Selected Button
        final CardView cardView = new CardView(activity);

        // The card is 55% of the screen width and the button inside matches it; on 1080 px that is
        // 594 px.
        LinearLayout.LayoutParams CardViewParam = new LinearLayout.LayoutParams(windowWidth * 55 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);



        CardViewParam.setMargins(windowWidth * 3 / 100, windowWidth * 6 / 100, windowWidth * 3 / 100, windowWidth * 3 / 100);

        cardView.setLayoutParams(CardViewParam);
        main.addView(cardView);

        final Button selectedButton = new Button(activity);
        selectedButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        selectedButton.setGravity(Gravity.CENTER);
        String setText = activity.getString(R.string.rate_us);
        selectedButton.setText(setText);
        cardView.addView(selectedButton);
        // The card and the button share the bold theme color from Constants.getBoldColor with
        // argument 200.
        cardView.setBackgroundColor(Constants.getBoldColor(activity,200));
        selectedButton.setBackgroundColor(Constants.getBoldColor(activity, 200));
        selectedButton.setTextColor(Color.parseColor("#fbfbfb"));
        selectedButton.setShadowLayer(1, 1, 1, Color.BLACK);


        // Copies the window's current attributes so that only the width and height below change.
        WindowManager.LayoutParams lp = new   WindowManager.LayoutParams();

        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());

        lp.width = windowWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.show();

        // Applied after show(), so the full-width, wrap-content size takes effect on the displayed
        // window.
        Objects.requireNonNull(dialog.getWindow()).setAttributes(lp);
        dialog.setCancelable(true);


        selectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With whatTodo at 0 this branch runs: first the store app through a market URI,
                // then the web listing if no app handles that.
                if(whatTodo==0) {
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        try {
                            // The toast appears before the browser fallback is tried. If no app
                            // handles the web link either, an error toast follows.
                            Toast.makeText(activity, activity.getString(R.string.toast_review_playstore), Toast.LENGTH_SHORT).show();
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    }
                }else if(whatTodo==1) {
                    // Any exception while opening the mail chooser is swallowed without a message.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.fromParts("mailto", "feedback@launcher.example", null)); // only email apps should handle this
                        intent.putExtra(Intent.EXTRA_SUBJECT, "ares Launcher Feedback");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        activity.startActivity(Intent.createChooser(intent, "Send email..."));
                        Toast.makeText(activity, activity.getString(R.string.toast_provide_feedback), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                // The prompt is disabled after any button tap, even if no store or mail app could
                // be opened.
                Constants.setRateMeEnabled(activity, false);
                dialog.dismiss();

            }
        });



    }
}
