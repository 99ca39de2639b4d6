/*
 * Counts the app's foreground time by polling every 20 seconds on a single-thread scheduled
 * executor, keeping a running total in seconds under the shared-preferences key "liveTime". init
 * reads the stored total and starts the schedule; each call starts its own scheduler. The first
 * foreground tick only adopts the stored total, and each later foreground tick adds the interval,
 * saves the sum and passes it with the interval to every registered callback.
 */
package com.valdarix.common.statistic;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * APP在线时长定时策略
 * 采取定时轮询的方式来统计
 * 每20秒累加用户前台在线时长，同时缓存到SP中
 */
@Keep
public class DBTOnlineTimeAgent {

    private static final String TAG = "DBT-OnlineTimeAgent";
    private static final int DTIME = 20;// 定时器轮询间隔，单位:秒
    private static DBTOnlineTimeAgent instance;
    private static final Object lock = new Object();
    public List<DBTOnlineTimeCallback> timeCallbcks; // 每次定时轮询时依次回调
    public static String SP_KEY_LIVETIME = "liveTime";  //当前用户在线时长，记录于sp中的键值

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an agent.
     */
    public static DBTOnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (lock){
                if(instance==null){
                    instance = new DBTOnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    public static void init(Application app){
        DBTOnlineTimeAgent.instance().startTimer(app);
    }

    private void startTimer(final Context context){
        long startSuburlTime = getLiveTimeSp();  //获取SP中的在线时长并作为第一次轮询的数值
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        // Initial delay 0 runs the first tick at once; the period is 20 * 1000 = 20000 ms.
        scheduler.scheduleAtFixedRate(new SyncTask(context,startSuburlTime), 0,DTIME*1000, TimeUnit.MILLISECONDS);
    }

    /** 轮询定时任务 */
    private class SyncTask extends TimerTask {
        private boolean isFirstOnce;  //是否为第一次运行
        private long liveTime;   //从SP中得到的liveTime数据汇总
        private Long liveTimS;  //liveTimS为当前活跃时间
        private Context ctx;

        private SyncTask(Context ctx,long liveTime){
            this.ctx = ctx;
            this.liveTime = liveTime;
            this.isFirstOnce = true;
        }

        @Override
        public void run() {
            // Any exception is caught because an exception escaping a scheduleAtFixedRate task
            // would cancel all later runs.
            try {
                logD("定时器轮询开始，当前系统时间:"+System.currentTimeMillis());
                // Returning before the first-run check means background ticks add no time, and the
                // stored total is adopted only on the first foreground tick.
                if(UserApp.isBackground()){ // 处于后台，直接返回
                    log("应用在后台结束此次轮询");
                    return;
                }
                // Example: with 100 stored, the first foreground tick sets 100 without saving, and
                // the next one saves 120.
                if(isFirstOnce){
                    isFirstOnce = false;
                    liveTimS = liveTime;
                    log("第一次运行，获取上次在线时长（秒）："+liveTimS);
                }else{
                    liveTimS += DTIME;
                    SharedPreferencesUtil.setLong(ctx,SP_KEY_LIVETIME, liveTimS);
                    log("将当前在线时长写入手机保存："+liveTimS);
                    //每次轮询时通知各个回调
                    if(timeCallbcks==null || timeCallbcks.isEmpty()){
                        return;
                    }
                    for(DBTOnlineTimeCallback callback : timeCallbcks){
                        if(callback!=null)
                            callback.onLiveTimeSave(liveTimS,DTIME);
                    }
                }
            } catch (Exception e) {
                log("定时器出现异常"+e.getMessage());
            }

        }
    }

    private void log(String msg){
        Log.i(TAG,msg);
    }
    private static void logD(String msg){
        Log.d(TAG,msg);
    }
    /** 设置在线时长回调，会在每次轮询时回调此方法 */
    public void addTimeCallbck(DBTOnlineTimeCallback timeCallbck){
        // The list is created on the first add; until then each tick returns right after saving.
        if(timeCallbcks==null){
            timeCallbcks = new ArrayList<DBTOnlineTimeCallback>();
        }
        timeCallbcks.add(timeCallbck);
    }


    public long getLiveTimeSp() {
        // Falls back to 0 when no total has been saved.
        long spTime = SharedPreferencesUtil.getLong(UserApp.curApp(),SP_KEY_LIVETIME,0);
        return spTime;
    }

}
