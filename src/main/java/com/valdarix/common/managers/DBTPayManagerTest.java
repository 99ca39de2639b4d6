/*
 * Implements DBTPayManager for the case where no payment platform is registered. Most methods only
 * log. The two delegate-taking calls, thirdUserLogin and exit, still invoke their callbacks so
 * that callers waiting on them can continue. DBTClient.getManager falls back to this class for
 * DBTPayManager.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTPayData;

@Keep
public class DBTPayManagerTest implements DBTPayManager {
    @Override
    public void init(Activity act) {
        UserApp.LogD("DBTPayManagerTest init ");
    }

    @Override
    public void init(Activity act, boolean isLogin) {
        UserApp.LogD("DBTPayManagerTest init isLogin:" + isLogin);
    }

    @Override
    public void thirdUserLogin(Activity act, LoginDelegate delegate) {
        UserApp.LogD("DBTPayManagerTest thirdUserLogin ");
        // Reports a login failure with code -999 so that the caller's login flow always gets an
        // answer, as long as a delegate is given.
        if (delegate!=null){
            delegate.onLoginFailed(-999,"没有集成支付平台登录");
        }
    }

    @Override
    public void initInApplication(Application application) {
        UserApp.LogD("DBTPayManagerTest initInApplication ");
    }

    @Override
    public void buyProduct(Activity act, DBTPayData payData, PayDelegate delegate) {
        // Calls payData.toString(), so payData must not be null. The delegate is never called
        // back.
        UserApp.LogD("DBTPayManagerTest buyProduct data:"+payData.toString());
    }

    @Override
    public void notifyProductRes(Activity act, DBTPayData payData, PayDelegate delegate) {
        UserApp.LogD("DBTPayManagerTest notifyProductRes ");
    }

    @Override
    public void resume(Activity act) {
        UserApp.LogD("DBTPayManagerTest resume ");
    }

    @Override
    public void pause(Activity act) {
        UserApp.LogD("DBTPayManagerTest pause ");
    }

    @Override
    public void stop(Activity act) {
        UserApp.LogD("DBTPayManagerTest stop ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD("DBTPayManagerTest onActivityResult ");
    }

    @Override
    public void exit(Activity act, ExitDelegate delegate) {
        UserApp.LogD("DBTPayManagerTest exit ");
        // Shows the exit prompt through the delegate, so exit still proceeds without a platform.
        if (delegate!=null){
            delegate.showExit();
        }
    }
}
