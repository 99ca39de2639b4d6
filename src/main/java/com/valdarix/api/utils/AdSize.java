package com.valdarix.api.utils;

public class AdSize {
    public int width;
    public int height;
}
