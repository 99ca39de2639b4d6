/*
 * Chooses the collection endpoint and its matching version code from ReportStrategy flags: the
 * host comes from overseas and level, and the path comes from unusedFlag and eventEnabled.
 */
package com.zennora.data.open;

public class DcUrls {

    public static String getBaseUrl(boolean isDefaultApi) {
        // The default-API host rules use a different precedence from the ones below.
        if (isDefaultApi) {
            return getDefaultBaseUrl();
        }

        String baseUrl = "http://sdk-host.example";
        // overseas api
        if (ReportStrategy.overseas) {
            baseUrl = "https://intl-host.example";
        }
        // level 1 uses the alternate hosts
        if (ReportStrategy.level == 1) {
            if (ReportStrategy.overseas) {
                baseUrl = "http://intl-test-host.example";
            }else {
                baseUrl = "http://test-host.example";
            }
        }

        return buildUrl(baseUrl);
    }


    /**
     * Checks the flags in the same order as buildUrl, so each path is paired with its own code:
     * unusedFlag first, then eventEnabled, then the fallback.
     */
    public static String getVersionCode() {
        // use fcompb api
        if (ReportStrategy.unusedFlag) {
            return "00500104";
        }

        // use fa.sec api
        if (ReportStrategy.eventEnabled) {
            return "00500103";
        }

        // use fa.scmd api
        return "00500101";
    }

    private static String getDefaultBaseUrl() {
        String baseUrl = "http://203.0.113.51";
        // level 1 uses the alternate host
        if (ReportStrategy.level == 1) {
            baseUrl = "http://test-host.example";
        }
        // overseas api takes precedence
        if (ReportStrategy.overseas) {
            baseUrl = "https://intl-host.example";
        }

        return buildUrl(baseUrl);
    }

    /**
     * unusedFlag is checked before eventEnabled, so when both are set the fcompb path is used.
     */
    private static String buildUrl(String baseUrl) {
        // use fcompb api
        if (ReportStrategy.unusedFlag) {
            return String.format("%s%s", baseUrl, "/dc/fcompb.pgs");
        }

        // use fa.sec api
        if (ReportStrategy.eventEnabled) {
            return String.format("%s%s", baseUrl, "/dc/fa.sec");
        }

        // use fa.scmd api
        return String.format("%s%s", baseUrl, "/dc/fa.scmd");
    }
}
