// Commands of the built-in player: they move PlayerConstants and hand the playing to SongService.
package launcher.ares.fragments.ArcMusic.controls;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;

public class Controls {

    /**
     * When the service is running, resumes through its play/pause handler; otherwise starts the
     * current song, but only if SONG_NUMBER indexes SONGS_LIST.
     */
    public static void playControl(Context context) {
        if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
            // An obj of false means play, since SongService's handler reads obj as the pause flag.
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, false));
        } else if (PlayerConstants.SONG_NUMBER >= 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) {
            changeSong(context);
        }
    }

    /**
     * Does nothing when the service is not running, because the pause handler is then null.
     */
    public static void pauseControl(Context context) {
        if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, true));
        }
    }

    // With shuffle on the next song is a random one, else the following one, back to the first after the last.
    public static void nextControl(Context context) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size == 0) {
            return;
        }
        if (context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString(Constants.SHUFFLE_SONG, "").equalsIgnoreCase("on")) {
            PlayerConstants.SONG_NUMBER = new Random().nextInt(size);
        } else {
            // For example, with size 5 and SONG_NUMBER 4, (4 + 1) % 5 gives 0, the first song.
            PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + 1) % size;
        }
        changeSong(context);
    }

    public static void previousControl(Context context) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size == 0) {
            return;
        }
        // From index 0, or from a negative index, this wraps to the last song; with size 5 it
        // gives 4.
        PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER > 0 ? PlayerConstants.SONG_NUMBER - 1 : size - 1;
        changeSong(context);
    }

    /**
     * Ignored while no MediaPlayer exists, that is before SongService.onCreate or after its
     * onDestroy.
     */
    public static void seekTo(int position) {
        if (SongService.mp != null) {
            SongService.mp.seekTo(position);
        }
    }

    /**
     * Clears the paused flag first. Then the running service plays SONG_NUMBER through its change
     * handler, or SongService is started, and its onStartCommand plays it.
     */
    private static void changeSong(Context context) {
        PlayerConstants.SONG_PAUSED = false;
        if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
        } else {
            context.startService(new Intent(context, SongService.class));
        }
    }
}
