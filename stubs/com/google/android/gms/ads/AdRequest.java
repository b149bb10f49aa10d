/*
 * Stand-in for AdMob's AdRequest (no ad server is reachable here): an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
