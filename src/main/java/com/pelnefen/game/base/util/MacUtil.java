package com.pelnefen.game.base.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public final class MacUtil {

    /** The wlan0 hardware address as "aa:bb:..", "" when there is none. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = network.getHardwareAddress();
                if ("wlan0".equals(network.getName()) && address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
