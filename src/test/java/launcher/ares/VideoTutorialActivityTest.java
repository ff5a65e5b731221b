/*
 * Drives the tutorial activity, reached through HomeHost's settings route, through its lifecycle
 * with a Robolectric controller, and reads the video view's URI and play state from its shadow
 * after each step. HomeHost is started inside the test and stopped in tearDown, so every run
 * begins and ends with a fresh host.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import java.io.InputStream;

import launcher.ares.livewallpaper.ScalableView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The video tutorial, opened from the settings hub, plays the bundled clip, pauses when the screen is covered or left and goes on when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class VideoTutorialActivityTest {

    @After
    public void tearDown() {
        HomeHost.stop();
    }

    @Test
    public void playsTheTutorialClipPausingWhileAway() throws Exception {
        HomeHost.start();
        ActivityController<VideoTutorialActivity> controller = HomeHost.throughSettings(R.id.lay_video_tutorial);
        ScalableView video = controller.get().findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        // The URI is built from the package scheme and the raw resource id, so renaming the clip
        // or the package breaks this check.
        assertEquals("android.resource://launcher.ares/" + R.raw.video_tutorial_low, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Opening the raw resource proves the clip is really bundled; try-with-resources closes
        // the stream.
        try (InputStream clip = controller.get().getResources().openRawResource(R.raw.video_tutorial_low)) {
            assertTrue(clip.available() > 0);
        }

        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Stopping and saving state after the pause stands for leaving the screen rather than only
        // covering it, and the video must stay paused through both.
        controller.pause().stop().saveInstanceState(new Bundle());
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        controller.restart().start().resume();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
