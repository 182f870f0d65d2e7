// Stand-in for Firebase Remote Config: there is no server, so the values are the defaults read from an
// xml resource (<defaultsMap><entry><key>k</key><value>v</value></entry></defaultsMap>) and
// fetchAndActivate activates nothing new. The resource is read through FirebaseApp's context.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tasks.Task;
import tasks.TaskCompletionSource;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        TaskCompletionSource source = new TaskCompletionSource();
        Handler main = new Handler(Looper.getMainLooper());
        try (XmlResourceParser xml = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = xml.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = xml.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                    tag = null;
                }
            }
            main.post(() -> source.setResult(null));
        } catch (XmlPullParserException | IOException e) {
            main.post(() -> source.setException(e));
        }
        return source.task;
    }

    /** Succeeds with false: no fetched values differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource source = new TaskCompletionSource();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(false));
        return source.task;
    }

    /** The value for the key, or "" when there is none. */
    public String getString(String key) {
        return defaults.getOrDefault(key, "");
    }
}
