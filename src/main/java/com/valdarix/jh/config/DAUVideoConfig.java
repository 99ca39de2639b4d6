package com.valdarix.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {

    public int closeBtn = 0; //是否显示关闭按钮
}
