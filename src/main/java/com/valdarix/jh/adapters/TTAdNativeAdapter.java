/*
 * Requests feed-style native ads from the ad SDK and turns each one into a DAUNativeAdsInfo for
 * the DAU native framework. startRequestAd splits the server id string into an app id and a slot
 * id, gets a loader from TTAdManagerHolder, and posts loadFeedAd with the requested count to the
 * UI thread. mFeedAdListener converts the returned list into info objects that carry a content
 * map. When the framework later shows one on a view, the adapter reports the show and registers
 * that view's children with the SDK for clicks.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.listenser.DAUNativeCoreListener;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TTAdNativeAdapter extends DAUNativeAdapter {
  public final static int ADPLAT_ID = 635;
  public final static int ADPLAT_ID2 = 668;
  public final static int ADPLAT_ID3 = 669;

  private static String TAG = ADPLAT_ID+"------TTAd Native ";

  public TTAdNativeAdapter(Context context, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                             DAUNativeCoreListener coreListener) {
	    super(context, adzConfig, adPlatConfig, coreListener);
	}
  

  //开始请求广告
  @Override
  public boolean startRequestAd(final int reqCount) {
    boolean isRequestSuccess = false;
    log("广告开始");
      
    String adIds = adPlatConfig.adIdVals;
    String[] pids = adIds.split(",");
       
      //加载服务端下发的appid,广告位id
    if (pids.length >= 2)
    {
	  final String appid = pids[0];
      final String pid = pids[1];
	  log("appid : "+appid);
	  log("pid : "+pid);
    
      // Example: ",b" splits into an empty app id and "b", passes the length check and stops here
      // with false. "a" alone fails the length check instead.
      if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid))
      {
    	return false;
      }
 	            
      	//在穿山甲创建广告
      final TTAdNative adNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);

      ((Activity) ctx).runOnUiThread(new Runnable() {
          public void run() {
        	  log("adNative : "+adNative);
        	  AdSlot adSlot = getAdSlot(pid,reqCount);
              adNative.loadFeedAd(adSlot, mFeedAdListener);
          }
      });  
      
      // True means the load was posted, not that ads arrived. ctx must be an Activity for the cast
      // above to work.
      isRequestSuccess = true;
    }
    
    return isRequestSuccess;
  }
  
  //返回广告代码位参数
  private AdSlot getAdSlot(String pid,int reqCount)
  {
      // Defaults to 228 by 150; the NATIVE_BIG zone code switches it to 690 by 388. adzCode must
      // be non-null for the equals call.
      int width = 228;
      int height= 150;
    log(" adzConfig.adzCode ： "+adzConfig.adzCode);
	  if(adzConfig.adzCode.equals("NATIVE_BIG"))
	  {
		  width = 690;
		  height= 388;
	  }
      
      
	// The caller's reqCount becomes the slot's ad count, so one request can return several feed
	// ads.
	return new AdSlot.Builder()
		            .setCodeId(pid)
		            .setSupportDeepLink(true)
		            .setImageAcceptedSize(width, height)
		            .setAdCount(reqCount)
		            .build();
  } 
  
  
  TTAdNative.FeedAdListener mFeedAdListener = new TTAdNative.FeedAdListener() {

	  	@Override
	    public void onError(int paramInt, String paramString) {
	  	  // Only the timeout flag is checked here, and errors are not added to the holder's
	  	  // failure count.
	  	  if (isTimeOut)
	  	    return;
	  	  
	  	  String msg = "paramInt : " + paramInt + " paramString : " + paramString;
	  	  log(" 请求失败 msg : " + msg);
	  	  notifyRequestAdFail(msg);
	    }
	
	  	@Override
	    public void onFeedAdLoad(List<TTFeedAd> paramList) {
	  	  if (isTimeOut)
	  	    return;
	  	  
	  	  // A null or empty list is a failure. Otherwise every ad is converted and the whole list
	  	  // goes out in one success call.
	  	  if(paramList == null || paramList.size()==0)
	  	  {
	  		  log(" ad is null request failed");
		  	  notifyRequestAdFail(" request failed");
	  	  }else
	  	  {
	  		  log(" 请求成功  refs.size() : "+paramList.size());
		      List<DAUNativeAdsInfo> list = addAdInfo(paramList);
		      notifyRequestAdSuccess(list);
	  	  }

	    }
	 }; 
    
  private List<DAUNativeAdsInfo> addAdInfo(List<TTFeedAd> refs)
  {
	  List<DAUNativeAdsInfo> list = new ArrayList<DAUNativeAdsInfo>();
	// Each feed ad gets its own info and listener, and the listener keeps that ad so a later show
	// registers the right view with it.
	for (TTFeedAd ref : refs) {
		
		//一个view与Info 一一对应
		DAUNativeAdsInfo info = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {

			@Override
			public void onShowNativeAd(View view) {
				
			      log("DAUNativeAdsInfoListener onShowNativeAd : ");
			      
				   //通路统计
				  notifyShowAd();
			      
				  // Registration happens at show time, once the view is known; the show is counted
				  // first.
				  TTAdEvents(ref,view);
			}

			@Override
			public void onRemoveNativeAd(View view) {
				
			}

			@Override
			public void onClickNativeAd(View view) {
				 log("DAUNativeAdsInfoListener onClickNativeAd : ");
			}
		});
	    
	    
	     
	    HashMap<String,Object> map = new HashMap<String, Object>();
	    map.put("ration_name","今日头条");
	    map.put("title", ref.getTitle());
	    map.put("sub_title", ref.getDescription());
	    // click_url stays empty and click_type is fixed, since clicks are reported through the SDK
	    // registration in TTAdEvents.
	    map.put("click_url", "");
	    map.put("click_type", "10");
	    map.put("rating","");
	    // The first image and the icon are used when present; a missing one leaves its url empty.
	    List<?> images = ref.getImageList();
	    map.put("img_url", (images != null && !images.isEmpty()) ? ((TTImage) images.get(0)).getImageUrl() : "");
	    map.put("icon_url", ref.getIcon() != null ? ref.getIcon().getImageUrl() : "");
	    // model_type carries the SDK's interaction type unchanged.
	    map.put("model_type", ref.getInteractionType());
	    map.put("company", "TTAd");
	    
	    info.setContent(map);
	    
	    list.add(info);
	}
	
	return list;
  }
  
  
  private void TTAdEvents(final TTFeedAd ref,final View view)
  {
	// Skipped once the Activity is gone or finishing.
	if ((ctx == null) || (((Activity) ctx).isFinishing()))
		return;
	
	((Activity) ctx).runOnUiThread(new Runnable() {
	public void run() {
		
		// view must be a ViewGroup, or this cast throws.
		ViewGroup viewGroup = (ViewGroup) view;
	  	log(" viewGroup getChildCount ： "+viewGroup.getChildCount());
	  	if (ref.getImageList() != null && !ref.getImageList().isEmpty())
	  		log(" viewGroup image ： "+((TTImage) ref.getImageList().get(0)).getImageUrl());
	  	if (ref.getIcon() != null)
	  		log(" viewGroup icon ： "+ref.getIcon().getImageUrl());

		//可以被点击的view, 也可以把convertView放进来意味item可被点击
		List<View> clickViewList = new ArrayList<View>(); 
		
		// Only direct children become clickable views; for example, a view with title, image and
		// button children yields three. No creative views are passed, so none triggers the
		// download or call action directly.
		int len = viewGroup.getChildCount();
		for(int i=0;i<len;i++)
		{
			clickViewList.add(viewGroup.getChildAt(i));
		}
		
		//触发创意广告的view（点击下载或拨打电话）
		List<View> creativeViewList = null;
		//如果需要点击图文区域也能进行下载或者拨打电话动作，请将图文区域的view传入
		ref.registerViewForInteraction(viewGroup, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
			@Override
			public void onAdClicked(View arg0, TTNativeAd arg1) {
				log(" onAdClicked arg0 ： "+arg0);
				// Only onAdClicked reports a click to the framework; creative clicks and shows are
				// only logged.
				notifyClickAd();
			}
			
			@Override
			public void onAdCreativeClick(View arg0, TTNativeAd arg1) {
				log(" onAdCreativeClick arg0 ： "+arg0);
			}
			
			@Override
			public void onAdShow(TTNativeAd arg0) {
				log(" onAdShow arg0 ： "+arg0);					
			}
		});
	   }
	});  
  }

  @Override
  public void onFinishClearCache() {

  	// Drops the feed listener reference; this adapter holds no loaded ad objects of its own to
  	// clear.
  	if(mFeedAdListener != null)
  	{
  		mFeedAdListener = null;
  	}
  }

  @Override
  public void requestTimeOut() {
  	log(" requestTimeOut");
	// Ends the adapter through the inherited finish; the listener also ignores results once
	// isTimeOut is set.
	finish();
  }
  
  private void log(String content)
  {
	// TAG is rebuilt from the configured platform id on each call, so the prefix follows
	// adPlatConfig rather than ADPLAT_ID.
	TAG = adPlatConfig.platId +"------TTAd Native ";
	DAULogger.LogDByDebug(TAG + content);
  }




  
}
