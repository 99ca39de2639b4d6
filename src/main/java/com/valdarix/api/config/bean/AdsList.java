package com.valdarix.api.config.bean;

import java.util.List;

/** One ad type's platforms and the zips of their images (Chinese and English). */
public class AdsList {
    private String adType;
    private List<Platform> platform;
    private String resUrlCn;
    private String resUrlEn;

    public String getAdType() {
        return adType;
    }

    public List<Platform> getPlatform() {
        return platform;
    }

    public String getResUrlCn() {
        return resUrlCn;
    }

    public String getResUrlEn() {
        return resUrlEn;
    }
}
