/*
 * Robolectric tests run MusicMainFragment inside a bare AppCompatActivity and check the results
 * through shadows of the package manager, the application's broadcasts and local broadcasts. setUp
 * registers a media-button receiver for OTHER, clears the static music text and notification set
 * in Constants, builds a MyNotificationService, and records each "load_dock" or
 * "home_notification" local broadcast action into local. Tests either open the player picker
 * through show(), row() and choose(), or go straight to the chosen third-party player through
 * otherPlayer() and feed it notifications through post(). keysSent() drains the broadcasts
 * recorded after each button tap.
 */
package launcher.ares.fragments.ArcMusic;

import static launcher.ares.TestViews.idle;
import static launcher.ares.TestViews.text;
import static launcher.ares.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.settings.BillingActivity;

/** The music widget: choosing its player, and control of another player: media keys, now-playing text, badges. */
@RunWith(RobolectricTestRunner.class)
public class MusicMainFragmentTest {

    /**
     * Package of the non-built-in player. setUp registers it as a media-button app, and keysSent
     * fails if any broadcast targets another package.
     */
    private static final String OTHER = "com.other.player";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions of the local broadcasts caught in setUp, kept in arrival order; the badge test
     * compares the whole list, so order matters.
     */
    private final List<String> local = new ArrayList<>();
    private MyNotificationService listener;

    /**
     * Makes pkg look like an installed app with a receiver for ACTION_MEDIA_BUTTON, labelled
     * label, which is what the picker lists. The component name is pkg followed by name, e.g.
     * "com.other.player.Buttons".
     */
    private void mediaButtons(String pkg, String name, String label) {
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = pkg;
        receiver.name = pkg + name;
        receiver.nonLocalizedLabel = label;
        receiver.applicationInfo = new ApplicationInfo();
        receiver.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(pkg, receiver.name),
                new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
    }

    @Before
    public void setUp() {
        mediaButtons(OTHER, ".Buttons", "Other Player");
        // These Constants fields are static and outlive a test, so they are reset before each one.
        Constants.MUSIC_TEXT_1 = "";
        Constants.MUSIC_TEXT_2 = "";
        Constants.MY_NOTIFICATIONS.clear();
        // Built as a real service so tests can call onNotificationPosted and onNotificationRemoved
        // on it directly.
        listener = Robolectric.buildService(MyNotificationService.class).create().get();
        IntentFilter filter = new IntentFilter("load_dock");
        filter.addAction("home_notification");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent.getAction());
            }
        }, filter);
    }

    /**
     * Adds a new widget to a freshly set-up activity, then runs the main looper so posted work
     * finishes before the caller asserts. It is public static so other tests can reuse it.
     */
    public static MusicMainFragment show() {
        MusicMainFragment widget = new MusicMainFragment();
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, widget).commitNow();
        idle(0);
        return widget;
    }

    /**
     * Runs pending looper work first, then returns the child fragment tagged "MUSIC_PLAYER_NEW",
     * or null when no player has been added yet.
     */
    private static Fragment player(MusicMainFragment widget) {
        idle(0);
        return widget.getChildFragmentManager().findFragmentByTag("MUSIC_PLAYER_NEW");
    }

    /** The picker's row of an app, found by its name. */
    private static View row(String label) {
        // withText finds the label inside the latest dialog's list. Its parent is the clickable
        // row, and the picker sets the alpha on that row.
        return (View) withText(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main), label).getParent();
    }

    private static void choose(String label) {
        row(label).performClick();
        // Lets the click's follow-up work on the looper run before the caller checks the results.
        idle(50);
    }

    private View otherPlayer() {
        // The player is selected in preferences before the widget is shown, so show() adds the
        // third-party player directly without the picker.
        Constants.setSelectMusicPlayer(app, OTHER);
        // The keys go to the chosen player's package only; Robolectric would hand them to this app's receiver too.
        for (ShadowApplication.Wrapper own : shadowOf(app).getRegisteredReceivers()) {
            app.unregisterReceiver(own.broadcastReceiver);
        }
        return player(show()).getView();
    }

    private static StatusBarNotification shown(String pkg, int id, Notification notification) {
        // Wraps notification as if pkg posted it under id, with this process's uid and user. The
        // tag is null and the other numeric fields are zero.
        return new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0);
    }

    /**
     * The title varies per call while the content text is always "Band", so the expected widget
     * text is the title, a newline, then "Band".
     */
    private void post(String pkg, int id, CharSequence title) {
        listener.onNotificationPosted(shown(pkg, id,
                new Notification.Builder(app, "c").setContentTitle(title).setContentText("Band").build()));
        idle(0);
    }

    /**
     * Collects the key code of each broadcast since the last call and fails if one went to another
     * package. It then clears the broadcasts, so the next call sees only new ones.
     */
    private List<Integer> keysSent() {
        List<Integer> keys = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertEquals(OTHER, sent.getPackage());
            keys.add(((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        }
        shadowOf(app).clearBroadcastIntents();
        return keys;
    }

    @Test
    public void pickerListsMediaButtonAppsAndOnlyTheBuiltInPlayerIsFreeToChoose() {
        // Two apps share a label: the picker lists it once, beside Ares Launcher, Other and Second.
        mediaButtons("com.a.radio", ".Buttons", "Radio");
        mediaButtons("com.second.player", ".Buttons", "Second Player");
        mediaButtons("com.z.radio", ".Buttons", "Radio");
        MusicMainFragment widget = show();
        // No player fragment exists until one is chosen.
        assertEquals(null, player(widget));
        widget.getView().findViewById(R.id.music_player_select).performClick();
        assertEquals(4, ((ViewGroup) row("Radio").getParent()).getChildCount());
        // The app's own player row is fully opaque, while OTHER's row is at half alpha because no
        // purchase is recorded.
        assertEquals(1f, row(app.getString(R.string.app_name)).getAlpha(), 0);
        assertEquals(0.5f, row("Other Player").getAlpha(), 0);

        // Choosing an unpurchased player opens BillingActivity and leaves the stored selection
        // empty.
        choose("Other Player");
        assertEquals(BillingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Constants.getSelectedMusicPlayer(app));

        widget.getView().findViewById(R.id.music_player_select).performClick();
        choose(app.getString(R.string.app_name));
        assertEquals(app.getPackageName(), Constants.getSelectedMusicPlayer(app));
        assertTrue(player(widget) instanceof AresMusicPlayer);
    }

    @Test
    public void purchasedTheWidgetControlsAnotherPlayer() {
        // With the purchase flag set, choosing OTHER stores its package and the widget shows a
        // ThirdPartyMusicPlayer.
        Constants.setItemPurchased(app, true);
        MusicMainFragment widget = show();
        widget.getView().findViewById(R.id.music_player_select).performClick();
        choose("Other Player");
        assertEquals(OTHER, Constants.getSelectedMusicPlayer(app));
        assertTrue(player(widget) instanceof ThirdPartyMusicPlayer);
    }

    @Test
    public void anotherPlayersButtonsSendItMediaKeys() {
        View screen = otherPlayer();
        // The player has no launch activity: its icon opens nothing.
        screen.findViewById(R.id.icon).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        screen.findViewById(R.id.next_img).performClick();
        // Each tap yields two broadcasts carrying the same key code, so the expected lists come in
        // pairs.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_NEXT), keysSent());
        screen.findViewById(R.id.previous_img).performClick();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PREVIOUS), keysSent());
        screen.findViewById(R.id.play_pause_img).performClick();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY), keysSent());
        // With music not active, play/pause sends PLAY and then disables the button. After
        // idle(200) it can be tapped again, and with music reported active the same button sends
        // PAUSE.
        assertFalse(screen.findViewById(R.id.play_pause_img).isEnabled());

        idle(200);
        shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
        screen.findViewById(R.id.play_pause_img).performClick();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PAUSE), keysSent());
    }

    @Test
    public void nowPlayingTextIsReadFromThePlayersNotificationOnly() {
        View screen = otherPlayer();
        // Without notification-listener access granted, the permission notice is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.permission_req).getVisibility());
        // Html styling is dropped: the text shows the plain title and the content text on two
        // lines.
        post(OTHER, 1, Html.fromHtml("<b>Best</b> Song"));
        assertEquals("Best Song\nBand", text(screen, R.id.text));
        post(OTHER, 1, "Song");
        assertEquals("Song\nBand", text(screen, R.id.text));
        // A notification from a package other than the chosen player leaves the text unchanged.
        post("com.chat", 1, "Hello");
        assertEquals("Song\nBand", text(screen, R.id.text));

        // Granting this app's listener in secure settings and then showing a new widget hides the
        // notice, and the text from OTHER's last notification is still shown.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MyNotificationService.class).flattenToString());
        screen = player(show()).getView();
        assertEquals(View.GONE, screen.findViewById(R.id.permission_req).getVisibility());
        assertEquals("Song\nBand", text(screen, R.id.text));
    }

    @Test
    public void badgesAreKeptAndHomeAndDockToldOnlyWhenBadgesAreOn() {
        // While the NOTIFICATION_BADGE preference is unset, a posted notification is neither
        // recorded nor announced.
        post("com.chat", 1, "Hello");
        idle(300);
        assertFalse(Constants.MY_NOTIFICATIONS.contains("com.chat"));
        assertTrue(local.isEmpty());

        // Once badges are on, the package is recorded after its two notifications. After waiting,
        // dock and home are each told once, in that order.
        app.getSharedPreferences("Mypref", 0).edit().putString("NOTIFICATION_BADGE", "on").commit();
        post("com.chat", 1, "Hello");
        post("com.chat", 2, "Hi");
        assertTrue(Constants.MY_NOTIFICATIONS.contains("com.chat"));
        idle(600);
        assertEquals(Arrays.asList("load_dock", "home_notification"), local);

        local.clear();
        // Removing one of the two notifications keeps the package recorded. Removing the last one
        // drops it and tells dock and home again.
        listener.onNotificationRemoved(shown("com.chat", 1, new Notification()));
        assertTrue(Constants.MY_NOTIFICATIONS.contains("com.chat"));
        listener.onNotificationRemoved(shown("com.chat", 2, new Notification()));
        assertFalse(Constants.MY_NOTIFICATIONS.contains("com.chat"));
        idle(300);
        assertEquals(Arrays.asList("load_dock", "home_notification"), local);
    }
}
