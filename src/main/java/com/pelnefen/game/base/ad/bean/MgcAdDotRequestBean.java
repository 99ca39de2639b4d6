package com.pelnefen.game.base.ad.bean;

/** What an ad's show and click dots tell the platform, sent encoded in the dot url. */
public final class MgcAdDotRequestBean {
    public String ad_app_id;
    public String ad_posId;
    /** ad type: 0 banner, 5 video */
    public int pt;
    public String gameid;
    public String pack;
    public String gameagentid;
    public int origin;
    public String mobile;
    public String guid;
    public String code;
    public String macid;
    public String androidid;
    public String ua;
    public String imei;
    public String device_id;
    public String mac;
    public String network;
    public String userua;
    public String local_ip;
    /** 1 show, 2 click */
    public int ad_op;
}
