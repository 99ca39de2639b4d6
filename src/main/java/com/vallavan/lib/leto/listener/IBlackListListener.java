package com.vallavan.lib.leto.listener;

public interface IBlackListListener {
    void inBlackList(boolean inList);

    void onFail(String errorCode, String errorMsg);
}
