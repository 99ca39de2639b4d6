package com.pelnefen.game.base.bean;

import java.util.List;

/**
 * The channels allowed to show the more-games entry, with the list's version.
 */
public class WhiteListBean {
    private String version;
    private List<String> channels;

    public String getVersion() { return version; }
    public List<String> getChannels() { return channels; }
}
