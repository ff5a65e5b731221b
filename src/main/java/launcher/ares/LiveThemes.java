/*
 * Shows a two-column grid of live themes read from a JSON asset and hands the tapped one to
 * LiveFullActivity. onCreate fills liveThemeLists through loadLiveThemes before the adapter is
 * set, and the adapter reads that list for its row count and for each row. Each theme's fields
 * travel from a JSON object to a LiveThemeList and then to intent extras under the same key names.
 * The exception is the thumbnail, which is used only for the grid image.
 */
package launcher.ares;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import launcher.ares.customlists.LiveThemeList;
import launcher.ares.livewallpaper.LiveFullActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Lists the live themes of assets/live_themes.json and opens LiveFullActivity for the one tapped. */
public class LiveThemes extends AppCompatActivity {
    /**
     * Filled once in onCreate and only read after that, by LiveAdapter.
     */
    ArrayList<LiveThemeList> liveThemeLists = new ArrayList<>();
    /**
     * Every view holder reads this to size its thumbnail, so it must be set before the adapter
     * creates any rows.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.live_themes);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        loadLiveThemes();
        RecyclerView recyclerView = findViewById(R.id.live_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new LiveAdapter());
    }

    void loadLiveThemes() {
        try {
            InputStream input = getAssets().open("live_themes.json");
            byte[] data = new byte[input.available()];
            input.read(data);
            input.close();
            // Expects a top-level JSON array whose objects each carry all seven keys. getString
            // throws on a missing key, which ends the loop, so themes before the bad entry stay
            // listed and the rest are dropped.
            JSONArray themes = new JSONArray(new String(data, "UTF-8"));
            for (int i = 0; i < themes.length(); i++) {
                JSONObject theme = themes.getJSONObject(i);
                LiveThemeList liveTheme = new LiveThemeList();
                liveTheme.setThumnail(theme.getString("thumbnail"));
                liveTheme.setGifUrl(theme.getString("gif_url"));
                liveTheme.setPrimeColor(theme.getString("pc"));
                liveTheme.setSecondryColor(theme.getString("sc"));
                liveTheme.setWallBright(theme.getString("brightness"));
                liveTheme.setKey(theme.getString("key"));
                liveTheme.setPrice(theme.getString("price"));
                liveThemeLists.add(liveTheme);
            }
        } catch (IOException | JSONException e) {
            // On a read or parse error the grid shows whatever was added before the failure,
            // possibly nothing.
            e.printStackTrace();
        }
    }

    public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.wallpaper_thumbnail);
                singleList = view.findViewById(R.id.singlelist);
                // The thumbnail is 40% by 55% of the screen width, for example 432 by 594 pixels
                // on a 1080-pixel-wide screen.
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 40 / 100, screenWidth * 55 / 100));
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_single, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final LiveThemeList liveTheme = liveThemeLists.get(position);
            // Glide is tied to this activity, so loads stop with its lifecycle.
            Glide.with(LiveThemes.this).load(liveTheme.getThumnail()).into(holder.thumbnail);
            // The listener captures this position's theme, so a recycled holder gets a new
            // listener on each bind.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LiveThemes.this, LiveFullActivity.class);
                    intent.putExtra("gif_url", liveTheme.getGifUrl());
                    intent.putExtra("pc", liveTheme.getPrimeColor());
                    intent.putExtra("sc", liveTheme.getSecondryColor());
                    intent.putExtra("brightness", liveTheme.getWallBright());
                    intent.putExtra("price", liveTheme.getPrice());
                    intent.putExtra("key", liveTheme.getKey());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return liveThemeLists.size();
        }
    }
}
