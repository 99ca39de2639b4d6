/*
 * Picks which ad platform adapter to try next for one ad slot and drives a timed rotation through
 * the candidates until one loads or all have been tried. startRequestAd starts a one-thread
 * scheduler that runs ReqAdTask. The task copies the slot's platform list and takes one entry at a
 * time through getAdpaterRotate, choosing the lowest priority value and breaking ties by weighted
 * random choice. It maps the entry's platform id to an adapter class by reading static fields
 * reflectively, and the subclass builds the adapter. Each chosen entry is removed from the task's
 * list, so every re-run moves on to a different candidate. Callbacks update per-platform counters,
 * send report requests built by getParam, and for banners schedule the whole rotation again after
 * a refresh delay.
 */
package com.valdarix.jh.controllers;

import android.text.TextUtils;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUBannerAdapter;
import com.valdarix.jh.adapters.DBTApiAdapterConfig;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUBaseController {
    protected DAUAdzBaseConfig config;

    /**
     * The single rotation task shared by startRequestAd, the adapter callbacks and
     * requestRefreshAd; reusing it keeps its list and counters across re-executions.
     */
    ReqAdTask task;
    /**
     * One-thread scheduler that runs the task; a new startRequestAd replaces it, and
     * requestRefreshAd and the failure callback only reuse it while it is not shut down.
     */
    ScheduledExecutorService reqTimer;

    protected DAUAdsAdapter adapter;
    /**
     * Candidate adapter classes searched by getClassByAdPlatId; while null or empty,
     * startRequestAd does nothing.
     */
    protected List<Class<?>> adapters = null;
    /**
     * Last allowed request time in milliseconds for each platform id; only canReqInter reads and
     * writes it.
     */
    private 	HashMap<Integer, Long> mReqTime=new 	HashMap<Integer, Long>();

    /**
     * When true, banner adapters that report themselves as high-memory are skipped during
     * rotation.
     */
    private boolean isHighMemorySDK = false;

    public void setHighMemorySDK (boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
    }
    /**
     * When isGetDbt is true, only an entry with platId 521 is considered, and if none is present
     * the result is null; otherwise the priority rotation in getRotaPlatConfig chooses the entry.
     */
    DAUAdPlatAdpaterConfig getAdpaterRotate(List<DAUAdPlatDistribConfig> adPlatDistribConfigs, boolean isGetDbt){
        DAULogger.LogDByDebug("getAdpaterRotate adPlatDistribConfigs.size() : " + adPlatDistribConfigs.size());
        DAUAdPlatDistribConfig adPlatDistribConfig ;
        if (isGetDbt) {
            adPlatDistribConfig = getDbtLocalPlatConfig(adPlatDistribConfigs);
        }
        else {
            adPlatDistribConfig = getRotaPlatConfig(adPlatDistribConfigs);
        }
        return getPlatAdapterConfig(adPlatDistribConfigs, adPlatDistribConfig);
    }

    /**
     * Removes the chosen entry from the list whether or not an adapter class exists for it, so
     * repeated calls never return the same entry twice. If no class matches, it retries with the
     * normal rotation on the remaining entries, which also covers the 521 case. It returns null
     * only when the list runs out.
     */
    private DAUAdPlatAdpaterConfig getPlatAdapterConfig(
            List<DAUAdPlatDistribConfig> adPlatDistribConfigs, DAUAdPlatDistribConfig adPlatDistribConfig) {
        DAUAdPlatAdpaterConfig adPlatConfig = null;

        if (adPlatDistribConfig != null) {
            Class<?> clazz = getClassByAdPlatId(adPlatDistribConfig.platId);
            DAULogger.LogDByDebug("getPlatAdapterConfig adPlatDistribConfig.platId : " + adPlatDistribConfig.platId);

            if (clazz != null) {
                adPlatConfig = new DAUAdPlatAdpaterConfig(clazz, adPlatDistribConfig);
                adPlatDistribConfigs.remove(adPlatDistribConfig);
            }
            else {
                adPlatDistribConfigs.remove(adPlatDistribConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    DAULogger.LogDByDebug("getPlatAdapterConfig 高优先级适配器无法创建, 循环到次优先级");
                    adPlatConfig = getAdpaterRotate(adPlatDistribConfigs, false);
                }
            }
        }
        return adPlatConfig ;
    }

    /**
     * A linear scan that returns the first entry whose platId is 521; a null or empty list gives
     * null.
     */
    private DAUAdPlatDistribConfig getDbtLocalPlatConfig (List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        DAUAdPlatDistribConfig adPlatDistribConfig = null;
        if (null != adPlatDistribConfigs && adPlatDistribConfigs.size() >= 1) {
            for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
                DAUAdPlatDistribConfig tConfig = adPlatDistribConfigs.get(i);
                if (tConfig.platId == 521) {
                    adPlatDistribConfig = tConfig;
                    break;
                }
            }
        }
        return adPlatDistribConfig;
    }
     /**
      * A lower priority number wins. Among entries tied at the best priority, each gets a weight
      * of percent*100 truncated to an int. With percents 0.3 and 0.7, perInt is 100; a random draw
      * of 45 fails against the first running total of 30 and succeeds against 100, so the second
      * entry is picked. If every weight is zero, the loop never breaks and the last tied entry is
      * returned.
      */
     private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        int priority ;
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs1 ;

        double percent ;
        int perInt;
        DAUAdPlatDistribConfig adPlatDistribConfig = null;

        if (null == adPlatDistribConfigs || adPlatDistribConfigs.size() == 0) return null;
        if (adPlatDistribConfigs.size() == 1) {
            adPlatDistribConfig = adPlatDistribConfigs.get(0);
        }
        else if (adPlatDistribConfigs.size() > 1) {
            priority = adPlatDistribConfigs.get(0).priority;
            adPlatDistribConfigs1 = new ArrayList<DAUAdPlatDistribConfig>();
            adPlatDistribConfigs1.add(adPlatDistribConfigs.get(0));
            percent = adPlatDistribConfigs.get(0).percent;
            // Truncation means 0.333 gives a weight of 33, not 33.3.
            perInt = new Double(percent*100).intValue();

            // 算出优先级最高的
            for (int i = 1; i < adPlatDistribConfigs.size(); i++) {
                 int iPriority = adPlatDistribConfigs.get(i).priority;

                 if (iPriority < priority) {
                     adPlatDistribConfigs1.clear();
                     adPlatDistribConfigs1.add(adPlatDistribConfigs.get(i));
                     percent = adPlatDistribConfigs.get(i).percent;
                     perInt = new Double(percent*100).intValue();
                     priority = iPriority;
                 } else if (iPriority == priority) {
                     adPlatDistribConfigs1.add(adPlatDistribConfigs.get(i));
                     percent = adPlatDistribConfigs.get(i).percent;
                     perInt +=  new Double(percent*100).intValue();
                 }
             }

            if (adPlatDistribConfigs1.size() == 1) {
                adPlatDistribConfig = adPlatDistribConfigs1.get(0);
            }
            else if (adPlatDistribConfigs1.size() > 1) {
                 Random mRandom = new Random();
                // 随机数
                int randomNu = perInt > 0 ? mRandom.nextInt(perInt) : 0; // [0,perInt)

                int curPer = 0;
                for (int i = 0; i < adPlatDistribConfigs1.size(); i++) {
                    adPlatDistribConfig = adPlatDistribConfigs1.get(i);
                     percent = adPlatDistribConfig.percent;
                    curPer += new Double(percent*100).intValue();

                    if (randomNu < curPer) {     // 择取了一个优先级最高的 广告
                        break;
                    }
                }
            }
            // Clears only the temporary list of ties; the chosen entry is still held in
            // adPlatDistribConfig.
            adPlatDistribConfigs1.clear();
        }
        return adPlatDistribConfig;
    }

    // 判断adapter id是否存在
    Class<?> getClassByAdPlatId(int adPlatId) {
        return getClassByAdPlatId(adPlatId, false);
    }
    // 判断adapter类型/id是否存在
    Class<?> getClassByAdPlatId(int adPlatId, boolean isVideoIntersType) {

        // Ids above 10000 are reduced by integer division, so 12345 is looked up as 123.
        if (adPlatId > 10000) adPlatId = adPlatId / 100 ;

        if (adapters == null) {
            return null;
        }

        // The flag separates a true match from cls still holding the last class visited when the
        // loop ends without one.
        boolean isAdapterFlag = false;
        Class<?> cls = null;
        Field[] fs ;

        Iterator<Class<?>> iterator = adapters.iterator();
        while (iterator.hasNext()) {
            cls = iterator.next();
            fs = cls.getDeclaredFields();
            // A class with no declared fields ends the whole search with null, even if later
            // classes would match.
            if (fs == null || fs.length < 1)
                return null;

            // For video interstitial lookups, an API id needs a class with both flags set, another
            // API id needs IS_DBT_API without IS_VIDEO_INTERS, and any other id is matched on its
            // ADPLAT_ID fields.
            if (isVideoIntersType) {
                // 激励视频插屏相关判断
                if (isApiVideoIntersPlatId(adPlatId)) {
                    if (hasFieldFlag(fs, DBT_API_FLAG) && hasFieldFlag(fs, VIDEO_INTERS_FLAG)) {
                        isAdapterFlag = true;
                    }
                }
                else if (isApiPlatId(adPlatId)) {
                    if (hasFieldFlag(fs, DBT_API_FLAG) && !hasFieldFlag(fs, VIDEO_INTERS_FLAG)) {
                        isAdapterFlag = true;
                    }
                }
                else {
                    isAdapterFlag = isAdplatID(fs, adPlatId);
                }


                if (isAdapterFlag) break;
            }
            else {
                // API 相关判断
                if (isApiPlatId(adPlatId) && hasFieldFlag(fs, DBT_API_FLAG)) {
                    isAdapterFlag = true;
                    break;
                }
                if (isAdplatID(fs, adPlatId)) {
                    isAdapterFlag = true;
                    break;
                }
            }
        }
        if (!isAdapterFlag)  cls = null;
        return cls;
    }

    // 普通适配器配置id判断
    private boolean isAdplatID (Field[] fs, int adPlatId) {
        Field f ;
        boolean isAdapterFlag = false;
        for(int i=0; i < fs.length; i++)
        {
            f = fs[i];
            f.setAccessible(true);
            if ("ADPLAT_ID".equals(f.getName()) || "ADPLAT_ID2".equals(f.getName())
                    || "ADPLAT_ID3".equals(f.getName()) || "ADPLAT_ID4".equals(f.getName())) {
                try {
                    if (adPlatId == f.getInt(null)){
                        isAdapterFlag = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isAdapterFlag;
    }
    // API AdType 的类型判断
    private static String DBT_API_FLAG = "IS_DBT_API";
    private static String VIDEO_INTERS_FLAG = "IS_VIDEO_INTERS";

    // adapter 类是否有相关flag标识
    private boolean hasFieldFlag(Field[] fs, String flagName ) {
        Field f ;
        boolean isVideosFlag = false;

        for(int i=0; i < fs.length; i++)
        {
            f = fs[i];
            f.setAccessible(true);

            if (TextUtils.equals(flagName, f.getName())) {
                try {
                    if (f.getBoolean(null)){
                        isVideosFlag = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isVideosFlag;
    }
    // id 是否为激励视频/插屏API
    public boolean isApiVideoIntersPlatId(int platId) {
        if (DBTApiAdapterConfig.getDbtVideoIntersApiIds(platId) == null) {
            return false;
        }
        else {
            return true;
        }
    }
    // id 是否为API
    private boolean isApiPlatId(int platId) {
        if (DBTApiAdapterConfig.getDbtApiIds(platId) == null) {
            return false;
        }
        else {
            return true;
        }
    }

    // 开始轮转请求广告
    public void startRequestAd(int reqCount) {
        if (adapters == null || adapters.size() == 0) {
            DAULogger.LogDByDebug("无适配器");
            return;
        }
        if (reqTimer != null) {
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        reqTimer = Executors.newScheduledThreadPool(1);
        task = new ReqAdTask();
        task.setReqCount(reqCount);
        reqTimer.execute(task);
    }

    /**
     * Holds the state of one rotation pass: the remaining candidates, the time limits in
     * milliseconds, and the number of adapters created so far.
     */
    class ReqAdTask implements Runnable{
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
        int iReqOutTime ;   // 总请求时长
        int skipOutTime ;   // 单适配器请求时长
        private int reqCount; // 轮转次数

        int reqTime = 0 ;   // 轮转次数
        long timeStart = -1; // 计算时长
        public ReqAdTask() {
            setDefault();
        }

        /**
         * Also used by requestRefreshAd to start a fresh pass. It copies the config list into a
         * synchronized list, so removals during rotation leave config.adPlatDistribConfigs
         * untouched. Times are converted from seconds, so 8.5 becomes 8500.
         */
        private void setDefault() {

            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));

            iReqOutTime  = new Double(  config.reqOutTime*1000).intValue();
            skipOutTime  = new Double(  config.skipOutTime*1000).intValue();

            // A per-adapter limit longer than the total limit is replaced by 9000 ms total and
            // 3000 ms per adapter.
            if (skipOutTime > iReqOutTime) {
                DAULogger.LogDByDebug("服务器配置异常");
                iReqOutTime = 1000 * 9;
                skipOutTime = 1000 * 3;
            }
            reqTime = 0 ;
        }
        public void setReqCount(int reqCount) {
            this.reqCount = reqCount;
        }

        @Override
        public void run() {
            // reqTime only rises once an adapter is created, so the start time is reset on each
            // entry until the first adapter is built.
            if (reqTime == 0) {
                timeStart  = System.currentTimeMillis();
            }
            boolean isTimeOut = System.currentTimeMillis() - timeStart > iReqOutTime ;

            // After the total time has passed, the timeout is reported and the rotation switches
            // to the 521-only lookup in getAdpaterRotate.
            if (isTimeOut) {
                reportReqOutAdFail() ;
            }

            DAUAdPlatAdpaterConfig adPlatAdpaterConfig= getAdpaterRotate(adPlatDistribConfigs, isTimeOut);
            // A null result means no usable candidate is left, or there is no 521 entry after a
            // timeout, so the pass ends with a failure.
            if(adPlatAdpaterConfig == null){
                DAULogger.LogDByDebug("无适配器, 跳出循环");
                if (config.adzType != 1) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail();
                }

                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                DAULogger.LogDByDebug("无适配器, 跳出循环 config.adzType : " + config.adzType);
                // 轮询间隔
                if (config.adzType == 0) {
                    // 间隔时间
                    int refreshTime = new Double(((DAUBannerConfig) config).banRefreshTime*1000).intValue();
                    DAULogger.LogDByDebug("run refreshTime : " + refreshTime);
                    requestRefreshAd(refreshTime);
                }
            }
            else{
                // Each recursive run() here works on a shorter list, because the rejected entry
                // was already removed, so the recursion ends once the list is empty.
                if (!canReqInter(adPlatAdpaterConfig.adPlatConfig)) {
                    DAULogger.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                    run();
                }
                else if (!NumUtil.getInstance().canReqMaxNum(adPlatAdpaterConfig.adPlatConfig, config.adzType)) {
                    DAULogger.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                    run();
                }
                else {
                    DAUAdsAdapter adapter = DAUBaseController.this.newDAUAdsdapter(adPlatAdpaterConfig.adpaterClass, adPlatAdpaterConfig.adPlatConfig);
                    // Each adapter gets the per-adapter limit, while the total limit is checked
                    // here in run.
                    adapter.setReqOutTime(skipOutTime);
                    reqTime ++ ;
                    DAULogger.LogDByDebug(String.format("开始查询第%s次", reqTime));

                    // 高内存消耗的平台跳过
                    if (isHighMemory(adapter)) {
                        DAULogger.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                        run();
                    }
                    else {
                        setReqListener(adPlatAdpaterConfig, adapter);
                        // A false result from handle means the adapter could not start, so the
                        // next candidate is tried at once rather than waiting for a callback.
                        if (adapter.handle(reqCount)) {
                            // 控制请求次数
                            if (adPlatAdpaterConfig.adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatAdpaterConfig.adPlatConfig.timesLimit,"0,0,0,0")) {
                                NumUtil.getInstance().setNumCount(config.adzType + "_"+adPlatAdpaterConfig.adPlatConfig.platId + "_"+0);
                            }

                        } else {
                            DAULogger.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
                            run();
                        }
                    }
                }
            }
        }
        // 监听加载成功，请求OR回调 显示OR点击
        private void setReqListener(final DAUAdPlatAdpaterConfig adPlatAdpaterConfig,
                                                         final DAUAdsAdapter adapter) {
            adapter.setReaAdListener(new DAUAdsAdapter.ReaAdListener() {

                @Override
                public void ReqCallBack(Boolean isSuccess) {
                    // On a load, the success is counted under kind 1, and banners schedule their
                    // next refresh.
                    if(isSuccess){    // 成功

                        if (config.adzType != 1) {
                            reportRotaRequestAd();
                        }

                        if (adPlatAdpaterConfig.adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatAdpaterConfig.adPlatConfig.timesLimit, "0,0,0,0")) {
                            NumUtil.getInstance().setNumCount(config.adzType + "_" + adPlatAdpaterConfig.adPlatConfig.platId + "_" + 1);
                        }
                        setRequestRefreshAd(adapter);
                    }
                    else{
                        // 适配器轮询完毕
                        if(adPlatDistribConfigs.size() == 0){
                            if(adPlatDistribConfigs.size() == 0){
                                DAULogger.LogDByDebug("适配器全部轮转完，退出轮转");
                            }
                            else{
                                DAULogger.LogDByDebug("总时长超时，退出轮转");
                            }

                            if (config.adzType != 1) {
                                reportRotaRequestAd();
                                reportRotaRequestAdFail();
                            }
                            notifyReceiveAdFailed("No Ad Loaded 请求超时");
                            setRequestRefreshAd(adapter);
                        }
                        else{
                            DAULogger.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");
                            if(reqTimer != null && !reqTimer.isShutdown() && task != null)
                                reqTimer.execute(task);
                        }
                    }
                }

                @Override
                public void ShowCallBack() {
                    if (adPlatAdpaterConfig.adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatAdpaterConfig.adPlatConfig.timesLimit, "0,0,0,0")) {
                        NumUtil.getInstance().setNumCount(config.adzType + "_"+adPlatAdpaterConfig.adPlatConfig.platId + "_"+2);
                    }

                }

                @Override
                public void ClickCallBack() {
                    if (adPlatAdpaterConfig.adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatAdpaterConfig.adPlatConfig.timesLimit, "0,0,0,0")) {
                        NumUtil.getInstance().setNumCount(config.adzType + "_"+adPlatAdpaterConfig.adPlatConfig.platId + "_"+3);
                    }
                }
            });
        }
    }

    /**
     * Only banner adapters trigger a refresh, using the interval each adapter reports itself.
     */
    private void setRequestRefreshAd(DAUAdsAdapter adapter) {
        if (adapter == null) return;

        if (adapter instanceof DAUBannerAdapter) {
            // 设置轮询请求
            int refreshTime = getRefreshTime(adapter);
            DAULogger.LogDByDebug("setRequestRefreshAd refreshtime ： " + refreshTime);
            requestRefreshAd(refreshTime);
        }
    }

    /**
     * 请求间隔
     * @param refreshTime
     */
    private void requestRefreshAd(int refreshTime) {
        if(reqTimer != null && !reqTimer.isShutdown() && task != null){
            task.setDefault();
            reqTimer.schedule(task, refreshTime, TimeUnit.MILLISECONDS);
        }
    }

    /**
     *  获取 banner adapter 的刷新时间
     * @param adapter banner adapter
     * @return 刷新时间
     */
    private int getRefreshTime(DAUAdsAdapter adapter) {
        return  ((DAUBannerAdapter) adapter).getBannerRefreshTime();
    }

    /**
     * Subclasses build the adapter instance for the chosen class and platform entry; run calls
     * methods on the result without a null check.
     */
    protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> adpaterClass, DAUAdPlatDistribConfig adPlatDistribConfig);


    /**
     * Pairs the adapter class found by reflection with the distribution entry it was chosen for;
     * run reads both fields directly.
     */
    class DAUAdPlatAdpaterConfig {
        Class<?> adpaterClass;
        DAUAdPlatDistribConfig adPlatConfig;

        public Class<?> getAdpaterClass() {
            return adpaterClass;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adpaterClass = adpaterClass;
        }

        public DAUAdPlatDistribConfig getAdPlatConfig() {
            return adPlatConfig;
        }

        public void setAdPlatConfig(DAUAdPlatDistribConfig adPlatConfig) {
            this.adPlatConfig = adPlatConfig;
        }

        public DAUAdPlatAdpaterConfig(Class<?> clazz,
                                       DAUAdPlatDistribConfig adplatConfig) {
            super();
            this.adpaterClass = clazz;
            this.adPlatConfig = adplatConfig;
        }
    }
    /*置高内存对广告平台 check*/
    private boolean isHighMemory (DAUAdsAdapter adapter) {

        // 设置对于高cpu消耗flag 判断
        boolean isHighMemoryBanner = false ;
        if (isHighMemorySDK) {
            // 是否是banner
            if (adapter != null && adapter instanceof DAUBannerAdapter) {
                isHighMemoryBanner = ((DAUBannerAdapter) adapter).isHighMemoryBanner();
            }
        }

        return isHighMemoryBanner ;
    }
    
    /**
     * 判断请求间隔
     * @param adPlatDistribConfig 平台配置
     * @return true：可以请求 false:不能请求
     */
    public boolean canReqInter(DAUAdPlatDistribConfig adPlatDistribConfig){
    	boolean canReq=false;
    	int platId=adPlatDistribConfig.platId;
    	double reqInter=adPlatDistribConfig.reqInter;
    	if(reqInter<1){//无设置 
    		mReqTime.put(platId, System.currentTimeMillis());
    		canReq = true;
    	}else{
    		if(mReqTime.containsKey(platId)){
	    		long lastReqTime=(Long)mReqTime.get(platId);
	    		long nowReqTime=System.currentTimeMillis();
				DAULogger.LogDByDebug("canReqInter reqInter : " + reqInter);
	    		if(nowReqTime-lastReqTime>reqInter*1000){//满足请求间隔要求
	    			mReqTime.put(platId, nowReqTime);
	    			canReq = true;
	    		}else {
	    			canReq = false;
	    		}
    		}else{
    			mReqTime.put(platId, System.currentTimeMillis());
    			canReq = true;
    		}
    	}

        return canReq;
    }
/*** * 参数 ** */
    private String getParam(int platId){
    	DAUConstant.getInstance().setParam();
    	String moreParam = "";
    	if(TextUtils.equals(DAUAdzManager.getInstance().adsUpMoreDtl, "1")){//是否上传详细参数
    		moreParam=DAUConstant.getInstance().moreParam;
        }
    	return "appVer="+ DAUConstant.getInstance().appVer+"&adzType="+config.adzType+"&osVer="+ DAUConstant.getInstance().osVer+"&platformId="+platId
    	+"&adzId="+config.adzId+"&devType=1&appId="+ DAUConstant.getInstance().appId+"&pkg="+ DAUConstant.getInstance().pkg
    	+"&chnl="+ DAUConstant.getInstance().chnl+"&deviceId="+ DAUConstant.getInstance().deviceId+"&isbroken="+ DAUConstant.getInstance().isbroken
    	+	moreParam+"&upVer="+ DAUConstant.getInstance().upVer;
    }
    
    /**
     * Each report method sends the shared parameters with platformId 0, plus its own upType code.
     */
    public void reportRotaRequestAd(){
   	 String param=getParam(0);
   	 param+="&upType=7";
     
     DAUConstant.getInstance().reportSever(param);
   }

    public void reportRotaRequestAdFail(){
      	 String param=getParam(0);
      	 param+="&upType=9";
        
        DAUConstant.getInstance().reportSever(param);
      }
    public void reportReqOutAdFail(){
     	 String param=getParam(0);
     	 param+="&upType=11";
       
      DAUConstant.getInstance().reportSever(param);
     }

    public void reportlLastAdShow(){
    	String param=getParam(0);
    	param+="&upType=8";

    	DAUConstant.getInstance().reportSever(param);
    }

    public void reportPlatformRequest(){
      	 String param=getParam(0);
      	 param+="&upType=5";
      	   DAULogger.LogDByDebug("DAUBaseController 游戏位请求 5 param : "+param);
           
           DAUConstant.getInstance().reportSever(param);
    }

    public void reportPlatformBack(){
      	 String param=getParam(0);
      	 param+="&upType=6";
         DAULogger.LogDByDebug("DAUBaseController 游戏位成功 6 param : "+param);
           
           DAUConstant.getInstance().reportSever(param);
    }
    
    /**
     * Called with a message when a pass ends without an ad, both from run and from the failure
     * callback.
     */
    protected abstract void notifyReceiveAdFailed(String string) ;
}
