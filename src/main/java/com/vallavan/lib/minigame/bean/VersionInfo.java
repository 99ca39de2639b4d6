/*
 * Serializable holder of one version string, with a getter and no setter.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

public final class VersionInfo implements Serializable
{
    private String version;
    
    public final String getVersion() {
        return this.version;
    }
}
