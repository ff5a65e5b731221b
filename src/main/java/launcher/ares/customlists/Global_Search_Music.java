/*
 * Carries one music search result. The constructor fixes the title, artist, play and ftime
 * strings, an album Uri and a uri string. Only uri can be replaced later, through setUri.
 */
package launcher.ares.customlists;

import android.net.Uri;

public class Global_Search_Music {
    private String current_Title;
    private String curr_artist;
    private String play;
    private Uri album_thumnail;
    private String ftime;
    private String uri;

    /**
     * Arguments are taken by position, and the fifth argument is the album Uri rather than an id
     * number.
     */
    public Global_Search_Music(String current_Title, String curr_artist, String play,
                               Uri album_id, String ftime, String uri) {
        super();
        this.uri = uri;
        this.curr_artist = curr_artist;
        this.current_Title = current_Title;
        this.play = play;
        // The album_id argument is stored in album_thumnail, which is the field Getalbum_id
        // returns.
        this.album_thumnail = album_id;
        this.ftime = ftime;
    }

    public String Getcurr_artist() {
        return this.curr_artist;
    }
    public String Getcurrent_Title() {
        return this.current_Title;

    }
    public String Getplay() {
        return this.play;
    }
    public Uri Getalbum_id() {
        return this.album_thumnail;

    }
    public String Getftime() {
        return this.ftime;

    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
