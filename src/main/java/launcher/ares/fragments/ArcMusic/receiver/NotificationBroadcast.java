// Turns the player notification's futureconcept.music.* actions and media buttons into Controls calls.
package launcher.ares.fragments.ArcMusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import launcher.ares.fragments.ArcMusic.controls.Controls;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches none of the branches below, so nothing happens.
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-down events act, so the down and up events of a single press do not run a
            // command twice.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            // Key codes not listed in the switch are ignored.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Headset hook and play/pause toggle on the shared SONG_PAUSED flag: when
                    // paused they play, otherwise they pause.
                    if (PlayerConstants.SONG_PAUSED) {
                        Controls.playControl(context);
                    } else {
                        Controls.pauseControl(context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    Controls.playControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Controls.pauseControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Controls.previousControl(context);
                    break;
            }
        } else if (SongService.ACTION_PLAY.equals(action)) {
            // These actions come from the notification buttons built in
            // SongService.showNotification.
            Controls.playControl(context);
        } else if (SongService.ACTION_PAUSE.equals(action)) {
            Controls.pauseControl(context);
        } else if (SongService.ACTION_NEXT.equals(action)) {
            Controls.nextControl(context);
        } else if (SongService.ACTION_PREVIOUS.equals(action)) {
            Controls.previousControl(context);
        } else if (SongService.ACTION_DELETE.equals(action)) {
            // Close stops the service; its onDestroy releases the player, clears the handlers and
            // broadcasts the stopped state.
            context.stopService(new Intent(context, SongService.class));
        }
    }
}
