/*
 * Base for payment managers. init and thirdUserLogin both lead into initLogin, and
 * initInApplication resets the state and calls initPaySDK. Subclasses are expected to set
 * isInitSuccess and to report through loginSucceed or loginFail. While initialisation has not
 * succeeded, login is retried every 3 seconds, and it fails after 3 retries. Purchase and
 * lifecycle hooks are empty defaults.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTPayData;

@Keep
public abstract class DBTPayManagerCom implements DBTPayManager {

    protected boolean isTestPayModel = false;
    protected boolean isInitSuccess = false;
    protected boolean isLoginSuccess = false;
    protected boolean isRetryLogin = false;
    /**
     * Reset only in initInApplication, so the retry limit counts across login attempts until the
     * next reset.
     */
    protected int retryLoginCount = 0;

    @Override
    public void init(Activity act) {
        // The one-argument form always tries to log in.
        init(act,true);
    }

    @Override
    public void init(Activity act, boolean isLogin) {
        // No delegate is passed, so the outcome shows only in isLoginSuccess and the log.
        initLogin(act,isLogin,null);
    }

    @Override
    public void thirdUserLogin(Activity act, LoginDelegate delegate) {
        initLogin(act,true,delegate);
    }

    /**
     * Clears all flags before initPaySDK, so a repeated call starts the retry count from zero
     * again.
     */
    @Override
    public void initInApplication(Application application) {
        log("initInApplication");
        isInitSuccess = false;
        isLoginSuccess = false;
        isRetryLogin = false;
        retryLoginCount = 0;
        initPaySDK(application);
    }

    @Override
    public void buyProduct(Activity act, final DBTPayData payData, final PayDelegate delegate) {
    }

    @Override
    public void notifyProductRes(Activity act, DBTPayData payData, PayDelegate delegate) {
    }

    public void resume(Activity act) {
    }

    public void pause(Activity act) {
    }

    public void stop(Activity act) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void exit(Activity act, ExitDelegate delegate) {
        log("退出游戏");
        exitPaySDK(act,delegate);
    }

    protected abstract void initPaySDK(Application application);
    protected abstract void loginPaySDK(Activity act,LoginDelegate delegate);
    protected void buyPaySDK(Activity act,DBTPayData payData,String type,PayDelegate delegate){
    }
    protected abstract void exitPaySDK(Activity act,ExitDelegate delegate);

    /**
     * If isLogin is false, nothing happens. Trace from count 0 with init never succeeding: the
     * count becomes 1, 2 and 3 on the delayed runs, and the fourth check fails after about 9
     * seconds.
     */
    protected void initLogin(final Activity act, boolean isLogin ,final LoginDelegate delegate){
        //初始化登录
        if (isLogin) {
            log("开始登录");
            if (!isInitSuccess) {
                if (retryLoginCount>=3){
                    log("重试了3次放弃重试");
                    isRetryLogin = false;
                    loginFail(delegate);
                    return;
                }
                isRetryLogin =true;
                log("初始化没有成功,延迟3秒再登录");
                // new Handler() binds to the calling thread's looper, so initLogin must be called
                // on a thread that has one.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {

                    @Override

                    public void run() {

                        retryLoginCount++;
                        initLogin(act,true,delegate);

                    }

                }, 3000);
            }else {
                isRetryLogin =false;
                loginPaySDK(act,delegate);
            }
        }
    }


    protected void log(String msg) {
        UserApp.LogD("DBT-PayManager", msg);
    }

    /**
     * Sets isLoginSuccess before the callback, so the delegate sees the updated flag.
     */
    protected void loginSucceed(UserInfo userinfo,LoginDelegate delegate) {
        log("登陆成功");
        isLoginSuccess = true;
        if (delegate!=null){
            delegate.onLoginSuccess(userinfo);
        }
    }

    /**
     * Uses code -1 with a fixed message.
     */
    protected void loginFail(LoginDelegate delegate) {
        loginFail(-1, "登入失败",delegate);
    }

    protected void loginFail(int errCode,String msg,LoginDelegate delegate) {
        log("登陆失败错误码：" +errCode+ " 错误Msg:"+msg );
        isLoginSuccess = false;
        if (delegate!=null){
            delegate.onLoginFailed(errCode,msg);
        }
    }


}
