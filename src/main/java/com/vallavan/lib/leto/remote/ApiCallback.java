package com.vallavan.lib.leto.remote;

public interface ApiCallback {
    /**
     * status 0 ok, 1 failed, 2 no handler for the action.
     */
    void onResult(int status, String result);
}
