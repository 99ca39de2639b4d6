package com.vallavan.lib.leto.mgc.model;

public class MGCSharedModel {
    public static boolean coinEnabled;
    public static int leftVideoTimes;
}
