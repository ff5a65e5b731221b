/*
 * Lists themes fetched from a server as tappable titles, and on a tap downloads that theme's
 * images into a cache subfolder, shows them, and offers a button that applies the theme. Control
 * runs from onCreate to HttpGetRequest, which parses the list and builds one TextView per entry. A
 * tap stores the title in THEME_NAME and starts HttpGetRequestMaterial, which copies that title
 * when it is constructed and parses the image list. fetchImagesAndSave then loads each image with
 * Glide, saveFile writes it, and the callback for the last index adds the button that calls
 * applyTheme. Network bodies are read in doInBackground; the parsing, views and Glide callbacks
 * run on the main thread.
 */
package launcher.ares;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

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

public class TestThemes extends AppCompatActivity {
    /**
     * Listing endpoint; HttpGetRequest expects its JSON to hold a "pacakages thumb" array of
     * objects with "title" and "id".
     */
    String premiumThemeUrl ="http://themes.example/alpha/al/a1/index.php/app/themes_pacakage";
    /**
     * Base that each relative img_url is appended to before loading, so img_url must not start
     * with its own scheme or host.
     */
    String premiumImgUrl = "http://themes.example/alpha/al/a1/";
    /**
     * Filled in response order by HttpGetRequest; the click listeners look entries up by index, so
     * positions must match the order the title rows were added.
     */
    ArrayList<PremiumThumbList> premiumThumbLists;
    /**
     * Set up in onCreate; the material task and fetchImagesAndSave each work on their own list of
     * the same name instead.
     */
    ArrayList<PremiumImageAndName> themeMaterials;
    /**
     * Receives the title rows first, then the downloaded images and the apply button, all appended
     * in arrival order.
     */
    LinearLayout lay1;
    /**
     * Title of the last tapped theme; it becomes the cache subfolder name through the copy each
     * HttpGetRequestMaterial takes when created.
     */
    private  String THEME_NAME = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window bar colour setters need API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        }
        setContentView(R.layout.premium_themes);
        if (this.getSupportActionBar()!= null)
            this.getSupportActionBar().hide();

        // The lists and lay1 must exist before the request below starts, because its onPostExecute
        // writes to both.
        themeMaterials = new ArrayList<>();
        premiumThumbLists = new ArrayList<>();
        lay1 = (LinearLayout)findViewById(R.id.lay1);
        // Clears any children the layout inflates with, so only rows added by this class appear.
        lay1.removeAllViews();
        // Creates the root folder that isInThemesFolder treats as the only allowed base for theme
        // files.
        createFolder("ares Themes");
        // The response is handled in HttpGetRequest.onPostExecute on the main thread.
        new HttpGetRequest().execute(premiumThemeUrl);
    }
    void createFolder(String name){
        // The path is built by concatenation, so the name is resolved directly under the cache
        // directory; mkdirs also creates any missing parents.
        File f = new File(getCacheDir()+"/"+name);
        if(!f.exists()){
            f.mkdirs();
        }
    }
    /**
     * Returns at once if the folder resolves outside the themes root, for example a title of
     * "../x", before any request is made. Each Glide load is asynchronous, so the loop only
     * schedules work and the setTheme call at the end runs before any image has been saved.
     */
    void fetchImagesAndSave(final String folder , final ArrayList<PremiumImageAndName> themeMaterials){
        if (!isInThemesFolder(new File(getCacheDir()+"/ares Themes/"+folder))){
            return;
        }
        for(int i=0;i<themeMaterials.size();i++){
            // For example, the base plus "img/wallpaper.jpg" gives the full image address.
            String url = premiumImgUrl+themeMaterials.get(i).getImageUrl();
            // A final copy of the loop index lets the anonymous target know which entry, and
            // whether it is the last, it belongs to.
            final int index = i;
            final File f = new File(getCacheDir()+"/ares Themes/"+folder);
            if(!f.exists()){
                f.mkdirs();
            }
            Glide.with(this)
                    .load(url)
                    .asBitmap().diskCacheStrategy( DiskCacheStrategy.NONE )
                    .skipMemoryCache( true )
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The entry's name is used as the file name, and it decides between
                            // JPEG and PNG in saveFile.
                            saveFile(folder,resource,themeMaterials.get(index).getName());
                            ImageView img = new ImageView(TestThemes.this);
                            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                            img.setImageBitmap(resource);
                            lay1.addView(img);
                            Log.e("downloading",index+"  "+themeMaterials.size());

                            // the last image adds the apply button
                            if (index == themeMaterials.size()-1 ){
                                // With three entries, the callback whose index is 2 adds the
                                // button; an empty list schedules no loads, so no button appears.
                                TextView apply = new TextView(TestThemes.this);
                                apply.setText(getResources().getString(R.string.apply_now));
                                apply.setPadding(20,20,20,20);
                                apply.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                apply.setGravity(Gravity.CENTER);
                                // The single-argument setTextSize takes scaled pixels, so this is
                                // 30 sp.
                                apply.setTextSize(30);
                                apply.setBackgroundColor(Color.GREEN);
                                lay1.addView(apply);
                                apply.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(TestThemes.this, "Apply Clicked", Toast.LENGTH_LONG).show();
                                        applyTheme();
                                    }
                                });
                            }
                        }
                    });
        }
        // Stores the folder as the current theme through Constants as soon as the loads are
        // scheduled, not after they finish.
        Constants.setTheme(TestThemes.this,folder);
    }
    /**
     * Canonical paths resolve ".." and symbolic links, so only the root or a path inside it
     * passes. Adding the separator stops a sibling such as "ares Themes2" from matching by prefix.
     * If canonicalisation throws, it returns false and callers skip their work.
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
     * A name equal to "wallpaper.jpg" in any case is written as JPEG at quality 90, and every
     * other name as PNG. Both branches check the target against the themes root, replace an
     * existing file, write, and close in finally; exceptions are only printed.
     */
    private  void saveFile(String name, Bitmap bitmap,String imgName){

        if (imgName.equalsIgnoreCase( "wallpaper.jpg")){
            File myDir = new File(getCacheDir()+"/ares Themes/"+name);
            // The File constructor with a parent joins the child even with its leading slash, so
            // this gives folder/imgName; a name containing ".." is caught by the check below.
            File file = new File (myDir, "/"+imgName);
            if (!isInThemesFolder(file))
                return;
            // Removes any copy from an earlier download before the new one is written.
            if (file.exists ())
                file.delete ();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing happens in finally so the stream is released even when compress or
                    // flush throws.
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    } else {
            File myDir = new File(getCacheDir()+"/ares Themes/"+name);

            File file = new File (myDir, "/"+imgName);
            if (!isInThemesFolder(file))
                return;
            if (file.exists ())
                file.delete ();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Fetches the image list for one theme. Its field initialisers run when the click listener
     * evaluates new, so themeName holds the title set just before that.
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
                // Reads the whole body into memory as one string.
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

            // A null body from a failed request leaves the screen unchanged.
            if (s == null){
                return;
            }
            Log.d("JSONMATERIAL",s);
            try {
                JSONObject parentObject = new JSONObject(s);
                // getJSONObject throws JSONException when "collect" is missing, and the catch
                // below then drops the response.
                JSONObject collect = parentObject.getJSONObject("collect");

                if (collect != null){

                    // entries are keyed "1", "2", ...
                    for (int i = 0 ; i<collect.length() ; i++){
                        // With three keys, i runs 0 to 2 and reads "1", "2", "3". If a key is
                        // missing, for example "1" and "3" only, getJSONObject("2") throws and no
                        // images are fetched.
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
                // Passes the title copied at construction, not the current THEME_NAME, which a
                // later tap may already have changed.
                fetchImagesAndSave(themeName,themeMaterials);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Fetches the theme list and turns each entry into a tappable title row.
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
                // The key is read exactly as the server spells it, space included.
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
                        premiumThumbLists.add(premiumThumbList);
                    }
                    // One row is built per stored entry, and its position matches the index its
                    // listener captures.
                    for(int i=0;i<premiumThumbLists.size();i++){
                        final TextView themeName = new TextView(TestThemes.this);
                        themeName.setText(premiumThumbLists.get(i).getTitle());
                        themeName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                        themeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_extra_large_size));
                        themeName.setPadding(20,20,20,20);
                        lay1.addView(themeName);
                        final int index = i;
                        themeName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // This must be set before the task is created on the next lines,
                                // because the task copies it in its field initialiser.
                                THEME_NAME = premiumThumbLists.get(index).getTitle();
                                // The theme id is appended as the last path segment of the
                                // download endpoint.
                                String url ="http://themes.example/alpha/al/a1/index.php/app/download_themes_pacakage/"+premiumThumbLists.get(index).getId();
                                new TestThemes.HttpGetRequestMaterial().execute(url);
                                Toast.makeText(TestThemes.this, "click", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The wallpaper is set only when Constants holds a theme name. Then it raises the static
     * reload flags in Constants whether or not the wallpaper step ran. An IOException from
     * setBitmap is printed, and the flags are still set.
     */
    void applyTheme(){
        Toast.makeText(TestThemes.this, "Theme Downloaded.. Applying Theme", Toast.LENGTH_LONG).show();

        if (!Constants.getThemeName(TestThemes.this).equalsIgnoreCase("")) {
            // MyTheme supplies the bitmap for the stored theme.
            Bitmap bitmap = MyTheme.getWallpaper(TestThemes.this);
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(TestThemes.this);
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

    }

}
