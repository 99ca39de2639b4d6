package com.valdarix.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {

    public int skipBtn = 0; //是否可点击跳过
    public double showMaxTime = 0d; //最长展示时间(秒)
}
