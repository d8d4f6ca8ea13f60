/*
 * Unlike Firebase, setConfigSettings is ignored, and fetch ignores cacheExpirationSeconds and
 * completes before returning, copying serverValues without any network call.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for Firebase Remote Config, whose server can't be had here. The server side is the
 * map serverValues, which a run or a test fills; fetch copies its current values as the fetched
 * ones, activateFetched makes them the active ones, and the getters read the active ones.
 */
public class FirebaseRemoteConfig {

    /** The server's values by key; left empty, every getter gives its default. */
    public static final Map<String, String> serverValues = new HashMap<>();

    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Developer mode changes nothing here: every fetch reaches the server. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        fetched = new HashMap<>(serverValues);
        source.setResult(null);
        return source.getTask();
    }

    /** True when fetched values were waiting and are now the active ones. */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public double getDouble(String key) {
        String value = active.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
