/*
 * Lists the device's songs in a RecyclerView with a fast scroller, and lets the user change their
 * order through a filter dialog. onCreate fills in missing preference defaults and binds the
 * static PlayerConstants.SONGS_LIST through setListItems, loading it from
 * UtilFunctions.listOfSongs only when it is empty. onRefresh, the permission callback and each
 * dialog choice rebuild the list and call setListItems again. The chosen order is the FILTER_PREF
 * string in "Mypref", which every reload passes to listOfSongs. Without the storage write
 * permission the list is hidden behind a tappable prompt until the request is granted.
 */
package launcher.ares.fragments.ArcMusic;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.adapter.MusicAdapter;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;
import launcher.ares.fragments.ArcMusic.util.UtilFunctions;

/**
 * Registers itself as the swipe-to-refresh listener in setListItems, so pulling down runs
 * onRefresh.
 */
public class AllSongsList extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {


    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    static private final int MY_PERMISSIONS_REQUEST_WRT = 111;
    /**
     * Static fields, so other classes can reach them without an instance; each onCreate overwrites
     * them with the views of the newest activity.
     */
    public static EditText globalSearch;
    public static SwipeRefreshLayout swipeRefreshLayout;
    ImageView filterIcon;
    RecyclerView mediaListView;
    MusicAdapter customAdapter = null;
    TextView arc_music_text, permissionText;
    RelativeLayout topView;
    int screenWidth, screenHeight;
    FastScroller fastScroller;
    SharedPreferences sharedPreferences;
    /**
     * One editor serves both the onCreate defaults and the dialog handlers; each write is followed
     * by commit, which stores it synchronously before the list is reloaded.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.all_songs_actviity);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        topView = findViewById(R.id.topView);
        fastScroller = findViewById(R.id.fastscroll);
        arc_music_text = findViewById(R.id.arc_music_text);
        permissionText = findViewById(R.id.permissionText);
        filterIcon = findViewById(R.id.filterIcon);
        globalSearch = findViewById(R.id.search);
        mediaListView = findViewById(R.id.listViewMusic);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        globalSearch.setTextColor(Color.parseColor("#fbfbfb"));

        globalSearch.setHintTextColor(Color.parseColor("#fbfbfb"));


        sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Seeds missing preferences so later reads never see an empty value: order defaults to
        // Constants.LIST_ATOZ, repeat and shuffle to "off". An empty stored string counts as
        // missing.
        if (sharedPreferences.getString(Constants.FILTER_PREF, "").equalsIgnoreCase("")) {

            editor.putString(Constants.FILTER_PREF, Constants.LIST_ATOZ);
            editor.commit();
        }
        if (sharedPreferences.getString(Constants.REPEAT_SONG, "").equalsIgnoreCase("")) {

            editor.putString(Constants.REPEAT_SONG, "off");
            editor.commit();
        }
        if (sharedPreferences.getString(Constants.SHUFFLE_SONG, "").equalsIgnoreCase("")) {

            editor.putString(Constants.SHUFFLE_SONG, "off");
            editor.commit();
        }
        // SONGS_LIST is static and outlives this activity, so an existing list is reused and the
        // device is only queried when it is empty; the order comes from the preference seeded
        // above.
        if (PlayerConstants.SONGS_LIST.size() <= 0)
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(this, sharedPreferences.getString(Constants.FILTER_PREF, ""));

        // The adapter is bound even when permission is missing and only the list view is hidden
        // below, so after a grant the list just has to be shown again.
        setListItems();

        permissionText.setVisibility(View.GONE);

        // Without write permission the filter icon and swipe-to-refresh are disabled and the list
        // is hidden, leaving only the prompt; tapping it starts the request whose answer arrives
        // in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted


            filterIcon.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);

            permissionText.setVisibility(View.VISIBLE);

            permissionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityCompat.requestPermissions(AllSongsList.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRT);

                }
            });


            mediaListView.setVisibility(View.GONE);

            // Raised above its siblings so it is drawn over the other views and receives taps.
            permissionText.bringToFront();

        }


        // Square icon 5% of screen width, pinned to the parent's end with 3% margins: at 1080 px
        // wide that is 54 px with 32 px margins (1080*3/100 = 32.4, truncated).
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth * 5 / 100);
        params1.addRule(RelativeLayout.ALIGN_PARENT_END);
        params1.setMargins(0, 0, screenWidth * 3 / 100, screenWidth * 3 / 100);
        filterIcon.setLayoutParams(params1);
        filterIcon.setImageResource(R.drawable.ic_setting);


        fastScroller.setBubbleColor(Color.parseColor("#fbfbfb"));
        fastScroller.setHandleColor(Color.parseColor("#fbfbfb"));
        fastScroller.setBubbleTextAppearance(R.style.BubbleText);


        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Dims the icon as press feedback, then after 300 ms restores it and opens the
                // dialog; the Handler posts to the looper of the thread that built it, here the
                // main thread.
                v.setAlpha(0.5f);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        v.setAlpha(1);
                        showFilterDialog();
                    }
                }, 300);
            }
        });

    }


    /**
     * Builds a fresh MusicAdapter over the current SONGS_LIST, attaches it with a new layout
     * manager, then rebinds the fast scroller and the refresh listener. Callers must assign
     * SONGS_LIST first, because the adapter takes whatever list the field holds at this moment.
     */
    private void setListItems() {


        customAdapter = new MusicAdapter(this, PlayerConstants.SONGS_LIST);
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        mediaListView.setLayoutManager(mLayoutManager);
        mediaListView.setAdapter(customAdapter);

        fastScroller.setRecyclerView(mediaListView);

        swipeRefreshLayout.setOnRefreshListener(this);

    }


    @Override
    public void onRefresh() {

        // Reloads from the device unconditionally, unlike onCreate, so added or removed songs
        // appear; the existing child views are dropped before the new adapter is bound.
        mediaListView.removeAllViews();

        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(this, sharedPreferences.getString(Constants.FILTER_PREF, ""));

        setListItems();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults, as on cancellation, or a denial leaves the prompt in place so
            // the user can tap it again.
            case MY_PERMISSIONS_REQUEST_WRT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    filterIcon.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(true);
                    mediaListView.setVisibility(View.VISIBLE);
                    permissionText.setVisibility(View.GONE);

                    // Same reuse rule as onCreate: the device is queried only if the shared list
                    // is still empty.
                    if (PlayerConstants.SONGS_LIST.size() <= 0)
                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(this, sharedPreferences.getString(Constants.FILTER_PREF, ""));

                    setListItems();



                }
                return;
            }
        }
    }


    /**
     * Builds the order dialog in code with three TextView options and highlights the current
     * order. Choosing a different order stores it, stops playback and rebuilds the list in that
     * order.
     */
    void showFilterDialog() {

        final Dialog dialog = new Dialog(AllSongsList.this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(layout);
        GradientDrawable gd = new GradientDrawable();
        // The stroke is 1/300 of screen width, e.g. 3 px at 1080 px; the window background becomes
        // this bordered dark panel.
        gd.setStroke(screenWidth * 1 / 300, Constants.secondColor(AllSongsList.this));
        gd.setColor(Color.parseColor("#111111"));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(gd);

        TextView filter1 = new TextView(AllSongsList.this);


        // One LayoutParams instance is shared by all three options, so the repeated setMargins
        // calls write the same object and a margin change for one option changes all of them. 3%
        // of 1080 px gives 32 px on each side.
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.setMargins(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);

        filter1.setLayoutParams(params5);

        filter1.setTypeface(Constants.getSelectedTypeface(AllSongsList.this));

        filter1.setTextColor(Color.parseColor("#fbfbfb"));
        filter1.setText(getString(R.string.aresbetic_order));
        layout.addView(filter1);

        TextView filter2 = new TextView(AllSongsList.this);

        params5.setMargins(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);

        filter2.setLayoutParams(params5);

        filter2.setTypeface(Typeface.DEFAULT);

        filter2.setTextColor(Color.parseColor("#fbfbfb"));
        filter2.setText(getString(R.string.by_date_added));
        layout.addView(filter2);

        TextView filter3 = new TextView(AllSongsList.this);

        params5.setMargins(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);

        filter3.setLayoutParams(params5);

        filter3.setTypeface(Typeface.DEFAULT);

        filter3.setTextColor(Color.parseColor("#fbfbfb"));
        filter3.setText(getString(R.string.by_duration));

        layout.addView(filter3);


        // The option matching the stored order is fully opaque and the others half transparent; if
        // the stored value matches none of them, all three keep their default alpha.
        if (sharedPreferences.getString(Constants.FILTER_PREF, "").equalsIgnoreCase(Constants.LIST_ATOZ)) {
            filter1.setAlpha(1f);
            filter2.setAlpha(0.5f);
            filter3.setAlpha(0.5f);
        } else if (sharedPreferences.getString(Constants.FILTER_PREF, "").equalsIgnoreCase(Constants.LIST_RECENT_DOWLOAD)) {
            filter2.setAlpha(1f);
            filter1.setAlpha(0.5f);
            filter3.setAlpha(0.5f);
        } else if (sharedPreferences.getString(Constants.FILTER_PREF, "").equalsIgnoreCase(Constants.LIST_BY_DURATION)) {
            filter2.setAlpha(0.5f);
            filter1.setAlpha(0.5f);
            filter3.setAlpha(1f);
        }

        // Captured once when the dialog opens; the click handlers compare against this snapshot,
        // so choosing the order already in use just closes the dialog.
        final String currentOrder = sharedPreferences.getString(Constants.FILTER_PREF, "");

        filter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentOrder.equalsIgnoreCase(Constants.LIST_ATOZ)) {

                    dialog.dismiss();
                } else {

                    // Stops SongService and sets SONG_NUMBER to -1 before the list is rebuilt in a
                    // new order, then commits the order so listOfSongs reads it back when
                    // reloading.
                    stopService(new Intent(AllSongsList.this, SongService.class));
                    PlayerConstants.SONG_NUMBER = -1;

                    editor.putString(Constants.FILTER_PREF, Constants.LIST_ATOZ).commit();
                    mediaListView.removeAllViews();
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(AllSongsList.this, sharedPreferences.getString(Constants.FILTER_PREF, ""));
                    setListItems();

                    dialog.dismiss();
                }
            }
        });

        filter2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentOrder.equalsIgnoreCase(Constants.LIST_RECENT_DOWLOAD)) {

                    dialog.dismiss();
                } else {

                    // Same sequence as the first option, storing Constants.LIST_RECENT_DOWLOAD
                    // instead.
                    stopService(new Intent(AllSongsList.this, SongService.class));
                    PlayerConstants.SONG_NUMBER = -1;

                    editor.putString(Constants.FILTER_PREF, Constants.LIST_RECENT_DOWLOAD).commit();
                    mediaListView.removeAllViews();
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(AllSongsList.this, sharedPreferences.getString(Constants.FILTER_PREF, ""));
                    setListItems();

                    dialog.dismiss();
                }
            }
        });


        filter3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentOrder.equalsIgnoreCase(Constants.LIST_BY_DURATION)) {

                    dialog.dismiss();
                } else {

                    // Same sequence again, storing Constants.LIST_BY_DURATION.
                    stopService(new Intent(AllSongsList.this, SongService.class));
                    PlayerConstants.SONG_NUMBER = -1;

                    editor.putString(Constants.FILTER_PREF, Constants.LIST_BY_DURATION).commit();

                    mediaListView.removeAllViews();

                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(AllSongsList.this, sharedPreferences.getString(Constants.FILTER_PREF, ""));
                    setListItems();

                    dialog.dismiss();
                }
            }
        });

        // No dialog is shown once the activity is finishing, since its window is being torn down.
        if (isFinishing()) {
            return;
        }
        dialog.show();

    }

}
