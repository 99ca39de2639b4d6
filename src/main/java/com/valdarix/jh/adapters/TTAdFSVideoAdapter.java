/*
 * Loads and shows a full-screen video interstitial through the ad SDK for the DAU interstitial
 * framework. startRequestAd splits the server-sent id string into an app id and a slot id, has
 * TTAdManagerHolder build a loader, and posts the load to the UI thread. The shared listener
 * stores the ad when it loads. Only on the cache callback does it mark the ad loaded, report
 * success and hook up the show, click and close events. startShowAd plays the stored ad, and
 * onFinishClearCache drops it.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

public class TTAdFSVideoAdapter extends DAUVideoIntersAdapter {
	
	public final static boolean IS_VIDEO_INTERS = true;
	public final static int ADPLAT_ID = 649;
	public final static int ADPLAT_ID2 = 673;

    /**
     * Set by onFullScreenVideoAdLoad, read by the cache callback and by startShowAd, and cleared
     * in onFinishClearCache.
     */
    private TTFullScreenVideoAd mTTFullVideoAd; 
    private static String TAG = ADPLAT_ID+"------TTAd Full Screen Video Inters ";
    /**
     * True only from the cache callback until the next request or cache clear; isLoaded returns it
     * as is.
     */
    private boolean isloaded=false;




    public TTAdFSVideoAdapter(Context context, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                             DAUInterstitialCoreListener coreListener) {
		super(context, adzConfig, adPlatConfig, coreListener);

	}

	@Override
	public boolean startRequestAd() {
		
		boolean isRequestSuccess = false;
		log("广告开始");
		// Reset first, so isLoaded reads false until this request's video is cached.
		isloaded = false;
		
		String adIds = adPlatConfig.adIdVals;
		// Example: "a,b" gives appid a and pid b, and anything past the second element is ignored.
		// A value with no comma gives one element, so the method returns false.
		String[] pids = adIds.split(",");
		
	  	//加载服务端下发的广告平台参数
		log("ids.length : "+pids.length);
	    if (pids.length >= 2)
	    {
	      final String appid = pids[0];
	      final String pid = pids[1];
		  log("appid : "+appid);
		  log("pid : "+pid);
	      
		  //多次请求失败且imei不规范时 不去请求广告
		  if(TTAdManagerHolder.getInstance().isFailRequest())
		  {
			  // Once the holder's stored failure flag is set and the device IMEI fails its checks,
			  // every request stops here.
			  return false;
		  }
		  
		  //若缺少appid或pid参数 则终止请求
	      if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid))
	      {
	    	  return false;
	      }

	      //在穿山甲创建广告
	      final TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
	      
	      //请求穿山甲权限
	      TTAdManagerHolder.getInstance().requestPermission(ctx);
	      
	      ((Activity) ctx).runOnUiThread(new Runnable() {
	          public void run() {
	        	  log("adNative : "+adNative);
	        	  AdSlot adSlot = getAdSlot(pid);
	              adNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoAdListener);
	          }
	      });  
	      
	      // True only means the load was posted; the result arrives later through
	      // mFullScreenVideoAdListener. ctx must be an Activity, or the cast above throws.
	      isRequestSuccess = true;
	    }
	    
	    return isRequestSuccess;
	}
	
	//返回广告代码位参数
	private AdSlot getAdSlot(String pid)
	{
	    // A fixed 1080 by 1920 accepted image size is sent whatever the device screen is.
	    int width = 1080;
	    int height = 1920;
	    
		return new AdSlot.Builder()
	            .setCodeId(pid)
	            .setSupportDeepLink(true)
	            .setImageAcceptedSize(width, height)
	            .setOrientation(1)//必填参数，期望视频的播放方向：竖屏
	            .build();
	}
	
	//开始展示广告
	@Override
	public void startShowAd() {
		log(" startShowAd");
	 	// Nothing happens once the Activity is gone; if no ad has been stored yet, the posted
	 	// runnable does nothing either.
	 	if ((ctx == null) || (((Activity) ctx).isFinishing()))
	      return;
	 	
		((Activity) ctx).runOnUiThread(new Runnable() {
	        public void run() {
	      	  
	      	  //在获取到广告后展示
	      	  if (mTTFullVideoAd != null ) {
                  mTTFullVideoAd.showFullScreenVideoAd((Activity)ctx);
              } 
	      	  
	        }
	      }); 
	}

	@Override
	public boolean isLoaded() {
		
		return isloaded;
	}

	TTAdNative.FullScreenVideoAdListener mFullScreenVideoAdListener=new TTAdNative.FullScreenVideoAdListener() {
	  	//请求广告失败回调
	  	@Override
	  	public void onError(int code, String message) {
	  	  //超时或页面已关闭时不再处理
	  	  if ((isTimeOut) || (ctx == null) || (((Activity) ctx).isFinishing()))
	  	    return;
	  	  
	  	  // Late callbacks after a timeout or while the Activity is finishing are dropped. Every
	  	  // other error except code -2 adds to the holder's shared failure count, which sets the
	  	  // stored flag checked in startRequestAd once it passes three.
	  	  if(code != -2)
	  	  {
	  		  TTAdManagerHolder.getInstance().setFailCount();
	  	  }
	  	  String err = "paramInt : " + code + " paramString : " + message;
	  	  log(" 请求失败 msg : " + err);
	  	  
	  	  notifyRequestAdFail(err);
  	  
	  	}
	  	
	  	//广告加载回调
	  	@Override
	  	public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
	  	    //超时或页面已关闭时不再处理
		  	if ((isTimeOut) || (ctx == null) || (((Activity) ctx).isFinishing()))
		  	    return;

	  	  // A successful load only stores the ad; success is reported later, once the video is
	  	  // cached.
	  	  if(ad == null)
	  	  {
	  		  log(" ad is null request failed");
		  	  notifyRequestAdFail(" request failed");
	  		  return;
	  	  }
	  	  
	  	  log(" 请求成功  ");
	  	  mTTFullVideoAd = ad;
	  	  

	  	}
	  	//视频缓存完成回调
	  	@Override
	  	public void onFullScreenVideoCached() {
  	    //超时或页面已关闭时不再处理
	  	if ((isTimeOut) || (ctx == null) || (((Activity) ctx).isFinishing()))
	  	    return;

	  	
	  	log(" onFullScreenVideoCached 成功");

	  	  // Success is reported here rather than on load. If no ad was stored, the cache event is
	  	  // reported as a failure instead.
	  	  if(mTTFullVideoAd != null)
	  	  {
			  isloaded = true;
	  		
			  // The interaction listener is attached after success is reported. It maps show, bar
			  // click and close to the framework's show, click and close notifications, while
			  // completion and skip are only logged.
			  notifyRequestAdSuccess();
		  	  //设置FullScreenVideoAd的交互监听回调
			  mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
		            @Override
		            public void onAdShow() {
		                log(" 展示广告");
		                notifyShowAd();
		            }
		            @Override
		            public void onAdVideoBarClick() {
		            	log(" onAdVideoBarClick 点击下载广告");
		                notifyClickAd();
		            }
		            @Override
		            public void onAdClose() {
		            	log(" 关闭广告");
		                notifyCloseAd();
		            }
		    		//视频播放完成回调
		            @Override
		            public void onVideoComplete() {
		            	log(" onVideoComplete");
		            }
		    		//视频跳过回调
		            @Override
		            public void onSkippedVideo() {
		            	log(" onSkippedVideo 点击跳过");
		            }
		        });
		  	 
	  	  }else
	  	  {
		  	  notifyRequestAdFail(" cached failed");
	  	  }
	  	  
	  	}
	  };

	@Override
	public void onFinishClearCache() {
		// Clears the ready flag and detaches the ad's interaction and download listeners, then
		// drops both the ad and the load listener references.
		isloaded = false;
		
	  	if(mFullScreenVideoAdListener != null)
	  	{
	  		mFullScreenVideoAdListener = null;
	  	}
	  	if (mTTFullVideoAd != null)
	    {
	  		//清除交互和下载监听
	  		mTTFullVideoAd.setFullScreenVideoAdInteractionListener(null);
	  		mTTFullVideoAd.setDownloadListener(null);
	  		mTTFullVideoAd = null;
	    }
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// A timeout ends the adapter through the inherited finish; the callbacks above also check
		// isTimeOut and ignore results that arrive afterwards.
		finish();
	}
	

	private void log(String content)
	{
		// TAG is rebuilt from the configured platform id on every call, so the log prefix follows
		// adPlatConfig and not the constant used when the class loads.
		TAG = adPlatConfig.platId+"------TTAd Full Screen Video Inters ";
		DAULogger.LogDByDebug(TAG+content);
	}
	
	
}
