/*
 * Turns ad server replies into stored rows and ResponseData objects. saveResponseData parses a
 * JSON reply and, when its status is "success", inserts each element of its adsinfo array into
 * SQLite under the reply's adid and type. getDBTResponseData maps one such ad JSON object onto a
 * ResponseData, including track URL lists keyed by track type and video details.
 * getApiResponseData takes an AdsList of platforms and either converts each usable platform (for
 * "feeds") or picks one by weighted random ratio. getPlatformData and getApiImage fill fields and
 * load png or jpg bitmaps from a language-specific document folder.
 */
package com.valdarix.api.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valdarix.api.config.bean.AdsList;
import com.valdarix.api.config.bean.Platform;
import com.valdarix.api.file.ComAssetsFile;
import com.valdarix.api.file.ComZipFile;
import com.valdarix.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {

    /**
     * Does nothing for a null or empty string; any other input must be JSON object text, or the
     * JSONObject constructor throws JSONException. Status defaults to error, type to "error" and
     * the message to a fallback text, and fields present in the reply replace them. A reply
     * without adsinfo, or with any status other than exactly "success", raises SDKException
     * carrying the msg field or the fallback message.
     */
    public static void saveResponseData(String str, Context context) throws JSONException, SDKException {

        if (str != null && str.length() > 0) {
            JSONObject resData = new JSONObject(str);
            String retStatus = "error";
            String retMsg = "没有获取到正确的服务器返回的信息";

            String retType = "error";

            long getTime = System.currentTimeMillis();

            if (resData.has("status")) {
                retStatus = resData.getString("status");
            }
            if (resData.has("msg")) {
                retMsg = resData.getString("msg");
            }
            if (resData.has("count")) {
                int retCount = resData.getInt("count");
            }
            if (resData.has("type")) {
                retType = resData.getString("type");
            }
            if (resData.has("DBTChange")) {
                int dbtChange = resData.getInt("DBTChange");
            }
            // adid defaults to 0 when absent, and the same id is passed with every entry stored
            // from this reply.
            int adsId = 0;
            if (resData.has("adid")) {
                adsId = resData.getInt("adid");
            }
            if (resData.has("adsReleaseTiem")) {
                long releaseTime = resData.getLong("adsReleaseTiem");
            }
            if (resData.has("adsTimeRange")) {
                long timeRange = resData.getLong("adsTimeRange");
            }

            // Each adsinfo element is stored as its JSON text, one row per element in array order;
            // an empty array stores nothing and throws nothing.
            if (resData.has("adsinfo") && "success".equals(retStatus)) {
                JSONArray dataArray = resData.getJSONArray("adsinfo");
                Logger.LogD(retType, "请求广告数量为:" + dataArray.length());
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject responseData = dataArray.getJSONObject(i);
                    Logger.LogD(retType, "第" + (i + 1) + "条存储到数据库");
                    SqliteHelper.getInstance(context.getApplicationContext()).insertAdData(adsId, retType, responseData.toString());
                }
            } else {
                throw new SDKException(retMsg);
            }
        }
    }

    /**
     * Copies the fields present in one ad JSON object onto a new ResponseData; an absent key
     * leaves its setter uncalled, so the ResponseData default stays. Type mismatches on getInt,
     * getBoolean, getJSONObject or getJSONArray throw JSONException to the caller, except for
     * dwconfrim and the evt values, which are handled locally.
     */
    public static ResponseData getDBTResponseData(JSONObject resData) throws JSONException {
        ResponseData responseData = new ResponseData();
        // trackMap is filled from both action.download_track and the top-level tracking array, and
        // setTracking is called even when neither exists, so the result then holds an empty map.
        HashMap<String, Object> trackMap = new HashMap<String, Object>();
        if (resData.has("adtype")) {
            responseData.setAdType(resData.getString("adtype"));
        }
        if (resData.has("url")) {
            responseData.setUrl(resData.getString("url"));
        }
        if (resData.has("cbw")) {
            responseData.setCloseBtnWdith(resData.getInt("cbw"));
        }
        if (resData.has("cbh")) {
            responseData.setCloseBtnHeight(resData.getInt("cbh"));
        }
        // w and h are read as text and converted by TypeUtil.ObjectToIntDef with -1 as the default
        // argument.
        if (resData.has("w")) {
            responseData.setWidth(TypeUtil.ObjectToIntDef(resData.getString("w"), -1));
        }
        if (resData.has("h")) {
            responseData.setHeight(TypeUtil.ObjectToIntDef(resData.getString("h"), -1));
        }

        if (resData.has("LogoUrl")) {
            responseData.setLogoUrl(resData.getString("LogoUrl"));
        }
        if (resData.has("title")) {
            responseData.setTitle(resData.getString("title"));
        }
        if (resData.has("subhead")) {
            responseData.setSubhead(resData.getString("subhead"));
        }
        if (resData.has("text")) {
            responseData.setText(resData.getString("text"));
        }
        if (resData.has("bgcolor")) {
            responseData.setBgcolor(resData.getString("bgcolor"));
        }
        resData.has("rotate");
        if (resData.has("Iconurl")) {
            responseData.setIconUrl(resData.getString("Iconurl"));
        }

        //解析HTML数据
        if (resData.has("h5data")) {
            responseData.setHtmlUrl(H5Utils.getHtmlData(resData.getString("h5data")));
        }

        // The text "-1" hides the countdown and leaves its value unset. Any other text is
        // converted with 5000 as the default, and a converted 0 is also replaced by 5000, so "0"
        // gives 5000 while "3000" gives 3000.
        if (resData.has("countdown")) {
            String cd = resData.getString("countdown");
            if (cd.equals("-1")) {
                responseData.setHiddenCountDown(true);
            } else {
                responseData.setHiddenCountDown(false);
                int countDownValue = TypeUtil.ObjectToIntDef(cd, 5000);
                if (countDownValue == 0) {
                    countDownValue = 5000;
                }
                responseData.setCountDown(countDownValue);
            }
        }
        if (resData.has("isCc")) {
            responseData.setIsClickClose(resData.getBoolean("isCc"));
        }
        if (resData.has("isCst")) {
            responseData.setIsShowCloseButton(resData.getBoolean("isCst"));
        }
        if (resData.has("isSW")) {
            responseData.setIsShowWebView(resData.getBoolean("isSW"));
        }
        if (resData.has("dbug")) {
            responseData.setIsDeBug(resData.getBoolean("dbug"));
        }
        if (resData.has("adsCloseType")) {
            responseData.setCloseType(resData.getInt("adsCloseType"));
        }

        if (resData.has("dl")) {
            responseData.setAdDeepLink(resData.getString("dl"));
        }
        // The setting is applied only when the stored value is a JSON boolean; a string such as
        // "true" or a number leaves the download confirm setting untouched.
        if (resData.has("dwconfrim")) {
            boolean status = false;
            Object obj = resData.get("dwconfrim");
            if (obj instanceof Boolean) {
                status = (Boolean) obj;
                responseData.setShowDownloadConfirm(status);
            }
        }
        // Read as text, so both a JSON boolean true and the string "true" (any case, via
        // Boolean.parseBoolean) give true; any other text gives false.
        if (resData.has("clickReqNext")) {
            String clickReqNext = resData.getString("clickReqNext");
            if (clickReqNext != null) {
                responseData.setClickRquestNext(Boolean.parseBoolean(clickReqNext));
            }
        }
        if (resData.has("click_pos_type")) {
            String clickPositionType = resData.getString("click_pos_type");
            if (clickPositionType != null) {
                responseData.setClickPositionType(TypeUtil.ObjectToIntDef(clickPositionType, 0));
            }
        }

        if (resData.has("action")) {
            JSONObject actionData = resData.getJSONObject("action");
            HashMap<String, Object> actionMap = new HashMap<String, Object>();
            if (actionData.has("att")) {
                responseData.setActionType(actionData.getString("att"));
            }
            // atu goes into a fresh single-entry map under the key "atu", and its file name comes
            // from SDKCommonFunc.getUrlFileName with ".apk" as the suffix used when the URL
            // contains no recognised file name.
            if (actionData.has("atu")) {
                String urlAction = actionData.getString("atu");
                actionMap.put("atu", urlAction);
                responseData.setUrlAction(actionMap);
                responseData.setAtuFileName(SDKCommonFunc.getUrlFileName(urlAction, ".apk"));
            }
            if (actionData.has("dlpkg")) {
                responseData.setDownloadPackageName(actionData.getString("dlpkg"));
            }
            // A track entry without tkt is skipped; one with tkt but no tku, or with an empty tku
            // array, maps tkt to an empty list.
            if (actionData.has("download_track")) {
                JSONArray downloadTracks = actionData.getJSONArray("download_track");
                for (int i = 0; i < downloadTracks.length(); i++) {
                    JSONObject track = downloadTracks.getJSONObject(i);
                    ArrayList<String> urls = new ArrayList<String>();
                    String tkt;
                    if (track.has("tkt")) {
                        if (track.has("tku")) {
                            JSONArray tku = track.getJSONArray("tku");
                            if (tku != null && tku.length() > 0) {
                                for (int n = 0; n < tku.length(); n++) {
                                    urls.add(tku.getString(n));
                                }
                            }
                        }
                        tkt = track.getString("tkt");
                        trackMap.put(tkt, urls);
                    }
                }
            }
        }
        // Parsed the same way as download_track and written into the same trackMap, so a tkt
        // appearing here replaces the list stored for it from action, and a later duplicate within
        // one array replaces an earlier one.
        if (resData.has("tracking")) {
            JSONArray tracking = resData.getJSONArray("tracking");
            for (int j = 0; j < tracking.length(); j++) {
                JSONObject track = tracking.getJSONObject(j);
                ArrayList<String> urls = new ArrayList<String>();
                String tkt;
                if (track.has("tkt")) {
                    if (track.has("tku")) {
                        JSONArray tku = track.getJSONArray("tku");
                        if (tku != null && tku.length() > 0) {
                            for (int n = 0; n < tku.length(); n++) {
                                urls.add(tku.getString(n));
                            }
                        }
                    }
                    tkt = track.getString("tkt");
                    trackMap.put(tkt, urls);
                }
            }
        }
        responseData.setTracking(trackMap);

        // Each cAd element becomes a map holding only those of its five string keys that are
        // present; an element with none still adds an empty map, so list positions match array
        // positions.
        if (resData.has("cAd")) {
            JSONArray cAd = resData.getJSONArray("cAd");
            List<Map<String, Object>> videoCad = new ArrayList<Map<String, Object>>();
            for (int k = 0; k < cAd.length(); k++) {
                Map<String, Object> temp = new HashMap<String, Object>();
                JSONObject cAdItem = cAd.getJSONObject(k);
                if (cAdItem.has("occasion")) {
                    temp.put("occasion", cAdItem.getString("occasion"));
                }
                if (cAdItem.has("cAdRes")) {
                    temp.put("cAdRes", cAdItem.getString("cAdRes"));
                }
                if (cAdItem.has("cAdType")) {
                    temp.put("cAdType", cAdItem.getString("cAdType"));
                }
                if (cAdItem.has("cAdh")) {
                    temp.put("cAdh", cAdItem.getString("cAdh"));
                }
                if (cAdItem.has("cAdw")) {
                    temp.put("cAdw", cAdItem.getString("cAdw"));
                }
                videoCad.add(temp);
            }
            responseData.setVideoCad(videoCad);
        }
        if (resData.has("vDtl")) {
            JSONObject vDtl = resData.getJSONObject("vDtl");
            if (vDtl.has("delivery")) {
                responseData.setVideoDelivery(vDtl.getString("delivery"));
            }
            if (vDtl.has("keep")) {
                responseData.setVideoKeep(vDtl.getInt("keep"));
            }
            if (vDtl.has("format")) {
                responseData.setVideoFormat(vDtl.getInt("format"));
            }
            if (vDtl.has("vDura")) {
                responseData.setVideoVdura(vDtl.getInt("vDura"));
            }
            if (vDtl.has("hs")) {
                responseData.setVideoHs(vDtl.getString("hs"));
            }
            if (vDtl.has("vaildTime")) {
                responseData.setVideoVaildTime(vDtl.getLong("vaildTime"));
            }


            // A non-empty vUrl marks the ad as video and forces close type 3, overriding any
            // adsCloseType set earlier; an empty vUrl is still stored but changes neither.
            if (vDtl.has("vUrl")) {
                String vUrl = vDtl.getString("vUrl");
                responseData.setVideoVurl(vUrl);
                if (!TextUtils.isEmpty(vUrl)) {
                    responseData.setCloseType(3);
                    responseData.setIsVideoAd(true);
                }
            }
            if (vDtl.has("pgt")) {
                JSONObject pgt = vDtl.getJSONObject("pgt");
                if (pgt.has("pgty")) {
                    responseData.setVideoPgty(pgt.getString("pgty"));
                }
                if (pgt.has("pgtd")) {
                    JSONObject pgtd = pgt.getJSONObject("pgtd");
                    Map<String, Object> temp = new HashMap<String, Object>();
                    // Each pgtd key maps to a list of strings; a key whose value is not an array
                    // makes getJSONArray throw, which aborts the whole parse.
                    Iterator<String> it = pgtd.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONArray array = pgtd.getJSONArray(key);
                        List<String> values = new ArrayList<String>();
                        for (int m = 0; m < array.length(); m++) {
                            values.add(array.getString(m));
                        }
                        temp.put(key, values);
                    }
                    responseData.setVideoPgtd(temp);
                }
            }

            // Unlike pgtd, a non-array evt value is tolerated: the exception is swallowed and the
            // key maps to the strings collected before the failure, which is an empty list when
            // the value is not an array.
            if (vDtl.has("evt")) {
                JSONObject evt = vDtl.getJSONObject("evt");
                Map<String, Object> temp = new HashMap<String, Object>();
                Iterator<String> it = evt.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    List<String> values = new ArrayList<String>();
                    try {
                        JSONArray array = evt.getJSONArray(key);
                        for (int m = 0; m < array.length(); m++) {
                            values.add(array.getString(m));
                        }
                    } catch (Exception e) {

                    }

                    temp.put(key, values);
                }
                responseData.setVideoEvt(temp);
            }

        }


        return responseData;

    }

    /**
     * 返回API返回的广告数据
     *
     * @param ads     api返回的广告数据
     */
    public static List<ResponseData> getApiResponseData(Context context, AdsList ads) {
        // Returns null when the platform list is null or empty, otherwise a new list. Platforms
        // whose gameId is 0 are skipped in both branches.
        List<ResponseData> dataList = null;
        String adType = ads.getAdType();
        dataList = new ArrayList<ResponseData>();
        List<Platform> list = ads.getPlatform();
        if (null != list && list.size() >= 1) {
            ResponseData data = null;
            // For feeds, each platform with a non-zero gameId is converted, so the list has one
            // entry per such platform and can end up empty.
            if (TextUtils.equals("feeds", adType)) {
                for (int i = 0; i < list.size(); i++) {
                    Platform platform = list.get(i);
                    if (0 == platform.getGameId()) {
                        continue;
                    }
                    data = getPlatformData(adType, platform);
                    dataList.add(data);
                }
            } else {
                //计算比例
                int sum = 0;
                // Other ad types pick one platform by weighted random choice: sum is the total
                // ratio of usable platforms and d falls in 0..sum-1. With ratios 2, 3 and 5, sum
                // is 10; d 0-1 picks the first, 2-4 the second and 5-9 the third.
                for (int i = 0; i < list.size(); i++) {
                    Platform platform = list.get(i);
                    if (0 == platform.getGameId()) {
                        continue;
                    }
                    sum += platform.getRatio();
                }
                Logger.LogD(adType, " sum : " + sum);
                // Random.nextInt throws IllegalArgumentException when sum is not positive, as when
                // every platform has gameId 0 or the usable ratios add up to zero or less.
                int d = new Random().nextInt(sum);
                Logger.LogD(adType, " d : " + d);
                int m = 0;
                Platform platform = null;
                // With non-negative ratios the break always happens on a usable platform, because
                // d is below the final running total m.
                for (int i = 0; i < list.size(); i++) {
                    platform = list.get(i);
                    if (0 == platform.getGameId()) {
                        continue;
                    }
                    m += platform.getRatio();
                    if (d < m) {
                        break;
                    }
                }
                data = getPlatformData(adType, platform);
                dataList.add(data);
            }

        } else {
            dataList = null;
            Logger.LogD(adType, "list null");
        }
        return dataList;
    }

    /**
     * Builds a ResponseData for one API platform, marked as an API response, copying ids, package,
     * image names and deep link and loading the three bitmaps. Returns null only for a null
     * platform.
     */
    private static ResponseData getPlatformData(String adType, Platform platform) {
        ResponseData data = null;
        if (null != platform) {
            data = new ResponseData();
            data.setDbtApiResponse(true);
            data.setAdType(adType);
            data.setId(platform.getId());
            data.setGameId(platform.getGameId());
            data.setPkg(platform.getPkg());
            data.setImg(platform.getImg());
            data.setsubImg(platform.getsubImg());
            data.setIcon(platform.getIcon());

            // Must come after setImg, setsubImg and setIcon, because addImageViewData reads those
            // names back from data.
            addImageViewData(data, adType);

            Logger.LogD(adType, "adtype : " + adType);
            // Close type follows the ad type: 0 for ban, 1 for splash and 3 for anything else,
            // feeds included.
            if (TextUtils.equals("ban", adType)) {
                data.setCloseType(0);
            } else if (TextUtils.equals("splash", adType)) {
                data.setCloseType(1);
            } else {
                data.setCloseType(3);
            }
            // att is stored as decimal text and atu as a single-entry map under "atu", the same
            // shape getDBTResponseData builds from the action object.
            data.setActionType(String.valueOf(platform.getAtt()));
            Logger.LogD(adType, "platform.getAtu() : " + platform.getAtu());
            HashMap<String, Object> urlAction = new HashMap<String, Object>();
            urlAction.put("atu", platform.getAtu());
            data.setUrlAction(urlAction);
            data.setDownloadPackageName(platform.getPkg());
            data.setAdDeepLink(platform.getDl());
        } else {
            Logger.LogD(adType, "platform null");
        }


        return data;
    }

    private static void addImageViewData(ResponseData data, String adType) {
        data.setImgView(getApiImage(data.getImg(), adType));
        data.setsubImgView(getApiImage(data.getsubImg(), adType));
        data.setIconView(getApiImage(data.getIcon(), adType));
    }

    /**
     * A path is cut to its last segment, so a/b/c.png becomes c.png. Empty names and names not
     * ending in .png or .jpg give null. The folder comes from ComZipFile.getDocumentPath for the
     * ad type plus the Chinese or English suffix from ComAssetsFile.
     */
    private static Bitmap getApiImage(String name, String adType) {
        Bitmap bitmap = null;
        Logger.LogD(adType, "doDbtApiImage name : " + name);
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("/")) {
                String[] array = name.split("/");
                name = array[array.length - 1];
            }

            // The check is case-sensitive, so names such as C.PNG or c.jpeg are rejected.
            if (!name.endsWith(".png") && !name.endsWith(".jpg")) {
                Logger.LogD(adType, "doDbtApiImage name is not png jpg: " + name);
                return bitmap;
            }
            String adType2 = adType;
            if (getAppLanguage()) {
                adType2 += ComAssetsFile._ZH;
            } else {
                adType2 += ComAssetsFile._EN;
            }
            String assetsPath = ComZipFile.getDocumentPath(adType2, false);
            bitmap = ComZipFile.getImageFromFilePath(name, assetsPath);
        }
        return bitmap;
    }

    /**
     * 判断当前系统所使用的语言是否为中文
     */
    private static boolean getAppLanguage() {
        // Locale.toString gives forms such as zh_CN or en_US; bare zh and anything starting with
        // zh_CN, zh_TW or zh_HK count as Chinese, while zh_SG or en_US do not.
        String language = Locale.getDefault().toString();
        if (TextUtils.isEmpty(language)) {
            return false;
        } else {
            if ("zh".equals(language) || language.startsWith("zh_CN") || language.startsWith("zh_TW") || language.startsWith("zh_HK")) {
                return true;
            } else {
                return false;
            }
        }

    }

}
