package com.pelnefen.game.base.bean;

/**
 * A platform account as the server returns it after a login, check or sync.
 */
public class LoginResultBean {
    private String mem_id;
    private String user_token;
    private String mobile;
    private int suggest_action;

    public String getMem_id() { return mem_id; }
    public String getUser_token() { return user_token; }
    public String getMobile() { return mobile; }
    public int getSuggest_action() { return suggest_action; }
}
