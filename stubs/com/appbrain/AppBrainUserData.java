/* Stand-in for the AppBrain ad SDK's user data: holds the keywords for the log line of Ads. */
package com.appbrain;

import java.util.ArrayList;
import java.util.List;

public class AppBrainUserData {
    private final List<String> keywords = new ArrayList<String>();

    public static AppBrainUserData create() {
        return new AppBrainUserData();
    }

    public AppBrainUserData addKeywords(List<String> keywords) {
        this.keywords.addAll(keywords);
        return this;
    }

    @Override
    public String toString() {
        return keywords.toString();
    }
}
