/*
 * Holds two public static mutable booleans, one starting true and one false.
 */
package com.zennora.kukool.fish;

/**
 * 功能开关标志类
 */

public class SwitchFlags {
    public static boolean enabledFlag = true;
    public static boolean disabledFlag = false;
}
