// One song of the device's MediaStore, as the built-in player lists and plays it.
package launcher.ares.fragments.ArcMusic.util;

import android.content.ContentUris;
import android.net.Uri;

/**
 * All fields are final and set only by the constructor, so an item never changes once built.
 */
public class MediaItem {
    private final String title, artist, album, path;
    private final long duration, albumId;

    /**
     * duration is in milliseconds; path comes from MediaStore's DATA column.
     */
    public MediaItem(String title, String artist, String album, long duration, String path, long albumId) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.path = path;
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    /**
     * Appends albumId to the album-art content URI, so songs of one album share one URI; albumId 7
     * gives .../albumart/7.
     */
    public Uri getThumnailUri() {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
