/*
 * Serializable description of one section of the game center: display data (name, icon, start and
 * end colors, style code), coin reward values, and nested lists of categories, games and rank
 * entries. Gson fills instances when GameCenterData is parsed in MiniGameUtil.loadCache. The
 * setters let callers build or change a section in code, for example by setting its gameList from
 * MiniGameUtil.convert.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

public final class GameSection implements Serializable
{
    private int coins;
    private String coins_icon;
    private String color_end;
    private String color_start;
    private int compact;
    /**
     * Any of the three lists is null when the parsed JSON lacks it, and the getters return the
     * field as is.
     */
    private List<GameCategory> categoryList;
    private List<MiniGame> gameList;
    private int highrewardcoin;
    private String icon;
    private int id;
    private String name;
    private List<RankInfo> rankList;
    private int rewardcoefficient;
    private int showmore;
    private String styleCode;
    
    public final List<GameCategory> getCategoryList() {
        return this.categoryList;
    }
    
    public final int getCoins() {
        return this.coins;
    }
    
    public final String getCoins_icon() {
        return this.coins_icon;
    }
    
    public final String getColor_end() {
        return this.color_end;
    }
    
    public final String getColor_start() {
        return this.color_start;
    }
    
    public final int getCompact() {
        return this.compact;
    }
    
    public final List<MiniGame> getGameList() {
        return this.gameList;
    }
    
    public final String getIcon() {
        return this.icon;
    }
    
    public final int getId() {
        return this.id;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final List<RankInfo> getRankList() {
        return this.rankList;
    }
    
    public final int getRewardcoefficient() {
        return this.rewardcoefficient;
    }
    
    /**
     * Flags are stored as ints, and only the value 1 counts as true, so 0, 2 or a missing field
     * (default 0) all give false.
     */
    public final boolean isHighCoin() {
        return this.highrewardcoin == 1;
    }
    
    public final boolean isShowMore() {
        return this.showmore == 1;
    }
    
    public final void setCompact(final int compact) {
        this.compact = compact;
    }
    
    public final void setGameList(final List<MiniGame> gameList) {
        this.gameList = gameList;
    }
    
    public final void setId(final int id) {
        this.id = id;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final void setStyleCode(final String styleCode) {
        this.styleCode = styleCode;
    }
}
