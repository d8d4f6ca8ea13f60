/*
 * setDeveloperModeEnabled drops its flag, which Firebase's builder keeps.
 */
package com.google.firebase.remoteconfig;

/**
 * Settings of the remote-config replacement (see FirebaseRemoteConfig), which has no developer
 * mode: every fetch reaches its server.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
