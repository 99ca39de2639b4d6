package com.pelnefen.game.base.event;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.GameModel;

/**
 * Posted on EventBus to start a game (appId) from the running one (srcAppId).
 */
public class RestartGameEvent extends GameModel {
    private String srcAppId;
    private String srcAppPath;
    private String orientation;
    private String srcOrientation;
    private int scene;
    private String clientKey;

    public static RestartGameEvent of(GameModel game, String srcAppId, String srcAppPath, String orientation, int scene, String clientKey) {
        Gson gson = new Gson();
        RestartGameEvent event = gson.fromJson(gson.toJson(game), RestartGameEvent.class);
        event.srcAppId = srcAppId;
        event.srcAppPath = srcAppPath;
        event.orientation = orientation;
        event.scene = scene;
        event.clientKey = clientKey;
        return event;
    }

    public String getSrcAppId() { return srcAppId; }
    public String getSrcAppPath() { return srcAppPath; }
    public String getOrientation() { return orientation; }
    public String getSrcOrientation() { return srcOrientation; }
    public int getScene() { return scene; }
    public String getClientKey() { return clientKey; }
}
