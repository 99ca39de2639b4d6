package com.pelnefen.game.base.event;

import com.pelnefen.game.base.bean.GameModel;

/**
 * What Leto.onRestartGame needs to start a game again from another one.
 */
public class GameRestartInfo {
    private final String orientation;
    private String gameId;
    private String srcAppPath;
    private String srcAppId;
    private String srcOrientation;
    private GameModel gameModel;
    private int scene;
    private String clientKey;

    public GameRestartInfo(String orientation, String appId) {
        this.orientation = orientation;
        this.gameId = appId;
    }

    public String getOrientation() { return orientation; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getSrcAppPath() { return srcAppPath; }
    public void setSrcAppPath(String srcAppPath) { this.srcAppPath = srcAppPath; }
    public String getSrcAppId() { return srcAppId; }
    public void setSrcAppId(String srcAppId) { this.srcAppId = srcAppId; }
    public void setSrcOrientation(String srcOrientation) { this.srcOrientation = srcOrientation; }
    public GameModel getGameModel() { return gameModel; }
    public void setGameModel(GameModel gameModel) { this.gameModel = gameModel; }
    public int getScene() { return scene; }
    public void setScene(int scene) { this.scene = scene; }
    public String getClientKey() { return clientKey; }
    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
}
