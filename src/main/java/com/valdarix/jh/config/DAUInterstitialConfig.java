package com.valdarix.jh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
}
