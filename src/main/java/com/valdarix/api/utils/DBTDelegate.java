package com.valdarix.api.utils;

/** What an ad view reports to its adapter. */
public interface DBTDelegate {
    void onRecieveSuccess();

    void onRecieveFailed(String msg);

    void onShow();

    void onClick();

    void onClose();

    void onComplete();
}
