package com.valdarix.api.utils;

/** status 1 with the resolved data, or 0 with null. */
public interface GDTClickDelegate {
    void onComplate(int status, ResponseData data);
}
