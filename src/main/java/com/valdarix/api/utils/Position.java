package com.valdarix.api.utils;

/** Where a click went down and up, in view pixels (floats) and rounded (ints). */
public class Position {
    public float down_x;
    public float down_y;
    public float up_x;
    public float up_y;
    public int down_r_x;
    public int down_r_y;
    public int up_r_x;
    public int up_r_y;
}
