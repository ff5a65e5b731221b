// Plays PlayerConstants.SONGS_LIST[SONG_NUMBER] with MediaPlayer, keeps the player notification and tells the screens by local broadcasts.
package launcher.ares.fragments.ArcMusic.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.controls.Controls;
import launcher.ares.fragments.ArcMusic.util.MediaItem;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;

/**
 * Started by Controls.changeSong when no change handler exists. While alive, it publishes its
 * handlers in PlayerConstants so Controls can reach it directly instead of starting it again.
 */
public class SongService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String ACTION_PLAY = "futureconcept.music.play";
    public static final String ACTION_PAUSE = "futureconcept.music.pause";
    public static final String ACTION_NEXT = "futureconcept.music.next";
    public static final String ACTION_PREVIOUS = "futureconcept.music.previous";
    public static final String ACTION_DELETE = "futureconcept.music.delete";
    static final int NOTIFICATION_ID = 1111;
    static final String CHANNEL_ID = "music_player";
    /**
     * Shared with Controls.seekTo; it is non-null only between onCreate and onDestroy.
     */
    public static MediaPlayer mp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        // Song changes from Controls arrive here on the main thread and play whatever SONG_NUMBER
        // now holds.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(Looper.getMainLooper(), msg -> {
            playSong();
            return true;
        });
        // msg.obj is true to pause, false to play.
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(Looper.getMainLooper(), msg -> {
            boolean pause = (Boolean) msg.obj;
            try {
                if (pause) {
                    mp.pause();
                } else {
                    mp.start();
                }
                // The flag changes only if start or pause did not throw, so after a failure it
                // keeps its old value.
                PlayerConstants.SONG_PAUSED = pause;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // The notification and screens are refreshed even after a failure, then showing the
            // unchanged state.
            showNotification();
            sendMessage(Constants.MESSAGE_CHANGE_BUTTON);
            return true;
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong();
        // Each start command plays the current song from the beginning; START_NOT_STICKY keeps the
        // system from recreating the killed service without a new start intent.
        return START_NOT_STICKY;
    }

    void playSong() {
        // An index outside the list stops the service before the list lookup instead of throwing.
        if (PlayerConstants.SONG_NUMBER < 0 || PlayerConstants.SONG_NUMBER >= PlayerConstants.SONGS_LIST.size()) {
            stopSelf();
            return;
        }
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        // Records the title before playback is tried, so it is set even if the file fails to open.
        Constants.SONG_WAS_PLAYING = item.getTitle();
        try {
            // reset returns the player to idle, so a new data source can be set whatever state the
            // previous song left it in.
            mp.reset();
            mp.setDataSource(item.getPath());
            mp.prepare();
            mp.start();
            PlayerConstants.SONG_PAUSED = false;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the song counts as paused, so the notification offers Play.
            PlayerConstants.SONG_PAUSED = true;
        }
        showNotification();
        sendMessage(Constants.MESSAGE_CHANGE_UI);
    }

    // Repeat on plays the same song again, else the next one follows (Controls honours shuffle).
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The setting is read at every completion, so a change applies at the next song end.
        if (getSharedPreferences("Mypref", MODE_PRIVATE).getString(Constants.REPEAT_SONG, "").equalsIgnoreCase("on")) {
            playSong();
        } else {
            Controls.nextControl(this);
        }
    }

    void showNotification() {
        // Takes the title and artist from SONGS_LIST[SONG_NUMBER]; creating the channel again with
        // the same id does not add a second channel.
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.category_music), NotificationManager.IMPORTANCE_LOW));
        }
        // The flag picks the middle button: Play sending ACTION_PLAY when paused, otherwise Pause
        // sending ACTION_PAUSE.
        boolean paused = PlayerConstants.SONG_PAUSED;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.music)
                .setContentTitle(item.getTitle())
                .setContentText(item.getArtist())
                .addAction(android.R.drawable.ic_media_previous, "Previous", action(ACTION_PREVIOUS))
                .addAction(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause,
                        paused ? "Play" : "Pause", action(paused ? ACTION_PLAY : ACTION_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "Next", action(ACTION_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", action(ACTION_DELETE));
        // Posting under the fixed id keeps the service in the foreground and replaces the previous
        // notification on every update.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    // The actions go to NotificationBroadcast, which MainActivity registers for them.
    PendingIntent action(String action) {
        // setPackage limits delivery to this app's receivers.
        Intent intent = new Intent(action).setPackage(getPackageName());
        // Every action uses request code 0, but the PendingIntents stay distinct because their
        // intent actions differ; FLAG_UPDATE_CURRENT reuses an existing one.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    void sendMessage(String action) {
        // Only receivers registered through LocalBroadcastManager in this process get these
        // messages.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    @Override
    public void onDestroy() {
        // Releasing the player and clearing the handlers makes Controls start a fresh service on
        // the next play, and makes seekTo a no-op.
        mp.release();
        mp = null;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        // Marking the song paused makes a later play/pause key call playControl, which then starts
        // the service again.
        PlayerConstants.SONG_PAUSED = true;
        stopForeground(true);
        sendMessage(Constants.MESSAGE_SONG_STOPPED);
        sendMessage(Constants.MESSAGE_CHANGE_BUTTON);
        super.onDestroy();
    }
}
