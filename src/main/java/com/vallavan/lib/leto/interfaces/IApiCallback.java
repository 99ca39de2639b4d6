package com.vallavan.lib.leto.interfaces;

public interface IApiCallback {
    void onResult(String result);
}
