package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    final VideoAdPresenter presenter;
    final Context context;

    VideoClickListener(VideoAdPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        presenter.handleClick(context);
        presenter.reportClick2();
    }
}
