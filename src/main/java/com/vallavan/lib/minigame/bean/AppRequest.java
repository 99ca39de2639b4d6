/*
 * Serializable request body holding an app id and an open token, with the token preset by the
 * constructor.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

public final class AppRequest implements Serializable
{
    private int app_id;
    private String open_token;
    
    public AppRequest() {
        this.open_token = "YOUR_OPEN_TOKEN";
    }
    
    public final void setApp_id(final int app_id) {
        this.app_id = app_id;
    }
}
