/*
 * Base class for ad-platform adapters. A subclass's handle starts a request, and startTimer arms a
 * one-shot timeout. The subclass's notify methods then call the report* chain, which builds a
 * query string from shared DAUConstant values and the two configs and sends it through
 * reportSever. The upType suffix marks the stage: 1 request, 2 request success, 3 show, 4 click,
 * 10 timeout. Subclass constructors set ctx, adzConfig and adPlatConfig, and every report reads
 * them.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUAdsAdapter {
	/**
	 * Set on the timer thread when the timeout fires. Nothing in this class resets it, so
	 * subclasses that check it ignore every callback that comes after.
	 */
	protected boolean isTimeOut=false;	//是否超时
	/**
	 * Cleared by startTimer and reportClick and set by reportShow, so at most one click is
	 * reported per show.
	 */
	protected boolean canReportClick=false;		//在调用show之后才可以被上报

	protected Context ctx;
	protected DAUAdzBaseConfig adzConfig;
	protected DAUAdPlatDistribConfig adPlatConfig;
	/**
	 * In milliseconds; used by the no-argument startTimer.
	 */
	protected int reqOutTime=2000;//默认的超时时间

	/**
	 * A single-thread scheduler, so the timeout runs on its own thread and not on the caller's.
	 */
	protected ScheduledExecutorService reqTimeListenerTimer;//广告超时监听
	private ReaAdListener mReaAdListener;

	public static final boolean IS_DBT_API = false;
	public static final int ADPLAT_ID=0;

	public int getReqOutTime() {
		return reqOutTime;
	}
	public void setReqOutTime(int reqOutTime) {
		this.reqOutTime = reqOutTime;
	}

	/**
	 * Both arrays are indexed by adzConfig.adzType 0..3 (banner, interstitial, splash, native)
	 * after a range check.
	 */
	public String[] EventShowType = new String[]{"dbtAds_ban_show","dbtAds_itst_show","dbtAds_splash_show","dbtAds_native_show"};
	public String[] EventClickType = new String[]{"dbtAds_ban_click","dbtAds_itst_click","dbtAds_splash_click","dbtAds_native_click"};
	/**
	 * Has a fifth entry so that video (type 4) also maps to an event name.
	 */
	public String[] AdEventClick = new String[]{"banner_click","inters_click","splash_click","native_click","video_click"};

	public boolean onBackPressed(){
		return false;
	}

	/**
	 * A negative time is logged and ignored, and an existing timer is left running. A time of 0
	 * fires at once. Any earlier timer is shut down first, so only one timeout can be pending.
	 */
	public void startTimer(int time){
		if(time<0){
			DAULogger.LogE("startTimer time < 0");
			return;
		}
		canReportClick=false;
		if(reqTimeListenerTimer!=null){
			reqTimeListenerTimer.shutdownNow();
			reqTimeListenerTimer=null;
		}
		reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
		reqTimeListenerTimer.schedule(new Runnable() {
			@Override
			public void run() {
				reportTimeOutFail();
				notifyRequestAdFail("requestTimeOut");

				// The failure is delivered before this flag is set, because the subclass notify
				// methods return early once isTimeOut is true.
				isTimeOut=true;
				requestTimeOut();
			}
		}, time, TimeUnit.MILLISECONDS);
	}

	public void startTimer() {
		startTimer(reqOutTime);
	}

	/**
	 * Does nothing when no timer exists.
	 */
	public void stopTimer() {
		if(reqTimeListenerTimer!=null){
			reqTimeListenerTimer.shutdownNow();
			reqTimeListenerTimer=null;
		}
	}

	/**
	 * Shallow copy through Object.clone. On CloneNotSupportedException the stack trace is printed
	 * and null is returned.
	 */
	public Object clone() {
        Object o = null;
        try {
            o = (DAUAdsAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
	
	/****************************************data report and connect*******************************************************/
	private void reportSever(String reportParam){
		DAUConstant.getInstance().reportSever(reportParam);
	}
	
	private String getReportParam(){
		String moreInfo="";
		// setParam refreshes the shared values before they are read below.
		DAUConstant.getInstance().setParam();
		if(TextUtils.equals(DAUAdzManager.getInstance().adsUpMoreDtl, "1")){
			moreInfo=DAUConstant.getInstance().moreParam;
		}
		
		// Example: adzType 0 and platId 5 give "...&adzType=0...&platformId=5...". moreParam is
		// spliced in only when adsUpMoreDtl equals "1".
		return "appVer="+DAUConstant.getInstance().appVer+"&adzType="+adzConfig.adzType+"&osVer="+DAUConstant.getInstance().osVer+"&platformId="+adPlatConfig.platId+"&adzId="+adzConfig.adzId+"&devType=1&appId="+DAUConstant.getInstance().appId+"&pkg="+DAUConstant.getInstance().pkg+"&chnl="+DAUConstant.getInstance().chnl+"&deviceId="+DAUConstant.getInstance().deviceId+"&isbroken="+DAUConstant.getInstance().isbroken+moreInfo+"&upVer="+DAUConstant.getInstance().upVer;
	}
	
	/**
	 * 广告请求
	 */
	protected void reportRequestAd(){
		String reportParam = getReportParam()+"&upType=1";
		reportSever(reportParam);
	}
	
	/**
	 * 广告请求失败回调
	 */
	protected void reportRequestAdFail(){
		// Only the listener is told; unlike success, no server report is sent.
		if(mReaAdListener!=null){
			mReaAdListener.ReqCallBack(false);
		}
	}
	
	/**
	 * 广告请求成功回调
	 */
	protected void reportRequestAdScucess(){
		if(mReaAdListener!=null){
			mReaAdListener.ReqCallBack(true);
		}
		// The listener hears first, then the upType=2 report goes out.
		reportRequest();
	}
	
	/**
	 * 广告展示回调
	 */
	protected void reportShowAd(){
		if(mReaAdListener!=null){
			mReaAdListener.ShowCallBack();
		}
		
		reportShow();//3展示
	}
	
	/**
	 * 广告点击回调
	 */
	protected void reportClickAd(){
		// Before a show, clicks are dropped and the listener is not told.
		if(canReportClick==false){
			return;
		}
		if(mReaAdListener!=null){
			mReaAdListener.ClickCallBack();
		}
		
		// reportClick repeats the check and clears the flag, so a second click after one show
		// stops at the guard above.
		reportClick();//4点击
	}

	public void setReaAdListener(ReaAdListener mReaAdListener) {
		this.mReaAdListener = mReaAdListener;
	}

	protected void reportRequest(){
		String reportParam = getReportParam()+"&upType=2";
		reportSever(reportParam);
	}
	
	protected void reportShow(){
		// Opening the click gate here means only clicks after a reported show are counted.
		canReportClick=true;
		
		String reportParam = getReportParam()+"&upType=3";
		reportSever(reportParam);

        //应用内统计
        //banner 0, interstial 1, splash 2, native 3, video 4
        if(adzConfig.adzType>=0&&adzConfig.adzType<=3){
            // The event key is appId_adzId. Video (4) gets no show event here.
            BaseActivityHelper.onEvent(ctx, DAUAdzManager.getInstance().appId+"_"+adzConfig.adzId, EventShowType[adzConfig.adzType]);
        }
	}
	
	/**
	 * Subclasses return whether a request was started; the native adapter reads the argument as an
	 * ad count.
	 */
	public abstract boolean handle(int timeOutFlag);
	
	public abstract void requestTimeOut();	//广告请求超时，执行，一般用于清除缓存
	public abstract void finish();	//关闭广告，清除内存

	public abstract void notifyRequestAdFail(String msg);
	public abstract void notifyRequestAdSuccess();
	public abstract void notifyShowAd();
	public abstract void notifyClickAd();

	protected void reportClick(){
		if(canReportClick==false){
			return;
		}
		canReportClick=false;
		
		String reportParam = getReportParam()+"&upType=4";
		reportSever(reportParam);

        //应用内统计
        //banner 0, interstial 1, splash 2, native 3, video 4
        if(adzConfig.adzType>=0&&adzConfig.adzType<=3){
            BaseActivityHelper.onEvent(ctx, DAUAdzManager.getInstance().appId+"_"+adzConfig.adzId, EventClickType[adzConfig.adzType]);
        }
        // Sent for every adzType, including video.
        BaseActivityHelper.onEventByAds(AdEventClick[adzConfig.adzType]);
	}
	
	/**
	 * Called from the startTimer thread and from the interstitial handler's runnable.
	 */
	public void reportTimeOutFail(){
		String reportParam= getReportParam()+"&upType=10";
		reportSever(reportParam);
	}
	/****************************************data connect*******************************************************/


    public interface ReaAdListener {  //广告监听接口
        /**
         * Receives true on request success and false on failure.
         */
        public void ReqCallBack(Boolean state);
        public void ShowCallBack();
        public void ClickCallBack();
    }
}
