/*
 * Requests an AdView splash into the given root view and adds its own skip button with a
 * countdown. startRequestAd builds the spread manager on the UI thread with the field listener
 * mAdViewSpreadListener, and that listener reports success and show together, plus failures,
 * clicks and closes. When the SDK sends its two durations, showSkipButton sums them, draws a skip
 * graphic in the top-right corner of rootView and starts a one-second timer that counts down and
 * ends the splash at zero. A tap on the skip area ends it early through closeAd.
 * onFinishClearCache cancels the timer and releases the manager and listener.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.kuaiyou.loader.AdViewSpreadManager;
import com.kuaiyou.loader.loaderInterface.AdViewSpreadListener;

import java.util.Timer;
import java.util.TimerTask;

/****************
 * 发起Adview的开屏请求,并且展示请求成功的广告
 ****************/
public class AdviewSplashAdapter extends DAUSplashAdapter {

    /**
     * Public and static, so all instances share it; log overwrites it with the configured platId
     * on every call.
     */
    public static String TAG = "104----Adview Splash ";
    public static final int ADPLAT_ID = 104;
    /**
     * Seconds left on the skip countdown; showSkipButton seeds it and each timer tick lowers it by
     * one.
     */
    private int timeNumber = 5;

    private AdViewSpreadManager mAdViewSpreadManager = null;

    /**
     * Kept so onFinishClearCache can cancel a countdown that is still running.
     */
    private Timer mTimer = null;

    public AdviewSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener coreListener) {
        super(rootView, ctx, config, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        //请求广告
        String[] ids = adPlatConfig.adIdVals.split(",");
        if(ids.length >= 1){
            final String appid = ids[0];
            if(!TextUtils.isEmpty(appid)){
                // ctx is cast to Activity, so it must be one; a null or finishing activity returns
                // false.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    //请求广告
                    ((Activity)ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdViewSpreadManager = new AdViewSpreadManager(ctx, appid,rootView);
                            mAdViewSpreadManager.setSpreadNotifyType(3);
                            mAdViewSpreadManager.setOnAdViewListener(mAdViewSpreadListener);
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    //广告回调
    AdViewSpreadListener mAdViewSpreadListener = new AdViewSpreadListener() {

        @Override
        public void onAdReceived() {
            // Once isTimeOut is set, late results are ignored and neither success nor failure is
            // reported.
            if(isTimeOut){
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log("请求成功 ");
                // A received splash is reported as loaded and shown back to back; onAdDisplayed
                // adds nothing.
                notifyRequestAdSuccess();
                notifyShowAd();
            }
        }

        @Override
        public void onAdFailedReceived(String paramString) {
            if(isTimeOut){
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log("请求失败" + paramString);
                notifyRequestAdFail(paramString);
            }
        }

        @Override
        public void onAdClosed() {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayed() {
        }

        @Override
        public void onAdClicked() {
            log(" onADClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosedByUser() {

        }

        @Override
        public void onAdNotifyCustomCallback(int finishCdTime, int spreadCdTime) {
            // The two durations are summed for the countdown: 3 and 2 give a skip button that
            // starts at 5.
            log(" ruleTime : " + finishCdTime + "  delayTime : " + spreadCdTime);
            // 倒计时时长为两者之和
            showSkipButton(finishCdTime + spreadCdTime);
        }

        @Override
        public void onAdSpreadPrepareClosed() {
        }
    };

    /** 显示开屏跳过按钮
     */
    private void showSkipButton(int count) {
        // A drawable id of -1 skips the whole block, so no button is drawn and no timer is
        // started.
        int drawId = CtUrlHelper.getIdByName("drawable", "ic_ad_skip");
        final TextView tv_countDown = new TextView(ctx);
        //倒计时秒数
        timeNumber = count;
        if (-1 != drawId) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);
            float density = dm.density;  //屏幕密度
            Drawable textBgDrawable = ctx.getResources().getDrawable(drawId);
            RelativeLayout tv_bg_skip = new RelativeLayout(ctx);
            //设置背景图片
            tv_bg_skip.setBackgroundDrawable(textBgDrawable);

            tv_bg_skip.setPadding(0, 0, 0, 0);
            // The skip graphic's intrinsic pixel size sets every other size and margin below.
            int width = textBgDrawable.getIntrinsicWidth();
            int height = textBgDrawable.getIntrinsicHeight();


            RelativeLayout.LayoutParams bg_skip_img_lay = new RelativeLayout.LayoutParams(width, height);
            bg_skip_img_lay.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            //将跳过&倒计时按钮放入整体
            RelativeLayout parent = new RelativeLayout(ctx);

            parent.setOnClickListener(closeClick);
            // The tappable area is the graphic plus 20dp in width and 40dp in height: at density 2
            // with a 100x40 graphic it is 140x120 px, and the graphic sits centred inside it.
            RelativeLayout.LayoutParams parent_lay = new RelativeLayout.LayoutParams((int) (20 * density) + width, height + (int) (40 * density));
            parent_lay.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            parent_lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            parent.addView(tv_bg_skip, bg_skip_img_lay);

            //设置距离上边和右边的margin间距
            parent_lay.setMargins(0, (int) (10 * density), (int) (20 * density), 0);
            // With no root view the button is built but never attached; the timer below still
            // starts.
            if (null != rootView) {
                rootView.addView(parent, parent_lay);
            }

            RelativeLayout.LayoutParams tv_countDown_lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_countDown_lay.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            tv_countDown_lay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The countdown number is inset 15% of the graphic width from its left edge, so 15 px
            // for a 100 px graphic; the skip text gets a 14% inset from the right.
            tv_countDown_lay.setMargins((int) (width * 0.15f), 0, 0, 0);

            tv_countDown.setText(Integer.toString(timeNumber));
            tv_countDown.setTextSize(16);
            tv_countDown.setTextColor(Color.WHITE);
            tv_bg_skip.addView(tv_countDown, tv_countDown_lay);

            RelativeLayout.LayoutParams text_skip_lay = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    text_skip_lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    text_skip_lay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    text_skip_lay.setMargins(0,0,(int) (width * 0.14f),0);
            //启动一个定时器
            final Timer timer = new Timer();
            // Stored in mTimer so onFinishClearCache can cancel it; the final local lets the task
            // cancel its own timer.
            mTimer = timer;
            // First tick after one second, then every second: a count of 5 hits 0 on the fifth
            // tick, about five seconds in, and closes; a count of 0 or less closes on the first
            // tick.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // When the Activity is finishing, the timer is cancelled.
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        timer.cancel();
                    } else {
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Decrement, text update and the zero check all run on the UI
                                // thread, so the TextView is only touched there.
                                timeNumber--;

                                if (null != tv_countDown) {
                                    tv_countDown.setText(String.valueOf(timeNumber));
                                }
                                //计时完成关闭广告
                                if (timeNumber <= 0) {
                                    timer.cancel();
                                    closeAd();
                                }
                            }
                        });
                    }

                }
            }, 1000, 1000);



            // The skip label and the outer area share closeClick, so a tap on either one ends the
            // splash early.
            TextView textView_skip = new TextView(ctx);

            textView_skip.getPaint().setFakeBoldText(true);
            textView_skip.setText("跳过");
            textView_skip.setTextSize(16);
            textView_skip.setTextColor(Color.WHITE);

            tv_bg_skip.addView(textView_skip, text_skip_lay);

            textView_skip.setOnClickListener(closeClick);

        }

    }

    /**
     * A field set at construction, so it exists before showSkipButton attaches it.
     */
    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            log("跳过 onClick ");
                closeAd();
        }
    };

    /**
     * 关闭广告，开屏结束
     */
    private void closeAd(){
        // Close is reported only while the activity is alive and rootView is set; otherwise both
        // the timer and the skip tap end here without a report.
        if(ctx != null && !((Activity) ctx).isFinishing()){
            if (rootView != null) {
                log("关闭广告");
                notifyCloseAd();
            }
        }
    }

    @Override
    public void onFinishClearCache() {
        // The timer is cancelled first so no later tick can call closeAd after clean-up.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The listener is detached from the manager before both references are dropped.
        if(mAdViewSpreadManager != null){
            mAdViewSpreadManager.setOnAdViewListener(null);
            mAdViewSpreadManager = null;
        }
        if(mAdViewSpreadListener != null){
            mAdViewSpreadListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Adview Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
