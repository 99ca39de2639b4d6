/*
 * Public entry point of the SDK. initSDK checks its arguments and sets up UserApp, and initMainAct
 * requests permissions and then initializes payments for the main activity. The remaining methods
 * forward exit, activity results, purchases, feedback, the banhao text, policy pages, the channel
 * and the log switch to DBTPayManager, FeedbackAgent, BaseActivityHelper, UserApp and DBTLogger.
 */
package com.valdarix.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.pay.DBTPayData;
import com.valdarix.common.permission.PermissionHelper;
import com.valdarix.feedback.FeedbackAgent;

@Keep
public class VALDARIXConfigure {

    private static final String TAG = VALDARIXConfigure.class.getSimpleName();

    /**
     * 初始化接口
     */
    public static void initSDK(Application app, String appKey) {
        if (app == null) {
            Log.e(TAG, "Application is empty");
            return;
        }
        if (!(app instanceof Application)) {
            Log.e(TAG, "app is not Application");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "AppKey is empty");
            return;
        }
        Log.d(TAG, "VALDARIX init appKey:" + appKey +", ver:" + DBTConstant.SDK_VERSION);

        UserApp.setAppKey(app, appKey);
        UserApp.getInstance().initUserApp(app);
        UserApp.getInstance().setInitSDKResult(true);
    }


    /**
     * Permissions are requested before the payment manager is initialized with the same activity.
     */
    public static void initMainAct(Activity act) {
        //申请权限
        PermissionHelper ph = new PermissionHelper(act);
        ph.requestPermissions();

        //初始化支付
        DBTPayManager payMgr = DBTClient.getManager(DBTPayManager.class);
        payMgr.init(act);
    }

    /**
     * Each payment call fetches the DBTPayManager from DBTClient again and passes its arguments on
     * unchanged.
     */
    public static void exit(final Activity activity, final DBTPayManager.ExitDelegate delegate) {
        //退出游戏
        DBTPayManager payMgr = DBTClient.getManager(DBTPayManager.class);
        payMgr.exit(activity, delegate);
    }

    /**
     * Forwards the host activity's request code, result code and intent to the payment manager.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        DBTPayManager payMgr = DBTClient.getManager(DBTPayManager.class);
        payMgr.onActivityResult(requestCode, resultCode, intent);
    }

    public static void buyProduct(Activity act, DBTPayData payData, DBTPayManager.PayDelegate payDelegate) {
        DBTPayManager payMgr = DBTClient.getManager(DBTPayManager.class);
        payMgr.buyProduct(act, payData, payDelegate);
    }

    public static void notifyProductRes(Activity act, DBTPayData payData, DBTPayManager.PayDelegate payDelegate) {
        DBTPayManager payMgr = DBTClient.getManager(DBTPayManager.class);
        payMgr.notifyProductRes(act, payData, payDelegate);
    }

    public static void showFeedback(Context ctx) {
        FeedbackAgent.showFeedback(ctx);
    }

    public static String getGameBanhao(){
        return BaseActivityHelper.getGameBanhao();
    }

    public static void jumpToPrivacyPolicyView(Activity activity) {
        BaseActivityHelper.jumpToPrivacyPolicyView(activity);
    }

    public static void jumpToUserAgreementView(Activity activity) {
        BaseActivityHelper.jumpToUserAgreementView(activity);
    }

    /**
     * The context is ignored; the channel comes from UserApp.
     */
    public static String getChannel(Context ctx) {
        return UserApp.getAppChannel();
    }

    /**
     * Takes effect on the next log call: true makes DBTLogger print messages in plain text instead
     * of the encrypted form.
     */
    public static void setLogEnabled(boolean enable) {
        DBTLogger.LogEnabled = enable;
    }
}
