/*
 * Holds one ad platform's distribution settings with zero or placeholder defaults; adapters split
 * adIdVals on commas, and toString prints only platId, adIdVals, percent and priority for logs.
 */
package com.valdarix.jh.config;

public class DAUAdPlatDistribConfig {

    public int platId = 0;//广告平台id
    public String adIdVals = "";//广告平台分配广告id值
    public int priority = 0;//广告平台优先级
    public double percent = 0d;//广告平台分配流量百分比
    public double reqInter = 0d;//广告平台请求间隔
    public double banShowTime = 0d;//banner 轮播时间
    /**
     * Holds four comma-separated counts, while clsbtnSize below holds two.
     */
    public String timesLimit = "0,0,0,0"; // 广告播放次数限制
    public int clsbtnPosition = 0; // 关闭按钮位置
    public String clsbtnSize = "0,0"; // 关闭按钮长和宽
    public int ensure = 0;//是否保底
    public double maxReqFailTimes = 0d;//最大请求失败次数
    public double retryTimes = 0d; //单广告平台重试次数

    @Override
    public String toString() {
        return String.format("platId=%s, adIdVals=%s, percent=%s, priority=%s",
                platId, adIdVals, percent, priority);
    }
}
