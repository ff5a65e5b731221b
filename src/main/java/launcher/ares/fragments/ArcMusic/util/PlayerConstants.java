// Shared state of the built-in player: the song list, the current song, and the handlers of the running SongService.
package launcher.ares.fragments.ArcMusic.util;

import android.os.Handler;

import java.util.ArrayList;

public class PlayerConstants {
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<>();
    // -1 while no song is chosen.
    public static int SONG_NUMBER = -1;
    public static boolean SONG_PAUSED = true;
    // Both are null while SongService is not running.
    public static Handler SONG_CHANGE_HANDLER;
    public static Handler PLAY_PAUSE_HANDLER;
}
