/*
 * Process-wide debug switch, set by WKUdid.setDebuggable and read by UdidRepository.
 */
package com.zennora.open.udid;

public final class DebugFlags {
    public static boolean debuggable;
}
