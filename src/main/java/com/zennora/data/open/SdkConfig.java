package com.zennora.data.open;

public final class SdkConfig {
    public static int threshold = 10000;
}
