/*
 * Request parameters that MiniGameLoader turns into the query string of the mini game list call,
 * via Gson along with the BaseRequestBean fields.
 */
package com.vallavan.lib.minigame.bean;

import com.pelnefen.game.base.bean.BaseRequestBean;

import java.io.Serializable;

public final class TimeRequest extends BaseRequestBean
    implements Serializable
{
    private int dt;
    private String open_token;
    
    public TimeRequest() {
        this.open_token = "YOUR_OPEN_TOKEN";
    }
    
    public final void setDt(final int dt) {
        this.dt = dt;
    }
}
