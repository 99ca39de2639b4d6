/*
 * Classifies the active network into a short code and stores it under netModel in the payload's
 * extras, adding the connected Wi-Fi's BSSID and SSID when asked. fillNetworkInfo calls
 * getNetworkType first. Only when that returns "w" and params.collectWifi is set does it call
 * WifiDetails.getCurrentWifi. That method matches the current SSID against saved configurations
 * and, if needed, falls back to the live connection's BSSID. Most lookup failures end as "x" or a
 * null WifiDetails, so the Wi-Fi keys are simply left out.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

public final class NetworkModelFiller implements PayloadStep {
    /**
     * Mutates the given payload in place and returns that same instance.
     */
    @Override
    public final UploadPayload fillNetworkInfo(UploadPayload payload, UploadParams params){
        Context context = params.context;
        boolean capBssid = params.collectWifi;
        String netIntModel = getNetworkType(context);
        // netModel is written on every call, including the "x" code for no connection or no
        // permission.
        payload.extras.put("netModel", netIntModel);
        // 获取bssid和ssid
        if(capBssid && "w".equals(netIntModel)){
            // A null result means nothing usable was found, and then capBssid and capSsid stay
            // unset.
            WifiDetails detail  = WifiDetails.getCurrentWifi(context);
            if(detail != null){
                payload.extras.put("capBssid",detail.bssid);
                payload.extras.put("capSsid",detail.ssid);
            }
        }
        return payload;
    }

	/**
	 * Returns "x" when the context is null, ACCESS_NETWORK_STATE is not granted, there is no
	 * active network, it is not connected, or any Throwable is raised. Returns "w" for Wi-Fi and a
	 * generation label for mobile.
	 */
	public static String getNetworkType(Context context){
        if(context == null){
            return "x";
        }
        try{
			// The manifest grant is checked first because getActiveNetworkInfo throws a
			// SecurityException without ACCESS_NETWORK_STATE.
			boolean canGetInfo = PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
			if(!canGetInfo){
				return "x";
			}
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// A non-null network that is not yet connected, for example one still connecting,
			// drops through to the final "x".
			if(null == ni){
				return "x";
			}else if(ni.isConnected()){
                if(ni.getType() == ConnectivityManager.TYPE_WIFI){
                   return "w";
                }else if(ni.getType() == ConnectivityManager.TYPE_MOBILE){
                    // NETWORK_TYPE_UNKNOWN and any subtype not listed here, including types newer
                    // than LTE such as NR, give "xg".
                    switch (ni.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            return "xg";
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3g";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4g";
                        default:
                            return "xg";
                    }
                }else{
                    // Other connected types become their decimal type number, e.g. TYPE_ETHERNET
                    // (9) gives "9".
                    return ni.getType()+"";
                }
			}
		}catch(Throwable t){
		}
		return "x";
	}

    /**
     * Holds the current Wi-Fi's BSSID, unquoted SSID and a security code. getCurrentWifi builds it
     * and returns null instead of an instance whose fields are all empty or zero.
     */
    final static class WifiDetails {
        String bssid;
        String ssid;
        /**
         * 0 when no saved configuration matched or no condition holds; 1 when only WEP key slot 0
         * is set; 2 when allowedKeyManagement bit 1 is set; 3 when bit 2 or 3 is set and bit 1 is
         * not.
         */
        int securityType;

        /**
         * Returns the first saved configuration, in list order, whose unquoted SSID equals the
         * connected one. Returns null when info or its SSID is null, the list is null, nothing
         * matches, or an Exception occurs, which is reported to Logger2.sink.
         */
        private static WifiConfiguration getConfiguredNetwork(Context context, WifiInfo info) {
            if (info != null && info.getSSID() != null) {
                String ssid = unquoteSsid(info.getSSID());
                try {
                    WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    List<WifiConfiguration> configuredNetworks = wifiMgr.getConfiguredNetworks();
                    if (configuredNetworks != null) {
                        for (WifiConfiguration network : configuredNetworks) {
                            // Both sides are unquoted, so "\"Home\"" matches Home; a configuration
                            // with a null SSID unquotes to null and never matches.
                            if (ssid.equals(unquoteSsid(network.SSID))) {
                                return network;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.sink.report(e);
                }
            }
            return null;
        }

        /**
         * Strips exactly one pair of surrounding double quotes, so "\"Cafe\"" becomes Cafe. A
         * single '"' character, an unquoted name, null or empty input comes back unchanged.
         */
        private static String unquoteSsid(String ssid) {
            if (!TextUtils.isEmpty(ssid)) {
                int len = ssid.length();
                if (len > 1 && ssid.charAt(0) == '"' && ssid.charAt(len - 1) == '"') {
                    ssid = ssid.substring(1, len - 1);
                }
            }
            return ssid;
        }

        /**
         * The saved configuration supplies SSID, BSSID and the security code, so an unsaved
         * network yields an empty SSID. The context must be non-null, since getApplicationContext
         * is called on it before any check.
         */
        static WifiDetails getCurrentWifi(Context context) {
            WifiDetails result = new WifiDetails();
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            try {
                info = wifiMgr.getConnectionInfo();
            } catch (Exception e) {
                Logger2.sink.report(e);
            }

            if (info == null) {
                return null;
            } else {
                String ssid = "";
                int securityType = 0;
                String bssid = "";
                if (info.getSSID() != null) {
                    WifiConfiguration network = getConfiguredNetwork(context, info);
                    if (network != null) {
                        ssid = unquoteSsid(network.SSID);
                        bssid = network.BSSID;
                        if (network.allowedKeyManagement.get(1)) {
                            securityType = 2;
                        } else if (!network.allowedKeyManagement.get(2) && !network.allowedKeyManagement.get(3)) {
                            if (network.wepKeys[0] != null) {
                                securityType = 1;
                            }
                        } else {
                            securityType = 3;
                        }
                    }
                }

                boolean bssidInvalid = true;
                if (bssid != null && bssid.length() != 0 && !bssid.equals("00:00:00:00:00:00")) {
                    bssidInvalid = false;
                }

                // Runs only when the saved configuration gave no usable BSSID. The live BSSID is
                // taken only while network type 1 reports connected; otherwise bssid keeps its
                // value, which may be null.
                if (bssidInvalid) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getNetworkInfo(1);
                    if (ni != null && ni.isConnected()) {
                        bssid = info.getBSSID();
                    }
                }

                result.bssid = bssid;
                result.ssid = ssid;
                result.securityType = securityType;
                // A null bssid with a non-empty ssid still yields a result, e.g. a saved network
                // whose configuration has no BSSID while the Wi-Fi entry is not connected.
                return (!TextUtils.isEmpty(bssid) || !TextUtils.isEmpty(ssid) || securityType != 0) ? result : null;
            }
        }
    }
}
