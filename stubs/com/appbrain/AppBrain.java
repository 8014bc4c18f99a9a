/*
 * Stand-in for the AppBrain ad SDK's entry point: no SDK, no network, no ad.
 * It only lets the app's calls run; see Ads for what an interstitial leaves.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
    private static final Ads ads = new Ads();

    public static void init(Context context) {
        Log.i("AppBrain", "init");
    }

    public static Ads getAds() {
        return ads;
    }
}
