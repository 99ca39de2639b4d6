package com.pelnefen.game.base.bean;

import java.io.Serializable;

/**
 * A mini-game as the platform server describes it (game detail, lists and saved records).
 */
public class GameModel implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String version;
    private String packageurl;
    private String apkurl;
    private String apkpackagename;
    private String deviceOrientation;
    private String play_num;
    private String splash_pic;
    private String publicity;
    private int classify;
    private int is_more;
    private int is_collect;
    private int highrewardcoin;
    public int is_open_ad;

    public int getId() { return id; }
    public String getAppId() { return String.valueOf(id); }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getVersion() { return version; }
    public String getPackageurl() { return packageurl; }
    public String getApkurl() { return apkurl; }
    public String getApkpackagename() { return apkpackagename; }
    public String getDeviceOrientation() { return deviceOrientation; }
    public String getPlay_num() { return play_num; }
    public String getSplash_pic() { return splash_pic; }
    public String getPublicity() { return publicity; }
    public int getClassify() { return classify; }
    public int getIs_more() { return is_more; }
    public int getIs_collect() { return is_collect; }
    public int getHighrewardcoin() { return highrewardcoin; }
}
