package com.vallavan.lib.leto.api.ad;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class AdDotCallback implements Callback {
    final AdViewEventListener listener;

    AdDotCallback(AdViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onDotFail();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        response.close();
        if (listener != null) {
            listener.onDotSuccess();
        }
    }
}
