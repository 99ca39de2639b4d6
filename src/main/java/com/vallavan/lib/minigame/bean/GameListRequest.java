/*
 * Serializable parameters for a game list query: two ids, a page and an offset, plus the open
 * token the constructor presets. Fields are private and have setters only, so they are read back
 * by serialization such as Gson's toJson rather than by getters.
 */
package com.vallavan.lib.minigame.bean;

import com.pelnefen.game.base.bean.BaseRequestBean;

import java.io.Serializable;

public final class GameListRequest extends BaseRequestBean implements Serializable
{
    private String open_token;
    private int tid;
    private int lid;
    private int page;
    private int offset;

    public GameListRequest() {
        this.open_token = "YOUR_OPEN_TOKEN";
    }

    public final void setTid(final int tid) {
        this.tid = tid;
    }

    public final void setLid(final int lid) {
        this.lid = lid;
    }

    public final void setPage(final int page) {
        this.page = page;
    }

    public final void setOffset(final int offset) {
        this.offset = offset;
    }
}
