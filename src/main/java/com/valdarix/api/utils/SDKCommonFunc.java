/*
 * Static helpers for the ad code: deriving a file name from a URL, scaling bitmaps and banner
 * sizes against screen measures from RequestUtil, and foreground and lock checks. They also cover
 * resource id lookup through CtUrlHelper, URL encoding and decoding, writing HTML or data strings
 * to files, launching deep links, MD5 hex digests and package install checks. The class has no
 * fields, so calls share no state; several methods catch exceptions, print them and return a
 * fallback such as null, -1, 2 or the unchanged input.
 */
package com.valdarix.api.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.utils.EncryptUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDKCommonFunc {
    public static String getUrlFileName(String url, String defaultName) {
        String tempName = null;
        if (url == null) {
            Logger.LogD("", "getUrlFileName url is null");
            return tempName;
        }
        String type = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc";
        Pattern pat = Pattern.compile("[\\w\\.\\-]+[\\.](" + type + ")");// 正则判断
        Matcher mc = pat.matcher(url);// 条件匹配
        while (mc.find()) {
            tempName = mc.group();

        }
        if (TextUtils.isEmpty(tempName)) {
            try {
                tempName = EncryptUtil.getMD5String(url) + defaultName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempName;
    }

    /**
     * Both axes are scaled by the converted desired height divided by the bitmap height, keeping
     * the aspect ratio: a 200x100 bitmap with a converted height of 300 becomes 600x300.
     */
    public static Bitmap resizeImage(Context context, Bitmap srcBitmap, int desiredHeight) {
        int srcBitmapWidth = srcBitmap.getWidth();
        int srcBitmapHeight = srcBitmap.getHeight();
        int desiredHeightTemp = RequestUtil.changeDensity(context, desiredHeight);
        float scale = desiredHeightTemp / (float) srcBitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmapWidth, srcBitmapHeight, matrix, true);

    }

    /**
     * 判断当前activity是否处于前台且为最前
     */
    public static boolean isForeground(Context context) {
        // True only when UserApp reports the app as not in background and its top activity has
        // exactly the same class name as context; a null context gives false.
        boolean result = false;
        String className = context != null ? context.getClass().getName() : null;
        if (context != null && !TextUtils.isEmpty(className) && !UserApp.isBackground()) {
            Activity topAct = UserApp.getTopAct();
            if (topAct != null && TextUtils.equals(className, topAct.getClass().getName())) {
                result = true;
            }
        }
        return result;
    }

    private static boolean screenIsBlack(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context
                .KEYGUARD_SERVICE);
        boolean restrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
        // 为true，则表示屏幕”锁“了，为false则表示屏幕“没锁”
        return restrictedInputMode;
    }

    /**
     * 计算APIBanner的尺寸信息
     */
    public static AdSize getBannerSize(Context context, int imageWidth, int imageHeight) {
        // Targets a height of 100 density units, scaling width by the same factor, and falls back
        // to fitting the screen width when that would be too wide. A 640x100 image with a 300 px
        // target and a 720 px screen first gives 1920 wide, so the scale becomes 720/640 and the
        // result is 720x112 after truncation.
        AdSize size = new AdSize();
        int maxWidth = RequestUtil.getDeviceSceenWidth(context);
        int maxHeight = RequestUtil.getDeviceSceenHeight(context);
        int minHeight = RequestUtil.changeDensity(context, 100);
        float scale = minHeight / (float) imageHeight;
        if (imageWidth * scale > maxWidth) {//如果计算完宽度大于最大宽度，则，重新根据最大宽度计算
            scale = maxWidth / (float) imageWidth;
        }
        int width = (int) (imageWidth * scale);
        int height = (int) (imageHeight * scale);
        size.width = width;
        size.height = height;
        return size;
    }

    public static int getIdByName(Context context, String defType, String resName) {
        int resId = -1;
        try {
            // Returns -1 when the lookup throws; a lookup that returns normally passes its value
            // through unchanged.
            resId = CtUrlHelper.getIdByName(defType, resName);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogE("API", resName + " is not exits");
        }
        return resId;
    }

    public static boolean isUrl(String url) {
        // A prefix test only: any text starting with http, https included, passes, while null,
        // empty text and the literal (null) are rejected.
        if (url == null || url.length() == 0 || !url.startsWith("http") || url.equals("(null)")) {
            return false;
        }
        return true;
    }

    public static void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    public static String urlEncode(String str) {
        return urlEncodeEx(str, "UTF-8");
    }

    public static String urlEncodeEx(String str, String charsetName) {
        // A null input yields an empty string; an unsupported charset returns the input unencoded.
        if (str == null) {
            str = "";
            return str;
        }
        try {
            str = URLEncoder.encode(str, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String urlDecode(String str) {
        return urlDecodeEx(str, "UTF-8");
    }

    public static String urlDecodeEx(String str, String charsetName) {
        // On an unsupported charset the input comes back undecoded.
        try {
            str = URLDecoder.decode(str, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * The tag argument is compared with each direct child's view id, not its view tag; only direct
     * children are searched, the first match returns, and -1 returns null at once.
     */
    public static View getChildViewByTag(ViewGroup parentView, int tag) {
        if (tag == -1 || parentView == null || parentView.getChildCount() == 0) {
            return null;
        }
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View itemView = parentView.getChildAt(i);
            if (itemView.getId() == tag) {
                return itemView;
            }

        }
        return null;
    }

    /*
     * 将html数据写到本地
     */
    public static String writeHtml2File(Context context, String htmlName, String html) {
        String strPath = null;
        if (html != null) {
            try {
                File destHtmlDir = new File(context.getFilesDir(), "/html/");
                // mkdir creates only this one level, which suffices because getFilesDir returns an
                // existing directory.
                if (!destHtmlDir.exists()) {
                    destHtmlDir.mkdir();
                }
                File destHtmlFile = new File(destHtmlDir.getAbsolutePath() + "/" + htmlName);
                if (!destHtmlFile.exists()) {
                    destHtmlFile.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(destHtmlFile);
                byte[] bytes = html.getBytes();
                fout.write(bytes);
                fout.close();

                strPath = "file://" + destHtmlFile.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strPath;
    }


    /**
     * Overwrites fileName inside FileUtils.getLocatDirPath with data in the platform default
     * charset; any failure, a null data included, is printed and otherwise ignored.
     */
    public static void writeDataFile(String fileName, String data) {
        try {
            File file = new File(FileUtils.getLocatDirPath() + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fps = new FileOutputStream(file);
            byte[] bytes = data.getBytes();
            fps.write(bytes);
            fps.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 0 non-deepLink
    // 1 deepLink success
    // 2 deepLink fail
    public static int deepLink(Context mContext, String uri) {
        int res = 1;

        // Empty URIs and those starting with http or ftp return 0 without starting anything.
        if (uri == null || uri.length() == 0) {
            res = 0;
        } else if (uri.startsWith("http") || uri.startsWith("ftp")) {
            res = 0;
        } else {
            try {
                Logger.LogD("API", "使用Deeplink:" + uri);
                // Other URIs are parsed as intent URIs. NEW_TASK is needed because mContext may
                // not be an Activity. Clearing component and selector leaves only action, data and
                // the BROWSABLE category to pick the target. Any parse or launch exception, such
                // as no matching activity, gives 2.
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(null);
                intent.setSelector(null);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                res = 2;
            }
        }

        return res;
    }

    /**
     * 进行MD5加密
     *
     * @param plainText
     * @return
     */
    public static String MD5(String plainText) {
        // Hashes the default-charset bytes of plainText into 32 uppercase hex digits. Each byte is
        // shifted into 0..255 and padded to two digits: byte -1 becomes 255, written ff, and byte
        // 10 becomes 0a. A null input throws inside the try, so null is returned.
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(plainText.getBytes());
            //获得密文
            byte[] md = mdInst.digest();
            //把密文转换成十六进制的字符串形式
            StringBuffer hexStr = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                int tmp = md[i];
                if (tmp < 0) tmp += 256;
                if (tmp < 16) hexStr.append("0");
                hexStr.append(Integer.toHexString(tmp));
            }
            return hexStr.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据包名检测包是否安装
     *
     * @param pkgName 包名
     * @return false 未安装 true 安装
     */
    public static boolean checkInstallPkg(Context context, String pkgName) {
        // A null context or package name counts as not installed; otherwise a successful
        // getPackageInfo means installed and NameNotFoundException means not.
        if (context == null || pkgName == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.LogD("API", pkgName + "未安装.");
            return false;
        }
    }

}
