package com.pelnefen.game.base.bean;

/**
 * The host app's own user, as its login handed it over (Leto.showCustomLogin).
 */
public class ThirdUser {
    private final String guid;
    private final String token;

    public ThirdUser(String guid, String token) {
        this.guid = guid;
        this.token = token;
    }

    public String getGuid() { return guid; }
    public String getToken() { return token; }
}
