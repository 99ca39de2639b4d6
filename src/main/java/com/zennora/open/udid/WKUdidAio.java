/*
 * Connects this module to the shared common configuration. init passes the application, app id and
 * crypto keys from WKCommon, and supplies device params through an anonymous WKUdidParams. It sets
 * the dhid from WKID right after init.
 */
package com.zennora.open.udid;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.utils.DeviceUtils;
import com.zennora.openapi.common.wkid.WKID;

public class WKUdidAio {
    private static void init() {
        final WKCommon common = WKCommon.getInstance();
        WKUdid.init(common.getApplication(), common.getAppId(), common.getAesKey(), common.getAesIv(), common.getMd5Key(), new WKUdidParams() {
            @Override
            public String getUHID() {
                // No UHID is supplied from this entry point.
                return null;
            }

            @Override
            public String getChannelId() {
                return common.getChannel();
            }

            @Override
            public String getIMEI() {
                return DeviceUtils.getIMEI(common.getApplication());
            }

            @Override
            public String getMAC() {
                return DeviceUtils.getMac(common.getApplication());
            }
        });
        WKUdid.setDHID(WKID.getInstance().get(common.getApplication()));
    }
}
