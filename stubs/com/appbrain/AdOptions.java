/* Stand-in for the AppBrain ad SDK's ad options: holds the screen type for the log line of Ads. */
package com.appbrain;

public class AdOptions {
    public enum ScreenType { FULLSCREEN }

    private ScreenType screenType;

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    ScreenType getScreenType() {
        return screenType;
    }
}
