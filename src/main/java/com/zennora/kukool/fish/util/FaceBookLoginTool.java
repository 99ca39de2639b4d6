/*
 * Passes a string result to a registered Lua function on the game's GL thread and then releases
 * that function. isFBLogin always reports the constant "false".
 */
package com.zennora.kukool.fish.util;

import com.zennora.kukool.fish.Flycar;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FaceBookLoginTool {

    private static final String TAG = "FaceBookLoginTool";
    private static int callback = -1;
    private static boolean isFBLogin = false;

    public static void init() {

    }

    public static String isFBLogin() {

        return "false";
    }

    public static void facebookSharing() {

    }


    private static final String ME_ENDPOINT = "/me";


    public static void FBLogin(int luaCallback) {

    }

    private static void callLuaCallBack(final String result) {
        ((Flycar) Flycar.sActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // -1 means no callback is pending. Resetting it after release stops a second
                // result from reaching a freed handle.
                if (callback != -1) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,
                            result);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                    callback = -1;
                }
            }
        });
    }
}
