/*
 * Stand-in for the AppBrain ad SDK's ad service: no ad is fetched or drawn.
 * An interstitial only leaves a log line (tag "AppBrain") with its options and keywords.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class Ads {
    private AppBrainUserData userData;

    public void setUserData(AppBrainUserData userData) {
        this.userData = userData;
    }

    public boolean showInterstitial(Context context, AdOptions options) {
        Log.i("AppBrain", "interstitial " + options.getScreenType() + " keywords " + userData);
        return false;
    }

    public boolean maybeShowInterstitial(Context context, AdOptions options) {
        Log.i("AppBrain", "maybe interstitial " + options.getScreenType() + " keywords " + userData);
        return false;
    }
}
