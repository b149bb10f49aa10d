/*
 * Stand-in for Firebase Remote Config's settings. No Remote Config server is reachable here, so
 * the fetch interval and timeout have nothing to act on and are not kept.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        /**
         * Negative timeouts are accepted here, unlike Firebase, which throws
         * IllegalArgumentException.
         */
        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
