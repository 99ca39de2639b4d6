package com.valdarix.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valdarix.common.net.NetUtil;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DBTUploadInstallInfo {
	private Context ctx;
	private static String TAG = "DBT-UploadInstallInfo";
	private static final long RelayUploadDownTime = 60 * 1000;
	private String UploadDownAndOpenKey = "";
	private boolean isAppsflyer;
	private String delayDescript;

	public DBTUploadInstallInfo(Context ctx, boolean isAppsflyer, String delayDescript) {
		this.ctx = ctx;
		this.isAppsflyer = isAppsflyer;
		this.delayDescript = delayDescript;
		if (isAppsflyer) {
			UploadDownAndOpenKey = "DBT_Appsflyer_UploadDownAndOpen";
			TAG += " AppsFlyerManager";
		}else{
			UploadDownAndOpenKey = "DBT_UploadDownAndOpen";
		}
	}

	public void upload() {
		UserApp.LogD(TAG, "开始上报");

		int uploadStatu = SharedPreferencesUtil.getInt(ctx, UploadDownAndOpenKey, 0);
		long firstInstallTime = UserApp.getFirstInstallTime();
		long currentInstallTime = UserApp.getCurrentInstallTime();

		if (UserApp.isForeignChannel(ctx) && firstInstallTime != currentInstallTime && uploadStatu == 0) {
			UserApp.LogD(TAG, "国外市场，首次安装时间:" + firstInstallTime + ",当前安装时间：" + currentInstallTime);
			return;
		}

		if (uploadStatu == 1) {
			UserApp.LogD(TAG, "已经上报成功，直接返回。");
			return;
		} else {

			if (uploadStatu == 0) {
				SharedPreferencesUtil.setInt(ctx, UploadDownAndOpenKey, 2);
			}

			final ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
			timer.scheduleAtFixedRate(new Runnable() {
					public void run() {
						boolean res = doUploadDownAndOpen(UploadDownAndOpenKey, isAppsflyer, delayDescript);
						if (res) {
							if (timer != null && !timer.isShutdown()) {
								timer.shutdown();
							}
						}
					}
				}, 0, RelayUploadDownTime, TimeUnit.MILLISECONDS);
		}

	}

	private boolean doUploadDownAndOpen(String uploadKey, boolean isAppsflyer, String delayDescript) {
		String retStr = "";
		String strUrl = "https://adreq.example/weshare_wx/adReq.do?";

		StringBuilder sb = new StringBuilder(strUrl);
		sb.append("srcid=ABCD");
		String installInfo = UserApp.getInstallInfo();
		if (TextUtils.isEmpty(installInfo)) {
			try {
				// 延时15秒后重新获取
				Thread.sleep(15000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			installInfo = UserApp.getInstallInfo();
		}

		if (installInfo != null && installInfo.length() > 300) {
			installInfo = installInfo.substring(0, 300);
		}
		
		String android_id=UserApp.getAndroidId();
		

		StringBuilder sb_para = new StringBuilder();
		sb_para.append("&ostype=1");
		sb_para.append("&pkgname=" + UserApp.getAppPkgName(ctx));
		sb_para.append("&channel=" + UserApp.getAppChannel());
		sb_para.append("&fstins=" + UserApp.getFirstInstallTime());
		sb_para.append("&devid=" + UserApp.getDeviceId(false));
		sb_para.append("&adrid=" + (TextUtils.isEmpty(android_id)?"0":android_id));
		sb_para.append("&os=" + Build.VERSION.SDK_INT);
		sb_para.append("&clientver=" + UserApp.getVersionName(null));

		if (!UserApp.isForeignChannel(ctx)) {
			String imei = UserApp.getIMEI();
			String imsi = UserApp.getIMSI();
			String devsn = UserApp.getCpuId();
			String mac = UserApp.getLocalMacAddress(null);
			String phoneno=UserApp.getPhoneInfo2();

			boolean isroot=UserApp.isRootSystem();

			imei = TextUtils.isEmpty(imei) ? "0" : imei;
			imsi = TextUtils.isEmpty(imsi) ? "0" : imsi;
			devsn = TextUtils.isEmpty(devsn) ? "0" : devsn;
			mac = TextUtils.isEmpty(mac) ? "0" : mac;
			phoneno=TextUtils.isEmpty(phoneno)?"0" :phoneno;

			String break_system="";
			if (isroot)
				break_system="1";
			else
				break_system="0";

			sb_para.append("&imei=" + imei);
			sb_para.append("&imsi=" + imsi);
			sb_para.append("&devsn=" + devsn);
			String phoneNo = UserApp.getPhoneNo();
			sb_para.append("&mac=" + mac);
			sb_para.append("&phoneno=" + (TextUtils.isEmpty(phoneNo) ? "0" : phoneNo));
			sb_para.append("&device=" + phoneno);
			sb_para.append("&isbreak="+break_system);
		} 

		if (!isAppsflyer) {
			sb_para.append("&reqtype=1");
			sb_para.append("&installs=" + installInfo);
		}else{
			sb_para.append("&reqtype=3");
			sb_para.append("&msgext=" + delayDescript);
		}

		String cbkUrl = sb_para.toString();

		String encodeData = EncryptUtil.DBT_DynamicEncrypt(cbkUrl);

		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("ENCODE_DATA", encodeData);

		UserApp.LogD(TAG, "上传统计:" + cbkUrl);
		try {
			retStr = NetUtil.getUrlData(sb.toString(), postMap);
			UserApp.LogD(TAG, "统计返回值:" + retStr);

			JSONObject json = new JSONObject(retStr);
			if (json.has("resultCode")) {

				int resultCode = json.getInt("resultCode");
				if (resultCode < 0) {
					return false;
				} else {
					//统计上报成功
					SharedPreferencesUtil.setInt(ctx, uploadKey, 1);
					if (isAppsflyer) {
						UserApp.LogD("AppsFlyerManager", "Appsflyer延时统计UploadApp成功(" + delayDescript + ")");
					}
					return true;
				}
			}
		} catch (Exception e) {
			UserApp.LogD(TAG, CommonUtil.getExceptionMsg(e));
			return false;
		}
		return false;
	}

}
