package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.OwnAdViewProvider;

/**
 * An ad shown in a container view. The constructor keeps its arguments, then calls onInit.
 */
public abstract class BaseAd {
    public Context mContext;
    public ViewGroup mContainer;
    protected String mAppId;
    protected String mPosId;
    protected int mType;
    public IAdListener mAdListener;
    /** Binds the container's own ad bean to the view; set by the module that shows it. */
    public OwnAdViewProvider mAdViewProvder;
    protected boolean mFailed;

    public BaseAd(Context context, ViewGroup container, String appId, String posId, int type, IAdListener listener) {
        mContext = context;
        mContainer = container;
        mAppId = appId;
        mPosId = posId;
        mType = type;
        mAdListener = listener;
        onInit();
    }

    protected abstract void onInit();

    public abstract void show();

    public abstract void load();

    public abstract void destroy();

    public void hide() {
    }

    public boolean isFailed() {
        return mFailed;
    }
}
