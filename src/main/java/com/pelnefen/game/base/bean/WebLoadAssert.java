package com.pelnefen.game.base.bean;

/**
 * A file that a web container serves from the app's assets instead of the network.
 */
public class WebLoadAssert {
    private final String name;
    private final String mimeType;

    public WebLoadAssert(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    public String getName() { return name; }
    public String getMimeType() { return mimeType; }
}
