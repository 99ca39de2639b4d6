/*
 * Routes the blacklist answer for either a WebViewFragment or a LetoActivity to a matching
 * Runnable. The constructor that was used decides which target applies.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.listener.IBlackListListener;

/**
 * Blacklist check result, posted to the main thread because it changes the fragment's or the
 * LetoActivity's state and buttons.
 */
class BlackListCallback implements IBlackListListener {

        /**
         * Exactly one of fragment and activity is non-null, as the two constructors set them.
         */
        final WebViewFragment fragment;
        final LetoActivity activity;

        BlackListCallback(WebViewFragment fragment) {
            this.fragment = fragment;
            this.activity = null;
        }

        BlackListCallback(LetoActivity activity) {
            this.fragment = null;
            this.activity = activity;
        }

        @Override
        public void inBlackList(final boolean inList) {
            // The fragment runnables dereference owner.fragment, so they are picked only when it
            // is set; the activity runnables are used otherwise.
            new Handler(Looper.getMainLooper()).post(
                    fragment != null ? new BlackListResultRunnable(this, inList) : new BlackListSuccessRunnable(this, inList));
        }

        @Override
        public void onFail(String error_code, final String error_msg) {
            // error_code is dropped here; only the message reaches the runnable.
            new Handler(Looper.getMainLooper()).post(
                    fragment != null ? new BlackListFailRunnable(this, error_msg) : new BlackListFailRunnable2(this, error_msg));
        }
    }
