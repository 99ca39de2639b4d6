package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valdarix.common.pay.DBTPayData;

/** The pay platform as the SDK drives it: login, purchases, lifecycle and the exit dialog. */
@Keep
public interface DBTPayManager {
    void init(Activity act);

    void init(Activity act, boolean isLogin);

    void thirdUserLogin(Activity act, LoginDelegate delegate);

    void initInApplication(Application application);

    void buyProduct(Activity act, DBTPayData payData, PayDelegate delegate);

    void notifyProductRes(Activity act, DBTPayData payData, PayDelegate delegate);

    void resume(Activity act);

    void pause(Activity act);

    void stop(Activity act);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void exit(Activity act, ExitDelegate delegate);

    interface ExitDelegate {
        /** The platform has no exit dialog: the game shows its own. */
        void showExit();

        void onExit();
    }

    interface LoginDelegate {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(int errCode, String msg);
    }

    interface PayDelegate {
    }

    /** The logged-in platform user. */
    class UserInfo {
    }
}
