package com.pelnefen.game.base.ad.bean;

/** One ad source: its platform and the ids the platform knows the app and positions by. */
public final class AdConfig {
    public int id;
    public String platform;
    public String app_id;
    public String banner_pos_id;
    public String video_pos_id;

    public final String getPlatform() {
        return platform;
    }

    public final String getApp_id() {
        return app_id;
    }

    public final String getBanner_pos_id() {
        return banner_pos_id;
    }

    public final String getVideo_pos_id() {
        return video_pos_id;
    }
}
