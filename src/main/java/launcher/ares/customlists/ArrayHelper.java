package launcher.ares.customlists;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

// Creating Generic Arrays that have the whole application as a scope
public class ArrayHelper {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Without a context, prefs stays null, so saves are dropped and every read returns an empty
     * list.
     */
    public ArrayHelper(Context c) {
        context = c;
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();
        }
    }
    // save the arraylist in the shared prefs
    public void saveArray(String key,ArrayList<String> array) {
        JSONArray jsonArray = new JSONArray(array);
        if (prefs != null) {
            // commit writes synchronously, so the new list is stored before this returns.
            editor.remove(key);
            editor.putString(key, jsonArray.toString());
            editor.commit();
        }
    }
    // return the saved arraylist from the shared prefs
    public ArrayList<String> getArray(String key) {
        if (prefs != null) {
            ArrayList<String> array = new ArrayList<>();
            String json = prefs.getString(key, "NOPREFSAVED");
            // The sentinel default tells a missing key apart from a saved list. Saved JSON arrays
            // start with a bracket, so they never match it.
            if (json.matches("NOPREFSAVED")) {
                return getDefaultArray();
            }
            try {
                JSONArray jArray = new JSONArray(json);
                for (int i = 0; i < jArray.length(); i++) {
                    array.add(jArray.getString(i));
                }
            } catch (JSONException e) {
                // Unparseable stored text gives an empty list instead of an exception.
                return getDefaultArray();
            }
            return array;
        }
        return getDefaultArray();
    }
    // on new install it will return an empty arraylist
    private ArrayList<String> getDefaultArray() {
        return new ArrayList<>();
    }
}
