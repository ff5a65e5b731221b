/*
 * Fetches a list of wallpapers from a remote endpoint, shows their thumbnails in a two-column
 * grid, and sets a tapped one as the device wallpaper. onCreate sizes every view as a percentage
 * of the screen and, if a connection exists, starts HttpPostRequest. HttpPostRequest appends
 * entries from the "cwall" JSON array to wallpaperSingleLists and notifies WallpaperAdapter, which
 * holds that same list object. A tap on a tile, gated by singleTap, starts DownloadBitmap after
 * 300 ms. DownloadBitmap streams the full image into one fixed cache file while reporting percent
 * progress, then decodes that file, hands it to WallpaperManager and opens MainActivity.
 */
package launcher.ares.settings;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWallpaperActivity extends AppCompatActivity{


    RelativeLayout main_container;
    ProgressBar pr_bar;
    TextView please_wait;
    ImageView close_image;
    RelativeLayout ad_container;
    AppCompatTextView headerText;
    AppCompatImageView backArrowImage;
    RelativeLayout headerlay,mainLayoutTop;
    RelativeLayout mainLayout;
    ProgressBar progress_check;
    WallpaperManager wallpaperManager;
    RoundCornerProgressBar progress_bar;
    SharedPreferences sharedPreferences;
    TextView noInternetText;
    ImageView smiley;
    LinearLayout loadingLay;
    TextView loadingText;
    public final int CROP_RESULT = 1111;
    RecyclerView recyclerView;
    RelativeLayout recylerContainer;
    WallpaperAdapter wallpaperAdapter;
    /**
     * Backing list shared by reference with wallpaperAdapter; HttpPostRequest only appends to it,
     * so the adapter sees the new items without being handed a new list.
     */
    ArrayList<WallpaperSingleList> wallpaperSingleLists;

    /**
     * Endpoint that HttpPostRequest posts its form to; its JSON reply lists the wallpapers.
     */
    String wallUrl = "http://wallpapers.example/alpha/al/a1/index.php/Ares_api/wallpaper";
    /**
     * Prefix joined to the relative thumbnail and img_url paths from the reply, both for the Glide
     * thumbnail load and for DownloadBitmap's full-size fetch.
     */
    String wallImgPath = "http://wallpapers.example/alpha/al/a1/";

    DownloadBitmap downloadBitmap;
    /**
     * Six lowercase characters drawn at random on each accepted tap.
     */
    String RANDOM_NAME;
    /**
     * Download gate: true while no download is pending; a tile click clears it and
     * DownloadBitmap.onPostExecute sets it back, on success and on failure alike.
     */
    boolean singleTap = true;

    ArrayList<PInfo> wallPaperApps;
    Context context;
    /**
     * Pixel size of the display, read once in onCreate; layout sizes below are integer percentages
     * of it, e.g. width 1080 gives a 70% progress bar of 756 px by 108 px.
     */
    int screenWidth,screenHeight;
    Typeface typeface;
    /**
     * Back press hides a visible ad container only while this is true.
     */
    boolean removeAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        // setStatusBarColor exists only from API 21, hence the version check; the bar becomes
        // translucent black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#99000000"));
        }

        // Lets content draw under the system bars, which is why the header's top margin below adds
        // the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        typeface = Constants.getSelectedTypeface(this);
        // Static flag on MainActivity, set every time this screen is created.
        MainActivity.checkLiveWallpaperStatus = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.parseColor("#000000"));
        }

        // Read before any sizing code below, because all layout params derive from these two
        // values.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Must come before every findViewById call, or the lookups return null.
        setContentView(R.layout.new_wallpaper_activity);


        main_container = findViewById(R.id.main_container);
        pr_bar = findViewById(R.id.pr_bar);
        please_wait = findViewById(R.id.ad_loading_text);

        close_image = findViewById(R.id.close_icon_ad);
        ad_container = findViewById(R.id.ad_container);
        ad_container.setVisibility(View.GONE);

        headerText = findViewById(R.id.header_text);
        backArrowImage = findViewById(R.id.back_arrow);

        headerlay = findViewById(R.id.headerlay);
        mainLayoutTop = findViewById(R.id.mainLayoutTop);
        mainLayout = findViewById(R.id.mainLayout);

        progress_check = findViewById(R.id.progress_check);

        noInternetText = findViewById(R.id.not_internet);
        smiley = findViewById(R.id.smiley);

        IconDrawable iconDrawable = new IconDrawable(this, EntypoIcons.entypo_emoji_neutral)
                .color(Color.parseColor("#70f2f2f2"));
        smiley.setImageDrawable(iconDrawable);

        smiley.setVisibility(View.GONE);

        // Tints the indeterminate spinner shown while the wallpaper list request is in flight.
        progress_check.getIndeterminateDrawable().setColorFilter(Color.parseColor("#f2f2f2"), PorterDuff.Mode.SRC_ATOP);

        loadingLay = findViewById(R.id.loadingLay);
        loadingText = findViewById(R.id.loadingText);


        wallpaperManager = WallpaperManager.getInstance(this);


        progress_bar = findViewById(R.id.progress_bar);


        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(screenWidth * 70 / 100,
                screenWidth * 10 / 100);
        progressBarParams.setMargins(0, screenWidth * 3 / 100, 0, 0);
        progress_bar.setLayoutParams(progressBarParams);
        progress_bar.setProgressColor(Constants.getBoldColor(this,255));
        progress_bar.setProgressBackgroundColor(Color.parseColor("#99808080"));
        progress_bar.setMax(100);



        wallpaperSingleLists = new ArrayList<>();
        // Background gradient: the top three of five stops are the same translucent black, and the
        // bottom two blend into the bold color from Constants at the two given levels.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"), Constants.getBoldColor(this, 100),
                        Constants.getBoldColor(this, 150) });
        gd.setCornerRadius(0f);
        main_container.setBackground(gd);



        headerText.setTypeface(typeface);
        headerText.setTextColor(Color.parseColor("#d4d4d4"));

        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerParams);

        int top = Constants.getStatusBarHeight(this);

        RelativeLayout.LayoutParams headerLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin clears the status bar the content now draws under, e.g. a 72 px status bar on
        // a 2000 px tall screen gives 72 + 40 = 112 px.
        headerLayParams.setMargins(0, top + screenHeight * 2 / 100, 0, screenHeight * 2 / 100);
        headerlay.setLayoutParams(headerLayParams);

        RelativeLayout.LayoutParams backArrowParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100,
                screenWidth * 10 / 100);
        backArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backArrowParams.setMargins(screenWidth * 4 / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(backArrowParams);
        IconDrawable backArrow = new IconDrawable(this, MaterialIcons.md_reply)
                .color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(backArrow);
        // One percent of the width on each side, e.g. 10 px at width 1080, keeps the icon inside
        // its square.
        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list request only starts when Wi-Fi or mobile data is connected; otherwise the
        // no-internet text and smiley stay up, and tapping the text re-checks and retries.
        if(haveNetworkConnection()){
            HttpPostRequest httpPostRequest = new HttpPostRequest();
            httpPostRequest.execute(wallUrl);
        } else {
            noInternetText.setTypeface(Constants.getSelectedTypeface(this));
            noInternetText.setVisibility(View.VISIBLE);
            smiley.setVisibility(View.VISIBLE);
            noInternetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (haveNetworkConnection()){
                        noInternetText.setVisibility(View.GONE);
                        smiley.setVisibility(View.GONE);
                        // A fresh task each retry, since an AsyncTask instance can execute only
                        // once.
                        HttpPostRequest httpPostRequest = new HttpPostRequest();
                        httpPostRequest.execute(wallUrl);
                    } else {
                        noInternetText.setVisibility(View.VISIBLE);
                        Toast.makeText(NewWallpaperActivity.this, getString(R.string.toast_no_internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }



        recyclerView = findViewById(R.id.recylerView);
        recylerContainer = findViewById(R.id.recylerContainer);

        // The request started above can deliver only on the main thread after onCreate returns, so
        // wallpaperAdapter is already set when onPostExecute calls notifyDataSetChanged.
        wallpaperAdapter = new WallpaperAdapter(wallpaperSingleLists);
        recyclerView.setAdapter(wallpaperAdapter);

        // Two columns, matching the 45%-of-width square tiles built in MyViewHolder.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPadding(screenWidth * 3 / 100, screenWidth*2 / 100,
                screenWidth * 3 / 100,screenWidth*3 / 100);



        loadingText.setTypeface(Constants.getSelectedTypeface(this));
        loadingText.setPadding(screenWidth * 2 / 100, screenWidth*2 / 100,
                screenWidth * 2 / 100,0);
        // Hidden until DownloadBitmap.onPreExecute shows it and slides it in.
        loadingLay.setVisibility(View.GONE);
        loadingLay.setPadding(0,0,0,screenWidth * 1 / 100);

        wallPaperApps = new ArrayList<>();

        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingLay.setLayoutParams(loadingParams);

        Constants.loadInterstialAd(this);
    }


    /**
     * With the ad container visible, back hides it only when removeAd is true and otherwise does
     * nothing; with it hidden, back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(ad_container.getVisibility() == View.VISIBLE){
            if(removeAd){
                ad_container.setVisibility(View.GONE);
            }
        }
        else{
            finish();
        }
    }

    /**
     * Only defers to super; DownloadBitmap's delayed runnable checks isDestroyed itself before
     * touching the wallpaper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks every NetworkInfo entry and returns true if any entry of type WIFI or MOBILE reports
     * connected; entries of other type names never count.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }

        return haveConnectedWifi || haveConnectedMobile;
    }



    //Async task
    public class HttpPostRequest extends AsyncTask<String, Void, String> {
        /**
         * One client per task instance, so each retry builds its own.
         */
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("callvalue", "ares")
                    .build();

            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            builder.post(requestBody);
            Request request = builder.build();
            Response response = null;
            String result = null;

            try {
                response = client.newCall(request).execute();
                result = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_check.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress_check.setVisibility(View.GONE);
            // On a failed request the spinner is hidden and the grid stays empty, with no message.
            if (result == null)
                return;

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Throws JSONException if "cwall" is missing or not an array, which lands in the
                // catch below without notifying the adapter.
                JSONArray jsonArray = jsonObject.getJSONArray("cwall");

                if(jsonArray != null){

                    // Each entry must hold both "thumbnail" and "img_url" strings; a missing key
                    // throws mid-loop, leaving the earlier entries in the list but the adapter
                    // un-notified.
                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String thumbnail = jsonObject1.getString("thumbnail");
                        String imgUrl = jsonObject1.getString("img_url");

                        WallpaperSingleList wallpaperList = new WallpaperSingleList();
                        wallpaperList.setUrl(thumbnail);
                        wallpaperList.setMainUrl(imgUrl);
                        wallpaperSingleLists.add(wallpaperList);

                    }
                }

                // One notification after all entries are appended, rather than one per item.
                wallpaperAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //Adapter
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder>{

        /**
         * Same list object as wallpaperSingleLists, so items appended by HttpPostRequest show up
         * after its notifyDataSetChanged.
         */
        private List<WallpaperSingleList> wallpaperLists;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView wallImg;
            public LinearLayout singleList;
            public ProgressBar progress_bar2;
            public CardView card_v;

            /**
             * Sizes each tile as a centered square of 45% of the screen width; two such columns
             * plus the 3% side padding on the grid fill about 96% of the width, e.g. 32 + 486 +
             * 486 + 32 = 1036 px at width 1080.
             */
            public MyViewHolder(View view) {
                super(view);

                wallImg = view.findViewById(R.id.imageView16);
                progress_bar2 = view.findViewById(R.id.progress_bar2);

                RelativeLayout.LayoutParams singleListParams = new RelativeLayout.LayoutParams(screenWidth * 45 / 100,
                        screenWidth * 45 / 100);
                singleListParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                wallImg.setLayoutParams(singleListParams);

                singleList = view.findViewById(R.id.singlelist);
                wallImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                singleList.setLayoutParams(layoutParams);

                card_v = view.findViewById(R.id.card_v);
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Vertical gap between rows, 2% of screen height, e.g. 40 px at height 2000.
                cardParams.setMargins(0,0,0,screenHeight * 2 / 100);
                card_v.setLayoutParams(cardParams);

                progress_bar2.getIndeterminateDrawable().setColorFilter(Color.parseColor("#f2f2f2"),
                        PorterDuff.Mode.SRC_ATOP);
            }

        }

        public WallpaperAdapter(List<WallpaperSingleList> wallpaperLists) {
            this.wallpaperLists = wallpaperLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_wallpaper_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final WallpaperSingleList wallList = wallpaperLists.get(position);

            // Only the thumbnail path is loaded here; the full image path from img_url is fetched
            // later by DownloadBitmap.
            Glide.with(NewWallpaperActivity.this).load(wallImgPath + wallList.getUrl()).into(holder.wallImg);
            Log.e("Link",wallImgPath + wallList.getUrl());

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts a tap only when no download is pending; otherwise a toast asks the
                    // user to wait.
                    if (singleTap) {
                        singleTap = false;
                        // Builds a six-character string from random picks in CHAR_LIST, lowercased
                        // into RANDOM_NAME.
                        String CHAR_LIST = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9";
                        StringBuilder randStr = new StringBuilder();
                        Random random = new Random();
                        for (int i = 0; i < 6; i++) {
                            int number = random.nextInt(CHAR_LIST.length());
                            char ch = CHAR_LIST.charAt(number);
                            randStr.append(ch);
                        }

                        RANDOM_NAME = randStr.toString().toLowerCase();
                        // Handler created on the main thread during the click; the download starts
                        // 300 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A new task per accepted tap, built with the full-size img_url
                                // path rather than the thumbnail.
                                downloadBitmap = new DownloadBitmap(wallList.getMainUrl());
                                downloadBitmap.execute();
                            }
                        }, 300);
                    } else {
                        Toast.makeText(NewWallpaperActivity.this, getString(R.string.toast_loading_wallpaper_wait),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return wallpaperLists.size();
        }

    }

    //Download from server
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Relative path of the full-size image, appended to wallImgPath when the download starts.
         */
        String wallId;
        /**
         * Set when any exception is thrown while downloading; onPostExecute reads it to decide
         * between an error toast and setting the wallpaper.
         */
        boolean failed;
        public DownloadBitmap(String wallId){
            this.wallId = wallId;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(wallImgPath+wallId);
                Log.e("Link",wallImgPath+wallId);
                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // Always the same cache file, overwritten by each download; onPostExecute decodes
                // it from this path.
                output = new FileOutputStream(getCacheDir() + "/areswallpaper" + ".jpeg");

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent of bytes received so far, e.g. 500,000 of 2,000,000 bytes gives 25.
                    publishProgress((int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (Exception e) {
                failed = true;
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Always returns null; the image reaches onPostExecute through the cache file, not
            // through this return value.
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            String progressText = "Loading " + values[0] + "%";
            loadingText.setText(progressText);
            progress_bar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {


            loadingText.setText("0%");
            progress_bar.setProgress(0);

            recyclerView.setAlpha(1f);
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
            // Reset before the failure check, so a failed download allows a new tap.
            singleTap = true;
            if (failed) {
                Toast.makeText(NewWallpaperActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }


            // Holds a plain file path; String.valueOf gives that path back for decodeFile below.
            final Uri imgUri = Uri.parse(getCacheDir() + "/areswallpaper" + ".jpeg");

            // After a one-second delay, decodes the cached file and sets it as the wallpaper if
            // the activity is still alive, then starts MainActivity in every case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Skips decoding and setting the wallpaper if the activity was destroyed
                    // during the delay.
                    if(!isDestroyed()){

                        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(imgUri));
                        // decodeFile returns null when the file is missing or cannot be decoded,
                        // and then the wallpaper is left unchanged.
                        if(bitmap != null){
                            WallpaperManager wm = WallpaperManager.getInstance(NewWallpaperActivity.this);
                            try {
                                wm.setBitmap(bitmap);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Reached whether or not the wallpaper was set.
                    Intent i = new Intent(NewWallpaperActivity.this, MainActivity.class);
                    startActivity(i);

                }
            }, 1000);

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setAlpha(1f);
            loadingLay.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(loadingLay);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
