package com.valdarix.api.config.bean;

import java.util.List;

/** DbtAdsCfg.json: the self-served platforms per ad type and their resource zips. */
public class ConfigRootBean {
    private String status;
    private int adsVer;
    private List<AdsList> adsList;

    public String getStatus() {
        return status;
    }

    public int getAdsVer() {
        return adsVer;
    }

    public List<AdsList> getAdsList() {
        return adsList;
    }
}
