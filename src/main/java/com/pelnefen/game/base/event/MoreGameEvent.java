package com.pelnefen.game.base.event;

/**
 * Asks to open the game center from a game (its "more" button).
 */
public class MoreGameEvent {
    private final String appId;
    private final String appPath;
    private String orientation;

    public MoreGameEvent(String appId, String appPath) {
        this.appId = appId;
        this.appPath = appPath;
    }

    public String getAppId() { return appId; }
    public String getAppPath() { return appPath; }
    public String getOrientation() { return orientation; }
    public void setOrientation(String orientation) { this.orientation = orientation; }
}
