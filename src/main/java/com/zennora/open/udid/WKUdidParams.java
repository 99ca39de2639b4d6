package com.zennora.open.udid;

public interface WKUdidParams {
    String getUHID();

    String getChannelId();

    String getIMEI();

    String getMAC();
}
