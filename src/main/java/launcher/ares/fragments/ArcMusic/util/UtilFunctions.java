// Helpers of the built-in player: the device's songs from MediaStore, durations as text, the running-service check.
package launcher.ares.fragments.ArcMusic.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

import launcher.ares.customlists.Constants;

public class UtilFunctions {

    /**
     * Songs in the order of sortKey: Constants.LIST_RECENT_DOWLOAD newest first,
     * Constants.LIST_BY_DURATION shortest first, anything else by title A to Z.
     */
    public static ArrayList<MediaItem> listOfSongs(Context context, String sortKey) {
        // Title order is the default; the two keys below replace it, and matching a key ignores
        // case.
        String order = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
        if (sortKey.equalsIgnoreCase(Constants.LIST_RECENT_DOWLOAD)) {
            order = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        } else if (sortKey.equalsIgnoreCase(Constants.LIST_BY_DURATION)) {
            order = MediaStore.Audio.Media.DURATION + " ASC";
        }
        ArrayList<MediaItem> songs = new ArrayList<>();
        // Only rows whose IS_MUSIC is non-zero are read, so audio not flagged as music is left
        // out.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, order);
        // The resolver can return null, and the caller then gets an empty list, never null.
        if (c == null) {
            return songs;
        }
        // Rows arrive in the SQL order chosen above, and the list keeps that order; each column
        // index is looked up by name and throws if the column is missing.
        while (c.moveToNext()) {
            songs.add(new MediaItem(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                    c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                    c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                    c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))));
        }
        c.close();
        return songs;
    }

    // "mm:ss", e.g. 185000 ms gives "03:05".
    public static String getDuration(long ms) {
        // Minutes are not capped at 59, so 3,725,000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /**
     * A class name that cannot be loaded counts as not running instead of throwing.
     */
    public static boolean isServiceRunning(String className, Context context) {
        try {
            return Constants.isMyServiceRunning(context, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
