/*
 * Adapts the Uniplay VideoAd singleton to DAUVideoAdapter. startRequestAd takes the first entry of
 * the ad id string as the app id, initialises the SDK with an anonymous listener and starts a load
 * on the UI thread. The listener turns start, ready, fail, complete and close into notify calls,
 * and ignores ready and fail results after a timeout or once the Activity is finishing. A failure
 * with code "4000" stores the current hour in shared preferences under KEY_TIME, and later
 * requests made while the hour field still has that value return false without calling the SDK.
 * Show, readiness and cleanup all go straight to the VideoAd singleton.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;
import com.uniplay.adsdk.DownloadService;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.uniplay.adsdk.utils.Utils;

import java.io.File;
import java.util.Calendar;

public class UniplayVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 114;
    private static String TAG = ADPLAT_ID + "------Uniplay Video ";
    public UniplayVideoAdapter(Context context, DAUVideoConfig videoConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUVideoCoreListener videoCoreListener) {
        super(context, videoConfig, adPlatDistribConfig, videoCoreListener);
    }

    /**
     * Both lifecycle hooks are empty; the SDK singleton is neither paused nor resumed here.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }


    /**
     * Shared-preference key holding the hour of the last "4000" failure, or null when no block is
     * active.
     */
    private String KEY_TIME = "key_Time";

    /**
     * 开始请求广告
     **/
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        // Captured before the UI-thread post, so the ready and fail logs measure the full latency
        // from this call.
        long startReqTime = System.currentTimeMillis();
        // Only the first comma-separated value is used; an empty adIdVals still splits into one
        // empty entry, which the isEmpty check below rejects.
        if (adIdArr.length >= 1) {
            String appid = adIdArr[0];
            log("广告开始 appid : " + appid);
            if (!TextUtils.isEmpty(appid) && ctx != null && !((Activity) ctx).isFinishing()) {

                String errorHour = ClassUtil.getSharePrefParamValue(KEY_TIME, null);
                log(" errorHour : " + errorHour);
                if (!TextUtils.isEmpty(errorHour)) {
                    // Calendar.HOUR is the 12-hour field, 0 to 11. For example, a block stored as
                    // "3" stops requests while the field reads 3, and the first request at any
                    // other hour clears the block.
                    int calendarHour = Calendar.getInstance().get(Calendar.HOUR);
                    // Returning false reports that no request was made; the stored value is
                    // written below by String.valueOf of an int, so parseInt can read it back.
                    if (Integer.parseInt(errorHour) == calendarHour) return false;
                    else ClassUtil.setSharePrefParamValue(KEY_TIME, null);
                }


                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // init receives a new listener for each request, so each set of
                            // callbacks captures that request's startReqTime.
                            VideoAd.getInstance().init(ctx, appid,
                                    new com.uniplay.adsdk.VideoAdListener() {
                                        /**
                                         * 视频播放开始
                                         */
                                        @Override
                                        public void onVideoAdStart() {
                                            log("开始播放 ");
                                            notifyVideoStarted();
                                        }

                                        /**
                                         * 视频播放准备完毕
                                         */
                                        @Override
                                        public void onVideoAdReady() {
                                            // Readiness is reported only while the request is
                                            // still live; after a timeout, or with the Activity
                                            // finishing, it is dropped without notice.
                                            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                                                log("请求成功 耗时 " + (System.currentTimeMillis() - startReqTime));
                                                notifyRequestAdSuccess();
                                            }
                                        }

                                        @Override
                                        public void onVideoAdProgress(int type, int progress) {
                                        }

                                        /**
                                         * 视频加载失败
                                         */
                                        @Override
                                        public void onVideoAdFailed(String error) {
                                            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
                                            log("请求失败 耗时 " + (System.currentTimeMillis() - startReqTime));
                                            log("请求失败 error " + error);
                                            /***4000: 记录当前小时，本小时内不再请求***/
                                            if (TextUtils.equals(error, "4000")  ) {
                                                // On "4000" only the hour is recorded; this branch
                                                // neither calls notifyRequestAdFail nor deletes the
                                                // cache.
                                                int currentHour = Calendar.getInstance().get(Calendar.HOUR);
                                                log("请求失败 hour " + currentHour);
                                                ClassUtil.setSharePrefParamValue(KEY_TIME, String.valueOf(currentHour));
                                            } else {
                                                // Any other error is reported as a failure and the
                                                // SDK download directory is then emptied; catching
                                                // Throwable keeps a failed delete from escaping the
                                                // SDK callback.
                                                notifyRequestAdFail(error);
                                                try {
                                                    File file = new File(DownloadService.DL_PATH);
                                                    Utils.deleteDirWihtFile(file, false);
                                                } catch (Throwable e) {
                                                    log("on video erro,delete video cache erro.");
                                                }
                                            }
                                        }

                                        /**播放完成**/
                                        @Override
                                        public void onVideoAdComplete() {
                                            log("播放完成 ");
                                            notifyVideoCompleted();
                                            // The reward is tied to completion: it is sent, with
                                            // an empty string, right after notifyVideoCompleted
                                            // and never from the start or close callbacks.
                                            notifyVideoRewarded("");
                                        }

                                        @Override
                                        public void onVideoAdClose() {
                                            log("关闭 ");
                                            notifyCloseVideoAd();
                                        }

                                    });
                            VideoAd.getInstance().loadVideoAd();
                        } catch (Exception e) {
                            log(" e : " + e.getMessage());
                        }
                    }
                });
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }


    }

    /**
     * 开启展示广告
     **/
    @Override
    public void startShowAd() {
        try {
            // Errors from the SDK are only logged and are not passed to the core listener.
            VideoAd.getInstance().playVideoAd();
        } catch (Exception e) {
            log("startShowAd e : " + e.getMessage());
        }
    }

    /**
     * 是否有视频缓存
     **/
    @Override
    public boolean isLoaded() {
        // Reads the shared singleton rather than any state held by this adapter.
        return VideoAd.getInstance().isVideoReady();
    }

    @Override
    public void onFinishClearCache() {
        // Only the SDK listener is cleared; the singleton and any cached video stay as they are.
        VideoAd.getInstance().setVideoAdListener(null);
    }

    /**
     * 请求广告超时，执行adapter内部释放操作
     **/
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }


    private void log(String mgs) {
        // TAG is static and is rebuilt from platId on every call, so all instances share the last
        // prefix written.
        TAG = adPlatConfig.platId + "------Uniplay Video ";
        DAULogger.LogDByDebug(TAG + mgs);
    }
}
