package com.valdarix.jh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {

    public int closeBtn = 0; //是否显示关闭按钮
    public double banRefreshTime = 0d; //banner 刷新间隔(秒)
    public double banCloseTime = 0d; //banner 关闭后再次展示间隔(秒)
}
