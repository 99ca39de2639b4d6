package com.elbebex.taichi;

/**
 * The SDK's settings that the app sets before init.
 */
public class a_2 {
    /** URL of the remote-config server that the fetch posts to. */
    public static String b;
}
