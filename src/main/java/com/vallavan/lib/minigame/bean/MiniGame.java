/*
 * Serializable record of a single mini game: id, name, images, play count, version, orientation,
 * package URL, tags and display strings. Gson fills it when GameCenterData is parsed, through each
 * GameSection's gameList, while MiniGameUtil.convert builds instances with the setters from
 * GameModel objects. Getters and setters don't cover the same fields, so a converted game never
 * has tags, marker, background color or date set, and version and orientation have setters only.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

public final class MiniGame implements Serializable
{
    private String backgroundcolor;
    private int classify;
    private String deviceOrientation;
    private String game_date;
    private String icon;
    private int id;
    private String marker;
    private String name;
    private String packageurl;
    /**
     * convert fills this from GameModel's splash picture.
     */
    private String pic;
    /**
     * Stored as an int here; MiniGameUtil.convert parses GameModel's string value into it.
     */
    private int play_num;
    private String publicity;
    /**
     * Null unless present in the parsed JSON, since no method in this class writes it.
     */
    private List<String> tags;
    private String version;
    
    public final String getBackgroundcolor() {
        return this.backgroundcolor;
    }
    
    public final int getClassify() {
        return this.classify;
    }
    
    public final String getGame_date() {
        return this.game_date;
    }
    
    public final String getIcon() {
        return this.icon;
    }
    
    public final int getId() {
        return this.id;
    }
    
    public final String getMarker() {
        return this.marker;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getPackageurl() {
        return this.packageurl;
    }
    
    public final String getPic() {
        return this.pic;
    }
    
    public final int getPlay_num() {
        return this.play_num;
    }
    
    public final String getPublicity() {
        return this.publicity;
    }
    
    public final List<String> getTags() {
        return this.tags;
    }
    
    public final void setClassify(final int classify) {
        this.classify = classify;
    }
    
    public final void setDeviceOrientation(final String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }
    
    public final void setIcon(final String icon) {
        this.icon = icon;
    }
    
    public final void setId(final int id) {
        this.id = id;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final void setPackageurl(final String packageurl) {
        this.packageurl = packageurl;
    }
    
    public final void setPic(final String pic) {
        this.pic = pic;
    }
    
    public final void setPlay_num(final int play_num) {
        this.play_num = play_num;
    }
    
    public final void setPublicity(final String publicity) {
        this.publicity = publicity;
    }
    
    public final void setVersion(final String version) {
        this.version = version;
    }
}
