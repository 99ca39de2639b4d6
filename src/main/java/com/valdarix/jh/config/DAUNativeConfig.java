package com.valdarix.jh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}
