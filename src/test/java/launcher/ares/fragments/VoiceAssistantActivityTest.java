// Launcher assistant (home tab item and the clock widget's mic): one spoken command opens the app it names, else a web search.
package launcher.ares.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import launcher.ares.HomeHost;
import launcher.ares.customlists.PInfo;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantActivityTest {

    /** Starts the assistant with the launcher's app list loaded and answers its speech request with what was said. */
    static ShadowActivity say(String said) {
        // These three calls run in this order so the launcher's app list exists and is marked
        // loaded before the assistant starts and matches a phrase against it.
        Context context = RuntimeEnvironment.getApplication();
        HomeHost.installApps(context);
        new PInfo().getPackages(context);
        HomeHost.finishLoading();
        // On start, the activity asks for speech recognition with a result. That request is read
        // back from the shadow, so no recognizer runs.
        VoiceAssistantActivity activity = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent listen = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // Answers with RESULT_OK and one recognized phrase as the only entry of EXTRA_RESULTS.
        shadow.receiveResult(listen, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(said))));
        // After one result, the activity finishes whether it opened an app or a search.
        assertTrue(activity.isFinishing());
        return shadow;
    }

    @Test
    public void namedAppOpensWithOrWithoutOpen() {
        // "Open whatsapp" and the bare name "notes" both resolve. The expected components are
        // those of apps installed through HomeHost.
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Main"), say("Open whatsapp").getNextStartedActivity().getComponent());
        assertEquals(new ComponentName("org.example.notes", "org.example.notes.NotesActivity"), say("notes").getNextStartedActivity().getComponent());
    }

    @Test
    public void anythingElseIsSearchedOnTheWeb() {
        // "weather in Paris" names no installed app, so the whole phrase goes to ACTION_WEB_SEARCH
        // as SearchManager.QUERY, casing unchanged.
        Intent search = say("weather in Paris").getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("weather in Paris", search.getStringExtra(SearchManager.QUERY));
    }
}
