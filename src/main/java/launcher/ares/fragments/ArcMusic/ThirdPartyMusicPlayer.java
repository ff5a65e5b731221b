/*
 * Shows a small remote control for an outside music app chosen in the launcher settings: its icon,
 * the current track text, and previous, play/pause and next buttons. onCreate registers a local
 * receiver for "set_music_text" and starts MyNotificationService once notification-listener access
 * is granted; the receiver rebuilds the track text from the shared static fields
 * Constants.MUSIC_TEXT_1 and MUSIC_TEXT_2. onCreateView reads the chosen package into
 * SELECTED_APP, sizes views as percentages of screen width and wires the buttons to play, pause,
 * nextSong and previousSong, each of which sends a key-down then key-up media-button broadcast to
 * that package. onResume checks listener access again, so returning from the settings screen hides
 * or shows the permission prompt.
 */
package launcher.ares.fragments.ArcMusic;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class ThirdPartyMusicPlayer extends Fragment
{
    ImageView previous_img,play_pause_img,next_img,musicAppIcon;
    int  screenWidth,screenHeight;
    Context context;
    LinearLayout music_app_icon_text_lay,mainlay;
    AudioManager mAudioManager;
    /**
     * Package name of the controlled player, set in onCreateView; every media-button intent is
     * limited to it with setPackage, and the icon and launch intent are looked up by it.
     */
    String SELECTED_APP = "";
    TextView musicText,permissionReq;
    Typeface typeface;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept from onAttach because onCreate uses it to register the receiver and to start the
        // service, and onAttach always runs before onCreate.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver lives across view
        // recreation; its onReceive writes to musicText, which is only assigned in onCreateView.
        LocalBroadcastManager.getInstance(context).registerReceiver(musicTextReceiver,
                new IntentFilter("set_music_text"));

        ComponentName cn = new ComponentName(context, MyNotificationService.class);
        // The secure setting is a string listing the flattened component names of enabled
        // listeners, so a substring match on this service's flattened name tells whether access is
        // granted.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
        if(enabled)
        {
            // startService is skipped when Constants.isMyServiceRunning already reports the
            // service as running.
            if(!Constants.isMyServiceRunning(context,MyNotificationService.class))
            {
                Intent i = new Intent(context, MyNotificationService.class);
                context.startService(i);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(musicTextReceiver);
    }

    private BroadcastReceiver musicTextReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // text1 stays blank when MUSIC_TEXT_1 is null and the literal word "null" in any case
            // becomes "-"; e.g. "Song" and "Artist" give "Song\nArtist", "Song" and null give
            // "Song", and "Song" and "null" give "Song-".
            String text1 = "",text2="-";
            if(Constants.MUSIC_TEXT_1!=null)
            {
                if (Constants.MUSIC_TEXT_1.equalsIgnoreCase("null"))
                {
                    text1 = "-";
                }
                else
                {
                    text1 = Constants.MUSIC_TEXT_1;
                }
            }

            if(Constants.MUSIC_TEXT_2!=null)
            {
                if (Constants.MUSIC_TEXT_2.equalsIgnoreCase("null"))
                {
                    text2 = "-";
                }
                else
                {
                    // The leading newline puts the second value on its own line under the first.
                    text2 = "\n"+Constants.MUSIC_TEXT_2;
                }
            }
            else
            {
                text2 = "";
            }

            String text = text1+text2;
            musicText.setText(text);
        }
    };

    /**
     * Same access test as onCreate; it needs permissionReq, so it may only run after onCreateView,
     * which onResume guarantees.
     */
    void checkPermission()
    {
        ComponentName cn = new ComponentName(context, MyNotificationService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
        if(enabled)
        {
            permissionReq.setVisibility(View.GONE);
        }
        else
        {
            permissionReq.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.music_player_fragment, container, false);
        typeface = Constants.getSelectedTypeface(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SELECTED_APP = Constants.getSelectedMusicPlayer(context);

        music_app_icon_text_lay = (LinearLayout)view.findViewById(R.id.music_app_icon_text_lay);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 15% of screen width, e.g. 162 px on a 1080 px wide screen.
        params.setMargins(0,15*screenWidth/100,0,0);
        music_app_icon_text_lay.setLayoutParams(params);

        previous_img = (ImageView)view.findViewById(R.id.previous_img);
        play_pause_img = (ImageView)view.findViewById(R.id.play_pause_img);
        next_img = (ImageView)view.findViewById(R.id.next_img);
        musicAppIcon = (ImageView)view.findViewById(R.id.icon);
        musicText = (TextView)view.findViewById(R.id.text);
        // Square icon of 11% of width; with 1080 px, 11*1080/100 gives 118 px after integer
        // division.
        params = new LinearLayout.LayoutParams(11*screenWidth/100,11*screenWidth/100);
        musicAppIcon.setLayoutParams(params);

        try
        {
            // If the package is not installed, the exception is only printed and the icon keeps
            // the layout's image.
            Drawable d = context.getPackageManager().getApplicationIcon(SELECTED_APP);
            musicAppIcon.setImageDrawable(d);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // Unlike the receiver, this dereferences MUSIC_TEXT_2 with no null check, so it must be
        // non-null when the view is built; a "null" word is cleared in the shared field itself.
        if (Constants.MUSIC_TEXT_2.equalsIgnoreCase("null"))
        {
            Constants.MUSIC_TEXT_2 = "";
        }
        String text = Constants.MUSIC_TEXT_1+"\n"+Constants.MUSIC_TEXT_2;
        musicText.setText(text);
        musicText.setTypeface(typeface);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(7*screenWidth/100,0,7*screenWidth/100,0);
        musicText.setLayoutParams(params);
        musicText.setMaxLines(3);


        play_pause_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isMusicActive reports whether any audio is playing on the device, not just the
                // selected app, and that picks pause or play.
                if(mAudioManager.isMusicActive())
                {
                    pause();
                    // The button is dimmed and disabled for 200 ms so a quick double tap cannot
                    // send a second command at once.
                    play_pause_img.setEnabled(false);
                    play_pause_img.setAlpha(0.5f);
                    // Created on the main thread inside a click, so the re-enable runnable runs on
                    // the UI thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run() {
                            play_pause_img.setEnabled(true);
                            play_pause_img.setAlpha(1f);
                        }
                    }, 200);
                }
                else
                {
                    play();
                    play_pause_img.setEnabled(false);
                    play_pause_img.setAlpha(0.5f);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run() {
                            play_pause_img.setEnabled(true);
                            play_pause_img.setAlpha(1f);
                        }
                    }, 200);
                }
            }
        });

        next_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nextSong();
            }
        });

        previous_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                previousSong();
            }
        });

        musicAppIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent LaunchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(SELECTED_APP);
                // null when the player is not installed or has no launch activity
                if (LaunchIntent != null)
                {
                    startActivity(LaunchIntent);
                }
            }
        });

        // One params object is shared by all three buttons: 11% square with 3% margins on each
        // side, e.g. 118 px buttons and 32 px margins at 1080 px width.
        params = new LinearLayout.LayoutParams(11*screenWidth/100,11*screenWidth/100);
        params.setMargins(3*screenWidth/100,3*screenWidth/100,3*screenWidth/100,3*screenWidth/100);
        previous_img.setLayoutParams(params);
        next_img.setLayoutParams(params);
        play_pause_img.setLayoutParams(params);

        mainlay = view.findViewById(R.id.mainlay);
        permissionReq = view.findViewById(R.id.permission_req);
        permissionReq.setText(context.getResources().getString(R.string.notification_permission));
        permissionReq.setGravity(Gravity.CENTER);
        permissionReq.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    // If no activity handles this settings action, the exception is swallowed and
                    // the tap does nothing; onResume refreshes the prompt after the user returns.
                    startActivityForResult(intent, 101);
                }
                catch (Exception ee)
                {
                }
            }
        });

        // Only the pause icon is set here; when nothing plays, the layout's default image stays.
        if(mAudioManager!=null)
        {
            if(mAudioManager.isMusicActive())
            {
                play_pause_img.setImageResource(R.drawable.pause);
            }
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        checkPermission();
    }

    /**
     * Sends a press then a release of the play key as two ordered broadcasts; the same intent is
     * reused and the second putExtra replaces the first key event, so the order of the two sends
     * matters.
     */
    public void play()
    {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);
        synchronized (this)
        {
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_PLAY));
            context.sendOrderedBroadcast(intent, null);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_MEDIA_PLAY));
            context.sendOrderedBroadcast(intent, null);
            // The icon flips to pause straight away, without waiting to see whether the player
            // reacted.
            play_pause_img.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Mirrors play with the pause key code and sets the play icon.
     */
    public void pause()
    {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);
        synchronized (this)
        {
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_PAUSE));
            context.sendOrderedBroadcast(intent, null);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_MEDIA_PAUSE));
            context.sendOrderedBroadcast(intent, null);
            play_pause_img.setImageResource(R.drawable.play);
        }
    }

    /**
     * Skips to the next track with the same down/up pair; the play/pause icon is left unchanged.
     */
    public void nextSong()
    {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);
        synchronized (this)
        {
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_NEXT));
            // Throws NullPointerException if the fragment was never attached and context is still
            // null.
            Objects.requireNonNull(context).sendOrderedBroadcast(intent, null);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_MEDIA_NEXT));
            context.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Same down/up pair as nextSong, using the previous-track key code.
     */
    public void previousSong()
    {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);
        synchronized (this)
        {
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            Objects.requireNonNull(context).sendOrderedBroadcast(intent, null);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            context.sendOrderedBroadcast(intent, null);
        }
    }
}
