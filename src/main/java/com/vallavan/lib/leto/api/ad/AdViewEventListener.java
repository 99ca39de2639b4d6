package com.vallavan.lib.leto.api.ad;

/**
 * Events of an ad view and of its report dots; each implementer takes the ones it needs.
 */
public interface AdViewEventListener {
    default void onShown() {
    }

    default void onClosed() {
    }

    default void onDotSuccess() {
    }

    default void onDotFail() {
    }
}
