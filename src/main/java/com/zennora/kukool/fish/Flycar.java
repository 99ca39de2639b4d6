/*
 * Hosts the Cocos2d-x game and bridges it to Android services: on create it starts the HTTP pool
 * and PSNative, sets up in-app billing, asks for missing runtime permissions, measures how long
 * the app was away, shows a loading overlay with a simulated progress bar and starts ads and
 * analytics. Static fields keep the running activity and the billing helper, so the static entry
 * points for purchases, the VIP check and the idle timer only work after onCreate has run.
 * Purchase and VIP outcomes go back to Lua through PSNative.callLuaMethod1 and
 * Util.excuteLuaFunction. Pause and destroy both save a backTime stamp that the next onCreate
 * reads.
 */
package com.zennora.kukool.fish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.VALDARIXConfigure;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.zennora.kukool.fish.adv.BannerAd;
import com.zennora.kukool.fish.adv.InterstitialAd2;
import com.zennora.kukool.fish.adv.RewardAdUtil;
import com.zennora.kukool.fish.payutils.IabHelper;
import com.zennora.kukool.fish.payutils.IabResult;
import com.zennora.kukool.fish.payutils.Inventory;
import com.zennora.kukool.fish.payutils.Purchase;
import com.zennora.kukool.fish.util.FaceBookLoginTool;
import com.zennora.kukool.fish.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.HttpManager;
import org.cocos2dx.utils.PSNative;
import org.json.JSONObject;

public class Flycar
        extends Cocos2dxActivity {
    static {
        // Loads the native game library when the class is first initialized, before any activity
        // code runs.
        System.loadLibrary("game");
    }

    public static String TAG = "cocos_" + Flycar.class.getSimpleName();

    public static Activity activity = null;
    public static Context appContext = null;
    private SeekBar progressBar;
    /**
     * Percent shown by the loading bar, 0 to 100; written by the progress thread and passed to the
     * bar through handler messages.
     */
    public static int loadProgress = 0;
    /**
     * True while timeoutHandler has reported the player as idle; resetIdleTimer reads it to send
     * the matching message that the player is active again.
     */
    public static boolean longTimeNoClick = false;
    public static boolean newLoading = false;

    public static Activity sActivity = null;

    //内购对象
    static IabHelper iabHelper = null;

    private static String ipAddress;

    //RSA公钥
    private static String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * Random payload of the latest purchase launch; a purchase only counts when its payload equals
     * this value.
     */
    private static String localSign;
    private static Purchase lastPurchase;

    public static boolean flagH = false;
    public static int counterI = 0;
    public static boolean flagJ = false;
    public static String PA = "A";
    public static boolean isVip = false;
    /**
     * Request code handed to the billing flow; onActivityResult passes every result to iabHelper
     * before the superclass.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Util.logv(TAG, "onCreate 111 ");

        // 初始化连接池
        HttpManager.initPool();

        PSNative.init(this);

        sActivity = this;
        Flycar.activity = this;
        appContext = getApplicationContext();
        iabHelper = new IabHelper(this, base64PublicKey);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // The setup result is only logged here.
                Util.logv(TAG, "pxl Setup finished: " + result);
            }
        });
        requestPermissions();

        // backTime is written in onPause and onDestroy; e.g. a stored 1,000,000 ms and a current
        // 1,090,000 ms give 90 seconds. A stored 0 counts as nothing saved and leaves
        // backTimeDifference unchanged.
        long startTime = Util.readLongSharedPreference("backTime");
        long endTime = System.currentTimeMillis();
        Util.logv(TAG, "mytime-backTime =" + (endTime - startTime) / 1000);
        if (startTime != 0) {
            LuaJavaBridgeCommon.backTimeDifference = (int) ((endTime - startTime) / 1000);
        }

        initLoadingView();
        Util.logv(TAG, "onCreate 222");
        FaceBookLoginTool.init();
        VALDARIXConfigure.initMainAct(this);
        TDGAAccount.setAccount(Util.getUserIdsInfo()).setGameServer(Util.getChannelName(this));
        //IP地址
        ipAddress = Util.getIPAddress(this);
        Util.timeformat();
        Util.logv(TAG, "onCreate 333");
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // 判断操作系统版本是否是6.0以上，6.0以下无需动态申请
        if (Build.VERSION.SDK_INT >= 23) {
            // Only missing permissions are requested; the answer comes back in
            // onRequestPermissionsResult with request code 100.
            String[] permissions = PermissionChecker.getMissingPermissions(this);
            // 存在未授予的权限时才申请
            if (permissions.length != 0) {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
    }

    private void initLoadingView() {
        waitLayout = getLayoutInflater().inflate(R.layout.wait_layout, null);
        // Adds the overlay full screen on top of the existing game view, where it stays until it
        // is hidden.
        sActivity.addContentView(waitLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Handler handler = new Handler();
        // 设置版本号
        TextView versionText = (TextView) findViewById(R.id.versionText);
        String result = new String(LuaJavaBridgeCommon.getVersionName(this));
        String[] arr = result.split("\\.");
        String versionStr = "V " + result;
        if (arr.length > 2) {
            versionStr = "V " + arr[0] + "." + arr[1] + "." + arr[2];
        }
        versionText.setText(versionStr);
        progressBar = (SeekBar) findViewById(R.id.CustomProgressBar);
        if (newLoading) {
            PSNative.wifiOnEvent("loading_newjdt_show");//新启动页进度条进度平缓
        }
        PSNative.wifiOnEvent("loading_jdt_show");
        // Created on the UI thread, so the background progress thread moves the SeekBar only
        // through messages; msg.what carries the percent.
        final Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressBar.setProgress(msg.what);
            }
        };
        // Consuming every touch keeps the player from dragging the bar.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "监听");
                return true;
            }
        });
        final Thread dtThead = new Thread() {
            @Override
            public void run() {
                super.run();
                // Every 150 ms adds ceil(random*10), 0 to 10 and almost always at least 1; from
                // the start value 50 that takes at least five steps, about 750 ms, to reach the
                // cap of 100, where the loop ends. The wait layout is hidden here only if the Lua
                // functions are already initialized.
                while (loadProgress < 100) {
                    try {
                        sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loadProgress = loadProgress + (int) Math.ceil(Math.random() * 10);
                    if (loadProgress >= 100) {
                        loadProgress = 100;
                        if (LuaJavaBridgeCommon.isLuaFunctioninit) {
                            Util.logv("TCLog pxl hideWaitLayout:", "111");
                            LuaJavaBridgeCommon.hideWaitLayout();
                        }
                    }
                    progressHandler.sendEmptyMessage(loadProgress);
                }
            }
        };
        // Jumps to 50 at once; the thread starts counting up only after 2 seconds.
        loadProgress = 50;
        progressHandler.sendEmptyMessage(loadProgress);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dtThead.start();
            }
        }, 2000);
        //15秒后隐藏启动界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.logv("TCLog pxl hideWaitLayout:", "222");
                waitLayout.setVisibility(View.GONE);
            }
        }, 15 * 1000);

        //启动闪屏页
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);

        //初始化Banner
        BannerAd.initBanner();
        InterstitialAd2.requestInterstitial();
        RewardAdUtil.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen on while the activity is visible; onStop and onDestroy clear the flag.
        setKeepScreenOn(this, true);
    }

    @Override
    protected void onPause() {
        // Drops the pending idle message so no idle state is reported while paused; onResume arms
        // it again through resetIdleTimer.
        if (timeoutHandler.hasMessages(1)) {
            timeoutHandler.removeMessages(1);
        }
        Util.logv("pxl Flycar", "onPause");
        RewardAdUtil.liftCycleCall("onPause");

        super.onPause();

        long stopTime = System.currentTimeMillis();
        // Saved so the next onCreate can compute backTimeDifference.
        Util.writeLongSharedPreference("backTime", stopTime);
        Util.logv(TAG, "onPause stopTime:" + stopTime);
        // Calls both local money and diamond Lua callbacks with an empty argument, the same as in
        // onDestroy.
        Util.excuteLuaFunction(LuaJavaBridgeCommon.allMoneyInfoLocalCallback, "", false);
        Util.excuteLuaFunction(LuaJavaBridgeCommon.allDiamondInfoLocalCallback, "", false);
    }

    @Override
    protected void onResume() {
        Util.logv("pxl Flycar", "onResume");
        resetIdleTimer();
        RewardAdUtil.liftCycleCall("onResume");
        super.onResume();
        Util.logv(TAG, "onResume");
        TDGAAccount.setAccount(Util.getUserIdsInfo());
    }

    @Override
    protected void onDestroy() {
        RewardAdUtil.liftCycleCall("onDestroy");
        DbtAdSdkManager.getInstance().onDestory();
        setKeepScreenOn(this, false);
        super.onDestroy();

        Util.logv(TAG, "onDestroy");
        // iabHelper is set to null only when dispose does not throw; onActivityResult checks for
        // null.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
                iabHelper = null;
            } catch (IabHelper.IabException e) {
                e.printStackTrace();
            }
        }

        long stopTime = System.currentTimeMillis();
        Util.writeLongSharedPreference("backTime", stopTime);
        Util.logv(TAG, "onDestroy stopTime:" + stopTime);
        Util.excuteLuaFunction(LuaJavaBridgeCommon.allMoneyInfoLocalCallback, "", false);
        Util.excuteLuaFunction(LuaJavaBridgeCommon.allDiamondInfoLocalCallback, "", false);
        activity.unregisterReceiver(PSNative.mNetWorkReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setKeepScreenOn(this, false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the navigation bar again every time the window regains focus.
            Util.hideNavigationBar(getWindow().getDecorView());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Util.logv(TAG, "onKeyDown");
        // The superclass is not called; false reports the key as not handled.
        return false;
    }

    /**
     * The context argument is not used; the flag is set on sActivity, and any exception, such as a
     * null sActivity, is ignored.
     */
    public static void setKeepScreenOn(Context context, boolean bool) {
        try {
            if (bool) {
                sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }
    }

    public static void onSignal(String str) {
        // Starts a one-time in-app purchase of the given SKU.
        launchPurchase(str, IabHelper.ITEM_TYPE_INAPP);
    }

    public static void onMessage(String str) {
        // Starts a subscription purchase of the given SKU.
        launchPurchase(str, IabHelper.ITEM_TYPE_SUBS);
    }

    private static void launchPurchase(String sku, String itemType) {
        // A fresh UUID per launch replaces the previous one, so only the most recent launch can
        // pass the payload check in purchaseListener.
        localSign = UUID.randomUUID().toString();
        try {
            iabHelper.launchPurchaseFlow(sku, itemType, PURCHASE_REQUEST_CODE, purchaseListener, localSign);
        } catch (IabHelper.IabException e) {
            // A launch error goes through the same listener, so the Lua side gets its pay result
            // on one path.
            purchaseListener.onIabPurchaseFinished(e.getResult(), null);
        }
    }

    /**
     * A VIP owns a subscription; the answer goes to the handle of getIsVipAvailable.
     */
    public static void onTick() {
        try {
            iabHelper.queryInventoryAsync(new IabHelper.OnQueryInventoryListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    // VIP only when the query succeeds and at least one subscription is owned;
                    // e.g. a failed query sets false even if a subscription exists.
                    isVip = result.isSuccess() && !inventory.getAllOwnedSkus(IabHelper.ITEM_TYPE_SUBS).isEmpty();
                    Util.excuteLuaFunction(LuaJavaBridgeCommon.VipLuaJavaCallback, String.valueOf(isVip), false);
                }
            });
        } catch (IabHelper.IabException e) {
            // If the query cannot start, the previous isVip value is sent unchanged.
            Util.excuteLuaFunction(LuaJavaBridgeCommon.VipLuaJavaCallback, String.valueOf(isVip), false);
        }
    }

    // 30秒无操作检测
    public static View waitLayout = null;
    /**
     * Message 1 fires after 30 seconds without a resetIdleTimer call and tells Lua the player is
     * idle; message 2 tells Lua the player is active again.
     */
    public static Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Util.logv("pxl handleMessage LongNoUse", "111");//长时间无用户操作
                    longTimeNoClick = true;
                    PSNative.callLuaMethod1("longTimeHasNotClick", "true");

                    break;
                case 2:
                    longTimeNoClick = false;
                    PSNative.callLuaMethod1("longTimeHasNotClick", "false");//用户有操作即将恢复
                    Util.logv("pxl handleMessage HasClick", "222");
                    break;
            }
        }
    };

    /**
     * Each call pushes the idle deadline back by 30 seconds, e.g. calls at 0 s and 20 s make
     * message 1 fire at 50 s. If the player was already idle, message 2 goes out first, so Lua
     * sees the change before the new timer starts.
     */
    public static void resetIdleTimer() {
        Util.logv("pxl handleMessage restTime", "555");
        if (timeoutHandler.hasMessages(1)) {
            timeoutHandler.removeMessages(1);
        }
        if (longTimeNoClick) {
            Message m = timeoutHandler.obtainMessage(2);
            timeoutHandler.sendMessage(m);//用户有操作即将恢复
        }
        Message message = timeoutHandler.obtainMessage(1);
        timeoutHandler.sendMessageDelayed(message, 30 * 1000);//30秒
    }

    /**
     * 消耗监听器
     */

    private static IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }
        }
    };

    /**
     * 支付监听器。这是我们在调用购买响应
     */
    private static IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Util.logv(TAG, "pxl Purchase finished: " + result + ", purchase: " + purchase);
            Map<String, String> map = new HashMap<String, String>();
            if (result.isFailure()) {
                map.put("Payresult", "fail");
                map.put("PayGoods", "1000");
                JSONObject jsonObject = new JSONObject(map);
                PSNative.callLuaMethod1("showPayResult", String.valueOf(jsonObject));
                Util.logv(TAG, "pxl Error purchasing: " + result);
                return;
            }

            if (result.isSuccess()) {
                lastPurchase = purchase;
                if (((lastPurchase.getPayload() != null) & (lastPurchase.getPayload() != ""))) {
                    Util.logv(TAG, "pxl Purchase localSign:" + localSign);
                    if (lastPurchase.getPayload().equals(localSign)) {
                        try {
                            iabHelper.queryInventoryAsync(new IabHelper.OnQueryInventoryListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                                    Log.d(TAG, "pxl Purchase onQueryInventoryFinished finished. IabResult: " + result);
                                    // 查询失败
                                    if (result.isFailure()) {
                                        Util.logv(TAG, "pxl Purchase Failed to query inventory: " + result);
                                        return;
                                    } else {
                                        Util.logv(TAG, "pxl Purchase Query inventory was successful." + inventory.getSkuDetails(lastPurchase.getSku()));
                                        if (inventory.hasPurchase(lastPurchase.getSku())) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("Payresult", "success");
                                            map.put("PayGoods", lastPurchase.getSku());
                                            map.put("OrderId", lastPurchase.getOrderId());
                                            JSONObject jsonObject = new JSONObject(map);
                                            String msg = String.valueOf(jsonObject);
                                            PSNative.wifiOnEvent(lastPurchase.getSku() + "_succeed");
                                            PSNative.callLuaMethod1("showPayResult", msg);

                                            if (((lastPurchase.getPayload() != null) & (lastPurchase.getPayload() != ""))) {
                                                // The charge is recorded under the payload, which is
                                                // the UUID from launchPurchase.
                                                TDGAVirtualCurrency.onChargeSuccess(lastPurchase.getPayload());
                                            }

                                            // 消耗已购买的应用内商品
                                            try {
                                                // Subscriptions are never consumed here; only
                                                // one-time items are.
                                                if (lastPurchase.getItemType().equals("inapp")) {
                                                    iabHelper.consumeAsync(lastPurchase, consumeListener);
                                                }
                                            } catch (IabHelper.IabException e) {
                                                e.printStackTrace();
                                            }

                                            Util.logv(TAG, "pxl Purchase successful.");
                                        } else {
                                            Util.logv(TAG, "pxl Purchase failed and shuadan!!!");
                                        }
                                    }
                                }
                            });
                        } catch (IabHelper.IabException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Util.logv(TAG, "pxl Purchase failed and dingdanhaoError");
                    }
                }
            } else {
                // Reached only when the result reports neither failure nor success, and answered
                // like a failure.
                map.put("Payresult", "fail");
                map.put("PayGoods", "1000");
                JSONObject jsonObject = new JSONObject(map);
                PSNative.callLuaMethod1("showPayResult", String.valueOf(jsonObject));
                Util.logv(TAG, "pxl Error purchasing: " + result);
                return;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The reward video ad sees every result first; results that iabHelper handles skip the
        // superclass, and with no iabHelper the superclass is not called either.
        if (RewardAdUtil.mVideoAd != null) {
            RewardAdUtil.mVideoAd.onActivityResult(requestCode, resultCode, data);
        }

        // Pass on the activity result to the helper for handling
        if (iabHelper == null) {
            // sometimes the helper may be null, so don't crash if it is.
        } else if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * 对于6.0以上的系统，申请权限获得SDK对应的权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Checks again which permissions are missing instead of reading grantResults; if
                // any remain, a long toast explains them, the app details settings page opens and
                // this activity finishes.
                String[] dn = PermissionChecker.getMissingPermissions(this);
                // 仍有权限未授予时引导用户到设置页
                if (dn.length != 0) {
                    Toast.makeText(this, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

}
