/*
 * Holds one ad placement's settings together with the list of platform configs that can serve it.
 */
package com.valdarix.jh.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DAUAdzBaseConfig {

    public String appId = ""; //广告appId
    public String adzCode = ""; //广告代码位
    public String adzId = ""; //广告id
    public int adzType = -1; //广告代码位类型
    public int adzUnionType = 0; //广告代码位模拟聚合类型
    public String adzUnionIdVals = ""; //广告代码位模拟聚合广告id值列表
    public int adzRefreshVer = 0; //广告代码位刷新配置版本

    public int adSize = 0; //广告尺寸

    public int acceptType = 0;

    public double skipOutTime = 2d; //超时跳过时间
    public double reqOutTime = 8d; //广告请求超时
    /**
     * Collections.synchronizedList locks single calls such as add, get and toString, but iterating
     * the list directly still needs a synchronized block on the list.
     */
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>());//广告平台分配配置列表

    @Override
    public String toString() {
        // Each list entry prints through DAUAdPlatDistribConfig.toString, so every platform's id,
        // ids, share and priority appear in this output.
        return String.format("adzCode=%s, adzId=%s, adzType=%s, adzUnionType=%s, adPlatDistribConfigs=%s",
                adzCode, adzId, adzType, adzUnionType, adPlatDistribConfigs.toString());
    }

}
