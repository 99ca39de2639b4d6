/*
 * Turns the config JSON into per-zone settings objects keyed by zone key. loadConfig fetches the
 * text from DAUConfigFileManger and passes it to jsonBeanToConfig, which parses it with Gson. As a
 * side effect, jsonBeanToConfig copies appId, adsUpMoreDtl and cfgVer into the shared
 * DAUAdzManager instance. For each zone, it builds a type-specific config and a list of platform
 * entries sorted by priority.
 */
package com.valdarix.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;
import com.google.gson.Gson;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.IdsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DAULocalConfig {
	
	private static DAULocalConfig instance = null;
	private DAULocalConfig () {
	}

	/**
	 * Created lazily with a double check under the class lock.
	 */
	public static DAULocalConfig getInstance() {
		if (instance == null) {
			synchronized (DAULocalConfig.class) {
				if (instance == null) {
					instance = new DAULocalConfig();
				}
			}
		}
		return instance;
	}
	/**
	 * 加载配置
	 * @param context
	 * @return
	 */
	public Map<String, DAUAdzBaseConfig > loadConfig(Context context) {
		// The text comes from DAUConfigFileManger, which may substitute the bundled asset.
		String config = DAUConfigFileManger.getInstance().getConfigContant(context);
		DAULogger.LogDForConfig("loadConfig config : " + config);
		return jsonBeanToConfig(config);
	}

	/**
	 * 从配置bean 转换为多个广告区域对象
	 * @param config
	 * @return Map<zkey, DAUAdzBaseConfig >
	 */
	public Map<String, DAUAdzBaseConfig > jsonBeanToConfig (String config ) {
		Map<String, DAUAdzBaseConfig > map = new HashMap<String, DAUAdzBaseConfig >();
		// Returns null for empty text, for unparsable JSON and for a config with no appId, but an
		// empty map when the config has no zones.
		if (config == null || config.length() == 0) {
			return null;
		}
		AdzConfig adzConfig = null;

		try {
			adzConfig = new Gson().fromJson(config, AdzConfig.class);
		} catch (Exception e) {
			DAULogger.LogDForConfig("Exception e : " + config);
		}
		
		if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
			return null;
		}
		DAULogger.LogDForConfig("jsonBeanToConfig adzConfig.getAppId() : " + adzConfig.getAppId());
		// These fields on DAUAdzManager are overwritten on every successful parse, before any zone
		// is read.
		DAUAdzManager.getInstance().appId = adzConfig.getAppId();
		DAUAdzManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();

		DAULogger.LogDForConfig("jsonBeanToConfig adzConfig.getCfgVer() : " + adzConfig.getCfgVer());
		DAUAdzManager.getInstance().cfgVer = adzConfig.getCfgVer();
		DAUAdzBaseConfig baseConfig = null;
		if (adzConfig.getAdzs() != null) {
			for (Adzs adzs : adzConfig.getAdzs()) {
				int zoneType = adzs.getZoneType();
				// The zone type selects the subclass and its extra fields; an unrecognised type
				// gets a plain DAUAdzBaseConfig with only the common fields.
				if (DAUConstant.ADS_TYPE_BANNER == zoneType) {
					baseConfig = new DAUBannerConfig();
					((DAUBannerConfig)baseConfig).closeBtn = adzs.getCloseBtn();
					((DAUBannerConfig)baseConfig).banRefreshTime = adzs.getBanRefreshTime();
					((DAUBannerConfig)baseConfig).banCloseTime = adzs.getBanCloseTime();
				}
				else if (DAUConstant.ADS_TYPE_INTERS == zoneType) {
					baseConfig = new DAUInterstitialConfig();
				}
				else if (DAUConstant.ADS_TYPE_SPLASH == zoneType) {
					baseConfig = new DAUSplashConfig();
					((DAUSplashConfig)baseConfig).skipBtn = adzs.getSplaClickSkip();
					((DAUSplashConfig)baseConfig).showMaxTime = adzs.getSplaMaxShowTm();
				}

				else if (DAUConstant.ADS_TYPE_NATIVE  == zoneType) {
					baseConfig = new DAUNativeConfig();
				}
				else if (DAUConstant.ADS_TYPE_VIDEO == zoneType) {
					baseConfig = new DAUVideoConfig();
					((DAUVideoConfig)baseConfig).closeBtn = adzs.getCloseBtn();
				}
				else {
					baseConfig = new DAUAdzBaseConfig();
				}
				// The common fields are set the same way for every zone type.
				baseConfig.adzType = adzs.getZoneType();
				baseConfig.adzCode = adzs.getZkey();
				baseConfig.adzId = adzs.getAdzId();
				baseConfig.adzUnionType = adzs.getJhType();
				baseConfig.adzUnionIdVals = adzs.getJhId();
				baseConfig.adzRefreshVer = adzs.getAdzVer();

				baseConfig.adSize = adzs.getZoneSize();

				baseConfig.acceptType = adzs.getAcceptType();

				baseConfig.skipOutTime = adzs.getRotaTimeout();
				baseConfig.reqOutTime = adzs.getReqTimeout();


				List<DAUAdPlatDistribConfig> platDisbuList = new ArrayList<DAUAdPlatDistribConfig>();

				if (adzs.getIdsInfo() != null) {
					// Entries are gathered by priority from 1 to 9, keeping input order within a
					// priority; e.g. priorities [2, 1, 2] give order [second, first, third], and
					// entries with priority 0 or 10 and above are dropped.
					for (int pri = 1; pri < 10; pri++) { //优先级排序后配置
						for (IdsInfo idinfo : adzs.getIdsInfo()) {
							if (idinfo.getPriority() == pri) {
								DAUAdPlatDistribConfig platDistribConfig = new DAUAdPlatDistribConfig();
								platDistribConfig.platId =  idinfo.getPlatformId();
								platDistribConfig.adIdVals = idinfo.getIdVals();
								platDistribConfig.priority = idinfo.getPriority();
								platDistribConfig.percent = idinfo.getPercent();
								platDistribConfig.reqInter = idinfo.getReqInter();
								platDistribConfig.banShowTime = idinfo.getBanShowTime();
								platDistribConfig.timesLimit = idinfo.getTimesLimit();
								platDistribConfig.clsbtnPosition = idinfo.getClsBtnPosition();
								platDistribConfig.clsbtnSize = idinfo.getClsBtnSize();
								platDistribConfig.ensure = idinfo.getEnsure();
								platDistribConfig.maxReqFailTimes = idinfo.getMaxReqFailTimes();
								platDistribConfig.retryTimes = idinfo.getRetryTimes();
								platDisbuList.add(platDistribConfig);
							}
						}

					}

				}


				baseConfig.adPlatDistribConfigs = platDisbuList;

				// Zones sharing a zkey overwrite each other, so the last one in the list is kept.
				map.put(adzs.getZkey(), baseConfig);
			}

		}

		
		
		return map ;
	}
}
