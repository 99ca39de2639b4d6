/*
 * Wraps a single splash-ad request for one ad platform and passes its outcome to a core listener.
 * handle starts the inherited timer, asks the subclass to begin the request and reports it. The
 * subclass then calls the notify methods, which stop the timer, report the event and forward it to
 * coreListener. Request, success and show results are dropped once the inherited isTimeOut flag is
 * set, but clicks and closes are not gated by it.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;

public abstract class DAUSplashAdapter
		extends DAUAdsAdapter
{

	protected DAUSplashCoreListener coreListener;
	protected ViewGroup rootView;

	public abstract boolean startRequestAd();

	public abstract void onFinishClearCache();

	public DAUSplashAdapter(ViewGroup rootView, Context ctx,
			DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
			DAUSplashCoreListener coreListener)
	{
		this.ctx = ctx;
		this.rootView = rootView;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
	}

	@Override
	public boolean handle(int type)
	{
		boolean b = false;

		// The timer starts before the request so the timeout also covers time spent inside
		// startRequestAd; if the request is not started, the timer is stopped at once and handle
		// returns false.
		startTimer();
		if (startRequestAd())
		{
			reportRequestAd();
			b = true;
		}
		else
		{
			stopTimer();
		}

		return b;
	}

	@Override
	public void finish()
	{
		// Subclass cleanup runs first, while coreListener, rootView and ctx are still set; after
		// they are cleared, later notify calls reach no listener.
		onFinishClearCache();

		DAUSplashAdapter.this.coreListener = null;
		DAUSplashAdapter.this.rootView = null;
		DAUSplashAdapter.this.ctx = null;
	}

	@Override
	public void notifyRequestAdFail(String error)
	{
		if (!isTimeOut)
		{
			DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdFail:"+error);

			stopTimer();
			reportRequestAdFail();

			if (coreListener != null)
			{
				coreListener.onReceiveAdFailed(this, error);
			}

		}
	}

	@Override
	public void notifyRequestAdSuccess()
	{
		if (!isTimeOut)
		{
			DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdSuccess");

			stopTimer();
			reportRequestAdScucess();

			if (coreListener != null)
			{
				coreListener.onReceiveAdSuccess(this);
			}

		}
	}

	@Override
	public void notifyShowAd()
	{
		if (!isTimeOut)
		{
			DAULogger.LogD(getClass().getSimpleName()+" notifyShowAd");

			reportShowAd();

			if (coreListener != null)
			{
				coreListener.onShowAd(this);
			}

		}
	}

	@Override
	public void notifyClickAd()
	{
		DAULogger.LogD(getClass().getSimpleName()+" notifyClickAd");

		reportClickAd();

		if (coreListener != null)
		{
			coreListener.onClickAd(this);
		}

	}

	public void notifyCloseAd()
	{
		DAULogger.LogD(getClass().getSimpleName()+" notifyCloseAd");

		if (coreListener != null)
		{
			coreListener.onCloseAd(this);
		}

	}

}
