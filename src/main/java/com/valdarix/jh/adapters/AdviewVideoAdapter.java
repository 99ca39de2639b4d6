/*
 * Loads and plays an AdView rewarded video for the DAU video adapter base. startRequestAd reads an
 * app id and a placement id from the config and builds the manager on the UI thread, passing it
 * the field listener mRewardVideoAdListener. Readiness comes from the manager's isReady, which
 * both isLoaded and startShowAd consult. The listener reports a load when the video is ready and
 * completion when it finishes. Its mVideoFinished flag defers the reward until close, so a reward
 * is reported only after a finished playback.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.kuaiyou.loader.AdViewVideoManager;
import com.kuaiyou.loader.loaderInterface.AdViewVideoListener;

public class AdviewVideoAdapter extends DAUVideoAdapter  {

  public static final int ADPLAT_ID = 104;
  private static String TAG = "104------Adview Video ";

  private AdViewVideoManager mRewardVideoAd;
  /**
   * Set when a request starts; onVideoReady logs the time since then.
   */
  private  long mTime;
  /**
   * Set by onVideoFinished and read and reset by onVideoClosed, which ties each reward to one
   * finished playback.
   */
  private boolean mVideoFinished;

  public AdviewVideoAdapter(Context ctx, DAUVideoConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
    super(ctx, config, adPlatConfig, coreListener);
  }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] vals = adPlatConfig.adIdVals.split(",");
        // Two entries are needed, app id then placement id: "a,p" gives appid "a" and pid "p";
        // fewer entries, or either one empty, returns false.
        if(vals.length >= 2) {
            final String appid = vals[0];
            final String pid = vals[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)){
                mTime = System.currentTimeMillis();
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 创建激励视频广告实例
                        mRewardVideoAd = new AdViewVideoManager((Activity)ctx, appid,
                                pid, mRewardVideoAdListener, false);
                        mRewardVideoAd.setVideoBackgroungColor("#000000");
                        mRewardVideoAd.setVideoOrientation(1);
                    }
                });
                return true;
            }
        }
        return false;
    }

  @Override
  public void startShowAd() {
      if(ctx != null && !((Activity) ctx).isFinishing()){
          ((Activity)ctx).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  if(mRewardVideoAd != null){
                      // Plays only when the manager reports a ready video; otherwise this call
                      // does nothing.
                      if(mRewardVideoAd.isReady()){
                          mRewardVideoAd.playVideo(ctx);
                      }
                  }
              }
          });
      }
  }

  @Override
  public boolean isLoaded() {
    if(mRewardVideoAd != null){
       // Readiness comes from the SDK itself, with no flag of its own; false before the UI-thread
       // runnable has created the manager.
       return mRewardVideoAd.isReady();
    }
    return false;
  }

  @Override
  public void onFinishClearCache() {
      // Both references are dropped; a later show or isLoaded then finds no manager.
      if(mRewardVideoAd != null){
          mRewardVideoAd = null;

      }
      if(mRewardVideoAdListener != null){
          mRewardVideoAdListener = null;
      }
  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void requestTimeOut() {

  }

  private void log(String msg) {
    TAG = adPlatConfig.platId + "------Adview Video ";
    DAULogger.LogDByDebug(TAG + msg);
  }

  //广告回调
  AdViewVideoListener mRewardVideoAdListener = new AdViewVideoListener() {

      @Override
      public void onVideoReady() {
          // Readiness, not onReceivedVideo, counts as a successful load; the elapsed time is
          // measured from mTime.
          if (ctx != null && !((Activity) ctx).isFinishing()) {
              log(" onVideoReady 请求成功  : "+(System.currentTimeMillis() - mTime));
              notifyRequestAdSuccess();
          }
      }

      @Override
      public void onFailedReceivedVideo(String paramString) {
          if (ctx != null && !((Activity) ctx).isFinishing()) {
              // The failure text is passed on with a " paramString : " prefix.
              String error = " paramString : " + paramString;
              log(" 请求失败 msg : " + error);
              notifyRequestAdFail(error);
          }
      }

      @Override
      public void onReceivedVideo(String arg0) {
          log(" onReceivedVideo");
      }

      @Override
      public void onVideoClosed() {
          log(" 关闭广告");
          // The reward goes out on close, before the close itself, only when the video was
          // finished.
          if (mVideoFinished) {
              // Reset before the reward is reported, so a later close with no new finish gives no
              // second reward.
              mVideoFinished = false;
              notifyVideoRewarded("");
          }
          notifyCloseVideoAd();
      }

      @Override
      public void onVideoStartPlayed() {
          log(" 展示广告");
          if (ctx != null && !((Activity) ctx).isFinishing()) {
              notifyVideoStarted();
          }
      }

      @Override
      public void onPlayedError(String paramString) {
          if(ctx != null && !((Activity) ctx).isFinishing()){
              log(" onPlayedError");
              // A playback error is reported as a close, and no reward is reported on this path.
              notifyCloseVideoAd();
          }
      }

      @Override
      public void onVideoFinished() {
        log(" onVideoFinished");
        // Completion is reported at once; the reward waits until the close callback.
        mVideoFinished = true;
        notifyVideoCompleted();
      }
  };
}
