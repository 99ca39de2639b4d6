package com.pelnefen.game.base.statistic;

/** The ad part of a statistic record, sent as JSON. */
public final class AdInfo {
    private int ad_type;
    private String app_id;
    private String channel_id;
    private String mobile;
    private int origin;

    public final void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public final void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public final void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setOrigin(int origin) {
        this.origin = origin;
    }
}
