/*
 * Top-level serializable payload of the game center: a list of GameSection entries plus a type, a
 * version string and a position value. MiniGameUtil.loadCache builds it from cached JSON with
 * Gson, and GameCenterCallback reads the type to update GameCenterState.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

public final class GameCenterData implements Serializable
{
    private List<GameSection> gameCenterData;
    private int gameCenterType;
    private String gameCenterVersion;
    private int myGamePosition;
    
    public final int getGameCenterType() {
        return this.gameCenterType;
    }
    
    public final List<GameSection> getGameCenterData() {
        return this.gameCenterData;
    }
    
    public final String getGameCenterVersion() {
        return this.gameCenterVersion;
    }
    
    public final int getMyGamePosition() {
        return this.myGamePosition;
    }
    
    public final void setGameCenterData(final List<GameSection> gameCenterData) {
        this.gameCenterData = gameCenterData;
    }
}
