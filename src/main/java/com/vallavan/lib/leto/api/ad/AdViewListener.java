package com.vallavan.lib.leto.api.ad;

public interface AdViewListener {
    void onAdDismissed();

    void onAdHidden();
}
