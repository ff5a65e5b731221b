/*
 * Builds and shows a dialog that turns sixteen app categories on and off. showDialog lays out one
 * row per category from three parallel arrays (labels, storage keys, icons) and marks each row's
 * eye icon from the list stored under Constants.FIREBASE_ADDED_FRAGMENTS. Tapping an off row
 * starts HttpPostRequest, which posts the category name to the endpoint, keeps only installed
 * package ids from the JSON reply, stores them under the category's key and adds that key to the
 * list. Tapping an on row removes the key at once. Both paths end with a "reload_cat" local
 * broadcast for receivers elsewhere in the app.
 */
package launcher.ares.categories;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCatDialog {

    /**
     * Every category request posts to this one endpoint; the category is chosen by the form field,
     * not the path.
     */
    private static String url = "http://catalog.example/apps/index.php/app/social_pk";

    public static void showDialog(final Context context) {

        // Logs one analytics event each time the dialog is opened, with a fixed cat_name value.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("cat_name", "cat_name_dialog");
        mFirebaseAnalytics.logEvent("category_analytics", params);

        // One ArrayHelper serves the whole dialog. The row handlers reread the stored list through
        // it on every tap rather than reusing added_fragments, so they see changes made by earlier
        // taps and finished requests.
        final ArrayHelper helper = new ArrayHelper(context);

        Typeface selectedTypeFace = Constants.getSelectedTypeface(context);
        // Labels, keys and icons are parallel: index i in each describes the same category. All
        // three must stay in the same order and keep sixteen entries to match the loop bound
        // below.
        String[] catNames = {
                context.getResources().getString(R.string.category_social),
                context.getResources().getString(R.string.category_media),
                context.getResources().getString(R.string.category_video),
                context.getResources().getString(R.string.category_games),
                context.getResources().getString(R.string.category_shopping),
                context.getResources().getString(R.string.category_kids),
                context.getResources().getString(R.string.category_lifestyle),
                context.getResources().getString(R.string.category_music),
                context.getResources().getString(R.string.category_photos),
                context.getResources().getString(R.string.category_productivity),
                context.getResources().getString(R.string.category_tools),
                context.getResources().getString(R.string.category_buisness),
                context.getResources().getString(R.string.category_communication),
                context.getResources().getString(R.string.category_entertainment),
                context.getResources().getString(R.string.category_transport),
                context.getResources().getString(R.string.category_personalization)};

        final String[] catArrayKeys = {
                Constants.FIREBASE_SOCIAL_APPS,
                Constants.FIREBASE_MEDIA_APPS,
                Constants.FIREBASE_VIDEO_APPS,
                Constants.FIREBASE_GAME_APPS,
                Constants.FIREBASE_SHOPPING_APPS,
                Constants.FIREBASE_KIDS_APPS,
                Constants.FIREBASE_LIFESTYLE_APPS,
                Constants.FIREBASE_MUSIC_APPS,
                Constants.FIREBASE_PHOTOS_APPS,
                Constants.FIREBASE_PRODUCTIVITY_APPS,
                Constants.FIREBASE_TOOLS_APPS,
                Constants.FIREBASE_BUISNESS_APPS,
                Constants.FIREBASE_COMMUNICATION_APPS,
                Constants.FIREBASE_ENTERTAINMENT_APPS,
                Constants.FIREBASE_TRANSPORT_APPS,
                Constants.FIREBASE_PERSONALIZATION_APPS};

        // Icons are tinted near-white to stand out against the dark translucent dialog background.
        Drawable[] catIcons = new Drawable[]{
                new IconDrawable(context, IoniconsIcons.ion_android_contact)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_android_film)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_ios_videocam)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_ios_game_controller_a)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_android_cart)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_smile_o)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_user_secret)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_music)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_photo)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, MaterialCommunityIcons.mdi_chart_areaspline)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_hammer)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_bold)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, TypiconsIcons.typcn_messages)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_star)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_android_car)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_paintbrush)
                        .color(Color.parseColor("#fbfbfb")),
        };


        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.all_categories_dialog);

        // The progress overlay starts hidden. HttpPostRequest finds it again through the view tree
        // and shows it only while a request is in flight.
        RelativeLayout progressLay = (RelativeLayout) dialog.findViewById(R.id.progressLay);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.prBar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        progressLay.setVisibility(View.GONE);

        TextView headerText = (TextView) dialog.findViewById(R.id.headerText);
        // Header padding is 5% of screen width on all sides, 54 px on a 1080 px screen.
        headerText.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100
                , screenWidth * 5 / 100);
        headerText.setTypeface(selectedTypeFace);

        LinearLayout containerLay = (LinearLayout) dialog.findViewById(R.id.container_lay);

        // Snapshot of the enabled categories, taken once to set each row's starting eye state.
        ArrayList<String> added_fragments = helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);

        // The row index doubles as the index into all three arrays and as the branch number in the
        // click handler.
        for (int i = 0; i < 16; i++) {

            final RelativeLayout mainLay = new RelativeLayout(context);
            LinearLayout.LayoutParams mainLayoutLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLay.setLayoutParams(mainLayoutLP);
            containerLay.addView(mainLay);

            ImageView imageView = new ImageView(context);
            // The icon is 10% of width square, with a 5% left margin and 2% inner padding; at 1080
            // px that is 108 px, 54 px and 21 px.
            RelativeLayout.LayoutParams IconParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100,
                    screenWidth * 10 / 100);
            IconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            IconParams.setMargins(screenWidth * 5 / 100, 0, 0, 0);
            imageView.setLayoutParams(IconParams);
            imageView.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100,
                    screenWidth * 2 / 100, screenWidth * 2 / 100);
            imageView.setImageDrawable(catIcons[i]);
            mainLay.addView(imageView);

            final TextView catName = new TextView(context);
            RelativeLayout.LayoutParams catNameLP = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            catNameLP.addRule(RelativeLayout.END_OF, imageView.getId());
            catNameLP.addRule(RelativeLayout.CENTER_VERTICAL);
            // The label is set 18% of width from the left (194 px at 1080), which clears the
            // icon's 5% margin plus its 10% width.
            catNameLP.setMargins(screenWidth * 18 / 100, 0, 0, 0);
            catName.setTextColor(Color.WHITE);
            catName.setTypeface(selectedTypeFace);
            catName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_size));
            catName.setText(catNames[i]);
            catName.setLayoutParams(catNameLP);
            mainLay.addView(catName);


            final ImageView eye = new ImageView(context);
            RelativeLayout.LayoutParams eyeParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100,
                    screenWidth * 10 / 100);

            eyeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            eyeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            eyeParams.setMargins(0, 0, screenWidth * 5 / 100, 0);
            eye.setLayoutParams(eyeParams);
            // An enabled category gets a green-tinted visible eye, any other a red-tinted hidden
            // eye; MULTIPLY tints the drawable's own colours.
            if (added_fragments.contains(catArrayKeys[i])) {
                eye.setImageResource(R.drawable.icon_visible);
                eye.getDrawable().setColorFilter(Color.parseColor("#00b831"), PorterDuff.Mode.MULTIPLY);
            } else {
                eye.setImageResource(R.drawable.icon_invisible);
                eye.getDrawable().setColorFilter(Color.parseColor("#ba0000"), PorterDuff.Mode.MULTIPLY);
            }
            mainLay.addView(eye);


            // Vertical row padding of 1% of width, 10 px at 1080.
            mainLay.setPadding(0, screenWidth / 100, 0, screenWidth / 100);


            // Taps on the progress overlay only raise a "Please Wait" toast.
            progressLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Please Wait", Toast.LENGTH_SHORT).show();
                }
            });

            // Copy of the loop index so the anonymous listener can capture it.
            final int finalI = i;
            mainLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // State is read from storage at tap time. If the key is absent, the category
                    // is enabled by fetching its packages; otherwise it is disabled locally with
                    // no network call.
                    if (!helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).contains(catArrayKeys[finalI])) {
                        // Each index maps to the English category name sent to the server and to
                        // the same key as in catArrayKeys; for example, index 3 posts "Games" and
                        // stores under FIREBASE_GAME_APPS.
                        if (finalI == 0) {
                            new HttpPostRequest(context, "Social", Constants.FIREBASE_SOCIAL_APPS, eye).execute(url);
                        } else if (finalI == 1) {
                            new HttpPostRequest(context, "Media", Constants.FIREBASE_MEDIA_APPS, eye).execute(url);
                        } else if (finalI == 2) {
                            new HttpPostRequest(context, "Video", Constants.FIREBASE_VIDEO_APPS, eye).execute(url);
                        } else if (finalI == 3) {
                            new HttpPostRequest(context, "Games", Constants.FIREBASE_GAME_APPS, eye).execute(url);
                        } else if (finalI == 4) {
                            new HttpPostRequest(context, "Shopping", Constants.FIREBASE_SHOPPING_APPS, eye).execute(url);
                        } else if (finalI == 5) {
                            new HttpPostRequest(context, "Kids", Constants.FIREBASE_KIDS_APPS, eye).execute(url);
                        } else if (finalI == 6) {
                            new HttpPostRequest(context, "Lifestyle", Constants.FIREBASE_LIFESTYLE_APPS, eye).execute(url);
                        } else if (finalI == 7) {
                            new HttpPostRequest(context, "Music", Constants.FIREBASE_MUSIC_APPS, eye).execute(url);
                        } else if (finalI == 8) {
                            new HttpPostRequest(context, "Photos", Constants.FIREBASE_PHOTOS_APPS, eye).execute(url);
                        } else if (finalI == 9) {
                            new HttpPostRequest(context, "Productivity", Constants.FIREBASE_PRODUCTIVITY_APPS, eye).execute(url);
                        } else if (finalI == 10) {
                            new HttpPostRequest(context, "Tools", Constants.FIREBASE_TOOLS_APPS, eye).execute(url);
                        } else if (finalI == 11) {
                            new HttpPostRequest(context, "Business", Constants.FIREBASE_BUISNESS_APPS, eye).execute(url);
                        } else if (finalI == 12) {
                            new HttpPostRequest(context, "Communication", Constants.FIREBASE_COMMUNICATION_APPS, eye).execute(url);
                        } else if (finalI == 13) {
                            new HttpPostRequest(context, "Entertainment", Constants.FIREBASE_ENTERTAINMENT_APPS, eye).execute(url);
                        } else if (finalI == 14) {
                            new HttpPostRequest(context, "Transport", Constants.FIREBASE_TRANSPORT_APPS, eye).execute(url);
                        } else if (finalI == 15) {
                            new HttpPostRequest(context, "Personalization", Constants.FIREBASE_PERSONALIZATION_APPS, eye).execute(url);

                        }
                    } else {
                        // Disabling removes only the key from the enabled list; the package list
                        // saved under that key stays in storage.
                        ArrayList<String> array = helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
                        array.remove(catArrayKeys[finalI]);
                        helper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, array);
                        eye.setImageResource(R.drawable.icon_invisible);
                        // The broadcast is sent after saving, so receivers read the updated list.
                        sendMessageCategories(context);
                    }

                }
            });

        }


        // The window gets a rounded, semi-transparent black background with 20 px corners and
        // spans the full screen width; this step is skipped if the dialog has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(20);
            gradientDrawable.setColor(Color.parseColor("#99000000"));
            window.setBackgroundDrawable(gradientDrawable);
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();

    }


    /**
     * Returns true only when the package manager can resolve the package, that is, it is installed
     * and visible to this app; a NameNotFoundException becomes false.
     */
    private static boolean isPackageExisted(Context mContext, String targetPackage) {
        PackageManager pm;
        pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * Local broadcast with action "reload_cat", sent after any change to the enabled-category
     * list.
     */
    private static void sendMessageCategories(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("reload_cat");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Posts one category name off the main thread. Then, on the main thread, it turns the reply
     * into a stored package list and flips its row to enabled. Each instance is tied to one row
     * through that row's eye view.
     */
    private static class HttpPostRequest extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient();
        Context context;
        String category;
        String arrayHelperString;
        ImageView eye;
        // The overlay of the dialog that holds this row's eye, to show and hide progress.
        RelativeLayout progressLay;


        /**
         * progressLay is looked up from the eye's root view, which is the dialog's view tree
         * because the eye was added there. The null checks below cover a tree without that id.
         */
        HttpPostRequest(Context context, String category, String arrayHelperString, ImageView eye) {
            this.category = category;
            this.arrayHelperString = arrayHelperString;
            this.context = context;
            this.eye = eye;
            this.progressLay = (RelativeLayout) eye.getRootView().findViewById(R.id.progressLay);
        }

        @Override
        protected String doInBackground(final String... strings) {


            // Multipart form with a single "category" field holding the English name, e.g.
            // category=Games.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("category", category)
                    .build();

            Request.Builder builder = new Request.Builder();
            // The URL comes from the first argument passed to execute.
            builder.url(strings[0]);
            builder.post(requestBody);
            Request request = builder.build();

            // Any failure, whether in the network call or in reading the body, is printed and
            // becomes a null result, which onPostExecute treats as no change.
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressLay != null) {
                progressLay.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The overlay is hidden first, so it goes away on every outcome, including a failed
            // request.
            if (progressLay != null) {
                progressLay.setVisibility(View.GONE);
            }
            if (s == null) {
                return;
            } else {

                JSONObject jsonObject;
                ArrayList<String> packages = new ArrayList<>();

                try {
                    // The reply must be an object with "error" and "message" strings and a
                    // "social_pakageid" array. getString and getJSONArray throw if any of these is
                    // missing, which skips the whole update; the error and message values
                    // themselves are not used.
                    jsonObject = new JSONObject(s);
                    jsonObject.getString("error");
                    jsonObject.getString("message");

                    JSONArray jsonArray = jsonObject.getJSONArray("social_pakageid");

                    if (jsonArray != null) {
                        // Keeps each package id at most once, and only if it is installed: a reply
                        // listing a, b, a, c where c is not installed saves [a, b].
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String packageid = jsonArray.getJSONObject(i).getString("packageid");
                            Log.e("Category", packageid);
                            // keep only installed packages, without duplicates
                            if (packages.contains(packageid)) {
                                continue;
                            } else {
                                if (isPackageExisted(context, packageid)) {
                                    packages.add(packageid);
                                }
                            }
                        }

                        ArrayHelper helper = new ArrayHelper(context);
                        // Overwrites any list previously saved under this category's key, even
                        // when the filtered list is empty.
                        helper.saveArray(arrayHelperString, packages);

                        // The row shows as enabled only after its package list is saved.
                        eye.setImageResource(R.drawable.icon_visible);
                        eye.getDrawable().setColorFilter(Color.parseColor("#009127"), PorterDuff.Mode.MULTIPLY);
                        ArrayList<String> addedFragments = helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
                        // The key is appended to the enabled list and saved, and then receivers
                        // are notified through the reload broadcast.
                        addedFragments.add(arrayHelperString);
                        helper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, addedFragments);

                        sendMessageCategories(context);
                    }

                } catch (JSONException e) {
                    // Malformed or incomplete JSON leaves storage and the eye unchanged.
                    e.printStackTrace();
                }

            }
        }
    }


}
