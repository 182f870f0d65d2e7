/*
 * Stores small user settings in SharedPreferences: string lists go through Gson as JSON text in
 * the default preferences, and booleans go straight into the PREF_FILE store. The shared pref and
 * editor fields are reassigned by the list methods and clearCollection. After any of those calls
 * they no longer point at the PREF_NAME store opened in the constructor.
 */
package news.banyumas.chord.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Two stores are used: the default preferences for the collection and history lists, and the
 * PREF_FILE file for the dark mode and subscribe flags.
 */
public class SessionManager {
    public static final String DARK_MODE_KEY = "darkMode";
    public static final String PREF_FILE = "prefFile";
    private static final String PREF_NAME = "ChordsCollection";
    public static final String SUBSCRIBE_KEY = "subscribe";
    Context _context;
    SharedPreferences.Editor editor;
    /**
     * Zero is the value of Context.MODE_PRIVATE, so these files are readable only by this app.
     */
    int PRIVATE_MODE = 0;
    SharedPreferences pref;

    public ArrayList<String> getArrayList(String key){
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        // With no saved value, json is null, and Gson returns null for null input, so callers get
        // null rather than an empty list.
        String json = pref.getString(key, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds an
        // ArrayList of String.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }
    /**
     * This writes to the default preferences and replaces both pref and editor.
     */
    public void saveArrayList(ArrayList<String> list, String key){
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        // apply writes to disk in the background, unlike the commit calls used by the boolean
        // setters.
        editor.apply();
    }

    public SessionManager(Context context) {
        this._context = context;
        this.pref = _context.getSharedPreferences(PREF_NAME, this.PRIVATE_MODE);
        this.editor = this.pref.edit();
        this.editor.apply();
    }

    /**
     * This removes every key in the default preferences, where saveArrayList keeps the collection,
     * and commit writes synchronously.
     */
    public void clearCollection() {
        editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
        this.editor.clear();
        this.editor.commit();
    }

    public boolean getDarkModeValueFromPref() {
        return getPreferenceObject().getBoolean(DARK_MODE_KEY, false);
    }

    public SharedPreferences.Editor getPreferenceEditObject() {
        // Each call makes a fresh editor, so a put and its commit must be chained on the same
        // returned object, as the setters do.
        return this._context.getSharedPreferences(PREF_FILE, this.PRIVATE_MODE).edit();
    }

    public SharedPreferences getPreferenceObject() {
        return this._context.getSharedPreferences(PREF_FILE, this.PRIVATE_MODE);
    }

    public boolean getSubscribeValueFromPref() {
        return getPreferenceObject().getBoolean(SUBSCRIBE_KEY, false);
    }

    public void saveDarkModeValueToPref(boolean value) {
        getPreferenceEditObject().putBoolean(DARK_MODE_KEY, value).commit();
    }

    public void saveSubscribeValueToPref(boolean value) {
        getPreferenceEditObject().putBoolean(SUBSCRIBE_KEY, value).commit();
    }

}
