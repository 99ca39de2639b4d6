package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.listener.IBlackListListener;

/**
 * Blacklist check result, posted to the main thread because it changes fragment state and buttons.
 */
class BlackListCallback implements IBlackListListener {

        final WebViewFragment fragment;

        BlackListCallback(WebViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void inBlackList(final boolean inList) {
            new Handler(Looper.getMainLooper()).post(
                    new BlackListResultRunnable(this, inList));
        }

        @Override
        public void onFail(String error_code, final String error_msg) {
            new Handler(Looper.getMainLooper()).post(
                    new BlackListFailRunnable(this, error_msg));
        }
    }
