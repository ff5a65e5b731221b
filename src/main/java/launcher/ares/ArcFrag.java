/*
 * Loads a list of arc styles as JSON from a server, shows them as a two-column grid of round
 * thumbnails, and on a tap downloads the chosen image into one app cache file, then reopens
 * MainActivity. onCreate builds the grid around an empty list that the adapter shares, then after
 * 200 ms starts HttpGetRequest, whose onPostExecute fills that list. A tile tap starts
 * DownloadBitmap only when the user has purchased or the item's state is "free". Otherwise it
 * shows the purchase dialog. The underProcess flag lets only one download run at a time.
 */
package launcher.ares;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import launcher.ares.customlists.Constants;
import launcher.ares.settings.WallpaperSingleList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ArcFrag extends AppCompatActivity {
    RecyclerView preset_rec;
    ProgressBar pre_made_progress;
    ArrayList<WallpaperSingleList> arcReactorList;
    WallpaperAdapter arcAdapter;
    RelativeLayout cont_1;
    TextView no_internet;
    Context context;
    int screenWidth, screenHeight;
    /**
     * arcUrl returns the style list; arcImgPath is put in front of each item's mainimage value to
     * build both the thumbnail URL and the download URL.
     */
    String arcUrl = "http://launcher-host.example/apps/index.php/app/add_arc_style";
    String arcImgPath = "http://launcher-host.example/apps/";
    /**
     * Set true by a tile tap just before DownloadBitmap starts and reset only in
     * DownloadBitmap.onPostExecute; while true, further taps only show a wait toast.
     */
    boolean underProcess = false;
    /**
     * Read once in onCreate; when true, every tile is shown unlocked and downloadable whatever its
     * state value.
     */
    boolean userPrime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Kept so that the inner classes, Glide and the Constants helpers can use the activity as
        // their context.
        context = this;
        // The width drives the tile sizes set in MyViewHolder, as percentages of the screen width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;//get screen width
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.arc_frag);
        // The permission request does not block, so setup below continues whether or not the user
        // grants it.
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    121
            );
        }
        userPrime = Constants.isItemPurchased(context);

        // The adapter keeps this same list instance, so items that HttpGetRequest appends show up
        // after notifyDataSetChanged with no new adapter.
        arcReactorList = new ArrayList<>();
        pre_made_progress = findViewById(R.id.pr_bar);
        arcAdapter = new WallpaperAdapter(arcReactorList);
        preset_rec = findViewById(R.id.preset_rec);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        preset_rec.setLayoutManager(mLayoutManager);
        preset_rec.setAdapter(arcAdapter);
        cont_1 = findViewById(R.id.cont_1);
        // Forces cont_1 to fill its parent in both directions, whatever the layout file sets.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        cont_1.setLayoutParams(param);
        no_internet = findViewById(R.id.no_internet);
        // The fetch is posted 200 ms later on the main thread; with no connection the spinner is
        // hidden, the no-internet text is shown and nothing retries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constants.haveNetworkConnection(context)) {
                    new HttpGetRequest().execute(arcUrl);
                } else {
                    pre_made_progress.setVisibility(View.GONE);
                    no_internet.setVisibility(View.VISIBLE);
                }
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Compresses the bitmap in memory to JPEG at quality 100 and writes the bytes to the same
     * cache file that DownloadBitmap fills, replacing its contents. A recycled bitmap returns
     * before any file work, and write errors are only printed.
     */
    public void saveArc(Bitmap rawBitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        if (rawBitmap.isRecycled())
            return;

        rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // The path is plain string concatenation of the cache directory and
        // MainActivity.ARC_REACTOR, so that constant has to begin with a separator for the file to
        // land inside the cache directory.
        File f = new File(getCacheDir() + MainActivity.ARC_REACTOR);

        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(stream.toByteArray());
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();
            try {
                Response res = client.newCall(request).execute();
                // string() reads the whole body into memory in one call.
                return res.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pre_made_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The grid is shown and the spinner hidden before the null check, so a failed fetch
            // leaves an empty grid and no no-internet message.
            preset_rec.setVisibility(View.VISIBLE);
            pre_made_progress.setVisibility(View.GONE);

            if (s == null) {
                return;
            }
            try {
                // Expects an object whose "style" array holds items with "mainimage", "state" and
                // "name". A missing key throws JSONException, which skips notifyDataSetChanged and
                // is only printed.
                JSONObject object = new JSONObject(s);
                JSONArray wallArray = object.getJSONArray("style");
                if (wallArray != null) {
                    for (int i = 0; i < wallArray.length(); i++) {
                        JSONObject wallObj = wallArray.getJSONObject(i);
                        String mainImage = wallObj.getString("mainimage");

                        // The state string is stored as the SKU; onBindViewHolder compares it with
                        // "free", ignoring case, to decide whether the tile is locked.
                        String SKU = wallObj.getString("state");
                        String title = wallObj.getString("name");
                        WallpaperSingleList singleItem = new WallpaperSingleList();
                        singleItem.setMainUrl(mainImage);
                        singleItem.setTitle(title);
                        singleItem.setSKU(SKU);
                        arcReactorList.add(singleItem);

                    }
                }

                arcAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Binds each WallpaperSingleList to a round thumbnail, with a lock overlay for paid items and
     * a click handler that starts the download or the purchase dialog.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {
        private List<WallpaperSingleList> preSetLists;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView roundedImageView, darkround;
            public ImageView lockImage;
            public ProgressBar progress_bar;
            public TextView progress_text;

            public MyViewHolder(View view) {
                super(view);
                progress_bar = view.findViewById(R.id.progress_bar);
                progress_bar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                roundedImageView = view.findViewById(R.id.presetImage);
                darkround = view.findViewById(R.id.darkRound);
                lockImage = view.findViewById(R.id.lockImage);
                progress_text = view.findViewById(R.id.progress_text);
                progress_text.setTypeface(Typeface.DEFAULT_BOLD);
                // Sizes follow the screen width. At 1080 px the image is 378 px square, the dark
                // ring is 270 px, the lock icon is 86 px and each margin is 32 px (integer
                // division drops 32.4 to 32).
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth * 35 / 100, screenWidth * 35 / 100);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                param.setMargins(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
                roundedImageView.setLayoutParams(param);
                param = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 25 / 100);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                param.setMargins(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
                darkround.setLayoutParams(param);
                param = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                lockImage.setLayoutParams(param);
                lockImage.setAlpha(1.0f);
                lockImage.setImageResource(R.drawable.info_lock);
                roundedImageView.setBorderColor(Constants.getBoldColor(context, 200));
                roundedImageView.setBorderWidth(2.0f);
                roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }


        /**
         * Stores the caller's list reference, so later changes to arcReactorList are what
         * getItemCount and onBindViewHolder see.
         */
        public WallpaperAdapter(List<WallpaperSingleList> preSetLists) {
            this.preSetLists = preSetLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_pre_single, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final WallpaperSingleList wallList = preSetLists.get(position);
            final String mainRecycleUrl = arcImgPath + wallList.getMainUrl();
            final String sku = wallList.getSKU();
            // Log.d gets the SKU as its message, so a null state string would fail here before the
            // lock checks.
            Log.d("sku", sku);
            // Purchased users see every tile unlocked; others see only "free" tiles unlocked, and
            // paid tiles get the lock icon and a half-transparent image.
            if (userPrime) {
                holder.lockImage.setVisibility(View.GONE);
                holder.roundedImageView.setAlpha(1.0f);
            } else {
                if (sku.equalsIgnoreCase("free")) {
                    holder.lockImage.setVisibility(View.GONE);
                    holder.roundedImageView.setAlpha(1.0f);
                } else {
                    holder.lockImage.setVisibility(View.VISIBLE);
                    holder.roundedImageView.setAlpha(0.5f);
                }
            }

            // The listener hides the tile's spinner only when the image is ready, so it stays
            // visible after a load error. Returning false in both callbacks lets Glide itself put
            // the drawable or error into the view.
            Glide.with(context)
                    .load(mainRecycleUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.progress_bar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.roundedImageView);


            // Both unlocked paths run the same steps: a toast if a download is already running, or
            // else set underProcess and download into the cache file with progress shown on this
            // tile's text.
            holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userPrime) {
                        if (underProcess) {
                            Toast.makeText(context, getString(R.string.toast_please_wait), Toast.LENGTH_SHORT).show();
                        } else {
                            // The download URL is the same full-size URL the thumbnail was loaded
                            // from.
                            String url = arcImgPath + wallList.getMainUrl();
                            underProcess = true;
                            new DownloadBitmap(url, holder.progress_text).execute();
                        }

                    } else {
                        if (sku.equalsIgnoreCase("free")) {
                            if (underProcess) {
                                Toast.makeText(context, getString(R.string.toast_please_wait), Toast.LENGTH_SHORT).show();
                            } else {
                                String url = arcImgPath + wallList.getMainUrl();
                                underProcess = true;
                                new DownloadBitmap(url, holder.progress_text).execute();
                            }

                        } else {
                            // Locked items never download; the purchase dialog is shown instead.
                            Constants.showPrimeDialog(context);
                        }
                    }
                }


            });


        }


        @Override
        public int getItemCount() {
            return preSetLists.size();
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView only reuses a
         * holder for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {
        String wallUrl;
        TextView textView;
        boolean failed;

        public DownloadBitmap(String wallUrl, TextView textView) {
            this.wallUrl = wallUrl;
            this.textView = textView;
        }

        @Override
        protected Bitmap doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(wallUrl);
                // This connection is opened only to read Content-Length; url.openStream below
                // opens a second connection for the bytes.
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(getCacheDir() + MainActivity.ARC_REACTOR);
                // Reads 1 KB chunks from an 8 KB buffered stream. total is a long, so total * 100
                // does not overflow; for example 102400 of 200000 bytes gives 10240000 / 200000 =
                // 51 percent.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (Exception e) {
                // Any exception, including a bad URL or an I/O error, marks the task failed; the
                // message goes to the log.
                failed = true;
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // Both streams are closed in the finally block whether the copy finished or not,
                // output first.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Each update shows the latest percent, such as "51%", on the tile that started the
            // download.
            textView.setText(String.valueOf(progress[0]) + "%");
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // On failure the flag and the tile text are reset and an error toast is shown, so the
            // user can tap again.
            if (failed) {
                underProcess = false;
                textView.setText("");
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the theme is set through Constants, the flag and text are cleared, and
            // Constants.RELAOD_HOME is raised before MainActivity is started.
            Constants.setTheme(context, "");
            underProcess = false;
            textView.setText("");
            Constants.RELAOD_HOME = true;
            startActivity(new Intent(ArcFrag.this, MainActivity.class));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }



}
