package com.pelnefen.game.base.bean;

/**
 * Common fields of a request to the platform server; sent as JSON.
 */
public class BaseRequestBean {
    private String app_id;
    private String user_token;
    private String device;
    private long timestamp;

    public void setApp_id(String app_id) { this.app_id = app_id; }
    public void setUser_token(String user_token) { this.user_token = user_token; }
    public void setDevice(String device) { this.device = device; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
