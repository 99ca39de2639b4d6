package com.vallavan.lib.leto.api.ad;

/**
 * The preview image shows again while a paused video is resumed.
 */
final class PreImageRefreshListener extends PreImageLoadListener {

    PreImageRefreshListener(VideoAdPresenter presenter) {
        super(presenter);
    }
}
