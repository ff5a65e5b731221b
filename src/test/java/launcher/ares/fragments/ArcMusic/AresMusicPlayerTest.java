/*
 * Tests the built-in music player through the static state in PlayerConstants, which the song
 * list, SongService, NotificationBroadcast and the player screen all read and write. songs resets
 * that state before each test to three playable songs of 1, 2 and 3 seconds. play registers
 * NotificationBroadcast, sets the song number and starts SongService, whose shared MediaPlayer
 * SongService.mp the assertions inspect. Songs answers MediaStore queries from an in-memory table
 * so AllSongsList can be filled and reordered. Notification actions, media button broadcasts and
 * player screen buttons are each checked against the song that then plays.
 */
package launcher.ares.fragments.ArcMusic;

import static launcher.ares.TestViews.idle;
import static launcher.ares.TestViews.laidOut;
import static launcher.ares.TestViews.row;
import static launcher.ares.TestViews.text;
import static launcher.ares.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import launcher.ares.R;
import launcher.ares.TestViews;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.receiver.NotificationBroadcast;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.MediaItem;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;

/** The built-in player: the device's songs in three orders, the song service, its notification, media buttons, its screen. */
@RunWith(RobolectricTestRunner.class)
public class AresMusicPlayerTest {

    /** MediaStore stand-in over an in-memory table: three songs and one sound that is not music. */
    public static class Songs extends TestViews.QueryProvider {
        /**
         * An in-memory database, created anew with each provider instance.
         */
        SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE audio (title TEXT, artist TEXT, album TEXT, duration INTEGER, _data TEXT,"
                    + " album_id INTEGER, date_added INTEGER, is_music INTEGER)");
            // Each row gives title, duration in ms, date_added and is_music; artist, album and
            // album_id are the same for all, and _data is /music/ plus the title, the path songs
            // registers for playback. ding has is_music 0 and never reaches the list.
            for (Object[] song : new Object[][]{{"beta", 3000, 300, 1}, {"Alpha", 61000, 100, 1}, {"gamma", 2000, 200, 1}, {"ding", 5, 400, 0}}) {
                db.execSQL("INSERT INTO audio VALUES (?, 'Band', 'Record', ?, '/music/' || ?, 1, ?, ?)",
                        new Object[]{song[0], song[1], song[0], song[2], song[3]});
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort come straight from the caller, so the app's own
            // filter and order decide which rows return.
            return db.query("audio", projection, selection, args, null, null, sort);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> local = new ArrayList<>();
    private ServiceController<SongService> service;

    /** Three songs of 1, 2 and 3 seconds that MediaPlayer can play, none chosen. */
    public static void songs() {
        // PlayerConstants fields are static and survive between tests, so each is reset to the
        // nothing-playing start.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = -1;
        PlayerConstants.SONG_PAUSED = true;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        String[] titles = {"Alpha", "beta", "gamma"};
        for (int i = 0; i < 3; i++) {
            // ShadowMediaPlayer plays only sources registered here; song i gets 1000 * (i + 1) ms,
            // so Alpha lasts 1000, beta 2000 and gamma 3000, matching the MediaItem durations.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + titles[i]), new ShadowMediaPlayer.MediaInfo(1000 * (i + 1), 0));
            PlayerConstants.SONGS_LIST.add(new MediaItem(titles[i], "Artist" + i, "Album" + i, 1000 * (i + 1), "/music/" + titles[i], i));
        }
    }

    /** Plays a song, with NotificationBroadcast registered for the notification's actions as MainActivity does. */
    public static ServiceController<SongService> play(int song) {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"delete", "pause", "next", "play", "previous"}) {
            filter.addAction("futureconcept.music." + action);
        }
        RuntimeEnvironment.getApplication().registerReceiver(new NotificationBroadcast(), filter, Context.RECEIVER_NOT_EXPORTED);
        PlayerConstants.SONG_NUMBER = song;
        // SONG_NUMBER is set before the service starts, and the song the tests then find playing
        // is the one it names.
        ServiceController<SongService> service = Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        // Runs the work the start posted so playback has begun when play returns.
        idle(0);
        return service;
    }

    @Before
    public void setUp() {
        songs();
        // Records each MESSAGE_SONG_STOPPED local broadcast so a test can count them.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent.getAction());
            }
        }, new IntentFilter(Constants.MESSAGE_SONG_STOPPED));
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (MediaItem item : PlayerConstants.SONGS_LIST) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private RecyclerView songList() {
        // Without this permission the list stays hidden, as the permission test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Emptied so the list is built from the provider's rows alone.
        PlayerConstants.SONGS_LIST.clear();
        Robolectric.buildContentProvider(Songs.class).create(MediaStore.AUTHORITY);
        // Laid out at 480 by 1600 so the rows exist for row() to read.
        return laidOut(Robolectric.buildActivity(AllSongsList.class).setup().get().findViewById(R.id.listViewMusic), 480, 1600);
    }

    private void chooseOrder(RecyclerView list, int label) {
        list.getRootView().findViewById(R.id.filterIcon).performClick();
        // Waits for the order dialog to be shown before its entry is looked up by text.
        idle(300);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(label)).performClick();
    }

    private static void assertPlaying(String title) {
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SongService.mp).getState());
        assertEquals(DataSource.toDataSource("/music/" + title), shadowOf(SongService.mp).getDataSource());
    }

    private void press(String action) throws Exception {
        // Buttons are matched by title in the last foreground notification; a title not found
        // sends nothing.
        for (Notification.Action button : shadowOf(service.get()).getLastForegroundNotification().actions) {
            if (button.title.toString().equals(action)) {
                button.actionIntent.send();
                idle(0);
            }
        }
    }

    private void mediaButton(int action, int code) {
        // Addressed to this package so the app's own media button receiver gets the key event.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        idle(0);
    }

    @Test
    public void listsTheSongsAToZAndTheFilterReordersThemByDurationOrDateAdded() {
        RecyclerView list = songList();
        // A to Z puts Alpha before beta and gamma; ding is left out as it is not music.
        assertEquals(Arrays.asList("Alpha", "beta", "gamma"), titles());
        assertEquals("Alpha", text(row(list, 0), R.id.textViewSongName));
        // Alpha's 61000 ms shows as 01:01, minutes then seconds.
        assertEquals("01:01", text(row(list, 0), R.id.textViewDuration));
        // The artist line is album, dash, artist.
        assertEquals("Record - Band", text(row(list, 0), R.id.textViewArtist));

        chooseOrder(list, R.string.by_duration);
        // By duration is shortest first: gamma 2000, beta 3000, Alpha 61000. The choice is also
        // saved in FILTER_PREF and stops SongService.
        assertEquals(Arrays.asList("gamma", "beta", "Alpha"), titles());
        assertEquals(Constants.LIST_BY_DURATION, app.getSharedPreferences("Mypref", 0).getString(Constants.FILTER_PREF, ""));
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        chooseOrder(list, R.string.by_date_added);
        // By date added is newest first: beta 300, gamma 200, Alpha 100.
        assertEquals(Arrays.asList("beta", "gamma", "Alpha"), titles());
    }

    @Test
    public void tappingASongStartsTheServiceOnItAndMarksItsRow() {
        row(songList(), 1).performClick();
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A fresh list shows the playing icon only on the chosen row.
        RecyclerView list = laidOut(Robolectric.buildActivity(AllSongsList.class).setup().get().findViewById(R.id.listViewMusic), 480, 1600);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.playingIcon).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.playingIcon).getVisibility());
    }

    @Test
    public void withoutStorageAccessAPromptAsksForItAndAGrantShowsTheList() {
        AllSongsList activity = Robolectric.buildActivity(AllSongsList.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.listViewMusic).getVisibility());
        activity.findViewById(R.id.permissionText).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));

        // The grant comes back under request code 111, and the list then shows.
        activity.onRequestPermissionsResult(111, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listViewMusic).getVisibility());
    }

    @Test
    public void notificationShowsTheSongAndItsActionsPauseResumeSkipAndClose() throws Exception {
        service = play(1);
        assertPlaying("beta");
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("beta", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Artist1", shown.extras.getString(Notification.EXTRA_TEXT));

        press("Pause");
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SongService.mp).getState());
        press("Play");
        assertPlaying("beta");
        // Next moves from beta to gamma, and from gamma, the last song, wraps to Alpha; Previous
        // from Alpha wraps back to gamma.
        press("Next");
        assertPlaying("gamma");
        assertEquals("gamma", shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        press("Next");
        assertPlaying("Alpha");
        press("Previous");
        assertPlaying("gamma");

        // Close stops the service; destroying it clears SONG_CHANGE_HANDLER, leaves the player
        // paused and sends one MESSAGE_SONG_STOPPED.
        press("Close");
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(PlayerConstants.SONG_CHANGE_HANDLER);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(Arrays.asList(Constants.MESSAGE_SONG_STOPPED), local);
    }

    @Test
    public void mediaButtonsControlTheSongOnKeyDownOnly() {
        play(1);
        // A key up is ignored, so beta keeps playing.
        mediaButton(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying("beta");
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying("gamma");
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying("beta");
        // HEADSETHOOK pauses the playing song and PLAY_PAUSE resumes it.
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(PlayerConstants.SONG_PAUSED);
        mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(PlayerConstants.SONG_PAUSED);
    }

    @Test
    public void atASongsEndTheNextFollowsOrWithRepeatOnTheSameAgain() {
        play(1);
        // beta lasts 2000 ms, so 2100 ms passes its end and gamma starts.
        idle(2100);
        assertPlaying("gamma");
        app.getSharedPreferences("Mypref", 0).edit().putString(Constants.REPEAT_SONG, "on").commit();
        // With REPEAT_SONG on, gamma's 3000 ms end is passed and gamma starts again, SONG_NUMBER
        // still 2.
        idle(3100);
        assertPlaying("gamma");
        assertEquals(2, PlayerConstants.SONG_NUMBER);
    }

    @Test
    public void playerScreenButtonsDriveTheSongAndTheScreenFollows() {
        // Choosing this app's package as the music player makes the music page show the built-in
        // player screen, tagged MUSIC_PLAYER_NEW.
        Constants.setSelectMusicPlayer(app, "launcher.ares");
        play(0);
        View screen = MusicMainFragmentTest.show().getChildFragmentManager().findFragmentByTag("MUSIC_PLAYER_NEW").getView();
        screen.findViewById(R.id.btnNext).performClick();
        idle(0);
        // The title view joins the title, then artist-album.
        assertEquals("beta Artist1-Album1", text(screen, R.id.songTitle));
        screen.findViewById(R.id.btnPause).performClick();
        idle(0);
        assertTrue(PlayerConstants.SONG_PAUSED);
        // Pause swaps the visible button to Play; Previous then plays Alpha and brings Pause back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnPause).getVisibility());
        screen.findViewById(R.id.btnPrevious).performClick();
        idle(0);
        assertEquals("Alpha Artist0-Album0", text(screen, R.id.songTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPause).getVisibility());

        screen.findViewById(R.id.btnRepeat).performClick();
        assertEquals("on", app.getSharedPreferences("Mypref", 0).getString(Constants.REPEAT_SONG, ""));
        assertEquals(app.getString(R.string.repeat_on), ShadowToast.getTextOfLatestToast());
        // Two taps end with shuffle saved off and its button at half opacity.
        screen.findViewById(R.id.btnShuffle).performClick();
        screen.findViewById(R.id.btnShuffle).performClick();
        assertEquals("off", app.getSharedPreferences("Mypref", 0).getString(Constants.SHUFFLE_SONG, ""));
        assertEquals(0.5f, screen.findViewById(R.id.btnShuffle).getAlpha(), 0);
        // The allsongsicon opens AllSongsList.
        screen.findViewById(R.id.allsongsicon).performClick();
        assertEquals(AllSongsList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
