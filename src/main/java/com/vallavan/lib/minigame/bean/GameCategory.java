/*
 * Read-only serializable record of a game category's id, name and icon; with no setters, its
 * values are set by reflective deserialization such as Gson's parsing in MiniGameUtil.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

public final class GameCategory implements Serializable
{
    private String icon;
    private int id;
    private String name;
    
    public final String getIcon() {
        return this.icon;
    }
    
    public final int getId() {
        return this.id;
    }
    
    public final String getName() {
        return this.name;
    }
}
