/*
 * Builds the music-player screen as a fragment. It sizes and styles the player views as
 * percentages of the screen width and height, and wires the transport buttons to static Controls
 * calls or to stopping SongService. Repeat and shuffle flags are kept as "on"/"off" strings in the
 * "Mypref" shared preferences. Three local-broadcast receivers are registered in onCreate and
 * unregistered in onDestroy, and two of them refresh the track text and the play/pause toggle from
 * the shared PlayerConstants state. onAttach must run before onCreate and onCreateView, because
 * both read the stored context.
 */
package launcher.ares.fragments.ArcMusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.controls.Controls;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.MediaItem;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;

/**
 * Acts as its own SeekBar listener; of the three callbacks only onStopTrackingTouch does anything.
 */
public class AresMusicPlayer extends Fragment implements SeekBar.OnSeekBarChangeListener{

    Button btnPlayer;
    /**
     * Static, so every instance and every click listener reads one preferences object; it is
     * reassigned on each onCreateView and stays null until the first one.
     */
    public static SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Preference keys. FILTER_PREF is given LIST_ATOZ as its default here, while SHUFFLE_SONG and
     * REPEAT_SONG are only ever written as "on" or "off" by this class.
     */
    public static String FILTER_PREF = "filter_prefrence";
    public static String LIST_ATOZ = "list_a_to_z";
    public static String LIST_RECENT_DOWLOAD = "list_recent_download";
    public static String LIST_BY_DURATION = "list_by_duration";
    public static String SHUFFLE_SONG = "shufflesong";
    public static String REPEAT_SONG = "repeat_song";
    private static final int MY_PERMISSIONS_REQUEST_WRT = 111;
    String LOG_CLASS = "MainActivity";
    LinearLayout controlLay, timeLay, repeatShuffleLay, trackArtistLay;
    Button btnPause, btnPlay, btnStop, btnNext, btnPrevious, repeatButton, btnShuffle;
    Context context;
    ImageView allsongsicon, musicArt;
    TextView trackTitle, artistName, totalTime, updatingTime, textDuration, textBufferDuration;
    RelativeLayout topView, main2, musicMainView, mainLay, playerLay, mediaLayout;
    View view;

    /**
     * Fires on Constants.MESSAGE_CHANGE_UI and redraws both the track text and the play/pause
     * toggle through changeUI.
     */
    private BroadcastReceiver updateUiBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeUI();
        }
    };

    /**
     * Fires on Constants.MESSAGE_CHANGE_BUTTON and updates only the play/pause toggle, leaving the
     * track text as it is.
     */
    private BroadcastReceiver updateButton = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeButton();
        }
    };

    /**
     * Registered for Constants.MESSAGE_SONG_STOPPED; onReceive has no body, so this broadcast
     * leaves the screen unchanged.
     */
    private BroadcastReceiver songStoppped = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Stores the host context before onCreate runs; onCreate, onCreateView, onDestroy and every
     * click listener rely on this field.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Screen width and height in pixels. They are read in onCreateView before init runs, so the
     * percentage-based sizes in init are not computed from zero.
     */
    int w, h;
    /**
     * Set true when the view is built and false in onDestroy.
     */
    boolean musicFrag=true;
    public AresMusicPlayer() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        musicFrag=true;
        view = inflater.inflate(R.layout.arc_music_2, container, false);


        // Assigns the shared static preferences so that init and the click listeners can read the
        // stored flags.
        sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // Seeds defaults only when a key is missing or blank, so a value already chosen survives
        // later views; a first run writes list_a_to_z, "off" and "off".
        String filter = sharedPreferences.getString(FILTER_PREF,"");

        if(filter.equalsIgnoreCase("")){

            // commit writes synchronously, so the value is stored before init reads it a few lines
            // later.
            editor.putString(FILTER_PREF,LIST_ATOZ);
            editor.commit();
        }

        String repeat_sng = sharedPreferences.getString(REPEAT_SONG,"");

        if(repeat_sng.equalsIgnoreCase("")){

            editor.putString(REPEAT_SONG,"off");
            editor.commit();
        }


        String shuffle_song = sharedPreferences.getString(SHUFFLE_SONG,"");

        if(shuffle_song.equalsIgnoreCase("")){
            editor.putString(SHUFFLE_SONG,"off");
            editor.commit();
        }

        // init sets the repeat and shuffle alpha from REPEAT_SONG and SHUFFLE_SONG, so it must run
        // after the defaults above are written.
        init(view);


            // All six controls get near-white glyph drawables as backgrounds, so each icon scales
            // to the button size that init has just set.
            IconDrawable playIcon = new IconDrawable(context, FontAwesomeIcons.fa_play)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable pauseIcon = new IconDrawable(context, FontAwesomeIcons.fa_pause)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable nextIcon = new IconDrawable(context, FontAwesomeIcons.fa_fast_forward)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable previousIcon = new IconDrawable(context, FontAwesomeIcons.fa_fast_backward)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable shuffleIcon = new IconDrawable(context, SimpleLineIconsIcons.icon_shuffle)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable repeatIcon = new IconDrawable(context, FontAwesomeIcons.fa_repeat)
                    .color(Color.parseColor("#fbfbfb"));

            btnPlay.setBackground(playIcon);
            btnPause.setBackground(pauseIcon);
            btnNext.setBackground(nextIcon);
            btnPrevious.setBackground(previousIcon);
            btnShuffle.setBackground(shuffleIcon);
            repeatButton.setBackground(repeatIcon);


     return  view;
     }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here alongside unregistering the receivers below.
        musicFrag=false;
        // the receivers were registered with LocalBroadcastManager in onCreate
        try {
            // Each unregister has its own try block, so an IllegalArgumentException for one
            // receiver does not stop the others from being removed.
            if (updateUiBroadcast != null)
                LocalBroadcastManager.getInstance(context).unregisterReceiver(updateUiBroadcast);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            if (updateButton != null)
                LocalBroadcastManager.getInstance(context).unregisterReceiver(updateButton);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            if (songStoppped != null)
                LocalBroadcastManager.getInstance(context).unregisterReceiver(songStoppped);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view, lays them out with sizes derived from w and h, applies the colors and
     * the chosen typeface, sets the repeat and shuffle alpha from preferences, and finally
     * attaches the listeners.
     */
    private void init(View view) {
        btnPlayer = view.findViewById(R.id.btnMusicPlayer);
        controlLay = view.findViewById(R.id.controlLay);
        allsongsicon = view.findViewById(R.id.allsongsicon);
        mediaLayout = view.findViewById(R.id.linearLayoutMusicList);
        btnPause = view.findViewById(R.id.btnPause);
        btnPlay = view.findViewById(R.id.btnPlay);
        btnStop = view.findViewById(R.id.btnStop);

        textBufferDuration = view.findViewById(R.id.textBufferDuration);
        textDuration = view.findViewById(R.id.textDuration);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrevious = view.findViewById(R.id.btnPrevious);
        topView = view.findViewById(R.id.topView);
        main2 = view.findViewById(R.id.main2);
        musicMainView = view.findViewById(R.id.music_main_view);
        mainLay = view.findViewById(R.id.mainLay);
        playerLay = view.findViewById(R.id.playerLay);
        musicArt = view.findViewById(R.id.musicArt);
        trackArtistLay = view.findViewById(R.id.trackArtistLay);
        trackTitle = view.findViewById(R.id.songTitle);
        artistName = view.findViewById(R.id.arctistName);
        timeLay = view.findViewById(R.id.timeLay);
        updatingTime = view.findViewById(R.id.updatingTime);
        totalTime = view.findViewById(R.id.totalTime);
        repeatShuffleLay = view.findViewById(R.id.repeatShuffleLay);
        repeatButton = view.findViewById(R.id.btnRepeat);
        btnShuffle = view.findViewById(R.id.btnShuffle);

        musicArt.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // The all-songs icon is a 6% square pinned at bottom center with a 3% bottom margin; on a
        // 1080 px wide screen that is 1080*6/100 = 64 px (integer division drops .8) with a 32 px
        // margin.
        RelativeLayout.LayoutParams lp2Parms = new RelativeLayout.LayoutParams(w * 6 / 100, w * 6 / 100);
        lp2Parms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2Parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        lp2Parms.setMargins(0,0,0,w*3/100);

        allsongsicon.setLayoutParams(lp2Parms);

        // Album art is a centered 12% square, 129 px on a 1080 px screen, cropped to fill by the
        // scale type set above.
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(w*12/100, w*12/100);
        lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        musicArt.setLayoutParams(lp4);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // This top margin is 5% of the height, not the width, unlike most other sizes in this
        // method.
        lp5.setMargins(0,h*5/100,0,0);

        trackArtistLay.setLayoutParams(lp5);

        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Stacks the player row directly below the title and artist block.
        lp6.addRule(RelativeLayout.BELOW,trackArtistLay.getId());
        lp6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp6.setMargins(0,w*1/100,0,0);

        playerLay.setLayoutParams(lp6);

        // Title and artist get 12% side padding, the same as the art width, which keeps the text
        // narrower than the screen.
        trackTitle.setPadding(w*12/100,w*1/100,w*12/100,0);
        artistName.setPadding(w*12/100,0,w*12/100,0);

        trackTitle.setMaxLines(2);
        artistName.setMaxLines(1);

        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        trackTitle.setLayoutParams(lp7);
        trackTitle.setGravity(Gravity.CENTER);

        trackTitle.setText("--");
        artistName.setText("");
        // The title shows Constants.SONG_WAS_PLAYING until a MESSAGE_CHANGE_UI broadcast makes
        // updateUI replace it.
        trackTitle.setText(Constants.SONG_WAS_PLAYING);

        // Text longer than the line limits set above (two lines for the title, one for the artist)
        // is cut with an ellipsis at the end.
        trackTitle.setEllipsize(TextUtils.TruncateAt.END);
        artistName.setMaxLines(1);
        artistName.setEllipsize(TextUtils.TruncateAt.END);

        trackTitle.setTextColor(Color.parseColor("#fbfbfb"));
        artistName.setTextColor(Color.parseColor("#fbfbfb"));
        trackTitle.setShadowLayer(1f, 1f, 1f, Color.parseColor("#333333"));
        artistName.setShadowLayer(1f, 1f, 1f, Color.parseColor("#333333"));

        updatingTime.setTextColor(Color.parseColor("#fbfbfb"));
        totalTime.setTextColor(Color.parseColor("#fbfbfb"));
        updatingTime.setShadowLayer(1f, 1f, 1f, Color.parseColor("#333333"));
        totalTime.setShadowLayer(1f, 1f, 1f, Color.parseColor("#333333"));

        updatingTime.setText("--:--");
        totalTime.setText("--:--");

        RelativeLayout.LayoutParams lpparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the elapsed/total time row below the player row, with a 1% margin above and
        // below.
        lpparams.addRule(RelativeLayout.BELOW, playerLay.getId());
        lpparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpparams.setMargins(0,w*1/100,0,w*1/100);

        timeLay.setLayoutParams(lpparams);

        RelativeLayout.LayoutParams lpO = new RelativeLayout.LayoutParams(h * 8 / 100, h * 8 / 100);
        lpO.addRule(RelativeLayout.CENTER_VERTICAL);
        lpO.addRule(RelativeLayout.ALIGN_PARENT_START);
        lpO.setMargins(w * 3 / 100, 0, 0, 0);

        // The same user-selected typeface is applied to all four text views.
        Typeface typeface = Constants.getSelectedTypeface(context);
        trackTitle.setTypeface(typeface);
        artistName.setTypeface(typeface);
        updatingTime.setTypeface(typeface);
        totalTime.setTypeface(typeface);

        RelativeLayout.LayoutParams lp1Parms = new RelativeLayout.LayoutParams(w, h * 2 / 100);
        lp1Parms.addRule(RelativeLayout.CENTER_HORIZONTAL);

        lp1Parms.addRule(RelativeLayout.BELOW,timeLay.getId());

        // The four transport buttons share one 7% square params object, so a change to it affects
        // all four; on a 1080 px screen that is 75 px with 32, 54, 32 and 10 px margins.
        LinearLayout.LayoutParams controlsLayoutParms = new LinearLayout.LayoutParams(w * 7 / 100, w * 7 / 100);

        controlsLayoutParms.setMargins(w * 3 / 100, w * 5 / 100, w * 3 / 100, w * 1 / 100);

        btnPlay.setLayoutParams(controlsLayoutParms);
        btnNext.setLayoutParams(controlsLayoutParms);
        btnPause.setLayoutParams(controlsLayoutParms);
        btnPrevious.setLayoutParams(controlsLayoutParms);


        btnPlay.setPadding(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 1 / 100);
        btnNext.setPadding(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 1 / 100);
        btnPause.setPadding(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 1 / 100);
        btnPrevious.setPadding(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 1 / 100);

        // Repeat and shuffle share a smaller 5% square, 54 px on a 1080 px screen.
        LinearLayout.LayoutParams repeatShuffleLayoutParms = new LinearLayout.LayoutParams(w * 5 / 100, w * 5 / 100);

        repeatShuffleLayoutParms.setMargins(w * 5 / 100, w * 2 / 100, w * 5 / 100, w * 0 / 100);

        repeatButton.setLayoutParams(repeatShuffleLayoutParms);
        btnShuffle.setLayoutParams(repeatShuffleLayoutParms);



        trackTitle.setSelected(true);

        RelativeLayout.LayoutParams repeatShuffleLayParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        repeatShuffleLayParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Puts the repeat/shuffle row below the transport controls.
        repeatShuffleLayParms.addRule(RelativeLayout.BELOW,controlLay.getId());
        repeatShuffleLayParms.setMargins(0,w*1/100,0,0);

        repeatShuffleLay.setLayoutParams(repeatShuffleLayParms);

        // Half alpha means off; any other stored value shows full alpha, the same rule the toggles
        // in setListeners use.
        String repeat = sharedPreferences.getString(REPEAT_SONG,"");

        if(repeat.equalsIgnoreCase("off")){

            repeatButton.setAlpha(.5f);
        }
        else{
            repeatButton.setAlpha(1f);
        }


        String shuffle = sharedPreferences.getString(SHUFFLE_SONG,"");

        if(shuffle.equalsIgnoreCase("off")){
            btnShuffle.setAlpha(.5f);
        }
        else{
            btnShuffle.setAlpha(1f);
        }



        allsongsicon.setImageResource(R.drawable.all_songs_list);

        setListeners();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregistering in onDestroy, and uses the context that
        // onAttach has already stored.
        LocalBroadcastManager.getInstance(context).registerReceiver(updateUiBroadcast, new IntentFilter(Constants.MESSAGE_CHANGE_UI));
        LocalBroadcastManager.getInstance(context).registerReceiver(updateButton, new IntentFilter(Constants.MESSAGE_CHANGE_BUTTON));
        LocalBroadcastManager.getInstance(context).registerReceiver(songStoppped, new IntentFilter(Constants.MESSAGE_SONG_STOPPED));

    }
    private void setListeners() {

        btnPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play passes the application context; the other controls pass the fragment's
                // stored context.
                if(context!=null)
                Controls.playControl(context.getApplicationContext());
            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause, next, previous and stop each return early when no context is held.
                if(context==null)
                return;

                Controls.pauseControl(context);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(context==null)
                    return;

                Controls.nextControl(context);
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(context==null)
                    return;

                Controls.previousControl(context);
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(context==null)
                    return;

                // Stop ends SongService directly instead of going through Controls.
                Intent intent = new Intent(context, SongService.class);
                context.stopService(intent);
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored flag: only "off" becomes "on", and any other value, blank
                // included, becomes "off". The alpha and the toast follow the new value.
                if(sharedPreferences.getString(REPEAT_SONG,"").equalsIgnoreCase("off")){
                    editor.putString(REPEAT_SONG,"on");
                    editor.commit();
                    repeatButton.setAlpha(1f);
                    Toast.makeText(context, getString(R.string.repeat_on), Toast.LENGTH_SHORT).show();
                }
                else{
                    editor.putString(REPEAT_SONG,"off");
                    editor.commit();

                    Toast.makeText(context, getString(R.string.repeat_off), Toast.LENGTH_SHORT).show();
                    repeatButton.setAlpha(.5f);
                }
            }
        });

        allsongsicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the full song list as a separate activity.
                startActivity(new Intent(context, AllSongsList.class));

            }
        });

        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same flip rule as repeat: only "off" turns on, and anything else is
                // stored as "off" with the button dimmed.
                if(sharedPreferences.getString(SHUFFLE_SONG,"").equalsIgnoreCase("off")){
                    editor.putString(SHUFFLE_SONG,"on");
                    editor.commit();
                    Toast.makeText(context, getString(R.string.shuffle_on), Toast.LENGTH_SHORT).show();
                    btnShuffle.setAlpha(1f);
                }
                else {
                    editor.putString(SHUFFLE_SONG,"off");
                    editor.commit();

                    Toast.makeText(context, getString(R.string.shuffle_off), Toast.LENGTH_SHORT).show();
                    btnShuffle.setAlpha(.5f);
                }

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }
    void updateUI() {
        try {
            // Reads the current song from the shared PlayerConstants list at SONG_NUMBER. An
            // exception from this lookup skips both setText calls, so the old text stays.
            final MediaItem mediaItem = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            // Title shows "title artist-album"; for example, a title Song, an artist Band and an
            // album Live give "Song Band-Live".
            trackTitle.setText(mediaItem.getTitle() + " " + mediaItem.getArtist() + "-" + mediaItem.getAlbum());
            artistName.setText(mediaItem.getArtist());
        } catch (Exception e) {
        }
    }
    void changeButton() {
        // When SONG_PAUSED is true, Play is shown and Pause hidden; otherwise the reverse, so
        // exactly one of the two is visible.
        if (PlayerConstants.SONG_PAUSED) {
            btnPause.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
        } else {
            btnPause.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.GONE);
        }
    }

    void changeUI() {
        // Text first, then the toggle; a failed lookup in updateUI still lets the button state
        // update.
        updateUI();
        changeButton();
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Seeks only when the drag ends and passes the raw progress value, so moving the thumb
        // does not seek until it is released.
        Controls.seekTo(seekBar.getProgress());

    }
}
