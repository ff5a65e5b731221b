/*
 * Shows a two-column grid of preset themes fetched from a remote endpoint, and applies the one the
 * user taps. onCreate builds the screen and, when a Wi-Fi or mobile network is connected, runs
 * HttpGetPreset. Its reply is parsed on the main thread into preSetLists, the same list the
 * adapter holds, and then the grid is refreshed. Tapping a cell starts DownloadBitmap, which
 * writes the full image to a fixed cache file and then sets it as the system wallpaper. The same
 * tap stores the preset's two colors and, a second later, raises the reload flags in Constants and
 * sends two local broadcasts.
 */
package launcher.ares.settings;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreMadeThemes extends AppCompatActivity {

    RecyclerView preMadeRecylerView;
    /**
     * Held by reference in preSetAdapter. HttpGetPreset appends to it and then notifies the
     * adapter, so replacing this list instead of changing it in place would leave the grid showing
     * the old one.
     */
    ArrayList<PreSetList> preSetLists = new ArrayList<>();
    PreSetAdapter preSetAdapter;
    RelativeLayout progLay;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RelativeLayout main_container;

    int screenWidth;
    int screenHeight;

    ProgressBar progressBar;
    LinearLayout preMadeLay;
    /**
     * Base for both thumbnail and full-image URLs. Each preset's thumbnail and img_url names are
     * appended to it as they are, so it has to end with a slash.
     */
    String wallImgPath = "http://themes.example/alpha/al/a1/";
    /**
     * Endpoint that HttpGetPreset posts to; the reply is parsed as a JSON object holding a preset
     * array.
     */
    String presetUrl = "http://themes.example/alpha/al/a1/index.php/Ares_api/preset";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkLiveWallpaperStatus = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent black status bar, matching the top stops of the background gradient
            // built below.
            window.setStatusBarColor(Color.parseColor("#99000000"));
        }
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend behind the system bars, so the gradient
        // fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.premade_themes);
        // MyViewHolder sizes thumbnails and padding from screenWidth, so it must be set before the
        // adapter creates any holder.
        DisplayMetrics mertic = getResources().getDisplayMetrics();
        screenWidth = mertic.widthPixels;
        screenHeight = mertic.heightPixels;
        sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        main_container = (RelativeLayout) findViewById(R.id.main_container);
        // Five evenly spaced stops: translucent black over the top three fifths, then blending
        // into the color Constants.getBoldColor returns for arguments 100 and 150.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"),
                        Constants.getBoldColor(this, 100),
                        Constants.getBoldColor(this, 150)

                });
        gd.setCornerRadius(0f);

        main_container.setBackground(gd);

        Constants.getStatusBarHeight(this);
        preMadeRecylerView = (RecyclerView)findViewById(R.id.preMadeRecyler);
        preMadeLay = (LinearLayout)findViewById(R.id.preMadeLay);
        preMadeRecylerView = (RecyclerView)findViewById(R.id.preMadeRecyler);

        progressBar = findViewById(R.id.progressBar);
        progLay = findViewById(R.id.progLay);
        // The adapter wraps preSetLists itself rather than a copy, so items added later show up
        // after notifyDataSetChanged.
        preSetAdapter = new PreSetAdapter(preSetLists);
        preMadeRecylerView.setAdapter(preSetAdapter);
        // Two columns. Each thumbnail is 40% of the screen width plus 1% padding on each side, so
        // a row of two uses 84% of the width.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        preMadeRecylerView.setLayoutManager(layoutManager);

        // The fetch only starts when haveNetworkConnection finds a connected Wi-Fi or mobile
        // network; offline, the grid stays empty.
        if (haveNetworkConnection()){
            new HttpGetPreset().execute(presetUrl);
        }
        // A separate check through MyInternet decides whether the preset panel is revealed with
        // its animation.
        boolean result=MyInternet.haveNetworkConnection(this);

        if (result){
            showPreMadeThemes();
        }

        Constants.loadInterstialAd(this);

    }

    @Override
    public void onBackPressed() {

        // Back only finishes the screen while the preset panel is visible; otherwise the press
        // does nothing.
        if (preMadeLay.getVisibility() == View.VISIBLE) {

            preMadeLay.setVisibility(View.GONE);
            finish();

        }

    }

    /**
     * The panel is made visible before YoYo animates it, giving a 200 ms bounce in from below.
     */
    void showPreMadeThemes() {
        preMadeLay.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.BounceInUp)
                .duration(200)
                .playOn(preMadeLay);

    }
    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app's process for
     * the home_bright action receive it.
     */
    private void sendMessageHomeBright(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("home_bright");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same as sendMessageHomeBright but with the home_bright_2 action; the tap handler sends both,
     * in that order.
     */
    private void sendMessageHomeBright2(Context context) {
        Log.d("sender", "Broadcasting message");

        Intent intent = new Intent("home_bright_2");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns true when any network from getAllNetworkInfo whose type name matches WIFI or MOBILE,
     * ignoring case, is connected. Other network types count as offline here.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (android.net.NetworkInfo ni : netInfo) {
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
     * Binds each PreSetList to a thumbnail cell and to a tap action that applies that preset.
     */
    public class PreSetAdapter extends RecyclerView.Adapter<PreSetAdapter.MyViewHolder> {

        private List<PreSetList> presets;

        public PreSetAdapter(List<PreSetList> presets) {
            this.presets = presets;
        }

        @Override
        public PreMadeThemes.PreSetAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wallpaper_single, parent, false);
            return new PreMadeThemes.PreSetAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PreMadeThemes.PreSetAdapter.MyViewHolder holder, int position) {
            // The position indexes the shared list directly, so cells follow the reversed order
            // set in HttpGetPreset.onPostExecute.
            PreSetList settingsList = presets.get(position);

            // Captured as finals so the click listener below uses this preset's colors.
            final String primeColor = settingsList.getPc();
            final String secondColor = settingsList.getSc();
            // Thumbnail URL is wallImgPath followed by the thumbnail name, loaded by Glide tied to
            // this activity.
            Glide.with(PreMadeThemes.this).load(wallImgPath + settingsList.getThumb()).into(holder.wallpaper_thumbnail);
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("colorprime", primeColor + "  " + secondColor);
                    // The download and the wallpaper change run asynchronously. The colors below
                    // are saved right away, without waiting for the download to succeed.
                    new DownloadBitmap(settingsList.getImg()).execute();

                    Constants.setPrimeColor(PreMadeThemes.this, primeColor);
                    // commit writes synchronously, so SECOND_COLOR is stored before the delayed
                    // runnable below runs; the prime color goes through Constants.setPrimeColor
                    // instead of this editor.
                    editor.putString("SECOND_COLOR", secondColor);
                    editor.commit();
                    final Handler handler = new Handler();
                    // After 1000 ms, raises all five reload flags in Constants, sends both home
                    // broadcasts and calls Constants.ratePlusOne.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Constants.RELAOD_ALLAPPS = true;
                            Constants.RELAOD_HOME = true;
                            Constants.RELAOD_WIDGET = true;
                            Constants.RELOAD_CATEGORIES = true;
                            Constants.RELOAD_HOME_SEARCH = true;
                            sendMessageHomeBright(PreMadeThemes.this);
                            sendMessageHomeBright2(PreMadeThemes.this);
                            Constants.ratePlusOne(PreMadeThemes.this);

                        }
                    }, 1000);
                }
            });



        }

        @Override
        public int getItemCount() {

            return presets.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView wallpaper_thumbnail;
            public LinearLayout singleList;

            public MyViewHolder(View view) {

                super(view);
                wallpaper_thumbnail = (ImageView) view.findViewById(R.id.wallpaper_thumbnail);
                singleList = view.findViewById(R.id.singlelist);
                // Width is 40% and height 55% of the screen width, so cells keep a fixed portrait
                // shape. For example, a 1080 px wide screen gives 432 x 594 px.
                LinearLayout.LayoutParams wallParam = new LinearLayout.LayoutParams(screenWidth * 40 / 100, screenWidth * 55 / 100);
                wallpaper_thumbnail.setLayoutParams(wallParam);
                // Padding is 1% of the screen width on left, right and bottom and 4% on top. On a
                // 1080 px screen, integer division gives 10, 43, 10 and 10 px.
                singleList.setPadding(screenWidth * 1 / 100, screenWidth * 4 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100);

            }
        }
    }
    /**
     * Posts a multipart form with callvalue=ares to the URL passed to execute, and hands the raw
     * reply text to onPostExecute.
     */
    public class HttpGetPreset extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();

        @Override

        protected String doInBackground(String... params) {

            RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("callvalue", "ares").build();
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            builder.post(formBody);

            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                // OkHttp does not throw on a non-2xx status, so an error page's body is returned
                // too and fails later in JSON parsing. Any exception here yields null instead.
                return response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override

        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // A null result means the request failed; the list and grid stay as they were.
            if (result == null) {
                return;
            }

            try {

                // Each preset element needs the string keys pc, sc, img_url and thumbnail. A
                // missing key throws JSONException and jumps to the catch, which skips the reverse
                // and the refresh below.
                JSONObject jsonObject = new JSONObject(result);

                JSONArray jsonArray  = jsonObject.getJSONArray("preset");
                if (jsonArray != null){
                    for (int i  = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);

                        String primeCalor  = object.getString("pc");

                        String secondaryColor  = object.getString("sc");

                        String img  = object.getString("img_url");
                        String thumb  = object.getString("thumbnail");

                        PreSetList preSetList = new PreSetList();
                        preSetList.setPc(primeCalor);
                        preSetList.setSc(secondaryColor);
                        preSetList.setImg(img);
                        preSetList.setThumb(thumb);
                        preSetLists.add(preSetList);
                        Log.e("primesecondrymainurl", primeCalor + secondaryColor + img);



                    }
                }

                // Shows the server's last preset first; for example, a reply of A, B, C is
                // displayed as C, B, A.
                Collections.reverse(preSetLists);
                preSetAdapter.notifyDataSetChanged();




            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

    }

    /**
     * Downloads the image named wallId into the cache file areswallpaper.jpeg and records any
     * exception in failed; onPostExecute then decodes that file and sets it as wallpaper. The file
     * carries the image from one step to the next, and doInBackground returns null.
     */
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {
        String wallId;
        /**
         * Written on the worker thread and read in the delayed runnable that onPostExecute posts
         * on the main thread.
         */
        boolean failed;

        public DownloadBitmap(String wallId) {
            this.wallId = wallId;
        }

        @Override
        protected Bitmap doInBackground(String... param) {

            InputStream isStream = null;
            OutputStream output = null;
            try {

                URL url = new URL(wallImgPath + wallId);
                Log.e("Link", wallImgPath + wallId);
                URLConnection ucon = url.openConnection();
                ucon.connect();
                // Used only for the progress percentage. For a 4000-byte file, after the first
                // 1024 bytes the value is 102400 / 4000 = 25.
                int lengthOfFile = ucon.getContentLength();
                // url.openStream opens a second connection for the bytes; ucon above only supplies
                // the length.
                isStream = new BufferedInputStream(url.openStream(), 8192);
                // Fixed file name, so each download overwrites the last one.
                output = new FileOutputStream(getCacheDir() + "/areswallpaper.jpeg");


                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = isStream.read(data)) != -1) {
                    total += count;
                    publishProgress((int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);

                }
                output.flush();

            } catch (Exception e) {
                // Any network or file error is recorded here, so onPostExecute shows the error
                // toast and does not decode the file.
                failed = true;
                Log.e("Error: ", String.valueOf(e.getMessage()));

            } finally {
                // Both streams are closed even after a failure, output first, before the file is
                // decoded later.
                try {
                    if (output != null) output.close();
                    if (isStream != null) isStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Bitmap myBitmap) {
            // The cache path is wrapped in a Uri and turned back into the same string for
            // decodeFile.
            final Uri imgUri = Uri.parse(getCacheDir() + "/areswallpaper.jpeg");
            final Handler handler = new Handler();
            // Waits 1000 ms before decoding and applying the image.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bit = null;

                    // decodeFile returns null when the file is missing or cannot be decoded, so
                    // that case takes the same error path as a failed download.
                    if (!failed)
                        bit = BitmapFactory.decodeFile(String.valueOf(imgUri));
                    // On failure, the progress overlay is hidden and a toast shown; the colors
                    // saved at tap time stay as they are.
                    if (bit == null) {
                        progLay.setVisibility(View.GONE);
                        Toast.makeText(PreMadeThemes.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WallpaperManager wallpaperManager = null;
                    try {
                        wallpaperManager = WallpaperManager.getInstance(PreMadeThemes.this);
                        // An IOException from setBitmap is only logged; the code still hides the
                        // overlay and opens MainActivity.
                        wallpaperManager.setBitmap(bit);
                    } catch (IOException r) {
                        r.printStackTrace();

                    }
                    progLay.setVisibility(View.GONE);

                    // Starts MainActivity; this screen is not finished here.
                    startActivity(new Intent(PreMadeThemes.this, MainActivity.class));

                }
            }, 1000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay stays up until the delayed runnable in onPostExecute hides it, on both
            // success and failure.
            progLay.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }

}
