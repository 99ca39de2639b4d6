/*
 * Drives a single ad described by an MgcAdBean. setAdBean supplies the ad, bindAd loads its first
 * picture into a view, and handleClick opens a link or downloads, installs or launches an app. The
 * report methods send tracking URLs through AdDotReporter, each kind at most once until reset
 * clears its flag. Third-party tracking URLs first pass through expandMacros, which fills in touch
 * coordinates, a device id and a location. downloadId lets a repeat click skip a new download
 * while one started earlier is still pending.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.LocationUtil;
import com.pelnefen.game.base.util.MD5;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class OwnAdViewProvider implements View.OnTouchListener, AdViewEventListener {
    /**
     * Must be set through setAdBean first; the report, click and bind methods return quietly while
     * it is null, but expandMacros reads it directly.
     */
    protected MgcAdBean adBean;
    /**
     * Zero means no download is pending. handleClick stores the id returned by
     * BaseAppUtil.downloadApk here and treats a nonzero value as a running download.
     */
    long downloadId;
    private final String TAG = "AdViewOwnProvder";
    private Context context = null;
    private WindowManager windowManager = null;
    private View view = null;
    /**
     * One flag per report kind. Each flag is set after its URLs are sent, so repeat calls do
     * nothing, and only reset clears the flags.
     */
    boolean clickReported = false;

    boolean exposeReported = false;
    boolean startDownloadReported = false;
    boolean downloadedReported = false;
    boolean installedReported = false;
    boolean openedReported = false;


    public OwnAdViewProvider(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public final void setView(View view) {
        this.view = view;
    }

    /**
     * Touch positions in pixels, read by expandMacros for the coordinate macros; they stay zero
     * until something assigns them.
     */
    int downX;
    int downY;
    int upX;
    int upY;
    float rawDownX;
    float rawDownY;
    float rawUpX;
    float rawUpY;

    /**
     * Returns false, so the touch is not consumed and the view's normal handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent stateMotionEvent) {
        return false;

    }

    /**
     * Replaces each known placeholder in turn and returns the new string; placeholders that are
     * absent are left alone, and a null clickUrl throws at the first contains call.
     */
    public final String expandMacros(String clickUrl) {
        String result = clickUrl;
        // Fills the placeholder with raw pixel coordinates as a JSON object with down_x, down_y,
        // up_x and up_y keys.
        if (result.contains("{ABSOLUTE_COORD}")) {
            JsonObject j = new JsonObject();
            j.addProperty("down_x", downX);
            j.addProperty("down_y", downY);
            j.addProperty("up_x", upX);
            j.addProperty("up_y", upY);
            result = result.replace("{ABSOLUTE_COORD}", j.toString());
        }
        if (result.contains("{RELATIVE_COORD}")) {
            // Scales the pixels to a 0 to 1000 range of the ad size using integer division, so
            // adBean.width and height must be nonzero. For example, downX 150 on a 300 wide ad
            // gives 150 * 1000 / 300 = 500.
            int scaled_width = 1000;
            int downXPercent = downX * scaled_width / adBean.width;
            int downYPercent = downY * scaled_width / adBean.height;
            int upXPercent = upX * scaled_width / adBean.width;
            int upYPercent = upY * scaled_width / adBean.height;
            JsonObject j = new JsonObject();
            j.addProperty("down_x", downXPercent);
            j.addProperty("down_y", downYPercent);
            j.addProperty("up_x", upXPercent);
            j.addProperty("up_y", upYPercent);
            result = result.replace("{RELATIVE_COORD}", j.toString());
        }
        if (result.contains("{UUID}")) {
            String baseIMEI = DeviceInfo.getBaseIMEI(context);
            result = result.replace("{UUID}", baseIMEI);
        }
        // LONGITUDE is replaced only inside this branch, so a URL without LATITUDE keeps its
        // LONGITUDE placeholder. Index 0 of the comma-separated string goes to longitude and index
        // 1 to latitude. If the string has fewer than two parts, the exception is caught and the
        // placeholders stay as they are.
        if (result.contains("{LATITUDE}")) {
            try {
                String lngAndLat = LocationUtil.getLngAndLat(context);
                String[] split = lngAndLat.split(",");
                result = result.replace("{LATITUDE}", split[1]);
                result = result.replace("{LONGITUDE}", split[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends every expose URL only on the first call after reset.
     */
    public final void reportExpose() {
        if (adBean != null && !exposeReported) {
            // Walks every list in the map and ignores the keys, so each stored URL is sent once
            // per expose.
            Iterator<List<String>> iter = adBean.exposeReportUrls.values().iterator();
            while (iter.hasNext()) {
                List<String> urlList = iter.next();
                for (int i = 0; i < urlList.size(); i++) {
                    String url = expandMacros(urlList.get(i));
                    AdDotReporter.reportDot(url, this);
                }
            }
            // The mgc URL is sent as stored, with no macro expansion and a null second argument.
            if (!TextUtils.isEmpty(adBean.mgcExposeReportUrl)) {
                AdDotReporter.reportDot(adBean.mgcExposeReportUrl, null);
            }
            // Set even when no URL was sent, unlike the dapp report methods.
            exposeReported = true;
        }

    }

    /**
     * Expects clickReportUrls to be non-null; an empty list still marks the click as reported.
     */
    public final void reportClick() {
        if (adBean != null && !clickReported) {
            List<String> urlList = adBean.clickReportUrls;
            for (int i = 0; i < urlList.size(); i++) {
                String url = expandMacros(urlList.get(i));
                AdDotReporter.reportDot(url, this);
            }

            if (!TextUtils.isEmpty(adBean.mgcClickReportUrl)) {
                AdDotReporter.reportDot(adBean.mgcClickReportUrl, null);
            }

            clickReported = true;
        }
    }

    /**
     * A non-empty clickUrl always takes priority. Otherwise action type 2 goes down the app
     * download path, and any other type opens alternateClickUrl.
     */
    public void handleClick(Context context) {
        if (adBean != null) {
            if (!TextUtils.isEmpty(adBean.clickUrl)) {
                //非dapp跳转
                try {
                    // Clearing the component and selector and adding the browsable category means
                    // the parsed URI can only resolve to activities that accept browsable links.
                    Intent intent = Intent.parseUri(adBean.clickUrl, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // If no such activity exists, falls back to viewing alternateClickUrl.
                        // This launch carries no NEW_TASK flag, and any exception on either path
                        // is swallowed without a log.
                        Uri uri = Uri.parse(adBean.alternateClickUrl);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {

                }

            } else if (adBean.adActionType == 2) {
                //dapp类型广告
                if (!TextUtils.isEmpty(adBean.dappPkgName)) {
                    //表明打开应用下载，需要检测是否已经安装过，如果没有安装才执行下载操作，
                    if (!BaseAppUtil.isInstallApp(context, adBean.dappPkgName)) {
                        //下载文件采用广告链接进行md5后命名
                        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                MD5.md5(adBean.alternateClickUrl));
                        // The APK file is named by the MD5 of the download URL. If its size equals
                        // dappSize, it is installed at once. If the size differs and downloadId is
                        // nonzero, the file is treated as still downloading and nothing happens.
                        if (apkFile.exists()) {
                            //校验文件大小是否一致，如果一致则直接调用安装程序安装。 如果大小不一致且没有进行中的下载，则重新下载
                            if (adBean.dappSize == apkFile.length()) {
                                BaseAppUtil.installApk(context, apkFile);
                                return;
                            } else if (downloadId != 0) {
                                return;
                            }

                        }
                        // The start report fires only on the first download after reset, even if a
                        // later click starts another download.
                        downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName);
                        reportDownloadStart();
                    } else {
                        // The app is already installed, so it is launched instead of downloaded,
                        // and the opened report is sent once.
                        BaseAppUtil.openAppByPackageName(context, adBean.dappPkgName);
                        reportOpened();
                    }
                } else {
                    // With no package name, the install check is skipped and the same file, size
                    // and download logic runs.
                    File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                            MD5.md5(adBean.alternateClickUrl));
                    if (apkFile.exists()) {
                        //校验文件大小是否一致，如果一致则直接调用安装程序安装。 如果大小不一致且没有进行中的下载，则重新下载
                        if (adBean.dappSize == apkFile.length()) {
                            BaseAppUtil.installApk(context, apkFile);
                            return;
                        } else if (downloadId != 0) {
                            return;
                        }

                    }
                    downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName);
                    reportDownloadStart();
                }


            } else {
                // Any other action type with an empty clickUrl just views alternateClickUrl when
                // an activity can handle it.
                Uri uri = Uri.parse(adBean.alternateClickUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }


        }
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onClosed() {
    }


    /**
     * Does not clear the report flags or downloadId; call reset when reusing this instance for
     * another ad.
     */
    public final void setAdBean(MgcAdBean adBean) {
        this.adBean = adBean;
    }


    /**
     * Stores the view before any check. If there are no pictures it returns without a listener,
     * and it only ever uses the first picture URL.
     */
    public final void bindAd(final Context context, View view, final IAdListener listener) {
        try {
            this.view = view;
            if (adBean == null || adBean.adPictureUrls == null || adBean.adPictureUrls.size() == 0) {
                return;
            }

            String url = adBean.adPictureUrls.get(0);
            LetoLog.debug(TAG, "url:" + adBean.adPictureUrls);
            final ImageView imageView = (ImageView) view.findViewById(99980);
            imageView.setOnTouchListener(new ImageTouchListener(this, context, listener));
            // Assumes context is an Activity; the image is not loaded once that activity is
            // destroyed, and a failed cast is caught and printed.
            if (!((Activity) context).isDestroyed()) {
                GlideUtil.loadImageResource(context, url, new ImageLoadCallback(this, imageView, listener));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public long getDownloadId() {
        return downloadId;
    }

    /**
     * Lets the owner mark the download finished, so the next click with a mismatched file
     * downloads again.
     */
    public void resetDownloadId() {
        downloadId = 0;
    }

    /**
     * The flag is set only when at least one URL exists, so calls made while the list is empty
     * keep retrying. The same pattern holds for the start, opened and installed reports below.
     */
    public void reportDownloaded() {
        if (downloadedReported) return;
        if (adBean != null && adBean.dappDownloadedReportUrls != null && adBean.dappDownloadedReportUrls.size() > 0) {
            for (String url : adBean.dappDownloadedReportUrls) {
                String reponseUrl = expandMacros(url);
                AdDotReporter.reportDot(reponseUrl, null);
            }
            downloadedReported = true;
        }
    }

    public void reportDownloadStart() {
        if (startDownloadReported) return;
        if (adBean != null && adBean.dappStartDownloadReportUrls != null && adBean.dappStartDownloadReportUrls.size() > 0) {
            for (String url : adBean.dappStartDownloadReportUrls) {
                String reponseUrl = expandMacros(url);
                AdDotReporter.reportDot(reponseUrl, null);
            }
            startDownloadReported = true;
        }
    }

    public void reportOpened() {
        if (openedReported) return;
        if (adBean != null && adBean.dappOpenedReportUrls != null && adBean.dappOpenedReportUrls.size() > 0) {
            for (String url : adBean.dappOpenedReportUrls) {
                String reponseUrl = expandMacros(url);
                AdDotReporter.reportDot(reponseUrl, null);
            }
            openedReported = true;
        }
    }

    public void reportInstalled() {
        if (installedReported) return;
        if (adBean != null && adBean.dappInstalledReportUrls != null && adBean.dappInstalledReportUrls.size() > 0) {
            for (String url : adBean.dappInstalledReportUrls) {
                String reponseUrl = expandMacros(url);
                AdDotReporter.reportDot(reponseUrl, null);
            }
            installedReported = true;
        }
    }

    /**
     * Clears the download id and every report flag but keeps adBean and view, so the same ad can
     * be reported again from scratch.
     */
    public void reset() {
        downloadId = 0;
        clickReported = false;
        exposeReported = false;
        downloadedReported = false;
        startDownloadReported = false;
        installedReported = false;
        openedReported = false;

    }
}
