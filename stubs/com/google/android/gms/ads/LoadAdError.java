/*
 * Stand-in for AdMob's LoadAdError: the code and message of a failed ad load.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
