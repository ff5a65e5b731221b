// Launcher assistant: hears one spoken command, opens the installed app it names, else searches the web for it.
package launcher.ares.fragments;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import launcher.ares.R;
import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

public class VoiceAssistantActivity extends AppCompatActivity {

    static final int SPEECH_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArcVoiceCommands.playSoundOnClick(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // The activity sets no layout; it only waits for the recognizer's result.
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, a cancel included, skips the command and only finishes.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> said = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (said != null && said.size() > 0) {
                // Only the first entry, the recognizer's best match, is used.
                runCommand(said.get(0));
            }
        }
        // finish runs on every path, so the activity never stays open after one command.
        finish();
    }

    void runCommand(String said) {
        // A leading "open " is dropped in any case, so "Open Camera" looks for an app labelled
        // "Camera"; the label match below also ignores case.
        String name = said.trim().replaceFirst("(?i)^open ", "");
        // The first app whose label equals the name is launched, and the web search is skipped.
        for (PInfo app : Constants.getInstance().getAllPackages()) {
            if (app.getAppname().equalsIgnoreCase(name)) {
                LaunchApp.launcheActivity(this, app.getPname(), app.getLaunchName());
                return;
            }
        }
        // The search gets the whole spoken text, "open" included, not the stripped name.
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
        search.putExtra(SearchManager.QUERY, said);
        try {
            startActivity(search);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
