/*
 * Lists server themes as tappable titles, downloads the tapped theme's images into a cache
 * subfolder while showing progress, and then applies the theme and returns to MainActivity.
 * onCreate starts HttpGetRequest, which builds one row per entry. A tap stores the title in
 * THEME_NAME and starts HttpGetRequestMaterial, which copies that title, parses the image list,
 * creates the folder and starts DownloadBitmap. DownloadBitmap writes each file in turn, and if
 * none failed it stores the theme and calls applyTheme. THEME_NAME, the thumbnail list and the
 * views are shared by these inner tasks.
 */
package launcher.ares;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import launcher.ares.customlists.BitmapAndName;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PremiumImageAndName;
import launcher.ares.customlists.PremiumThumbList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeLoader extends AppCompatActivity {
    ArrayList<BitmapAndName> bitmapAndNames;
    /**
     * The SeekBar serves as a progress display; onProgressUpdate sets it to the percentage of the
     * file being downloaded.
     */
    SeekBar progress_bar;
    TextView loadingText;
    LinearLayout lay1;
    /**
     * Listing endpoint whose "pacakages thumb" array HttpGetRequest parses.
     */
    String premiumThemeUrl = "http://themes.example/alpha/al/a1/index.php/app/themes_pacakage";
    /**
     * Prefix joined with each relative img_url in DownloadBitmap.
     */
    String premiumImgUrl = "http://themes.example/alpha/al/a1/";
    ArrayList<PremiumThumbList> premiumThumbLists;
    ArrayList<PremiumImageAndName> themeMaterials;
    /**
     * Last tapped title; each material task copies it when constructed and uses it as the folder
     * name.
     */
    private String THEME_NAME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        }
        setContentView(R.layout.premium_themes);
        bitmapAndNames = new ArrayList<>();
        if (this.getSupportActionBar()!= null)
            this.getSupportActionBar().hide();
        // These views must be found before any task publishes progress, because onProgressUpdate
        // writes to them.
        loadingText = (TextView)findViewById(R.id.percentText);
        progress_bar = (SeekBar)findViewById(R.id.seekBar);
        themeMaterials = new ArrayList<>();
        premiumThumbLists = new ArrayList<>();
        lay1 = (LinearLayout)findViewById(R.id.lay1);
        // Removes the layout's initial children so only the title rows added later appear.
        lay1.removeAllViews();
        createFolder("ares Themes");
        // The list response is handled in HttpGetRequest.onPostExecute.
        new ThemeLoader.HttpGetRequest().execute(premiumThemeUrl);
    }
    void createFolder(String name){
        File f = new File(getCacheDir()+"/"+name);
        if(!f.exists()){
            f.mkdirs();
        }
    }
    /**
     * Canonical paths resolve ".." and symbolic links; a path passes only if it is the root itself
     * or lies under root plus separator, which also rejects siblings like "ares Themes2". An
     * IOException yields false.
     */
    private boolean isInThemesFolder(File file) {
        try {
            String base = new File(getCacheDir(), "ares Themes").getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * The wallpaper comes from MyTheme and is set only when Constants holds a theme name; the
     * reload flags are raised either way. finish() does not end this method, so the activity then
     * starts MainActivity while closing itself.
     */
    void applyTheme(){


        if (!Constants.getThemeName(ThemeLoader.this).equalsIgnoreCase("")) {
            Bitmap bitmap = MyTheme.getWallpaper(ThemeLoader.this);
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(ThemeLoader.this);
            try {
                myWallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Constants.RELAOD_ALLAPPS = true;
        Constants.RELAOD_HOME = true;
        Constants.RELAOD_WIDGET = true;
        Constants.RELOAD_CATEGORIES = true;
        Constants.RELOAD_HOME_SEARCH = true;
        Toast.makeText(ThemeLoader.this, "Theme Applied", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(ThemeLoader.this,MainActivity.class));
    }
    /**
     * Downloads a theme's images one after another on a worker thread. Every exception sets failed
     * and the loop carries on with the next file, so onPostExecute sees whether any file failed.
     */
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {
        ArrayList<PremiumImageAndName> themeMaterial;
        String themeName;
        boolean failed;
        /**
         * Holds the caller's list by reference, so that list must not change while the task runs;
         * each material task passes its own list.
         */
        public DownloadBitmap(ArrayList<PremiumImageAndName> themeMaterials, String themeName) {
            this.themeMaterial = themeMaterials;
            this.themeName = themeName;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // The urls arguments are not read; the addresses come from the material list.
            for(int i=0;i<themeMaterial.size();i++){
                String url = premiumImgUrl+themeMaterial.get(i).getImageUrl();

                String fullPath = getCacheDir()+"/ares Themes/"+themeName+"/"+themeMaterial.get(i).getName();
                // A name that resolves outside the themes root is skipped without setting failed.
                if (!isInThemesFolder(new File(fullPath))) {
                    continue;
                }
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try
                {
                    URL url_ = new URL(url);
                    // This connection supplies only the content length; openStream below opens a
                    // second connection to read the body.
                    URLConnection conection = url_.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();

                    // input stream to read file - with 8k buffer
                    inputStream = new BufferedInputStream(url_.openStream(), 8192);

                    // Output stream to write file
                    outputStream = new FileOutputStream(fullPath);
                    // Data is copied in 1024-byte chunks, with progress published after each one.
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = inputStream.read(data)) != -1)
                    {
                        total += count;

                        // publishing the progress....
                        int progress = (int)((total*100)/lenghtOfFile);
                        // Progress is per file: for a 2048-byte file the first chunk gives
                        // 1024*100/2048 = 50. total is a long, so total*100 does not overflow
                        // before the cast. With several files the bar runs up to 100 once for
                        // each.
                        publishProgress(progress);

                        // writing data to file
                        outputStream.write(data, 0, count);
                    }

                    // flushing output
                    outputStream.flush();

                }
                catch (Exception e)
                {
                    // Any failure, including opening the output file, is recorded here and the
                    // loop moves on to the next file.
                    failed = true;
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                }
                finally
                {
                    // closing streams
                    try {
                        // Each stream is null-checked because its constructor may have thrown
                        // before it was assigned.
                        if (outputStream != null) outputStream.close();
                        if (inputStream != null) inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Always null; the files on disk are the real result.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // Runs on the main thread, so the views can be updated directly.
            loadingText.setText("Loading "+progress[0]+"%");
            progress_bar.setProgress(progress[0]);
        }
        @Override
        protected void onPostExecute(Bitmap result)
        {
            // The display is reset before either outcome.
            loadingText.setText("0%");
            progress_bar.setProgress(0);
            // If any file failed, the theme is neither stored nor applied, but files already
            // written stay in the folder.
            if (failed) {
                Toast.makeText(ThemeLoader.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(ThemeLoader.this, "applying theme", Toast.LENGTH_SHORT).show();
            // The name must be stored first, because applyTheme reads it back through
            // Constants.getThemeName.
            Constants.setTheme(ThemeLoader.this,themeName);
            applyTheme();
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

    /**
     * Fetches one theme's image list, creates its cache folder and starts the download. Its field
     * initialisers run when the click listener evaluates new, right after THEME_NAME is set.
     */
    public class HttpGetRequestMaterial extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient();
        // Each tap's task keeps its own list and title, so a second tap does not change the first one's.
        ArrayList<PremiumImageAndName> themeMaterials = new ArrayList<>();
        String themeName = THEME_NAME;
        @Override
        protected String doInBackground(String... strings) {
            Request.Builder builder = new Request.Builder();
            builder.url(strings[0]);
            Request request = builder.build();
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

            themeMaterials.clear();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null body from a failed request stops here, so no folder or download is created.
            if (s == null){
                return;
            }
            Log.d("JSONMATERIAL",s);
            try {
                JSONObject parentObject = new JSONObject(s);
                // A missing "collect" throws JSONException, and the catch below ends the handler.
                JSONObject collect = parentObject.getJSONObject("collect");

                if (collect != null){

                    // entries are keyed "1", "2", ...
                    for (int i = 0 ; i<collect.length() ; i++){
                        // Keys are read as "1" up to the object's length; with keys "1" and "3"
                        // the lookup for "2" throws and nothing is downloaded.
                        int increment = i+1;
                        JSONObject obj = collect.getJSONObject(""+increment);
                        String url = obj.getString("img_url");
                        String image_name = obj.getString("Image_name");
                        PremiumImageAndName premiumImageAndName = new PremiumImageAndName();
                        premiumImageAndName.setImageUrl(url);
                        premiumImageAndName.setName(image_name);
                        themeMaterials.add(premiumImageAndName);
                    }
                }
                // The folder is named after the title copied at construction; a title that
                // resolves outside the root, such as "../x", ends the handler.
                File f = new File(getCacheDir()+"/ares Themes/"+themeName);
                if (!isInThemesFolder(f)){
                    return;
                }
                if(!f.exists()){
                    f.mkdirs();
                }
                // Starts only after the folder exists, because FileOutputStream does not create
                // missing parent directories.
                new DownloadBitmap(themeMaterials, themeName).execute();
                Toast.makeText(ThemeLoader.this, "urlgettingdone", Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the theme list and adds one tappable title row per entry.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... strings) {
            Request.Builder builder = new Request.Builder();
            builder.url(strings[0]);
            Request request = builder.build();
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
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null){
                return;
            }
            Log.d("JSON",s);
            try {
                JSONObject parentObject = new JSONObject(s);
                JSONArray materialArray = parentObject.getJSONArray("pacakages thumb");

                if (materialArray!= null){
                    for (int i =0; i < materialArray.length(); i++){
                        JSONObject obj = materialArray.getJSONObject(i);
                        String title = obj.getString("title");
                        String id = obj.getString("id");
                        Log.e("premiumthemelist",title+" "+id);
                        PremiumThumbList premiumThumbList = new PremiumThumbList();
                        premiumThumbList.setId(id);
                        premiumThumbList.setTitle(title);
                        // Entries are appended in response order, so each row's captured index
                        // matches its position in this list.
                        premiumThumbLists.add(premiumThumbList);
                    }
                    for(int i=0;i<premiumThumbLists.size();i++){
                        final TextView themeName = new TextView(ThemeLoader.this);
                        themeName.setText(premiumThumbLists.get(i).getTitle());
                        themeName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                        themeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_extra_large_size));
                        themeName.setPadding(20,20,20,20);
                        lay1.addView(themeName);
                        final int index = i;
                        themeName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Must be set before the task on the next lines is constructed,
                                // because the task copies it at that moment.
                                THEME_NAME = premiumThumbLists.get(index).getTitle();
                                // The theme id becomes the last path segment of the download
                                // endpoint.
                                String url ="http://themes.example/alpha/al/a1/index.php/app/download_themes_pacakage/"+premiumThumbLists.get(index).getId();
                                new ThemeLoader.HttpGetRequestMaterial().execute(url);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
