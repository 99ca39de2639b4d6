package com.valdarix.api.config.bean;

/** A promoted game: weight, images in the zips, action type and URL, deep link. */
public class Platform {
    private int id;
    private int gameId;
    private int ratio;
    private String pkg;
    private String img;
    private String subImg;
    private String icon;
    private int att;
    private String atu;
    private String dl;

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public int getRatio() {
        return ratio;
    }

    public String getPkg() {
        return pkg;
    }

    public String getImg() {
        return img;
    }

    public String getsubImg() {
        return subImg;
    }

    public String getIcon() {
        return icon;
    }

    public int getAtt() {
        return att;
    }

    public String getAtu() {
        return atu;
    }

    public String getDl() {
        return dl;
    }
}
