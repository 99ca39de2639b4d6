package com.pelnefen.game.base.ad.bean.mgc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad of the container's own ad sources, as the source sends it (Gson), plus where it was
 * finally shown from: 1 the source itself, 2 a platform, 3 the default source.
 */
public final class MgcAdBean {
    public int finalAdFrom;
    public String appId;
    public String posId;
    public String adId;
    public int width;
    public int height;
    /** 2 downloads an app. */
    public int adActionType;
    public String clickUrl;
    public String alternateClickUrl;
    public String dappName;
    public String dappPkgName;
    public long dappSize;
    public String dappIconUrl;
    public List<String> adPictureUrls = new ArrayList<>();
    public Map<String, List<String>> exposeReportUrls = new HashMap<>();
    public List<String> clickReportUrls = new ArrayList<>();
    public String mgcExposeReportUrl;
    public String mgcClickReportUrl;
    public List<String> dappStartDownloadReportUrls = new ArrayList<>();
    public List<String> dappDownloadedReportUrls = new ArrayList<>();
    public List<String> dappInstalledReportUrls = new ArrayList<>();
    public List<String> dappOpenedReportUrls = new ArrayList<>();
    /** The platform ad to show instead, when the source sends one. */
    public FallbackAd fallbackAd;
    public Video video;

    public static final class FallbackAd {
        public String platform;
        public String appId;
        public String posId;
    }

    public static final class Video {
        /** 1: vastxml holds a VAST document; otherwise videourl is played. */
        public int xmltype;
        public String vastxml;
        public String videourl;
        public List<String> playmonurls = new ArrayList<>();
        /** seconds */
        public int duration;
        public String title;
        public String desc;
        public String iconurl;
        public String endhtml;
        public String endurl;
        public String endimg;
        public List<String> loadedtrackers = new ArrayList<>();
        public List<PlayPercentage> playPercentage = new ArrayList<>();
        public Ext ext;
    }

    public static final class Ext {
        public String preimgurl;
        public String endimgurl;
        public String endtitle;
        public String enddesc;
        public String endiconurl;
        public String endbuttonurl;
    }
}
